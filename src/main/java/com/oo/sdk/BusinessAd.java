/*
 * The SDK's shared state: the verify (review) mode flag, the reward play flags, the count of ads on
 * screen and the main-thread Handler that delays and retries are posted to.
 */
package com.oo.sdk;

import android.os.Handler;
import android.os.Looper;

import com.oo.sdk.config.ConfigManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class BusinessAd {

    private static final BusinessAd INSTANCE = new BusinessAd();

    public static boolean verify = false;
    public static boolean isPlayReward = false;
    public static boolean isTimerReward = false;
    public static final AtomicInteger activeAdCount = new AtomicInteger();
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static BusinessAd getInstance() {
        return INSTANCE;
    }

    public int getConfigInt(String key, int defaultValue) {
        return ConfigManager.getIntConfig(key, defaultValue);
    }
}
