/*
 * Native ad version of the pool: fetchAd runs a NativeRequest on the scheduler, and the callback
 * adds a loaded item unless its placement is already pooled. An added item is then posted to the
 * listener's onAdLoaded on the main thread. Retry delays triple per attempt from a configurable
 * base, with random jitter.
 */
package volatile_.pool;

import android.app.Activity;

import item.AdItem;
import item.NativeItem;

import com.oo.sdk.config.ConfigManager;

import util.Logger;

import callbacks.NativeCallback;

import manager.NativeInterLoadListener;

import requests.NativeRequest;

import java.util.List;

public final class NativeAdPool extends AdPool {

    public NativeAdPool(Activity activity, List<String> placements, int initialCount, int batchCount, long refreshDelay, NativeInterLoadListener listener) {
        super(activity, placements, initialCount, batchCount, refreshDelay, listener);
    }

    @Override
    public final void fetchAd(final String placementId) {
        // Returns at once; the request and any retry it triggers start on a scheduler thread.
        scheduler.execute(() -> requestNative(placementId));
    }

    private void requestNative(final String placementId) {
        try {
            new NativeRequest(activity, placementId, new NativeCallback() {
                @Override
                public void onLoaded(NativeItem item) {
                    retryCounts.put(placementId, 0);
                    boolean exists;
                    // Taking the pool instance's monitor keeps the one-item-per-placement check
                    // and the offer together against the synchronized methods in AdPool.
                    synchronized (NativeAdPool.this) {
                        exists = pool.stream().anyMatch(i -> i.placementId.equals(item.placementId));
                        if (!exists) {
                            Logger.debug("\u539f\u751f\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u5b58\u5165\u5e7f\u544a\u6c60:" + item.placementId);
                            pool.offer(item);
                        } else {
                            String message = "\u539f\u751f\u63d2\u5c4f\u5e7f\u544a\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u6dfb\u52a0: " + item.placementId;
                            boolean showLog = ConfigManager.INSTANCE.getBoolean("isShowLog", false);
                            if (showLog) {
                                Logger.warn(message);
                            }
                        }
                    }
                    // Posted after the lock is released, for added items only.
                    if (listener != null && !exists) {
                        mainHandler.post(() -> notifyListenerLoaded(item));
                    }
                }

                private void notifyListenerLoaded(AdItem item) {
                    listener.onAdLoaded(item);
                }
            });
        } catch (Exception e) {
            // An exception from building the request counts as one failed attempt in
            // scheduleRetry, on the main thread where the retry maps are kept.
            mainHandler.post(() -> scheduleRetry(placementId));
        }
    }

    @Override
    public final long retryDelay(int retryCount) {
        long base = ConfigManager.INSTANCE.getInt("adPoolRetryDelayTime", 5000);
        // With the default base of 5000 ms: attempt 1 gives 5000, attempt 2 gives 15000, attempt 3
        // gives 45000. The 150000 cap applies once base × 3^(n−1) exceeds it, for instance at
        // attempt 4 with the default.
        long delay = (long) Math.min(150000, base * Math.pow(3, retryCount - 1));

        // 添加抖动（jitter），±20% 随机波动
        double jitter = (Math.random() * 2 - 1) * (0.2 * delay);
        long randomized = (long) (delay + jitter);

        // 最小保留 3 秒
        long result = Math.max(3000L, randomized);
        // Logs the jittered value before the 3000 ms floor is applied, so the logged delay can be
        // lower than the one returned.
        Logger.debug("baseDelay:" + base + "\uff0c delay:" + randomized + ", retryCount:" + retryCount + ", jitter:" + jitter);
        return result;
    }

    @Override
    public final AdItem findReadyAd() {
        // Scans under the pool lock and returns the first native item whose view is non-null, or
        // null if none has one.
        synchronized (this) {
            for (AdItem item : pool) {
                if (item instanceof NativeItem && ((NativeItem) item).nativeView != null)
                    return item;
            }
            return null;
        }
    }

}
