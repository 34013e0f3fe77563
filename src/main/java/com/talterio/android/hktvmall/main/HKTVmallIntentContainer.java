/*
 * Holds, in static fields shared across the process, what a launching Intent carried: a deep-link
 * URL, lottery and game flags, a beacon id, push notification texts and a deferred deep link.
 * storeIntent parses an Intent, marks the launch as external and picks at most one of the link,
 * flag or beacon values by priority. Other code reads the values back through the static getters.
 * cleanStoredIntent clears the URL, the push fields and the lottery flag, and sets isInAppInvoke
 * back to true.
 */
package com.talterio.android.hktvmall.main;

import bolts.AppLinks;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class HKTVmallIntentContainer {

	/**
	 * Prefix of hktv-scheme links that storeIntent keeps whole. Other hktv links are stored only
	 * through the payment-redirect or url-query branches.
	 */
	public static final String HKTV_FB_APPLINK_PREFIX = "hktv://www.hktvmall.com";

	private static final String TAG = "HKTVmallIntentContainer";

	/**
	 * Stays true until storeIntent receives a non-null Intent, and cleanStoredIntent sets it back
	 * to true. It lets readers tell an in-app start from a start driven by an external Intent.
	 */
	private static boolean isInAppInvoke = true;

	private static String IntentGcmTitle;
	private static String IntentGcmMessage;
	private static String IntentGcmClickthroughUrl;
	private static String IntentGcmTsFormatted;

	private static String IntentUrl;
	private static String DeferDeeplinkUrl;
	private static boolean IntentLottery = false;
	private static boolean IntentCnyGame = false;
	private static boolean IntentHKTVShops = false;

	private static String IntentBeaconId;
	private static boolean IntentBeacon = false;

	private static final String IntentUrlName = "url";
	private static final String IntentLotteryName = "lottery";
	private static final String IntentCnyGameName = "cnygame";
	private static final String IntentBeaconIdKey = "beaconId";
	private static final String IntentDeferDeeplink = "deferDeepLink";

	public static boolean isInAppInvoke() {
		return isInAppInvoke;
	}

	public static boolean isStoredCnyGame() {
		return IntentCnyGame;
	}

	public static boolean isStoredIntentLottery() {
		return IntentLottery;
	}

    public static boolean isIntentHKTVShops() {
        return IntentHKTVShops;
    }

    public static void setIntentHKTVShops(boolean value) {
        IntentHKTVShops = value;
    }

	public static String getStoredIntent() {
		return IntentUrl;
	}

	public static String getGcmMessageIntent() {
		return IntentGcmMessage;
	}

	public static String getGcmTitleIntent() {
		return IntentGcmTitle;
	}

	public static String getGcmClickthroughUrlIntent() {
		return IntentGcmClickthroughUrl;
	}

	public static String getGcmTsFormattedIntent() {
		return IntentGcmTsFormatted;
	}

	public static void setGcmTitleIntent(String value) {
		IntentGcmTitle = value;
	}
	public static void setGcmMessageIntent(String value) {
		IntentGcmMessage = value;
	}
	public static void setGcmClickthroughUrlIntent(String value) {
		IntentGcmClickthroughUrl = value;
	}
	public static void setGcmTsFormattedIntent(String value) {
		IntentGcmTsFormatted = value;
	}

	/**
	 * IntentCnyGame, IntentBeaconId, IntentHKTVShops and DeferDeeplinkUrl are not touched here, so
	 * they keep their values across this call.
	 */
	public static void cleanStoredIntent() {
		IntentUrl = null;
		IntentGcmTitle = null;
		IntentGcmMessage = null;
		IntentGcmClickthroughUrl = null;
		IntentGcmTsFormatted = null;
		IntentLottery = false;
		isInAppInvoke = true;
	}

	public static String getIntentDeferDeeplink() {
		return DeferDeeplinkUrl;
	}

	public static String getBeaconIntent() {
		return IntentBeaconId;
	}

	/**
	 * Uses an empty string rather than null, so getBeaconIntent returns a non-null value after
	 * this call until storeIntent replaces it.
	 */
	public static void initBeaconIntent() {
		IntentBeaconId = "";
	}

    public static void storeIntent(Intent intent) {
        if (intent != null) {
            LogUtils.d(TAG, "ReadIntent: " + intent.toString());
            // Set before any extra is checked, so even an Intent with no usable data counts as an
            // external launch.
            isInAppInvoke = false;
            String url = null;
            Uri data = intent.getData();
            // The app-link target resolved by Bolts, used only as the last fallback below.
            Uri resolvedUri = AppLinks.getTargetUrl(intent);

            if (data != null) {
                url = data.toString();
            }
            
            String intentUrl = intent.getStringExtra(IntentUrlName);
            String intentLottery = intent.getStringExtra(IntentLotteryName);
            String intentCnyGame = intent.getStringExtra(IntentCnyGameName);
            String intentBeaconId = intent.getStringExtra(IntentBeaconIdKey);
            String intentDeferDeeplink = intent.getStringExtra(IntentDeferDeeplink);


            String gcmTitle = intent.getStringExtra("GcmTitle");
            String gcmMessage = intent.getStringExtra("GcmMessage");
            String gcmClickthroughUrl = intent.getStringExtra("GcmClickthroughUrl");
            String gcmTsFormatted = intent.getStringExtra("GcmTsFormatted");

            // Branch order sets priority and only the first match writes anything. A lottery or
            // game flag therefore wins over any URL and stores no URL.
            if (!StringUtils.isNullOrEmpty(intentLottery) && intentLottery.equalsIgnoreCase("true")) {
                IntentLottery = true;
            } else if (!StringUtils.isNullOrEmpty(intentCnyGame) && intentCnyGame.equalsIgnoreCase("true")) {
                IntentCnyGame = true;
            } else if (!TextUtils.isEmpty(intentBeaconId)) {
                IntentUrl = url;
                IntentBeaconId = intentBeaconId;
            } else if (!StringUtils.isNullOrEmpty(url) && !url.startsWith("hktv")) {
                IntentUrl = url;
            } else if (!StringUtils.isNullOrEmpty(url) && url.startsWith(HKTV_FB_APPLINK_PREFIX)) {
                IntentUrl = url;
            } else if (data != null && !StringUtils.isNullOrEmpty(url)
                    && StringUtils.equalsIgnoreCase(data.getLastPathSegment(), "paymentRedirect")) {
                IntentUrl = url;
            } else if (data != null && !StringUtils.isNullOrEmpty(url)
                    && StringUtils.equalsIgnoreCase(data.getLastPathSegment(), "expressPaymentRedirect")) {
                IntentUrl = url;
            } else if (!StringUtils.isNullOrEmpty(url) && !StringUtils.isNullOrEmpty(data.getQueryParameter("url"))) {
                IntentUrl = data.getQueryParameter("url");
            } else if (!StringUtils.isNullOrEmpty(intentUrl)) {
                IntentUrl = intentUrl;
            } else if (resolvedUri != null && !StringUtils.isNullOrEmpty(resolvedUri.toString())) {
                IntentUrl = resolvedUri.toString();
            }

            // Each push field is written only when present and non-empty, so an Intent without it
            // leaves the earlier value in place.
            if (!StringUtils.isNullOrEmpty(gcmMessage)) {
                IntentGcmMessage = gcmMessage;
            }
            if (!StringUtils.isNullOrEmpty(gcmTitle)) {
                IntentGcmTitle = gcmTitle;
            }
            if (!StringUtils.isNullOrEmpty(gcmClickthroughUrl)) {
                IntentGcmClickthroughUrl = gcmClickthroughUrl;
            }
            if (!StringUtils.isNullOrEmpty(gcmTsFormatted)) {
                IntentGcmTsFormatted = gcmTsFormatted;
            }

            // Like the push fields, a missing deferred link keeps the previously stored one.
            if (!StringUtils.isNullOrEmpty(intentDeferDeeplink)) {
                DeferDeeplinkUrl = intentDeferDeeplink;
            }
        }
    }
}
