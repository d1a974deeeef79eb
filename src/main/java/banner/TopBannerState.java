package banner;

import android.view.ViewGroup;

import volatile_.pool.BannerAdPool;

/** The top banner slot: its container on screen and its pool. */
public final class TopBannerState {
    public static final TopBannerState INSTANCE = new TopBannerState();
    public ViewGroup container;
    public BannerAdPool pool;
}
