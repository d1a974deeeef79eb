/*
 * Tests the native interstitial area held in NativeAdState's container. It covers when the area
 * first shows and how the shipped refresh interval swaps its ad. It also checks that a placement
 * loaded twice is pooled once, that a refresh time of zero stops the timer, and that a buys switch
 * other than on hides the area while the ad still loads.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.oo.sdk.config.AdConfigJsonParse;
import com.oo.sdk.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import manager.NativeInterLoadListener;
import manager.NativeInterManager;
import nativeinter.NativeAdState;
import volatile_.pool.NativeAdPool;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeInterstitialTest {

    private static ViewGroup area() {
        return NativeAdState.INSTANCE.container;
    }

    @Test
    public void itShowsASecondAfterTheStartAndTheShippedIntervalBindsTheNext() {
        TestApp.start();
        // Still gone at 0.9 s and visible by 1.1 s, so the first show comes about a second after
        // start.
        TestApp.run(900);
        assertEquals(View.GONE, area().getVisibility());
        TestApp.run(200);
        assertEquals(View.VISIBLE, area().getVisibility());
        View first = area().getChildAt(0);

        // The same view is still there at 20.1 s and has been replaced by 21.1 s, which puts the
        // shipped interval at about 20 s.
        TestApp.run(19_000);
        assertSame(first, area().getChildAt(0));
        TestApp.run(1_000);
        assertNotSame(first, area().getChildAt(0));
        // The child swapped in wraps exactly one ad view.
        assertEquals(1, ((ViewGroup) area().getChildAt(0)).getChildCount());
    }

    @Test
    public void aPlacementLoadedTwiceIsPooledAndReportedLoadedOnce() {
        MainActivity activity = TestApp.start();
        TestApp.run(300);
        long reported = TestApp.loadedLines("原生插屏广告加载成功: ");
        // Both fetches of "n" end up as one pool entry and one more success line.
        NativeAdPool pool = new NativeAdPool(activity, Arrays.asList("n"), 1, 0, 0, new NativeInterLoadListener());
        TestApp.pools.add(pool);
        pool.fetchAd("n");
        pool.fetchAd("n");
        TestApp.run(300);
        assertEquals(1, pool.pool.size());
        assertEquals(reported + 1, TestApp.loadedLines("原生插屏广告加载成功: "));
    }

    @Test
    public void aRefreshTimeOfZeroStopsTheTimer() {
        TestApp.start();
        // Set after start, so it is read when the timer next fires: the show still happens, but
        // the timer message is not queued again.
        ConfigManager.configMap.put("refreshShowNativeInsertTime", "0");
        TestApp.run(1_100);
        assertEquals(View.VISIBLE, area().getVisibility());
        assertFalse(NativeInterManager.INSTANCE.refreshHandler.hasMessages(262146));
    }

    @Test
    public void aBuysSwitchThatIsNotOnStillLoadsButShowsNothing() {
        TestApp.start();
        // A fresh BuysBean with its switch off: the ad loads into the area, yet the area stays
        // gone.
        ConfigManager.buysBean = new AdConfigJsonParse.BuysBean();
        ConfigManager.buysBean.nativeInterSwitch = "off";
        TestApp.run(1_100);
        assertEquals(1, area().getChildCount());
        assertEquals(View.GONE, area().getVisibility());
    }
}
