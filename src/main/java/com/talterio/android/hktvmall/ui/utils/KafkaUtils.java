package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.caller.datastreaming.PostDataStreamingCaller;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartStore;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.bg.object.kafka.AppInfo;
import com.talterio.android.hktvmall.bg.object.kafka.Device;
import com.talterio.android.hktvmall.bg.object.kafka.Ecommerce;
import com.talterio.android.hktvmall.bg.object.kafka.EventParams;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.bg.object.kafka.KafkaObject;
import com.talterio.android.hktvmall.bg.object.kafka.TrafficSource;
import com.talterio.android.hktvmall.bg.object.kafka.UserProperties;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kafka util class to send analytics event data
 */
public class KafkaUtils {

	public static final String TAG = "KafkaUtils";

	private static Handler sHandler;
	private static String sDeviceId;

	public static final String PLATFORM_ANDROID = "android";

	private static final String viewCart = "view_cart";
	private static final String Campaign = "Campaign";
	private static final String selectItem = "select_item";
	private static final String selectPromotion = "select_promotion";
	private static final String viewItem = "view_item";
	private static final String screenView = "screen_view";
	private static final String viewPromotion = "view_promotion";
	private static final String beginCheckout = "begin_checkout";
	private static final String viewItemList = "view_item_list";
	private static final String genericEvent = "generic_event";
	private static final String addToCart = "add_to_cart";
	private static final String removeFromCart = "remove_from_cart";
	private static final String purchase = "purchase";

	/**
	 * used when add to cart event
	 * @param product product information
	 * @param index index number (start from 0)
	 * @param recommendationId recommendation id
	 * @param quantity quantity of the product
	 * @param listName product list name
	 * @param mabsRefId mabsRefId
	 */
	public static void pingAddToCart(Context context, OCCProduct product, int index, String recommendationId, int quantity,
			String listName, String mabsRefId){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		pingAddToCart(context, products, index, recommendationId, quantity, listName, mabsRefId);
	}

	/**
	 * generic event
	 * @param context {@link Context}.
	 * @param category of the generic event
	 * @param action of the generic event
	 * @param label of the generic event
	 * @param value of the generic event
	 * @param screenName of the generic event
	 * @param zsLbi click-through lbi
	 */
	public static void pingGenericEvent(Context context, String category, String action, String label, long value,
			String screenName, String zsLbi){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(genericEvent);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForGenericEvent(category, action, label, value, screenName, zsLbi));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * generic event without click-through lbi
	 * @param context {@link Context}.
	 * @param category of the generic event
	 * @param action of the generic event
	 * @param label of the generic event
	 * @param value of the generic event
	 * @param screenName of the generic event
	 */
	public static void pingGenericEvent(Context context, String category, String action, String label, long value,
			String screenName){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(genericEvent);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForGenericEvent(category, action, label, value, screenName, ""));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event when tracking the screen view
	 * @param context {@link Context}.
	 * @param screenName name of the screen
	 * @param zsLbi clickthrough lbi
	 */
	public static void pingScreenView(Context context, String screenName, String zsLbi){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(screenView);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForScreenView(screenName, zsLbi));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event when tracking the screen view without click-through lbi
	 * @param context {@link Context}.
	 * @param screenName name of the screen
	 */
	public static void pingScreenView(Context context, String screenName){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(screenView);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForScreenView(screenName, ""));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event select item when click the product on the product listing. Included internal promotion
	 *
	 * @param context {@link Context}.
	 * @param product product information
	 * @param index index number (start from 0)
	 * @param recommendationId recommendation id
	 * @param quantity quantity of the product
	 * @param skuKocPostId KOC sku id
	 * @param listNameTakePrecedence send skuKocPostId as the list name as is
	 * @param itemListName list name
	 * @param streetName street name
	 * @param mabsRefId mabsRefId
	 */
	public static void pingSelectItem(Context context, OCCProduct product, int index, String recommendationId, int quantity,
			String skuKocPostId, Boolean listNameTakePrecedence, String itemListName, String streetName, String mabsRefId){
		// The Boolean is unboxed, so listNameTakePrecedence must not be null. When it is true and
		// a KOC id exists, that id is the list name as is, without the street prefix.
		if(listNameTakePrecedence && !StringUtils.isNullOrEmpty(skuKocPostId)){
			List<OCCProduct> products = Collections.singletonList(product);
			pingSelectItem(context, products, index, recommendationId, quantity, skuKocPostId, itemListName, streetName, mabsRefId);
		}else{
			// This branch goes through the single-product overload, which replaces the list name
			// with a non-empty skuKocPostId and prefixes the street name.
			pingSelectItem(context, product, index, recommendationId, quantity, skuKocPostId, itemListName, streetName, mabsRefId);
		}
	}

	/** create the event select item for a single product in a list that has only a name */
	public static void pingSelectItem(Context context, OCCProduct product, int index, String recommendationSourceId,
			int quantity, String listName){
		pingSelectItem(context, product, index, recommendationSourceId, quantity, null, listName, null, null);
	}

	/**
	 * create the event select item for a single product. The list name is prefixed with the street name if any
	 *
	 * @param context {@link Context}.
	 * @param product product information
	 * @param index index number (start from 0)
	 * @param recommendationSourceId recommendation id
	 * @param quantity quantity of the product
	 * @param skuKocPostId KOC sku id, used as the list name when not empty
	 * @param listName list name
	 * @param streetName street name
	 * @param mabsRefId mabsRefId
	 */
	public static void pingSelectItem(Context context, OCCProduct product, int index, String recommendationSourceId,
			int quantity, String skuKocPostId, String listName, String streetName, String mabsRefId){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		String finalListName;
		// A non-empty KOC id replaces the list name. The street name is then joined in front with
		// "_", for example street "food" and list "top" give "food_top".
		if(StringUtils.isNullOrEmpty(skuKocPostId)){
			finalListName = listName;
		}else{
			finalListName = skuKocPostId;
		}
		// The combined name goes in as the skuKocPostId argument, which the list overload sends as
		// itemListName. The raw listName becomes the module name.
		pingSelectItem(context, products, index, recommendationSourceId, quantity,
				!StringUtils.isNullOrEmpty(streetName) ? StringUtils.join("_", streetName, finalListName) : finalListName,
				listName, streetName, mabsRefId);
	}

