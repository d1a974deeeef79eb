/*
 * Receives full-screen video callbacks from the SDK proxy. Every callback returns without changing
 * any state; the shared holder singleton is only referenced.
 */
package manager;

import com.oo.sdk.proxy.listener.IFullVideoProxyListener;

/**
 * --- 全屏视频回调 ---
 */
public final class FullVideoListener implements IFullVideoProxyListener {

    public final FullVideoListenerHolder holder = FullVideoListenerHolder.INSTANCE;

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClickSkip() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdShowFailed(int errorType, String errorMessage) {
    }
}
