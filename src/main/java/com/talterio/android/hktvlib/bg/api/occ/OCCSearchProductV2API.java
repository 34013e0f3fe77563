/*
 * Chooses the product search URL. When open search is enabled, it returns the open search endpoint
 * unless a customer group is configured that the current OCC token package does not list.
 * Otherwise it uses the V2 OCC path when one is configured. If neither applies, it falls back to
 * the parent class's URL.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCSearchProductV2API extends OCCSearchProductAPI {

	@Override
	protected String getSearchProductAPIUrl() {

		// If the open search API is not enabled, or the customer group is set but not allowed,
		// the url comes from HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2, else from the parent class

		if(HKTVLibHostConfig.ENABLE_OPEN_SEARCH_API == true){
			// With no customer group configured, every user gets the open search endpoint,
			// whatever their token holds.
			if(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP == null
					|| TextUtils.isEmpty(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)){
				return HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
			}else{
				TokenUtils.OCCTokenPackage pack = TokenUtils.getInstance().getOCCTokenPackage();
				// A missing token package or group set counts as not allowed, so the code falls
				// through to the V2 path.
				if(pack!=null && pack.getCustomerGroupLimitsHashSet() != null
						&& pack.getCustomerGroupLimitsHashSet().contains(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)){
					return HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
				}else{
					if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2)) {
						return HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2);
					}
				}
			}
		}else{
			if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2)) {
				return HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT_V2);
			}
		}

		// Reached only when the V2 path constant is null or empty.
		return super.getSearchProductAPIUrl();
	}

}
