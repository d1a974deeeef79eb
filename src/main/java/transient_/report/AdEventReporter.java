/*
 * Sends the ad show and ad click events to EventReporter at most once each per process, using
 * static flags that are set right after the first report; the six trailing arguments are always
 * empty strings.
 */
package transient_.report;

import com.oo.sdk.event.data.AdEventEnum;
import com.oo.sdk.event.data.EventReporter;

public final class AdEventReporter {

    public static boolean showSent = false;
    public static boolean clickSent = false;

    public static void reportShowOnce() {
        if (!showSent) {
            EventReporter.INSTANCE.report(AdEventEnum.AD_SHOW.getEvent(), "", "", "", "", "", "");
            showSent = true;
        }
    }

    public static void reportClickOnce() {
        if (!clickSent) {
            EventReporter.INSTANCE.report(AdEventEnum.AD_CLICK.getEvent(), "", "", "", "", "", "");
            clickSent = true;
        }

    }
}
