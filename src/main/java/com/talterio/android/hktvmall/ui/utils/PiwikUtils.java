/*
 * Sends Matomo analytics hits (screens, events, goals, ecommerce orders and an install download)
 * only when HKTVmallHostConfig.PIWIK is on; every public static method returns at once when it is
 * off. Each hit is built by getVisitTrack, which merges the caller's dimensions with device,
 * token, advertising, cookie and language defaults and adds four common custom variables plus any
 * extras. The hit is then sent through the single lazily created tracker kept in mTracker. The
 * tracker's user id is reset from the login state each time the tracker is fetched, and dispatch
 * flushes whatever the tracker has queued.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.EcommerceItems;
import org.matomo.sdk.extra.TrackHelper;

/**
 * Utilities for statistic usefull information of screens and events of this app.
 */
public class PiwikUtils {
	private final static String TAG="PiwikUtils";
	/**
	 * Created on first use by getTracker and reused for every later hit; all access goes through
	 * the synchronized getTracker.
	 */
	private static Tracker mTracker;

	/**
	 * Flushes the tracker's queued requests; calling it before any hit also creates the tracker.
	 */
	public static void dispatch() {
		if(!HKTVmallHostConfig.PIWIK) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			getTracker().dispatch();
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Immutable index, name and value triple that getVisitTrack passes to visitVariables; index
	 * selects the custom-variable slot.
	 */
	public static class PiwikCustomVariable {
		public final int index;
		public final String name;
		public final String value;
		public PiwikCustomVariable(int index, String name, String value) {
			this.index = index;
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Builds a fresh list on each call, so getVisitTrack can append the caller's variables without
	 * touching a shared list; slots 4, 1, 2 and 3 are added in that order.
	 */
	private static List<PiwikCustomVariable> getCommonPiwikVariables() {
		List<PiwikCustomVariable> commonVariables = new ArrayList<PiwikCustomVariable>();
		// The boolean preference defaults to false, which gives NoJBDetected when nothing was ever
		// stored.
		String isJBDetected = HKTVmallPreference.get(HKTVmallPreference.KEY_CCID_HISTORY, false) ? "detectJBApp" : "NoJBDetected";
		commonVariables.add(new PiwikCustomVariable(4, "isJBDetected", isJBDetected));
		commonVariables.add(new PiwikCustomVariable(1,"Platform", "Android"));
		// Reports the API level, e.g. SDK_INT 30 gives Android 30.
		commonVariables.add(new PiwikCustomVariable(2, "OS version", "Android " + Build.VERSION.SDK_INT));
		commonVariables.add(new PiwikCustomVariable(3, "App version", "A-" + CommonUtils.formatAppVersionName("4.7.1.1", false)));
		return commonVariables;
	}

	/**
	 * Fills the caller's array in place, or a new one when it is null, and returns it.
	 * SparseArray.append replaces an entry whose key already exists, so defaults at keys 1, 9, 10,
	 * 11, 12 and 15 override caller values at those keys, while other caller keys are kept.
	 */
	private static SparseArray<String> getDefaultPiwikCustomDimensions(Context context, SparseArray<String> piwikCustomDimensions) {
		if (piwikCustomDimensions == null) piwikCustomDimensions = new SparseArray<String>();
		if (context != null) {
			// The device id is added only when a context is given; without one, key 1 keeps
			// whatever the caller supplied.
			piwikCustomDimensions.append(1, CommonUtils.getDeviceId(context));
		}

		if (TokenUtils.getInstance().isOCCTokenReady()) {
			// The SNS user id goes to key 10 only when it is non-empty and the platform is
			// facebook, compared ignoring case.
			if (!TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getSnsUserId()) && "facebook".equalsIgnoreCase(TokenUtils.getInstance().getOCCTokenPackage().getSnsPlatform())
					) {
				piwikCustomDimensions.append(10, TokenUtils.getInstance().getOCCTokenPackage().getSnsUserId());
			}
			if (!TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
				piwikCustomDimensions.append(11, TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey());
			}
		}
		// The empty default means no stored id, which leaves key 9 unset.
		String advertisingId = HKTVmallPreference.get(HKTVmallPreference.KEY_ADVERTISING_ID, "");
		if(!StringUtils.isNullOrEmpty(advertisingId)) {
			piwikCustomDimensions.append(9, advertisingId);
		}
		// getLbi returns an empty string when no cookie matches, and getVisitTrack then skips key
		// 12.
		piwikCustomDimensions.append(12, getLbi());
		piwikCustomDimensions.append(15, LanguageCodeUtils.getOCCLangCode());
		return piwikCustomDimensions;
	}

	/**
	 * Returns the value of the first cookie named lbi (in any case) whose lower-cased domain
	 * equals OCC_BASE_URL without its last character, or an empty string when none matches.
	 */
	private static String getLbi() {
		List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
		StringBuilder sb= new StringBuilder();
		if(cookies!=null&&!cookies.isEmpty()) {
			for (HttpCookie cookie : cookies) {
				// The length check keeps substring from being called with an end index of -1 when
				// the base URL is empty.
				if(!StringUtils.isNullOrEmpty(cookie.getName())&&cookie.getName().toLowerCase().equals("lbi") && !StringUtils.isNullOrEmpty(cookie.getDomain()) && HKTVLibHostConfig.OCC_BASE_URL.length()>0) {
					if(cookie.getDomain().toLowerCase().equals(HKTVLibHostConfig.OCC_BASE_URL.substring(0, HKTVLibHostConfig.OCC_BASE_URL.length()-1))) {
						if(!sb.toString().equals("")) {
							sb.append(",");
						}
						sb.append(cookie.getValue());
						// Stops at the first match, so at most one cookie value is returned.
						break;
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Synchronized so that concurrent callers cannot build two trackers; the tracker is bound to
	 * the Matomo instance of the HKTVmall application object.
	 */
	private synchronized static Tracker getTracker() {
		if (mTracker == null) {
			mTracker = TrackerBuilder.createDefault("https://stats.shop.example/track.php", 3)
					.build(Matomo.getInstance(HKTVmall.getInstance()));
		}
		// Set on every call so that a login or logout since the last hit is reflected; the value
		// is null for guests.
		mTracker.setUserId(getUserId());
		return mTracker;
	}

	/**
	 * Returns the mall user id as text for a logged-in user and null otherwise; the token package
	 * is read before the login check but used only after it.
	 */
	private static String getUserId() {
		final TokenUtils.OCCTokenPackage pkg = TokenUtils.getInstance().getOCCTokenPackage();
		if (HKTVLib.isLoggedIn()) {
			return String.valueOf(pkg.getOCCMallUId());
		}
		return null;
	}

	/**
	 * Starts a new TrackHelper for each hit, adds dimensions and then custom variables, and
	 * returns it so the caller can add the hit type and send it with getTracker().
	 */
	private static TrackHelper getVisitTrack(Context context, SparseArray<String> piwikCustomDimensions, PiwikCustomVariable... piwikCustomVariables) {
		TrackHelper visit = TrackHelper.track();
		// set dimension
		piwikCustomDimensions = getDefaultPiwikCustomDimensions(context, piwikCustomDimensions);
		int size = piwikCustomDimensions.size();
		for (int i = 0; i < size; i++) {
			int key = piwikCustomDimensions.keyAt(i);
			String value = piwikCustomDimensions.valueAt(i);
			// Keys of zero or below and null or empty values are dropped, e.g. an empty lbi at key
			// 12 adds no dimension.
			if (key <= 0 || TextUtils.isEmpty(value)) {
				continue;
			}
			visit.dimension(key, value);
		}
		// set common custom variables
		List<PiwikCustomVariable> customVariables = getCommonPiwikVariables();
		// An explicit null varargs array is accepted; caller variables come after the four common
		// ones.
		if (piwikCustomVariables != null) {
			customVariables.addAll(Arrays.asList(piwikCustomVariables));
		}
		// set custom variables
		for (PiwikCustomVariable variable : customVariables) {
			// Variables are applied in list order, common ones first.
			visit.visitVariables(variable.index, variable.name, variable.value);
		}
		return visit;
	}

	public static void initial(Context context) {
		if(!HKTVmallHostConfig.PIWIK) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			// Sends a download hit that carries only the default dimensions and the common
			// variables.
			getVisitTrack(context, null).download().with(getTracker());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the order with its total, shipping and items, then always sends a success screen hit
	 * for the same order; that screen hit reuses the dimension array, which the first call has
	 * already filled with defaults.
	 */
	public static void pingEcommOrder(Context context, String orderId, int grandTotal, int totalShippingCost, EcommerceItems items, SparseArray<String> piwikCustomDimensions, PiwikCustomVariable... piwikCustomVariables) {
		if(!HKTVmallHostConfig.PIWIK) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			getVisitTrack(context, piwikCustomDimensions, piwikCustomVariables).order(orderId, grandTotal).shipping(totalShippingCost).items(items).with(getTracker());
			LogUtils.d(TAG, "ping EcommOrder orderId:" + orderId + " revenue: " + grandTotal + " ecommItems: " + items.toJson());
		} catch (MalformedURLException e) {

		}
		// Path and title are the same, e.g. order 123 gives
		// /piwik/ecommerce/transaction/success/123; the caller's extra custom variables are not
		// passed on.
		pingScreen(context, "/piwik/ecommerce/transaction/success/" + orderId, "/piwik/ecommerce/transaction/success/" + orderId, piwikCustomDimensions);
	}

	public static void pingScreen(Context context, String path, String title, SparseArray<String> piwikCustomDimensions, PiwikCustomVariable... piwikCustomVariables) {
		// A null path sends nothing, while a null title is still passed through.
		if(!HKTVmallHostConfig.PIWIK || path == null) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			getVisitTrack(context, piwikCustomDimensions, piwikCustomVariables).screen(path).title(title).with(getTracker());
			LogUtils.d(TAG, "ping Screen path:" + path + " title: " + title);
		} catch (MalformedURLException e) {
		}
	}

	public static void pingEvent(Context context, String category, String action, String name, float value, SparseArray<String> piwikCustomDimensions, PiwikCustomVariable... piwikCustomVariables) {
		if(!HKTVmallHostConfig.PIWIK) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			// Category and action define the event; name and value are attached to it.
			getVisitTrack(context, piwikCustomDimensions, piwikCustomVariables).event(category, action).name(name).value(value).with(getTracker());
			LogUtils.d(TAG, "ping Event category:" + category + " action: " + action + " name: " + name + " value: " + value);
		} catch (MalformedURLException e) {
		}
	}

	public static void pingGoal(Context context, int goalId, float revenue, SparseArray<String> piwikCustomDimensions, PiwikCustomVariable... piwikCustomVariables) {
		if(!HKTVmallHostConfig.PIWIK) {
			return;
		}
		try {
			if (false) {
				throw (MalformedURLException) null;
			}
			// Records a conversion for goalId carrying the given revenue.
			getVisitTrack(context, piwikCustomDimensions, piwikCustomVariables).goal(goalId).revenue(revenue).with(getTracker());
		} catch (MalformedURLException e) {
		}
	}
}
