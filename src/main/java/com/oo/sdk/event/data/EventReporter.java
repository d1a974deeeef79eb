/*
 * Records ad events: each report is written, with all its fields, as one line of the app's log.
 */
package com.oo.sdk.event.data;

import util.Logger;

public final class EventReporter {

    public static final EventReporter INSTANCE = new EventReporter();
    public static final EventReporter instance = INSTANCE;

    public void report(String event, String dspName, String position, String adType, String placementId, String message, String value) {
        Logger.info("event " + event + " dsp=" + dspName + " position=" + position + " type=" + adType
                + " placement=" + placementId + " message=" + message + " value=" + value);
    }
}
