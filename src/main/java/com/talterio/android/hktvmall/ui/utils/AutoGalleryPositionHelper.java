/*
 * Remembers a gallery position per string tag in the HKTVmallPreference store. The constants are
 * those tags: findPosition reads the int stored under a tag, and rememberPosition writes one
 * through setAndCommit. Each tag is used as-is as the preference key. Two screens using the same
 * tag therefore share one position, while each "_B" variant is a distinct key with its own value.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvmall.main.HKTVmallPreference;

public class AutoGalleryPositionHelper {

    /**
     * Named as a prefix: each different string joined to it forms its own key, and so its own
     * stored position.
     */
    public static final String TAG_MBSLIDER_PREFIX = "AGPH_MBSLIDER_PREFIX_";
    public static final String TAG_FASHION_LANDING = "_AGPH_FASHION";

    public static final String TAG_BEAUTYNHEALTH_LANDING = "_AGPH_BEAUTYNHEALTH";

    public static final String TAG_MACAU_LANDING = "AGPH_MACAU";
    public static final String TAG_MACAU_LANDING_B = "AGPH_B_MACAU";
    public static final String TAG_FINANCE_LANDING = "AGPH_FINANCE";
    public static final String TAG_FINANCE_LANDING_B = "AGPH_B_FINANCE";
    public static final String TAG_LANDMARKS_LANDING = "AGPH_LANDMARKS";
    public static final String TAG_LANDMARKS_LANDING_ADV_PROMO_BOX_PREFIX = "AGPH_LANDMARKS_ADV_PROMO_BOX_";
    public static final String TAG_MOTHER_LANDING = "AGPH_MOTHER";
    public static final String TAG_MOTHER_LANDING_B = "AGPH_B_MOTHER";
    public static final String TAG_BEAUTY_LANDING = "AGPH_BEAUTY";
    public static final String TAG_BEAUTY_LANDING_B = "AGPH_B_BEAUTY";
    public static final String TAG_GADGETS_LANDING = "_AGPH_GADGETS";
    public static final String TAG_ELECTRICAL_LANDING = "AGPH_ELECTRICAL";
    public static final String TAG_ELECTRICAL_LANDING_B = "AGPH_B_ELECTRICAL";
    public static final String TAG_SUPERMARKET_LANDING = "_AGPH_SUPERMARKET";
    public static final String TAG_SUPERMARKET_LANDING_B = "_AGPH_B_SUPERMARKET";
    public static final String TAG_HOUSEWARE_LANDING = "AGPH_HOUSEWARE";
    public static final String TAG_HOUSEWARE_LANDING_B = "AGPH_B_HOUSEWARE";
    public static final String TAG_PETS_LANDING = "AGPH_PETS";
    public static final String TAG_PETS_LANDING_B = "AGPH_B_PETS";
    public static final String TAG_DINING_LANDING = "AGPH_DINING";
    public static final String TAG_DINING_LANDING_B = "AGPH_B_DINING";
    public static final String TAG_SPORT_LANDING = "AGPH_SPORT";
    public static final String TAG_SPORT_LANDING_B = "AGPH_B_SPORT";
    public static final String TAG_TOYS_LANDING = "AGPH_TOYS";
    public static final String TAG_TOYS_LANDING_B = "AGPH_B_TOYS";
    public static final String TAG_HOMENFAMILY_LANDING = "_AGPH_HOMENFAMILY";
    public static final String TAG_HOMENFAMILY_LANDING_B = "_AGPH_B_HOMENFAMILY";
    public static final String TAG_PAGE = "AGPH_PAGE";
    public static final String TAG_HEALTH_LANDING = "AGPH_HEALTH";
    public static final String TAG_HEALTH_LANDING_B = "AGPH_B_HEALTH";

    /**
     * Returns 0 when nothing was stored under the tag, so a gallery with no saved state starts at
     * its first item.
     */
    public static int findPosition(String tag) {
        return HKTVmallPreference.get(tag, 0);
    }

    public static void rememberPosition (String tag, int position) {
        // A later call with the same tag overwrites the earlier position.
        HKTVmallPreference.setAndCommit(tag, position);
    }

}
