package com.acme.security;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the app as a launcher would and runs its main looper, with the pools' threads alongside. */
final class TestApp {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's log so far, one line an entry. */
    static List<String> log() {
        return ShadowLog.getLogsForTag("acmeads").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
