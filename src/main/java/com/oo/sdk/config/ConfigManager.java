/*
 * The SDK settings, which the app's start loads through AdConfigJsonParse: plain values as strings
 * by key in configMap, the reward placement ids in idList and the buys block in buysBean. Every
 * look-up gives its default when the key is absent.
 */
package com.oo.sdk.config;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConfigManager {

    public static final ConfigManager INSTANCE = new ConfigManager();
    public static final ConfigManager instance = INSTANCE;

    public static HashMap<String, String> configMap = new HashMap<>();
    public static ArrayList<String> idList = new ArrayList<>();
    public static AdConfigJsonParse.BuysBean buysBean;

    public static int getIntConfig(String key, int defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static long getLongConfig(String key, long defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    /** True when the key holds exactly that value. */
    public static boolean matchesConfig(String key, String value) {
        return configMap.containsKey(key) && configMap.get(key).equals(value);
    }

    public int getInt(String key, int defaultValue) {
        return getIntConfig(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
