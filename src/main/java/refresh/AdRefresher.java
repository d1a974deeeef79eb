package refresh;

import manager.BannerAdManager;

public final class AdRefresher {

    public static final AdRefresher refresher = new AdRefresher();

    /** Reloads both banner slots through BannerAdManager's refresh messages: bottom, then top. */
    public void refresh() {
        BannerAdManager.INSTANCE.refreshHandler.sendEmptyMessage(196610);
        BannerAdManager.INSTANCE.refreshHandler.sendEmptyMessage(196612);
    }
}
