/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the settings of one
 * ad request.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    private Activity rewardVideoActivity;
    /** Where the loaded banner puts its view when it is shown. */
    public ViewGroup bannerContainer;
    /** Where the loaded native ad puts its view when it is shown. */
    public ViewGroup nativeContainer;

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
