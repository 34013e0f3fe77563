/*
 * Detects the Play Store by scanning the installed package list for either of its two package
 * names.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class GooglePlayUtils {
	
	private static final String GooglePlayStorePackageNameOld = "com.google.market";
	private static final String GooglePlayStorePackageNameNew = "com.android.vending";

	/**
	 * Returns true at the first package whose name matches either constant. It returns false when
	 * none matches or context is null. The list request also includes packages uninstalled with
	 * their data kept, so such an entry also counts.
	 */
	public static final boolean isGooglePlayInstalled(Context context) {
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(GooglePlayStorePackageNameOld) || packageInfo.packageName.equals(GooglePlayStorePackageNameNew)) {
					return true;
				}
			}
		}
		return false;
	}

}
