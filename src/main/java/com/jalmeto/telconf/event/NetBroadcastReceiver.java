/*
 * Handles broadcasts by asking the connectivity service for the mobile and Wi-Fi network entries
 * and reducing them to one connected flag. The flag goes to the registered listener and is also
 * stored under "lastConnect" in shared preferences, so other code can read the last known state.
 */
package com.jalmeto.telconf.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qunxun.baselib.utils.SPUtil;

/**
 * 网络切换监听
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must be set through setNetConnectedListener before any broadcast arrives, because onReceive
     * calls it without a null check.
     */
    private NetConnectedListener netConnectedListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Offline only when neither network exists or is connected; a connected mobile or Wi-Fi
        // entry alone is enough to report true.
        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            //如果这个程序没有联网
            netConnectedListener.onNetChanged(false);
            SPUtil.put("lastConnect", false);

        } else {
            //否则，则是连网的
            netConnectedListener.onNetChanged(true);
            SPUtil.put("lastConnect", true);
        }
    }

    public void setNetConnectedListener(NetConnectedListener netConnectedListener) {
        this.netConnectedListener = netConnectedListener;
    }

    public interface NetConnectedListener {
        void onNetChanged(boolean connected);
    }
}
