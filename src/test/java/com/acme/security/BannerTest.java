/*
 * Drives the banner slots and their pools on the app's own looper: first fill and later
 * replacement, refills with no container, the stored request limit, verify mode's close gap, pool
 * sizing and retry timing. Each test begins with TestApp.start, which also resets the list of
 * pools whose executors TestApp waits on. A pool built inside a test is added to that list so that
 * its background loads are waited for too.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.oo.sdk.BusinessAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import banner.BottomBannerState;
import banner.BottomShowCallback;
import banner.TopBannerState;
import manager.BannerAdManager;
import manager.BannerLoadListener;
import manager.NativeInterLoadListener;
import volatile_.pool.BannerAdPool;
import volatile_.pool.NativeAdPool;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * A singleton, so its state carries from one test to the next in the same JVM.
     */
    private final BannerAdManager manager = BannerAdManager.INSTANCE;

    @Test
    public void anEmptySlotFetchesAndRearmsThenTheRefreshShowsItAndAShownBannerIsReplacedInTime() {
        TestApp.start();
        // Straight after start, both refresh messages are already queued while the bottom slot is
        // still empty: the first show waits for a refresh.
        assertTrue(manager.refreshHandler.hasMessages(196609));
        assertTrue(manager.refreshHandler.hasMessages(196611));
        assertEquals(0, BottomBannerState.INSTANCE.container.getChildCount());

        // At 30.5 s, just past the first refresh, each slot holds one banner.
        TestApp.run(30_500);
        View bottom = BottomBannerState.INSTANCE.container.getChildAt(0);
        View top = TopBannerState.INSTANCE.container.getChildAt(0);
        assertEquals(1, BottomBannerState.INSTANCE.container.getChildCount());
        assertEquals(1, TopBannerState.INSTANCE.container.getChildCount());

        // A further 30 s on, each slot holds a different view, so a shown banner is replaced at
        // the next refresh rather than kept.
        TestApp.run(30_000);
        assertNotSame(bottom, BottomBannerState.INSTANCE.container.getChildAt(0));
        assertNotSame(top, TopBannerState.INSTANCE.container.getChildAt(0));
    }

    @Test
    public void withNoSlotContainersSetAnEmptySlotStillFetchesItsOwnIdAndRearms() {
        TestApp.start();
        // Settling first lets the start-up loads finish, so no late answer refills the pools after
        // they are cleared.
        TestApp.settle();
        BottomBannerState.INSTANCE.pool.pool.clear();
        TopBannerState.INSTANCE.pool.pool.clear();
        BottomBannerState.INSTANCE.container = null;
        TopBannerState.INSTANCE.container = null;
        // With every pending message dropped, any message found afterwards comes from the two load
        // calls below.
        manager.refreshHandler.removeCallbacksAndMessages(null);

        manager.loadBottomBanner();
        manager.loadTopBanner();
        assertTrue(manager.refreshHandler.hasMessages(196609));
        assertTrue(manager.refreshHandler.hasMessages(196611));
        // Half a second is enough for the executor's request and the load answer posted to the
        // looper to arrive.
        TestApp.run(500);
        // Each slot fetched its own placement id even with no container to show into.
        assertEquals("banner_bottom", BottomBannerState.INSTANCE.pool.getBestAd().placementId);
        assertEquals("banner_top", TopBannerState.INSTANCE.pool.getBestAd().placementId);
    }

    @Test
    public void aRequestCountAtTheLimitShowsNothing() {
        // Written with commit before start so the count is already stored when the app reads it
        // from the same preferences file that RequestCounter uses.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_request_count", Context.MODE_PRIVATE)
                .edit().putLong("Banner", 8000).commit();
        TestApp.start();
        TestApp.run(31_000);
        assertEquals(0, BottomBannerState.INSTANCE.container.getChildCount());
        assertEquals(0, TopBannerState.INSTANCE.container.getChildCount());
        // At the limit, the refresh is not rearmed either.
        assertFalse(manager.refreshHandler.hasMessages(196609));
    }

    @Test
    public void inVerifyModeACloseWithinTheGapKeepsTheSlotEmptyUntilTheGapHasPassed() {
        BusinessAd.verify = true;
        TestApp.start();
        TestApp.run(30_500);
        assertEquals(1, BottomBannerState.INSTANCE.container.getChildCount());

        // A callback built here plays the part of a person closing the shown banner; its close
        // empties the slot at once.
        new BottomShowCallback(BottomBannerState.INSTANCE, null, "closed").onAdClosed();
        assertEquals(0, BottomBannerState.INSTANCE.container.getChildCount());
        // After a full refresh period the slot is still empty because the last show is within the
        // gap, but the refresh keeps rearming.
        TestApp.run(30_000);
        assertEquals(0, BottomBannerState.INSTANCE.container.getChildCount());
        assertTrue(manager.refreshHandler.hasMessages(196609));

        // Moving the recorded show time 30 001 ms into the past lets the next refresh show again.
        BannerAdManager.lastBottomShowTime -= 30_001;
        TestApp.run(30_000);
        assertEquals(1, BottomBannerState.INSTANCE.container.getChildCount());
        // Restores the static flag so that later tests run outside verify mode.
        BusinessAd.verify = false;
    }

    @Test
    public void poolsClampTheirCountsLoadTheBatchLaterAndKeepOneItemPerPlacement() {
        MainActivity activity = TestApp.start();
        // Five ids, initial count 2, batch count 10: the batch is clamped to the 3 ids left after
        // the first 2, so 2 + 3 loads each id once.
        BannerAdPool pool = new BannerAdPool(activity, Arrays.asList("a", "b", "c", "d", "e"), 2, 10, 1000, new BannerLoadListener());
        TestApp.pools.add(pool);
        assertEquals(2, pool.initialCount);
        assertEquals(3, pool.batchCount);
        pool.startLoading();
        // After 0.5 s only the initial two are pooled; by 1.5 s all five are, so the batch loads
        // later than the first pair.
        TestApp.run(500);
        assertEquals(2, pool.pool.size());
        TestApp.run(1000);
        assertEquals(5, pool.pool.size());
        // Number of success lines so far, so that the effect of the duplicate on the log can be
        // measured.
        long reported = TestApp.loadedLines("普通banner广告加载成功: ");
        // A second load of an id already pooled leaves the size at 5 and adds no success line.
        pool.fetchAd("a");
        TestApp.run(500);
        assertEquals(5, pool.pool.size());
        assertEquals("a dropped duplicate is not reported loaded", reported, TestApp.loadedLines("普通banner广告加载成功: "));
    }

    @Test
    public void aFailingPlacementIsRetriedThreeTimesThenAgainAfterTenMinutes() {
        MainActivity activity = TestApp.start();
        // An empty placement id makes every load answer with an error, so this pool only ever
        // fails.
        NativeAdPool pool = new NativeAdPool(activity, Arrays.asList(""), 1, 0, 0, new NativeInterLoadListener());
        TestApp.pools.add(pool);
        pool.startLoading();
        // awaitPools waits only for the executor; the error answer is still queued on the main
        // looper, so nothing has been counted yet.
        TestApp.awaitPools();
        assertEquals("the retry is counted on the main thread", 0, (int) pool.retryCounts.get(""));
        TestApp.run(500);
        assertEquals(1, (int) pool.retryCounts.get(""));
        // 84 s more brings the count to 4, the first try plus three retries, each logged as a
        // failure.
        TestApp.run(84_000);
        assertEquals(4, (int) pool.retryCounts.get(""));
        assertEquals(4, TestApp.log().stream().filter(l -> l.startsWith("原生插屏广告加载失败: ")).count());
        // Jumping 565 s without settling leaves the count at 4, so no retry runs in that quiet
        // stretch; the next 40 s start a fresh cycle whose count has begun again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(565));
        assertEquals(4, (int) pool.retryCounts.get(""));
        TestApp.run(40_000);
        assertTrue("a fresh cycle of retries", pool.retryCounts.get("") < 4);
    }
}
