/*
 * Connects the Plasma in-app billing library to a Unity game. A lazily created singleton holds one
 * Plasma object, posts item-list and purchase requests to it on the UI thread, and gets results
 * back as PlasmaListener callbacks. Each callback turns the status and data into plain text or a
 * JSON string and passes it to a fixed Unity object through UnityPlayer.UnitySendMessage, choosing
 * a success or a failure method name. initIAP must succeed before the request methods and
 * showProgressDialog do anything; until then they only log. The host activity is read by
 * reflection from UnityPlayer's currentActivity field, with a static field as the fallback.
 */
package com.elmelix.samsungiap;

import android.app.Activity;
import android.util.Log;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SamsungiapActivity implements PlasmaListener {
	
	/**
	 * Public so callers can supply an activity; this class never assigns it, and it is used only
	 * when the reflected field is missing or reading it throws.
	 */
	public static Activity m_CurrentActivity = null;
	
	/**
	 * Filled by instance() through reflection; if lookup fails they stay null and
	 * getCurrentActivity falls back to m_CurrentActivity.
	 */
	private static Class<?> m_ClassUnityPlayer;
	private static Field m_CurrentActivityFieldUnityPlayer;
	
	private Plasma plasma = null; // Declare a global Plasma object for In-App Billing interaction

	/**
	 * Created on the first instance() call and returned by every later one.
	 */
	public static SamsungiapActivity m_Instance = null;

	/**
	 * Each request posts transactionID++, so ids run 0, 1, 2… in the order the UI-thread runnables
	 * execute, shared across request kinds.
	 */
	private int transactionID = 0;
	
	/**
	 * Set only at the end of initIAP and never cleared; every request method checks it.
	 */
	private boolean bIAPActive = false;
	
	/**
	 * Defaults to true, so messages logged before initIAP, including the "already initialised"
	 * one, still appear.
	 */
	private boolean bVerbose = true;

	/**
	 * Builds "<code> - <constant name>" for each listed Plasma status; any other code yields
	 * "Unknown error code" without the number.
	 */
	private String GetCodeText(int code) {
		
		switch (code)
		{
		case Plasma.STATUS_CODE_BILLINGFAILED:
			return "" + Plasma.STATUS_CODE_BILLINGFAILED + " - STATUS_CODE_BILLINGFAILED";
		case Plasma.STATUS_CODE_CANCEL:
			return "" + Plasma.STATUS_CODE_CANCEL + " - STATUS_CODE_CANCEL";
		case Plasma.STATUS_CODE_INVALIDACCOUNT:
			return "" + Plasma.STATUS_CODE_INVALIDACCOUNT + " - STATUS_CODE_INVALIDACCOUNT";
		case Plasma.STATUS_CODE_INVALIDCREDITCARD:
			return "" + Plasma.STATUS_CODE_INVALIDCREDITCARD + " - STATUS_CODE_INVALIDCREDITCARD";
		case Plasma.STATUS_CODE_ITEMGROUPIDNOTFOUND:
			return "" + Plasma.STATUS_CODE_ITEMGROUPIDNOTFOUND + " - STATUS_CODE_ITEMGROUPIDNOTFOUND";
		case Plasma.STATUS_CODE_ITEMIDNOTFOUND:
			return "" + Plasma.STATUS_CODE_ITEMIDNOTFOUND + " - STATUS_CODE_ITEMIDNOTFOUND";
		case Plasma.STATUS_CODE_NETWORKERROR:
			return "" + Plasma.STATUS_CODE_NETWORKERROR + " - STATUS_CODE_NETWORKERROR";
		case Plasma.STATUS_CODE_PAYMENTIDNOTFOUND:
			return "" + Plasma.STATUS_CODE_PAYMENTIDNOTFOUND + " - STATUS_CODE_PAYMENTIDNOTFOUND";
		case Plasma.STATUS_CODE_PAYMENTMETHODNOTFOUND:
			return "" + Plasma.STATUS_CODE_PAYMENTMETHODNOTFOUND + " - STATUS_CODE_PAYMENTMETHODNOTFOUND";
		case Plasma.STATUS_CODE_PROCESSERROR:
			return "" + Plasma.STATUS_CODE_PROCESSERROR + " - STATUS_CODE_PROCESSERROR";
		case Plasma.STATUS_CODE_SERVICEUNAVAILABLE:
			return "" + Plasma.STATUS_CODE_SERVICEUNAVAILABLE + " - STATUS_CODE_SERVICEUNAVAILABLE";
		case Plasma.STATUS_CODE_SUCCESS:
			return "" + Plasma.STATUS_CODE_SUCCESS + " - STATUS_CODE_SUCCESS";
		case Plasma.STATUS_CODE_WRONGPARAM:
			return "" + Plasma.STATUS_CODE_WRONGPARAM + " - STATUS_CODE_WRONGPARAM";
			
		}
		
		return "Unknown error code";
	}

	/**
	 * The field is static, so the class object passed to get is ignored. A null stored in the
	 * Unity field is returned as is; only a missing field or a thrown exception leads to
	 * m_CurrentActivity, which may itself be null.
	 */
	private Activity getCurrentActivity() {
		if (m_CurrentActivityFieldUnityPlayer != null) {
			try {
				return (Activity)m_CurrentActivityFieldUnityPlayer.get(m_ClassUnityPlayer);
			} catch(Exception e) {
				if (bVerbose)
					Log.d("SamsungiapActivity", "plasmaIAP no activity!");
			}
		}
		
		return m_CurrentActivity;
	}
	
	/**
	 * Reflection failures are only logged; the instance is created anyway and works with the
	 * fallback activity.
	 */
	public static SamsungiapActivity instance() {		
		if (m_Instance == null) {
			try {
				m_ClassUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
				m_CurrentActivityFieldUnityPlayer = m_ClassUnityPlayer.getField("currentActivity");
			} catch (NoSuchFieldException e) {
				Log.d("SamsungiapActivity", "No field found for unity player!");
			} catch (ClassNotFoundException e) {
				Log.d("SamsungiapActivity", "Unity player class not found!");
			} catch (Exception e) {
				Log.d("SamsungiapActivity", "Generic exception on instance setup!");
			}
			
			m_Instance = new SamsungiapActivity();
		}
		
		return m_Instance;
	}
	
	public void initIAP(String androidVersionItemGroupID, int productionFlag, boolean verbose) {
		
		// A repeat call returns here and ignores all new arguments, including verbose.
		if (bIAPActive) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP already initialised!");
			return;
		}
		
		bVerbose = verbose;
		
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP initIAP: " + androidVersionItemGroupID);
		
		// Uses whatever activity getCurrentActivity returns at this moment.
		plasma = new Plasma(androidVersionItemGroupID, getCurrentActivity()); // Create the Plasma object with item group id and the activity from which it is called. 
		plasma.setPlasmaListener(this); // Set the listener to receive the responses.
		plasma.setDeveloperFlag(productionFlag);
		// The progress dialog starts off; showProgressDialog can turn it on later.
		plasma.setShowProgressDialog(false);
		
		// Set last, so if any setup call throws, the bridge stays uninitialised and requests are
		// refused.
		bIAPActive = true;
		
	}
	
	@Override
	public void onItemInformationListReceived(int transactionId, int status, ArrayList<ItemInformation> list) {
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived with status code: " + GetCodeText(status));

		if (status == Plasma.STATUS_CODE_SUCCESS) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived success - list size: " + list.size());

			Map<String, String> itemsMap = new HashMap<String, String>(list.size());
			for (int i = 0; i < list.size(); i++) {
				ItemInformation info = list.get(i);
				String itemId = info.getItemId();
		        String itemName = info.getItemName();
		        String itemDesc = info.getItemDescription();
		        String itemPrice = info.getItemPriceString();
		        // Variant currency glyphs in the price text are rewritten to the plain pound,
		        // dollar and yen signs before logging and sending.
		        itemPrice = itemPrice.replace("￡", "£");
		        itemPrice = itemPrice.replace("＄", "$");
		        itemPrice = itemPrice.replace("￥", "¥");
		        itemPrice = itemPrice.replace("₠", "$");
		        itemPrice = itemPrice.replace("₤", "£");
		        itemPrice = itemPrice.replace("€", "€"); 
		        
		        if (bVerbose)
		        	Log.d("SamsungiapActivity", "itemInfo - ID:" + itemId + " Name:" + itemName + " Desc:" + itemDesc + " Price:" +itemPrice);
				
		        Map<String, String> itemDataMap = new HashMap<String, String>(4);
		        itemDataMap.put( "itemId" , itemId);
		        itemDataMap.put( "itemName" , itemName);
		        itemDataMap.put( "itemDesc" , itemDesc);
		        itemDataMap.put( "itemPrice" , itemPrice);

			    JSONObject json = new JSONObject(itemDataMap);
			    
			    // HashMap keeps no order, so the index in the key is the only way to recover list
			    // order.
			    itemsMap.put("item" + i, json.toString());
			}
			
		    JSONObject json = new JSONObject(itemsMap);

			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrieveItemInfoSuccess", json.toString());
		} else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived failure");
			
			// Failure text carries the transaction id and the decoded status so the game can match
			// it to its request.
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrieveItemInfoFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(status));
		}
	}
	
	@Override
	public void onPurchaseItemFinished(int transactionId, int status, PurchasedItemInformation info) {
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished with status code: " + GetCodeText(status));
		
		if (status == Plasma.STATUS_CODE_SUCCESS) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished success");
			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemSuccess", info.getItemId());
		} else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished failure");
			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(status));
		}
		
	}

	@Override
	public void onPurchaseItemInitialized(int transactionId, int status, PurchaseTicket tick) {
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized with status code: " + GetCodeText(status));
		
		if (status == Plasma.STATUS_CODE_SUCCESS) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized success");
		} else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized failure");
			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(status));
		}
	}

	@Override
	public void onPurchasedItemInformationListReceived(int transactionId, int status, ArrayList<PurchasedItemInformation> list) {
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchasedItemInformationListReceived with status code: " + GetCodeText(status));

		if (status == Plasma.STATUS_CODE_SUCCESS) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchasedItemInformationListReceived success - list size: " + list.size());

			Map<String, String> itemsMap = new HashMap<String, String>(list.size());
			for (int i = 0; i < list.size(); i++) {
				PurchasedItemInformation info = list.get(i);
				String itemId = info.getItemId();
		        String itemName = info.getItemName();
		        String itemDesc = info.getItemDescription();
		        String itemPrice = info.getItemPriceString();
		        itemPrice = itemPrice.replace("￡", "£");
		        itemPrice = itemPrice.replace("＄", "$");
		        itemPrice = itemPrice.replace("￥", "¥");
		        itemPrice = itemPrice.replace("₠", "$");
		        itemPrice = itemPrice.replace("₤", "£");
		        itemPrice = itemPrice.replace("€", "€"); 
		        
				if (bVerbose)
					Log.d("SamsungiapActivity", "purchasedItemInfo - ID:" + itemId + " Name:" + itemName + " Desc:" + itemDesc + " Price:" +itemPrice);
				
		        Map<String, String> itemDataMap = new HashMap<String, String>(4);
		        itemDataMap.put( "itemId" , itemId);
		        itemDataMap.put( "itemName" , itemName);
		        itemDataMap.put( "itemDesc" , itemDesc);
		        itemDataMap.put( "itemPrice" , itemPrice);

			    JSONObject json = new JSONObject(itemDataMap);
			    
			    itemsMap.put("item" + i, json.toString());
			}
			
		    JSONObject json = new JSONObject(itemsMap);

			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrievePurchasedItemInfoSuccess", json.toString());
		} else {
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrievePurchasedItemInfoFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(status));
		}
	}

	
	/**
	 * Without initialisation, the request is dropped with only an optional log, and Unity gets no
	 * callback. The result arrives later through onPurchaseItemInitialized and
	 * onPurchaseItemFinished.
	 */
	public void purchaseProduct(final String productID) {
		
		if (!bIAPActive) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP purchaseProduct: " + productID);
			
			// getCurrentActivity must return a non-null activity here, or this call throws before
			// anything is posted.
			getCurrentActivity().runOnUiThread(
					new Runnable() {
						public void run() {
							// The id sent is the value before the increment.
							plasma.requestPurchaseItem(transactionID++, productID); // Issue a purchase request for the given product
						}
					}
	    		);
		}
		
	}
	
	/**
	 * Posts the item list request on the UI thread; count is passed through unchanged, and the
	 * answer arrives in onItemInformationListReceived.
	 */
	public void requestProductInformation(final int count) {
		
		if (!bIAPActive) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
			else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP requestProductInformation");
			
			getCurrentActivity().runOnUiThread(
					new Runnable() {
						public void run() {
							plasma.requestItemInformationList(transactionID++, 1, count);
						}
					}
	    		);
		}
		
	}

	/**
	 * Same pattern as requestProductInformation, answered through
	 * onPurchasedItemInformationListReceived.
	 */
	public void requestPurchasedItems(final int count) {
		
		if (!bIAPActive) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP requestPurchasedItems");
	
			getCurrentActivity().runOnUiThread(
					new Runnable() {
						public void run() {
							plasma.requestPurchasedItemInformationList(transactionID++, 1, count);
						}
					}
	    		);
		}
		
	}
	
	public void showProgressDialog(boolean show) {
		if (!bIAPActive) {
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else {
			// Applied directly on the calling thread, not posted to the UI thread like the
			// requests.
			plasma.setShowProgressDialog(show);
		}		
	}
}
