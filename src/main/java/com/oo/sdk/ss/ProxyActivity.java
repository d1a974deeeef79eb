/*
 * Opened by an ad click; with the extra IS_SELF_CLOSE set it closes itself at once.
 */
package com.oo.sdk.ss;

import android.app.Activity;
import android.os.Bundle;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("IS_SELF_CLOSE", false)) {
            finish();
        }
    }
}
