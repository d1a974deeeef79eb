/*
 * Loads and shows one rewarded video at a time through the mediation SDK's MMAdRewardVideo, behind
 * the IRewardAd interface. loadReward picks a placement id, either from ConfigManager.idList
 * indexed by failCount or from the app config, and starts an async load; its callback sets ready
 * and loadedAd. showReward later attaches an interaction listener to loadedAd and plays it. All
 * state lives in the singleton's public fields and in static flags on BusinessAd, so initReward
 * must run first to supply the Activity that loading and showing use. Load errors retry on
 * BusinessAd.mHandler with growing delays, and a close or a not-ready show calls loadReward again
 * so a fresh ad stays on hand.
 */
package account;

import android.app.Activity;
import android.content.Intent;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigManager;
import com.oo.sdk.event.data.AdEventEnum;
import com.oo.sdk.event.data.AdType;
import com.oo.sdk.event.data.EventReporter;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.ss.ProxyActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import placement.PlacementConfig;
import tracking.ImpressionTracker;
import util.AdConfigUtils;
import util.Logger;
import util.StringUtils;
import util.ValueChecker;
import strings.StringTable;
import refresh.AdRefresher;
import transient_.report.AdEventReporter;
import transient_.report.AdInfoReporter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

public final class RewardVideoAdapter implements IRewardAd {
    /**
     * The single shared adapter; every SDK callback below writes into this object's fields.
     */
    public static final RewardVideoAdapter instance = new RewardVideoAdapter();
    /**
     * Set true only by onRewardVideoAdLoaded with a non-null ad, and cleared by a load error, a
     * null load, a close, a show error and a reward.
     */
    public boolean ready = false;
    /**
     * Index into ConfigManager.idList for the next load; bumped by each load error and show error,
     * and reset to 0 once it runs past the end of the list.
     */
    public int failCount = 0;
    /**
     * Count of consecutive load errors that drives the retry delay; reset by a successful load or
     * when it reaches StringKeys.maxRetries.
     */
    public int retryCount = 0;
    public Activity activity;
    public IRewardProxyListener proxyListener;
    public MMAdRewardVideo rewardVideoAd;
    /**
     * The ad delivered by the latest successful load; rewardVideoAd is a new loader built on every
     * loadReward call.
     */
    public MMRewardVideoAd loadedAd;
    public String placementId = null;
    public String dspName = StringTable.getString(5563345019067564737L);
    /**
     * Kept as a string and parsed in showReward; it stays "0" until a load sets it from getWeight,
     * and is set back to "0" on close.
     */
    public String weight = String.valueOf(0);

