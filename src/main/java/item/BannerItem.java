/*
 * A banner in a pool (all banners rank alike): the loaded ad, container (the ad's own view group,
 * which BannerAdManager adds to the slot on screen) and bannerView, set once the banner is loaded.
 */
package item;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public class BannerItem extends AdItem {
    public MMBannerAd bannerAd;
    public ViewGroup container;
    public View bannerView;

    public BannerItem(String adId, String placementId) {
        super(adId, placementId, "banner", 0);
    }
}
