/*
 * The native interstitial: its pool, the container it shows in, and the ad that is bound there.
 */
package nativeinter;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import item.NativeItem;
import volatile_.pool.NativeAdPool;

public final class NativeAdState {
    public static final NativeAdState INSTANCE = new NativeAdState();
    public NativeAdPool pool;
    public ViewGroup container;
    public MMNativeAd nativeAd;

    /** Puts the item's view into the container; while the interstitial is up, the new ad shows at once. */
    public void bindItem(NativeItem item) {
        container.removeAllViews();
        container.addView(item.nativeView);
        if (container.getVisibility() == View.VISIBLE) {
            NativeInterHolder.INSTANCE.showNative();
        }
    }

    /** Clears what was bound. */
    public void refresh() {
        container.removeAllViews();
        nativeAd = null;
    }
}
