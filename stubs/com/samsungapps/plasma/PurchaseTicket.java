// Stand-in for the store billing SDK: the ticket of a purchase that has started.
package com.samsungapps.plasma;

public class PurchaseTicket {
}
