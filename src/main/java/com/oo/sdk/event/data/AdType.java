/*
 * Ad types by name; reward is the only one, and getAdType returns its string.
 */
package com.oo.sdk.event.data;

public enum AdType {
    REWARD("reward");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
