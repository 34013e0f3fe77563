/*
 * Turns the JSON order response stored in a Bundle under "get-order-with-batches" into an
 * OrderWithBatches and reports it through a Callback. parseAll reads the stored response and
 * starts a fresh background thread running a Parser. That Parser builds the order field by field
 * in parseJSON, with parseDeliveryRemark and parseReplacementOrderInfo handling two sub-objects.
 * The finished order, or the exception raised along the way, is posted through a Handler created
 * with the outer parser, so the callback runs on that Handler's thread rather than on the worker.
 * Every Parser started by one outer instance shares that instance's lock and callback field.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchType;
import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderDeliveryRemark;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.objects.occ.PickUpQrCodeBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementOrderInfo;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses an order-detail response asynchronously; callers set a Callback and then call parseAll or
 * parseLast with a Bundle that holds the response.
 */
public class GetOrderWithBatchesParser extends HKTVParser {

	/**
	 * Read on the Handler's thread when a result is delivered, not when parsing starts, so a
	 * callback set after parseAll but before delivery still receives the result; while it is null,
	 * results are dropped.
	 */
	private Callback mCallback;

	/**
	 * Shared by every Parser started from this instance, so overlapping parseAll calls build their
	 * orders one at a time; only the field extraction in parseJSON runs under it.
	 */
	private Object mLock = new Object();

	/**
	 * A no-argument Handler binds to the Looper of the constructing thread and throws if that
	 * thread has none, so this parser must be built on a Looper thread such as the main thread,
	 * and both callback methods run there.
	 */
	private Handler mInternalHandler = new Handler();

	public GetOrderWithBatchesParser() {
		super();
	}

	@Override
	public boolean parseAll(Bundle bundle) {
		try {
			// Reads the latest response stored under this key; a missing key throws
			// BundleKeyNotFoundException before any thread is started.
			String response = getLastResponse(bundle, "get-order-with-batches");
			// Each call starts its own worker thread, so calling parseAll twice parses twice and
			// delivers two results, in whatever order the workers finish.
			new Thread(new Parser(response)).start();
		} catch (BundleKeyNotFoundException ignored) {
			// Returning false means no thread was started and no callback will follow for this
			// call.
			return false;
		}
		// True only means parsing has started; the outcome arrives later through the Callback.
		return true;
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		// Behaves exactly like parseAll, including starting a background thread.
		return parseAll(bundle);
	}

	/**
	 * One-shot worker for a single response; it keeps the parsed order or the exception in fields
	 * so the Runnable posted to the Handler can read them after the worker has moved on.
	 */
	private class Parser implements Runnable {

		private String mResponse;

		/**
		 * Set by run before the success Runnable is posted; that Runnable reads it on the
		 * Handler's thread.
		 */
		private OrderWithBatches mOrder;

		/**
		 * Set in run's catch block before the failure Runnable is posted, holding either the
		 * original error or a maintenance exception.
		 */
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}

