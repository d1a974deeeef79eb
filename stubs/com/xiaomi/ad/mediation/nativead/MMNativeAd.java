/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): a loaded native ad,
 * shown as a plain green view in the container that its request gave.
 */
package com.xiaomi.ad.mediation.nativead;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMViewAd;

public class MMNativeAd extends MMViewAd {

    MMNativeAd(ViewGroup container) {
        super(container, 0xFF2E7D32);
    }
}
