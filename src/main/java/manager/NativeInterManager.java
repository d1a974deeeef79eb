/*
 * Loads native interstitial ads from NativeAdState's pool and binds them, then keeps a main-thread
 * timer that refreshes the state and loads again. scheduleNativeRefresh posts showNativeInter
 * after one second. showNativeInter loads first, then shows through NativeInterHolder only if the
 * buys config's switch allows it. Every loadNativeAd call re-arms message 262146, so the refresh
 * cycle continues until the configured delay is zero or negative.
 */
package manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.AdConfigJsonParse;
import com.oo.sdk.config.ConfigManager;

import util.AdConfigUtils;
import util.ListUtils;
import util.Logger;

import item.AdItem;
import item.NativeItem;

import placement.PlacementConfig;

import strings.StringTable;

import nativeinter.NativeAdState;
import nativeinter.NativeInterHolder;

import volatile_.pool.AdPool;
import volatile_.pool.NativeAdPool;

import java.util.ArrayList;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

public final class NativeInterManager {

    public NativeInterManager() {
    }

    static {
        INSTANCE = new NativeInterManager();
    }

    public NativeAdPool nativeAdLoader;
    public ArrayList pendingNativeAds;
    public static final NativeInterManager INSTANCE;

    // 262146: 定时刷新原生插屏
    public final Handler refreshHandler;

    {
        // Built in the instance initializer, so the singleton's handler exists on the main looper
        // once the class initializes. refresh() runs before the reload, so state is reset before a
        // new item is bound.
        refreshHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 262146) {
                NativeAdState.INSTANCE.refresh();
                loadNativeAd();
            }
            return true;
        });
    }

    /**
     * 展示原生插屏广告 (刷新逻辑)
     */
    private void showNativeInter() {
        // The ad is loaded before the switch check, so a pool item is consumed even when showing
        // is turned off.
        loadNativeAd();

        // 检查开关，未下发配置时默认开启
        boolean canShow = true;
        AdConfigJsonParse.BuysBean buysBean = ConfigManager.buysBean;
        if (buysBean != null) {
            String nativeInterSwitch = buysBean.nativeInterSwitch;
            String switchOnValue = DeobfuscatorHelper.getString(5563330901510062785L, StringTable.CHUNKS);
            // Calling equals on the config constant means a null switch value gives false instead
            // of throwing. The switch defaults to on only when buysBean itself is absent.
            canShow = switchOnValue.equals(nativeInterSwitch);
        }

        if (canShow) {
            NativeInterHolder.INSTANCE.showNative();
        } else {
            Logger.debug("原生插屏开关关闭");
        }
    }

    /**
     * 延迟 1 秒展示原生插屏
     */
    public final void scheduleNativeRefresh() {
        // This runs on BusinessAd.mHandler rather than this manager's refreshHandler.
        BusinessAd.mHandler.postDelayed(() -> showNativeInter(), 1000L);
    }

    /**
     * 加载并展示原生广告
     */
    public final void loadNativeAd() {
        NativeAdState nativeState = NativeAdState.INSTANCE;
        String[] table = StringTable.CHUNKS;
        String sizePrefix = DeobfuscatorHelper.getString(5563342081309934273L, table);
        AdPool pool = nativeState.pool;
        int size;
        synchronized (pool) {
            size = pool.pool.size();
        }
        Logger.info(sizePrefix + size);
        nativeState.pool.dumpAds(DeobfuscatorHelper.getString(5563341978230719169L, table));

        AdItem adItem = nativeState.pool.getBestAd();

        if (adItem instanceof NativeItem) {
            NativeItem nativeItem = (NativeItem) adItem;
            // nativeAd is set only on this getBestAd path; the findReadyAd path below binds the
            // item without updating it.
            nativeState.nativeAd = nativeItem.nativeAd;

            Logger.info(DeobfuscatorHelper.getString(5563341965345817281L, table) + adItem.toString());

            nativeState.bindItem(nativeItem);
            nativeState.pool.removeAd(adItem);
        } else {
            Logger.info(DeobfuscatorHelper.getString(5563341905216275137L, table));

            AdItem readyItem = nativeState.pool.findReadyAd();

            if (readyItem != null) {
                // This cast assumes the native pool holds only NativeItem.
                nativeState.bindItem((NativeItem) readyItem);
                nativeState.pool.removeAd(readyItem);
            } else {
                Logger.info(DeobfuscatorHelper.getString(5563341780662223553L, table));

                // 加载新广告
                ArrayList pendingList = INSTANCE.pendingNativeAds;
                String placementId = (String) ListUtils.firstElement(pendingList);

                // The first pending id wins; otherwise the native key from the placement config is
                // used, which requires nativeState.container to be non-null.
                String fetchId = TextUtils.isEmpty(placementId)
                        ? (String) AdConfigUtils.getConfigMap(nativeState.container.getContext(),
                        PlacementConfig.configName).get(PlacementConfig.nativeInterKey)
                        : placementId;

                nativeState.pool.fetchAd(fetchId);
            }
        }

        // This runs after every outcome: bound, fallback or fetch. Removing first keeps at most
        // one pending refresh.
        this.refreshHandler.removeMessages(262146);

        int refreshDelay = BusinessAd.getInstance().getConfigInt("refreshShowNativeInsertTime", 20000);
        // Example: the 20000 default refreshes every 20 seconds, while 0 or a negative value
        // leaves the timer off until another call.
        if (refreshDelay > 0) {
            this.refreshHandler.sendEmptyMessageDelayed(262146, refreshDelay);
        }
    }
}
