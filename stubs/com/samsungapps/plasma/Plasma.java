// Stand-in for the store billing SDK's client. It reads an item group's catalogue from the text
// file <group id>.txt in the folder named by the system property "plasma.catalogues", one item a
// line: id|name|description|price. Nothing can be paid here: a purchase always ends unpaid.
package com.samsungapps.plasma;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class Plasma {

	public static final int STATUS_CODE_SUCCESS = 0;
	public static final int STATUS_CODE_CANCEL = 1;
	public static final int STATUS_CODE_NETWORKERROR = 2;
	public static final int STATUS_CODE_PROCESSERROR = 3;
	public static final int STATUS_CODE_SERVICEUNAVAILABLE = 4;
	public static final int STATUS_CODE_WRONGPARAM = 5;
	public static final int STATUS_CODE_ITEMGROUPIDNOTFOUND = 6;
	public static final int STATUS_CODE_ITEMIDNOTFOUND = 7;
	public static final int STATUS_CODE_PAYMENTIDNOTFOUND = 8;
	public static final int STATUS_CODE_PAYMENTMETHODNOTFOUND = 9;
	public static final int STATUS_CODE_INVALIDACCOUNT = 10;
	public static final int STATUS_CODE_INVALIDCREDITCARD = 11;
	public static final int STATUS_CODE_BILLINGFAILED = 12;

	private ArrayList<ItemInformation> catalogue; // null when the group has no catalogue
	private PlasmaListener listener;
	private int developerFlag;
	private boolean showProgressDialog;

	public Plasma(String itemGroupId, Activity activity) {
		try {
			catalogue = new ArrayList<ItemInformation>();
			File file = new File(System.getProperty("plasma.catalogues", "."), itemGroupId + ".txt");
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] fields = line.split("\\|", 4);
				if (fields.length == 4) {
					catalogue.add(new ItemInformation(fields[0], fields[1], fields[2], fields[3]));
				}
			}
		} catch (IOException e) {
			catalogue = null;
		}
	}

	public void setPlasmaListener(PlasmaListener listener) {
		this.listener = listener;
	}

	public void setDeveloperFlag(int flag) {
		// The flag is only stored and logged, whereas the real SDK uses it to pick a test mode for
		// purchases.
		developerFlag = flag;
		Log.d("Plasma", "developer flag " + developerFlag);
	}

	public void setShowProgressDialog(boolean show) {
		// Only stored and logged here, so no progress dialog is ever shown, unlike the real SDK.
		showProgressDialog = show;
		Log.d("Plasma", "progress dialog " + (showProgressDialog ? "shown" : "hidden"));
	}

	public void requestItemInformationList(int transactionId, int start, int end) {
		if (catalogue == null) {
			listener.onItemInformationListReceived(transactionId, STATUS_CODE_ITEMGROUPIDNOTFOUND, null);
			return;
		}
		ArrayList<ItemInformation> items = new ArrayList<ItemInformation>();
		for (int i = Math.max(start, 1); i <= Math.min(end, catalogue.size()); i++) {
			items.add(catalogue.get(i - 1));
		}
		listener.onItemInformationListReceived(transactionId, STATUS_CODE_SUCCESS, items);
	}

	public void requestPurchaseItem(int transactionId, String itemId) {
		boolean known = false;
		for (int i = 0; catalogue != null && i < catalogue.size(); i++) {
			known |= catalogue.get(i).getItemId().equals(itemId);
		}
		if (!known) {
			listener.onPurchaseItemInitialized(transactionId, STATUS_CODE_ITEMIDNOTFOUND, null);
			return;
		}
		listener.onPurchaseItemInitialized(transactionId, STATUS_CODE_SUCCESS, new PurchaseTicket());
		listener.onPurchaseItemFinished(transactionId, STATUS_CODE_BILLINGFAILED, null);
	}

	public void requestPurchasedItemInformationList(int transactionId, int start, int end) {
		// Ignores start and end and always answers with an empty list, unlike the real SDK, which
		// lists what the account has bought.
		listener.onPurchasedItemInformationListReceived(transactionId, STATUS_CODE_SUCCESS,
				new ArrayList<PurchasedItemInformation>());
	}
}
