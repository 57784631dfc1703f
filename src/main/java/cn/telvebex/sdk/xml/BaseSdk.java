/*
 * Holds the SDK's shared Android state, namely the application context, a main-thread Handler, the
 * detected network type and the proxy and Wi-Fi flags, and detects the active network. Those
 * values are static, so every instance and every static getter see the last value set by any
 * instance, while the activity and the checked-network flag belong to each instance. initialize
 * records the activity and context, prepares resource lookup and clears the flag. checkNetwork
 * then queries connectivity and caches a successful result until the flag is cleared again.
 */
package cn.telvebex.sdk.xml;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Message;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.sdk.network.NetworkChangeReceiver;
import cn.telvebex.sdk.xml.NetworkStatus.NetworkType;

public class BaseSdk {

    protected Activity appActivity;
    protected boolean checkedNetwork = false;
    protected static Context appContext;
    protected static NetworkType currentNetwork;
    protected static Handler mainHandler;
    protected static boolean useProxy = false;
    protected static boolean useWiFi = false;
    protected NetworkChangeReceiver networkReceiver;

    /**
     * Overwrites the shared static context, so the newest instance's context is the one every
     * static getter returns.
     */
    public BaseSdk(Context context) {
        appContext = context;
    }

    public BaseSdk(Activity activity) {
        // Stores the application context rather than the activity in the static field, so the
        // shared value does not reference the activity.
        appContext = activity.getApplicationContext();
        appActivity = activity;
    }

    public static Context getContext() {
        return appContext;
    }

    public static NetworkType getCurrentNetwork() {
        return currentNetwork;
    }

    @SuppressWarnings("unused")
    protected void handleMessage(Message msg) {

    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isUseProxy() {
        return useProxy;
    }

    public static boolean isUseWiFi() {
        return useWiFi;
    }

    public static void setAppContext(Context appContext) {
        BaseSdk.appContext = appContext;
    }

    public static void setCurrentNetwork(NetworkType currentNetwork) {
        BaseSdk.currentNetwork = currentNetwork;
    }

    public static void setMainHandler(Handler mainHandler) {
        BaseSdk.mainHandler = mainHandler;
    }

    public static void setUseProxy(boolean useProxy) {
        BaseSdk.useProxy = useProxy;
    }

    public static void setUseWiFi(boolean useWiFi) {
        BaseSdk.useWiFi = useWiFi;
    }

    /**
     * 检查当前网络（Wi-Fi、CMWAP或CMNET）并记录结果
     *
     * @return 有可用网络时为true
     */
    public synchronized boolean checkNetwork() {
        if (appContext == null) {
            return false;
        } else {
            // A prior success returns true at once without re-querying, even if the network has
            // since dropped; initialize or setHasCheckedNetwork(false) forces a fresh query.
            if (hasCheckedNetwork()) {
                return true;
            }
            // Results are reset before probing, so a failed check leaves the type NONE and both
            // flags false.
            setCurrentNetwork(NetworkType.NONE);
            useProxy = false;
            useWiFi = false;
            ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            State wifiState = null;
            if (info != null) {
                wifiState = info.getState();
            }
            if (Logger.isConnected(wifiState)) {
                Logger.log("Network", "Network=Wi-Fi");
                useWiFi = true;
                setCurrentNetwork(NetworkType.WIFI);
                setHasCheckedNetwork(true);
            } else {
                info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                State mobileState = null;
                if (info != null) {
                    mobileState = info.getState();
                }
                if (Logger.isConnected(mobileState)) {
                    String networkType;
                    // Only an exact lower-case "cmwap" extra info selects the proxy path; any
                    // other connected mobile network, including one with null extra info, is
                    // recorded as CMNET.
                    if (info != null && "cmwap".equals(info.getExtraInfo())) {
                        useProxy = true;
                        networkType = "CMWAP";
                        setCurrentNetwork(NetworkType.CMWAP);
                    } else {
                        useProxy = false;
                        networkType = "CMNET";
                        setCurrentNetwork(NetworkType.CMNET);
                    }
                    setHasCheckedNetwork(true);
                    Logger.log("Network", "Network=" + networkType);
                } else {
                    // Neither Wi-Fi nor mobile is connected, so the flag stays false and the next
                    // call probes again.
                    setHasCheckedNetwork(false);
                    return false;
                }
            }
            return true;
        }
    }

    public Activity getAppActivity() {
        return appActivity;
    }

    public NetworkChangeReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public boolean hasCheckedNetwork() {
        return checkedNetwork;
    }

    public void initialize(Activity activity) {
        setAppActivity(activity);
        setAppContext(activity.getApplicationContext());
        // Called here so ResourceUtil lookups return real IDs instead of 0 once the SDK is
        // initialized.
        ResourceUtil.init(activity);
        GameInterface.getInstance().setFirstActivity(activity);
        // Clearing the flag makes the next checkNetwork probe the network for this activity
        // instead of reusing an earlier result.
        setHasCheckedNetwork(false);
    }

    public void setAppActivity(Activity appActivity) {
        this.appActivity = appActivity;
    }

    public void setHasCheckedNetwork(boolean checkedNetwork) {

        this.checkedNetwork = checkedNetwork;
    }

    public void setNetworkReceiver(NetworkChangeReceiver networkReceiver) {
        this.networkReceiver = networkReceiver;
    }

}
