/*
 * Receives a banner item once its request has loaded it.
 */
package callbacks;

import item.BannerItem;

public interface BannerCallback {
    void onLoaded(BannerItem item);
}
