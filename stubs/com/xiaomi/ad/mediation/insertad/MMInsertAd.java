/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): a loaded
 * interstitial, shown as a plain purple view over the activity's content.
 */
package com.xiaomi.ad.mediation.insertad;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMViewAd;

public class MMInsertAd extends MMViewAd {

    MMInsertAd(ViewGroup content) {
        super(content, 0xFF6A1B9A);
    }
}
