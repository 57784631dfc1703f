/*
 * Static shortcuts over android.util.Log and Toast, plus a check that a network state is
 * CONNECTED.
 */
package cn.telvebex.sdk.xml;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示工具
 */
public class Logger {

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    // error为true时按错误级别记录
    public static void log(String tag, String msg, boolean error) {
        if (error) {
            // String.valueOf logs a null message as the text null instead of passing null to Log.
            Log.e(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static boolean isConnected(NetworkInfo.State state) {
        // Only CONNECTED counts; CONNECTING and every other state give false.
        return state == NetworkInfo.State.CONNECTED;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
