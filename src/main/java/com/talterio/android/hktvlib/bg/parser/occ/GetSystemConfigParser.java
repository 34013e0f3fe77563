/*
 * Parses a system-configuration JSON response and copies its values into static fields of
 * OCCSystemConfig, then tells a registered Callback whether parsing finished. parseLast takes the
 * stored response out of the result Bundle and starts a new thread that runs a Parser. The
 * Parser's parseJson reads each top-level section in its own try block, so a bad or absent section
 * is skipped while the rest still load. Success or failure is posted through a Handler back to the
 * thread that created this parser, and the Callback is looked up only when that posted task runs.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is the callback and the handler. All parsed values are written to static
 * fields of OCCSystemConfig, so every part of the app that reads those fields sees the result of
 * the most recent parse.
 */
public class GetSystemConfigParser extends HKTVParser {
    private final static String TAG = "GetSystemConfigParser";
    /**
     * Read on the handler's thread when a result is delivered. A callback set after parseLast
     * still gets notified if it is set before the posted task runs, and a null callback means no
     * notification.
     */
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * that thread must have a Looper. Both callback methods run on that thread, not on the parsing
     * thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * onSuccess follows a parse that returned normally. onFailure follows one that threw out of
     * parseJson. Neither method receives the parsed data, which callers read from OCCSystemConfig.
     */
    public interface Callback {
        void onSuccess();
        void onFailure();
    }


    /**
     * Runs on a worker thread started by parseLast and holds one response string. It writes
     * OCCSystemConfig fields directly from that thread.
     */
    private class Parser implements Runnable {
        private final String mResponse;
        /**
         * Holds either the caught exception or a maintenance exception built from the response
         * text.
         */
        private Exception mException;

        private Parser(final String response) {
            mResponse = response;
        }

        /**
         * Picks the key_gvip value when the object has that key, otherwise falls back to key_vip.
         * It returns "" when the source is null or either key is empty. For example, when liveChat
         * has "buttonIdVIPRefund" but no "buttonIdGVIPRefund", the result is the VIP refund value.
         */
        private String getGVIPData(String key_vip, String key_gvip, IndiaJSONObject source) {
            if (source == null || StringUtils.isNullOrEmpty(key_vip) || StringUtils.isNullOrEmpty(key_gvip)) return "";
            else {
                if (source.has(key_gvip)) {
                    return source.getString(key_gvip);
                } else {
                    return source.getString(key_vip);
                }
            }
        }

        /**
         * Kept apart from parseJson, with its own try block, so a failure here does not stop the
         * later sections. Only JSONException is caught, so any other exception leaves parseJson
         * and run() reports failure.
         */
        private void parseImageSearch(IndiaJSONObject system_config_object) {
            try {
                IndiaJSONObject imageSearch = system_config_object.getJSONObject("imageSearch");
                if (imageSearch != null) {
                    OCCSystemConfig.IMAGE_SEARCH_SETTING = imageSearch;

                    // optBoolean with a false default means a missing or non-boolean
                    // "enableAndroid" turns image search off instead of throwing.
                    OCCSystemConfig.IS_IMAGE_SEARCH_ENABLE = imageSearch.optBoolean("enableAndroid", false);
                    JSONObject searchKey = imageSearch.getJSONObject("searchKey");
                    OCCSystemConfig.IMAGE_SEARCH_KEY = searchKey;
                    // IMAGE_SEARCH_KEY is assigned before this check, so it can be left null while
                    // the two key strings keep their earlier values.
                    if (searchKey != null) {
                        OCCSystemConfig.IMAGE_SEARCH_KEY_APP = searchKey.getString("app");
                        OCCSystemConfig.IMAGE_SEARCH_KEY_APP_ANONYMOUS = OCCSystemConfig.IMAGE_SEARCH_KEY.getString("appAnonymous");
                    }
                }
            } catch (JSONException e) {

            }
        }

