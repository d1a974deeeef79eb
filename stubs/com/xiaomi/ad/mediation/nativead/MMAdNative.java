/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the native ad
 * loader.
 */
package com.xiaomi.ad.mediation.nativead;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdNative extends MMAdLoader<MMNativeAd> {

    public MMAdNative(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected MMNativeAd create(MMAdConfig config) {
        return new MMNativeAd(config.nativeContainer);
    }
}
