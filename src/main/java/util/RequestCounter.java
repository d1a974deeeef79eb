/*
 * Counts the ad requests made under a key, kept in the app's SharedPreferences so that the count
 * outlives the process.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public final class RequestCounter {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ad_request_count", Context.MODE_PRIVATE);
    }

    public static long getCount(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static void increment(Context context, String key) {
        preferences(context).edit().putLong(key, getCount(context, key) + 1).apply();
    }
}
