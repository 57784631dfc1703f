// Stand-in for the store billing SDK: an item the user has paid for.
package com.samsungapps.plasma;

public class PurchasedItemInformation extends ItemInformation {

	public PurchasedItemInformation(String itemId, String itemName, String itemDescription, String itemPriceString) {
		super(itemId, itemName, itemDescription, itemPriceString);
	}
}
