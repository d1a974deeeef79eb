package com.oo.sdk.proxy.listener;

/** A reward video reports the same callbacks as a full-screen video. */
public interface IRewardProxyListener extends IFullVideoProxyListener {
}
