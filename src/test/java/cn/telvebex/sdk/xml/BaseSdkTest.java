/*
 * Checks BaseSdk's network detection, ResourceUtil's lookups by name and DesUtil's DES helpers on
 * Robolectric. Each network case registers Wi-Fi and mobile NetworkInfo objects with the shadow
 * ConnectivityManager and initializes a fresh BaseSdk. It then reduces the outcome to one string
 * made of checkNetwork's result, the current network type and the proxy flag.
 */
package cn.telvebex.sdk.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkTest {

	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static NetworkInfo network(int type, boolean connected, String extra) {
		// Subtype is 0 and available is true; the state and the detailed state both follow
		// connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The extra info carries the access point name, cmwap or cmnet here.
		shadowOf(info).setExtraInfo(extra);
		return info;
	}

	String checkNetwork(NetworkInfo wifi, NetworkInfo mobile) {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE));
		// Clears the networks left by the previous case first.
		connectivity.clearAllNetworks();
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		BaseSdk sdk = new BaseSdk(activity);
		sdk.initialize(activity);
		// getCurrentNetwork and isUseProxy are static, so each case reads what the latest
		// initialize and checkNetwork left.
		return sdk.checkNetwork() + " " + BaseSdk.getCurrentNetwork() + " proxy=" + BaseSdk.isUseProxy();
	}

	@Test
	public void checkNetworkTellsWifiCmwapCmnetAndNone() {
		int mobile = ConnectivityManager.TYPE_MOBILE;
		// Connected Wi-Fi wins over connected cmwap mobile, and then no proxy is used.
		assertEquals("true WIFI proxy=false", checkNetwork(network(ConnectivityManager.TYPE_WIFI, true, null), network(mobile, true, "cmwap")));
		// Only the cmwap mobile case turns the proxy flag on.
		assertEquals("true CMWAP proxy=true", checkNetwork(null, network(mobile, true, "cmwap")));
		assertEquals("true CMNET proxy=false", checkNetwork(null, network(mobile, true, "cmnet")));
		// With both networks down, the result is false and NONE.
		assertEquals("false NONE proxy=false", checkNetwork(network(ConnectivityManager.TYPE_WIFI, false, null), network(mobile, false, "cmwap")));
	}

	@Test
	public void resourcesByNameAfterInitialize() {
		new BaseSdk(activity).initialize(activity);
		assertNotEquals(0, ResourceUtil.getStringId("gc_billing_ok"));
		assertEquals("Payment failed", ResourceUtil.getStringOrEmpty("gc_billing_fail"));
		assertEquals("Payment succeeded", ResourceUtil.getStringOrPlaceholder("gc_billing_ok"));
	}

	@Test
	public void resourceFallBacksForMissingNames() {
		// After destroy and before any initialize, ids are 0 and getStringOrEmpty gives the
		// !!name!! placeholder rather than an empty string.
		ResourceUtil.destroy();
		assertEquals(0, ResourceUtil.getStringId("gc_billing_ok"));
		assertEquals("!!gc_billing_ok!!", ResourceUtil.getStringOrEmpty("gc_billing_ok"));
		new BaseSdk(activity).initialize(activity);
		// After initialize, a missing name gives an empty string from getStringOrEmpty but
		// !!name!! from getStringOrPlaceholder.
		assertEquals("", ResourceUtil.getStringOrEmpty("no_such_string"));
		assertEquals("!!no_such_string!!", ResourceUtil.getStringOrPlaceholder("no_such_string"));
		assertEquals("!!no_such_plural!!", ResourceUtil.getPluralString("no_such_plural", 2));
		assertEquals(0, ResourceUtil.getViewId("no_such_view"));
		assertNull(ResourceUtil.getDrawable("no_such_drawable"));
	}

	@Test
	public void desRoundTrips() throws Exception {
		String hex = DesUtil.encryptToHex("Star Miner");
		assertEquals("Star Miner", new String(DesUtil.decryptFromHex(hex)));
		byte[] data = DesUtil.getBytes("计费 code", "UTF-8");
		// UTF-8 text with Chinese characters survives ECB encryption, hex encoding and decryption.
		assertEquals("计费 code", DesUtil.decryptEcbToString(DesUtil.hexToBytes(DesUtil.encryptEcbToHex(data))));
		// encryptStringEcb with a key string matches a DesCipher built from the same key.
		assertArrayEquals(DesUtil.encryptStringEcb("计费 code", "DESKEY02"), new DesCipher("DESKEY02").encrypt(data));
		// Hex of bytes that were never encrypted decrypts to null instead of throwing.
		assertNull(DesUtil.decryptFromHex(DesUtil.bytesToHex("not DES".getBytes())));
	}
}
