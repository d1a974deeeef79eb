/*
 * The app's start. Loads the shipped SDK settings into ConfigManager, builds the screen in code (top
 * banner slot, native interstitial area, a "Watch video" button, bottom banner slot), wires the
 * pools and slot states into the managers, and sets the banners, the native interstitial and the
 * reward video going.
 */
package com.acme.security;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oo.sdk.config.AdConfigJsonParse;

import account.RewardVideoAdapter;
import banner.BottomBannerState;
import banner.TopBannerState;
import manager.BannerAdManager;
import manager.BannerLoadListener;
import manager.NativeInterLoadListener;
import manager.NativeInterManager;
import manager.RewardListener;
import nativeinter.NativeAdState;
import placement.PlacementConfig;
import transient_.report.AdInfoReporter;
import util.AdConfigUtils;
import volatile_.pool.BannerAdPool;
import volatile_.pool.NativeAdPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {

    /** Each pool loads its one placement at once; the delay is for a batch beyond the first. */
    private static final long POOL_BATCH_DELAY = 3000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfigJsonParse.parse(AdConfigUtils.getAdConfig(this));
        Map<String, String> placements = AdConfigUtils.getConfigMap(this, PlacementConfig.configName);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(this);
        FrameLayout nativeArea = new FrameLayout(this);
        nativeArea.setVisibility(View.GONE);
        Button watch = new Button(this);
        watch.setText("Watch video");
        FrameLayout bottom = new FrameLayout(this);
        screen.addView(top);
        screen.addView(nativeArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        screen.addView(watch);
        screen.addView(bottom);
        setContentView(screen);

        AdInfoReporter.INSTANCE.context = getApplicationContext();

        BottomBannerState.INSTANCE.container = bottom;
        BottomBannerState.INSTANCE.pool = new BannerAdPool(this, ids(placements, PlacementConfig.bottomBannerKey), 1, 1, POOL_BATCH_DELAY, new BannerLoadListener());
        TopBannerState.INSTANCE.container = top;
        TopBannerState.INSTANCE.pool = new BannerAdPool(this, ids(placements, PlacementConfig.topBannerKey), 1, 1, POOL_BATCH_DELAY, new BannerLoadListener());
        BannerAdManager.INSTANCE.activity = this;
        // Empty, so that a slot that must fetch takes its own id from the placement config.
        BannerAdManager.INSTANCE.pendingAds = new ArrayList();

        List<String> nativeIds = ids(placements, PlacementConfig.nativeInterKey);
        NativeAdState.INSTANCE.container = nativeArea;
        NativeAdState.INSTANCE.pool = new NativeAdPool(this, nativeIds, 1, 1, POOL_BATCH_DELAY, new NativeInterLoadListener());
        NativeInterManager.INSTANCE.pendingNativeAds = new ArrayList<>(nativeIds);

        BottomBannerState.INSTANCE.pool.startLoading();
        TopBannerState.INSTANCE.pool.startLoading();
        NativeAdState.INSTANCE.pool.startLoading();

        RewardVideoAdapter.instance.initReward(this);
        RewardVideoAdapter.instance.loadReward();
        watch.setOnClickListener(v -> RewardVideoAdapter.instance.showReward(new RewardListener()));

        BannerAdManager.INSTANCE.loadBottomBanner();
        BannerAdManager.INSTANCE.loadTopBanner();
        NativeInterManager.INSTANCE.scheduleNativeRefresh();
    }

    private static List<String> ids(Map<String, String> placements, String key) {
        return Collections.singletonList(placements.get(key));
    }
}
