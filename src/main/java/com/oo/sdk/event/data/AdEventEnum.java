/*
 * Ad event kinds; each constant holds a fixed lower-case name, returned by getEvent, for use as an
 * event string.
 */
package com.oo.sdk.event.data;

public enum AdEventEnum {
    SHOW_FAIL("show_fail"),
    REQUEST_SUCCESS("request_success"),
    NOT_AD_RETURN("not_ad_return"),
    REQUEST("request"),
    CLICK("click"),
    CLOSE("close"),
    REWARD("reward"),
    SHOW("show"),
    AD_SHOW("ad_show"),
    AD_CLICK("ad_click");

    private final String event;

    AdEventEnum(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
