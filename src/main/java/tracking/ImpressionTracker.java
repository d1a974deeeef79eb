package tracking;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import transient_.report.AdInfoReporter;
import util.Logger;

public final class ImpressionTracker {

    /** Counts a reward video's impression in AdInfoReporter, which reports the first three. */
    public static void track(MMRewardVideoAd ad) {
        Logger.debug("impression of " + ad.getDspName());
        AdInfoReporter.INSTANCE.reportShow();
    }
}
