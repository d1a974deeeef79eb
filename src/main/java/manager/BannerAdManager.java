/*
 * Shows banner ads in a bottom slot and a top slot on the main thread, taking them from per-slot
 * ad pools and re-arming itself with delayed Handler messages. A load call first checks a shared
 * request limit, and in verify mode a minimum gap since the last show. It then clears the slot
 * container and pulls ready ads from the slot's pool, attaching each ad's own view and showing it
 * with a callback. When the pool has nothing ready, it asks the pool to fetch a new ad and
 * schedules a refresh message. That message clears the slot and calls the same load method again.
 */
package manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigManager;

import util.AdConfigUtils;
import util.ListUtils;
import util.Logger;
import util.RequestCounter;

import item.AdItem;
import item.BannerItem;

import placement.PlacementConfig;

import strings.StringTable;

import banner.BottomBannerState;
import banner.BottomShowCallback;
import banner.TopBannerState;
import banner.TopShowCallback;

import volatile_.pool.AdPool;
import volatile_.pool.BannerAdPool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

/**
 * Used through the INSTANCE singleton; the fields below are public and are set by outside code
 * before the load methods run.
 */
public final class BannerAdManager {

    /**
     * Placement ids; only the first element is used, as the preferred id when a pool must fetch.
     * An empty first id falls back to the id in the placement config map.
     */
    public ArrayList pendingAds;

    public BannerAdManager() {

    }

    static {
        // The singleton is built while the class initializes, so refreshHandler is bound to the
        // main looper at that moment. Refresh messages are therefore always handled on the UI
        // thread, whichever thread sent them.
        INSTANCE = new BannerAdManager();
        lastTopShowTime = 0L;
        lastBottomShowTime = 0L;
    }

    public static final BannerAdManager INSTANCE;

    public BannerAdPool adLoader;
    /**
     * Passed to RequestCounter for both the count read and the increment, and reads the placement
     * config when a slot must fetch, so it must be set before either load method is called.
     */
    public Activity activity;

    // 196609/196610 刷新底部 Banner，196611/196612 刷新顶部 Banner
    public final Handler refreshHandler = new Handler(Looper.getMainLooper(), msg -> {
        // The slot is cleared before reloading, so an old banner disappears even if the reload
        // finds nothing to show. Returning true marks every message as handled, including unknown
        // codes.
        int what = msg.what;
        if (what == 196609 || what == 196610) {
            ViewGroup container = BottomBannerState.INSTANCE.container;
            if (container != null) {
                container.removeAllViews();
            }
            loadBottomBanner();
        } else if (what == 196611 || what == 196612) {
            ViewGroup container = TopBannerState.INSTANCE.container;
            if (container != null) {
                container.removeAllViews();
            }
            loadTopBanner();
        }
        return true;
    });

    /**
     * Epoch milliseconds read by the verify-mode gap check. Starting at 0 makes the first check
     * pass, because the current time is far above any interval.
     */
    public static long lastTopShowTime;
    public static long lastBottomShowTime;