		/**
		 * Fetches every top-level object and array first, then fills a new OrderWithBatches
		 * section by section. Keys read with opt methods tolerate absence, while get-style reads
		 * may throw. Any exception that escapes abandons the whole order and reaches run's failure
		 * path. Only a few sections catch their own errors: address type, batch type, receival
		 * information and replacement info.
		 */
		private OrderWithBatches parseJSON(String response) throws Exception {
			// Turning the text into JSON happens before taking the lock, so malformed text fails
			// without waiting on other parsers.
			IndiaJSONObject order_JSON = new IndiaJSONObject(response);

			synchronized (mLock) {
		        IndiaJSONObject address_JSON = order_JSON.getJSONObject("address");
				IndiaJSONObject payment_JSON = order_JSON.getJSONObject("payment");
				IndiaJSONObject netPrice_JSON = order_JSON.getJSONObject("netPrice");
				IndiaJSONObject mallDollarUsed_JSON = order_JSON.getJSONObject("mallDollarUsed");
				IndiaJSONObject deliveryFee_JSON = order_JSON.getJSONObject("deliveryFee");
				IndiaJSONObject totalPrice_JSON = order_JSON.getJSONObject("totalPrice");
				IndiaJSONObject marketingOffer_JSON = order_JSON.getJSONObject("marketingOffer");

				IndiaJSONArray deliveryBatches_JSON = order_JSON.getJSONArray("deliveryBatches");
				IndiaJSONArray promotions_JSON = order_JSON.getJSONArray("appliedPromotions");
				IndiaJSONArray vouchers_JSON = order_JSON.getJSONArray("voucher");
				IndiaJSONArray paidVouchers_JSON = order_JSON.getJSONArray("paidVoucher");
				IndiaJSONArray orderMerchantDeliveryFees_JSON = order_JSON.getJSONArray("merchantDeliveryFee");
				IndiaJSONArray bannerList = order_JSON.getJSONArray("banner");
				IndiaJSONArray orderOtherFeeRemarks_JSON = order_JSON.getJSONArray("otherFeeRemarks");
				IndiaJSONArray orderOverseasDeliveryRemarks_JSON = order_JSON.getJSONArray("overseasDeliveryRemarks");
				IndiaJSONObject hktvDeliveryFee_JSON = order_JSON.getJSONObject("hktvDeliveryFee");
				IndiaJSONArray deliveryPickupDetails_JSON = order_JSON.getJSONArray("deliveryPickupDetails");
				IndiaJSONObject orderDeliveryRemark_JSON = order_JSON.getJSONObject("deliveryRemark");
				IndiaJSONObject reAdd_JSON = order_JSON.getJSONObject("reAddButton");
				IndiaJSONObject lockerQrCode_JSON = order_JSON.getJSONObject("pickUpQrCodeBanner");

				OrderWithBatches order = new OrderWithBatches();

				// The transaction fields use optString, so a response without them still parses.
				order.transactionDescription = order_JSON.optString("transactionDescription");
				order.transactionStatus = order_JSON.optString("transactionStatus");
				order.transactionStatusCode = order_JSON.optString("transactionStatusCode");

				// The re-add button's status and remarks are copied onto the order itself rather
				// than kept as a separate object.
				order.status = reAdd_JSON.getString("status");
				order.remark = reAdd_JSON.getString("remark");
				order.reAddRemarks = reAdd_JSON.getString("reAddRemarks");

				order.orderNumber = order_JSON.optString("orderNumber");
				order.shouldShowThreeRBanner = order_JSON.optBoolean("shouldShow3RBanner");
				order.orderPk = order_JSON.optString("orderPk");
				order.orderDateTimeText = order_JSON.optString("orderDateTimeText");
				order.isLinkedOrder = order_JSON.optBoolean("isLinkedAccountOrder");
				order.date = order_JSON.optString("date");
				// parseDeliveryRemark dereferences the object it receives, so the response is
				// expected to carry a deliveryRemark object here.
				order.setOrderDeliveryRemark(parseDeliveryRemark(orderDeliveryRemark_JSON));
				// isReplacementOrder defaults to false when absent; the replacement details are
				// parsed separately and end up null on any error.
				order.isReplacementOrder = order_JSON.optBoolean("isReplacementOrder", false);
				parseReplacementOrderInfo(order_JSON, order);

				order.deeplinkURL = marketingOffer_JSON.getString("deeplinkURL");
                // Maps the offer status onto MarketOfferStatus with exact, case-sensitive matches
                // for ACTIVE, EXPIRED and ENJOYED; empty text or anything else, such as "active"
                // or "PENDING", becomes NO_OFFER.
                String marketingOfferStatus = marketingOffer_JSON.getString("marketingOfferStatus");
                if (!TextUtils.isEmpty(marketingOfferStatus)) {
                    if (marketingOfferStatus.equals("ACTIVE")) {
                        order.marketOfferStatus = OrderBase.MarketOfferStatus.ACTIVE;
                    } else if (marketingOfferStatus.equals("EXPIRED")) {
                        order.marketOfferStatus = OrderBase.MarketOfferStatus.EXPIRED;
                    } else if (marketingOfferStatus.equals("ENJOYED")) {
                        order.marketOfferStatus = OrderBase.MarketOfferStatus.ENJOYED;
                    } else {
                        order.marketOfferStatus = OrderBase.MarketOfferStatus.NO_OFFER;
                    }
                } else {
                    order.marketOfferStatus = OrderBase.MarketOfferStatus.NO_OFFER;
                }

                // Same pattern for locker pickup: AVAILABLE and UNAVAILABLE map directly, while
                // empty or any other text becomes NA.
                String lockerPickupStatus = order_JSON.getString("lockerPickupStatus");
                if (!TextUtils.isEmpty(lockerPickupStatus)) {
                    if (lockerPickupStatus.equals("AVAILABLE")) {
                        order.lockerPickupStatus = OrderBase.LockerPickupStatus.AVAILABLE;
                    } else if (lockerPickupStatus.equals("UNAVAILABLE")) {
                        order.lockerPickupStatus = OrderBase.LockerPickupStatus.UNAVAILABLE;
                    } else {
                        order.lockerPickupStatus = OrderBase.LockerPickupStatus.NA;
                    }
                } else {
                    order.lockerPickupStatus = OrderBase.LockerPickupStatus.NA;
                }

                order.additionalParentOrderCode = order_JSON.getString("additionalParentOrderCode");

                order.addressPhone = address_JSON.getString("phone");
                order.addressAddress = address_JSON.getString("address");
                order.addressAddressId = address_JSON.getString("address_id");
                order.addressName = address_JSON.getString("name");
				// Any failure while converting the address type, for example a type string with no
				// matching AddressType constant making valueOf throw, is only logged and leaves
				// addressType at its initial value.
				try {
					if (address_JSON.getString("type") != null) {
						// Macau home addresses are treated as regular home addresses
						if (address_JSON.getString("type").equals("HOME_ADDRESS_MACAU")) {
							order.addressType = OrderWithBatches.AddressType.valueOf("HOME_ADDRESS");
						} else {
							order.addressType = OrderWithBatches.AddressType.valueOf(address_JSON.getString("type"));
						}
					}
				} catch (Exception e) {
					LogUtils.e(TAG,e.toString());
				}
                order.addressDeliverableRegionLabel = address_JSON.getString("deliverableRegionLabel");
                order.isShop = address_JSON.getBoolean("isShop");
                order.shopRemarks = address_JSON.getString("shopRemarks");
                order.shopName = address_JSON.getString("shopName");
                order.countryCode = address_JSON.getString("countryCode");

                order.paymentCardId = payment_JSON.getString("card_id");
                order.paymentName = payment_JSON.getString("name");
                order.paymentNumber = payment_JSON.getString("number");
                order.paymentType = payment_JSON.getString("type");
				order.paymentDetail = payment_JSON.getString("paymentDetail");

                order.netPriceCurrency = netPrice_JSON.getString("currencyIso");
                order.netPriceType = netPrice_JSON.getString("priceType");
                order.netPriceValue = netPrice_JSON.getDouble("value");
                order.netPriceValueFormatted = netPrice_JSON.getString("formattedValue");

                order.mallDollarCurrency = mallDollarUsed_JSON.getString("currencyIso");
                order.mallDollarType = mallDollarUsed_JSON.getString("priceType");
                order.mallDollarValue = mallDollarUsed_JSON.getDouble("value");
                order.mallDollarValueFormatted = mallDollarUsed_JSON.getString("formattedValue");

				// hasDeliveryFee records whether the key exists, and the four fee fields are read
				// only in that case; otherwise they keep their initial values.
				order.hasDeliveryFee = order_JSON.has("deliveryFee");
				if (order.hasDeliveryFee) {
					order.deliveryFeeCurrency = deliveryFee_JSON.getString("currencyIso");
					order.deliveryFeeType = deliveryFee_JSON.getString("priceType");
					order.deliveryFeeValue = deliveryFee_JSON.getDouble("value");
					order.deliveryFeeValueFormatted = deliveryFee_JSON.getString("formattedValue");
				}

                order.totalPriceCurrency = totalPrice_JSON.getString("currencyIso");
                order.totalPriceType = totalPrice_JSON.getString("priceType");
                order.totalPriceValue = totalPrice_JSON.getDouble("value");
                order.totalPriceValueFormatted = totalPrice_JSON.getString("formattedValue");
                order.discount = order_JSON.optString("discount");
                order.rateDelivery = order_JSON.optString("deliveryRatingCode");
				order.deliverableRegion = order_JSON.optString("deliverableRegion");
                order.consolidatorUrl = order_JSON.optString("consolidatorUrl");
				order.overseasConsolidator = order_JSON.optBoolean("overseasConsolidator");
				order.amendDelivery = order_JSON.optBoolean("changeDelivery");
				order.paymentFail = order_JSON.optBoolean("paymentFail");
				order.hasRealDeliveryBatch = order_JSON.optBoolean("hasRealDeliveryBatch");
				// hasHKTVDeliveryFee reflects the key's presence, while the fee fields below are
				// guarded separately by whether the fetched object is non-null.
				order.hasHKTVDeliveryFee = order_JSON.has("hktvDeliveryFee");
				if (hktvDeliveryFee_JSON != null) {
					order.hktvDeliveryFeeCurrencyIso = hktvDeliveryFee_JSON.getString("currencyIso");
					order.hktvDeliveryFeePriceType = hktvDeliveryFee_JSON.getString("priceType");
					order.hktvDeliveryFeeValue = hktvDeliveryFee_JSON.getDouble("value");
					order.hktvDeliveryFeeFormattedValue = hktvDeliveryFee_JSON.getString("formattedValue");
				}

				// Each merchant fee entry holds a name and a nested fee price object; entries are
				// appended in response order.
				order.hasMerchantDeliveryFee = order_JSON.has("merchantDeliveryFee");
				for (int a = 0; a < orderMerchantDeliveryFees_JSON.length(); a++) {
					IndiaJSONObject deliveryFeeObject = orderMerchantDeliveryFees_JSON.getJSONObject(a);
					OrderBase.OrderMerchantDeliveryFee orderMerchantDeliveryFee = new OrderBase.OrderMerchantDeliveryFee();
					orderMerchantDeliveryFee.name = deliveryFeeObject.getString("name");
					IndiaJSONObject fee = deliveryFeeObject.getJSONObject("fee");
					orderMerchantDeliveryFee.currencyIso = fee.getString("currencyIso");
					orderMerchantDeliveryFee.priceType = fee.getString("priceType");
					orderMerchantDeliveryFee.value = fee.getDouble("value");
					orderMerchantDeliveryFee.formattedValue = fee.getString("formattedValue");
					order.orderMerchantDeliveryFees.add(orderMerchantDeliveryFee);
				}

				// Overseas delivery remarks share the same name-plus-fee shape and are appended in
				// response order.
				order.hasOverseasDeliveryRemarks = order_JSON.has("overseasDeliveryRemarks");
				for (int a = 0; a < orderOverseasDeliveryRemarks_JSON.length(); a++) {
					IndiaJSONObject overseasDeliveryFeeObject = orderOverseasDeliveryRemarks_JSON.getJSONObject(a);

					OrderBase.OrderOverseasDeliveryRemarks orderOverseasDeliveryRemarks = new OrderBase.OrderOverseasDeliveryRemarks();
					orderOverseasDeliveryRemarks.name = overseasDeliveryFeeObject.getString("name");
					IndiaJSONObject overseasDeliveryFee = overseasDeliveryFeeObject.getJSONObject("fee");
					orderOverseasDeliveryRemarks.currencyIso = overseasDeliveryFee.getString("currencyIso");
					orderOverseasDeliveryRemarks.priceType = overseasDeliveryFee.getString("priceType");
					orderOverseasDeliveryRemarks.value = overseasDeliveryFee.getDouble("value");
					orderOverseasDeliveryRemarks.formattedValue = overseasDeliveryFee.getString("formattedValue");
					order.orderOverseasDeliveryRemarks.add(orderOverseasDeliveryRemarks);
				}

				// Other fee remarks follow the same shape but also carry a code.
				order.hasOtherFeeRemarks = order_JSON.has("otherFeeRemarks");
				for (int a = 0; a < orderOtherFeeRemarks_JSON.length(); a++) {
					IndiaJSONObject otherFeeObject = orderOtherFeeRemarks_JSON.getJSONObject(a);

					OrderBase.OrderOtherFeeRemarks orderOtherFeeRemarks = new OrderBase.OrderOtherFeeRemarks();
					orderOtherFeeRemarks.name = otherFeeObject.getString("name");
					orderOtherFeeRemarks.code = otherFeeObject.getString("code");
					IndiaJSONObject otherFee = otherFeeObject.getJSONObject("fee");
					orderOtherFeeRemarks.currencyIso = otherFee.getString("currencyIso");
					orderOtherFeeRemarks.priceType = otherFee.getString("priceType");
					orderOtherFeeRemarks.value = otherFee.getDouble("value");
					orderOtherFeeRemarks.formattedValue = otherFee.getString("formattedValue");

					// Only remarks with both a non-empty name and a non-empty formatted value are
					// kept. For example, an entry named "Handling" with an empty formattedValue is
					// read fully and then dropped. hasOtherFeeRemarks depends only on the key, so
					// it can be true while the list is empty.
					if (!TextUtils.isEmpty(orderOtherFeeRemarks.name) && !TextUtils.isEmpty(orderOtherFeeRemarks.formattedValue)) {
						order.orderOtherFeeRemarks.add(orderOtherFeeRemarks);
					}
				}

				for (int a = 0; a < bannerList.length(); a++) {
					IndiaJSONObject bannerObject = bannerList.getJSONObject(a);

					OrderWithBatches.Banner banner = new OrderWithBatches.Banner();
					banner.bannerType = bannerObject.getString("bannerType");
					banner.imageUrl = bannerObject.getString("imageUrl");
					order.bannerList.add(banner);
				}

                // Read with getBoolean rather than optBoolean, unlike most flags above.
                order.showRecyclePackaging = order_JSON.getBoolean("shouldShowRecyclePackingArrangement");

                // Each delivery batch is built with its courier tracking list and its product
                // entries, then appended, so order.deliveryBatches keeps the response's batch
                // order.
                for (int a = 0; a < deliveryBatches_JSON.length(); a++) {
                    IndiaJSONObject deliveryBatch_JSON = deliveryBatches_JSON.getJSONObject(a);
                    IndiaJSONArray entries_JSON = deliveryBatch_JSON.getJSONArray("entries");
					IndiaJSONArray courierTracking_JSON = deliveryBatch_JSON.getJSONArray("courierTracking");

                    OrderWithBatches.DeliveryBatch deliveryBatch = new OrderWithBatches.DeliveryBatch();
                    deliveryBatch.batchNumber = deliveryBatch_JSON.getInt("batchNumber");
                    deliveryBatch.batchDisplayName = deliveryBatch_JSON.getString("batchDisplayName");
					// An unrecognised batchType is logged and leaves batchType unset instead of
					// failing the order.
					try {
						deliveryBatch.batchType = OrderDetailsBatchType.valueOf(deliveryBatch_JSON.getString("batchType"));
					} catch (Exception e) {
						LogUtils.e(TAG, e.toString());
					}
                    deliveryBatch.merchantContactDetail = deliveryBatch_JSON.getString("merchantContactDetail");
                    deliveryBatch.contactDetailsMsg = deliveryBatch_JSON.getString("contactDetailsMsg");
                    deliveryBatch.deliveryDate = deliveryBatch_JSON.getString("deliveryDate");
					// The timestamp is read with getLong, while the text forms of the date and day
					// use optString.
					deliveryBatch.deliveryDateTimestamp = deliveryBatch_JSON.getLong("deliveryDateTimestamp");
					deliveryBatch.deliveryDateText = deliveryBatch_JSON.optString("deliveryDateText");
					deliveryBatch.deliveryDayOfWeekText = deliveryBatch_JSON.optString("deliveryDayOfWeekText");
                    deliveryBatch.deliveryTimeSlot = deliveryBatch_JSON.getString("deliveryTimeSlot");
                    // deliveryTimeSlotText is assigned only when the key exists; otherwise it
                    // keeps its initial value.
                    if (deliveryBatch_JSON.has("deliveryTimeSlotText")) {
                        deliveryBatch.deliveryTimeSlotText = deliveryBatch_JSON.getString("deliveryTimeSlotText");
                    }
                    deliveryBatch.deliveryBy = deliveryBatch_JSON.getString("deliveryBy");
                    deliveryBatch.deliveredByMsg = deliveryBatch_JSON.getString("deliveredByMsg");
                    deliveryBatch.isDeliveryRatingWritable = deliveryBatch_JSON.getBoolean("isDeliveryRatingWritable");
                    deliveryBatch.isDeliveryRatingPosted = deliveryBatch_JSON.getBoolean("isDeliveryRatingPosted");

					// Null tracking elements are skipped. Each remaining object is turned back
					// into text and mapped onto CourierTrackingDetails with the shared Gson
					// instance, so its fields follow that class's Gson mapping.
					for (int i = 0; i < courierTracking_JSON.length(); i++) {
						IndiaJSONObject courierTrackingObject = courierTracking_JSON.getJSONObject(i);
						if (courierTrackingObject == null) {
							continue;
						}
						CourierTrackingDetails courierTrackingDetails = (GsonUtils.get().fromJson(courierTrackingObject.toString(), CourierTrackingDetails.class));
						deliveryBatch.courierTrackingList.add(courierTrackingDetails);
					}

                    // Each entry becomes an OrderProduct whose product comes from ProductParser;
                    // the per-entry fields use opt-style reads with defaults.
                    for (int b = 0; b < entries_JSON.length(); b++) {
                        IndiaJSONObject order_JSON1 = entries_JSON.getJSONObject(b);
                        IndiaJSONObject product_JSON = order_JSON1.getJSONObject("product");

                        OrderBase.OrderProduct orderProduct = new OrderBase.OrderProduct();
                        orderProduct.product = ProductParser.parse(product_JSON);
						orderProduct.deliveryDateTimestamp = order_JSON1.optLong("deliveryDateTimestamp");
						orderProduct.deliveryDateText = order_JSON1.optString("deliveryDateText");
						orderProduct.deliveryDayOfWeekText = order_JSON1.optString("deliveryDayOfWeekText");
						orderProduct.deliveryTimeSlot = order_JSON1.optString("deliveryTimeSlot");
						orderProduct.deliveryTime = order_JSON1.optString("deliveryTime");
						orderProduct.statusUpdateDateTime = order_JSON1.optString("statusUpdateDateTime");
						// Prefers reviewableStatus and falls back to reviewStatus when
						// reviewableStatus is absent; the fallback value is computed in either
						// case.
						orderProduct.reviewStatus = order_JSON1.optString("reviewableStatus", order_JSON1.optString("reviewStatus"));
						orderProduct.status = order_JSON1.optString("status");
						orderProduct.statusCode = order_JSON1.optString("statusCode");
						// statusDate and statusUpdateDateTime are both filled from the same key.
						orderProduct.statusDate = order_JSON1.optString("statusUpdateDateTime");
						orderProduct.quantity = order_JSON1.optInt("quantity");
						orderProduct.entryPrice = order_JSON1.optString("entryPrice");
						orderProduct.returnDate = order_JSON1.optString("returnDate");
						orderProduct.isBundle = order_JSON1.optBoolean("isBundle");
						orderProduct.requireRemoval = order_JSON1.optString("requireRemovalService");
						// ServiceDealParser receives the whole entry object and extracts the
						// service deal options itself.
						orderProduct.serviceDealOptions = ServiceDealParser.parseServiceDealOptions(order_JSON1);

                        IndiaJSONArray subEntries_JSON = order_JSON1.getJSONArray("subEntries");
                        // When subEntries is present, a new list replaces the field and each
                        // element is mapped with Gson; otherwise the field keeps its initial
                        // value.
                        if (subEntries_JSON != null){
                            int subEntriesLength = subEntries_JSON.length();
							orderProduct.subEntries = new ArrayList<>();
                            for (int i = 0; i < subEntriesLength; i++) {
                                IndiaJSONObject subEntry_JSON = subEntries_JSON.getJSONObject(i);
								OrderBase.OrderSubEntry orderSubEntry = GsonUtils.get().fromJson(subEntry_JSON.toString(), OrderBase.OrderSubEntry.class);
                                orderProduct.subEntries.add(orderSubEntry);
                            }
                        }

						// Dynamic-price entries are mapped by hand from their nested product and
						// totalPrice objects instead of through Gson.
						IndiaJSONArray dynamicSubEntries_JSON = order_JSON1.getJSONArray("dynamicPriceOrderEntry");
						if (dynamicSubEntries_JSON != null) {
							int subEntriesLength = dynamicSubEntries_JSON.length();
							orderProduct.dynamicEntries = new ArrayList<>();
							for (int i = 0; i < subEntriesLength; i++) {
								IndiaJSONObject dynamicSubEntry_JSON = dynamicSubEntries_JSON.getJSONObject(i);
								OrderBase.OrderSubEntry orderSubEntry = new OrderBase.OrderSubEntry();

								// A null element still adds a blank OrderSubEntry, so
								// dynamicEntries has one item per array element. For example,
								// three elements with the middle one null give three items, the
								// middle one empty.
								if (dynamicSubEntry_JSON != null) {
									orderSubEntry.name = dynamicSubEntry_JSON.getJSONObject("product").getString("name");

									orderSubEntry.dynamicEntryQuantity = dynamicSubEntry_JSON.getInt("quantity");
									orderSubEntry.price = dynamicSubEntry_JSON.getJSONObject("totalPrice").getString("formattedValue");
									orderSubEntry.isInsurance = dynamicSubEntry_JSON.getJSONObject("product").getBoolean("isInsurance");
								}
								orderProduct.dynamicEntries.add(orderSubEntry);
							}
						}

                        deliveryBatch.entries.add(orderProduct);
                    }

                    order.deliveryBatches.add(deliveryBatch);
                }

				// Promotions read name and price with optString, fetching the same element twice.
				for (int a = 0; a < promotions_JSON.length(); a++) {
					OrderBase.OrderPromotion promotion = new OrderBase.OrderPromotion();
					promotion.name = promotions_JSON.getJSONObject(a).optString("name");
					promotion.price = promotions_JSON.getJSONObject(a).optString("price");
					order.promotions.add(promotion);
				}

				// Voucher code and price fields use opt reads; the price value is stored as an int
				// through optInt.
				for (int a = 0; a < vouchers_JSON.length(); a++) {
					IndiaJSONObject voucher_JSON = vouchers_JSON.getJSONObject(a);
					JSONObject amountObj = voucher_JSON.getJSONObject("price");
					OrderBase.OrderVoucher voucher = new OrderBase.OrderVoucher();
					voucher.code = voucher_JSON.optString("code");
					voucher.priceCurrency = amountObj.optString("currencyIso");
					voucher.priceType = amountObj.optString("priceType");
					voucher.priceValue = amountObj.optInt("value");
					voucher.priceValueFormatted = amountObj.optString("formattedValue");
					order.vouchers.add(voucher);
				}

				// The paid voucher's formatted amount comes from the "value" key, and usedQty is
				// read with optInt.
				for (int a = 0; a < paidVouchers_JSON.length(); a++) {
					JSONObject paidVoucher_JSON = paidVouchers_JSON.getJSONObject(a);
					OrderBase.OrderPaidVoucher paidVoucher = new OrderBase.OrderPaidVoucher();
					paidVoucher.name = paidVoucher_JSON.optString("name");
					paidVoucher.usedQty = paidVoucher_JSON.optInt("usedQty");
					paidVoucher.valueFormatted = paidVoucher_JSON.optString("value");
					order.paidVouchers.add(paidVoucher);
				}

				// Pickup details are appended in response order, and only index 0 is marked
				// selected. For example, three details give one selected and two unselected.
				for (int i = 0; i < deliveryPickupDetails_JSON.length(); i++) {
					IndiaJSONObject orderPickupDetails_JSON = deliveryPickupDetails_JSON.getJSONObject(i);
					OrderBase.OrderPickupDetail orderPickupDetail = new OrderBase.OrderPickupDetail();
					orderPickupDetail.mPickupCode = orderPickupDetails_JSON.getString("pickupCode");
					orderPickupDetail.mStatus = orderPickupDetails_JSON.getString("status");
					orderPickupDetail.mRemark = orderPickupDetails_JSON.getString("remark");

					if (i == 0) {
						orderPickupDetail.setSelected(true);
					}

					// packageCountText is set only when the key is present.
					if (orderPickupDetails_JSON.has("packageCountText")) {
						orderPickupDetail.setPackageCountText(orderPickupDetails_JSON.getString("packageCountText"));
					}

					order.mOrderPickupDetails.add(orderPickupDetail);
				}

				// The banner description is always read, but the banner object is built only when
				// the QR banner object exists and has an image; otherwise pickUpQrCodeBanner keeps
				// its initial value.
				order.pickupQrCodeBannerDesc = order_JSON.getString("pickUpQrCodeBannerDesc");
				if (lockerQrCode_JSON != null && lockerQrCode_JSON.has("image")) {
					PickUpQrCodeBanner locker_image = new PickUpQrCodeBanner();
					PickUpQrCodeBanner.Image image = new PickUpQrCodeBanner.Image();
					image.setUrl(lockerQrCode_JSON.getJSONObject("image").getString("url"));
					image.setAltText(lockerQrCode_JSON.getJSONObject("image").getString("altText"));
					locker_image.setClickThroughUrl(lockerQrCode_JSON.getString("clickThroughUrl"));
					locker_image.setImage(image);
					order.pickUpQrCodeBanner = locker_image;
				}

				// Receival information ends up null when the key is absent or JSON null, or when
				// fetching or Gson mapping throws; errors here never abandon the order. A non-null
				// fetched object still overwrites the null set just below.
				try {
					if (!order_JSON.has("receivalInformation") || order_JSON.isNull("receivalInformation")) {
						order.receivalInformation = null;
					}

					IndiaJSONObject orderReceivalInformation = order_JSON.getJSONObject("receivalInformation");
					if (orderReceivalInformation != null) {
						order.receivalInformation = (GsonUtils.get().fromJson(orderReceivalInformation.toString(), OrderReceivalInformation.class));
					}
				} catch (Exception e) {
					order.receivalInformation = null;
				}

				// These last two flags use getBoolean, so an error here discards an order that is
				// otherwise fully built.
				order.showAppInvoiceBtn = order_JSON.getBoolean("showAppInvoiceBtn");

				order.orderCompleted = order_JSON.getBoolean("orderCompleted");

				return order;
			}
		}

