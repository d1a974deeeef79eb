/*
 * Pool listener for the native interstitial pool that only logs the ad id or the placement id and
 * error.
 */
package manager;

import util.Logger;

import item.AdItem;

import volatile_.pool.AdPool;

public final class NativeInterLoadListener implements AdPool.PoolListener {

    @Override
    public void onAdLoaded(AdItem ad) {
        Logger.info("原生插屏广告加载成功: " + ad.adId);
    }

    @Override
    public void onLoadFailed(String placementId, String error) {
        Logger.warn("原生插屏广告加载失败: " + placementId + ", " + error);
    }
}
