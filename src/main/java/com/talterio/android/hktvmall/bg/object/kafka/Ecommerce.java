/*
 * Holds purchase totals for an event record: transaction id, tax, shipping, revenue, and counts of
 * distinct items and of total quantity. Fields are write-only from Java and reach JSON through
 * Gson under their snake_case names.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Ecommerce{
	@Expose
	@SerializedName("transaction_id")
	private String transactionId;

	@Expose
	@SerializedName("tax_value")
	private double taxValue;

	@Expose
	@SerializedName("unique_items")
	private int uniqueItems;

	@Expose
	@SerializedName("shipping_value")
	private double shippingValue;

	@Expose
	@SerializedName("total_item_quantity")
	private int totalItemQuantity;

	@Expose
	@SerializedName("purchase_revenue")
	private double purchaseRevenue;

	public void setTransactionId(String transactionId){
		this.transactionId = transactionId;
	}

	public void setTaxValue(double taxValue){
		this.taxValue = taxValue;
	}

	public void setUniqueItems(int uniqueItems){
		this.uniqueItems = uniqueItems;
	}

	public void setShippingValue(double shippingValue){
		this.shippingValue = shippingValue;
	}

	public void setTotalItemQuantity(int totalItemQuantity){
		this.totalItemQuantity = totalItemQuantity;
	}

	public void setPurchaseRevenue(double purchaseRevenue){
		this.purchaseRevenue = purchaseRevenue;
	}
}
