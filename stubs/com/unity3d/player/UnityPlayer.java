// Stand-in for Unity's engine class, which hosts the plugin: it holds the activity Unity runs in
// and logs each message sent back to a Unity object (tag "Unity") instead of delivering it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String text) {
		Log.i("Unity", object + "." + method + ": " + text);
	}
}
