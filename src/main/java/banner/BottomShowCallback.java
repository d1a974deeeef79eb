package banner;

import item.BannerItem;
import manager.BannerAdManager;

/** The bottom slot's banner listener: refresh message 196610, close time in lastBottomShowTime. */
public final class BottomShowCallback extends ShowCallback {

    public BottomShowCallback(BottomBannerState state, BannerItem item, String adId) {
        super(state.container, adId, 196610, 5563331953777050305L);
    }

    @Override
    void recordClose(long time) {
        BannerAdManager.lastBottomShowTime = time;
    }
}
