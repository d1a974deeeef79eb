package util;

import android.os.Build;

public final class VersionInfo {

    /** The app's version, as the manifest's versionName gives it. */
    public static final String VERSION_NAME = "1.0";

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /** The Android API level that the app runs on. */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
