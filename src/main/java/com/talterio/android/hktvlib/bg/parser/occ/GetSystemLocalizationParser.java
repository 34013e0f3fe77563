/*
 * Reads the latest "get-system-localization" response from a Bundle, parses it on a new background
 * thread, and publishes the results into static fields of OCCSystemLocalization for the rest of
 * the app to read. parseLast hands the raw string to a Parser runnable. Parser.parseJson fills the
 * required fields first, then each optional section when its key is present. Private helpers turn
 * each JSON array into a list, dropping elements that lack required fields or fail Gson. When
 * parsing ends, the outcome is posted through a Handler to the Callback, on the thread that built
 * this object.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.objects.CountryCodeLocalization;
import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAData;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsPageLocalization;
import com.talterio.android.hktvlib.bg.objects.addtocartbubble.CartBubbleSovType;
import com.talterio.android.hktvlib.bg.objects.greenlab.GreenLab;
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardType;
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardTypes;
import com.talterio.android.hktvlib.bg.objects.occ.BusinessStoreDisplay;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.DynamicFloatingButton;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.RecommendedFeaturesObject;
import com.talterio.android.hktvlib.bg.objects.occ.SplashImageObject;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.fps.FpsCashRebateLocalization;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * Keeps no parsed data of its own: every result lands in shared static fields, so each successful
 * parse overwrites values other code reads. Most optional sections missing from a response keep
 * whatever an earlier parse left there.
 */
public class GetSystemLocalizationParser extends HKTVParser {

    /**
     * Log tag for parse errors written through LogUtils.
     */
    private static final String TAG = "GetSystemLocalizationParser";

    /**
     * Bound to the Looper of the thread that ran the constructor; the worker thread posts its
     * success or failure callback through it, so the Callback runs back on that thread.
     */
    private Handler mInternalHandler;
    /**
     * Read only when a posted result runs, not when parsing starts, so a callback set after
     * parseLast but before delivery is still notified; when null, the outcome is dropped.
     */
    private Callback mCallback;

    /**
     * At most one of these is posted per started parse: onFailure when run catches a
     * JSONException, onSuccess when parseJson returns normally.
     */
    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    /**
     * The no-argument Handler constructor takes the calling thread's Looper, so this object must
     * be created on a thread that has one, such as the main thread; otherwise construction throws.
     */
    public GetSystemLocalizationParser() {
        mInternalHandler = new Handler();
    }

