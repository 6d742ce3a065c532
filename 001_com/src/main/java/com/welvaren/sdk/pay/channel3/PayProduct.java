package com.welvaren.sdk.pay.channel3;

/**
 * One product of a Thai pay channel as the pay config lists it: its sku, the asset image of its
 * row, its description ("35THB——100Gems"), its price text ("35THB") and the amount it pays.
 */
public class PayProduct {
	public String sku;
	public String image;
	public String description;
	public String price;
	public String amount;

	public PayProduct(String sku, String image, String description, String price, String amount) {
		this.sku = sku;
		this.image = image;
		this.description = description;
		this.price = price;
		this.amount = amount;
	}
}