        /**
         * Each section sits in its own try block that swallows errors, so one missing or malformed
         * section never blocks another. The statements outside those blocks are different: a throw
         * there ends parsing, and run() then reports failure. Sections that are absent leave their
         * OCCSystemConfig fields at whatever value they already had.
         */
        private void parseJson(final String jsonStr) {

            // Built outside any try block, so a response that cannot be parsed as JSON surfaces in
            // run() as a failure.
            IndiaJSONObject system_config_object = new IndiaJSONObject(jsonStr);

            // Parses four-digit 24-hour times such as "1830". The second formatter re-renders them
            // in the app language, with the AM/PM marker after the time in English and before it
            // otherwise.
            DateFormat dfTime = new SimpleDateFormat("HHmm");
            // In English "1830" becomes "06:30 PM". Otherwise the AM/PM marker comes first,
            // followed by "06:30", in Traditional Chinese.
            String patteren = (LanguageCodeUtils.isEnglish() ? "hh:mm" + " a" : "a" + "hh:mm" );
            DateFormat dfTime_Local = new SimpleDateFormat(patteren, (LanguageCodeUtils.isEnglish() ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE));

            // Both times are formatted before either field is assigned. If either string fails to
            // parse, neither the start nor the end time is updated.
            try {
                IndiaJSONObject liveChat = system_config_object.getJSONObject("liveChat");
                if (liveChat != null) {
                    String serviceStartTime = dfTime_Local.format(dfTime.parse(liveChat.getString("serviceStartTime")));
                    String serviceEndTime = dfTime_Local.format(dfTime.parse(liveChat.getString("serviceEndTime")));

                    OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME = serviceStartTime;
                    OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME = serviceEndTime;
                }
            } catch (Exception e) {
            }

            // Only the quick start guide URL is read from "systemUrl".
            try {
                IndiaJSONObject url = system_config_object.getJSONObject("systemUrl");
                if (url != null) {
                    String quickStartGuideUrl = url.getString("quickStartGuideUrl");
                    OCCSystemConfig.WV_QUICK_START_GUIDE_URL = quickStartGuideUrl;

                }
            } catch (Exception e) {
            }

            try {
                // This block, the "hktvMabsHotFeaturedSkuBannerAlgolia" block and the "algolia"
                // block share one shape. Each reads an enable flag, a credential with appId and
                // searchKey, and a productIndices array into its own sorting-config list.
                IndiaJSONObject hktvshops = system_config_object.getJSONObject("hktvshopsAlgolia");
                if (hktvshops != null) {
                    OCCSystemConfig.SHOPS_ENABLED = hktvshops.getBoolean("enableAndroid");

                    IndiaJSONObject credential = hktvshops.getJSONObject("credential");
                    if (credential != null) {
                        OCCSystemConfig.SHOPS_APP_ID = credential.getString("appId");
                        OCCSystemConfig.SHOPS_APP_SEARCH_KEY = credential.getString("searchKey");
                    }

                    // The list is created on first use and cleared on every parse. A new response
                    // therefore replaces the old entries, and a missing productIndices array
                    // leaves the list empty.
                    IndiaJSONArray productIndices = hktvshops.getJSONArray("productIndices");
                    if (OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG == null)
                        OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList<OCCSystemConfig.ProductSearchSortingConfig>();
                    OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG.clear();
                    if (productIndices != null) {
                        int size = productIndices.length();

                        // Walking backwards while inserting at index 0 keeps the JSON order and
                        // flags only the first entry. For entries A, B, C: i=2 gives [C], i=1
                        // gives [B, C], i=0 gives [A, B, C] with A passed true. If an entry throws
                        // partway through, the list keeps only the later entries already added.
                        for (int i = size - 1; i >= 0; i--) {
                            OCCSystemConfig.ProductSearchSortingConfig obj = new OCCSystemConfig.ProductSearchSortingConfig(productIndices.getJSONObject(i), i == 0);
                            OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG.add(0, obj);
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Same pattern as the block above, writing the MABS_HOT_FEATURED_LIST fields
                // instead.
                IndiaJSONObject hktvsMaBSAlgolia = system_config_object.getJSONObject("hktvMabsHotFeaturedSkuBannerAlgolia");
                if (hktvsMaBSAlgolia != null) {
                    OCCSystemConfig.MABS_HOT_FEATURED_LIST_ENABLE = hktvsMaBSAlgolia.getBoolean("enableAndroid");

                    IndiaJSONObject credential = hktvsMaBSAlgolia.getJSONObject("credential");
                    if (credential != null) {
                        OCCSystemConfig.MABS_HOT_FEATURED_LIST_APP_ID = credential.getString("appId");
                        OCCSystemConfig.MABS_HOT_FEATURED_LIST_APP_SEARCH_KEY = credential.getString("searchKey");
                    }

                    IndiaJSONArray productIndices = hktvsMaBSAlgolia.getJSONArray("productIndices");
                    if (OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG == null)
                        OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList<OCCSystemConfig.ProductSearchSortingConfig>();
                    OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG.clear();
                    if (productIndices != null) {
                        int size = productIndices.length();

                        for (int i = size - 1; i >= 0; i--) {
                            OCCSystemConfig.ProductSearchSortingConfig obj = new OCCSystemConfig.ProductSearchSortingConfig(productIndices.getJSONObject(i), i == 0);
                            OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG.add(0, obj);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Everything up to the end of this try block depends on the "algolia" object being
            // present, including the top-level "indices", "promotionBannerIndices" and
            // "categoryBannerBIndices" reads. An exception at any step skips every step after it
            // in this block.
            try {
                String key = "algolia";
                IndiaJSONObject algolia = system_config_object.getJSONObject(key);


                if (algolia != null) {
                    OCCSystemConfig.ALGOLIA_ENABLED = algolia.getBoolean("enableAndroid");

                    IndiaJSONObject credential = algolia.getJSONObject("credential");
                    if (credential != null) {
                        OCCSystemConfig.ALGOLIA_APP_ID = credential.getString("appId");
                        OCCSystemConfig.ALGOLIA_APP_SEARCH_KEY = credential.getString("searchKey");
                    }

                    IndiaJSONArray productIndices = algolia.getJSONArray("productIndices");
                    if (OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG == null)
                        OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList<OCCSystemConfig.ProductSearchSortingConfig>();
                    OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG.clear();
                    if (productIndices != null) {
                        int size = productIndices.length();

                        for (int i = size - 1; i >= 0; i--) {
                            OCCSystemConfig.ProductSearchSortingConfig obj = new OCCSystemConfig.ProductSearchSortingConfig(productIndices.getJSONObject(i), i == 0);
                            OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG.add(0, obj);
                        }
                    }

                    // Takes the first entry whose indexName is non-empty and stops. Empty or null
                    // entries before it are skipped, and if none qualifies ALGOLIA_STORE_INDICES
                    // keeps its previous value.
                    IndiaJSONArray storeNameIndices = algolia.getJSONArray("storeNameIndices");
                    if (storeNameIndices != null) {
                        int size = storeNameIndices.length();

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = storeNameIndices.getJSONObject(i);
                                if (obj != null && !TextUtils.isEmpty(obj.getString("indexName"))) {
                                    OCCSystemConfig.ALGOLIA_STORE_INDICES = obj.getString("indexName");
                                    break;
                                }
                            }
                        }
                    }

                    // Same first-non-empty rule as the store name indices, feeding
                    // ALGOLIA_BUSINESS_STORE_INDICES.
                    IndiaJSONArray bizstoreNameIndices = algolia.getJSONArray("businessStoreIndices");
                    if (bizstoreNameIndices != null) {
                        int size = bizstoreNameIndices.length();

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = bizstoreNameIndices.getJSONObject(i);
                                if (obj != null && !TextUtils.isEmpty(obj.getString("indexName"))) {
                                    OCCSystemConfig.ALGOLIA_BUSINESS_STORE_INDICES = obj.getString("indexName");
                                    break;
                                }
                            }
                        }
                    }

                    // Read from the top level, not from "algolia". Each entry maps an "indice"
                    // name to an index name.
                    IndiaJSONArray indices = system_config_object.getJSONArray("indices");
                    if (indices != null) {
                        int size = indices.length();

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = indices.getJSONObject(i);
                                // Both strings must be non-empty for an entry to count.
                                if (obj != null && !TextUtils.isEmpty(obj.getString("indice")) && !TextUtils.isEmpty(obj.getString("indexName"))) {
                                    String indice = obj.getString("indice");
                                    String indexname = obj.getString("indexName");
                                    // There is no break in this loop, so a later entry with the
                                    // same indice overwrites an earlier one. Indice names other
                                    // than these three are ignored.
                                    if (indice.equals("recentlyViewedIndices")) {
                                        OCCSystemConfig.ALGOLIA_RECENTLY_INDICES = indexname;
                                    } else if (indice.equals("purchasedIndices")) {
                                        OCCSystemConfig.ALGOLIA_PURCHASED_INDICES = indexname;
                                    } else if (indice.equals("thirdPartyLogisticIndices")) {
                                        OCCSystemConfig.ALGOLIA_THIRD_INDICES = indexname;
                                    }
                                }

                            }
                        }
                    }

                    // Both this banner index and the category banner index are single objects, not
                    // arrays. An empty indexName leaves the field unchanged.
                    IndiaJSONObject promoBanner = system_config_object.getJSONObject("promotionBannerIndices");
                    if (promoBanner != null && !TextUtils.isEmpty(promoBanner.getString("indexName"))) {
                        OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES = promoBanner.getString("indexName");
                    }

                    IndiaJSONObject categoryBannerBIndices = system_config_object.getJSONObject("categoryBannerBIndices");
                    if (categoryBannerBIndices != null && !TextUtils.isEmpty(categoryBannerBIndices.getString("indexName"))) {
                        OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES = categoryBannerBIndices.getString("indexName");
                    }

                    // Same first-non-empty rule as the store name indices, feeding
                    // ALGOLIA_REDIRECT_INDICES.
                    IndiaJSONArray keywordRedirect = algolia.getJSONArray("keywordRedirectIndices");
                    if (keywordRedirect != null) {
                        int size = keywordRedirect.length();

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = keywordRedirect.getJSONObject(i);
                                if (obj != null && !TextUtils.isEmpty(obj.getString("indexName"))) {
                                    OCCSystemConfig.ALGOLIA_REDIRECT_INDICES = obj.getString("indexName");
                                    break;
                                }
                            }
                        }
                    }

                    // The JSON key is "keywordQuerySuggestionsIndices", with an s after
                    // Suggestion. A response that uses a different spelling leaves this field
                    // unset.
                    IndiaJSONArray keywordQuerySuggestionIndices = algolia.getJSONArray("keywordQuerySuggestionsIndices");
                    if (keywordQuerySuggestionIndices != null) {
                        int size = keywordQuerySuggestionIndices.length();

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = keywordQuerySuggestionIndices.getJSONObject(i);
                                if (obj != null && !TextUtils.isEmpty(obj.getString("indexName"))) {
                                    OCCSystemConfig.ALGOLIA_KEYWORD_QUERY_SUGGESTION_INDICES = obj.getString("indexName");
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // kws
            parseKWS(system_config_object);

            // image_search
            parseImageSearch(system_config_object);

            // The org id is read from "pi", and case publisher and live chat settings from
            // "serviceCloud". Within serviceCloud, casePublisher is applied before liveChat, so a
            // failure in liveChat does not undo the case publisher fields.
            try {
                IndiaJSONObject salesforce = system_config_object.getJSONObject("salesforce");
                if (salesforce != null) {
                    IndiaJSONObject pi = salesforce.getJSONObject("pi");
                    if (pi != null) {
                        OCCSystemConfig.SALESFORCE_PI_ORG_ID = pi.getString("orgId");
                    }

                    // Both sub-objects are fetched before either is used. A throw while fetching
                    // liveChat therefore also skips the casePublisher assignments.
                    IndiaJSONObject serviceCloud = salesforce.getJSONObject("serviceCloud");
                    if (serviceCloud != null) {
                        IndiaJSONObject casePublisher = serviceCloud.getJSONObject("casePublisher");
                        IndiaJSONObject liveChat = serviceCloud.getJSONObject("liveChat");

                        if (casePublisher != null) {
                            OCCSystemConfig.CASE_PUB_COMM_URL = casePublisher.getString("communityUrl");
                            OCCSystemConfig.CASE_PUB_ACTION = casePublisher.getString("actionNameAndroid");

                        }
                        if (liveChat != null) {
                            OCCSystemConfig.LIVE_CHAT_ORG_ID = liveChat.getString("orgId");
                            OCCSystemConfig.LIVE_CHAT_DEPLOY_ID = liveChat.getString("deploymentId");
                            OCCSystemConfig.LIVE_CHAT_ACCOUNT_RECORD_TYPE_ID = liveChat.getString("accountRecordTypeId");
                            OCCSystemConfig.LIVE_CHAT_AGENT_POD = liveChat.getString("liveAgentPod");

                            // Each live chat array holds three button ids in a fixed order: the
                            // plain id, then the VIP id, then the GVIP id. For these first five
                            // topics the third slot falls back to the VIP id through getGVIPData
                            // when no GVIP key exists.
                            OCCSystemConfig.LIVE_CHAT_REFUND = new String[]{liveChat.getString("buttonIdRefund"), liveChat.getString("buttonIdVIPRefund"), getGVIPData("buttonIdVIPRefund", "buttonIdGVIPRefund", liveChat)};
                            OCCSystemConfig.LIVE_CHAT_DELIVERY = new String[]{liveChat.getString("buttonIdDelivery"), liveChat.getString("buttonIdVIPDelivery"), getGVIPData("buttonIdVIPDelivery", "buttonIdGVIPDelivery", liveChat)};
                            OCCSystemConfig.LIVE_CHAT_PRODUCT = new String[]{liveChat.getString("buttonIdProduct"), liveChat.getString("buttonIdVIPProduct"), getGVIPData("buttonIdVIPProduct", "buttonIdGVIPProduct", liveChat)};
                            OCCSystemConfig.LIVE_CHAT_MISSING = new String[]{liveChat.getString("buttonIdMissingOrBadItem"), liveChat.getString("buttonIdVIPMissingOrBadItem"), getGVIPData("buttonIdVIPMissingOrBadItem", "buttonIdGVIPMissingOrBadItem", liveChat)};
                            OCCSystemConfig.LIVE_CHAT_OTHER = new String[]{liveChat.getString("buttonIdOther"), liveChat.getString("buttonIdVIPOther"), getGVIPData("buttonIdVIPOther", "buttonIdGVIPOther", liveChat)};

                            // From here on the GVIP id is read directly with no fallback to the
                            // VIP value.
                            OCCSystemConfig.LIVE_CHAT_PROMOTION = new String[]{liveChat.getString("buttonIdPromotion"), liveChat.getString("buttonIdVIPPromotion"), liveChat.getString("buttonIdGVIPPromotion")};
                            OCCSystemConfig.LIVE_CHAT_PURCHASE_N_PAYMENT = new String[]{liveChat.getString("buttonIdPurchaseNPayment"), liveChat.getString("buttonIdVIPPurchaseNPayment"), liveChat.getString("buttonIdGVIPPurchaseNPayment")};
                            OCCSystemConfig.LIVE_CHAT_3R = new String[]{liveChat.getString("buttonId3R"), liveChat.getString("buttonIdVIP3R"), liveChat.getString("buttonIdGVIP3R")};
                            OCCSystemConfig.LIVE_CHAT_O2O = new String[]{liveChat.getString("buttonIdO2O"), liveChat.getString("buttonIdVIPO2O"), liveChat.getString("buttonIdGVIPO2O")};
                            OCCSystemConfig.LIVE_CHAT_INSURANCE = new String[]{liveChat.getString("buttonIdInsurance"), liveChat.getString("buttonIdVIPInsurance"), liveChat.getString("buttonIdGVIPInsurance")};
                            OCCSystemConfig.LIVE_CHAT_DIRECT_LINE = new String[]{liveChat.getString("buttonIdDirectLine"), liveChat.getString("buttonIdVIPDirectLine"), liveChat.getString("buttonIdGVIPDirectLine")};
                            OCCSystemConfig.LIVE_CHAT_ADHOC1 = new String[]{liveChat.getString("buttonIdAdhoc1"), liveChat.getString("buttonIdVIPAdhoc1"), liveChat.getString("buttonIdGVIPAdhoc1")};
                            OCCSystemConfig.LIVE_CHAT_ADHOC2 = new String[]{liveChat.getString("buttonIdAdhoc2"), liveChat.getString("buttonIdVIPAdhoc2"), liveChat.getString("buttonIdGVIPAdhoc2")};

                        }
                    }
                }
            } catch (Exception e) {
            }

            // The section key is "pos", and its "enableAccountQrCode" flag drives
            // POS_PAYMENT_ENABLED.
            try {
                IndiaJSONObject payment = system_config_object.getJSONObject("pos");
                if (payment != null) {
                    OCCSystemConfig.POS_PAYMENT_ENABLED = payment.getBoolean("enableAccountQrCode");
                }
            } catch (Exception e) {

            }

            try {
                IndiaJSONObject removeCartButton = system_config_object.getJSONObject("removeCartButton");
                if (removeCartButton != null) {
                    OCCSystemConfig.REMOVE_CART_ENABLE = removeCartButton.getBoolean("enable");
                }
            } catch (Exception e) {
                // The only section that logs its failure instead of dropping it silently.
                LogUtils.e(TAG, e.getMessage());
            }

            // This read has no try block around it. An exception here stops every section below
            // it, and run() then reports failure.
            OCCSystemConfig.REFERRAL_DH_PROMO = system_config_object.getBoolean("referralDHPromotion2021");

            try {
                IndiaJSONObject referralCouponCode = system_config_object.getJSONObject("referralCouponCode");
                if (referralCouponCode != null) {
                    OCCSystemConfig.REFERRAL_COUPON_CODE = referralCouponCode.getBoolean("enable");
                    OCCSystemConfig.REFERRAL_COUPON_CODE_NAME = referralCouponCode.getString("campaignName");
                }
            } catch (Exception e) {
            }

            // Installed app entries and GPS settings are read independently, but an exception
            // while reading the app list also skips the GPS read.
            try {
                IndiaJSONObject datacollect = system_config_object.getJSONObject("dataCollect");
                if (datacollect != null) {
                    IndiaJSONArray appList = datacollect.getJSONArray("installedApp");
                    if (appList != null) {
                        int size = appList.length();
                        // The list is cleared only when the array has entries. An empty
                        // "installedApp" array keeps the list from the previous parse.
                        if (size > 0) {
                            if(OCCSystemConfig.INSTALLED_APP_LIST == null){
                                OCCSystemConfig.INSTALLED_APP_LIST = new ArrayList<>();
                            }
                            OCCSystemConfig.INSTALLED_APP_LIST.clear();
                            for (int i = 0; i < size; i++) {
                                IndiaJSONObject obj = appList.getJSONObject(i);
                                // An entry is kept only when both packageName and appName are
                                // non-empty. Any other entry is dropped without a message.
                                if (obj != null && !TextUtils.isEmpty(obj.getString("packageName")) && !TextUtils.isEmpty(obj.getString("appName"))) {
                                    OCCSystemConfig.INSTALLED_APP_LIST.add(new OCCSystemConfig.InstalledApp(obj));
                                }
                            }
                        }
                    }

                    // The whole "gps" object is handed to GpsData, which does its own field
                    // reading.
                    IndiaJSONObject gps = datacollect.getJSONObject("gps");
                    if(gps != null){
                        OCCSystemConfig.COLLECT_GPS_DATA_CONFIG = new OCCSystemConfig.GpsData(gps);
                    }

                }
            } catch (Exception e) {
            }

            // Host is read first, then id, then the enable flag. An exception partway through
            // leaves the earlier fields updated and the later ones unchanged.
            try {
                IndiaJSONObject chatbotObject = system_config_object.getJSONObject("chatbot");
                if (chatbotObject != null) {
                    OCCSystemConfig.CHAT_BOT_CLARE_APP_HOST = chatbotObject.getString("appHostAndroid");
                    // An empty Android-specific host falls back to the generic "appHost".
                    if (TextUtils.isEmpty(OCCSystemConfig.CHAT_BOT_CLARE_APP_HOST)) {
                        OCCSystemConfig.CHAT_BOT_CLARE_APP_HOST = chatbotObject.getString("appHost");
                    }
                    OCCSystemConfig.CHAT_BOT_CLARE_APP_ID = chatbotObject.getString("appId");
                    OCCSystemConfig.CHAT_BOT_CLARE_ENABLE = chatbotObject.getBoolean("enableAndroid");
                }
            } catch (Exception e) {
            }

            // The raw object is stored next to the flag so other code can read further settings
            // from it.
            try {
                JSONObject groupChat = system_config_object.getJSONObject("groupchat");
                if (groupChat != null) {
                    OCCSystemConfig.GROUP_CHAT_ENABLE = groupChat.optBoolean("enableAndroid", false);
                    OCCSystemConfig.GROUP_CHAT_SETTING = groupChat;
                }
            } catch (Exception e) {

            }

            // "chats" has a GC host and a CC host, each paired with an optBoolean flag that
            // defaults to false.
            try {
                IndiaJSONObject chatObject = system_config_object.getJSONObject("chats");
                if (chatObject != null) {
                    OCCSystemConfig.CHAT_SETTING = chatObject;
                    OCCSystemConfig.GC_HOST = chatObject.getString("gcHost");
                    OCCSystemConfig.IS_GROUP_CHAT_ENABLE = chatObject.optBoolean("isGroupChatEnable", false);
                    OCCSystemConfig.CC_HOST = chatObject.getString("ccHost");
                    OCCSystemConfig.IS_CUSTOMER_CHAT_ENABLE = chatObject.optBoolean("isCustomerChatEnable", false);
                }
            } catch (Exception e) {

            }

            // This read and those that follow are outside any try block. An exception from them
            // ends parseJson after all the earlier sections have already been written.
            OCCSystemConfig.SHOULD_HIDE_EXPRESS_ENTRANCE = system_config_object.getBoolean("shouldHideExpressEntrance");

            // -1 is passed as the fallback argument for a missing timestamp.
            OCCSystemConfig.SERVER_TIMESTAMP = system_config_object.getLong("serverTimestamp", -1L);

            // The thresholds are kept as strings, with "5" and "0" as the values used when their
            // keys are absent.
            OCCSystemConfig.REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD = system_config_object.optString("rebateDisplayThreshold", "5");
            OCCSystemConfig.ECOINS_REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD = system_config_object.optString("ecoinsDisplayThreshold", "0");

            // Both QR-code flags are read with getBoolean and no local handling. They are the last
            // values written before run() posts success.
            OCCSystemConfig.ENABLE_RECEIVING_QR_CODE_FOR_HOME_DELIVERY = system_config_object.getBoolean("enableReceivingQrCodeForHomeDelivery");
            OCCSystemConfig.ENABLE_RECEIVING_QR_CODE_FOR_O2O_DELIVERY = system_config_object.getBoolean("enableReceivingQrCodeForO2ODelivery");

        }

        /**
         * There are no null checks here, so a missing "kws" or "searchKey" ends this method with a
         * printed stack trace. KWS_ENABLE may already be set when the search key read fails.
         */
        private void parseKWS(IndiaJSONObject system_config_object) {
            try {
                IndiaJSONObject kws = system_config_object.getJSONObject("kws");
                OCCSystemConfig.KWS_ENABLE = kws.getBoolean("enableAndroid");

                // The "app" and "appAnonymous" keys map to the logged-in and anonymous search
                // keys.
                IndiaJSONObject searchKey = kws.getJSONObject("searchKey");
                OCCSystemConfig.KWS_APP_SEARCH_KEY_LOGIN = searchKey.getString("app");
                OCCSystemConfig.KWS_APP_SEARCH_KEY_ANONYMOUS = searchKey.getString("appAnonymous");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Success is posted only after parseJson returns, so the callback sees every
         * OCCSystemConfig field already written.
         */
        @Override
        public void run() {
            try {
                parseJson(mResponse);
                // Posting moves the callback onto the handler's thread. The callback field is read
                // there at run time, not captured here.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }
                });
            } catch (Exception e) {
                // When the response text itself is recognized as a maintenance reply, a
                // maintenance exception built from it replaces the parsing exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

                // Failure is reported without any detail, and the callback is null-checked the
                // same way as on success.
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

    /**
     * Only the last stored response is parsed, so parseAll behaves exactly like parseLast.
     */
    @Override
    public boolean parseAll(Bundle resultBundle) {
        return parseLast(resultBundle);
    }

    /**
     * Returns true once the parsing thread has started, before any parsing happens. The real
     * outcome arrives later through the Callback.
     */
    @Override
    public boolean parseLast(Bundle resultBundle) {
        try {
            // The response is fetched into a local string before the bundle entry is cleared, so
            // clearing it below does not affect the parser.
            String response = getLastResponse(resultBundle, "get-system-variables");
            // A new unpooled thread is created for each call. Two close calls run two parsers that
            // write the same static fields concurrently.
            Thread t = new Thread(new Parser(response));
            t.start();

            // Removes the stored "get-system-variables" response so it is not parsed again.
            clearAllResponse(resultBundle, "get-system-variables");
            return true;
        } catch (BundleKeyNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the response key is missing. No thread is started and no callback is
        // invoked.
        return false;
    }

    /**
     * The callback can be replaced at any time. Only the value present when a result is posted
     * gets called.
     */
    public void setCallback(Callback c) {
        mCallback = c;
    }
}
