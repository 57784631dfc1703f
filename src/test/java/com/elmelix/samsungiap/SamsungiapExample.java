package com.elmelix.samsungiap;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: hosts the plugin in an activity, makes the calls a game's store screen makes,
 * and prints what the plugin sends back to Unity. Run: mvn test -Dtest=SamsungiapExample
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungiapExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SamsungiapActivity iap = SamsungiapActivity.instance();
		iap.initIAP(System.getProperty("group", "100000100001"), 1, true);
		iap.requestProductInformation(10);
		iap.purchaseProduct(System.getProperty("item", "gems_100"));
		iap.requestPurchasedItems(10);
		iap.showProgressDialog(true);
	}
}
