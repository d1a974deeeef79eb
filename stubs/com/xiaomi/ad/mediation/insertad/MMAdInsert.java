/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the interstitial
 * loader; the context it is given is the activity that the ad shows over.
 */
package com.xiaomi.ad.mediation.insertad;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdInsert extends MMAdLoader<MMInsertAd> {

    public MMAdInsert(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected MMInsertAd create(MMAdConfig config) {
        return new MMInsertAd(((Activity) context).findViewById(android.R.id.content));
    }
}
