/*
 * Callbacks of a full-screen video: show, click, skip, reward, close, and a failed show with its
 * error.
 */
package com.oo.sdk.proxy.listener;

public interface IFullVideoProxyListener {
    void onAdClick();

    void onAdClickSkip();

    void onAdClose();

    void onAdReward();

    void onAdShow();

    void onAdShowFailed(int errorType, String errorMessage);
}