	/**
	 * create the event when view the single product. Included internal promotion
	 * @param context {@link Context}.
	 * @param product product information
	 * @param index index number (start from 0)
	 * @param recommendationId recommendation id
	 * @param itemListName product list name
	 * @param skuKocPostId KOC sku id
	 * @param streetName street name
	 */
	public static void pingSingleViewItemList(Context context, OCCProduct product, int index, String recommendationId,
			String itemListName, String skuKocPostId, String streetName){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		pingViewItemList(context, products, index, false, recommendationId, itemListName, skuKocPostId, streetName);
	}

	/**
	 * create the event when view the single product, using the list name ahead of itemListName
	 * @param context {@link Context}.
	 * @param product product information
	 * @param index index number (start from 0)
	 * @param itemListName product list name
	 * @param listName list name which takes precedence
	 */
	public static void pingSingleViewItemList(Context context, OCCProduct product, int index, String itemListName,
			String listName){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		// Recommendation id, KOC id and street are blank, so only listName or itemListName shape
		// the event list name.
		pingViewItemList(context, products, index, false, "", itemListName, "", "", listName, true, "");
	}

	/**
	 * create the event when view the product list. Included internal promotion
	 * @param context {@link Context}.
	 * @param products list of the product which user view
	 * @param index index number (start from 0)
	 * @param useListIndex use the index item of the list or not
	 * @param recommendationId recommendation id
	 * @param itemListName product list name
	 * @param skuKocPostId KOC sku id
	 * @param streetName street name
	 * @param mabsRefId mabsRefId
	 */
	public static void pingViewItemList(Context context, List<OCCProduct> products, int index, boolean useListIndex,
			String recommendationId, String itemListName, String skuKocPostId, String streetName, String mabsRefId){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewItemList);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		// The event list name carries the street prefix, while the module name stays the
		// unprefixed itemListName.
		String finalItemListName = !StringUtils.isNullOrEmpty(streetName) ? StringUtils.join("_", streetName, itemListName) : itemListName;
		kafkaObject.setEventParams(getEventParamsForSelectItem(finalItemListName, streetName, itemListName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		// List views always report quantity 1 per item.
		kafkaObject.setItems(getItems(context, products, index, useListIndex, recommendationId, 1, skuKocPostId, mabsRefId));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event select item when click the product on the product listing. Included internal promotion
	 *
	 * @param context {@link Context}.
	 * @param products
	 * @param index list index (start from 0)
	 * @param recommendationId recommendation id
	 * @param quantity quantity of the product
	 * @param skuKocPostId KOC sku id
	 * @param listName product list name
	 * @param streetName street name
	 * @param mabsRefId mabsRefId
	 */
	public static void pingSelectItem(Context context, List<OCCProduct> products, int index, String recommendationId,
			int quantity, String skuKocPostId, String listName, String streetName, String mabsRefId){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(selectItem);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForSelectItem(skuKocPostId, streetName, listName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(getItems(context, products, index, recommendationId, quantity, mabsRefId));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event when view the product list. Included internal promotion
	 * @param context {@link Context}.
	 * @param products list of the product which user view
	 * @param index index number (start from 0)
	 * @param useListIndex use the index item of the list or not
	 * @param recommendationId recommendation id
	 * @param itemListName product list name
	 * @param skuKocPostId KOC sku id
	 * @param streetName street name
	 */
	public static void pingViewItemList(Context context, List<OCCProduct> products, int index, boolean useListIndex,
			String recommendationId, String itemListName, String skuKocPostId, String streetName){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewItemList);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		String finalItemListName = !StringUtils.isNullOrEmpty(streetName) ? StringUtils.join("_", streetName, itemListName) : itemListName;
		kafkaObject.setEventParams(getEventParamsForSelectItem(finalItemListName, streetName, itemListName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(getItems(context, products, index, useListIndex, recommendationId, 1, skuKocPostId, ""));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event when view the product list. Included internal promotion
	 * @param context {@link Context}.
	 * @param products list of the product which user view
	 * @param index index number (start from 0)
	 * @param useListIndex use the index item of the list or not
	 * @param recommendationId recommendation id
	 * @param itemListName product list name
	 * @param skuKocPostId KOC sku id
	 * @param streetName street name
	 * @param listName product list name
	 * @param listNameTakePrecedence use the list name ahead of itemListName.
	 * @param mabsRefId mabsRefId
	 */
	public static void pingViewItemList(Context context, List<OCCProduct> products, int index, boolean useListIndex,
			String recommendationId, String itemListName, String skuKocPostId, String streetName, String listName,
			boolean listNameTakePrecedence, String mabsRefId){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewItemList);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));

		String finalItemListName = itemListName;
		// An explicit listName wins only when requested and non-empty. Otherwise a street name
		// adds the prefix, and otherwise itemListName is used as given.
		if(listNameTakePrecedence && !StringUtils.isNullOrEmpty(listName)){
			finalItemListName = listName;
		}else if(!StringUtils.isNullOrEmpty(streetName)){
			finalItemListName = StringUtils.join("_", streetName, itemListName);
		}

		// If the chosen name is still empty, listName is the last fallback.
		kafkaObject.setEventParams(getEventParamsForSelectItem(StringUtils.isNullOrEmpty(finalItemListName) ? listName : finalItemListName, streetName, itemListName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(getItems(context, products, index, useListIndex, recommendationId, 1, skuKocPostId, mabsRefId));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * post the json data asynchronously through the data streaming caller
	 * @param rawJson json string
	 * @param isWeb send the json as is, otherwise wrap it in the records keyed by the device id
	 */
	public static synchronized void KafkaPing(final String rawJson, final boolean isWeb) {
		if(TextUtils.isEmpty(HKTVLibHostConfig.DATA_STREAMING_POST_DATA))
			return;
		// The parse and the network call run on the handler given to registerHandler, so
		// registerHandler must run before the first ping. The synchronized modifier only covers
		// posting the task, not its execution.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				JsonElement jsonElement = null;
				try {
					// A null rawJson or a parse failure leaves jsonElement null; the failure is
					// only logged.
					jsonElement = rawJson != null ? JsonParser.parseString(rawJson) : null;
				} catch (Exception e) {
					LogUtils.e(TAG, e.toString());
				}
				LogUtils.d(TAG, "KafkaPing="+jsonElement);
				if(jsonElement == null)
					return;

				// With isWeb the parsed JSON is posted unchanged. Otherwise it is wrapped as
				// {"records":[{"key":<registered device id>,"value":<json>}]}.
				if(isWeb) {
					PostDataStreamingCaller postDataStreamingCaller = new PostDataStreamingCaller(new Bundle());
					postDataStreamingCaller.fetch(jsonElement);
				} else {
					PostDataStreamingCaller postDataStreamingCaller = new PostDataStreamingCaller(new Bundle());
					postDataStreamingCaller.fetch(DataLayer.mapOf("records",
							DataLayer.listOf(DataLayer.mapOf("key",getDeviceId(), "value", jsonElement))));
				}
			}
		});
	}

	static String getDeviceId() {
		return sDeviceId;
	}

	/**
	 * add the common platform into the event
	 * @param kafkaObject
	 */
	public static void addCommonData(KafkaObject kafkaObject){
		if(kafkaObject == null)
			return;
		kafkaObject.setPlatform(PLATFORM_ANDROID);
	}

	/**
	 * get the app information
	 * @return AppInfo
	 */
	public static AppInfo getAppInfo() {
		AppInfo appInfo = new AppInfo();
		appInfo.setId("com.talterio.android.hktvmall");
		// The reported app version is a fixed string, not read from the package, and must be kept
		// in step with releases.
		appInfo.setVersion(CommonUtils.formatAppVersionName("4.7.1.1", false));
		appInfo.setAppConfigVersion(HKTVmallHostConfig.APP_CONFIG_VERSION);
		return appInfo;
	}

	/**
	 * get the device information
	 * @param context
	 * @return Device
	 */
	public static Device getDevice(Context context){
		Device device = new Device();
		device.setCategory("mobile");
		device.setMobileBrandName(Build.BRAND);
		device.setMobileModelName(Build.MODEL);
		device.setOperatingSystem(PLATFORM_ANDROID);
		device.setOperatingSystemVersion(String.valueOf(Build.VERSION.SDK_INT));
		device.setManufacturer(Build.MANUFACTURER);
		device.setBoard(Build.BOARD);
		device.setDevice(Build.DEVICE);
		device.setNetworkType(Connectivity.getNetworkType(context));
		device.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return device;
	}

	/**
	 * get the customized parameters for add to cart event
	 * @param listName product list name
	 * @return EventParams
	 */
	public static EventParams getEventParamsForAddToCart(String listName) {
		EventParams eventParams = new EventParams();
		eventParams.setCurrency("HKD");
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setItemListName(StringUtils.getValue(listName));
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return eventParams;
	}

	/**
	 * get the customized parameters for begin check out and view cart event
	 * @param checkoutProgress
	 * @param zsLbi
	 * @return EventParams
	 */
	public static EventParams getEventParamsForBeginCheckoutAndViewCart(String checkoutProgress, String zsLbi){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setCheckoutProgress(checkoutProgress);
		eventParams.setCurrency("HKD");
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setZSLBI(StringUtils.getValue(zsLbi));
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return eventParams;
	}

	/**
	 * get the customized parameters for campaign event
	 * @return EventParams
	 */
	public static EventParams getEventParamsForCampaign(){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return eventParams;
	}

	/**
	 * get the customized parameters for generic event
	 * @param category category of the generic event
	 * @param action action of the generic event
	 * @param label label of the generic event
	 * @param value value of the generic event
	 * @param screenName screenName of the generic event
	 * @param zsLbi click-through lbi
	 * @return EventParams
	 */
	public static EventParams getEventParamsForGenericEvent(String category, String action, String label, long value,
			String screenName, String zsLbi){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setZSLBI(StringUtils.getValue(zsLbi));
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());

		eventParams.setEventCategory(StringUtils.getValue(category));
		eventParams.setEventAction(StringUtils.getValue(action));
		eventParams.setEventLabel(StringUtils.getValue(label));
		eventParams.setEventValue(value);
		eventParams.setScreenName(StringUtils.getValue(screenName));
		return eventParams;
	}

	/**
	 * get the customized parameters for purchase event
	 * @param deliveryArea delivery area
	 * @param addrType address type of the adddress selected by the user
	 * @param estateCode
	 * @param gateway payment gateway
	 * @param id transaction id of the order
	 * @param paidVoucherList
	 * @param voucherCodes list of the voucher code used in checkout
	 * @param zsLbi click-through lbi
	 * @return EventParams
	 */
	public static EventParams getEventParamsForPurchase(String deliveryArea, String addrType, String estateCode,
			String gateway, String id, String paidVoucherList, String voucherCodes, String zsLbi){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setDeliveryArea(deliveryArea);
		eventParams.setAddrType(addrType);
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		// The checkout progress values are "1" for view cart, "2" for begin checkout from the
		// cart, "3" for pingCheckout and "4" for purchase.
		eventParams.setCheckoutProgress("4");
		eventParams.setCurrency("HKD");
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setZSLBI(StringUtils.getValue(zsLbi));
		eventParams.setAffiliation("HKTVmall");
		eventParams.setEstateCode(estateCode);
		eventParams.setPaymentGateway(gateway);
		eventParams.setPaidVoucherList(paidVoucherList);
		eventParams.setCoupon(voucherCodes);

		// The order id is embedded in the screen path. For example, id "123" gives
		// "/_ga/screenview/order_confirmation/success/123", and a null id is formatted as "null".
		String screenName = String.format("/_ga/screenview/order_confirmation/success/%s", id);
		eventParams.setScreenName(screenName);

		return eventParams;
	}

	public static EventParams getEventParamsForRemoveFromCart(){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setCurrency("HKD");
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return eventParams;
	}

	/**
	 * get the customized parameters for screen view event
	 * @param screenName name of the screen
	 * @param zsLbi click-through lbi
	 * @return EventParams
	 */
	public static EventParams getEventParamsForScreenView(String screenName, String zsLbi){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		eventParams.setCurrency("HKD");
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setZSLBI(StringUtils.getValue(zsLbi));
		eventParams.setScreenName(screenName);
		return eventParams;
	}

	/**
	 * get the customized parameters for select item event
	 * @param listName product list
	 * @param streetName name of the street
	 * @param moduleName name of the module
	 * @return EventParams
	 */
	public static EventParams getEventParamsForSelectItem(String listName, String streetName, String moduleName){
		EventParams eventParams = new EventParams();
		eventParams.setCurrency("HKD");
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setItemListName(StringUtils.getValue(listName));
		// A null or empty street name is reported as "general".
		eventParams.setStreetName(StringUtils.isNullOrEmpty(streetName) ? "general" : streetName);
		eventParams.setModuleName(StringUtils.getValue(moduleName));
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		return eventParams;
	}

	/**
	 * get the customized parameters for view product event
	 * @param listName product list name
	 * @return EventParams
	 */
	public static EventParams getEventParamsForViewItem(String listName){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setCurrency("HKD");
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		eventParams.setItemListName(StringUtils.getValue(listName));
		return eventParams;
	}

	/**
	 * get the customized parameters for view promotion event
	 * @param creativeName name of the promotion
	 * @param streetName name of the street
	 * @return EventParams
	 */
	public static EventParams getEventParamsForViewPromotion(String creativeName, String streetName){
		EventParams eventParams = new EventParams();
		eventParams.setClientUnixTimestamp(ServerTimeUtils.getCurrentTimestamp());
		eventParams.setlBI(UrlUtils.getLbi());
		eventParams.setnLBI(UrlUtils.getNlbi());
		eventParams.setLanguage(LanguageCodeUtils.getOCCLangCode());
		eventParams.setCreativeName(StringUtils.getValue(creativeName));
		// Only an empty street name becomes "general" here. A null one is passed to
		// StringUtils.getValue instead.
		eventParams.setStreetName(StringUtils.getValue(streetName != null && streetName.isEmpty() ? "general" : streetName));
		return eventParams;
	}

	/**
	 * used when check out and view cart event for convert the OCCProduct to ItemsItem
	 * @param product product information
	 * @param qty quantity of the product
	 * @param price price of the product
	 * @param index index number of the list (start from 0)
	 * @return ItemsItem
	 */
	public static ItemsItem getItemForCheckoutAndCart(OCCProduct product, int qty, double price, int index){
		ItemsItem item = new ItemsItem();
		if(product == null)
			return item;
		item.setItemId(StringUtils.getValue(product.getId()));
		item.setItemName(StringUtils.getValue(product.getName()));
		item.setItemBrand(StringUtils.getValue(product.getBrandName()));
		item.setItemCategory(StringUtils.getValue(product.getPrimaryCatCode()));
		item.setVirtualStoreId(StringUtils.getValue(product.getStoreId()));
		item.setStoreId(StringUtils.getValue(product.getStoreCodeOriginal()));
		item.setQuantity(qty);
		item.setPrice(price);
		item.setIndex(index);
		return item;
	}

	/**
	 * get the item for promotion
	 * @param promotionName
	 * @param creativeSlot
	 * @param mabsRefId
	 * @param clickThroughLink
	 * @return
	 */
	public static ItemsItem getItemForPromotion(String promotionName, Integer creativeSlot, String mabsRefId, String clickThroughLink){
		ItemsItem item = new ItemsItem();
		item.setPromotionName(StringUtils.getValue(promotionName));
		// A null creative slot is sent as 0.
		if(creativeSlot != null){
			item.setCreativeSlot(creativeSlot);
		}else {
			item.setCreativeSlot(0);
		}
		item.setMabsRefId(StringUtils.getValue(mabsRefId));
		item.setClickThroughLink(StringUtils.getValue(clickThroughLink));
		return item;
	}

	/**
	 * get the converted items for the begin checkout or view cart event
	 * @param cart OCCCart
	 * @return List<ItemsItem>
	 */
	public static List<ItemsItem> getItemsForBeginCheckoutAndViewCart(OCCCart cart){
		List<ItemsItem> list = new ArrayList<>();
		if(cart == null)
			return list;
		List<OCCProduct> oosProducts = cart.oosProducts;
		if(oosProducts != null){
			for(OCCProduct product : oosProducts){
				if(product == null)
					continue;
				// Indexes are 1-based and keep counting across the out-of-stock, store and bundle
				// sections. With two out-of-stock products, the first store product gets index 3.
				// Skipped null entries take no index.
				ItemsItem item = getItemForCheckoutAndCart(product, product.getmQty(), getMemberPrice(product), list.size() + 1);
				list.add(item);
			}
		}

		List<OCCCartStore> stores = cart.stores;
		if(stores != null){
			for(OCCCartStore store : stores){
				if(store == null){
					continue;
				}
				List<OCCCartStoreProduct> products = store.products;
				if(products == null){
					continue;
				}
				for(OCCCartStoreProduct product : products){
					if(product == null)
						continue;
					// Store rows without a product or without a formatted price are dropped and do
					// not advance the index.
					if(product.product == null) continue;
					String priceValueFormatted = product.priceValueFormatted;
					if(priceValueFormatted == null)
						continue;
					// Everything except digits and dots is stripped before parsing. For example,
					// "$1,234.50" becomes "1234.50".
					priceValueFormatted = priceValueFormatted.replaceAll("[^\\d.]", "");
					// An empty result or more than one dot falls back to "0" so Double.parseDouble
					// cannot throw. For example, "1.2.3" is sent as price 0.
					if(TextUtils.isEmpty(priceValueFormatted) || priceValueFormatted.lastIndexOf('.') != priceValueFormatted.indexOf('.')){
						priceValueFormatted = "0";
					}
					ItemsItem item = getItemForCheckoutAndCart(product.product, product.quantity,
							Double.parseDouble(priceValueFormatted), list.size() + 1);
					list.add(item);
				}
			}
		}

		List<BundlePromoProductsInCart> bundlePromotions = cart.bundlePromotions;
		if(bundlePromotions != null){
			for(BundlePromoProductsInCart bundle : bundlePromotions){
				if(bundle == null) continue;
				List<List<BundlePromotionProduct>> validProducts = bundle.validProducts;
				if(validProducts != null) {
					for (List<BundlePromotionProduct> valid : validProducts) {
						if(valid == null)
							continue;
						for (BundlePromotionProduct bundleProduct : valid) {
							if(bundleProduct == null)
								continue;
							OCCProduct product = bundleProduct.product;
							if(product == null)
								continue;
							// Bundle items use totalQuantity and the member price, not the cart
							// row price used for store products.
							ItemsItem item = getItemForCheckoutAndCart(product, bundleProduct.totalQuantity, getMemberPrice(product), list.size() + 1);
							list.add(item);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * get the converted items for one product promotion
	 * @param promotionName
	 * @param creativeSlot
	 * @param mabsRefId
	 * @param clickThroughLink
	 * @return
	 */
	public static List<ItemsItem> getItemsForSingleItemPromotion(String promotionName, Integer creativeSlot, String mabsRefId, String clickThroughLink){
		List<ItemsItem> list = new ArrayList<>();
		ItemsItem item = new ItemsItem();
		item.setPromotionName(StringUtils.getValue(promotionName));
		if(creativeSlot != null){
			item.setCreativeSlot(creativeSlot);
		}else {
			item.setCreativeSlot(0);
		}
		item.setMabsRefId(StringUtils.getValue(mabsRefId));
		item.setClickThroughLink(StringUtils.getValue(clickThroughLink));
		list.add(item);
		return list;
	}

	/**
	 * get the member price of the product
	 * @param product
	 * @return price
	 */
	public static Double getMemberPrice(OCCProduct product){
		// Without a product or a token package the price is 0.0. A non-positive price is also
		// reported as 0.0.
		if(product == null)
			return 0.0;
		TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
		if(occTokenPackage == null)
			return 0.0;
		String currentVipLevel = occTokenPackage.getOCCVipMembershipLevel();
		OCCProduct.Price price = OCCProductDisplayHelper.getDiscountPrice(currentVipLevel,  product);
		if(price == null){
			price = OCCProductDisplayHelper.getOriginalPrice(product);
		}
		return price != null && price.getValue() > 0 ? price.getValue() : 0.0;
	}

	/**
	 * get the converted traffic source
	 * @param campaignId campaign id
	 * @param campaignName campaign name
	 * @param source campaign source
	 * @param medium campaign medium
	 * @param term campaign term
	 * @param content campaign content
	 * @param gclid gclid
	 * @param dclid dclid
	 * @param url campaign url
	 * @return traffic source
	 */
	public static TrafficSource getTrafficSource(String campaignId, String campaignName, String source, String medium,
			String term, String content, String gclid, String dclid, String url){
		TrafficSource trafficSource = new TrafficSource();
		trafficSource.setCampaignId(StringUtils.getValue(campaignId));
		trafficSource.setCampaignName(StringUtils.getValue(campaignName));
		trafficSource.setSource(StringUtils.getValue(source));
		trafficSource.setMedium(StringUtils.getValue(medium));
		trafficSource.setTerm(StringUtils.getValue(term));
		trafficSource.setContent(StringUtils.getValue(content));
		trafficSource.setGclid(StringUtils.getValue(gclid));
		trafficSource.setDclid(StringUtils.getValue(dclid));
		trafficSource.setUrl(StringUtils.getValue(url));
		return trafficSource;
	}

	/**
	 * get the occ uid
	 * @return uid
	 */
	private static String getUid() {
		// A stored muid takes precedence, and 0 means it is unset. The token's mall uid is used
		// only while logged in; otherwise the user id is "".
		long uid = HKTVLibPreference.get("KEY_USER_MUID", 0L);
		if(uid != 0L)
			return String.valueOf(uid);
		TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
		if (HKTVLib.isLoggedIn() && occTokenPackage != null) {
			return String.valueOf(occTokenPackage.getOCCMallUId());
		} else {
			return "";
		}
	}

	/**
	 * get the customers information (can get from the occ token of the APP)
	 * @return UserProperties
	 */
	public static UserProperties getUserProperties(Context context){
		UserProperties userProperties = new UserProperties();
		userProperties.setCustomerPk(getUid());
		// customerPk2 and membership are set only when the token is ready. An empty advertising
		// key is sent as "undefined".
		if(TokenUtils.getInstance().isOCCTokenReady()) {
			if (!TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
				userProperties.setCustomerPk2(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey());
			} else {
				userProperties.setCustomerPk2("undefined");
			}
			userProperties.setMembership(TokenUtils.getInstance().getOCCTokenPackage().getGAVipStatus());
		}
		userProperties.setDeviceId(CommonUtils.getDeviceId(context));
		return userProperties;
	}

	/**
	 * serialize the event and post it through the data streaming caller
	 * @param kafkaObject json data (include all the event parameters)
	 */
	public static void ping(KafkaObject kafkaObject) {
		KafkaPing(GsonUtils.get().toJson(kafkaObject), false);
	}

	/**
	 * create the event when user begin check out the cart
	 * @param context {@link Context}.
	 * @param cart OCC cart information
	 */
	public static void pingBeginCheckout(Context context, OCCCart cart) {
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(beginCheckout);
		kafkaObject.setEventParams(getEventParamsForBeginCheckoutAndViewCart("2", ""));
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setItems(getItemsForBeginCheckoutAndViewCart(cart));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the campaign event
	 * @param context {@link Context}.
	 * @param campaignId campaign id
	 * @param campaignName campaign name
	 * @param source campaign source
	 * @param medium campaign medium
	 * @param term campaign term
	 * @param content campaign content
	 * @param gclid gclid
	 * @param dclid dclid
	 * @param url campaign url
	 */
	public static void pingCampaign(Context context, String campaignId, String campaignName, String source, String medium,
			String term, String content, String gclid, String dclid, String url ){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(Campaign);
		kafkaObject.setEventParams(getEventParamsForCampaign());
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setTrafficSource(getTrafficSource(campaignId, campaignName, source, medium, term, content, gclid, dclid, url));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create the event for trigger the checkout
	 * @param context {@link Context}.
	 * @param itemIds array list of item ID
	 * @param itemNames array list of item name
	 * @param prices array list of item's price
	 * @param itemCategories array list of item's category
	 * @param itemBrands array list of item's brand
	 * @param itemQuantities array list of item's quantity
	 * @param itemVirtualStoreIds array list of item's virtual store ID
	 * @param itemStoreIds array list of item's storeID
	 * @param zsLbi click-through lbi
	 */
	public static void pingCheckout(final Context context, String[] itemIds, String[] itemNames, String[] prices,
			String[] itemCategories, String[] itemBrands, String itemQuantities[], final String[] itemVirtualStoreIds,
			String itemStoreIds[], String zsLbi) {

		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName("begin_checkout");
		kafkaObject.setEventParams(getEventParamsForBeginCheckoutAndViewCart("3", zsLbi));
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setAppInfo(getAppInfo());
		List<ItemsItem> items = new ArrayList<>();
		if(itemIds != null && itemNames != null && prices != null && itemCategories != null && itemBrands != null
				&& itemQuantities != null && itemVirtualStoreIds != null && itemStoreIds != null) {
			// Items are emitted from the last array entry to the first, but index i + 1 keeps each
			// item's original 1-based position.
			for (int i = itemIds.length - 1; i >= 0 ; i--) {
				ItemsItem item = new ItemsItem();
				// getValue returns "" for missing or empty entries, so shorter arrays yield blank
				// fields instead of an array bounds exception.
				item.setItemId(getValue(itemIds, i));
				item.setItemName(getValue(itemNames, i));
				item.setItemBrand(getValue(itemBrands, i));
				item.setItemCategory(getValue(itemCategories, i));
				item.setIndex(i + 1);
				item.setQuantity(Integer.parseInt(getValue(itemQuantities, i, "1")));
				item.setPrice(Double.parseDouble(getValue(prices, i, "0.0")));
				item.setVirtualStoreId(getValue(itemVirtualStoreIds, i));
				item.setStoreId(getValue(itemStoreIds, i));
				items.add(item);
			}
		}
		kafkaObject.setItems(items);
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * used for promotion (multiple items)
	 * @param isView view or select the promotion
	 * @param promotionTitle  the title of the promotion
	 * @param streetName street name or benefit party
	 * @param items list of products
	 */
	public static void pingPromotion(Context context, boolean isView, String promotionTitle, String streetName,
			List<ItemsItem> items) {
		if(isView) {
			pingViewPromotion(context, promotionTitle, streetName, items);
		}else{
			pingSelectPromotion(context, promotionTitle, streetName, items);
		}
	}

	/**
	 * create the remove from cart event
	 * @param context {@link Context}.
	 * @param product
	 * @param index
	 * @param quantity
	 */
	public static void pingRemoveFromCart(Context context, OCCProduct product, int index, int quantity){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(removeFromCart);
		kafkaObject.setEventParams(getEventParamsForRemoveFromCart());
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setAppInfo(getAppInfo());
		// The given index is passed through unchanged; an out-of-stock or null product still
		// yields an item, which is empty for null.
		kafkaObject.setItems(Collections.singletonList(getItemForCheckoutAndCart(product, quantity, getMemberPrice(product), index)));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * used for promotion (multiple items)
	 * @param context {@link Context}.
	 * @param promotionTitle
	 * @param streetName
	 * @param items
	 */
	public static void pingSelectPromotion(Context context, String promotionTitle, String streetName, List<ItemsItem> items) {
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(selectPromotion);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForViewPromotion(promotionTitle, streetName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(items);
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * promotion only used for one product
	 * @param context {@link Context}.
	 * @param isViewPromotion view or select the promotion
	 * @param promotionTitle (promo title)
	 * @param streetName (benefit party)
	 * @param promoItem promotion item
	 */
	public static void pingSingleItemPromotion(Context context, boolean isViewPromotion, String promotionTitle,
			String streetName, ItemsItem promoItem) {
		List<ItemsItem> items = new ArrayList<>();
		items.add(promoItem);
		if(isViewPromotion) {
			pingViewPromotion(context, promotionTitle, streetName, items);
		}else{
			pingSelectPromotion(context, promotionTitle, streetName, items);
		}
	}

	/**
	 * send the transaction after purchase order
	 * @param context {@link Context}.
	 * @param orderId
	 * @param total
	 * @param delivery
	 * @param gateway
	 * @param estateCode
	 * @param paidVoucherList
	 * @param voucherCodes
	 * @param deliveryArea
	 * @param addrType
	 * @param transProducts
	 * @param prodcutCates
	 * @param productNames
	 * @param productQuantity
	 * @param itemVirtualStoreIds
	 * @param itemStoreIds
	 * @param transBrands
	 * @param itemPrices
	 * @param zsLbi
	 */
	public static void pingTransaction(Context context, String orderId, String total, String delivery, String gateway,
			String estateCode, String paidVoucherList, String voucherCodes, String deliveryArea, String addrType,
			String[] transProducts, String prodcutCates[], String[] productNames, String[] productQuantity,
			String[] itemVirtualStoreIds, String[] itemStoreIds, String transBrands[], String[] itemPrices, String zsLbi) {

		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(purchase);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForPurchase(deliveryArea, addrType, estateCode, gateway, orderId,
				paidVoucherList, voucherCodes, zsLbi));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setAppInfo(getAppInfo());
		List<ItemsItem> items = new ArrayList<>();
		if(transProducts != null && prodcutCates != null && productNames != null && productQuantity != null &&
				itemVirtualStoreIds != null && itemStoreIds != null && transBrands != null) {
			int itemCount = 0;
			int totalQuantity = 0;
			// Rows are walked from last to first. A row is skipped when it lies beyond the names,
			// categories or quantities arrays, or when its product id is empty. Skipped rows count
			// toward neither itemCount nor totalQuantity.
			for (int i = transProducts.length - 1; i >= 0; i-- ) {
				if(i >= productNames.length || i >= prodcutCates.length || i >= productQuantity.length)
					continue;
				String productId = transProducts[i];
				if(TextUtils.isEmpty(productId))
					continue;
				int quantity = 0;
				try {
					// A missing quantity defaults to 1, while an unparsable one leaves 0.
					String strQty = getValue(productQuantity, i, "1");
					quantity = Integer.parseInt(strQty);
				} catch (Exception e) {
					LogUtils.e(TAG, e.toString());
				}
				double price = 0.0;
				try {
					// itemPrices is not in the null check above because getValue returns the "0.0"
					// default for a null array.
					String strPrice = getValue(itemPrices, i, "0.0");
					price = Double.parseDouble(strPrice);
				} catch (Exception e) {
					LogUtils.e(TAG, e.toString());
				}
				// totalQuantity sums the units and itemCount counts the emitted rows. For example,
				// quantities 2 and 3 give totalQuantity 5 and uniqueItems 2.
				totalQuantity += quantity;
				itemCount++;
				ItemsItem item = new ItemsItem();
				item.setItemId(getValue(transProducts, i));
				item.setItemCategory(getValue(prodcutCates, i));
				item.setItemName(getValue(productNames, i));
				item.setQuantity(quantity);
				item.setVirtualStoreId(getValue(itemVirtualStoreIds, i));
				item.setStoreId(getValue(itemStoreIds, i));
				item.setItemBrand(getValue(transBrands, i));
				item.setPrice(price);
				items.add(item);
			}
			// Items and the ecommerce block are attached only when all the checked arrays are
			// non-null. Otherwise the purchase event is sent without either.
			kafkaObject.setItems(items);
			Ecommerce ecommerce = new Ecommerce();
			double revenue = 0.0;
			try{
				// A null or unparsable total is reported as revenue 0.0 and does not abort the
				// event.
				if(total != null)
					revenue = Double.parseDouble(total);
			} catch (Exception e){
				LogUtils.e(TAG, e.toString());
			}
			ecommerce.setPurchaseRevenue(revenue);
			double delivery_ = 0.0;
			try{
				if(delivery != null)
					delivery_ = Double.parseDouble(delivery);
			} catch (Exception e){
				LogUtils.e(TAG, e.toString());
			}
			ecommerce.setShippingValue(delivery_);
			// Tax is always reported as 0.0.
			ecommerce.setTaxValue(0.0);
			ecommerce.setUniqueItems(itemCount);
			ecommerce.setTotalItemQuantity(totalQuantity);
			ecommerce.setTransactionId(orderId);
			kafkaObject.setEcommerce(ecommerce);
		}
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	public static void pingViewCart(Context context, OCCCart occCart){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewCart);
		kafkaObject.setEventParams(getEventParamsForBeginCheckoutAndViewCart("1", ""));
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setItems(getItemsForBeginCheckoutAndViewCart(occCart));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create view item event
	 * @param context {@link Context}.
	 * @param product
	 * @param recommendationSourceId
	 * @param quantity
	 * @param listName
	 */
	public static void pingViewItem(Context context, OCCProduct product, String recommendationSourceId, int quantity,
			String listName){

		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewItem);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForViewItem(listName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		// A null index leaves the item index unset for single product views.
		kafkaObject.setItems(getItems(context, products, null, recommendationSourceId, quantity, ""));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * create view promotion event
	 * @param context
	 * @param promotionTitle promotion event title
	 * @param streetName street name or benefit party
	 * @param items list of items
	 */
	public static void pingViewPromotion(Context context, String promotionTitle, String streetName, List<ItemsItem> items) {
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(viewPromotion);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForViewPromotion(promotionTitle, streetName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(items);
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * register the device and the handler for the request
	 * @param sDeviceId
	 * @param sHandler
	 */
	public static void registerHandler(String sDeviceId, Handler sHandler) {
		// Both values are static and shared by all pings until replaced by the next call.
		KafkaUtils.sDeviceId = sDeviceId;
		KafkaUtils.sHandler = sHandler;
	}

	/**
	 * used when add to cart event
	 * @param context
	 * @param products
	 * @param index
	 * @param recommendationSourceId recommendation id
	 * @param quantity quantity of the product
	 * @param listName list
	 * @param mabsRefId
	 */
	public static void pingAddToCart(Context context, List<OCCProduct> products, int index, String recommendationSourceId,
			int quantity, String listName, String mabsRefId){
		KafkaObject kafkaObject = new KafkaObject();
		kafkaObject.setEventName(addToCart);
		kafkaObject.setUserId(getUid());
		kafkaObject.setDeviceId(CommonUtils.getDeviceId(context));
		kafkaObject.setEventParams(getEventParamsForAddToCart(listName));
		kafkaObject.setAppInfo(getAppInfo());
		kafkaObject.setDevice(getDevice(context));
		kafkaObject.setUserProperties(getUserProperties(context));
		kafkaObject.setItems(getItems(context, products, index, recommendationSourceId, quantity, mabsRefId));
		addCommonData(kafkaObject);
		ping(kafkaObject);
	}

	/**
	 * convert the products into items with the given index
	 * @param context
	 * @param products
	 * @param index
	 * @param recommendationSourceId recommendation id
	 * @param quantity
	 * @param mabsRefId
	 * @return
	 */
	public static List<ItemsItem> getItems(Context context, List<OCCProduct> products, Integer index, String recommendationSourceId,
			int quantity, String mabsRefId){
		// indexFromList is false here, so every product in the list is reported with the same
		// index.
		List<ItemsItem> items = getItems(context, products, index, false, recommendationSourceId, quantity, null, mabsRefId);
		return items;
	}

	/**
	 * convert the products into items, indexed by their position in the list
	 * @param context
	 * @param products
	 * @param recommendationSourceId recommendation id
	 * @param quantity
	 * @return
	 */
	public static List<ItemsItem> getItems(Context context, List<OCCProduct> products, String recommendationSourceId,
			int quantity){
		// A non-null index of 0 together with indexFromList makes each item carry its list
		// position instead of a fixed index.
		return getItems(context, products, 0, true, recommendationSourceId, quantity, null, null);
	}

	private static String getValue(String[] values, int index) {
		return getValue(values, index, "");
	}

	/**
	 * get the value at the index, or the default value when missing or empty
	 */
	private static String getValue(String[] values, int index, String defaultValue) {
		// An index beyond the array or an empty entry yields the default; a null array does too.
		if(values != null && index < values.length && !TextUtils.isEmpty(values[index])) {
			return values[index];
		}
		return defaultValue;
	}

	/**
	 * @param context
	 * @param products
	 * @param index
	 * @param indexFromList
	 * @param recommendationSourceId
	 * @param quantity
	 * @param skuKocPostId
	 * @param mabsRefId
	 * @return
	 */
	public static List<ItemsItem> getItems(Context context, List<OCCProduct> products, Integer index, boolean indexFromList,
			String recommendationSourceId, int quantity, String skuKocPostId, String mabsRefId){
		List<ItemsItem> items = new ArrayList<>();
		if(products == null || products.size() == 0)
			return items;

		for(int i = 0; i < products.size(); i++){
			OCCProduct product = products.get(i);
			// Null products are skipped, but the index i still advances, so with indexFromList the
			// positions stay those of the input list.
			if(product == null)
				continue;
			ItemsItem item = new ItemsItem();
			item.setItemBrand(StringUtils.getValue(product.getBrandName()));
			item.setItemCategory(StringUtils.getValue(product.getPrimaryCatCode()));
			item.setVirtualStoreId(StringUtils.getValue(product.getStoreId()));
			// A null index leaves the item index unset, as pingViewItem does. With indexFromList
			// each item gets its 0-based position in the list. Otherwise every item gets the same
			// given index.
			if(index != null) {
				if(indexFromList){
					item.setIndex(i);
				}else{
					item.setIndex(index);
				}
			}
			item.setItemId(StringUtils.getValue(product.getId()));
			item.setRecommendationSourceId(StringUtils.getValue(recommendationSourceId));
			item.setQuantity(quantity);
			item.setItemName(StringUtils.getValue(product.getName()));
			// The VIP level selects the discount price shown to this member, so the same product
			// can be reported at different prices for different members.
			TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
			OCCProduct.Price price = occTokenPackage != null ? OCCProductDisplayHelper.getDiscountPrice(occTokenPackage.getOCCVipMembershipLevel(), product) : null;
			if(price == null){
				price = OCCProductDisplayHelper.getOriginalPrice(product);
			}
			// A positive discount or original price is used first. If neither price object exists,
			// product.getValue() is used. A price object with value 0 or less gives 0.0 rather
			// than falling through to product.getValue().
			double priceValue = price != null && price.getValue() > 0 ? price.getValue() :
					price == null && product.getValue() != null ? product.getValue().doubleValue() : 0.0;
			item.setPrice(priceValue);
			item.setStoreId(StringUtils.getValue(product.getStoreCodeOriginal()));
			String itemMabsRefId = StringUtils.getFirstNonEmptyString(mabsRefId, product.getMabsRefId());
			String mabsid = StringUtils.getValue(product.getMabsid());
			// The ref id is taken in this order: the caller's mabsRefId, then the product's own
			// mabsRefId, then the product's mabsid, and finally "".
			item.setMabsRefId(StringUtils.isNullOrEmpty(itemMabsRefId) ? !StringUtils.isNullOrEmpty(mabsid) ? mabsid : "" : itemMabsRefId);
			// A null skuKocPostId leaves the field unset, while an empty string is sent as a
			// value. Callers pass null to omit it.
			if(skuKocPostId != null) {
				item.setSkuKocPostId(StringUtils.getValue(skuKocPostId));
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * used when add to cart event
	 * @param context
	 * @param product
	 * @param index
	 * @param recommendationSourceId recommendation id
	 * @param quantity
	 * @param listName
	 */
	public static void pingAddToCart(Context context, OCCProduct product, int index, String recommendationSourceId,
			int quantity, String listName){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		pingAddToCart(context, products, index, recommendationSourceId, quantity, listName, "");
	}

	/**
	 * create the event select item when click the product on the product listing. Included internal promotion
	 * @param context {@link Context}.
	 * @param product
	 * @param index list index (start from 0)
	 * @param recommendationSourceId recommendation id
	 * @param quantity
	 * @param listName
	 * @param streetName
	 */
	public static void pingSelectItem(Context context, OCCProduct product, int index, String recommendationSourceId,
			int quantity, String listName, String streetName){
		pingSelectItem(context, product, index, recommendationSourceId, quantity, null, listName, streetName, "");
	}

	/**
	 * create the event when view the single product. Included internal promotion
	 * @param context {@link Context}.
	 * @param product
	 * @param index
	 * @param recommendationSourceId
	 * @param itemListName
	 * @param streetName
	 */
	public static void pingSingleViewItemList(Context context, OCCProduct product, int index, String recommendationSourceId,
			String itemListName, String streetName){
		List<OCCProduct> products = new ArrayList<>();
		products.add(product);
		pingViewItemList(context, products, index, false, recommendationSourceId, itemListName, "", streetName);
	}
}
