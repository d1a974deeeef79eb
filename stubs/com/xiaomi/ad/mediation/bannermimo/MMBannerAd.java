/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): a loaded banner,
 * shown as a plain blue view in the container that its request gave.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMViewAd;

public class MMBannerAd extends MMViewAd {

    MMBannerAd(ViewGroup container) {
        super(container, 0xFF1565C0);
    }
}
