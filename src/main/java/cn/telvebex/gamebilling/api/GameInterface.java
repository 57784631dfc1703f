/*
 * Keeps billing state shared across the game: one eagerly created instance holding the first
 * Activity, a static map from charge key to charge code that is read and written under the class
 * lock, and a lookup of the device's ANDROID_ID through the context that BaseSdk holds.
 */
package cn.telvebex.gamebilling.api;

import android.app.Activity;
import android.provider.Settings;

import java.util.HashMap;

import cn.telvebex.sdk.xml.BaseSdk;

public class GameInterface {

    private static final GameInterface instance = new GameInterface();

    // 按计费键保存的计费代码
    private static final HashMap<String, String> chargeCodes = new HashMap<String, String>();

    private Activity firstActivity;

    public static GameInterface getInstance() {
        return instance;
    }

    public void setFirstActivity(Activity activity) {
        firstActivity = activity;
    }

    /**
     * 设备的 ANDROID_ID；所有调用方都传 false，该参数不起作用
     */
    public static String getDeviceId(boolean flag) {
        return Settings.Secure.getString(BaseSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized void setChargeCode(String key, String code) {
        // A later code for the same key replaces the earlier one.
        chargeCodes.put(key, code);
    }

    public static synchronized String getChargeCode(String key) {
        return chargeCodes.get(key);
    }
}
