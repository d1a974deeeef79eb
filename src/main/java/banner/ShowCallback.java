/*
 * A shown banner's listener, for either slot. On show it arms the slot's refresh message after the
 * slot's refresh interval, so that the banner is replaced in time; on close it empties the slot and
 * records the time, which the verify-mode gap in BannerAdManager reads.
 */
package banner;

import android.os.Handler;
import android.view.ViewGroup;

import com.oo.sdk.config.ConfigManager;
import com.xiaomi.ad.mediation.MMViewAd;

import manager.BannerAdManager;
import strings.StringTable;
import util.Logger;

import java.util.Date;

import org.lsposed.lsparanoid.DeobfuscatorHelper;

abstract class ShowCallback implements MMViewAd.AdInteractionListener {
    final ViewGroup container;
    final String adId;
    private final int refreshMessage;
    /** The hidden id of the slot's refresh interval key, the one BannerAdManager reads. */
    private final long refreshKeyId;

    ShowCallback(ViewGroup container, String adId, int refreshMessage, long refreshKeyId) {
        this.container = container;
        this.adId = adId;
        this.refreshMessage = refreshMessage;
        this.refreshKeyId = refreshKeyId;
    }

    abstract void recordClose(long time);

    @Override
    public void onAdShow() {
        long refreshTime = ConfigManager.getLongConfig(DeobfuscatorHelper.getString(refreshKeyId, StringTable.CHUNKS), 30 * 1000);
        Logger.info("banner shown: " + adId + ", replaced in " + refreshTime / 1000 + " s");
        Handler handler = BannerAdManager.INSTANCE.refreshHandler;
        handler.removeMessages(refreshMessage);
        handler.sendEmptyMessageDelayed(refreshMessage, refreshTime);
    }

    @Override
    public void onAdClosed() {
        Logger.info("banner closed: " + adId);
        if (container != null) {
            container.removeAllViews();
        }
        // The same clock as BannerAdManager's gap check.
        recordClose(new Date().getTime());
    }
}
