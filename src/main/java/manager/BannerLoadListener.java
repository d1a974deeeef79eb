/*
 * Pool listener for banner pools that only writes log lines, with the ad id or the placement id
 * and error text.
 */
package manager;

import util.Logger;

import item.AdItem;

import volatile_.pool.AdPool;

public final class BannerLoadListener implements AdPool.PoolListener {

    @Override
    public void onAdLoaded(AdItem ad) {
        Logger.info("普通banner广告加载成功: " + ad.adId);
    }

    @Override
    public void onLoadFailed(String placementId, String error) {
        Logger.warn("普通banner广告加载失败: " + placementId + ", " + error);
    }

}
