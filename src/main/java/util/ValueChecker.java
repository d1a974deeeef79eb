/*
 * Ad switches and user messages: isValid tells whether the ad switch of that name in ConfigManager
 * is on (a switch that is absent counts as on); showMessage shows the text as a Toast on the main
 * thread, over the activity that the reward video uses.
 */
package util;

import android.widget.Toast;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigManager;

import account.RewardVideoAdapter;

public final class ValueChecker {

    public static final ValueChecker instance = new ValueChecker();

    public boolean isValid(String name) {
        return ConfigManager.INSTANCE.getBoolean(name, true);
    }

    public void showMessage(String text) {
        BusinessAd.mHandler.post(() -> Toast.makeText(RewardVideoAdapter.instance.activity, text, Toast.LENGTH_SHORT).show());
    }
}
