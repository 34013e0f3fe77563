package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a whole cart in public fields: totals, limit and free-delivery thresholds, price and fee
 * breakdowns, per-store product groups, and lists of products that were updated, out of stock, off
 * shelf or in closed stores. Most list fields start as empty ArrayLists, so they are non-null
 * unless reassigned. bundlePromotions, merchantDeliveryFeeBreakdownList and
 * overseasDeliveryInfoList start null.
 */
public class OCCCart {
	public int totalQuantity;
	public String totalCurrency;
	public String totalPriceType;
	public double totalValue;
	public String totalValueFormatted;
	public String totalPriceWithoutDiscount;
	public List<BundlePromoProductsInCart> bundlePromotions;

	/**
	 * Each threshold is a reached flag with its value and the amount remaining. All three fields
	 * are kept separately, and none is computed from the others.
	 */
	public boolean maxPriceReached;
	public double maxPriceValue;
	public double maxPriceRemaining;

	public boolean freeDeliveryHidden;
	public boolean freeDeliveryReached;
	public double freeDeliveryValue;
	public double freeDeliveryRemaining;

	public boolean allExpress;
	public boolean isHKHomeAddress;

	public String thresholdPromotionPrices;
	public String thresholdPromotionDetails;

	public OCCCartPrice cartTotal;
	public OCCCartPrice productSubtotal;
	public OCCCartDeliverFee hktvDeliveryFee;
	public List<OCCCartDeliverFee> merchantDeliveryFeeBreakdownList;

	/**
	 * These lists are created at construction so callers can add to them or iterate them without a
	 * null check.
	 */
	public List<OCCCartQuantityUpdate> quantityUpdated = new ArrayList<OCCCartQuantityUpdate>();
	public List<OCCProduct> oosProducts = new ArrayList<OCCProduct>();
	public List<OCCProduct> offProducts = new ArrayList<OCCProduct>();
	public List<OCCProduct> closedStoreProducts = new ArrayList<OCCProduct>();
	public List<OCCAlertProduct> alertProducts = new ArrayList<OCCAlertProduct>();
	public List<OCCCartStore> stores = new ArrayList<OCCCartStore>();
	public List<OverseasDeliveryInfo> overseasDeliveryInfoList;
	public List<OCCFreeGift> gifts = new ArrayList<OCCFreeGift>();

	public List<ThresholdPromotionInCart> thresholdPromotions = new ArrayList<ThresholdPromotionInCart>();
	public List<ThresholdVoucherInCart> appliedVoucherList = new ArrayList<ThresholdVoucherInCart>();

	public OCCCart() {
	}

	@Override
	public String toString() {
		// Prints the totals, the threshold fields and some of the lists; bundles, gifts, fees and
		// price breakdowns are left out.
		return "OCCCart [totalQuantity=" + totalQuantity + ", totalCurrency=" + totalCurrency + ", totalPriceType="
				+ totalPriceType + ", totalValue=" + totalValue + ", totalValueFormatted=" + totalValueFormatted
				+ ", maxPriceReached=" + maxPriceReached + ", maxPriceValue=" + maxPriceValue + ", maxPriceRemaining="
				+ maxPriceRemaining + ", freeDeliveryReached=" + freeDeliveryReached + ", freeDeliveryValue="
				+ freeDeliveryValue + ", freeDeliveryRemaining=" + freeDeliveryRemaining + ", quantityUpdated="
				+ quantityUpdated + ", oosProducts=" + oosProducts + ", stores=" + stores + ", thresholdPromotions="
				+ appliedVoucherList + "]";
	}

}
