package banner;

import android.view.ViewGroup;

import volatile_.pool.BannerAdPool;

/** The bottom banner slot: its container on screen and its pool. */
public final class BottomBannerState {
    public static final BottomBannerState INSTANCE = new BottomBannerState();
    public ViewGroup container;
    public BannerAdPool pool;
}
