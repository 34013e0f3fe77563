/*
 * Builds an OCCCart from the get-cart response and reports it through OCCGetCartAPI. run reads the
 * body as text and passes it to parseJSON, which fills one new cart through a fixed sequence of
 * section parsers. Sections fail in three ways: price and flag sections have no try, so their
 * failure fails the cart; product, store, gift, alert and voucher lists stop at their first bad
 * entry and keep the earlier ones; fee, total and subtotal sections fall back to null or an empty
 * list. runUi then wraps this parser in a success or failure Runnable, which reads the result
 * through the static accessors.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.objects.OCCAlertProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartDeliverFee;
import com.talterio.android.hktvlib.bg.objects.OCCCartPrice;
import com.talterio.android.hktvlib.bg.objects.OCCCartQuantityUpdate;
import com.talterio.android.hktvlib.bg.objects.OCCCartStore;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCFreeGift;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OverseasDeliveryInfo;
import com.talterio.android.hktvlib.bg.objects.ThresholdPromotionInCart;
import com.talterio.android.hktvlib.bg.objects.ThresholdVoucherInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Response parser for the get-cart call: run builds an OCCCart from the body, and runUi hands the
 * result to the API. mCart is set only after every parse step returns, so a failed parse leaves it
 * null and sets mException.
 */
class OCCGetCartResponseParser implements ResponseParser {

	/**
	 * Package-visible so OCCGetCartFailureReturn can look up the API's listener through the
	 * parser.
	 */
	final OCCGetCartAPI api;
	/**
	 * Stays null until parseJSON reaches its last line.
	 */
	private OCCCart mCart;
	/**
	 * Assigned only in run's catch block.
	 */
	private Exception mException;

	OCCGetCartResponseParser(OCCGetCartAPI api) {
		this.api = api;
		this.mCart = null;
		// Both start null, so the accessors give null before run has finished.
		this.mException = null;
	}

	/**
	 * Static accessor used by the result callbacks. It returns null until run has fully parsed a
	 * body.
	 */
	static OCCCart getCart(OCCGetCartResponseParser closure) {
		return closure.mCart;
	}

	/**
	 * Static accessor for the failure recorded by run. It is null after a successful parse.
	 */
	static Exception getException(OCCGetCartResponseParser closure) {
		return closure.mException;
	}

	/**
	 * Reads code, name and the nested value object with no try; if the value object is absent, the
	 * reads on it fail, and parseAppliedVoucherList then ends its loop at this entry.
	 */
	private ThresholdVoucherInCart parseAppliedVoucher(IndiaJSONObject object) {
		ThresholdVoucherInCart voucher = new ThresholdVoucherInCart();
		voucher.code = object.getString("code");
		voucher.name = object.getString("name");
		IndiaJSONObject valueObject = object.getJSONObject("value");
		ThresholdVoucherInCart.VoucherValue value = new ThresholdVoucherInCart.VoucherValue();
		value.currencyIso = valueObject.getString("currencyIso");
		value.priceType = valueObject.getString("priceType");
		value.value = valueObject.getString("value");
		value.formattedValue = valueObject.getString("formattedValue");
		voucher.value = value;
		return voucher;
	}

