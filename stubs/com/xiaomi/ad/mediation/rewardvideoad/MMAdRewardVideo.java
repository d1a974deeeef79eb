/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the reward video
 * loader.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdRewardVideo extends MMAdLoader<MMRewardVideoAd> {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String placementId) {
        super(context, placementId);
    }

    /** The stand-in has nothing to set up before a load. */
    public void onCreate() {
    }

    @Override
    protected MMRewardVideoAd create(MMAdConfig config) {
        return new MMRewardVideoAd();
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        load(config, new AdLoadListener<MMRewardVideoAd>() {
            @Override
            public void onAdLoaded(MMRewardVideoAd ad) {
                listener.onRewardVideoAdLoaded(ad);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                listener.onRewardVideoAdLoadError(error);
            }
        });
    }
}
