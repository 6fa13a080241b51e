/*
 * A singleton, created on the first get() from the app instance, wraps the system WifiManager and
 * ConnectivityManager. Its methods read the current Wi-Fi connection, enable Wi-Fi when it is off,
 * look for a network with an ethernet transport, and register or unregister network callbacks
 * limited to Wi-Fi.
 */
package com.veldenia.commonutillib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.veldenia.commonutillib.base.GsAPP;

/**
 * Wi-Fi and ethernet state of the device.
 */
public class WifiUtil {

    private static WifiUtil instance;

    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    private WifiUtil(Context context) {
        // WifiManager is taken from the application context, not from the one passed in.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized WifiUtil get() {
        if (instance == null) instance = new WifiUtil(GsAPP.get());
        return instance;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /** The current Wi-Fi connection. */
    public WifiInfo getWifiInfoBean() {
        return wifiManager.getConnectionInfo();
    }

    /** The id of the network Wi-Fi is connected to, -1 when none. */
    public int getNetworkId() {
        WifiInfo info = getWifiInfoBean();
        return info == null ? -1 : info.getNetworkId();
    }

    public void openWifi() {
        // Enables only when off, so calling it with Wi-Fi already on does nothing.
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
    }

    public boolean isEthernetConnect() {
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // True as soon as any network has an ethernet transport; a network whose capabilities
            // come back null is passed over.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true;
        }
        return false;
    }

    /** Calls back as Wi-Fi networks come and go. */
    public void registerCallBack(ConnectivityManager.NetworkCallback callback) {
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        connectivityManager.registerNetworkCallback(request, callback);
    }

    public void unregisterCallBack(ConnectivityManager.NetworkCallback callback) {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