	/**
	 * A voucher is added only when both its name and its value's formattedValue are non-empty. The
	 * first entry that throws stops the loop, and the exception is swallowed, so vouchers before
	 * it stay in the list and later ones are dropped.
	 */
	private void parseAppliedVoucherList(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						// The voucher is parsed before the filter below, so an entry that would be
						// filtered out can still end the loop by throwing.
						ThresholdVoucherInCart voucher = this.parseAppliedVoucher(array.getJSONObject(index));
						boolean hasName = true;
						// A null or empty name drops only this entry; the loop carries on.
						if (StringUtils.isNullOrEmpty(array.getJSONObject(index).getString("name"))) {
							hasName = false;
						}

						// only vouchers carrying a formatted value are shown
						boolean hasValue = false;
						if (array.getJSONObject(index).has("value")) {
							// This reads the entry a second time rather than using the parsed
							// voucher. The filter therefore depends on the raw JSON only.
							boolean valueEmpty = StringUtils.isNullOrEmpty(array.getJSONObject(index).getJSONObject("value").getString("formattedValue"));
							// Example: name "Gift" with value.formattedValue "" leaves hasName
							// true and hasValue false, so the entry is skipped; an entry with no
							// value key is skipped the same way.
							hasValue = false;
							if (!valueEmpty) {
								hasValue = true;
							}
						}

						if (hasName && hasValue) {
							cart.appliedVoucherList.add(voucher);
						}

						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Reads the flat cart fields, then the threshold promotion list. Any JSONException while
	 * reading the list is printed and ignored, and the promotions parsed before it are kept. Any
	 * other exception is rethrown and aborts the whole parse in run.
	 */
	private void parseBasic(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				// These three reads sit outside the try below, so an exception from any of them
				// aborts parseJSON and the whole cart.
				cart.allExpress = object.getBoolean("allStandardEntriesAreExpress");
				cart.totalQuantity = object.getInt("totalQuantity");
				// The same key is read both as a string here and as an array below, so the raw
				// text is kept alongside the parsed list.
				cart.thresholdPromotionDetails = object.getString("thresholdPromotionDetails");

				try {
					IndiaJSONArray details = object.getJSONArray("thresholdPromotionDetails");

					for (int i = 0; i < details.length(); ++i) {
						ThresholdPromotionInCart promotion = this.parseThresholdPromotionDetail(details.getJSONObject(i));
						cart.thresholdPromotions.add(promotion);
					}
				} catch (Exception e) {
					if (!(e instanceof JSONException)) {
						// For example, a NullPointerException from a null nested object or array
						// inside a detail entry is not a JSONException, so it ends the whole parse
						// rather than just trimming this list.
						throw e;
					}
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The list is assigned to the cart only if every entry parses. One bad entry leaves
	 * cart.bundlePromotions as it was, instead of holding a partial list.
	 */
	private void parseBundlePromotion(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				try {
					List<BundlePromoProductsInCart> promotions = new ArrayList<>();

					for (int i = 0; i < array.length(); ++i) {
						IndiaJSONObject entry = array.getJSONObject(i);
						IndiaJSONArray validProducts = entry.getJSONArray("validProducts");
						// Both fields are read before the has() check, so the check only decides
						// whether an entry is kept.
						IndiaJSONObject bundlePromotionObject = entry.getJSONObject("bundlePromotion");
						if (entry.has("bundlePromotion")) {
							List<List<BundlePromotionProduct>> products = BundlePromotionProductParser.parse(validProducts);
							BundlePromotion bundlePromotion = BundlePromotionParser.parse(bundlePromotionObject);
							BundlePromoProductsInCart promoInCart = new BundlePromoProductsInCart();
							promoInCart.validProducts = products;
							promoInCart.bundlePromotion = bundlePromotion;
							promotions.add(promoInCart);
						}
					}

					// Example: with three entries where the second lacks bundlePromotion, the list
					// holds two; if the third throws instead, no list is assigned at all.
					cart.bundlePromotions = promotions;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing key, a JSON null or a Gson failure all leave cartTotal null. Callers must handle a
	 * null total.
	 */
	private void parseCartTotal(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				try {
					if (!object.has("cartTotal") || object.isNull("cartTotal")) {
						cart.cartTotal = null;
						return;
					}
					IndiaJSONObject cartTotal = object.getJSONObject("cartTotal");
					// The child is turned back into JSON text so the shared Gson instance from
					// GsonUtils can bind it to OCCCartPrice.
					cart.cartTotal = GsonUtils.get().fromJson(cartTotal.toString(), OCCCartPrice.class);
				} catch (Exception e) {
					cart.cartTotal = null;
				}
			}
		}
	}

	/**
	 * Like the other product-array parsers, this stops at the first entry that fails and keeps the
	 * entries added before it. The exception is not reported.
	 */
	private void parseClosedStoreArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						// Entries go through parseProdcut, so any product field that fails there
						// ends the closed-store list at this entry.
						OCCProduct product = this.parseProdcut(array.getJSONObject(index));
						cart.closedStoreProducts.add(product);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Three independent blocks, so a failure in one fee section does not affect the others. A
	 * missing or bad hktvDeliveryFee becomes null. A missing or bad breakdown or overseas list
	 * becomes an empty list, never null.
	 */
	private void parseDeliveryFee(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				// present is shared by all three blocks and set afresh in each before it is read.
				boolean present;
				try {
					if (object.has("hktvDeliveryFee") && !object.isNull("hktvDeliveryFee")) {
						present = true;
					} else {
						present = false;
					}

					if (present) {
						IndiaJSONObject fee = object.getJSONObject("hktvDeliveryFee");
						// Bound through the same text round trip as the cart total.
						cart.hktvDeliveryFee = GsonUtils.get().fromJson(fee.toString(), OCCCartDeliverFee.class);
					} else {
						cart.hktvDeliveryFee = null;
					}
				} catch (Exception e) {
					cart.hktvDeliveryFee = null;
				}

				// Shared by the breakdown and overseas blocks; each block sets them before use.
				IndiaJSONArray jsonArray;
				int index;
				try {
					if (object.has("merchantDeliveryFeeBreakdown") && !object.isNull("merchantDeliveryFeeBreakdown")) {
						present = true;
					} else {
						present = false;
					}

					if (present) {
						jsonArray = object.getJSONArray("merchantDeliveryFeeBreakdown");
						List<OCCCartDeliverFee> fees = new ArrayList<>();

						// Null entries are skipped. A Gson failure on any entry discards the whole
						// list in favour of an empty one.
						for (index = 0; index < jsonArray.length(); ++index) {
							IndiaJSONObject feeObject = jsonArray.getJSONObject(index);
							if (feeObject != null) {
								OCCCartDeliverFee fee = GsonUtils.get().fromJson(feeObject.toString(), OCCCartDeliverFee.class);
								fees.add(fee);
							}
						}

						cart.merchantDeliveryFeeBreakdownList = fees;
					} else {
						cart.merchantDeliveryFeeBreakdownList = new ArrayList<>();
					}
				} catch (Exception e) {
					// Example: if the third breakdown entry fails in Gson, the two parsed before
					// it are discarded too, and the list ends up empty.
					cart.merchantDeliveryFeeBreakdownList = new ArrayList<>();
				}

				try {
					if (object.has("overseasDeliveryInfo") && !object.isNull("overseasDeliveryInfo")) {
						present = true;
					} else {
						present = false;
					}

					if (present) {
						jsonArray = object.getJSONArray("overseasDeliveryInfo");
						List<OverseasDeliveryInfo> infos = new ArrayList<>();
						index = 0;

						// Same rules as the breakdown: null entries are skipped, and any failure
						// replaces the whole list with an empty one.
						while (index < jsonArray.length()) {
							IndiaJSONObject infoObject = jsonArray.getJSONObject(index);
							if (infoObject != null) {
								OverseasDeliveryInfo info = GsonUtils.get().fromJson(infoObject.toString(), OverseasDeliveryInfo.class);
								infos.add(info);
							}
							++index;
						}

						cart.overseasDeliveryInfoList = infos;
						// This return only skips the empty-list fallback below. It is the last
						// block, so nothing else is skipped.
						return;
					}

					cart.overseasDeliveryInfoList = new ArrayList<>();
				} catch (Exception e) {
					cart.overseasDeliveryInfoList = new ArrayList<>();
					return;
				}

			}
		}
	}

	/**
	 * Reads status, value, remaining and hidden with no try. Whether a missing key throws depends
	 * on IndiaJSONObject. If it throws, the exception reaches run and fails the whole cart.
	 */
	private void parseFreeDeliveryObject(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				// A null object leaves all four fields at their OCCCart defaults.
				cart.freeDeliveryReached = object.getBoolean("status");
				cart.freeDeliveryValue = object.getDouble("value");
				cart.freeDeliveryRemaining = object.getDouble("remaining");
				cart.freeDeliveryHidden = object.getBoolean("hidden");
			}
		}
	}

	/**
	 * Always returns a gift object, even for a null input. Fields that are not found keep their
	 * defaults.
	 */
	private OCCFreeGift parseFreeGift(IndiaJSONObject object) {
		OCCFreeGift gift = new OCCFreeGift();
		if (object != null) {
			// The promotion text and the product part are read independently, so a gift can carry
			// either one without the other.
			IndiaJSONObject promotionData = object.getJSONObject("promotionResultData");
			if (promotionData != null) {
				gift.setPromoDescription(promotionData.getString("description"));
				gift.setPromoName(promotionData.getString("name"));
				gift.setPromoCode(promotionData.getString("code"));
				gift.setPromoMsg(promotionData.getString("resultMessage"));
			}

			IndiaJSONArray orderEntries = object.getJSONArray("orderEntries");
			if (orderEntries != null) {
				int entryIndex = 0;

				// only the first entry with a product is used
				while (entryIndex < orderEntries.length()) {
					IndiaJSONObject entry = orderEntries.getJSONObject(entryIndex);
					if (entry != null) {
						// The quantity is taken from every non-null entry until one has a product.
						// The gift therefore ends up with the quantity of the entry whose product
						// is used.
						gift.setProductQty(entry.getString("quantity"));
						// Example: an entry with quantity 2 and no product, then one with quantity
						// 1 and a product, leave quantity 1; if no entry has a product, the last
						// non-null entry's quantity stays.
						IndiaJSONObject productObject = entry.getJSONObject("product");
						// Any exception from the product part escapes to praseFreeGiftArray, which
						// then ends the gift list without adding this gift.
						if (productObject != null) {
							gift.setProductCode(productObject.getString("code"));
							gift.setProductName(productObject.getString("name"));
							gift.setSettlementPeriod(productObject.getString("deliveryPeriodMode"));
							gift.setSettlementPeriodName(productObject.getString("deliveryPeriodMsg"));
							// The helpers get null in place of a product, so only the values they
							// return are stored on the gift.
							gift.setDeliveryLabelCode(OCCProductParseHelper.parseDeliveryLabelCode(productObject.getString("deliveryLabelCode"), null));
							gift.setDeliveryLabelScheduleCode(OCCProductParseHelper.parseDeliveryLabelScheduleCode(productObject.getJSONArray("deliveryLabelScheduleCode"), null));
							gift.setOverseasRegionCodes(OCCProductParseHelper.parseOverseasRegionCodes(productObject.getJSONArray("overseasRegionCodes"), null));
							IndiaJSONArray images = productObject.getJSONArray("images");

							// Only the first non-null image sets imageUrl; if every image is null,
							// the gift keeps its default.
							for (int imageIndex = 0; imageIndex < images.length(); ++imageIndex) {
								IndiaJSONObject image = images.getJSONObject(imageIndex);
								if (image != null) {
									gift.setImageUrl(image.getString("url"));
									break;
								}
							}
							// Stops at the first entry that has a product, so one gift shows a
							// single product.
							break;
						}
					}

					++entryIndex;
				}
			}
		}

		return gift;
	}

	/**
	 * Order matters only in that mCart is assigned last. Any exception that escapes a step leaves
	 * the previous mCart unchanged and is handled by run. Steps wrapped in their own try degrade
	 * to partial or empty data instead of failing the cart.
	 */
	private void parseJSON(String json) throws Exception {
		// A body that does not parse as a JSON object fails here, before any section is read.
		IndiaJSONObject object = new IndiaJSONObject(json);
		OCCCart cart = new OCCCart();
		// parseBasic, parseProductSubtotal, parseDeliveryFee and parseCartTotal take the whole
		// response; every other step is given a child looked up here and returns at once when that
		// lookup yields null.
		this.parseBasic(object, cart);
		// These three steps, like the max-price and free-delivery steps, have no try, so one bad
		// field in their objects fails the whole cart.
		this.parseThresholdPromotionPrice(object.getJSONObject("thresholdPromotionPrice"), cart);
		this.parseTotalPriceWithoutDiscountPrice(object.getJSONObject("totalPriceWithoutDiscount"), cart);
		this.parseTotalPrice(object.getJSONObject("totalPrice"), cart);
		this.parseProductSubtotal(object, cart);
		this.parseBundlePromotion(object.getJSONArray("bundlePromotions"), cart);
		this.parseMaxPriceReached(object.getJSONObject("maxPriceReached"), cart);
		this.parseFreeDeliveryObject(object.getJSONObject("freeDeliveryPriceReached"), cart);
		// From here the list steps catch their own failures, so a bad entry only shortens a list.
		this.parseQuantityUpdateArray(object.getJSONArray("productQuantityUpdate"), cart);
		this.parseOSSArray(object.getJSONArray("productOutOfStock"), cart);
		this.parseOffArray(object.getJSONArray("productUnavailable"), cart);
		this.praseStoreArray(object.getJSONArray("stores"), cart);
		this.praseFreeGiftArray(object.getJSONArray("freeGifts"), cart);
		this.parseProductAlert(object.getJSONArray("productAlert"), cart);
		this.parseClosedStoreArray(object.getJSONArray("productClosedStore"), cart);
		this.parseAppliedVoucherList(object.getJSONArray("appliedVoucherList"), cart);
		// Both read their keys from the whole response and catch everything, so neither can fail
		// the cart.
		this.parseDeliveryFee(object, cart);
		this.parseCartTotal(object, cart);
		// Defaults to false when the key is absent.
		cart.isHKHomeAddress = object.optBoolean("isHKHomeAddress", false);
		this.mCart = cart;
	}

	/**
	 * No try and no defaults: an exception from any of the three reads fails the whole cart in
	 * run.
	 */
	private void parseMaxPriceReached(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				cart.maxPriceReached = object.getBoolean("status");
				cart.maxPriceValue = object.getDouble("value");
				cart.maxPriceRemaining = object.getDouble("remaining");
			}
		}
	}

	/**
	 * Same stop-at-first-failure loop as parseClosedStoreArray, filling oosProducts from the
	 * productOutOfStock array and leaving no trace of the failure.
	 */
	private void parseOSSArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						OCCProduct product = this.parseProdcut(array.getJSONObject(index));
						cart.oosProducts.add(product);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Unlike its sibling product-array parsers, this one prints the failure before stopping.
	 * Entries parsed before the failure are kept.
	 */
	private void parseOffArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				// The loop is left only through the two returns: one at the end of the array, one
				// after printing a failure.
				while (true) {
					try {
						if (index < array.length()) {
							OCCProduct product = this.parseProdcut(array.getJSONObject(index));
							cart.offProducts.add(product);
						} else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

					++index;
				}
			}
		}
	}

	/**
	 * Shared product parser for the out-of-stock, unavailable, closed-store, alert and store-entry
	 * lists. Any field that throws propagates to the caller's loop.
	 */
	private OCCProduct parseProdcut(IndiaJSONObject object) {
		OCCProduct product = new OCCProduct();
		OCCProductParseHelper.parseProductBrief(object, product);
		OCCProductParseHelper.parseImages(object.getJSONArray("images"), product);
		IndiaJSONArray priceList = object.getJSONArray("priceList");
		// Only the price and promotionPrice objects are fetched with opt; every other field uses
		// get.
		IndiaJSONObject price = object.optJSONObject("price");
		IndiaJSONObject promotionPrice = object.optJSONObject("promotionPrice");
		OCCProductParseHelper.parsePriceList(priceList, price, promotionPrice, product);
		// Mainland pricing is paired with the non-mainland promotionPrice, because no mainland
		// promotion key is read.
		OCCProductParseHelper.parseMainlandPriceList(object.getJSONArray("mainlandPriceList"), object.optJSONObject("mainlandPrice"), object.optJSONObject("promotionPrice"), product);
		OCCProductParseHelper.parseBaseOptions(object.getJSONArray("baseOptions"), product);
		OCCProductParseHelper.parseDeliveryLabelCode(object.getString("deliveryLabelCode"), product);
		OCCProductParseHelper.parseDeliveryLabelScheduleCode(object.getJSONArray("deliveryLabelScheduleCode"), product);
		OCCProductParseHelper.parseDeliveryFeelLabel(object.getJSONObject("deliveryFeeLabel"), product);
		OCCProductParseHelper.parseOverseasRegionCodes(object.getJSONArray("overseasRegionCodes"), product);
		OCCProductParseHelper.parseMarketingLabelHash(object.getJSONArray("marketingLabelUids"), product);
		return product;
	}

	/**
	 * An alert needs both resultMessage and a parseable product. The first failure ends the list.
	 */
	private void parseProductAlert(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						IndiaJSONObject alertObject = array.getJSONObject(index);
						OCCAlertProduct alertProduct = new OCCAlertProduct();
						alertProduct.mResultMsg = alertObject.getString("resultMessage");
						// The product comes from the nested product object and goes through
						// parseProdcut like the other product lists.
						alertProduct.mProduct = this.parseProdcut(alertObject.getJSONObject("product"));
						cart.alertProducts.add(alertProduct);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Same null rules as the cart total: missing key, JSON null or a Gson failure all give a null
	 * subtotal.
	 */
	private void parseProductSubtotal(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				try {
					if (!object.has("productSubtotal") || object.isNull("productSubtotal")) {
						cart.productSubtotal = null;
						return;
					}
					IndiaJSONObject subtotal = object.getJSONObject("productSubtotal");
					cart.productSubtotal = GsonUtils.get().fromJson(subtotal.toString(), OCCCartPrice.class);
				} catch (Exception e) {
					cart.productSubtotal = null;
				}
			}
		}
	}

	/**
	 * Reads code, name and quantity with no checks; any exception here ends the quantity-update
	 * list at this entry.
	 */
	private OCCCartQuantityUpdate parseQuantityUpdate(IndiaJSONObject object) {
		OCCCartQuantityUpdate update = new OCCCartQuantityUpdate();
		update.code = object.getString("code");
		update.name = object.getString("name");
		update.quantity = object.getInt("quantity");
		return update;
	}

	/**
	 * Keeps updates in response order; earlier entries stay when a later one throws, and the
	 * failure is not reported.
	 */
	private void parseQuantityUpdateArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						OCCCartQuantityUpdate update = this.parseQuantityUpdate(array.getJSONObject(index));
						cart.quantityUpdated.add(update);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Any missing required field throws, and the caller then drops this store and all later
	 * stores.
	 */
	private OCCCartStore parseStore(IndiaJSONObject object) {
		IndiaJSONObject storeLogos = object.getJSONObject("storeLogos");
		IndiaJSONObject subtotalPrice = object.getJSONObject("storeSubtotalPrice");
		IndiaJSONArray products = object.getJSONArray("products");
		IndiaJSONObject deliveryInfo = object.getJSONObject("deliveryInfo");
		OCCCartStore store = new OCCCartStore();
		store.isHKTVBatch = object.getBoolean("isHKTVBatch");
		// The only store flag with a default: without the key, the store is not marked as mainland
		// merchant delivery.
		store.isMainlandMerchantDelivery = object.optBoolean("isMainlandMerchantDelivery", false);
		store.storeCode = object.getString("storeCode");
		store.storeName = object.getString("storeName");
		store.logoBannerUrl = storeLogos.getString("banner_url");
		store.logoLogoUrl = storeLogos.getString("logo_url");
		store.storeRemark = object.getString("storeRemark");
		store.subtotalCurrency = subtotalPrice.getString("currencyIso");
		store.subtotalPriceType = subtotalPrice.getString("priceType");
		store.subtotalValue = subtotalPrice.getDouble("value");
		store.subtotalValueFormatted = subtotalPrice.getString("formattedValue");
		store.title = deliveryInfo.getString("title");
		// needMerchantDelivery is the inverse of freeDelivery, but it is forced to false below
		// when the key is absent.
		store.needMerchantDelivery = true ^ deliveryInfo.getBoolean("freeDelivery");
		store.deliveryFeeMessageHomeMacau = deliveryInfo.getString("deliveryFeeMessageMacau");
		store.hasDeliveryFeeHomeMacau = deliveryInfo.getBoolean("deliveryFreeMacau");
		// The bell, pickup and household messages become "" unless they are non-null strings. This
		// guards against non-string values in the response.
		if (!deliveryInfo.isNull("deliveryFeeMessageBell") && deliveryInfo.opt("deliveryFeeMessageBell") instanceof String) {
			// Example: a value of 5 or JSON null becomes "", while a string such as "Free" is
			// kept.
			store.deliveryFeeMessageBell = deliveryInfo.optString("deliveryFeeMessageBell", "");
		} else {
			store.deliveryFeeMessageBell = "";
		}
		if (!deliveryInfo.isNull("deliveryFeeMessagePickup") && deliveryInfo.opt("deliveryFeeMessagePickup") instanceof String) {
			store.deliveryFeeMessagePickup = deliveryInfo.optString("deliveryFeeMessagePickup", "");
		} else {
			store.deliveryFeeMessagePickup = "";
		}
		if (!deliveryInfo.isNull("deliveryFeeMessageHousehold") && deliveryInfo.opt("deliveryFeeMessageHousehold") instanceof String) {
			store.deliveryFeeMessageHousehold = deliveryInfo.optString("deliveryFeeMessageHousehold", "");
		} else {
			store.deliveryFeeMessageHousehold = "";
		}
		// With the key absent, "" is passed on and parseDeliveryInfoIconType decides the result.
		store.deliveryFeeMessageTypePickup = OCCProductParseHelper.parseDeliveryInfoIconType(deliveryInfo.optString("deliveryFeeMessageTypePickup", ""));
		store.deliveryFeeMessageTypeHousehold = OCCProductParseHelper.parseDeliveryInfoIconType(deliveryInfo.optString("deliveryFeeMessageTypeHousehold", ""));

		// Overrides the inversion above. Without the key, a store never asks for merchant
		// delivery.
		if (!deliveryInfo.has("freeDelivery")) {
			// Example: freeDelivery false gives true above and true gives false, while a missing
			// key always ends here as false.
			store.needMerchantDelivery = false;
		}
		int index = 0;
		// Products have no try of their own: one bad product throws out of parseStore, so
		// praseStoreArray drops this store and every later one.
		while (index < products.length()) {
			OCCCartStoreProduct product = this.parseStoreProduct(products.getJSONObject(index));
			store.products.add(product);
			++index;
		}
		return store;
	}

	/**
	 * Promotion messages are attached to the nested product, not to the store entry.
	 */
	private OCCCartStoreProduct parseStoreProduct(IndiaJSONObject object) {
		// Every read uses get with no try; an exception here passes through parseStore and drops
		// the whole store.
		IndiaJSONObject subtotalPrice = object.getJSONObject("productSubtotalPrice");
		OCCCartStoreProduct storeProduct = new OCCCartStoreProduct();
		storeProduct.product = this.parseProdcut(object.getJSONObject("product"));
		OCCProductParseHelper.parsePromotionMessages(object.getJSONArray("promotionMessages"), storeProduct.product);
		storeProduct.quantity = object.getInt("quantity");
		storeProduct.promotionDetail = object.getString("promotionDetail");
		storeProduct.priceCurrency = subtotalPrice.getString("currencyIso");
		storeProduct.priceType = subtotalPrice.getString("priceType");
		storeProduct.priceValue = subtotalPrice.getDouble("value");
		storeProduct.priceValueFormatted = subtotalPrice.getString("formattedValue");
		// Kept as the raw string from the response.
		storeProduct.requireRemovalService = object.getString("requireRemovalService");
		return storeProduct;
	}

	/**
	 * Consumed entries without images are skipped entirely. Only the first image URL of each kept
	 * entry is used.
	 */
	private ThresholdPromotionInCart parseThresholdPromotionDetail(IndiaJSONObject object) {
		// Only formattedValue is taken from totalDiscountedValue.
		IndiaJSONObject discountedValue = object.getJSONObject("totalDiscountedValue");
		ThresholdPromotionInCart promotion = new ThresholdPromotionInCart();
		promotion.code = object.getString("code");
		promotion.name = object.getString("name");
		promotion.description = object.getString("description");
		promotion.label = object.getString("label");
		promotion.formattedValue = discountedValue.getString("formattedValue");
		promotion.resultMessage = object.getString("resultMessage");
		promotion.colorCode = object.getString("colorCode");
		IndiaJSONArray consumedEntries = object.getJSONArray("consumedEntries");

		for (int i = 0; i < consumedEntries.length(); ++i) {
			ThresholdPromotionInCart.Product product = new ThresholdPromotionInCart.Product();
			IndiaJSONObject entry = consumedEntries.getJSONObject(i);
			IndiaJSONArray images = entry.getJSONArray("images");
			// Example: three consumed entries whose images arrays hold 2, 0 and 1 images add two
			// products, the first and the third, each with its first image URL.
			if (images.length() > 0) {
				product.code = entry.getString("code");
				product.quantity = entry.getInt("quantity");
				product.image = images.getJSONObject(0).getString("url");
				promotion.productsInCart.add(product);
			}
		}

		return promotion;
	}

	/**
	 * Keeps only the formatted text; there is no try, so a failure here fails the whole cart.
	 */
	private void parseThresholdPromotionPrice(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				cart.thresholdPromotionPrices = object.getString("formattedValue");
			}
		}
	}

	/**
	 * Fills the four total fields from the totalPrice object; an exception here is not caught and
	 * fails the whole cart.
	 */
	private void parseTotalPrice(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				cart.totalCurrency = object.getString("currencyIso");
				cart.totalPriceType = object.getString("priceType");
				cart.totalValue = object.getDouble("value");
				cart.totalValueFormatted = object.getString("formattedValue");
			}
		}
	}

	/**
	 * Keeps only the formatted text of the undiscounted total, with no try.
	 */
	private void parseTotalPriceWithoutDiscountPrice(IndiaJSONObject object, OCCCart cart) {
		if (object != null) {
			if (cart != null) {
				cart.totalPriceWithoutDiscount = object.getString("formattedValue");
			}
		}
	}

	/**
	 * parseFreeGift copes with a null entry, but any exception it throws ends the gift list there;
	 * earlier gifts stay.
	 */
	private void praseFreeGiftArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						OCCFreeGift gift = this.parseFreeGift(array.getJSONObject(index));
						cart.gifts.add(gift);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * One malformed store stops the loop, so the cart lists only the stores before it. The error
	 * is not surfaced.
	 */
	private void praseStoreArray(IndiaJSONArray array, OCCCart cart) {
		if (array != null) {
			if (cart != null) {
				int index = 0;

				try {
					while (index < array.length()) {
						OCCCartStore store = this.parseStore(array.getJSONObject(index));
						cart.stores.add(store);
						++index;
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	/**
	 * Returns true only when the body was non-empty and parseJSON finished. On failure, mException
	 * holds a HybrisMaintenanceException if the entity shows maintenance, and the parse error
	 * otherwise. Then the method returns false.
	 */
	@Override
	public boolean run(ResponseEntity entity) {
		// The labelled block lets both catch paths break past return true and reach return false.
		label74:
		{
			try {
				// Reading the entity is inside the try, so a read failure takes the same path as a
				// parse error.
				String content = ResponseEntityHelper.getStringFromEntity(entity);
				// An empty body is turned into an exception so it follows the same failure path as
				// a parse error.
				if (StringUtils.isNullOrEmpty(content)) {
					StringBuilder message = new StringBuilder();
					message.append("No string content in return entity");
					throw new NullPointerException(message.toString());
				}
				this.parseJSON(content);
			} catch (Exception e) {
				LogUtils.d("OCCGetCartAPI", e.toString());
				// The maintenance check looks at the entity, not the exception, so it can replace
				// any failure, including the empty-body one.
				if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
					this.mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
					break label74;
				}
				this.mException = e;
				break label74;
			}

			// Reached only when parseJSON returned normally.
			return true;
		}
		return false;
	}

	/**
	 * Posts the success or failure callback depending on the value run returned. The other two
	 * flags are not used here.
	 */
	@Override
	public void runUi(boolean success, boolean secondFlag, boolean thirdFlag) {
		if (success) {
			OCCGetCartAPI successApi = this.api;
			// Each Runnable is given this parser itself rather than its result, and reads mCart or
			// mException only when it runs.
			OCCGetCartAPI.deliverReturn(successApi, new OCCGetCartSuccessReturn(this));
		} else {
			OCCGetCartAPI failureApi = this.api;
			OCCGetCartAPI.deliverReturn(failureApi, new OCCGetCartFailureReturn(this));
		}
	}
}
