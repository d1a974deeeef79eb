/*
 * Loads one native ad through the mediation SDK and hands the callback, on the main thread, an item
 * with the ad and a new view for it to show in. An empty placement id cannot be requested and
 * throws, which the pool counts as a failed attempt; an SDK load error is logged.
 */
package requests;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.nativead.MMAdNative;
import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import callbacks.NativeCallback;
import item.NativeItem;
import util.Logger;

import java.util.UUID;

public final class NativeRequest {

    public NativeRequest(Activity activity, String placementId, NativeCallback callback) {
        if (TextUtils.isEmpty(placementId)) {
            throw new IllegalArgumentException("no native placement id");
        }
        NativeItem item = new NativeItem(UUID.randomUUID().toString(), placementId);
        item.nativeView = new FrameLayout(activity);
        MMAdConfig config = new MMAdConfig();
        config.nativeContainer = item.nativeView;
        new MMAdNative(activity, placementId).load(config, new MMAdLoader.AdLoadListener<MMNativeAd>() {
            @Override
            public void onAdLoaded(MMNativeAd ad) {
                item.nativeAd = ad;
                callback.onLoaded(item);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                Logger.warn("native load failed: " + placementId + ", " + error.errorCode + " " + error.errorMessage);
            }
        });
    }
}
