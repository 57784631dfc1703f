package cn.telvebex.sdk.network;

import android.content.BroadcastReceiver;

/**
 * 网络变化的广播接收器类型，BaseSdk 持有其引用
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {
}
