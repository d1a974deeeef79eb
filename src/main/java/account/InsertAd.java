/*
 * Loads one interstitial for the app config's interstitial placement id through the mediation SDK
 * and shows it over the reward video's activity as soon as it arrives.
 */
package account;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.MMViewAd;
import com.xiaomi.ad.mediation.insertad.MMAdInsert;
import com.xiaomi.ad.mediation.insertad.MMInsertAd;

import placement.PlacementConfig;
import util.AdConfigUtils;
import util.Logger;

/**
 * Loads an interstitial for the placement in the config's interstitial key and shows it as soon as
 * it arrives; a failed load is logged.
 */
public final class InsertAd {

    public static final InsertAd INSTANCE = new InsertAd();

    public void load() {
        // Reads the activity from the reward video adapter, so initReward must have run
        // (MainActivity does this at start) before load is called.
        Activity activity = RewardVideoAdapter.instance.activity;
        // The placement id is read from the config's placement section again on every call.
        String placementId = AdConfigUtils.getConfigMap(activity, PlacementConfig.configName).get(PlacementConfig.insertKey);
        // Each call builds a new loader with a default config and keeps nothing, so a second call
        // while one is pending loads and shows a second interstitial.
        new MMAdInsert(activity, placementId).load(new MMAdConfig(), new MMAdLoader.AdLoadListener<MMInsertAd>() {
            @Override
            public void onAdLoaded(MMInsertAd ad) {
                // Shown straight from the load callback, with no readiness check or delay.
                ad.show(new MMViewAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.info("interstitial shown: " + placementId);
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.info("interstitial closed: " + placementId);
                    }
                });
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                // A failed load is only logged; nothing here retries.
                Logger.warn("interstitial load failed: " + placementId + ", " + error.errorCode + " " + error.errorMessage);
            }
        });
    }
}
