package com.welvaren.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned (not yet consumed) purchases read by queryInventoryAsync, by sku.
 */
public class BillingInventory {
	Map<String, BillingPurchase> purchaseMap = new LinkedHashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase p) {
		purchaseMap.put(p.getSku(), p);
	}

	public List getPurchases() {
		return new ArrayList<BillingPurchase>(purchaseMap.values());
	}
}
