/*
 * Builds, without sending anything, the ad request URL for a video's pre-roll from network type,
 * user token data, device details and the video's ad categories. It returns null when the OTT
 * token is not ready or when the video or playable info is null.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.content.Context;
import android.os.Build;

import com.talterio.android.hktvlib.bg.objects.OTTPlayableInfo;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OTTPrerollAPI {

	private static final String TAG = "OTTPreollAPI";

	/**
	 * Returns the complete URL string; the caller performs the request.
	 */
	public static String get(Context context, OTTVideo video, OTTPlayableInfo playableInfo) {
		if (!TokenUtils.getInstance().isOTTTokenReady()) {
			return null;
		}
		
		if (video == null) {
			return null;
		}
		
		if (playableInfo == null) {
			return null;
		}
		
		String endpoint = HKTVLibHostConfig.AD_VAST;
		
		String network;
		// 3G and 4G both map to "mobile", and any other connection type also falls back to
		// "mobile".
		switch (Connectivity.getConnectionType(context)) {
		case FIXED:
			network = "fixed";
			break;
		case MOBILE3G:
		case MOBILE4G:
			network = "mobile";
			break;
		case WIFI:
			network = "wifi";
			break;
		default:
			network = "mobile";
			break;
		}
		
		// Joins ads_cat with commas inside braces: [3, 7, 12] gives "{3,7,12}". An empty array
		// leaves ec as "" with no braces.
		String ecategory = "";
		for (int i : playableInfo.ads_cat) {
			if (!ecategory.equals("")) {
				ecategory += ",";
			}
			ecategory += String.valueOf(i);
		}
		if (!ecategory.equals("")) {
			ecategory = "{" + ecategory + "}";
		}
		
		// rt and the first part of os both come from ott_device lowercased in the default locale.
		String rt = HKTVLibConfig.ott_device.toLowerCase(Locale.getDefault());
		String t = TokenUtils.getInstance().getOTTTokenPackage().getOTTToken();
		long muid = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
		long uid = TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId();
		// os has the form "<device>_<release>", where release is Build.VERSION.RELEASE.
		String os = String.format("%s_%s", HKTVLibConfig.ott_device.toLowerCase(Locale.getDefault()), android.os.Build.VERSION.RELEASE);
		// d joins manufacturer, brand, product and model with underscores.
		String d = String.format("%s_%s_%s_%s", android.os.Build.MANUFACTURER, android.os.Build.BRAND, android.os.Build.PRODUCT, android.os.Build.MODEL);
		long vid = video.video_id;
		String vn = video.title;
		// vt is the category enum's toString() lowercased.
		String vt = video.category.toString().toLowerCase(Locale.getDefault());
		String udid = CommonUtils.getDeviceId(context);
		
		// No ts or s parameter is added, so this query is not signed like the OTT API calls.
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		parameter.add(new BasicNameValuePair("rt", rt));
		parameter.add(new BasicNameValuePair("t", t));
		parameter.add(new BasicNameValuePair("muid", String.valueOf(muid)));
		parameter.add(new BasicNameValuePair("uid", String.valueOf(uid)));	
		parameter.add(new BasicNameValuePair("os", os));
		parameter.add(new BasicNameValuePair("d", d));
		parameter.add(new BasicNameValuePair("vid", String.valueOf(vid)));
		parameter.add(new BasicNameValuePair("vn", vn));
		parameter.add(new BasicNameValuePair("vt", vt));
		parameter.add(new BasicNameValuePair("ec", ecategory));
		parameter.add(new BasicNameValuePair("udid", udid));
		parameter.add(new BasicNameValuePair("nt", network));
		
		// AD_VAST is used as-is, not resolved through getOttAPI.
		return String.format("%s?%s", endpoint, OTTUtils.convertToQueryString(parameter));
	}
	
}
