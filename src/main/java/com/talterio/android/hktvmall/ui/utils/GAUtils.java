/*
 * Sends Google Analytics hits for the app and holds the screen names, event categories, actions
 * and labels used to build them. The public ping methods build a screen, event, item or campaign
 * hit and pass it to a private ping overload. That overload sends the hit to every tracker
 * returned by getTrackers. Trackers are created lazily, one per tracker XML resource, and cached
 * in the application's SparseArray; each gets the signed-in user's id when created, so
 * userSignInOut must clear that cache after a login change. Sending, tracker lookup and the cache
 * clear are all static synchronized and share the class lock.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.util.SparseArray;

import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAUtils {
    public static String TAG = "GAUtils";
    /**
     * Gates both the user id set on new trackers and the cache clear in userSignInOut; with false,
     * hits carry no user id and a sign-in change leaves cached trackers alone.
     */
    private static final boolean ENABLE_USER_FEATURE = true;
    /**
     * Tracker configuration XML resources; getTrackers builds one tracker per entry, in this
     * order, and uses each resource id as its cache key.
     */
    private static final int[] ProdTrackerReses = {R.xml.prod_android_tracker
            ,R.xml.prod_unified_tracker
    };
    private static final int[] DevTrackerReses = {R.xml.dev_tracker
            ,R.xml.dev_gaitad_tracker
            ,R.xml.dev_unified_tracker
    };

    public static final String kUserProperty_CustomerPK = "customer_pk";

    /**
     * Resolved from GTMUtils.StreetZone when the class loads, so these follow that enum's GA names
     * rather than being written out here.
     */
    public static final String COMMON_ZONE_SUPERMARKET = GTMUtils.StreetZone.Supermarket.getGaName();
    public static final String COMMON_ZONE_BEAUTY = GTMUtils.StreetZone.Beauty.getGaName();
    public static final String COMMON_ZONE_FASHION = GTMUtils.StreetZone.Fashion.getGaName();
    public static final String COMMON_ZONE_HOMENFAMILY = GTMUtils.StreetZone.Electric.getGaName();
    public static final String COMMON_ZONE_DEALS = GTMUtils.StreetZone.Deals.getGaName();
    public static final String COMMON_ZONE_HOUSEWARES = GTMUtils.StreetZone.Housewares.getGaName();
    public static final String COMMON_ZONE_PETS = GTMUtils.StreetZone.PetCare.getGaName();
    public static final String COMMON_ZONE_SPORTS = GTMUtils.StreetZone.Sports.getGaName();
    public static final String COMMON_ZONE_MOTHER = GTMUtils.StreetZone.Mother.getGaName();
    public static final String COMMON_ZONE_TOYSNBOOKS = GTMUtils.StreetZone.Toys.getGaName();
    public static final String COMMON_ZONE_HEALTH = GTMUtils.StreetZone.Health.getGaName();
    public static final String COMMON_ZONE_MACAU = GTMUtils.StreetZone.Macau.getGaName();
    public static final String COMMON_ZONE_FINANCE = GTMUtils.StreetZone.Finance.getGaName();
    public static final String COMMON_ZONE_GADGETS = GTMUtils.StreetZone.Gadgets.getGaName();
    public static final String COMMON_ZONE_LANDMARKS = GTMUtils.StreetZone.Landmarks.getGaName();
    /**
     * From here the zone names are fixed literals and do not come from the StreetZone enum.
     */
    public static final String COMMON_ZONE_DISNEY = "disney";
    public static final String COMMON_ZONE_HOKOBUY = "HoKoBuy_Promotion";

    public static final String COMMON_ZONE_MAGAZINE = "Magazine";
    public static final String COMMON_ZONE_O20 = "O2O shop";
    public static final String COMMON_ZONE_OUTLET = "HKTVmall_Outlet";

    /**
     * Format string taking three strings (device, model, manufacturer) and then two integers (CPU
     * cores, memory); passing a non-integer for a %d makes String.format throw.
     */
    public static String kScreenName_DeviceInfo = "Device: \"{%s}\" Model: \"{%s}\" Manufacturer: \"{%s}\" cpuCore:\"{%d}\" Memory:\"{%d}\"";
    public static String kScreenName_AccOrder = "account_order";
    public static String kScreenName_AccCredits = "account_credits";
    public static String kScreenName_AccInfo = "account_info";
    public static String kScreenName_AccShip = "account_shipping";
    public static String kScreenName_AccPayment = "account_payment";
    public static String kScreenName_AccEdm = "account_edm";
    public static String kScreenName_AccPaidVoucher = "account_paid_voucher";
    public static String kScreenName_AccVoucherRedemption = "account_voucher_redemption";
    /**
     * Each push format takes two %s values: the send time, then the display or click time.
     */
    public static String kScreenName_Push_Display = "push sent time: %s display time: %s";
    public static String kScreenName_Push_Cancel = "push sent time: %s click time: %s button: cancel";
    public static String kScreenName_Push_Ok = "push sent time: %s click time: %s button: ok";
    public static String kScreenName_Push_Enter = "push sent time: %s click time: %s button: enter";
    public static String kScreenName_Push_Confirm = "push sent time: %s click time: %s button: confirm";
    public static String kScreenName_ChangeLang = "set_lang_to_";
    public static String kScreenName_FAQ = "faq";
    public static String kScreenName_T_C = "TC";
    public static String kScreenName_Quick_Start_Guide = "quick_start_guide";
    public static String kScreenName_PRIVACY = "privacy";
    public static String kScreenName_Contact = "contact_hktv";
    public static String kScreenName_Cart = "shopping_cart";
    public static String kScreenName_RegisterPage = "register";
    /**
     * Each register format has one %s path segment that must be filled with String.format before
     * use.
     */
    public static String kScreenName_RegisterOpen = "/%s/App/Registration/Open";
    public static String kScreenName_RegisterSuccess = "/%s/App/Registration/Success";
    public static String kScreenName_AppPrefix = "/_ga/App/Android";
    public static String kEventAction_EmailLogin = "Email_Login";
    public static String kEventAction_NA = "N/A";
    public static String kScreenName_AutoLogin = "auto_login";
    public static String kScreenName_AutoLogin_Success = "auto_login_success";
    public static String kScreenName_AutoLogin_Fail = "auto_login_fail";
    public static String kScreenName_VipHotline_Call = "";
    public static String kEventAction_Supermarket = "supermarket";
    public static String kEventLabel_Supermarket_PDP = "supermarket_promotion_pdp_";
    public static String kEventAction_ProductDetail_addWishlist = "add to wishlist";
    public static String kEventAction_ProductDetail_write_submit = "write_review";
    public static String kEventAction_SiteMap = "sitemap_category";
    public static String kEventAction_Store = "store";
    public static String kEventLabel_store_pdp = "store_pdp_";
    public static String kEventAction_SearchResult = "search_result";
    public static String kEventLabel_SearchResult_Promotion = "search_promotion_";
    public static String kEventCat_SearchBar = "search_bar";
    public static String kEventLabel_SearchResult_NA = "N/A";
    public static String kEventCat_ReferralCode_Share = "sharing_code_";
    public static String kEventAction_ReferralCode_Share = "code_share_to";
    public static String kEventCat_Code_Sharing = "Account";
    public static String kEventAction_Code_Sharing = "Code_Sharing";
    public static String kEventCat_PerfectPartner = "General";
    public static String kEventCat_AccountRegister = "Account_Register";
    public static String kEventAction_FacebookLogin = "Facebook_Login";
    public static String kEventAction_SmsLogin = "SMS_Login";
    public static String kEventAction_SmsRegister = "SMS_Register";
    public static String kEventAction_SmsWelcome = "SMS_Welcome";
    public static String kEventAction_FacebookRegister = "Facebook_Register";
    public static String kEventAction_Login = "Login";
    public static String kEventAction_ForgetPassword = "Forget_Password";
    public static String kEventAction_Register = "Register";
    public static String kEventLabel_StepLogin = "Step_Login";
    public static String kEventLabel_StepRegister = "Step_Register";
    public static String kEventLabel_StepFacebook = "Step_Facebook";
    public static String kEventCat_AccountSettingPage = "Account_setting_page";
    public static String kEventCat_StoreDirectory = "Store_directory";
    public static String kEventAction_MerchantsRecruitment = "Merchants_Recruitment";
    public static String kEventAction_Hktvpay = "hktvpay";
    public static String kEventAction_Ecomart = "ecomart";
    public static String kEventAction_Citi = "citi_co-brand_card";
    public static String kEventAction_Hktv_lite = "hktv_lite";
    public static String kEventAction_Career = "career";
    public static String kEventCat_Location = "location";
    public static String kEventAction_GPS = "GPS";
    public static String kEventCat_Checkout_Upper = "Checkout";
    public static String kEventAction_OOS = "OOS";
    public static String kScreenName_AccInsuranceHistory = "InsuranceHistory";
    public static String kScreenName_InsuranceForm = "InsuranceForm";
    public static String kEventAction_Top32_Scroll_Version_Categories_item = "Top32_Scroll_Version_Categories_item";
    public static String kEventAction_Top32_Scroll_Version_Categories_Search_all_button = "Top32_Scroll_Version_Categories_Search_all_button";
    public static String kEventAction_Takeaway = "takeaway";
    public static String kEventAction_Takeaway_Merchant_Recruit = "takeaway_merchant_recruit";
    public static String kEventCat_LiveShow = "live_show";
    public static String kEventAction_LiveShow_Close = "close";
    public static String kEventAction_LiveShow_Mute = "mute";
    public static String kEventAction_LiveShow_Unmute = "unmute";
    public static String kEventAction_LiveShow_FullScreen = "full_screen";
    public static String kEventAction_LiveShow_FullScreenBack = "full_screen_back";
    public static String kEventAction_LiveShow_CopyCouponCode = "copy_coupon_code";
    public static String kEventAction_LiveShow_ChangeChannel = "change_channel";
    public static String kEventCat_Store = "Store";



    public static String kEventAction_Koc = "koc";

    public static String kEventCat_Checkout = "checkout";
    public static String kEventAction_ShoppingCart = "shopping_cart";
    public static String kEventCat_ShoppingCart = "shopping_cart";
    public static String kEventAction_ShoppingCart_delete = "delete";
    public static String kEventAction_ShoppingCart_add_to_wishlist = "add to wishlist";

    public static String kEventCat_ProductDetail_new = "product_details";
    public static String kEventAction_ShoppingCart_ChangeQtrTo = "change_quantity_";

    public static String kEventAction_ShoppingCart_WEEE_service_yes = "WEEE_service_yes";
    public static String kEventAction_ShoppingCart_WEEE_service_no = "WEEE_service_no";
    public static String kEventLabel_ShoppingCart_PDP = "shopping_cart_pdp_";
    public static String kEventAction_ProductDetail_PDP = "PDP";
    public static String kEventLabel_ProductDetail_PDP_PROMOTION = "pdp_promotion_";
    public static String kEventAction_Store_Page = "store_page";
    public static String kEventLabel_SearchResult_PDP = "search_pdp_";

    public static String kEventLabel_Facebook = "Facebook";
    public static String kEventLabel_Line = "Line";
    public static String kEventLabel_Whatsapp = "Whatsapp";
    public static String kEventLabel_WeChat = "WeChat";
    public static String kEventLabel_Email = "Email";
    public static String kEventLabel_CopyLink = "CopyLink";
    public static String kEventLabel_Sms = "Sms";

    public static String kSourceLabel_Facebook = "facebook";
    public static String kSourceLabel_FacebookMessenger = "facebook_messenger";
    public static String kSourceLabel_Line = "line";
    public static String kSourceLabel_Whatsapp = "whatsapp";
    public static String kSourceLabel_WeChat = "weChat";
    public static String kSourceLabel_Email = "email";
    public static String kSourceLabel_CopyLink = "copy_link";
    public static String kSourceLabel_Sms = "sms";
    public static String kSourceLabel_Chic_Chat = "chit_chat";

    public static final String EVENT_ACTION_COMMON_ADD_TO_CART = "Add_to_Cart";
    public static final String EVENT_ACTION_COMMON_WISHLIST = "Wishlist";

    /**
     * Id of the last splash ad, stored by setLastSplashAdId. It is read only when building the
     * splash-ad product label and is 0 until first set.
     */
    private static int LastSplashAdId = 0;
    
    public static void setLastSplashAdId(int splashAdId) {
        LastSplashAdId = splashAdId;
    }

    /**
     * Applies one hit to every tracker. A non-empty screenName is set on the tracker first. A
     * Tracker keeps set values for later hits, so a null or empty name leaves the previous screen
     * name in place for this hit and later ones.
     */
    private static synchronized void ping(Context context, String screenName, Map<String, String> hit) {
        List<Tracker> trackers = getTrackers(context);

        for (Tracker tracker : trackers) {
            // getTrackers adds whatever newTracker returned, so a null entry is skipped here
            // rather than dereferenced.
            if (tracker == null) {
                continue;
            }

            if (!StringUtils.isNullOrEmpty(screenName)) {
                tracker.setScreenName(screenName);
            }

            tracker.send(hit);
            // Logs the &uid value stored on the tracker, which is the id set in getTrackers or an
            // empty string.
            LogUtils.d(TAG, "Send; User ID: " + tracker.get("&uid"));
        }
    }
    /**
     * Event and item path: no screen name is passed, so the trackers keep whatever screen name
     * they last had.
     */
    private static synchronized void ping(Context context, Map<String, String> hit) {
        ping(context, null, hit);
    }
    /**
     * Sends an app-view hit whose campaign fields are parsed from the query parameters of the
     * source URL. It sets the screen name to source_medium_tag, and that name stays on each
     * tracker for later hits until another screen name is set.
     */
    private static synchronized void ping(Context context, String source)
    {
        List<Tracker> trackers = getTrackers(context);

        for (Tracker tracker : trackers) {
            if (tracker == null)
                continue;

            tracker.setScreenName("source_medium_tag");
            tracker.send( new HitBuilders.AppViewBuilder().setCampaignParamsFromUrl(source).build() );
            LogUtils.d(TAG, "Send; User ID: " + tracker.get("&uid"));
        }
    }

    /**
     * Maps the current zone key from ZoneUtils to a GA screen name. A null or empty zone gives
     * COMMON_ZONE_SUPERMARKET, while a non-empty key not listed below falls to default and gives
     * the literal supermarket. For example, sportsntravel gives sports_and_travel, and sale and
     * deals both give deals.
     */
    public static String getCurrentScreenName() {
        String screenName = COMMON_ZONE_SUPERMARKET;
        String zone = ZoneUtils.getCurrentZone();
        if (!StringUtils.isNullOrEmpty(zone)) {
            switch (zone) {
                case "supermarket":
                // default sits among the cases but still runs only when no case matches; it shares
                // the supermarket branch.
                default:
                    screenName = "supermarket";
                    break;
                case "beautynhealth":
                    screenName = "beauty_and_health";
                    break;
                case "fashion":
                    screenName = "fashion";
                    break;
                case "homenfamily":
                    screenName = "home_and_family";
                    break;
                case "sale":
                case "deals":
                    screenName = "deals";
                    break;
                case "housewares":
                    screenName = "housewares";
                    break;
                case "pets":
                    screenName = "pets";
                    break;
                case "sportsntravel":
                    screenName = "sports_and_travel";
                    break;
                case "mothernbaby":
                    screenName = "mother_and_baby";
                    break;
                case "gadgetsandelectronics":
                    screenName = "gadgets_and_electronics";
                    break;
                case "toysnbooks":
                    screenName = "toys_and_books";
                    break;
                case "personalcarenhealth":
                    screenName = "personalcare_and_health";
                    break;
                case "macau":
                    screenName = "macau_shipping";
                    break;
                case "finance":
                    screenName = "insurance_and_finance";
                    break;
                case "thirteenlandmarks":
                    screenName = "thirteenlandmarks";
                    break;
                case "live":
                    screenName = "live_street";
                    break;
            }
        }
        return screenName;
    }

    /**
     * Replaces four fashion category reference numbers with readable names and returns any other
     * value unchanged, so AA26000000000 gives men and AA99000000000 comes back as is. The tests
     * run in sequence, but after a match the value is a name that no later code equals, so at most
     * one replacement happens. A null catRefNo throws NullPointerException at the first equals.
     */
    public static String getFashionCategoryName(String catRefNo) {
        String catRefNoName = catRefNo;
        if(catRefNoName.equals("AA22000000000")) {
            catRefNoName = "women";
        }
        if(catRefNoName.equals("AA26000000000")) {
            catRefNoName = "men";
        }
        if(catRefNoName.equals("AA30000000000")) {
            catRefNoName = "kids";
        }
        if(catRefNoName.equals("AA37000000000")) {
            catRefNoName = "cosmetics";
        }
        return catRefNoName;
    }

	/**
	 * Returns the GA event action for reaching a product page from the given referrer; null or any
	 * referrer not listed keeps search result.
	 */
	public static String getSearchResultToProductDetailReferrerEventAction(Referrer referrer) {
		String action = "search result";
		if(referrer != null) {
			switch(referrer) {
			case Page_CategoryDirectory:
				action = "sitemap_category";
				break;
			case Page_SearchPanel:
				action = "keyword_search";
				break;
			case Page_Store:
				action = "store";
				break;
			case Element_ImageSlider:
				action = "slider_pdp_";
				break;
			case Element_PushNotification:
				action = "app_notification";
				break;
			case Element_SplashAd:
				action = "splash_ad";
				break;
			case VirtualElement_Category:
				action = "category";
				break;
			}
		}
		return action;
	}

	/**
	 * Returns the matching event label prefix; null or an unlisted referrer keeps search_pdp_. The
	 * splash-ad label embeds LastSplashAdId, so with id 12 it is splash_ad_12_pdp_, and before any
	 * id is set it is splash_ad_0_pdp_.
	 */
	public static String getSearchResultToProductDetailReferrerEventLabel(Referrer referrer) {
		String label = "search_pdp_";
		if(referrer != null) {
			switch(referrer) {
                case Page_CategoryDirectory:
                    label = "sitemap_category_pdp_";
                    break;
                case Page_SearchPanel:
                    label = "keyword_search_pdp_";
                    break;
                case Page_Store:
                    label = "store_pdp_";
                    break;
                case Element_ImageSlider:
                    label = "slider_pdp_";
                    break;
                case Element_PushNotification:
                    label = "app_notification_pdp_";
                    break;
                case Element_SplashAd:
                    label = String.format("splash_ad_%d_pdp_", LastSplashAdId);
                    break;
                case VirtualElement_Category:
                    label = "category_pdp_";
                    break;
			}
		}
		return label;
	}

    /**
     * Looks up or builds one tracker per entry of ProdTrackerReses. The cache lives in the
     * application object, so the context's application must be HKTVmall or the cast throws
     * ClassCastException. The returned list is newly built, so a later cache clear does not change
     * a list already handed out.
     */
    private static synchronized List<Tracker> getTrackers(final Context context) {
        int[] res = ProdTrackerReses;
        SparseArray<Tracker> storedTrackers = ((HKTVmall)context.getApplicationContext()).getGATrackers();

        List<Tracker> trackers = new ArrayList<>();
        for (int r : res) {
            Tracker tracker = storedTrackers.get(r);
            if (tracker == null) {
                // A missing entry means first use or a cleared cache; the new tracker reads its
                // settings from the XML resource r.
                tracker = GoogleAnalytics.getInstance(context).newTracker(r);

                if (ENABLE_USER_FEATURE) {
					TokenUtils.OTTTokenPackage packg =  TokenUtils.getInstance().getOTTTokenPackage();
					boolean isLoggedIn = HKTVLib.isLoggedIn();

					// The user id is set only at creation. A signed-in user gives the mall user id
					// as text and a signed-out user gives an empty string. The value stays until
					// userSignInOut clears the cache.
					tracker.set("&uid", isLoggedIn? String.valueOf(packg.getOTTMallUId()) : "");
				}

                tracker.enableAdvertisingIdCollection(true);
                // Stored under the resource id so the next call reuses this tracker with its user
                // id and settings.
                storedTrackers.put(r, tracker);
            }
            trackers.add(tracker);
        }
        return trackers;
    }

    /**
     * Sends one event hit to every tracker, returning silently when context is null. A null
     * category, action or label is simply not set on the builder, while value is always set; the
     * screen name stays whatever the trackers last had.
     */
    @Deprecated
    public static void pingEvent(Context context, String category, String action, String label, long value) {
        if (context == null) {
            return;
        }

        if (label != null) {
            LogUtils.d(TAG, "Event hit; Category: "+category+"; Action: "+action+"; LabelId: "+label);
        } else {
            LogUtils.d(TAG, "Event hit; Category: "+category+"; Action: "+action);
        }

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        if (category != null) {
            builder.setCategory(category);
        }
        if (action != null) {
            builder.setAction(action);
        }
        if (label != null) {
            builder.setLabel(label);
        }
        builder.setValue(value);

        ping(context, builder.build());
    }
    @Deprecated
    public static void pingProductDetailEvent(Context context, String category, String action, long value) {
        // Uses N/A as the label, so these events always carry a label.
        pingEvent(context, category, action, kEventAction_NA, value);
    }
    @Deprecated
    public static void pingVideoEvent(Context context, String category, String action, long value) {
        // Passes a non-null empty label, so setLabel is still called on the builder.
        pingEvent(context, category, action, "", value);
    }

    /**
     * Sends a screen view named by the fragment's getGAScreenName, using its activity as context.
     * It returns without sending if the fragment is null or has no activity.
     */
    @Deprecated
    public static void pingScreen(HKTVFragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        pingScreenName(fragment.getActivity(), fragment.getGAScreenName());
    }

    /**
     * Logs and sends a screen view under name; a null or empty name sends the view without
     * changing the trackers' current screen name.
     */
    @Deprecated
    public static void pingScreenName(Context context, String name) {
        if (context == null) {
            return;
        }

        LogUtils.d(TAG, "Screen hit tracker; Screen Name: "+name);
        ping(context, name, new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Hands sourceMedium to the campaign overload of ping, which parses it as a URL carrying
     * campaign parameters.
     */
    @Deprecated
    public static void pingSourceMedium(Context context, String sourceMedium) {
        if (context == null)
            return;

        ping(context, sourceMedium);
    }

    /**
     * Sends one ecommerce item hit to every tracker; each argument goes to the builder field it is
     * passed to, and the price is fixed at 0.0.
     */
    @Deprecated
    public static void pingTransaction(Context context, String transactionId, String count, String totalSpending, String productCode, long productRevenue) {
        ping(context, new HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setSku(count)
                .setName(totalSpending)
                .setCategory(productCode)
                .setPrice(0.0)
                .setQuantity(productRevenue)
                .setCurrencyCode("USD")
                .build());
    }
    
    // user sign in / sign out
    public static synchronized void userSignInOut(Context context) {
        // Call after a login or logout. Trackers keep the user id they were created with, so only
        // clearing the cache makes the next ping rebuild them with the current id.
        if (context == null) {
            return;
        }

        if (ENABLE_USER_FEATURE) {
        	// cleanup all trackers which contains the old uid
            SparseArray<Tracker> trackers = ((HKTVmall)context.getApplicationContext()).getGATrackers();
            // Trackers already returned by getTrackers stay in the caller's list. The class lock
            // keeps this clear from running in the middle of getTrackers or ping.
            trackers.clear();
        }

        LogUtils.i(TAG, "User sign in out");
    }
}
