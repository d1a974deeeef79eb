/*
 * A native ad in a pool (all native ads rank alike): the loaded ad and nativeView, the view that
 * it shows in.
 */
package item;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.nativead.MMNativeAd;

public class NativeItem extends AdItem {
    public MMNativeAd nativeAd;
    public ViewGroup nativeView;

    public NativeItem(String adId, String placementId) {
        super(adId, placementId, "native", 0);
    }
}
