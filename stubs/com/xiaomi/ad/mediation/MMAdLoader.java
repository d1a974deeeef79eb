/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): what its loaders
 * share. A load answers on the main thread: one ad for any non-empty placement id, a load error for
 * an empty or missing one.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class MMAdLoader<A> {

    public interface AdLoadListener<A> {
        void onAdLoaded(A ad);

        void onAdLoadError(MMAdError error);
    }

    protected final Context context;
    protected final String placementId;

    protected MMAdLoader(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Makes the delivered ad; runs on the main thread. */
    protected abstract A create(MMAdConfig config);

    public void load(MMAdConfig config, AdLoadListener<A> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onAdLoadError(new MMAdError(MMAdError.LOAD_NO_PLACEMENT, "no placement id"));
            } else {
                listener.onAdLoaded(create(config));
            }
        });
    }
}
