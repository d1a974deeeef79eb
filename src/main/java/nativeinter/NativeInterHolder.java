/*
 * Shows the bound native ad in the native interstitial's container, and hides the container again
 * when the ad is closed.
 */
package nativeinter;

import android.view.View;

import com.xiaomi.ad.mediation.MMViewAd;

import util.Logger;

public final class NativeInterHolder {
    public static final NativeInterHolder INSTANCE = new NativeInterHolder();

    public void showNative() {
        NativeAdState state = NativeAdState.INSTANCE;
        if (state.nativeAd == null) {
            Logger.info("no native interstitial bound to show");
            return;
        }
        state.container.setVisibility(View.VISIBLE);
        state.nativeAd.show(new MMViewAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.info("native interstitial shown");
            }

            @Override
            public void onAdClosed() {
                Logger.info("native interstitial closed");
                state.container.setVisibility(View.GONE);
            }
        });
    }
}
