/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): a load or show
 * error with its code and message.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The stand-in's only load error: no placement id to load for. */
    public static final int LOAD_NO_PLACEMENT = -300;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
