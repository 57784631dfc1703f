// Stand-in for the store billing SDK: the listener that receives the store's answers.
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener {

	void onItemInformationListReceived(int transactionId, int status, ArrayList<ItemInformation> list);

	void onPurchaseItemInitialized(int transactionId, int status, PurchaseTicket ticket);

	void onPurchaseItemFinished(int transactionId, int status, PurchasedItemInformation info);

	void onPurchasedItemInformationListReceived(int transactionId, int status,
			ArrayList<PurchasedItemInformation> list);
}
