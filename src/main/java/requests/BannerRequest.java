/*
 * Loads one banner through the mediation SDK into a new container of its own and hands the loaded
 * item to the callback, on the main thread. An empty placement id cannot be requested and throws,
 * which the pool counts as a failed attempt; an SDK load error is logged.
 */
package requests;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import callbacks.BannerCallback;
import item.BannerItem;
import util.Logger;

import java.util.UUID;

public final class BannerRequest {

    public BannerRequest(Activity activity, String placementId, BannerCallback callback) {
        if (TextUtils.isEmpty(placementId)) {
            throw new IllegalArgumentException("no banner placement id");
        }
        BannerItem item = new BannerItem(UUID.randomUUID().toString(), placementId);
        item.container = new FrameLayout(activity);
        MMAdConfig config = new MMAdConfig();
        config.bannerContainer = item.container;
        new MMAdBanner(activity, placementId).load(config, new MMAdLoader.AdLoadListener<MMBannerAd>() {
            @Override
            public void onAdLoaded(MMBannerAd ad) {
                item.bannerAd = ad;
                item.bannerView = item.container;
                callback.onLoaded(item);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                Logger.warn("banner load failed: " + placementId + ", " + error.errorCode + " " + error.errorMessage);
            }
        });
    }
}
