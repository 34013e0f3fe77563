/*
 * Reports page views to AdWords remarketing and a purchase to AdWords conversion tracking. Each
 * page method returns early on a null context. Otherwise it builds a HashMap with action_type set
 * to page_view and an ecomm_pagetype naming the page kind, adds that page's ids, hands the map to
 * pingScreenName, and then logs the parameters. pingScreenName passes the map to
 * AdWordsRemarketingReporter under the conversion id. pingThankYouPage skips the map and reports a
 * conversion with a fixed label and value.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdwordsUtils {

    private static final String TAG = "GoogleAdwordsUtils";

    /**
     * action_type is always page_view; each kPageType value is the ecomm_pagetype of one page
     * method.
     */
    public static String kActionType_PageView = "page_view";
    public static String kPageType_SearchResultPage = "search";
    public static String kPageType_ProductDetailPage = "product";
    public static String kPageType_StorePage = "store";
    public static String kPageType_PromoPage = "promo";
    public static String kPageType_SupermarketPage = "supermarket";


    /**
     * Shared sender for all page methods; the map goes to the reporter as built, so its keys
     * become the custom parameters of the remarketing hit.
     */
    public static void pingScreenName(Context context, Map<String, Object> hit) {
        AdWordsRemarketingReporter.reportWithConversionId(context, "YOUR_CONVERSION_ID", hit);
    }

    public static void pingSearchResultPage(Context context, String majorCategoryCode) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action_type", kActionType_PageView);
        params.put("ecomm_pagetype", kPageType_SearchResultPage);
        params.put("major_category_code", majorCategoryCode);
        pingScreenName(context, params);
        LogUtils.i(TAG, "action_type: " + kActionType_PageView + " ; ecomm_pagetype: " + kPageType_SearchResultPage
                + " ; major_category_code: " + majorCategoryCode);
    }

    public static void pingProductDetailPage(Context context, String productId, String majorCategoryCode) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action_type", kActionType_PageView);
        // On product pages the category argument is sent under category_code, as on store pages,
        // instead of under major_category_code.
        params.put("ecomm_prodid", productId);
        params.put("ecomm_pagetype", kPageType_ProductDetailPage);
        params.put("category_code", majorCategoryCode);
        pingScreenName(context, params);
        LogUtils.i(TAG, "action_type: " + kActionType_PageView + " ; ecomm_prodid: " + productId
                + " ; ecomm_pagetype: " + kPageType_ProductDetailPage);
    }

    public static void pingStorePage(Context context, String storeCode, String categoryCode) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action_type", kActionType_PageView);
        params.put("ecomm_pagetype", kPageType_StorePage);
        // Store pages carry both the store code and a category code alongside the two common keys.
        params.put("store_code", storeCode);
        params.put("category_code", categoryCode);
        pingScreenName(context, params);
        LogUtils.i(TAG, "action_type: " + kActionType_PageView + " ; ecomm_pagetype: " + kPageType_StorePage
                + " ; store_code: " + storeCode + " ; category_code: " + categoryCode);

    }

    public static void pingPromoPage(Context context, String majorCategoryCode) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action_type", kActionType_PageView);
        params.put("ecomm_pagetype", kPageType_PromoPage);
        params.put("major_category_code", majorCategoryCode);
        pingScreenName(context, params);
        LogUtils.i(TAG, "action_type: " + kActionType_PageView + " ; ecomm_pagetype: " + kPageType_PromoPage
                + " ; major_category_code: " + majorCategoryCode);
    }

    public static void pingSupermarketPage(Context context) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Supermarket pages send only the two common keys.
        params.put("action_type", kActionType_PageView);
        params.put("ecomm_pagetype", kPageType_SupermarketPage);
        pingScreenName(context, params);
        LogUtils.i(TAG, "action_type: " + kActionType_PageView + " ; ecomm_pagetype: " + kPageType_SupermarketPage);
    }

    public static void pingThankYouPage(Context context) {
        // Reports a conversion rather than a remarketing hit; the final true marks it as
        // repeatable, so each call is counted.
        AdWordsConversionReporter.reportWithConversionId(context, "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
    }
}
