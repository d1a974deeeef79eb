/*
 * Keeps a priority queue of loaded ads for a list of placement ids and drives loading, retry and
 * replacement through hooks that subclasses supply. startLoading fetches the first initialCount
 * placements at once and the next batchCount after refreshDelay. A failed fetch goes to
 * scheduleRetry, which reposts it on the main thread up to three times with delays from
 * retryDelay, then waits ten minutes and starts over. getBestAd, removeAd and dumpAds lock the
 * pool instance, the same monitor the subclasses hold while adding loaded items.
 */
package volatile_.pool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import item.AdItem;

import util.Logger;

import strings.StringTable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

public abstract class AdPool {
    public final Activity activity;
    public final List<String> placements;
    public final int initialCount;
    public final int batchCount;
    public final long refreshDelay;
    public final PoolListener listener;

    public interface PoolListener {
        void onLoadFailed(String placementId, String error);

        void onAdLoaded(AdItem item);
    }

    /**
     * Three worker threads run fetchAd requests off the main thread; loadDelayed checks this
     * scheduler's shutdown state before it fetches.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
    /**
     * Delays, retries and listener callbacks are all posted here, so they run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Comparator<AdItem> comparator = AdPool::compareItems;

    /**
     * The head is the item that compareItems ranks first, which is what getBestAd returns.
     */
    public final PriorityBlockingQueue<AdItem> pool = new PriorityBlockingQueue<>(11, comparator);

    /**
     * Both maps are keyed by placement id; retryCounts is filled with zero for every placement in
     * the constructor, and a successful load resets the count to zero.
     */
    public final HashMap<String, Integer> retryCounts = new HashMap<>();
    public final HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    public AdPool(Activity activity, List<String> placements, int initialCount, int batchCount, long refreshDelay, PoolListener listener) {
        this.activity = activity;
        this.placements = placements;
        // Counts are clamped to the list size; with five placements, initialCount 2 and batchCount
        // 10 give 2 and min(10, 3) = 3. If initialCount exceeds the list, batchCount comes out at
        // zero or less and startLoading skips the delayed batch.
        this.initialCount = Math.min(initialCount, placements.size());
        this.batchCount = Math.min(batchCount, placements.size() - initialCount);
        this.refreshDelay = refreshDelay;
        this.listener = listener;
        for (String id : placements) {
            retryCounts.put(id, 0);
        }
    }

    /**
     * An item whose type matches the looked-up string sorts ahead of one that does not; otherwise
     * Double.compare with the arguments swapped puts higher priority first, so priorities 0.9 and
     * 0.5 give -1 and 0.9 comes out first.
     */
    public static int compareItems(AdItem first, AdItem second) {
        if (DeobfuscatorHelper.getString(5563327263672763073L, StringTable.CHUNKS).equals(first.type)
                && !DeobfuscatorHelper.getString(5563327242197926593L, StringTable.CHUNKS).equals(second.type))
            return -1;
        if (!DeobfuscatorHelper.getString(5563327220723090113L, StringTable.CHUNKS).equals(first.type)
                && DeobfuscatorHelper.getString(5563327199248253633L, StringTable.CHUNKS).equals(second.type))
            return 1;
        return Double.compare(second.priority, first.priority);
    }

    public abstract AdItem findReadyAd();

    public abstract void fetchAd(String placementId);

    public abstract long retryDelay(int retryCount);

    /**
     * Returns the queue head without removing it, so repeated calls return the same item until
     * removeAd takes it out.
     */
    public final synchronized AdItem getBestAd() {
        return pool.isEmpty() ? null : pool.peek();
    }

    /**
     * The first placements are fetched at once; the delayed batch continues from index
     * initialCount, so each placement is fetched only once between the two steps.
     */
    public final void startLoading() {
        for (int index = 0; index < initialCount; index++) {
            if (index < placements.size()) {
                fetchAd(placements.get(index));
            }
        }
        if (batchCount > 0) {
            mainHandler.postDelayed(this::loadInitial, refreshDelay);
        }
    }

