/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the banner loader.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdBanner extends MMAdLoader<MMBannerAd> {

    public MMAdBanner(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected MMBannerAd create(MMAdConfig config) {
        return new MMBannerAd(config.bannerContainer);
    }
}