    /**
     * 加载并展示底部Banner广告
     */
    public final void loadBottomBanner() {
        // 获取已请求次数
        long mRequestSize = RequestCounter.getCount(activity, "Banner");

        // 请求次数上限，未配置时为 8000
        HashMap configMap = ConfigManager.configMap;
        String[] table = StringTable.CHUNKS;
        // An absent config entry gives a limit of 8000, and a present entry is parsed with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException. Example: a count
        // of 8000 against the default limit blocks the request.
        long mRequestMaxSize = (configMap.get(DeobfuscatorHelper.getString(5563331850697835201L, table)) == null)
                ? 8000L
                : Integer.parseInt((String) configMap.get(DeobfuscatorHelper.getString(5563331756208554689L,
                table)));

        // The bottom and top slots both count under the "Banner" key, so they share one limit.
        // This branch schedules no refresh, so once the limit is reached the bottom refresh loop
        // stops.
        if (mRequestSize >= mRequestMaxSize) {
            Logger.warn("banner请求次数达上限，屏蔽请求");
        } else {
            // 关闭后的间隔时间内不展示
            boolean shouldShow = true;
            // The close gap is enforced only in verify mode; otherwise shouldShow stays true.
            if (BusinessAd.verify) {
                long lastTriggerTime = lastBottomShowTime;
                long stopNoShowTime = (configMap.get(DeobfuscatorHelper.getString(5563330716826469057L, table)) == null)
                        ? 30000L
                        : Long.parseLong((String) configMap.get(DeobfuscatorHelper.getString(5563330639517057729L,
                        table)));

                // A non-positive interval disables the gap entirely.
                boolean gapDisabled = stopNoShowTime <= 0L;
                // Example: with the 30000 ms default and a last show 10000 ms ago, 10000 > 30000
                // is false, so nothing is shown and the refresh is rescheduled.
                boolean gapElapsed = !gapDisabled && new Date().getTime() - lastTriggerTime
                        > ((configMap.get(DeobfuscatorHelper.getString(5563330716826469057L, table)) == null)
                        ? 30000L
                        : Long.parseLong((String) configMap.get(DeobfuscatorHelper.getString(5563330639517057729L,
                        table))));

                shouldShow = gapDisabled || gapElapsed;
            }

            // 展示广告
            if (shouldShow) {
                Logger.info("展示底部普通banner广告");
                BottomBannerState bottomState = BottomBannerState.INSTANCE;

                // 清空旧 View
                ViewGroup container = bottomState.container;
                if (container != null) {
                    container.removeAllViews();
                }

                // 校验模式下只展示 1 个，否则按配置数量
                int maxBannerCount = 1;
                // The configured count (default 1) is read every time but only used outside verify
                // mode.
                int configuredSize = ConfigManager.getIntConfig(DeobfuscatorHelper.getString(5563351985504518849L, table), 1);
                if (!BusinessAd.verify) {
                    maxBannerCount = configuredSize;
                }

                // Each pass takes at most one ad. Example: a count of 3 can stack up to three
                // banners into the same slot container.
                for (int i = 0; i < maxBannerCount; i++) {
                    String[] loopTable = StringTable.CHUNKS;
                    String sizePrefix = DeobfuscatorHelper.getString(5563351891015238337L, loopTable);
                    AdPool pool = bottomState.pool;
                    int size;
                    // The size is read under the pool's lock and is used only for the log line.
                    synchronized (pool) {
                        size = pool.pool.size();
                    }
                    Logger.info(sizePrefix + size);
                    bottomState.pool.dumpAds(DeobfuscatorHelper.getString(5563351792230990529L, loopTable));

                    // Selection order: the pool's best ad, then any ready ad, then a new fetch.
                    AdItem adItem = bottomState.pool.getBestAd();

                    if (adItem instanceof BannerItem) {
                        Logger.info(DeobfuscatorHelper.getString(5563351753576284865L, loopTable) + adItem.toString());

                        BannerItem banner = (BannerItem) adItem;
                        String bottomShowTag = banner.adId;
                        // If bannerAd is null nothing is shown, but the item is still removed from
                        // the pool below.
                        if (banner.bannerAd != null) {
                            // 获取广告自身的 container
                            ViewGroup adContainer = banner.container;
                            // Android's addView throws if the child already has a parent, so the
                            // ad's container must not already be attached elsewhere.
                            if (adContainer != null) adContainer.removeAllViews();

                            ViewGroup stateContainer = bottomState.container;
                            if (stateContainer != null) {
                                stateContainer.addView(banner.container);
                            }

                            // 显示广告
                            banner.bannerAd.show(new BottomShowCallback(bottomState, banner, bottomShowTag));
                        }

                        // 消耗池子
                        bottomState.pool.removeAd(adItem);
                    } else {
                        Logger.info(DeobfuscatorHelper.getString(5563351684856808129L, loopTable));
                        // This fallback runs only when getBestAd did not return a BannerItem.
                        AdItem readyItem = bottomState.pool.findReadyAd();

                        if (readyItem != null) {
                            // 强制转型并展示
                            BannerItem banner = (BannerItem) readyItem;
                            String bottomShowTag = banner.adId;

                            if (banner.bannerAd != null) {
                                ViewGroup adContainer = banner.container;
                                if (adContainer != null) adContainer.removeAllViews();

                                ViewGroup stateContainer = bottomState.container;
                                if (stateContainer != null) {
                                    stateContainer.addView(banner.container);
                                }

                                banner.bannerAd.show(new BottomShowCallback(bottomState, banner, bottomShowTag));
                            }
                            bottomState.pool.removeAd(readyItem);
                        } else {
                            // Both lookups came up empty, so this pass shows nothing and only
                            // starts a fetch.
                            Logger.warn(DeobfuscatorHelper.getString(5563351543122887361L, loopTable));

                            // 补充加载逻辑：获取 placementId
                            BannerAdManager manager = BannerAdManager.INSTANCE;

                            ArrayList localPendingAds = manager.pendingAds;
                            // The first pending id wins; the config map is consulted only when
                            // that id is null or empty.
                            String pid = (String) ListUtils.firstElement(localPendingAds);

                            if (TextUtils.isEmpty(pid)) {
                                // The manager's activity reads the placement config, so this works
                                // before the slot container is set.
                                pid = (String) AdConfigUtils.getConfigMap(activity,
                                        PlacementConfig.configName).get(PlacementConfig.bottomBannerKey);
                            }

                            bottomState.pool.fetchAd(pid);

                            // 刷新时间
                            // The default is 30000 ms, and the log shows whole seconds by integer
                            // division: 45500 logs 45.
                            long refreshTime = ConfigManager.getLongConfig(
                                    DeobfuscatorHelper.getString(5563331953777050305L, loopTable), 30 * 1000);
                            Logger.debug("下方Banner刷新间隔时间：" + refreshTime / 1000);

                            // 重置定时器
                            // Removing before sending keeps at most one pending bottom refresh,
                            // however often this path runs.
                            manager.refreshHandler.removeMessages(196609);
                            manager.refreshHandler.sendEmptyMessageDelayed(196609, refreshTime);
                        }
                    }
                }
                // The counter is increased once per call, after the loop, whether or not any ad
                // was shown.
                RequestCounter.increment(activity, "Banner");
            } else {
                // While suppressed, the method re-arms the refresh timer so the slot is tried
                // again after the refresh interval.
                Logger.warn("关闭后,X秒不展示底部banner");

                long refreshTime = ConfigManager.getLongConfig(DeobfuscatorHelper.getString(5563331953777050305L, table), 30 * 1000);

                Logger.debug("下方Banner刷新间隔时间：" + refreshTime / 1000);

                // 重置定时器
                refreshHandler.removeMessages(196609);
                refreshHandler.sendEmptyMessageDelayed(196609, refreshTime);
            }
        }
    }