    private void loadInitial() {
        for (int index = initialCount; index < initialCount + batchCount; index++) {
            if (index < placements.size()) {
                fetchAd(placements.get(index));
            }
        }
    }

    /**
     * Cancels any retry already queued for this placement before counting, so only one delayed
     * reload per placement is pending at a time.
     */
    public final void scheduleRetry(String placementId) {
        Runnable pending = pendingRunnables.get(placementId);
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
        // 重试次数 +1
        int retry = retryCounts.getOrDefault(placementId, 0) + 1;
        retryCounts.put(placementId, retry);
        // Failures 1 to 3 are retried. On the fourth, retry is 4, so the code skips to the give-up
        // path below.
        if (retry <= 3) {
            long delay = retryDelay(retry);
            Logger.debug(DeobfuscatorHelper.getString(5563327740414132929L, StringTable.CHUNKS) + retry
                    + DeobfuscatorHelper.getString(5563327710349361857L, StringTable.CHUNKS) + placementId
                    + DeobfuscatorHelper.getString(5563327675989623489L, StringTable.CHUNKS) + delay);
            // The runnable is stored under the placement id so that a later call can cancel it
            // through removeCallbacks.
            Runnable runnable = () -> loadDelayed(placementId);
            mainHandler.postDelayed(runnable, delay);
            pendingRunnables.put(placementId, runnable);
            if (listener != null) {
                mainHandler.post(() -> notifyRetry(placementId, retry));
            }
            return;
        }
        Logger.error(DeobfuscatorHelper.getString(5563327637334917825L, StringTable.CHUNKS) + placementId);
        if (listener != null) {
            mainHandler.post(() -> notifyFailure(placementId));
        }
        // After giving up, the placement is retried from a zero count ten minutes later, which
        // starts a fresh cycle of up to three retries.
        mainHandler.postDelayed(() -> resetAndLoad(placementId), TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Runs on the main thread from a retry post and returns without fetching once the scheduler
     * has been shut down.
     */
    private void loadDelayed(String placementId) {
        if (scheduler.isShutdown()) return;
        Logger.debug(DeobfuscatorHelper.getString(5563327323802305217L, StringTable.CHUNKS) + placementId);
        fetchAd(placementId);
    }

    private void resetAndLoad(String placementId) {
        retryCounts.put(placementId, 0);
        fetchAd(placementId);
        Logger.warn(DeobfuscatorHelper.getString(5563327525665768129L, StringTable.CHUNKS));
    }

    /**
     * Holds the pool lock so removal cannot interleave with a subclass adding an item; a
     * replacement fetch for the same placement is started at once.
     */
    public final synchronized void removeAd(AdItem item) {
        Logger.debug(DeobfuscatorHelper.getString(5563327809133609665L, StringTable.CHUNKS) + item.placementId);
        pool.remove(item);
        fetchAd(item.placementId);
    }

    private void notifyFailure(String placementId) {
        listener.onLoadFailed(placementId, DeobfuscatorHelper.getString(5563327487011062465L, StringTable.CHUNKS));
    }

    private void notifyRetry(String placementId, int retry) {
        listener.onLoadFailed(placementId, DeobfuscatorHelper.getString(5563327405406683841L, StringTable.CHUNKS) + retry
                + DeobfuscatorHelper.getString(5563327345277141697L, StringTable.CHUNKS));
    }

    /**
     * Sorts the stream with the same comparator because the queue's own iteration order is not its
     * priority order, so the log lists items best first.
     */
    public final synchronized void dumpAds(String prefix) {
        pool.stream().sorted(comparator).forEach(item -> logAd(prefix, item));
    }

    public static void logAd(String prefix, AdItem item) {
        Logger.warn(prefix + DeobfuscatorHelper.getString(5563327564320473793L, StringTable.CHUNKS) + item.toString());
    }
}
