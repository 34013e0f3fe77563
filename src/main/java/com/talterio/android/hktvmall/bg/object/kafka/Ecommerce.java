package com.talterio.android.hktvmall.bg.object.kafka;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Ecommerce section of a KafkaObject payload, keyed by the snake_case aliases. The numeric fields
 * are primitives, so an unset value serializes as 0 rather than being absent.
 */
public class Ecommerce{
	@SerializationFlags
	@FieldAlias("transaction_id")
	private String transactionId;

	@SerializationFlags
	@FieldAlias("tax_value")
	private double taxValue;

	@SerializationFlags
	@FieldAlias("unique_items")
	private int uniqueItems;

	@SerializationFlags
	@FieldAlias("shipping_value")
	private double shippingValue;

	@SerializationFlags
	@FieldAlias("total_item_quantity")
	private int totalItemQuantity;

	@SerializationFlags
	@FieldAlias("purchase_revenue")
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