		/**
		 * Gson-maps the replacementOrderInfo object onto the order. Any exception sets the field
		 * to null. Null arguments return without changing anything.
		 */
		private void parseReplacementOrderInfo(IndiaJSONObject order_JSON, OrderWithBatches order) {
			if (order_JSON == null || order == null) {
				return;
			}

			try {
				IndiaJSONObject replacementOrderInfo_JSON = order_JSON.getJSONObject("replacementOrderInfo");
				order.replacementOrderInfo = GsonUtils.get().fromJson(replacementOrderInfo_JSON.toString(), ReplacementOrderInfo.class);
			} catch (Exception e) {
				order.replacementOrderInfo = null;
			}
		}

		/**
		 * Builds an OrderDeliveryRemark from an object that must be non-null, because it is
		 * dereferenced directly. The spare contact is set only when that sub-object is non-null,
		 * extra options only when the array is non-empty, and deliveryOption every time.
		 */
		private OrderDeliveryRemark parseDeliveryRemark(IndiaJSONObject orderDeliveryRemark_JSON){
			OrderDeliveryRemark orderDeliveryRemark = new OrderDeliveryRemark();
			IndiaJSONObject spareContact_JSON = orderDeliveryRemark_JSON.getJSONObject("spareContact");
			if (spareContact_JSON != null){
				OrderDeliveryRemark.Contact spareContact = new OrderDeliveryRemark.Contact();
				spareContact.setName(spareContact_JSON.getString("name"));
				spareContact.setPhoneNo(spareContact_JSON.getString("phoneNo"));

				orderDeliveryRemark.setSpareContact(spareContact);
			}

			IndiaJSONArray extraOptions_JSON = orderDeliveryRemark_JSON.getJSONArray("extraOptions");
			if (extraOptions_JSON != null && extraOptions_JSON.length() != 0) {
				List<String> extraOptions = new ArrayList<>();
				for (int i = 0; i < extraOptions_JSON.length(); i++) {
					// Each element is cast to String, so a non-string element would throw
					// ClassCastException and fail the whole order.
					extraOptions.add((String) extraOptions_JSON.opt(i));
				}
				orderDeliveryRemark.setExtraOptions(extraOptions);
			}

			String deliveryOption = orderDeliveryRemark_JSON.getString("deliveryOption");
			orderDeliveryRemark.setDeliveryOption(deliveryOption);

			return orderDeliveryRemark;
		}

		/**
		 * Runs on the worker thread: it parses, stores the outcome in a field, and posts exactly
		 * one delivery Runnable, either success or failure, to the Handler.
		 */
		@Override
		public void run() {
			try {
				mOrder = parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						// The callback field is read here, at delivery time on the Handler's
						// thread, not when parsing began.
						if (mCallback != null)
							mCallback.onSuccess(mOrder);
					}
				});
			} catch (Exception e) {
				// Checks the raw response for a maintenance error; if it is one, the delivered
				// exception is a HybrisMaintenanceException built from the response instead of the
				// original parse error, and otherwise the original exception is passed on.
				if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				} else {
					mException = e;
				}
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
	}

	/**
	 * Replaces the callback for all later deliveries, including those from parses already running.
	 */
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Each started parse posts either onSuccess or onFailure, which is called on the Handler's
	 * thread only if a callback is set at that moment.
	 */
	public interface Callback {

		void onSuccess(OrderWithBatches order);

		void onFailure(Exception e);

	}
}
