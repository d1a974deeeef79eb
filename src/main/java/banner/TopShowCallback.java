package banner;

import item.BannerItem;
import manager.BannerAdManager;

/** The top slot's banner listener: refresh message 196612, close time in lastTopShowTime. */
public final class TopShowCallback extends ShowCallback {

    public TopShowCallback(TopBannerState state, BannerItem item, String adId) {
        super(state.container, adId, 196612, 5563332043971363521L);
    }

    @Override
    void recordClose(long time) {
        BannerAdManager.lastTopShowTime = time;
    }
}
