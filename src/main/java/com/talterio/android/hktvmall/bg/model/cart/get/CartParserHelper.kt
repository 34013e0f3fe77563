/*
 * Turns a cart JSON string into an OCCCart by parsing it into an IndiaJSONObject and handing each
 * top-level section to a private helper that writes its result into the shared cart. parseJSON is
 * the only public entry point and sets the order in which sections are filled. Per-section helpers
 * do nothing when the section or the cart is null, and most wrap their loops in try/catch so one
 * bad section is logged and skipped rather than ending the whole parse. Product-shaped entries in
 * the out-of-stock, unavailable, closed-store, alert and store lists all go through parseProdcut,
 * so they share one product model.
 */
package com.talterio.android.hktvmall.bg.model.cart.get

import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper
import com.talterio.android.hktvlib.bg.objects.OCCAlertProduct
import com.talterio.android.hktvlib.bg.objects.OCCCart
import com.talterio.android.hktvlib.bg.objects.OCCCartDeliverFee
import com.talterio.android.hktvlib.bg.objects.OCCCartPrice
import com.talterio.android.hktvlib.bg.objects.OCCCartQuantityUpdate
import com.talterio.android.hktvlib.bg.objects.OCCCartStore
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct
import com.talterio.android.hktvlib.bg.objects.OCCFreeGift
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.OverseasDeliveryInfo
import com.talterio.android.hktvlib.bg.objects.ThresholdPromotionInCart
import com.talterio.android.hktvlib.bg.objects.ThresholdVoucherInCart
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart
import com.talterio.android.hktvlib.bg.parser.occ.ServiceDealParser
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionParser
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionProductParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils

import org.json.JSONException

object CartParserHelper {
	/**
	 * Builds a voucher from its code, name and nested value object, copying the value's currency,
	 * price type, raw value and display string field by field.
	 */
	private fun parseAppliedVoucher(obj: IndiaJSONObject): ThresholdVoucherInCart {
		val voucher = ThresholdVoucherInCart()
		voucher.code = obj.getString("code")
		voucher.name = obj.getString("name")
		val objValue = obj.getJSONObject("value")
		val value = ThresholdVoucherInCart.VoucherValue()
		value.currencyIso = objValue.getString("currencyIso")
		value.priceType = objValue.getString("priceType")
		value.value = objValue.getString("value")
		value.formattedValue = objValue.getString("formattedValue")
		voucher.value = value
		return voucher
	}

