/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): a loaded reward
 * video. Showing it plays at once and reports shown, video complete, reward and closed, in that
 * order; a click comes only when something calls the listener, as a person would.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    /** Set by setInteractionListener; a person's click reaches the app through it. */
    public RewardVideoAdInteractionListener listener;

    MMRewardVideoAd() {
    }

    /** The stand-in's ads all carry the lowest weight. */
    public String getWeight() {
        return "0";
    }

    public String getDspName() {
        return "standin";
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        RewardVideoAdInteractionListener played = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            played.onAdShown(this);
            played.onAdVideoComplete(this);
            played.onAdReward(this, new MMAdReward());
            played.onAdClosed(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
