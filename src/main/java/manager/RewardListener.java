/*
 * Handles rewarded video callbacks from the SDK proxy. Click, close and show failure reset
 * BusinessAd.isTimerReward to false, while reward, show and skip leave it unchanged.
 */
package manager;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.proxy.listener.IRewardProxyListener;

/**
 * --- 激励视频回调 ---
 */
public final class RewardListener implements IRewardProxyListener {

    public final RewardListenerHolder holder = RewardListenerHolder.INSTANCE;

    @Override
    public void onAdClick() {
        BusinessAd.isTimerReward = false;
    }

    @Override
    public void onAdClickSkip() {
    }

    @Override
    public void onAdClose() {
        // The flag is cleared on close as well as on click, so any ended ad leaves it false.
        BusinessAd.isTimerReward = false;
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdShowFailed(int errorType, String errorMessage) {
        // A failed show clears the flag as a close would.
        BusinessAd.isTimerReward = false;
    }
}
