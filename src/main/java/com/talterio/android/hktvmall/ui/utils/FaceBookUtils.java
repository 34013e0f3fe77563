/*
 * Starts the Facebook SDK, switches it to a share app id, and logs app events. Each view,
 * add-to-cart and search method builds a Bundle of standard content parameters plus some custom
 * keys. It then passes that Bundle to log, which sends one event with a value to sum. The purchase
 * method calls logPurchase itself instead. The SDK start and the event sending run inside try
 * blocks that write failures to the log rather than throwing.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

/**
 * Facebook SDK start-up and the app events (product, store, promotion and search views, add to cart,
 * purchase) logged to Facebook for ads measurement.
 */
public class FaceBookUtils {
    private static final String TAG = "FaceBookUtils";
    /**
     * The ISO code sent with product events and used for the purchase currency.
     */
    private static final String CURRENCY = "HKD";
    private static final String CONTENT_TYPE_PRODUCT = "product";
    private static final String CONTENT_TYPE_STORE = "store";
    private static final String CONTENT_TYPE_PROMOTION = "promotion";
    /**
     * Used only by category search views; keyword searches are tagged with the product content
     * type.
     */
    private static final String CONTENT_TYPE_SEARCH = "search_result";

    public static void initialFacebookSdk(Application application) {
        try {
            // Starts the SDK before activating app events; any exception is logged and start-up
            // goes on.
            FacebookSdk.sdkInitialize(application);
            AppEventsLogger.activateApp(application);
        } catch (Exception e) {
            LogUtils.e(TAG, "Facebook SDK init failed", e);
        }
    }

    /** The Facebook app id that sharing and Facebook login use; empty keeps the SDK's own id. */
    public static String SHARE_APP_ID = "";

    /** Points the SDK at the share app id before a share dialog or a Facebook login. */
    public static void switchToShareId() {
        if (!TextUtils.isEmpty(SHARE_APP_ID)) {
            // The new id stays in the SDK until something sets it again.
            FacebookSdk.setApplicationId(SHARE_APP_ID);
        }
    }

    public static void logViewProduct(OCCProduct product, String productId, String storeId) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_PRODUCT);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, CURRENCY);
        // store_id is a custom key, not a standard Facebook parameter.
        params.putString("store_id", storeId);
        // The value to sum is the first listed price, or 0 when the product or its price is
        // missing.
        log(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, priceOf(product), params);
    }

    public static void logAddToCart(OCCProduct product, String productId, int quantity) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_PRODUCT);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, CURRENCY);
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, quantity);
        // The value is unit price times quantity, so a 25.5 price at quantity 2 logs 51.0.
        log(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, priceOf(product) * quantity, params);
    }

    public static void logViewStore(String storeId, String category) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_STORE);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, storeId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, category);
        // Store, promotion and search views carry no amount, so 0 is summed.
        log(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 0, params);
    }

    public static void logViewPromo(String promotionCode) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_PROMOTION);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, promotionCode);
        log(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 0, params);
    }

    public static void logViewSearchResult(String categoryName) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_SEARCH);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, categoryName);
        log(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 0, params);
    }

    public static void logKeywordSearchResult(String keyword) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_PRODUCT);
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, keyword);
        log(AppEventsConstants.EVENT_NAME_SEARCHED, 0, params);
    }

    /**
     * Logs the purchase of a finished order: the products' ids, quantities, prices and stores go along
     * as parameters, the order amount as the purchase value.
     */
    public static void logVeiewThankyou(String[] productIds, String[] quantities, String[] prices, String[] stores, String revenue) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE_PRODUCT);
        // Each array is joined with commas, so ids {"A","B"} become "A,B". The arrays are read
        // before the try block, so they must not be null.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, TextUtils.join(",", productIds));
        params.putString("quantities", TextUtils.join(",", quantities));
        params.putString("prices", TextUtils.join(",", prices));
        params.putString("stores", TextUtils.join(",", stores));
        // The item count is the number of product ids, not the sum of the quantities.
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, productIds.length);
        try {
            AppEventsLogger.newLogger(FacebookSdk.getApplicationContext())
                    .logPurchase(new BigDecimal(revenue), Currency.getInstance(CURRENCY), params);
        } catch (Exception e) {
            LogUtils.e(TAG, "logPurchase failed", e);
        }
    }

    private static double priceOf(OCCProduct product) {
        if (product == null) {
            return 0;
        }
        List<OCCProduct.Price> prices = product.getPriceList();
        // Only the first price entry counts; a null list, an empty list or a null first entry
        // gives 0.
        return prices == null || prices.isEmpty() || prices.get(0) == null ? 0 : prices.get(0).getValue();
    }

    private static void log(String eventName, double valueToSum, Bundle params) {
        try {
            // Creates a new logger per event on the SDK's application context, so it depends on
            // the SDK having been started.
            AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, valueToSum, params);
        } catch (Exception e) {
            LogUtils.e(TAG, "logEvent " + eventName + " failed", e);
        }
    }
}
