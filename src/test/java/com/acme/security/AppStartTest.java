/*
 * Runs the whole app once under Robolectric for 35 seconds of its looper clock, then checks what
 * is on screen. TestApp.start builds MainActivity, and TestApp.run advances the main looper while
 * waiting on the pools' threads. The log and a one-line state summary go to standard output before
 * any assertion, so the trace is printed even when a check fails.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.RewardVideoAdapter;
import banner.BottomBannerState;
import banner.TopBannerState;
import nativeinter.NativeAdState;

/** The app's start, as README's start command runs it: prints the app's log, then what shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFillsBothBannersShowsTheNativeInterstitialAndReadiesAReward() {
        TestApp.start();
        // 35 s passes the banners' first refresh, which BannerTest sees by 30.5 s, and the native
        // interstitial's show at about one second.
        TestApp.run(35_000);
        TestApp.log().forEach(line -> System.out.println("acmeads: " + line));
        System.out.println("top banner: " + TopBannerState.INSTANCE.container.getChildCount()
                + ", bottom banner: " + BottomBannerState.INSTANCE.container.getChildCount()
                + ", native interstitial visible: " + (NativeAdState.INSTANCE.container.getVisibility() == View.VISIBLE)
                + ", reward ready: " + RewardVideoAdapter.instance.isReady());

        // One child in each slot: each banner slot has had a view placed in it.
        assertEquals(1, TopBannerState.INSTANCE.container.getChildCount());
        assertEquals(1, BottomBannerState.INSTANCE.container.getChildCount());
        assertEquals(View.VISIBLE, NativeAdState.INSTANCE.container.getVisibility());
        assertTrue(RewardVideoAdapter.instance.isReady());
    }
}
