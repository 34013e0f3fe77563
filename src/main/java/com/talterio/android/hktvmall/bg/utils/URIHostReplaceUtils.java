/*
 * Rewrites the authority of https URLs whose host is in a given list, keeping the scheme, encoded
 * path, query and fragment. isValidUrl gates the rewrite: URLs that are not https come back as "".
 */
package com.talterio.android.hktvmall.bg.utils;

import android.net.Uri;

import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class URIHostReplaceUtils {
	public static final String SCHEME_VALID_HTTPS = "https";

	/**
	 * Accepts only the https scheme, compared case-insensitively; any parse failure gives false.
	 */
	public static boolean isValidUrl(String mUrl) {
		boolean isValid = false;
		try {
			Uri mUri = Uri.parse(mUrl);
			if (mUri == null) return false;

			isValid = SCHEME_VALID_HTTPS.equalsIgnoreCase(mUri.getScheme());
		} catch (Exception e) {
			return isValid;
		}

		return isValid;
	}

	public static String replaceHost(String mUrl, List<String> mTargetHost, String mNewAuthority) {
		String mNewUrl = "";
		try {
			if (!isValidUrl(mUrl)) return mNewUrl;

			Uri mUri = Uri.parse(mUrl);
			if (mUri == null || mTargetHost.isEmpty() || StringUtils.isNullOrEmpty(mNewAuthority)) return mUrl;
			String mOriginalHost = mUri.getHost();
			if (StringUtils.isNullOrEmpty(mOriginalHost)) return mUrl;

			boolean isHostMatched = false;
			for (String mHost : mTargetHost) {
				if (mOriginalHost.equalsIgnoreCase(mHost)) {
					isHostMatched = true;
					break;
				}
			}

			if (!isHostMatched) return mUrl;

			Uri.Builder mUriBuilder = new Uri.Builder().scheme(mUri.getScheme());
			if (mUriBuilder == null) return mUrl;

			mUriBuilder.authority(mNewAuthority);
			mUriBuilder.encodedPath(mUri.getEncodedPath());
			mUriBuilder.encodedQuery(mUri.getEncodedQuery());
			mUriBuilder.encodedFragment(mUri.getEncodedFragment());
			mUriBuilder.build();
			mNewUrl = mUriBuilder.toString();
		} catch (Exception e) {
			mNewUrl = "";
		}

		return mNewUrl;
	}
}
