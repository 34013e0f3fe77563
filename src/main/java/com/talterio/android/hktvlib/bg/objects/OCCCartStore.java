/*
 * Describes one store group in a cart: branding, subtotal, delivery-fee messages and its product
 * lines. The products list starts empty rather than null.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCCartStore {
	/**
	 * These flags are set to false explicitly, which matches the primitive default.
	 */
	public boolean hasNeedMerchantDelivery = false;
	public boolean hasDeliveryFeeHomeMacau = false;
	public boolean isHKTVBatch = false;

	public String title;
	public String logoBannerUrl;
	public String logoLogoUrl;
	public String storeName;
	public String storeCode;
	public String storeRemark;
	public double subtotalValue;
	public String subtotalCurrency;
	public String subtotalPriceType;
	public String subtotalValueFormatted;

	/**
	 * Only the household and pickup messages have an icon type, while the Home/Macau and bell
	 * messages are plain strings.
	 */
	public String deliveryFeeMessageHousehold;
	public OCCCartStoreDeliveryInfoIconType deliveryFeeMessageTypeHousehold;
	public String deliveryFeeMessageHomeMacau;
	public String deliveryFeeMessagePickup;
	public OCCCartStoreDeliveryInfoIconType deliveryFeeMessageTypePickup;
	public String deliveryFeeMessageBell;

	/**
	 * A field separate from hasNeedMerchantDelivery, so the two can hold different values.
	 */
	public boolean needMerchantDelivery;
	public boolean isMainlandMerchantDelivery = false;

	public List<OCCCartStoreProduct> products = new ArrayList<OCCCartStoreProduct>();

	public OCCCartStore() {
	}
}