	/**
	 * Appends vouchers to cart.appliedVoucherList in array order. Entries are added straight to
	 * the cart, so if entry 3 of 5 throws, entries 1 and 2 stay and the rest are skipped after a
	 * warning is logged.
	 */
	private fun parseAppliedVoucherList(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val len = objArray.length()
				for (i in 0 until len) {
					val obj = objArray.getJSONObject(i)
					val voucher = parseAppliedVoucher(obj)
					// only keep vouchers that have a name and a formatted value
					val isNameValid = !StringUtils.isNullOrEmpty(objArray.getJSONObject(i).getString("name"))
					// The has("value") check guards the nested lookup, so a voucher without a
					// value object is dropped here rather than reaching the nested read.
					val isFormatValueValid = objArray.getJSONObject(i).has("value") && !StringUtils.isNullOrEmpty(objArray.getJSONObject(i).getJSONObject("value").getString("formattedValue"))
					if (isNameValid && isFormatValueValid) {
						cart.appliedVoucherList.add(voucher)
					}
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseAppliedVoucherList", e)
			}
		}
	}

	/**
	 * The first three reads sit outside the try block, so a failure there leaves this method and
	 * reaches the caller of parseJSON instead of being logged here.
	 */
	private fun parseBasic(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			cart.allExpress = obj.getBoolean("allStandardEntriesAreExpress")
			cart.totalQuantity = obj.getInt("totalQuantity")
			// The same key is kept both as raw text here and, below, as parsed
			// ThresholdPromotionInCart items; only a JSONException in the array parse is caught.
			cart.thresholdPromotionDetails = obj.getString("thresholdPromotionDetails")
			try {
				val thresholdPromotionDetails = obj.getJSONArray("thresholdPromotionDetails")
				val size = thresholdPromotionDetails.length()
				for (i in 0 until size) {
					val promotionInCart = thresholdPromotionDetails.getJSONObject(i)
					val detail = parseThresholdPromotionDetail(promotionInCart)
					cart.thresholdPromotions.add(detail)
				}
			} catch (e: JSONException) {
				LogUtils.w("parser_OCCCart", "parseBasic", e)
			}
		}
	}

	/**
	 * Collects bundle promotions into a local list and assigns it to the cart only after every
	 * entry has parsed, so any failure leaves cart.bundlePromotions as it was, not partly filled.
	 */
	private fun parseBundlePromotion(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val promoList = ArrayList<BundlePromoProductsInCart>()
				val count = objArray.length()
				for (i in 0 until count) {
					val promoArray = objArray.getJSONObject(i)
					val products = promoArray.getJSONArray("validProducts")
					val bundle = promoArray.getJSONObject("bundlePromotion")
					if (promoArray.has("bundlePromotion")) {
						// Each bundle pairs the valid products with their promotion, both
						// delegated to the shared bundle parsers.
						val prods = BundlePromotionProductParser.parse(products)
						val promo = BundlePromotionParser.parse(bundle)
						val bundlePromo = BundlePromoProductsInCart()
						bundlePromo.validProducts = prods
						bundlePromo.bundlePromotion = promo
						promoList.add(bundlePromo)
					}
				}
				cart.bundlePromotions = promoList
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseBundlePromotion", e)
			}
		}
	}

	/**
	 * Sets cart.cartTotal from the "cartTotal" section, or to null when the key is missing, is
	 * JSON null, or fails to deserialize.
	 */
	private fun parseCartTotal(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			try {
				if (obj.has("cartTotal") && !obj.isNull("cartTotal")) {
					val cartTotal = obj.getJSONObject("cartTotal")
					// The JSON object is turned back into text and mapped onto OCCCartPrice by
					// Gson, so field matching follows OCCCartPrice's own property names.
					cart.cartTotal = GsonUtils.get().fromJson(cartTotal.toString(), OCCCartPrice::class.java)
				} else {
					cart.cartTotal = null
				}
			} catch (e: Exception) {
				cart.cartTotal = null
				LogUtils.w("parser_OCCCart", "parseCartTotal", e)
			}
		}
	}

	/**
	 * Closed-store products go through the same full product parse as the other product lists and
	 * are appended one by one; a failure keeps earlier items and logs a warning.
	 */
	private fun parseClosedStoreArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val jsonObj = objArray.getJSONObject(i)
					val product = parseProdcut(jsonObj)
					cart.closedStoreProducts.add(product)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseClosedStoreArray", e)
			}
		}
	}

	/**
	 * Fills three delivery sections from the top-level object, each in its own try block, so a
	 * failure in one does not stop the others. These catch blocks reset the field but log nothing.
	 */
	private fun parseDeliveryFee(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			try {
				// Delivery Fee
				if (obj.has("hktvDeliveryFee") && !obj.isNull("hktvDeliveryFee")) {
					val hktvDeliveryFee = obj.getJSONObject("hktvDeliveryFee")
					cart.hktvDeliveryFee = GsonUtils.get().fromJson(hktvDeliveryFee.toString(), OCCCartDeliverFee::class.java)
				} else {
					cart.hktvDeliveryFee = null
				}
			} catch (e: Exception) {
				// On any failure the HKTV fee is left as null, the same state as an absent key.
				cart.hktvDeliveryFee = null
			}
			try {
				// Merchant Delivery Fee
				if (obj.has("merchantDeliveryFeeBreakdown") && !obj.isNull("merchantDeliveryFeeBreakdown")) {
					val merchantDeliveryFeeBreakdownList = obj.getJSONArray("merchantDeliveryFeeBreakdown")
					// Merchant fees are gathered locally and assigned at the end, so a mid-list
					// failure gives an empty list instead of a partial one. Entries that come back
					// null are skipped.
					val deliveryFeeList: MutableList<OCCCartDeliverFee?> = ArrayList()
					val count = merchantDeliveryFeeBreakdownList.length()
					for (i in 0 until count) {
						val record = merchantDeliveryFeeBreakdownList.getJSONObject(i)
						if (record != null) {
							val fee = GsonUtils.get().fromJson(record.toString(), OCCCartDeliverFee::class.java)
							deliveryFeeList.add(fee as OCCCartDeliverFee?)
						}
					}
					cart.merchantDeliveryFeeBreakdownList = deliveryFeeList
				} else {
					cart.merchantDeliveryFeeBreakdownList = ArrayList()
				}
			} catch (e: Exception) {
				cart.merchantDeliveryFeeBreakdownList = ArrayList()
			}
			// Overseas delivery info follows the same pattern as merchant fees: local list, null
			// entries skipped, empty list on absence or failure.
			try {
				// Overseas Delivery Info
				if (obj.has("overseasDeliveryInfo") && !obj.isNull("overseasDeliveryInfo")) {
					val overseasDeliveryInfoList = obj.getJSONArray("overseasDeliveryInfo")
					val countryDeliveryFeeList: MutableList<OverseasDeliveryInfo?> = ArrayList()
					val count = overseasDeliveryInfoList.length()
					for (i in 0 until count) {
						val record = overseasDeliveryInfoList.getJSONObject(i)
						if (record != null) {
							val fee = GsonUtils.get().fromJson(record.toString(), OverseasDeliveryInfo::class.java)
							countryDeliveryFeeList.add(fee as OverseasDeliveryInfo?)
						}
					}
					cart.overseasDeliveryInfoList = countryDeliveryFeeList
				} else {
					cart.overseasDeliveryInfoList = ArrayList()
				}
			} catch (e: Exception) {
				cart.overseasDeliveryInfoList = ArrayList()
			}
		}
	}

	/**
	 * Copies the free-delivery threshold state: whether it was reached, the threshold value, the
	 * amount still remaining and whether it is hidden. It has no try block, so errors reach
	 * parseJSON.
	 */
	private fun parseFreeDeliveryObject(jsonObj: IndiaJSONObject?, cart: OCCCart?) {
		if (jsonObj != null && cart != null) {
			cart.freeDeliveryReached = jsonObj.getBoolean("status")
			cart.freeDeliveryValue = jsonObj.getDouble("value")
			cart.freeDeliveryRemaining = jsonObj.getDouble("remaining")
			cart.freeDeliveryHidden = jsonObj.getBoolean("hidden")
		}
	}

	/**
	 * A null input gives an empty OCCFreeGift rather than null, so the caller can always add the
	 * result.
	 */
	private fun parseFreeGift(jsonObj: IndiaJSONObject?): OCCFreeGift {
		val gift = OCCFreeGift()
		if (jsonObj == null) {
			return gift
		}
		// Promotion text fields are set only when promotionResultData is non-null; the order
		// entries are read either way.
		val promotionResultData = jsonObj.getJSONObject("promotionResultData")
		if (promotionResultData != null) {
			gift.setPromoDescription(promotionResultData.getString("description"))
			gift.setPromoName(promotionResultData.getString("name"))
			gift.setPromoCode(promotionResultData.getString("code"))
			gift.setPromoMsg(promotionResultData.getString("resultMessage"))
		}
		val orderEntries = jsonObj.getJSONArray("orderEntries")
		if (orderEntries != null) {
			// Only one product is taken. The quantity is written for each entry visited, and the
			// method returns at the first entry that has a product. If entry 0 has no product and
			// entry 1 does, the gift ends up with entry 1's quantity and product.
			val entryLen = orderEntries.length()
			for (i in 0 until entryLen) {
				val orderEntry = orderEntries.getJSONObject(i)
				if (orderEntry != null) {
					gift.setProductQty(orderEntry.getString("quantity"))
					val product = orderEntry.getJSONObject("product")
					if (product != null) {
						gift.setProductCode(product.getString("code"))
						gift.setProductName(product.getString("name"))
						gift.setSettlementPeriod(product.getString("deliveryPeriodMode"))
						gift.setSettlementPeriodName(product.getString("deliveryPeriodMsg"))

						// The null second argument asks the shared helper only for a converted
						// value to store on the gift, not to write into a product.
						gift.setDeliveryLabelCode(
								OCCProductParseHelper.parseDeliveryLabelCode(
										product.getString("deliveryLabelCode"), null))

						gift.setDeliveryLabelScheduleCode(
								OCCProductParseHelper.parseDeliveryLabelScheduleCode(
										product.getJSONArray("deliveryLabelScheduleCode"), null))

						gift.setOverseasRegionCodes(
								OCCProductParseHelper.parseOverseasRegionCodes(
										product.getJSONArray("overseasRegionCodes"), null))

						// Only the first non-null image URL is kept; the early return stops the
						// image loop and, with it, the order-entry loop.
						val images = product.getJSONArray("images")
						val len = images.length()
						for (j in 0 until len) {
							val image = images.getJSONObject(j)
							if (image != null) {
								gift.setImageUrl(image.getString("url"))
								return gift
							}
						}
						return gift
					}
				}
			}
			return gift
		}
		return gift
	}

	/**
	 * Appends one gift per array element. A throw partway through keeps the gifts already added
	 * and logs a warning.
	 */
	private fun parseFreeGiftArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val o = objArray.getJSONObject(i)
					val gift = parseFreeGift(o)
					cart.gifts.add(gift)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseFreeGiftArray", e)
			}
		}
	}

	/**
	 * Copies the maximum-price state: whether the cap was reached, the cap value and what remains.
	 */
	private fun parseMaxPriceReached(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			cart.maxPriceReached = obj.getBoolean("status")
			cart.maxPriceValue = obj.getDouble("value")
			cart.maxPriceRemaining = obj.getDouble("remaining")
		}
	}

	/**
	 * Fills cart.oosProducts from the out-of-stock array passed in by parseJSON; partial results
	 * stay in the cart if an element fails.
	 */
	private fun parseOSSArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val obj = objArray.getJSONObject(i)
					val product = parseProdcut(obj)
					cart.oosProducts.add(product)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseOSSArray", e)
			}
		}
	}

	/**
	 * Same pattern as parseOSSArray, but writes to cart.offProducts from the unavailable-product
	 * array.
	 */
	private fun parseOffArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val obj = objArray.getJSONObject(i)
					val product = parseProdcut(obj)
					cart.offProducts.add(product)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseOffArray", e)
			}
		}
	}

	/**
	 * Builds a full OCCProduct by running the shared helpers one after another on the same base
	 * object, each adding its part: brief fields, images, prices, mainland prices, options,
	 * delivery labels, region codes, marketing labels and service deals.
	 */
	private fun parseProdcut(obj: IndiaJSONObject): OCCProduct {
		val base = OCCProduct()
		OCCProductParseHelper.parseProductBrief(obj, base)
		// images
		val images = obj.getJSONArray("images")
		OCCProductParseHelper.parseImages(images, base)
		// price
		val priceList = obj.getJSONArray("priceList")
		// Both price objects are read with optJSONObject; "promotionPrice" is passed as the
		// original price to both the normal and the mainland price parsers.
		val price = obj.optJSONObject("price")
		val originalPrice = obj.optJSONObject("promotionPrice")
		OCCProductParseHelper.parsePriceList(priceList, price, originalPrice, base)
		// mainland product
		val mainlandPriceList = obj.getJSONArray("mainlandPriceList")
		val mainlandPrice = obj.optJSONObject("mainlandPrice")
		OCCProductParseHelper.parseMainlandPriceList(mainlandPriceList, mainlandPrice, originalPrice, base)
		// base options
		val baseOptions = obj.getJSONArray("baseOptions")
		OCCProductParseHelper.parseBaseOptions(baseOptions, base)
		//delivery label
		OCCProductParseHelper.parseDeliveryLabelCode(obj.getString("deliveryLabelCode"), base)
		OCCProductParseHelper.parseDeliveryLabelScheduleCode(obj.getJSONArray("deliveryLabelScheduleCode"), base)
		OCCProductParseHelper.parseDeliveryFeelLabel(obj.getJSONObject("deliveryFeeLabel"), base)

		OCCProductParseHelper.parseOverseasRegionCodes(obj.getJSONArray("overseasRegionCodes"), base)

		OCCProductParseHelper.parseMarketingLabelHash(obj.getJSONArray("marketingLabelUids"), base)

		ServiceDealParser.parseServiceDealOption(obj, base)
		return base
	}

	/**
	 * Each alert pairs the server's result message with a fully parsed product and is appended to
	 * cart.alertProducts; a failure keeps earlier alerts and logs a warning.
	 */
	private fun parseProductAlert(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val size = objArray.length()
				for (i in 0 until size) {
					val alert = objArray.getJSONObject(i)
					val product = OCCAlertProduct()
					product.mResultMsg = alert.getString("resultMessage")
					val productJSON = alert.getJSONObject("product")
					product.mProduct = parseProdcut(productJSON)
					cart.alertProducts.add(product)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseProductAlert", e)
			}
		}
	}

	/**
	 * Mirrors parseCartTotal for "productSubtotal": Gson mapping when present and non-null,
	 * otherwise null, and also null after any exception.
	 */
	private fun parseProductSubtotal(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			try {
				if (obj.has("productSubtotal") && !obj.isNull("productSubtotal")) {
					val productSubtotal = obj.getJSONObject("productSubtotal")
					cart.productSubtotal = GsonUtils.get().fromJson(productSubtotal.toString(), OCCCartPrice::class.java)
				} else {
					cart.productSubtotal = null
				}
			} catch (e: Exception) {
				cart.productSubtotal = null
				LogUtils.w("parser_OCCCart", "parseProductSubtotal", e)
			}
		}
	}

	/**
	 * Reads the code, name and quantity of one product whose quantity the server reports as
	 * updated.
	 */
	private fun parseQuantityUpdate(obj: IndiaJSONObject): OCCCartQuantityUpdate {
		val update = OCCCartQuantityUpdate()
		update.code = obj.getString("code")
		update.name = obj.getString("name")
		update.quantity = obj.getInt("quantity")
		return update
	}

	/**
	 * Appends quantity updates to cart.quantityUpdated; on error the entries already parsed stay.
	 */
	private fun parseQuantityUpdateArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val obj = objArray.getJSONObject(i)
					val update = parseQuantityUpdate(obj)
					cart.quantityUpdated.add(update)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseQuantityUpdateArray", e)
			}
		}
	}

	/**
	 * Reads the logo, subtotal, product and delivery sub-objects first, then fills the store, then
	 * parses each product into store.products. Any throw leaves this method, and parseStoreArray
	 * then skips this store and every store after it.
	 */
	private fun parseStore(obj: IndiaJSONObject): OCCCartStore {
		val logos = obj.getJSONObject("storeLogos")
		val storeSubtotalPrice = obj.getJSONObject("storeSubtotalPrice")
		val products = obj.getJSONArray("products")
		val deliveryInfo = obj.getJSONObject("deliveryInfo")
		val store = OCCCartStore()
		store.isHKTVBatch = obj.getBoolean("isHKTVBatch")
		// Unlike isHKTVBatch, this flag defaults to false when the key is absent.
		store.isMainlandMerchantDelivery = obj.optBoolean("isMainlandMerchantDelivery", false)
		store.storeCode = obj.getString("storeCode")
		store.storeName = obj.getString("storeName")
		store.logoBannerUrl = logos.getString("banner_url")
		store.logoLogoUrl = logos.getString("logo_url")
		store.storeRemark = obj.getString("storeRemark")
		store.subtotalCurrency = storeSubtotalPrice.getString("currencyIso")
		store.subtotalPriceType = storeSubtotalPrice.getString("priceType")
		store.subtotalValue = storeSubtotalPrice.getDouble("value")
		store.subtotalValueFormatted = storeSubtotalPrice.getString("formattedValue")
		store.title = deliveryInfo.getString("title")
		// needMerchantDelivery is the inverse of freeDelivery. For example, freeDelivery=false
		// gives true.
		store.needMerchantDelivery = !deliveryInfo.getBoolean("freeDelivery")
		store.deliveryFeeMessageHomeMacau = deliveryInfo.getString("deliveryFeeMessageMacau")
		store.hasDeliveryFeeHomeMacau = deliveryInfo.getBoolean("deliveryFreeMacau")
		// These three messages become "" when the value is JSON null or not a string, so a number
		// or object never reaches the store as a message.
		if (deliveryInfo.isNull("deliveryFeeMessageBell") || ((deliveryInfo.opt("deliveryFeeMessageBell")) !is String)) {
			store.deliveryFeeMessageBell = ""
		} else {
			store.deliveryFeeMessageBell = deliveryInfo.optString("deliveryFeeMessageBell", "")
		}
		if (deliveryInfo.isNull("deliveryFeeMessagePickup") || ((deliveryInfo.opt("deliveryFeeMessagePickup")) !is String)) {
			store.deliveryFeeMessagePickup = ""
		} else {
			store.deliveryFeeMessagePickup = deliveryInfo.optString("deliveryFeeMessagePickup", "")
		}
		if (deliveryInfo.isNull("deliveryFeeMessageHousehold") || ((deliveryInfo.opt("deliveryFeeMessageHousehold")) !is String)) {
			store.deliveryFeeMessageHousehold = ""
		} else {
			store.deliveryFeeMessageHousehold = deliveryInfo.optString("deliveryFeeMessageHousehold", "")
		}

		// Icon types go through the shared helper; a missing key is passed on as "".
		store.deliveryFeeMessageTypePickup = OCCProductParseHelper.parseDeliveryInfoIconType(deliveryInfo.optString("deliveryFeeMessageTypePickup", ""))
		store.deliveryFeeMessageTypeHousehold = OCCProductParseHelper.parseDeliveryInfoIconType(deliveryInfo.optString("deliveryFeeMessageTypeHousehold", ""))

		// When the key is absent, merchant delivery is forced to false, whatever the earlier read
		// produced.
		if (!deliveryInfo.has("freeDelivery")) {
			store.needMerchantDelivery = false
		}
		val count = products.length()
		for (i in 0 until count) {
			val record = products.getJSONObject(i)
			val product = parseStoreProduct(record)
			store.products.add(product)
		}
		return store
	}

	/**
	 * Appends stores in array order. One failing store ends the loop, keeps earlier stores and
	 * logs a warning.
	 */
	private fun parseStoreArray(objArray: IndiaJSONArray?, cart: OCCCart?) {
		if (objArray != null && cart != null) {
			try {
				val count = objArray.length()
				for (i in 0 until count) {
					val obj = objArray.getJSONObject(i)
					val store = parseStore(obj)
					cart.stores.add(store)
				}
			} catch (e: Exception) {
				LogUtils.w("parser_OCCCart", "parseStoreArray", e)
			}
		}
	}

	/**
	 * Builds one cart line: the parsed product, its promotion messages, quantity, promotion
	 * detail, line subtotal price, removal-service value and service-deal options.
	 */
	private fun parseStoreProduct(obj: IndiaJSONObject): OCCCartStoreProduct {
		val subtotal = obj.getJSONObject("productSubtotalPrice")
		val product = OCCCartStoreProduct()
		val productObj = obj.getJSONObject("product")
		product.product = parseProdcut(productObj) // store product
		val promotionMsgs = obj.getJSONArray("promotionMessages")
		// Promotion messages are stored on the inner product, so this call must come after
		// product.product has been set.
		OCCProductParseHelper.parsePromotionMessages(promotionMsgs, product.product) // save promotion messages
		product.quantity = obj.getInt("quantity")
		product.promotionDetail = obj.getString("promotionDetail")
		product.priceCurrency = subtotal.getString("currencyIso")
		product.priceType = subtotal.getString("priceType")
		product.priceValue = subtotal.getDouble("value")
		product.priceValueFormatted = subtotal.getString("formattedValue")
		product.requireRemovalService = obj.getString("requireRemovalService")
		product.serviceDealOptions = ServiceDealParser.parseServiceDealOptions(obj)
		return product
	}

	/**
	 * Copies the promotion's text fields and its formatted total discount, then lists the cart
	 * products it consumed.
	 */
	private fun parseThresholdPromotionDetail(obj: IndiaJSONObject): ThresholdPromotionInCart {
		val totalDiscountedValue = obj.getJSONObject("totalDiscountedValue")
		val promotion = ThresholdPromotionInCart()
		promotion.code = obj.getString("code")
		promotion.name = obj.getString("name")
		promotion.description = obj.getString("description")
		promotion.label = obj.getString("label")
		promotion.formattedValue = totalDiscountedValue.getString("formattedValue")
		promotion.resultMessage = obj.getString("resultMessage")
		promotion.colorCode = obj.getString("colorCode")
		val consumedEntries = obj.getJSONArray("consumedEntries")
		val count = consumedEntries.length()
		for (i in 0 until count) {
			val product = ThresholdPromotionInCart.Product()
			val consumedEntry = consumedEntries.getJSONObject(i)
			val images = consumedEntry.getJSONArray("images")
			val imageCount = images.length()
			// Consumed entries with an empty images array are skipped entirely. For example, three
			// entries where the second has no image give two products, each with its first image's
			// URL.
			if (imageCount > 0) {
				product.code = consumedEntry.getString("code")
				product.quantity = consumedEntry.getInt("quantity")
				product.image = images.getJSONObject(0).getString("url")
				promotion.productsInCart.add(product)
			}
		}
		return promotion
	}

	/**
	 * Stores only the formatted display string of the threshold-promotion price.
	 */
	private fun parseThresholdPromotionPrice(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			cart.thresholdPromotionPrices = obj.getString("formattedValue")
		}
	}

	/**
	 * Copies the total price's currency, price type, numeric value and formatted string onto the
	 * cart.
	 */
	private fun parseTotalPrice(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			cart.totalCurrency = obj.getString("currencyIso")
			cart.totalPriceType = obj.getString("priceType")
			cart.totalValue = obj.getDouble("value")
			cart.totalValueFormatted = obj.getString("formattedValue")
		}
	}

	/**
	 * Keeps only the formatted text of the pre-discount total.
	 */
	private fun parseTotalPriceWithoutDiscountPrice(obj: IndiaJSONObject?, cart: OCCCart?) {
		if (obj != null && cart != null) {
			cart.totalPriceWithoutDiscount = obj.getString("formattedValue")
		}
	}

	/**
	 * Returns the newly built cart. Exceptions thrown outside the helpers' try blocks, such as a
	 * malformed input string or a failed read in parseBasic, parseStore-free helpers like
	 * parseMaxPriceReached, propagate to the caller.
	 */
	fun parseJSON(jsonData: String): OCCCart? {
		val obj = IndiaJSONObject(jsonData)
		val cart = OCCCart()
		// Each helper writes to a different part of the cart, so the order mostly sets which
		// failure surfaces first. The unguarded helpers (parseBasic, the price, max-price and
		// free-delivery parsers) can end the parse early.
		parseBasic(obj, cart)
		parseThresholdPromotionPrice(obj.getJSONObject("thresholdPromotionPrice"), cart)
		parseTotalPriceWithoutDiscountPrice(obj.getJSONObject("totalPriceWithoutDiscount"), cart)
		parseTotalPrice(obj.getJSONObject("totalPrice"), cart)
		parseProductSubtotal(obj, cart)
		parseBundlePromotion(obj.getJSONArray("bundlePromotions"), cart)
		parseMaxPriceReached(obj.getJSONObject("maxPriceReached"), cart)
		parseFreeDeliveryObject(obj.getJSONObject("freeDeliveryPriceReached"), cart)
		parseQuantityUpdateArray(obj.getJSONArray("productQuantityUpdate"), cart)
		parseOSSArray(obj.getJSONArray("productOutOfStock"), cart)
		parseOffArray(obj.getJSONArray("productUnavailable"), cart)
		parseStoreArray(obj.getJSONArray("stores"), cart)
		parseFreeGiftArray(obj.getJSONArray("freeGifts"), cart)
		parseProductAlert(obj.getJSONArray("productAlert"), cart)
		parseClosedStoreArray(obj.getJSONArray("productClosedStore"), cart)
		parseAppliedVoucherList(obj.getJSONArray("appliedVoucherList"), cart)
		// The delivery fee and cart total helpers take the whole top-level object because they
		// check for their own keys and handle absence themselves.
		parseDeliveryFee(obj, cart)
		parseCartTotal(obj, cart)
		// Defaults to false when the flag is missing or not a boolean.
		cart.isHKHomeAddress = obj.optBoolean("isHKHomeAddress", false)
		return cart
	}
}
