package core;

import android.os.Handler;

import com.oo.sdk.BusinessAd;

public final class HandlerHolder {

    /** The main-thread Handler, the same one as BusinessAd.mHandler. */
    public static final Handler handler = BusinessAd.mHandler;
}