    /**
     * 加载并展示顶部Banner广告
     */
    public final void loadTopBanner() {
        // Mirrors loadBottomBanner for the top slot, with the same limit, gap keys and shared
        // "Banner" counter. It differs in using lastTopShowTime, TopBannerState, top-specific
        // count and refresh keys, and message 196611.
        long mRequestSize = RequestCounter.getCount(activity, "Banner");

        HashMap configMap = ConfigManager.configMap;
        String[] table = StringTable.CHUNKS;
        long mRequestMaxSize = (configMap.get(DeobfuscatorHelper.getString(5563331850697835201L, table)) == null)
                ? 8000L
                : Integer.parseInt((String) configMap.get(DeobfuscatorHelper.getString(5563331756208554689L,
                table)));

        if (mRequestSize >= mRequestMaxSize) {
            Logger.warn("banner请求次数达上限，屏蔽请求");
        } else {
            boolean shouldShow = true;
            if (BusinessAd.verify) {
                long lastTriggerTime = lastTopShowTime;
                long stopNoShowTime = (configMap.get(DeobfuscatorHelper.getString(5563330716826469057L, table)) == null)
                        ? 30000L
                        : Long.parseLong((String) configMap.get(DeobfuscatorHelper.getString(5563330639517057729L,
                        table)));

                boolean gapDisabled = stopNoShowTime <= 0L;
                boolean gapElapsed = !gapDisabled && new Date().getTime() - lastTriggerTime
                        > ((configMap.get(DeobfuscatorHelper.getString(5563330716826469057L, table)) == null)
                        ? 30000L
                        : Long.parseLong((String) configMap.get(DeobfuscatorHelper.getString(5563330639517057729L,
                        table))));
                shouldShow = gapDisabled || gapElapsed;
            }

            if (shouldShow) {
                TopBannerState topState = TopBannerState.INSTANCE;
                ViewGroup container = topState.container;
                if (container != null) {
                    container.removeAllViews();
                }

                int maxBannerCount = 1;
                // The top slot has its own count key, defaulting to 1, and it applies only outside
                // verify mode.
                int configuredSize = ConfigManager.getIntConfig(DeobfuscatorHelper.getString(5563350709899231937L, table), 1);
                if (!BusinessAd.verify) {
                    maxBannerCount = configuredSize;
                }

                for (int i = 0; i < maxBannerCount; i++) {
                    String[] loopTable = StringTable.CHUNKS;
                    String sizePrefix = DeobfuscatorHelper.getString(5563350628294853313L, loopTable);
                    AdPool pool = topState.pool;
                    int size;
                    synchronized (pool) {
                        size = pool.pool.size();
                    }
                    Logger.info(sizePrefix + size);
                    topState.pool.dumpAds(DeobfuscatorHelper.getString(5563350529510605505L, loopTable));

                    // 获取最佳广告
                    AdItem adItem = topState.pool.getBestAd();

                    if (adItem instanceof BannerItem) {
                        Logger.info(DeobfuscatorHelper.getString(5563350490855899841L, loopTable) + adItem.toString());

                        BannerItem banner = (BannerItem) adItem;
                        String topShowTag = banner.adId;
                        if (banner.bannerAd != null) {
                            ViewGroup adContainer = banner.container;
                            if (adContainer != null) adContainer.removeAllViews();

                            ViewGroup stateContainer = topState.container;
                            if (stateContainer != null) stateContainer.addView(banner.container);

                            // TopShowCallback gets the top state, the item and its adId.
                            banner.bannerAd.show(new TopShowCallback(topState, banner, topShowTag));
                        }
                        topState.pool.removeAd(adItem);
                    } else {
                        Logger.info(DeobfuscatorHelper.getString(5563350422136423105L, loopTable));
                        AdItem readyItem = topState.pool.findReadyAd();

                        if (readyItem != null) {
                            // This cast assumes the top pool holds only BannerItem.
                            BannerItem banner = (BannerItem) readyItem;
                            String topShowTag = banner.adId;
                            if (banner.bannerAd != null) {
                                ViewGroup adContainer = banner.container;
                                if (adContainer != null) adContainer.removeAllViews();

                                ViewGroup stateContainer = topState.container;
                                if (stateContainer != null) stateContainer.addView(banner.container);

                                banner.bannerAd.show(new TopShowCallback(topState, banner, topShowTag));
                            }
                            topState.pool.removeAd(readyItem);
                        } else {
                            Logger.info(DeobfuscatorHelper.getString(5563350280402502337L, loopTable));

                            BannerAdManager manager = BannerAdManager.INSTANCE;
                            ArrayList pendingList = manager.pendingAds;
                            String placementId = (String) ListUtils.firstElement(pendingList);
                            if (TextUtils.isEmpty(placementId)) {
                                // Read through the manager's activity, as for the bottom slot, and
                                // with the top placement key rather than the bottom one.
                                placementId = (String) AdConfigUtils.getConfigMap(activity,
                                        PlacementConfig.configName).get(PlacementConfig.topBannerKey);
                            }

                            topState.pool.fetchAd(placementId);

                            // 计时重置
                            long refreshTime = ConfigManager.getLongConfig(
                                    DeobfuscatorHelper.getString(5563332043971363521L, loopTable), 30 * 1000);
                            Logger.debug("上方Banner刷新间隔时间：" + refreshTime / 1000);

                            manager.refreshHandler.removeMessages(196611);
                            // This uses the singleton's handler, which is the same object as
                            // refreshHandler when called on INSTANCE.
                            manager.refreshHandler.sendEmptyMessageDelayed(196611, refreshTime);
                        }
                    }

                }
                // This shares the one "Banner" count with the bottom slot.
                RequestCounter.increment(activity, "Banner");
            } else {
                Logger.warn("关闭后,X秒不展示顶部banner");
                long refreshTime = ConfigManager.getLongConfig(DeobfuscatorHelper.getString(5563332043971363521L, table), 30 * 1000);
                Logger.debug("上方Banner刷新间隔时间：" + refreshTime / 1000);

                // While the gap suppresses the top slot, only this message re-arms it.
                refreshHandler.removeMessages(196611);
                refreshHandler.sendEmptyMessageDelayed(196611, refreshTime);
            }

        }
    }
}