    @Override
    public void initReward(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadReward() {
        // When this check fails, nothing is loaded and no REQUEST event is reported.
        if (!ValueChecker.instance.isValid(DeobfuscatorHelper.getString(5563345014772597441L, StringTable.chunks))) {
            Logger.w(DeobfuscatorHelper.getString(5563344976117891777L, StringTable.chunks));
            return;
        }
        dspName = DeobfuscatorHelper.getString(5563344873038676673L, StringTable.chunks);
        ArrayList<String> idConfigs = ConfigManager.idList;
        // With no id list, the app config supplies the placement id, and a blank id ends the load
        // before any SDK call.
        if (idConfigs == null || idConfigs.isEmpty()) {
            placementId = AdConfigUtils.getConfig(activity, PlacementConfig.configName).get(PlacementConfig.rewardKey);
            if (!StringUtils.isNotEmpty(placementId)) {
                Logger.w(DeobfuscatorHelper.getString(5563344868743709377L, StringTable.chunks));
                return;
            }
        } else {
            // Example with three ids: failCount 0 picks the first id; after three errors failCount
            // is 3, so it is reset to 0 and this round uses the config id, a blank one ending the
            // load as above; the next error makes failCount 1 and picks the second id.
            if (failCount >= 0 && failCount < idConfigs.size()) {
                placementId = idConfigs.get(failCount);
                Logger.i(DeobfuscatorHelper.getString(5563344701239984833L, StringTable.chunks) + failCount + DeobfuscatorHelper.getString(5563344675470181057L, StringTable.chunks));
            } else {
                failCount = 0;
                placementId = AdConfigUtils.getConfig(activity, PlacementConfig.configName).get(PlacementConfig.rewardKey);
                Logger.w(DeobfuscatorHelper.getString(5563344817204101825L, StringTable.chunks));
                if (!StringUtils.isNotEmpty(placementId)) {
                    Logger.w(DeobfuscatorHelper.getString(5563344868743709377L, StringTable.chunks));
                    return;
                }
            }
        }
        Logger.i(DeobfuscatorHelper.getString(5563344653995344577L, StringTable.chunks) + placementId);
        rewardVideoAd = new MMAdRewardVideo(activity, placementId);
        // onCreate is called on the new loader before load is issued on it.
        rewardVideoAd.onCreate();
        // Fixed portrait sizes of 1080x1920 and a reward count of 5 are sent with every request.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = DeobfuscatorHelper.getString(5563344606750704321L, StringTable.chunks);
        adConfig.setRewardVideoActivity(activity);
        // Both callbacks arrive later; the REQUEST event below is reported as soon as the load
        // starts, before either one.
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Logger.w(String.format(DeobfuscatorHelper.getString(5563345783571743425L, StringTable.chunks), error.errorCode, error.errorMessage));
                ready = false;
                BusinessAd.isPlayReward = false;
                // When the streak equals maxRetries, a message is shown, retryCount is reset and
                // the method returns, so this final error sends no SHOW_FAIL event.
                if (retryCount == StringKeys.maxRetries) {
                    ValueChecker.instance.showMessage(DeobfuscatorHelper.getString(5563345650427757249L, StringTable.chunks));
                    retryCount = 0;
                    return;
                } else {
                    failCount++;
                    retryCount++;
                    // Retry with exponential backoff, capped at 2^6 seconds
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                    Logger.i(delay + DeobfuscatorHelper.getString(5563345611773051585L, StringTable.chunks));
                    BusinessAd.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the reload if some other load has already made an ad ready
                            // during the wait.
                            if (!ready) {
                                loadReward();
                            }
                        }
                    }, delay);
                }
                // Reported only for errors that schedule a retry.
                EventReporter.instance.report(AdEventEnum.SHOW_FAIL.getEvent(), dspName, DeobfuscatorHelper.getString(5563345564528411329L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, error.errorCode + error.errorMessage, DeobfuscatorHelper.getString(5563345560233444033L, StringTable.chunks));
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (ad != null) {
                    // A success ends the retry streak but leaves failCount unchanged, so the next
                    // load reuses the same id index.
                    retryCount = 0;
                    // A held ad that was never shown is released before the new one replaces it.
                    if (loadedAd != null && ready && !BusinessAd.isPlayReward) loadedAd.destroy();
                    ready = true;
                    loadedAd = ad;
                    // Weight and DSP name from the delivered ad replace the values used in later
                    // events and in showReward's threshold check.
                    weight = loadedAd.getWeight();
                    dspName = loadedAd.getDspName();
                    Logger.d(DeobfuscatorHelper.getString(5563346462176576193L, StringTable.chunks) + weight);
                    Logger.d(DeobfuscatorHelper.getString(5563346427816837825L, StringTable.chunks) + loadedAd.getClass().getName());
                    if (loadedAd != null) {
                        // Log which mediation adapter class delivered the ad
                        String name = loadedAd.getClass().getName();
                        // The class name is matched against three names only to choose a log line;
                        // no behaviour depends on it.
                        if (name.equals(DeobfuscatorHelper.getString(5563346393457099457L, StringTable.chunks))) {
                            Logger.d(DeobfuscatorHelper.getString(5563345994025140929L, StringTable.chunks));
                        } else if (name.equals(DeobfuscatorHelper.getString(5563346260313113281L, StringTable.chunks))) {
                            Logger.d(DeobfuscatorHelper.getString(5563345972550304449L, StringTable.chunks));
                        } else if (name.equals(DeobfuscatorHelper.getString(5563346127169127105L, StringTable.chunks))) {
                            Logger.d(DeobfuscatorHelper.getString(5563345946780500673L, StringTable.chunks));
                        }
                    }
                    EventReporter.instance.report(AdEventEnum.REQUEST_SUCCESS.getEvent(), dspName, DeobfuscatorHelper.getString(5563345929600631489L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345925305664193L, StringTable.chunks), DeobfuscatorHelper.getString(5563345921010696897L, StringTable.chunks));
                } else {
                    // A null ad clears the flags but, unlike a load error, schedules no retry.
                    ready = false;
                    BusinessAd.isPlayReward = false;
                    Logger.w(DeobfuscatorHelper.getString(5563345916715729601L, StringTable.chunks));
                    EventReporter.instance.report(AdEventEnum.NOT_AD_RETURN.getEvent(), dspName, DeobfuscatorHelper.getString(5563345843701285569L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345839406318273L, StringTable.chunks), DeobfuscatorHelper.getString(5563345787866710721L, StringTable.chunks));
                }
            }
        });
        // This REQUEST event takes its DSP name from StringTable, not from the dspName field.
        EventReporter.instance.report(AdEventEnum.REQUEST.getEvent(), DeobfuscatorHelper.getString(5563344593865802433L, StringTable.chunks), DeobfuscatorHelper.getString(5563344589570835137L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563344585275867841L, StringTable.chunks), DeobfuscatorHelper.getString(5563344580980900545L, StringTable.chunks));
    }

    @Override
    public void showReward(IRewardProxyListener proxyListener) {
        // Stored on the instance because the callbacks below read the current listener through
        // RewardVideoAdapter.this at the moment they fire.
        this.proxyListener = proxyListener;
        try {
            if (!BusinessAd.verify) {
                int weightThreshold = ConfigManager.instance.getInt(DeobfuscatorHelper.getString(5563344576685933249L, StringTable.chunks), 0);
                Logger.d(DeobfuscatorHelper.getString(5563344529441292993L, StringTable.chunks) + weightThreshold + DeobfuscatorHelper.getString(5563344473606718145L, StringTable.chunks) + weight);
                // Example: threshold 50 and weight "30" gives proxyListener code -200, starts a new
                // load and returns without playing. A non-numeric weight makes parseInt throw; the
                // catch swallows it and the show goes ahead. With the default threshold of 0, any
                // non-negative weight passes.
                if (weightThreshold > Integer.parseInt(weight)) {
                    Logger.w(DeobfuscatorHelper.getString(5563344443541947073L, StringTable.chunks));
                    if (proxyListener != null) {
                        proxyListener.onAdShowFailed(-200, DeobfuscatorHelper.getString(5563344443541947073L, StringTable.chunks));
                    }
                    loadReward();
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        // Both the ad and the ready flag are required; otherwise the else branch reports the
        // failure and loads again.
        if (loadedAd != null && ready) {
            BusinessAd.isPlayReward = true;
            // A new listener is set on every show, so its callbacks use the placementId and
            // dspName current when they fire.
            loadedAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    Logger.i(DeobfuscatorHelper.getString(5563345508693836481L, StringTable.chunks));
                    AdEventReporter.reportClickOnce();
                    if (!BusinessAd.verify) {
                        // Only when BusinessAd.verify is false, a click opens ProxyActivity in a
                        // new task with IS_SELF_CLOSE set, before the click is passed to
                        // proxyListener.
                        Intent intent = new Intent(activity, ProxyActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("IS_SELF_CLOSE", true);
                        activity.startActivity(intent);
                    }
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    EventReporter.instance.report(AdEventEnum.CLICK.getEvent(), dspName, DeobfuscatorHelper.getString(5563345478629065409L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345474334098113L, StringTable.chunks), DeobfuscatorHelper.getString(5563345470039130817L, StringTable.chunks));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    // Close steps run in this order: clear flags, zero activeAdCount, notify,
                    // report, reset weight, destroy the ad, then start the follow-up loads.
                    ready = false;
                    BusinessAd.isPlayReward = false;
                    Logger.i(DeobfuscatorHelper.getString(5563345332600177345L, StringTable.chunks));
                    // The count is set to zero, not decremented, so every show counted is cleared
                    // at once.
                    BusinessAd.activeAdCount.set(0);
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    EventReporter.instance.report(AdEventEnum.CLOSE.getEvent(), dspName, DeobfuscatorHelper.getString(5563345302535406273L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345298240438977L, StringTable.chunks), DeobfuscatorHelper.getString(5563345293945471681L, StringTable.chunks));
                    weight = String.valueOf(0);
                    if (ad != null) ad.destroy();
                    // An InsertAd load is chained only when verify is false and the config value
                    // matches.
                    if (!BusinessAd.verify && ConfigManager.matchesConfig(DeobfuscatorHelper.getString(5563345289650504385L, StringTable.chunks), DeobfuscatorHelper.getString(5563345177981354689L, StringTable.chunks))) {
                        Logger.d(DeobfuscatorHelper.getString(5563345126441747137L, StringTable.chunks));
                        InsertAd.INSTANCE.load();
                    }
                    // Starts the next reward load at once, so a later showReward can find an ad
                    // ready.
                    loadReward();
                    if (!BusinessAd.verify) {
                        AdRefresher.refresher.refresh();
                    }
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    // Moves the next load to the next placement id; unlike close, no reload starts
                    // here, and the listener gets code 400 with the SDK message.
                    failCount++;
                    Logger.w(String.format(DeobfuscatorHelper.getString(5563345465744163521L, StringTable.chunks), error.errorCode, error.errorMessage));
                    ready = false;
                    BusinessAd.isPlayReward = false;
                    BusinessAd.activeAdCount.set(0);
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdShowFailed(400, error.errorMessage);
                    }
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    Logger.i(DeobfuscatorHelper.getString(5563345074902139585L, StringTable.chunks));
                    // Ready is cleared on reward while the ad is still on screen; onAdClosed
                    // clears it again.
                    ready = false;
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdReward();
                    }
                    EventReporter.instance.report(AdEventEnum.REWARD.getEvent(), DeobfuscatorHelper.getString(5563345036247433921L, StringTable.chunks), DeobfuscatorHelper.getString(5563345031952466625L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345027657499329L, StringTable.chunks), DeobfuscatorHelper.getString(5563345023362532033L, StringTable.chunks));
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                }

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    AdEventReporter.reportShowOnce();
                    // This local shadows the weight field, so the SHOW event carries the shown
                    // ad's own weight.
                    String weight = ad.getWeight();
                    // Counts shows in progress; onAdClosed and onAdError set it back to 0.
                    BusinessAd.activeAdCount.getAndIncrement();
                    Logger.i(DeobfuscatorHelper.getString(5563345555938476737L, StringTable.chunks));
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (!BusinessAd.verify) {
                        ImpressionTracker.track(ad);
                    }
                    AdInfoReporter adInfoReporter = AdInfoReporter.INSTANCE;
                    // A report is sent only when the shared counter reaches 1, 2 or 3; later shows
                    // send none.
                    adInfoReporter.openCount++;
                    if (adInfoReporter.openCount == 1) {
                        adInfoReporter.sendReport(DeobfuscatorHelper.getString(5563330016746799809L, StringTable.chunks), DeobfuscatorHelper.getString(5563330008156865217L, StringTable.chunks));
                    } else if (adInfoReporter.openCount == 2) {
                        adInfoReporter.sendReport(DeobfuscatorHelper.getString(5563329969502159553L, StringTable.chunks), DeobfuscatorHelper.getString(5563329956617257665L, StringTable.chunks));
                    } else if (adInfoReporter.openCount == 3) {
                        adInfoReporter.sendReport(DeobfuscatorHelper.getString(5563329917962552001L, StringTable.chunks), DeobfuscatorHelper.getString(5563329909372617409L, StringTable.chunks));
                    }
                    EventReporter.instance.report(AdEventEnum.SHOW.getEvent(), dspName, DeobfuscatorHelper.getString(5563345517283771073L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563345512988803777L, StringTable.chunks), weight);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    IRewardProxyListener listener = RewardVideoAdapter.this.proxyListener;
                    if (listener != null) {
                        listener.onAdClickSkip();
                    }
                }
            });
            // Playback uses the Activity stored by initReward; the listener above receives the
            // results.
            loadedAd.showAd(activity);
        } else {
            Logger.w(DeobfuscatorHelper.getString(5563344353347633857L, StringTable.chunks));
            // The not-ready path clears the play flag, reports SHOW_FAIL, gives the listener code
            // -200 and starts a fresh load.
            BusinessAd.isPlayReward = false;
            EventReporter.instance.report(AdEventEnum.SHOW_FAIL.getEvent(), DeobfuscatorHelper.getString(5563344271743255233L, StringTable.chunks), DeobfuscatorHelper.getString(5563344267448287937L, StringTable.chunks), AdType.REWARD.getAdType(), placementId, DeobfuscatorHelper.getString(5563344263153320641L, StringTable.chunks), DeobfuscatorHelper.getString(5563344215908680385L, StringTable.chunks));
            if (proxyListener != null) {
                proxyListener.onAdShowFailed(-200, DeobfuscatorHelper.getString(5563344211613713089L, StringTable.chunks));
            }
            loadReward();
        }
    }
}
