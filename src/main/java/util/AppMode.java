package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppMode {

    /** "debug" when the app is built debuggable, else "release". */
    public static String getAppMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }
}
