/*
 * Tests SamsungiapActivity, which sits between the Plasma store API and Unity, by reading the log.
 * Messages for Unity appear under the tag Unity, store calls under Plasma, and the class's own
 * warnings under SamsungiapActivity. setUp clears the singleton and gives UnityPlayer a fresh
 * activity, so each test starts uninitialised. The paid-answer test calls the listener methods
 * directly.
 */
package com.elmelix.samsungiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SamsungiapActivityTest {

	/**
	 * An item group that the store library in these tests knows; no-such-group is one it does not
	 * know.
	 */
	static final String GROUP = "100000100001";

	SamsungiapActivity iap;

	@Before
	public void setUp() {
		// Resets the singleton so instance() builds a new object for each test.
		SamsungiapActivity.m_Instance = null;
		// UnityPlayer.currentActivity is set before instance() creates the object.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		iap = SamsungiapActivity.instance();
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static String lastToUnity() {
		List<String> messages = logged("Unity");
		return messages.get(messages.size() - 1);
	}

	/**
	 * The top-level keys item0, item1 and so on hold each item as a JSON string, so it is parsed a
	 * second time.
	 */
	static JSONObject item(String json, int i) throws Exception {
		return new JSONObject(new JSONObject(json).getString("item" + i));
	}

	@Test
	public void initIapConnectsOnceAndCallsBeforeItReachNoStore() {
		iap.requestProductInformation(3);
		iap.purchaseProduct("gems_100");
		iap.requestPurchasedItems(3);
		iap.showProgressDialog(true);
		assertTrue(logged("Unity").isEmpty());
		assertTrue(logged("Plasma").isEmpty());
		// Each of the four calls made before initIAP logs the warning and sends nothing to Unity
		// or to the store.
		assertEquals(4, Collections.frequency(logged("SamsungiapActivity"), "plasmaIAP not initialised!"));

		iap.initIAP(GROUP, 1, true);
		// A second initIAP only logs already initialised; the first group stays, so the product
		// request below succeeds.
		iap.initIAP("no-such-group", 0, true);
		assertTrue(logged("SamsungiapActivity").contains("plasmaIAP already initialised!"));
		iap.requestProductInformation(1);
		assertTrue(lastToUnity().startsWith("IAPSamsungManager.retrieveItemInfoSuccess: "));
	}

	@Test
	public void productListBecomesJsonWithNormalisedPrices() throws Exception {
		iap.initIAP(GROUP, 1, false);
		iap.requestProductInformation(2);
		String prefix = "IAPSamsungManager.retrieveItemInfoSuccess: ";
		String json = lastToUnity().substring(prefix.length());
		// Two products give an object with two keys.
		assertEquals(2, new JSONObject(json).length());
		JSONObject first = item(json, 0);
		assertEquals("gems_100", first.getString("itemId"));
		assertEquals("100 Gems", first.getString("itemName"));
		assertEquals("A small bag of gems", first.getString("itemDesc"));
		assertEquals("¥6.00", first.getString("itemPrice"));
		assertEquals("£4.99", item(json, 1).getString("itemPrice"));
	}

	@Test
	public void productListFailureCarriesTransactionAndCode() {
		iap.initIAP("no-such-group", 1, false);
		iap.requestPurchasedItems(1);
		iap.requestProductInformation(5);
		// Transaction ids count requests in call order from 0: requestPurchasedItems took 0, so
		// the product request is 1; its argument 5 is not the id.
		assertEquals("IAPSamsungManager.retrieveItemInfoFailure: transaction id: 1  status code: "
				+ Plasma.STATUS_CODE_ITEMGROUPIDNOTFOUND + " - STATUS_CODE_ITEMGROUPIDNOTFOUND", lastToUnity());
	}

	@Test
	public void unpaidPurchaseAndUnknownItemReachPurchaseFailure() {
		iap.initIAP(GROUP, 1, false);
		iap.purchaseProduct("gems_500");
		// Failure texts read transaction id, two spaces, status code, then the code's constant
		// name.
		assertEquals("IAPSamsungManager.purchasedItemFailure: transaction id: 0  status code: "
				+ Plasma.STATUS_CODE_BILLINGFAILED + " - STATUS_CODE_BILLINGFAILED", lastToUnity());
		iap.purchaseProduct("no_such_item");
		assertEquals("IAPSamsungManager.purchasedItemFailure: transaction id: 1  status code: "
				+ Plasma.STATUS_CODE_ITEMIDNOTFOUND + " - STATUS_CODE_ITEMIDNOTFOUND", lastToUnity());
		// Exactly one Unity message for each purchase attempt.
		assertEquals(2, logged("Unity").size());
	}

	@Test
	public void purchasedListIsEmptyWhenNothingWasPaid() {
		iap.initIAP(GROUP, 1, false);
		iap.requestPurchasedItems(10);
		// When nothing is paid, the result is an empty JSON object.
		assertEquals("IAPSamsungManager.retrievePurchasedItemInfoSuccess: {}", lastToUnity());
	}

	// The store stand-in never pays: these answers stand for a store that did.
	@Test
	public void paidAnswersReachSuccessMessages() throws Exception {
		iap.initIAP(GROUP, 1, false);
		PurchasedItemInformation paid = new PurchasedItemInformation("no_ads", "No Ads", "Removes the adverts", "＄2.99");
		// Called directly, as the store would on a successful purchase; only the item id is sent
		// on.
		iap.onPurchaseItemFinished(7, Plasma.STATUS_CODE_SUCCESS, paid);
		assertEquals("IAPSamsungManager.purchasedItemSuccess: no_ads", lastToUnity());

		iap.onPurchasedItemInformationListReceived(8, Plasma.STATUS_CODE_SUCCESS, new ArrayList<PurchasedItemInformation>(Arrays.asList(paid)));
		String prefix = "IAPSamsungManager.retrievePurchasedItemInfoSuccess: ";
		JSONObject first = item(lastToUnity().substring(prefix.length()), 0);
		assertEquals("no_ads", first.getString("itemId"));
		assertEquals("Removes the adverts", first.getString("itemDesc"));
		// The full-width dollar sign in ＄2.99 comes out as an ASCII $.
		assertEquals("$2.99", first.getString("itemPrice"));

		// A failure status with a null list still yields the failure text with transaction id 9.
		iap.onPurchasedItemInformationListReceived(9, Plasma.STATUS_CODE_NETWORKERROR, null);
		assertEquals("IAPSamsungManager.retrievePurchasedItemInfoFailure: transaction id: 9  status code: "
				+ Plasma.STATUS_CODE_NETWORKERROR + " - STATUS_CODE_NETWORKERROR", lastToUnity());
	}

	@Test
	public void showProgressDialogReachesTheStore() {
		iap.initIAP(GROUP, 1, false);
		iap.showProgressDialog(true);
		List<String> plasma = logged("Plasma");
		// After initIAP, the dialog call reaches the store and is logged as its last Plasma
		// message.
		assertEquals("progress dialog shown", plasma.get(plasma.size() - 1));
	}
}
