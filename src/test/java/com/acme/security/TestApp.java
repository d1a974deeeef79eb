package com.acme.security;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import banner.BottomBannerState;
import banner.TopBannerState;
import nativeinter.NativeAdState;
import volatile_.pool.AdPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

/** Starts the app as a launcher would and runs its main looper, with the pools' threads alongside. */
final class TestApp {

    /** The pools whose threads settle waits for: the app's own, and any that a test adds. */
    static final List<AdPool> pools = new ArrayList<>();

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pools.clear();
        pools.addAll(Arrays.asList(BottomBannerState.INSTANCE.pool, TopBannerState.INSTANCE.pool, NativeAdState.INSTANCE.pool));
        return activity;
    }

    /** Lets the app's own timers run for that many milliseconds of its clock. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** Gives the pools' and the network's threads real time to hand their work to the main looper. */
    static void settle() {
        awaitPools();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the pools' threads alone, leaving what they posted unrun on the main looper. */
    static void awaitPools() {
        try {
            for (AdPool pool : pools) {
                ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.scheduler;
                while (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
                    Thread.sleep(1);
                }
            }
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app's log so far, one line an entry. */
    static List<String> log() {
        return ShadowLog.getLogsForTag("acmeads").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** How many lines of the app's log so far start with that prefix. */
    static long loadedLines(String prefix) {
        return log().stream().filter(l -> l.startsWith(prefix)).count();
    }
}