    /**
     * Only the most recent response is parsed; parseLast then clears every stored response under
     * the key, so older ones are never looked at.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    /**
     * Returns true as soon as the background parse has started, not when it succeeds; the real
     * outcome arrives later through the Callback. False means the key was missing, nothing was
     * started and no callback will follow.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "get-system-localization");
            // Each call starts its own thread, so overlapping calls parse concurrently and
            // whichever writes a static field last decides its value.
            new Thread(new Parser(response)).start();

            // The Parser already holds the response string, so clearing the stored responses here
            // does not affect the parse in progress.
            clearAllResponse(bundle, "get-system-localization");
        } catch (BundleKeyNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Runs entirely on the worker thread and writes static state from there; only the final
     * callback is handed back to the handler's thread.
     */
    private class Parser implements Runnable {
        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        /**
         * Parses in two stages. The first try block fills the required fields in a fixed order and
         * swallows any exception, so one bad value stops the rest of that block: fields set before
         * it keep their new values and later ones keep their old values. The sections after it are
         * each guarded by has() and lie outside that catch, so a JSONException there reaches run
         * and is reported as failure, even though earlier fields were already updated.
         */
        private void parseJson(final String json) throws JSONException {
            // If this constructor throws JSONException, no static field has been written yet and
            // run reports failure.
            IndiaJSONObject json_obj = new IndiaJSONObject(json);
            try {
                OCCSystemLocalization.MAINLAND_SAME_PRICE_TEXT = json_obj.getString("mainlandSamePrice");
                OCCSystemLocalization.DELIVERY_824_EXPLAIN = json_obj.getString("explanationFor24h8h");
                OCCSystemLocalization.STORE_TYPE_DESCRIPTION = json_obj.getString("storeTypesDescription");
                OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN = json_obj.getString("explanationForXtoXday");
                OCCSystemLocalization.DELIVERY_ICON_TOOL_TIPS_EXPLAIN = json_obj.getString("explanationForIconToolTips");
                // Besides returning the list, parseDeliveryLabelList may also replace
                // UNLIMITED_ADDON_LABEL.
                OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST = parseDeliveryLabelList(json_obj.getJSONArray("deliveryLabels"));
                OCCSystemLocalization.DELIVERY_METHOD_INFO_LIST = parseDeliveryMethodList(json_obj.getJSONArray("deliveryMethods"));
                // parseLabelIndexList also rebuilds REGION_LIST from the entries it accepts, so
                // the filter list and the region-code set come from the same data.
                OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST = parseLabelIndexList(json_obj.getJSONArray("deliverableRegionsFilter"));
                OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST = parseDeliverableRegionLabelList(json_obj.getJSONArray("deliverableRegions"));
                OCCSystemLocalization.BUSINESS_STORE_DISPLAY_LIST = parseBusinessStoreDisplayList(json_obj.getJSONArray("businessStoreDisplay"));
                OCCSystemLocalization.STORE_TYPES_INFO_LIST = parseStoreTypeList(json_obj.getJSONArray("storeTypes"));
                OCCSystemLocalization.PICK_LBAEL_LIST = parseHKTVPickLabelList(json_obj.getJSONArray("pickLabels"));

                IndiaJSONObject chatbot = json_obj.getJSONObject("chatbot");
                OCCSystemLocalization.CHATBOT_TITLE_ZH = chatbot.getString("titleZh");
                OCCSystemLocalization.CHATBOT_TITLE_EN = chatbot.getString("titleEn");
                OCCSystemLocalization.CHATBOT_NAME_ZH = chatbot.getString("nameZh");
                OCCSystemLocalization.CHATBOT_NAME_EN = chatbot.getString("nameEn");
                OCCSystemLocalization.CHATBOT_DESCRIPTION_ZH = chatbot.getString("descriptionZh");
                OCCSystemLocalization.CHATBOT_DESCRIPTION_EN = chatbot.getString("descriptionEn");
                OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_ZH = chatbot.getString("disclaimerAppZh");
                OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_EN = chatbot.getString("disclaimerAppEn");
                OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_ZH = chatbot.getString("moreDisclaimerAppZh");
                OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_EN =
                        chatbot.getString("moreDisclaimerAppEn");
                OCCSystemLocalization.CHATBOT_ICON_IMAGE_URL = chatbot.getString("appImage");
                OCCSystemLocalization.CHATBOT_AVATAR_IMAGE_URL = chatbot.getString("appAvatar");

                IndiaJSONObject familyLinkage = json_obj.getJSONObject("familyLinkage");
                // familyLinkage and mainApp are null-checked before use; when either lookup yields
                // null, the banner fields keep their previous values.
                if (familyLinkage != null) {
                    IndiaJSONObject main_app = familyLinkage.getJSONObject("mainApp");
                    if (main_app != null) {
                        OCCSystemLocalization.FAMILY_LINKAGE_BANNER_URL = main_app.getString("banner_image");
                        OCCSystemLocalization.FAMILY_LINKAGE_BANNER_CLICKTHROUGH = main_app.getString("clickThrough_url");
                    }
                }

                // These three chatbot fields are read after the family linkage block, so an
                // exception inside that block leaves them at their previous values.
                OCCSystemLocalization.CHATBOT_API_AVATAR_IMAGE_URL = chatbot.getString("appApiAvatar");
                OCCSystemLocalization.CHATBOT_SALESFORCE_AVATAR_IMAGE_URL = chatbot.getString("appSalesForceAvatar");
                OCCSystemLocalization.CHATBOT_LIVECHAT_AVATAR_IMAGE_URL = chatbot.getString("appLiveChatAvatar");

                // The splash cache is replaced only when the mobile list is non-empty; see
                // parseSplashScreenListToCache.
                IndiaJSONObject splash_screen = json_obj.getJSONObject("splashImageData");
                IndiaJSONObject android = splash_screen.getJSONObject("android");
                IndiaJSONArray mobile = android.getJSONArray("mobile");
                parseSplashScreenListToCache(mobile);

                IndiaJSONObject floatButton = json_obj.getJSONObject("floatingButton");
                // The old button stays published until all five values have been read into this
                // new instance; a failure on any of them keeps the old button.
                DynamicFloatingButton button = new DynamicFloatingButton();
                button.FLOATING_BTN_ENABLE_FLOATING_BUTTON = floatButton.getBoolean("visible");
                button.FLOATING_BTN_IMAGE_URL = floatButton.getString("imageUrl");
                button.FLOATING_BTN_URL = floatButton.getString("url");
                button.FLOATING_BTN_ALT = floatButton.getString("alt");
                button.FLOATING_BTN_MABS_REFID = floatButton.getString("mabsRefId");

                OCCSystemLocalization.mDynamicFloatingButton = button;

                // twoUnitsCustomerFeatures is optional; when absent, the previous list is kept.
                if (json_obj.has("twoUnitsCustomerFeatures")) {
                    OCCSystemLocalization.CUSTOMER_FEATURES_LIST = parseCFList(json_obj.getJSONArray("twoUnitsCustomerFeatures"));
                }

                OCCSystemLocalization.RECOMMEND_FEATURE_LIST = parseRecommendedFeatures(json_obj.getJSONArray("keywordSearchRecommendedFeatures"));
                OCCSystemLocalization.SHARING_PROMOTION_MESSAGE = json_obj.getString("sharingPromotionMessage");

                IndiaJSONObject ecoins = json_obj.getJSONObject("ecoinsRebate");
                if (ecoins != null) {

                    IndiaJSONObject landing = ecoins.getJSONObject("landing");
                    if (landing != null) {
                        OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION = landing.getString("description");
                        OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_ZERO = landing.getString("descriptionZero");
                        OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_URL = landing.getString("url");
                        OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_PLACEHOLDER = landing.getString("placeholder");
                        OCCSystemLocalization.ECOINS_LANDING_ICON_URL = landing.getString("iconURL");
                    }

                    IndiaJSONObject telesales = ecoins.getJSONObject("telesales");

                    if (landing != null) {
                        OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION = telesales.getString("description");
                        OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_ZERO = telesales.getString("descriptionZero");
                        OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_URL = telesales.getString("url");
                        OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_PLACEHOLDER = telesales.getString("placeholder");
                        OCCSystemLocalization.ECOINS_TELESALES_ICON_URL = telesales.getString("iconURL");
                    }

                    IndiaJSONObject product = ecoins.getJSONObject("productDetail");
                    if (product != null) {
                        OCCSystemLocalization.ECOINS_PRODUCT_DETAIL_DESCRIPTION = product.getString("description");
                        OCCSystemLocalization.ECOINS_PRODUCT_DETAIL_URL = product.getString("url");
                    }

                    IndiaJSONObject rebate = ecoins.getJSONObject("rebateCap");
                    if (rebate != null) {
                        // -1 marks a rebate cap amount the response omits; a present amount is
                        // read as a double.
                        OCCSystemLocalization.ECOINS_REBATE_CAP_AMOUNT = rebate.has("amount") ? rebate.getDouble("amount") : -1;
                        OCCSystemLocalization.ECOINS_REBATE_CAP_CAPMESSAGE = rebate.getString("capMessage");
                    }

                    IndiaJSONObject orderDetails = ecoins.getJSONObject("orderDetail");

                    if (landing != null) {
                        OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION = orderDetails.getString("description");
                        OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_ZERO = orderDetails.getString("descriptionZero");
                        OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_URL = orderDetails.getString("url");
                        OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_PLACEHOLDER = orderDetails.getString("placeholder");
                        OCCSystemLocalization.ECOINS_ORDER_DETAILS_ICON_URL = orderDetails.getString("iconURL");
                    }

                    // Filled from the same mainlandSamePrice key as MAINLAND_SAME_PRICE_TEXT, but
                    // only when the e-coins branch is entered and every step above it in that
                    // branch succeeded.
                    OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT = json_obj.getString("mainlandSamePrice");
                }

            } catch (Exception ex) {}

            // KA data is optional. When present, kaList and kaMessage are read without a local
            // catch, so any JSONException from them ends parseJson and the result becomes
            // onFailure.
            if (json_obj.has("kaData")) {
                IndiaJSONObject ka_data = json_obj.getJSONObject("kaData");
                IndiaJSONArray ka_array = ka_data.getJSONArray("kaList");
                // This can be null, when kaList is null or any entry throws; see parseKAPrice.
                OCCSystemLocalization.KA_PRICE_MAP = parseKAPrice(ka_array);
                OCCSystemLocalization.KA_MASSAGE = ka_data.getString("kaMessage");
            }

            // A Gson failure is logged and leaves the previous banner in place; the same pattern
            // guards orderDetailsPage, greenLab, fpsCashRebate and addToCartBubbleSov.
            if (json_obj.has("allLabelBanner")) {
                try{
                    OCCSystemLocalization.ALL_LABEL_BANNER = GsonUtils.get().fromJson(json_obj.getJSONObject("allLabelBanner").toString(), DeliveryLabel.class);
                }catch(com.google.gson.JsonParseException e){
                    LogUtils.e(TAG, e.toString());
                }
            }
            if(json_obj.has("orderDetailsPage")) {
                try{
                    // Uses get() rather than getJSONObject(), so whatever value is stored under
                    // the key is serialized and handed to Gson.
                    OCCSystemLocalization.ORDER_DETAILS_PAGE = GsonUtils.get().fromJson(json_obj.get("orderDetailsPage").toString(), OrderDetailsPageLocalization.class);
                }catch(com.google.gson.JsonParseException e){
                    LogUtils.e(TAG, e.toString());
                }
            }
            // Unlike the other optional sections, a missing countries key still resets
            // COUNTRIES_CODE, to the two presets for codes 852 and 853.
            if(json_obj.has("countries")) {
                OCCSystemLocalization.COUNTRIES_CODE =
                        parseCountryCodeList(json_obj.getJSONArray("countries"));
            }else{
                OCCSystemLocalization.COUNTRIES_CODE = preCountryCodes();
            }
            if (json_obj.has("topSkuLeaderboardType")) {
                // Deserializes the whole response rather than a sub-object, so the mapping inside
                // SkuLeaderboardTypes decides which top-level key supplies the entries; a Gson
                // exception here is not caught locally.
                SkuLeaderboardTypes leaderboardTypes = GsonUtils.get().fromJson(json_obj.toString(), SkuLeaderboardTypes.class);
                if (leaderboardTypes != null && leaderboardTypes.getLeaderboardTypes() != null) {
                    // A new holder replaces the old one only when the parsed list is non-null, and
                    // null entries are dropped while copying.
                    OCCSystemLocalization.LEADERBOARD_TYPES = new SkuLeaderboardTypes();
                    for (SkuLeaderboardType skuLeaderboardType : leaderboardTypes.getLeaderboardTypes()) {
                        if (skuLeaderboardType != null) {
                            if (OCCSystemLocalization.LEADERBOARD_TYPES != null) {
                                OCCSystemLocalization.LEADERBOARD_TYPES.addSkuLeaderboardType(skuLeaderboardType);
                            }
                        }
                    }
                }
            }
            if (json_obj.has("greenLab")) {
                try{
                    OCCSystemLocalization.GREEN_LAB = GsonUtils.get().fromJson(json_obj.getJSONObject("greenLab").toString(), GreenLab.class);
                }catch(com.google.gson.JsonParseException e){
                    LogUtils.e(TAG, e.toString());
                }
            }

            if(json_obj.has("fpsCashRebate")) {
                try{
                    OCCSystemLocalization.FPS_CASH_REBATE = GsonUtils.get().fromJson(json_obj.getJSONObject("fpsCashRebate").toString(), FpsCashRebateLocalization.class);
                }catch(com.google.gson.JsonParseException e){
                    LogUtils.e(TAG, e.toString());
                }
            }

            if (json_obj.has("addToCartBubbleSov")) {
                try {
                    OCCSystemLocalization.ADD_TO_CART_BUBBLE_SOV = parseAddToCartBubbleSov(json_obj.getJSONArray("addToCartBubbleSov"));
                } catch (com.google.gson.JsonParseException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        /**
         * Rebuilds SPLASH_SCREEN_MAP keyed by the file name of each image URL. A null or empty
         * list returns before the map is replaced, so the previous cache survives. Otherwise a new
         * map is created first, so if every entry fails the cache ends up empty. Each entry has
         * its own try, so a bad entry is printed and skipped without affecting the rest.
         */
        private void parseSplashScreenListToCache(IndiaJSONArray mobile) {
            if (mobile == null || mobile.length() == 0) return;
            OCCSystemLocalization.SPLASH_SCREEN_MAP = new HashMap<>();
            for (int i = 0; i < mobile.length(); i++) {
                SplashImageObject imageObject = new SplashImageObject();
                try {

                    IndiaJSONObject splash = mobile.getJSONObject(i);
                    imageObject.setUrl(splash.getString("url"));
                    imageObject.setId(splash.getString("id"));
                    imageObject.setEndDateTime(splash.getString("endDateTime"));
                    imageObject.setStartDateTime(splash.getString("startDateTime"));
                    imageObject.setMabsRefId(splash.getString("mabsRefId"));
                    // Entries whose image URL is empty are parsed but never cached. A malformed
                    // URL makes the URI constructor throw, and the catch skips that entry.
                    if (!TextUtils.isEmpty(imageObject.getSplashImageUrl())) {
                        // cached under the file name of the image URL
                        String[] pathArray = new URI(imageObject.getSplashImageUrl()).getPath().split("/");
                        // For a path of /img/splash_a.png, split gives "", "img", "splash_a.png",
                        // and the key is splash_a.png. A bare / splits to an empty array, which
                        // this check skips. Two URLs ending in the same file name keep only the
                        // later entry.
                        if (pathArray.length > 0) {
                            OCCSystemLocalization.SPLASH_SCREEN_MAP.put(pathArray[pathArray.length - 1], imageObject);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Accepts only entries whose region code, name, short name, background colour and
         * description are all non-empty. REGION_LIST is replaced with a new set before the loop,
         * even when the array is null, so it matches only this parse's accepted entries. Duplicate
         * region codes collapse in the set but stay as separate items in the returned list.
         */
        private List<DeliveryLabel> parseLabelIndexList(IndiaJSONArray region_array) {
            List<DeliveryLabel> list = new ArrayList<DeliveryLabel>();
            OCCSystemLocalization.REGION_LIST = new HashSet<String>();
            if (region_array != null) {
                int array_len = region_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = region_array.getJSONObject(i);
                        if (obj != null) {
                            DeliveryLabel item = GsonUtils.get().fromJson(obj.toString(), DeliveryLabel.class);
                            if (item != null && !TextUtils.isEmpty(item.regionCode) && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.shortName) && !TextUtils.isEmpty(item.bgColor) && !TextUtils.isEmpty(item.description)) {
                                list.add(item);
                                OCCSystemLocalization.REGION_LIST.add(item.regionCode);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "label index parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Requires description, name, icon URL and background colour; unlike
         * parseDeliveryLabelList, no delivery mode code is needed.
         */
        private List<DeliveryLabel> parseDeliverableRegionLabelList(IndiaJSONArray label_array) {
            List<DeliveryLabel> list = new ArrayList<>();
            if (label_array != null) {
                int array_len = label_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = label_array.getJSONObject(i);
                        if (obj != null) {
                            DeliveryLabel item = GsonUtils.get().fromJson(obj.toString(), DeliveryLabel.class);
                            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named colour, so
                            // "#00A0E9" passes, while "00A0E9" without the hash throws and the
                            // entry is dropped.
                            if (item != null && !TextUtils.isEmpty(item.description) && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.iconURL) && !TextUtils.isEmpty(item.bgColor)) {
                                // an invalid colour throws here and the label is skipped
                                int test_color = Color.parseColor(item.bgColor);
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "delivery region label parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Walks the labels once, filling the returned list and also picking out the
         * unlimited-addon label.
         */
        private List<DeliveryLabel> parseDeliveryLabelList(IndiaJSONArray label_array) {
            List<DeliveryLabel> list = new ArrayList<DeliveryLabel>();
            if (label_array != null) {
                int array_len = label_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = label_array.getJSONObject(i);
                        if (obj != null) {
                            DeliveryLabel item = GsonUtils.get().fromJson(obj.toString(), DeliveryLabel.class);
                            // The unlimited-addon entry is captured before validation, so it is
                            // stored even when its other required fields are empty. If several
                            // entries carry that code the last one wins; when none does, the
                            // previous label is kept.
                            if (item != null && item.getDeliveryModeCode() != null && item.getDeliveryModeCode().equals("unlimited-addon")) {
                                OCCSystemLocalization.UNLIMITED_ADDON_LABEL = item;
                            }
                            // The list itself keeps only entries with a mode code, description,
                            // name, icon URL and a colour that parses.
                            if (item != null && !TextUtils.isEmpty(item.getDeliveryModeCode()) && !TextUtils.isEmpty(item.description) && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.iconURL) && !TextUtils.isEmpty(item.bgColor)) {
                                // an invalid colour throws here and the label is skipped
                                int test_color = Color.parseColor(item.bgColor);
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "delivery label parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Keeps every entry whose type is non-empty; no other field is checked.
         */
        private List<BusinessStoreDisplay> parseBusinessStoreDisplayList(IndiaJSONArray businessStore_array) {
            List<BusinessStoreDisplay> list = new ArrayList<>();
            if (businessStore_array != null) {
                int array_len = businessStore_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = businessStore_array.getJSONObject(i);
                        if (obj != null) {
                            BusinessStoreDisplay item = GsonUtils.get().fromJson(obj.toString(), BusinessStoreDisplay.class);
                            if (item != null && !TextUtils.isEmpty(item.type)) {
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "business store display label parse error:" + ex.getMessage());
                    }
                }
            }
            return list;

        }

        /**
         * Checks index, name, colour and icon through getters, then parses the bgColor field
         * directly, dropping entries whose colour does not parse.
         */
        private List<DeliveryLabel> parseDeliveryMethodList(IndiaJSONArray delivery_array) {
            List<DeliveryLabel> list = new ArrayList<DeliveryLabel>();
            if (delivery_array != null) {
                int array_len = delivery_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = delivery_array.getJSONObject(i);
                        if (obj != null) {
                            DeliveryLabel item = GsonUtils.get().fromJson(obj.toString(), DeliveryLabel.class);
                            if (item != null && !TextUtils.isEmpty(item.getIndex()) && !TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getBgColor()) && !TextUtils.isEmpty(item.getIconURL())) {
                                // an invalid colour throws here and the method is skipped
                                int test_color = Color.parseColor(item.bgColor);
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "delivery method parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * An entry is kept only when its uid is non-empty.
         */
        private List<HKTVPickLabelPromoDetail> parseHKTVPickLabelList(IndiaJSONArray pick_array) {
            List<HKTVPickLabelPromoDetail> list = new ArrayList<>();
            if (pick_array!= null) {
                int array_len = pick_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = pick_array.getJSONObject(i);
                        if (obj != null) {
                            HKTVPickLabelPromoDetail item = GsonUtils.get().fromJson(obj.toString(), HKTVPickLabelPromoDetail.class);
                            if (item != null && !TextUtils.isEmpty(item.uid)) {
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "hktv pick label parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Requires storeType, description and name to be non-empty.
         */
        private List<StoreTypes> parseStoreTypeList(IndiaJSONArray store_array) {
            List<StoreTypes> list = new ArrayList<>();
            if (store_array != null) {
                int array_len = store_array.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = store_array.getJSONObject(i);
                        if (obj != null) {
                            StoreTypes item = GsonUtils.get().fromJson(obj.toString(), StoreTypes.class);
                            if (item != null && !TextUtils.isEmpty(item.storeType) && !TextUtils.isEmpty(item.description) && !TextUtils.isEmpty(item.name)) {
                                list.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "store type label parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Keeps every entry Gson can build, with no field checks; an element that is not an object
         * or fails Gson is logged and skipped.
         */
        private ArrayList<DynamicCustomerFeatures> parseCFList(IndiaJSONArray mcf_list) {
            ArrayList<DynamicCustomerFeatures> list = new ArrayList<DynamicCustomerFeatures>();
            if (mcf_list != null) {
                int array_len = mcf_list.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = mcf_list.getJSONObject(i);
                        if (obj != null) {
                            DynamicCustomerFeatures mcf = GsonUtils.get().fromJson(obj.toString(), DynamicCustomerFeatures.class);
                            if (mcf != null) {
                                list.add(mcf);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "DynamicCustomerFeatures type label parse error:" + ex.getMessage());
                    }
                }
            }

            return list;
        }

        /**
         * Requires featureIcon and labelName; accepted entries keep the response's order.
         */
        private List<RecommendedFeaturesObject> parseRecommendedFeatures(IndiaJSONArray jsonArray) {
            List<RecommendedFeaturesObject> recommendedFeatures = new ArrayList<>();
            if (jsonArray != null) {
                int array_len = jsonArray.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            RecommendedFeaturesObject item = GsonUtils.get().fromJson(obj.toString(), RecommendedFeaturesObject.class);

                            if (item != null && !TextUtils.isEmpty(item.featureIcon) && !TextUtils.isEmpty(item.labelName)) {
                                recommendedFeatures.add(item);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "recommend feature parse error:" + ex.getMessage());
                    }
                }
            }
            return recommendedFeatures;
        }

        /**
         * Starts from the presets, so index 0 is always the 852 slot and index 1 the 853 slot.
         * Given named entries 86, 852 and 853, the result is server 852, server 853, then 86. An
         * entry missing a code or name is ignored and the preset stays. Other codes are appended
         * in response order without de-duplication, and a repeated 852 overwrites index 0 again.
         */
        private ArrayList<CountryCodeLocalization> parseCountryCodeList(IndiaJSONArray countries) {
            ArrayList<CountryCodeLocalization> list = new ArrayList<CountryCodeLocalization>();
            list = preCountryCodes();
            if (countries != null) {
                int array_len = countries.length();
                for (int i = 0; i < array_len; i++) {
                    try {
                        IndiaJSONObject obj = countries.getJSONObject(i);
                        if (obj != null) {
                            CountryCodeLocalization country = GsonUtils.get().fromJson(obj.toString(), CountryCodeLocalization.class);
                            // A null result from Gson throws here, and the catch logs it and moves
                            // on.
                            if (country.getCountryCode() != null && !country.getCountryCode().isEmpty() && country.getCountryName() != null && !country.getCountryName().isEmpty()) {
                                // Hong Kong and Macau replace the preset first two entries
                                switch (country.getCountryCode()) {
                                    case "852":
                                        list.set(0, country);
                                        break;
                                    case "853":
                                        list.set(1, country);
                                        break;
                                    default:
                                        list.add(country);
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, "countryCodeList  parse error:" + ex.getMessage());
                    }
                }
            }
            return list;
        }

        /**
         * Returns null, not an empty map, both for a null array and when any entry throws, so one
         * bad entry discards every KA entry parsed so far. Entries without a code are skipped, and
         * a repeated code keeps the last entry.
         */
        private Map<String, KAData> parseKAPrice(IndiaJSONArray ka_list) {

            if (ka_list == null) return null;

            Map<String, KAData> map = new HashMap<>();
            for (int i = 0; i < ka_list.length(); i++) {
                try {
                    IndiaJSONObject obj = ka_list.getJSONObject(i);
                    if (obj == null) {
                        continue;
                    }

                    KAData ka = new KAData();
                    if (obj.has("code")) {
                        String key = obj.getString("code");
                        ka.setShortName(obj.getString("shortName"));
                        ka.setLongName(obj.getString("longName"));
                        ka.setColorCode(obj.getString("colorCode"));
                        ka.setFontColorCode(obj.getString("fontColorCode"));
                        map.put(key, ka);
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, "kaPrice parse error:" + ex.getMessage());
                    return null;
                }
            }
            return map;
        }

        /**
         * Deserializes the whole array in one Gson call, so a single malformed element fails the
         * lot and the catch returns the empty list made at the top. Null elements, as from a JSON
         * null in the array, are removed afterward.
         */
        private List<CartBubbleSovType> parseAddToCartBubbleSov(IndiaJSONArray bubbleSovType) {
            List<CartBubbleSovType> bubbleSovTypeList = new ArrayList<>();
            if (bubbleSovType == null) {
                return bubbleSovTypeList;
            }
            // The anonymous TypeToken subclass keeps the List<CartBubbleSovType> element type,
            // which a plain List.class would lose to erasure.
            Type listType = new TypeToken<List<CartBubbleSovType>>() {
            }.getType();
            try {
                bubbleSovTypeList = GsonUtils.get().fromJson(bubbleSovType.toString(), listType);
                bubbleSovTypeList.removeIf(Objects::isNull);
            } catch (com.google.gson.JsonParseException e) {
                LogUtils.e(TAG, e.toString());
            }
            return bubbleSovTypeList;
        }

        /**
         * Builds a new mutable list on each call because parseCountryCodeList replaces and appends
         * entries in it; both presets are built from the country code alone.
         */
        private ArrayList<CountryCodeLocalization> preCountryCodes() {
            ArrayList<CountryCodeLocalization> list = new ArrayList<>();
            CountryCodeLocalization hkCountry = new CountryCodeLocalization("852");
            CountryCodeLocalization macauCountry = new CountryCodeLocalization("853");
            list.add(hkCountry);
            list.add(macauCountry);
            return list;
        }

        /**
         * Only JSONException is mapped to onFailure. The posted runnables read mCallback on the
         * handler's thread when they execute, not when they are posted.
         */
        @Override
        public void run() {
            try {
                parseJson(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }
                });
            } catch (JSONException ignore) {
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure();
                        }
                    }
                });
            }
        }
    }
}
