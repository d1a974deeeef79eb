/*
 * Tests RewardVideoAdapter, the single instance behind reward videos. It covers showing from the
 * screen's button, the order of listener calls, a show with nothing loaded or below the weight
 * threshold, load retries along the id list, and the click path through ProxyActivity. Since one
 * adapter serves the whole JVM, freshAdapter clears its ready flag, loaded ad and counters before
 * each test. recorder turns listener calls into short words so whole sequences can be compared.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigManager;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.ss.ProxyActivity;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lsposed.lsparanoid.DeobfuscatorHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.RewardVideoAdapter;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private final RewardVideoAdapter adapter = RewardVideoAdapter.instance;
    private final List<String> heard = new ArrayList<>();
    private final IRewardProxyListener recorder = new IRewardProxyListener() {
        public void onAdClick() { heard.add("click"); }
        public void onAdClickSkip() { heard.add("skip"); }
        public void onAdClose() { heard.add("close"); }
        public void onAdReward() { heard.add("reward"); }
        public void onAdShow() { heard.add("show"); }
        public void onAdShowFailed(int code, String message) { heard.add("failed " + code); }
    };

    @Before
    public void freshAdapter() {
        adapter.ready = false;
        adapter.loadedAd = null;
        adapter.failCount = 0;
        adapter.retryCount = 0;
    }

    @Test
    public void watchButtonPlaysTheLoadedVideoAndTheCloseLoadsTheNext() {
        MainActivity activity = TestApp.start();
        TestApp.run(500);
        assertTrue(adapter.isReady());
        MMRewardVideoAd played = adapter.loadedAd;
        // Set to true so that finding it false afterwards shows RewardListener handled the close.
        BusinessAd.isTimerReward = true;

        // The watch button is the third child of the activity's root layout; the test relies on
        // that order.
        LinearLayout screen = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) screen.getChildAt(2)).performClick();
        TestApp.run(500);

        assertFalse("RewardListener heard the close", BusinessAd.isTimerReward);
        List<String> log = TestApp.log();
        assertTrue(log.stream().anyMatch(l -> l.startsWith("event show ")));
        assertTrue(log.stream().anyMatch(l -> l.startsWith("event reward ")));
        assertTrue(log.stream().anyMatch(l -> l.startsWith("event close ")));
        assertTrue(adapter.isReady());
        // A different loaded ad shows that the close started the next load.
        assertNotSame(played, adapter.loadedAd);
    }

    @Test
    public void aShowReportsShowRewardCloseInOrderAndAShowWithNothingLoadedGivesMinus200AndLoads() {
        TestApp.start();
        // Cleared again after start so the first show finds nothing loaded.
        freshAdapter();
        adapter.showReward(recorder);
        // With nothing loaded the listener hears only a failure with code -200, and a load begins
        // that is ready half a second later.
        assertEquals(Arrays.asList("failed -200"), heard);
        TestApp.run(500);
        assertTrue(adapter.isReady());

        heard.clear();
        adapter.showReward(recorder);
        TestApp.run(500);
        // A normal show reports show, reward and close in that order within half a second.
        assertEquals(Arrays.asList("show", "reward", "close"), heard);
    }

    @Test
    public void aShowBelowTheWeightThresholdTellsTheListenerAndLoadsAnother() {
        TestApp.start();
        TestApp.run(500);
        MMRewardVideoAd held = adapter.loadedAd;
        // Setting the config entry stored under this id to "1" puts the show below the weight
        // threshold, so it fails with -200 and a new ad is loaded.
        ConfigManager.configMap.put(DeobfuscatorHelper.getString(5563344576685933249L, StringTable.CHUNKS), "1");
        adapter.showReward(recorder);
        assertEquals(Arrays.asList("failed -200"), heard);
        TestApp.run(500);
        assertTrue(adapter.isReady());
        assertNotSame(held, adapter.loadedAd);
    }

    @Test
    public void aLoadErrorRetriesAfterTwoThenFourSecondsOnTheNextIdAndAtTheLimitShowsAMessage() {
        TestApp.start();
        TestApp.run(500);
        adapter.ready = false;
        // Trace: the first empty id fails at once; 2 s later the second empty id fails, giving
        // failCount 2 by 2.1 s; 4 s after that reward_backup loads, just past 6 s.
        ConfigManager.idList = new ArrayList<>(Arrays.asList("", "", "reward_backup"));
        adapter.loadReward();
        TestApp.run(1900);
        assertEquals("", adapter.placementId);
        TestApp.run(200);
        assertEquals(2, adapter.failCount);
        TestApp.run(3800);
        assertFalse(adapter.isReady());
        TestApp.run(300);
        assertEquals("reward_backup", adapter.placementId);
        assertTrue(adapter.isReady());

        adapter.ready = false;
        adapter.failCount = 0;
        // retryCount 5 puts the adapter at the limit: the next load shows the text stored under
        // the id below as a Toast and sets retryCount back to 0.
        adapter.retryCount = 5;
        adapter.loadReward();
        TestApp.run(500);
        assertEquals(DeobfuscatorHelper.getString(5563345650427757249L, StringTable.CHUNKS), ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter.retryCount);
    }

    @Test
    public void aClickOpensProxyActivityWhichClosesItselfAndACloseWithTheSwitchOnShowsAnInterstitial() {
        MainActivity activity = TestApp.start();
        TestApp.run(500);
        // Sets the config entry under the first id to the text under the second, turning on the
        // switch that makes a close show an interstitial.
        ConfigManager.configMap.put(DeobfuscatorHelper.getString(5563345289650504385L, StringTable.CHUNKS),
                DeobfuscatorHelper.getString(5563345177981354689L, StringTable.CHUNKS));
        MMRewardVideoAd ad = adapter.loadedAd;
        adapter.showReward(recorder);
        // Two clicks on the same show still open ProxyActivity and log ad_click only once.
        ad.listener.onAdClicked(ad);
        ad.listener.onAdClicked(ad);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), opened.getComponent().getClassName());
        // setup runs ProxyActivity's creation, and by the end of it the activity is finishing.
        assertTrue(Robolectric.buildActivity(ProxyActivity.class, opened).setup().get().isFinishing());
        assertEquals(1, TestApp.log().stream().filter(l -> l.startsWith("event ad_click ")).count());

        // Within half a second the show's close arrives, and with the switch on the insert_main
        // interstitial is shown.
        TestApp.run(500);
        assertTrue(TestApp.log().contains("interstitial shown: insert_main"));
    }
}
