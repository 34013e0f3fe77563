/*
 * Holds localized texts, labels and display lists as mutable public static fields that other code
 * fills and reads. Beyond storage, the only behavior is delivery label filtering. duplicateLabel
 * drops any label whose delivery mode code matches one in DELIVERABLE_REGIONS_FILTER_LIST.
 * getDeliveryLabelInfoList applies it to DELIVERY_LABEL_INFO_LIST itself, so every call shrinks
 * that static list in place.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.CountryCodeLocalization;
import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAData;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsPageLocalization;
import com.talterio.android.hktvlib.bg.objects.addtocartbubble.CartBubbleSovType;
import com.talterio.android.hktvlib.bg.objects.greenlab.GreenLab;
import com.talterio.android.hktvlib.bg.objects.leaderboard.SkuLeaderboardTypes;
import com.talterio.android.hktvlib.bg.objects.occ.fps.FpsCashRebateLocalization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class OCCSystemLocalization {

    public static String DELIVERY_824_EXPLAIN = "";
    public static String DELIVERY_ICON_TOOL_TIPS_EXPLAIN = "";
    public static String DELIVERY_DAYS_EXPLAIN = "";
    public static List<DeliveryLabel> DELIVERY_LABEL_INFO_LIST = new ArrayList<>();
    /**
     * Unlike DELIVERY_LABEL_INFO_LIST, this list stays null until assigned, so readers see null
     * rather than an empty list.
     */
    public static List<DeliveryLabel> DELIVERY_METHOD_INFO_LIST;
    public static DeliveryLabel UNLIMITED_ADDON_LABEL = null;
    public static DeliveryLabel ALL_LABEL_BANNER;
    public static List<DeliveryLabel> DELIVERABLE_REGIONS_FILTER_LIST = new ArrayList<DeliveryLabel>();
    public static HashSet<String> REGION_LIST = new HashSet<String>();
    public static List<DeliveryLabel> DELIVERY_LABEL_REGION_INFO_LIST = new ArrayList<DeliveryLabel>();
    public static List<BusinessStoreDisplay> BUSINESS_STORE_DISPLAY_LIST = new ArrayList<BusinessStoreDisplay>();
    public static List<StoreTypes> STORE_TYPES_INFO_LIST = new ArrayList<StoreTypes>();
    public static List<HKTVPickLabelPromoDetail> PICK_LBAEL_LIST = new ArrayList<>();

    public static String KA_MASSAGE;

    /*AI Store*/
    public static String STORE_TYPE_DESCRIPTION = "";

    /*FPS*/
    public static FpsCashRebateLocalization FPS_CASH_REBATE;
    public static GreenLab GREEN_LAB;

    /*AI Chatbot Localization*/
    public static String CHATBOT_TITLE_ZH = "", CHATBOT_TITLE_EN = "", CHATBOT_NAME_ZH = "", CHATBOT_NAME_EN = "", CHATBOT_DESCRIPTION_ZH = "", CHATBOT_DESCRIPTION_EN = "", CHATBOT_DISCLAIMER_APP_ZH = "", CHATBOT_DISCLAIMER_APP_EN = "",
            CHATBOT_MORE_DISCLAIMER_APP_ZH = "", CHATBOT_MORE_DISCLAIMER_APP_EN = "", CHATBOT_ICON_IMAGE_URL = "", CHATBOT_AVATAR_IMAGE_URL = "",
            CHATBOT_API_AVATAR_IMAGE_URL = "", CHATBOT_SALESFORCE_AVATAR_IMAGE_URL = "", CHATBOT_LIVECHAT_AVATAR_IMAGE_URL = "";

    /*For splash screen control*/
    public static String SPLASH_SCREEN_IMAGE_URL = "", SPLASH_SCREEN_IMAGE_ID="";
    /**
     * Null until assigned elsewhere.
     */
    public static HashMap<String, SplashImageObject> SPLASH_SCREEN_MAP;

    /*Dynamic Floating Button*/
    public static DynamicFloatingButton mDynamicFloatingButton = new DynamicFloatingButton();

    public static String FAMILY_LINKAGE_BANNER_URL = "", FAMILY_LINKAGE_BANNER_CLICKTHROUGH = "";

    public static ArrayList<CountryCodeLocalization> COUNTRIES_CODE = new ArrayList<>();

    public static SkuLeaderboardTypes LEADERBOARD_TYPES = new SkuLeaderboardTypes();
    public static OrderDetailsPageLocalization ORDER_DETAILS_PAGE;

    public static ArrayList<DynamicCustomerFeatures> CUSTOMER_FEATURES_LIST = new ArrayList<>();

    public static List<RecommendedFeaturesObject> RECOMMEND_FEATURE_LIST = new ArrayList<>();

    public static String SHARING_PROMOTION_MESSAGE = "";

    public static String ECOINS_LANDING_DESCRIPTION="";
    public static String ECOINS_LANDING_DESCRIPTION_ZERO="";
    public static String ECOINS_LANDING_DESCRIPTION_URL="";
    public static String ECOINS_ORDER_DETAILS_DESCRIPTION = "";
    public static String ECOINS_ORDER_DETAILS_DESCRIPTION_ZERO  = "";
    public static String ECOINS_ORDER_DETAILS_DESCRIPTION_URL  = "";
    public static String ECOINS_ORDER_DETAILS_DESCRIPTION_PLACEHOLDER = "";
    public static String ECOINS_ORDER_DETAILS_ICON_URL = "";

    public static String ECOINS_LANDING_DESCRIPTION_PLACEHOLDER = "";
    public static String ECOINS_LANDING_ICON_URL = "";
    public static String ECOINS_PRODUCT_DETAIL_DESCRIPTION  = "";
    public static String ECOINS_PRODUCT_DETAIL_URL  = "";

    public static double ECOINS_REBATE_CAP_AMOUNT = -1;
    public static String ECOINS_REBATE_CAP_CAPMESSAGE = "";

    public static String ECOINS_TELESALES_DESCRIPTION="";
    public static String ECOINS_TELESALES_DESCRIPTION_ZERO="";
    public static String ECOINS_TELESALES_DESCRIPTION_URL="";
    public static String ECOINS_TELESALES_DESCRIPTION_PLACEHOLDER = "";
    public static String ECOINS_TELESALES_ICON_URL = "";

    public static String MAINLAND_SAME_PRICE_TEXT = "";
    public static String MAINLAND_SAME_PRICE_LABEL_TEXT = "";

    public static List<CartBubbleSovType> ADD_TO_CART_BUBBLE_SOV = new ArrayList<>();

    public static Map<String, KAData> KA_PRICE_MAP = new HashMap<>();

    // Removes, in place, the labels whose delivery mode code appears in DELIVERABLE_REGIONS_FILTER_LIST
    public static List<DeliveryLabel> duplicateLabel(List<DeliveryLabel> labelList){
        // Returned only when labelList is null, so null input yields a new empty list instead of
        // null.
        List<DeliveryLabel> finalList = new ArrayList<>();
        if(labelList != null) {
            for (int i = 0; i < labelList.size(); i++) {
                DeliveryLabel deliveryLabel = labelList.get(i);
                // Labels that are null or have no code are kept untouched. All labels are kept
                // when the filter list is null.
                if (deliveryLabel != null && deliveryLabel.getDeliveryModeCode() != null && !deliveryLabel.getDeliveryModeCode().isEmpty()) {
                    if (DELIVERABLE_REGIONS_FILTER_LIST != null) {
                        for (DeliveryLabel label : DELIVERABLE_REGIONS_FILTER_LIST) {
                            if (label != null && label.getDeliveryModeCode() != null) {
                                // Matching is exact and case-sensitive on the code string.
                                if (deliveryLabel.getDeliveryModeCode().equals(label.getDeliveryModeCode())) {
                                    // remove takes the object, so the first element equal to it is
                                    // removed. i-- then makes the loop revisit index i, which now
                                    // holds the next element. Example: in [A, B, C] with B
                                    // filtered, i goes from 1 to 0 after the removal, the loop
                                    // raises it back to 1, and C is checked.
                                    labelList.remove(deliveryLabel);
                                    i--;
                                    // Stops after the first matching filter label, since the
                                    // current label is already gone.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The caller's own list is returned, not a copy.
            finalList = labelList;
        }
        return finalList;
    }

    public static List<DeliveryLabel> getDeliveryLabelInfoList(){
        // Passes the static list itself, so filtered labels are removed from
        // DELIVERY_LABEL_INFO_LIST for good.
        return duplicateLabel(DELIVERY_LABEL_INFO_LIST);
    }
}
