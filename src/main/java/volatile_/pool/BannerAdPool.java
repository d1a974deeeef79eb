/*
 * Banner version of the pool: fetchAd runs a BannerRequest on the scheduler. The callback stores a
 * loaded banner unless its placement is already pooled, then posts an added item to the listener's
 * onAdLoaded on the main thread. Retry delays double per attempt from three seconds, with random
 * jitter.
 */
package volatile_.pool;

import android.app.Activity;

import item.AdItem;
import item.BannerItem;

import com.oo.sdk.config.ConfigManager;

import util.Logger;

import callbacks.BannerCallback;

import manager.BannerLoadListener;

import requests.BannerRequest;

import java.util.List;

public final class BannerAdPool extends AdPool {

    public BannerAdPool(Activity activity, List<String> placements, int initialCount, int batchCount, long refreshDelay, BannerLoadListener listener) {
        super(activity, placements, initialCount, batchCount, refreshDelay, listener);
    }

    @Override
    public final void fetchAd(final String placementId) {
        // Returns at once; the request is built on a scheduler thread, so its callback and any
        // retry start from there.
        scheduler.execute(() -> requestBanner(placementId));
    }

    private void requestBanner(final String placementId) {
        try {
            new BannerRequest(activity, placementId, new BannerCallback() {
                @Override
                public void onLoaded(BannerItem item) {
                    // A success clears the failure count before the pool lock is taken, so the
                    // next failure for this placement starts again at retry 1.
                    retryCounts.put(placementId, 0);
                    boolean exists;
                    // Locks the same monitor as the synchronized methods in AdPool, so the
                    // duplicate check and the offer act as one step against getBestAd, removeAd
                    // and dumpAds.
                    synchronized (BannerAdPool.this) {
                        int beforeSize = pool.size();
                        Logger.debug("\u666e\u901abanner\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u5b58\u5165\u5e7f\u544a\u6c60:" + item.placementId);
                        // At most one item per placement id is kept; a second banner for a pooled
                        // placement is dropped, and its warning is logged only when the isShowLog
                        // config flag is true.
                        exists = pool.stream().anyMatch(i -> i.placementId.equals(item.placementId));
                        if (!exists) {
                            Logger.debug("\u666e\u901abanner\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u5b58\u5165\u5e7f\u544a\u6c60:" + item.placementId);
                            pool.offer(item);
                        } else {
                            String message = "\u666e\u901abanner\u5e7f\u544a\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u6dfb\u52a0: " + item.placementId;
                            boolean showLog = ConfigManager.INSTANCE.getBoolean("isShowLog", false);
                            if (showLog) {
                                Logger.warn(message);
                            }
                        }
                        int afterSize = pool.size();
                        Logger.debug("\u6dfb\u52a0\u5e7f\u544a\u524d\u5927\u5c0f: " + beforeSize + ", \u6dfb\u52a0\u540e: " + afterSize);
                    }
                    // Runs only when the item was added, and hands it to the listener's
                    // onAdLoaded on the main thread.
                    if (listener != null && !exists) {
                        mainHandler.post(() -> notifyListenerLoaded(item));
                    }
                }

                private void notifyListenerLoaded(AdItem item) {
                    listener.onAdLoaded(item);
                }
            });
        } catch (Exception e) {
            // Only an exception thrown while building the request reaches here; it goes to the
            // shared retry path, on the main thread where the retry maps are kept.
            mainHandler.post(() -> scheduleRetry(placementId));
        }
    }

    @Override
    public final long retryDelay(int retryCount) {
        long base = 3000L;
        // Doubling from 3000 ms: attempt 1 gives 3000, attempt 2 gives 6000, attempt 3 gives
        // 12000. The 150000 cap is first reached at attempt 7, where 3000 × 64 = 192000.
        long delay = (long) Math.min(150000L, base * Math.pow(2, retryCount - 1));

        // 添加抖动，±20% 随机波动
        double jitter = 0.2 * delay;
        // Jitter is ±20% of the delay: attempt 2 falls between 4800 and 7200 ms, and attempt 1
        // (2400 to 3600) is raised to at least 3000 by the floor below.
        double randomized = delay + (Math.random() * 2 - 1) * jitter;

        // 最小保留 3 秒
        return Math.max(3000L, (long) randomized);
    }


    @Override
    public final AdItem findReadyAd() {
        // Returns the first banner with a non-null view in the queue's iteration order, or null
        // when none is ready.
        synchronized (this) {
            for (AdItem item : pool) {
                if (item instanceof BannerItem && ((BannerItem) item).bannerView != null)
                    return item;
            }
            return null;
        }
    }
}
