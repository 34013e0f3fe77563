/*
 * Keeps process-wide app settings in public static fields. A few final constants set landing-page
 * limits and bundle keys. Most fields are mutable and start as empty strings, false, -1, zero,
 * null or empty collections, so any read before assignment sees those defaults. The static
 * predicates near the end turn groups of these fields into on/off answers: a feature counts as on
 * only when each string it needs passes the StringUtils.isNullOrEmpty test as non-empty, and some
 * predicates also check HKTVLibHostConfig or the login state. Nothing is synchronized, so all
 * threads share one copy of each field, and a predicate's answer changes as soon as any input it
 * reads is reassigned.
 */
package com.talterio.android.hktvmall.main;

import android.net.Uri;

import com.talterio.android.hktvlib.bg.objects.LabelIndexBean;
import com.talterio.android.hktvlib.bg.objects.occ.BeaconContent;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCategoryMapping;
import com.talterio.android.hktvlib.bg.objects.occ.common.QuestionSorting;
import com.talterio.android.hktvlib.bg.objects.occ.common.ReportExtraOption;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.appconfig.HotelBookingAppConfig;
import com.talterio.android.hktvmall.bg.model.config.Tvc2025Config;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The class is used mostly through its statics. Its two instance getters return static
 * collections, so every instance hands back the same shared objects.
 */
public class HKTVmallHostConfig {
    /**
     * Each of these is a static final int with a constant initializer, which makes it a
     * compile-time constant. Java copies it into the code that uses it, so changing one here only
     * takes effect in callers that are recompiled.
     */
    public static final int LANDING_SKU_PROMO_ROW_LIMIT = 100;
    public static final int LANDING_SKU_PROMO_ITEM_LIMIT = 35;
    public static final int LANDING_BRANDS_PAGE_SIZE = 100;
    public static final int LANDING_BRANDS_ITEM_LIMIT = 300;
    public static final int LANDING_STYLE_PROMO_PAGE_SIZE = 60;
    /**
     * This is defined as the page size rather than as a separate literal, so changing
     * LANDING_STYLE_PROMO_PAGE_SIZE also moves this limit. Both are 60, so one full page of 60
     * reaches the limit.
     */
    public static final int LANDING_STYLE_PROMO_ITEM_LIMIT = LANDING_STYLE_PROMO_PAGE_SIZE;
    public static final int LANDING_FEATURED_CATEGORIES_ROW_LIMIT = 9;
    public static final int LANDING_ADVANCE_PROMOTION_ROW_LIMIT = 10;
    public static final int LANDING_PREMIUM_STORE_ITEM_LIMIT = 15;

    public static final int LANDING_MNM_PROMO_ROW_LIMIT = 12;
    public static final int LANDING_MNM_PROMO_ITEM_LIMIT = 14;

    public static final int OFFSET_MAX_BMSM_ITEM = 3;
    /**
     * These are Bundle key strings. A writer and a reader of a Bundle match on the string value,
     * not on the field name, so changing the value breaks any caller still using the old key.
     */
    public static final String BUNDLE_KEY_CONSOLDATOR = "openConsolidator";
    public static final String BUNDLE_KEY_QRCODE = "openQRCode";

    public static final String REGISTER_FINISH_DO_DO = "registerFinish_dodo";

    /**
     * The array is not final, so both the array and its elements can be replaced at runtime. Its
     * first entry is the same text as RELEASE_CONFIG.
     */
    public static String[] DEBUG_CONFIGS = new String[]{
            "https://apps.shopping.example/config/config-a.json",
            "https://apps-staging.retail.example/config/config-a.json",
            "https://apps.shopping.example/config/config-trial.json",
            "https://config-static.example/config/app/config-www.json",
            "https://config-static.example/config/app/config-stagewww.json",
            "https://config-static.example/config/app/config-stagewww-feature.json",
            "https://config-static.example/config/app/config-test.json",
            "https://config-static.example/config/app/config-test-feature.json",
            "https://config-static.example/config/app/config-dev.json",
            "https://config-static.example/config/app/config-www-product-recomm-dev.json",
            "https://config-static.example/config/app/config-www-product-recomm-staging.json",
            "https://config-blob.example/config/local-be-config.json"
    };

    /**
     * This holds the same text as DEBUG_CONFIGS[0] but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static String RELEASE_CONFIG = "https://apps.shopping.example/config/config-a.json";

    /**
     * Page addresses default to the empty string rather than null. The predicates below therefore
     * read an unset page as off, and concatenating an unset value adds nothing: "" + "x" gives
     * "x".
     */
    public static String WEBVIEW_BASE_URL = "";
    public static String WEBVIEW_FASHION_PROMO = "";
    public static String WEBVIEW_REGISTER = "";
    public static String WEBVIEW_REGISTER_EMAIL = "";
    public static String WEBVIEW_FORGET_PASSWORD = "";
    public static String WEBVIEW_LOGIN_TOKEN_ERROR = "";


    public static String WEBVIEW_WISHLIST = "";
    public static String WEBVIEW_CART = "";
    public static String WEBVIEW_CHECKOUT = "";
    public static String WEBVIEW_ADDCARD = "";
    public static String WEBVIEW_JSON_KOC_REBATE_LINK = "";
    public static String WEBVIEW_ACCOUNT_ORDER = "";

    public static String WEBVIEW_ACCOUNT_CREDITS = "";
    public static String WEBVIEW_ACCOUNT_INFO = "";
    public static String WEBVIEW_ACCOUNT_SHIPPING_ADDRESS = "";
    public static String WEBVIEW_ACCOUNT_PAYMENT = "";
    public static String WEBVIEW_ACCOUNT_EDM = "";
    public static String WEBVIEW_VIP = "";
    public static String WEBVIEW_FAQ = "";
    public static String WEBVIEW_TC = "";
    public static String WEBVIEW_PRIVACY = "";
    public static String WEBVIEW_CONTACT = "";
    public static String WEBVIEW_OAUTH_LOGIN = "";
    public static String WEBVIEW_THRESHOLD_PROMOTION = "";
    public static String WEBVIEW_CS_HOTLINE = "";
    /** The page opened when the splash screen blocks a rooted device; filled from the config document. */
    public static String WEBVIEW_BLOCK_JAILBREAK = "";
    public static String WEBVIEW_POS_PAYMENT = "";
    public static String WEBVIEW_STORE_LOCATOR_EN = "";
    public static String WEBVIEW_STORE_LOCATOR_ZH = "";
    public static String WEBVIEW_PAID_VOUCHER = "";
    public static String WEBVIEW_VOUCHER_REDEMPTION = "";

    public static String WEBVIEW_SMS_LOGIN = "";
    public static String WEBVIEW_TUTORIAL_SMS = "";
    public static String WEBVIEW_TUTORIAL_CITI_REWARD = "";
    public static String WEBVIEW_CS_HELP_IVR = "";
    public static String WEBVIEW_CS_HELP_ORDERS_REPORT = "";
    public static String WEBVIEW_CS_HELP_DELIVERY_IVR = "";
    public static String WEBVIEW_WEEE_TNC = "";
    public static String WEBVIEW_STORE_ENTRANCE = "";
    public static String WEBVIEW_RESTAURANTS_ENTRANCE = "";
    public static String WEBVIEW_MESSAGE = "";
    public static String WEBVIEW_ACCOUNT_INSURANCE_HISTORY = "";
    public static String WEBVIEW_TUTORIAL_INSURANCE = "";
    public static String WEBVIEW_GOLD_VIP_HOTLINE = "";
    public static String WEBVIEW_ADDITIONAL_ORDER = "";
    public static String WEBVIEW_AMEND_DELIVERY = "";
    public static String WEBVIEW_PURCHASE_BY_INVITATION = "";
    public static String WEBVIEW_ADD_SHIPPING_ADDRESS = "";
    public static String WEBVIEW_REPORT_SKU_REVAMP_TNC = "";
    public static String WEBVIEW_REPORT_SKU_REVAMP_E_VOUCHER = "";
    public static String WEBVIEW_REPORT_SKU_REVAMP_WHOLE_ORDER_LOST = "";
    public static String WEBVIEW_REPORT_SKU_REVAMP_ALL_PROBLEM = "";

    public static String WEBVIEW_CITIBANK_CARD_REGISTER = "";
    public static String WEBVIEW_CITIBANK_CARD_ACTIVATE = "";
    public static String WEBVIEW_FAMILY_LINKAGE_FAQ = "";

    public static String WEBVIEW_FAMILY_LINKAGE_TUTORIAL = "";

    public static String WEBVIEW_FAMILY_LINKAGE = "";

    public static String WEBVIEW_FAMILY_EDIT_LINKAGE = "";

    public static String WEBVIEW_SALESFORCE_FAQ = "";

    public static String WEBVIEW_AXA_INSURANCE_FORM = "";
    public static String WEBVIEW_WRITE_REVIEW_BLACK_LISTED_TNC_HYPERLINK = "";
    public static String WEBVIEW_SHOP_IN_SHOP_URL = "";
    public static String WEBVIEW_THIRD_PARTY_LOGIN_URL = "";
    public static String FAMILY_LINKAGE_DEEPLINK = "";


    public static String APP_PAYMENT_PAYME_CHECK_READY_URI = "";
    /**
     * Each installed flag starts false. Nothing in this class checks the device, so these only
     * become true through assignment.
     */
    public static boolean APP_PAYMENT_PAYME_INSTALLED = false;
    public static String APP_PAYMENT_PAYME_PAY_ORDER_URI = "";
    public static boolean APP_PAYMENT_OCTOPUS_INSTALLED = false;
    public static boolean APP_PAYMENT_ALIPAY_INSTALLED = false;
    public static boolean APP_PAYMENT_WECHAT_INSTALLED = false;
    public static boolean APP_PAYMENT_ATOME_INSTALLED = false;
    public static boolean APP_PAYMENT_BOCPAY_INSTALLED = false;
    public static boolean APP_PAYMENT_MPAY_INSTALLED = false;
    /**
     * The NATIVE_ account and POS flags all default to false, so each of them stays off until it
     * is assigned.
     */
    public static boolean NATIVE_ACCOUNT_ORDER = false;
    public static boolean NATIVE_ACCOUNT_ORDER_WITH_BATCH = false;
    public static boolean NATIVE_ACCOUNT_MALLDOLLAR = false;
    public static boolean NATIVE_ACCOUNT_INFO = false;
    public static boolean NATIVE_ACCOUNT_ADDRESS = false;
    public static boolean NATIVE_ACCOUNT_PAYMENT = false;
    public static boolean NATIVE_ACCOUNT_EDM = false;
    public static boolean NATIVE_POS_QRCODE = false;

    public static String WEBVIEW_MYLIST_CONTACT_US_HYPERLINK = "";
    public static String WEBVIEW_MYLIST_BLOG_TNC_HYPERLINK = "";
    public static String WEBVIEW_MYLIST_STORE_TNC_HYPERLINK = "";

    public static boolean TUTORIAL_ABC = false;
    public static String SHARE_DISPATCHER = "";
    public static String SHARE_LOGO = "";

    public static String PUSH_SUBSCRIBE = "";

    public static boolean LIVECHAT_ACTIVE = false;
    /**
     * Unlike the switches around it, this one defaults to true.
     */
    public static boolean LIVECHAT_PRODUCTION = true;
    public static boolean LIVECHAT_HYBRIS_INTEGRATION = false;
    public static String LUCKY_REGISTER = "";
    public static String LUCKY_TICKET_DOMAIN = "";

    public static String NOV_GAME_2023_DEEPLINK = "";
    public static String NOV_GAME_2023_GAME_PAGE = "";
    public static String NOV_GAME_2023_GAME_PATH = "";
    public static String NOV_GAME_2023_CUSTOMER_GROUP = "";
    /**
     * The interval starts at -1 rather than 0, so a reader that uses it as an interval must handle
     * a negative value if it runs before assignment. None of the predicates below read this field.
     */
    public static int NOV_GAME_2023_POP_UP_INTERVAL = -1;
    public static String MINI_GAME_GAME_PAGE = "";
    public static String MINI_GAME_GAME_PATH = "";
    public static String MINI_GAME_WHITELIST_URL = "";


    public static String LUCKY_DRAW_GAME_PAGE = "";
    public static String LUCKY_DRAW_GAME_PATH = "";
    public static String LUCKY_DRAW_WHITELIST_URL = "";


    public static String THANKFUL_GAME_2020_PAGE = "";
    public static String THANKFUL_GAME_2020_DEEPLINK = "";
    public static String THANKFUL_GAME_2020_DEEPLINK_HOST = "";
    public static String THANKFUL_GAME_2020_DEEPLINK_PATH = "";
    public static String THANKFUL_GAME_2020_ACCOUNT_RECORD_PAGE = "";

    /**
     * This is the first operand of isThankfulGame2020Enable. While it is false, that method
     * returns false without reading any of its strings.
     */
    public static boolean THANKFUL_GAME_2020_SHOW_THANKFUL_GAME = false;
    public static boolean THANKFUL_GAME_2020_HIDE_GAME_BUTTON = false;

    public static String HKTV_MORE_DOCUMENT_ROOT = "";
    public static String HKTV_MORE_KOC = "";

    public static String EXPRESS_PAGE = "";
    public static String EXPRESS_DOCUMENT_ROOT = "";
    public static String EXPRESS_CS_PAGE = "";
    public static boolean EXPRESS_ORDER_STATUS_HIDE_PROGRESS = false;
    // Seconds between order status polls, as LITTLEMALL_ORDER_STATUS_UPDATE_INTERVAL
    public static int EXPRESS_ORDER_STATUS_UPDATE_INTERVAL = 60;

    public static String FOOD_DELIVERY_PAGE = "";
    /**
     * Uses the same 60 default as the express and LITTLEMALL order-status intervals.
     */
    public static int FOOD_DELIVERY_ORDER_STATUS_UPDATE_INTERVAL = 60;

    // Ends in "/": restaurant pages are TAKEAWAY_DOCUMENT_ROOT + "restaurants/" + id
    public static String TAKEAWAY_DOCUMENT_ROOT = "";
    public static String TAKEAWAY_PAGE = "";

    public static String WET_MARKET_DOCUMENT_ROOT = "";
    public static String WET_MARKET_PAGE = "";
    public static String WET_MARKET_HOME_OVERLAY_URL = "";
    public static String WET_MARKET_ORDER_HISTORY = "";
    public static boolean WET_MARKET_ENABLE_HALF_SCREEN_CHECKOUT = false;

    /**
     * All three counts start at -1, which differs from any zero or positive count that is assigned
     * later.
     */
    public static int MABS_HOT_FEATURED_LIST_BANNER_POSITION = -1;
    public static int MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER = -1;
    public static int MABS_HOT_FEATURED_LIST_BANNER_MAX_SKU_NUMBER = -1;
    public static String MABS_HOT_FEATURED_LIST_BANNER_CUSTOMER_GROUP = "";

    /**
     * Banner position 0 and 30 SKUs are the values in effect until these fields are reassigned.
     */
    public static int LITTLEMALL_BANNER_POSITION = 0;
    public static int LITTLEMALL_BANNER_TOTAL_SKU = 30;
    public static String LITTLEMALL_PAGE = "";
    public static String LITTLEMALL_DOCUMENT_ROOT = "";
    /**
     * This is one mutable list shared by the whole process, so anything added or removed through
     * this reference is seen by every reader.
     */
    public static List<String> LITTLEMALL_MULTIPLE_DOCUMENT_ROOTS = new ArrayList<>();
    public static boolean LITTLEMALL_IS_LITTLEMALL_AVALIABLE = false;
    public static int LITTLEMALL_ORDER_STATUS_UPDATE_INTERVAL = 60;
    public static boolean LITTLEMALL_ORDER_STATUS_HIDE_PROGRESS = false;
    public static String LITTLEMALL_CS_PAGE = "";

    public static String EESE_DOCUMENT_ROOT = "";

    public static String HALF_SCREEN_CHECKOUT_CUSTOMER_GROUP = "";

    public static String QCS_HOST = "";
    public static String QCS_DOCUMENT_ROOT = "";
    public static String QCS_ORDER_HISTORY = "";
    public static boolean QCS_ENABLE_HALF_SCREEN_CHECKOUT = false;

    public static String THANKFUL_GAME_2019_PAGE = "";
    public static String THANKFUL_GAME_2019_DEEPLINK = "";
    public static String THANKFUL_GAME_DEEPLINK_HOST = "";
    public static String THANKFUL_GAME_DEEPLINK_PATH = "";
    public static String CNY_GAME_PAGE = "";
    public static String CNY_GAME_POST_CONTACT = "";
    public static String CNY_GAME_DEEPLINK = "";
    public static String CNY_GAME_DEEPLINK_HOST = "";
    public static String CNY_GAME_DEEPLINK_PATH = "";

    public static String HKTV_ECOMART_DEEPLINK = "";
    public static String HKTV_ECOMART_PAGE = "";
    public static String HKTV_ECOMART_PROMO_PAGE = "";

    public static boolean HKTV_KOC_DEV_KEY = false;
    public static String HKTV_KOC_DEEPLINK = "";
    public static String HKTV_KOC_PAGE = "";
    public static String HKTV_KOC_PROMO_PAGE = "";
    public static String HKTV_KOC_CUSTOMER_GROUP_ID = "";


    /**
     * Defaults to null rather than an empty JSONObject, so calling methods on it before assignment
     * throws NullPointerException.
     */
    public static JSONObject HKTV_GROUP_CHAT_CONFIG = null;
    public static String HKTV_IMAGE_SEARCH_BASE_URL = "";

    public static String HKTV_IMAGE_SEARCH_IMAGE_SEARCH = "";
    public static String HKTV_IMAGE_SEARCH_CANCEL_SEARCH = "";
    public static String HKTV_IMAGE_SEARCH_ORIGINAL_UPLOAD = "";
    public static String HKTV_IMAGE_SEARCH_CUSTOMER_GROUP = "";
    public static String HKTV_GROUP_CHAT_CUSTOMER_GROUP = "";
    public static String HKTV_CUSTOMER_CHAT_CUSTOMER_GROUP = "";
    public static JSONObject HKTV_PLUS_MEMBERSHIP_CONFIG = null;
    public static String HKTV_PLUS_MEMBERSHIP_CUSTOMER_GROUP = "";
    public static String HKTV_PLUS_MEMBERSHIP_PAGE = "";
    public static int HKTV_PLUS_MEMBERSHIP_PLUS_PRICE_DISPLAY_THRESHOLD = 0;
    /**
     * Unlike most String fields here, this one defaults to null. Calling String methods on it
     * before assignment throws, although StringUtils-style checks such as isNullOrEmpty can still
     * test it.
     */
    public static String HKTV_PLUS_MEMBERSHIP_LANDING_COMPONENT_CUSTOMER_GROUP = null;

    public static String HKTV_SOLNOBEX_CHATBOT_DEEPLINK = "";
    public static String HKTV_SOLNOBEX_CHAT_BOT_URL = "";

    public static String HKTV_KOC_WEB_BASE_URL = "";
    public static String HKTV_KOC_CHATROOM_WEB_PATH = "";
    public static String HKTV_KOC_GET_POST_DETAIL_PATH = "";

    public static boolean CNY_GAME_2021_SHOW_HARDCODE_BTN = false;

    /**
     * Starts as null, not as an empty array, so looping over it or reading its length before
     * assignment throws NullPointerException.
     */
    public static String[] PROMOTION_LINK_DOMAIN = null;

    /**
     * Starts with one entry, "email".
     */
    public static String[] FB_REQUEST_PERMISSIONS = new String[]{"email"};

    /**
     * Starts as an empty array rather than null, so looping over it before assignment simply does
     * nothing.
     */
    public static String[] FACET_BLOCK_LIST_NEW = new String[]{};

    public static boolean REFERRALCODE_ACTIVE = false;
    public static String REFERRALCODE_DEEPLINK = "";
    public static String DOMESTIC_REFERRALCODE_DEEPLINK = "";
    public static String DOMESTIC_REFERRALCODE_SHARE_LINK = "";
    public static String DOMESTIC_REFERRALCODE_REFERRAL_PAGE_TO_REWARD_PAGE_DEEP_LINK = "";
    public static String DOMESTIC_REFERRALCODE_WELCOME_OFFER_DEEP_LINK = "";

    public static String REFERRALCODE_SHARE_IMG_URL = "";
    public static String REFERRALCODE_SHARE_IMG_URL_FB = "";
    public static String REFERRALCODE_BANNER_URL = "";
    public static String REFERRALCODE_TNC_URL_ZH = "";
    public static String REFERRALCODE_TNC_URL_EN = "";

    public static boolean HOT_CATE_TITLE_ON_TOP = false;
    public static boolean CAN_REGISTER = false;
    /**
     * Unlike the flags around it, this one defaults to true.
     */
    public static boolean HIDE_ECOMMERCE = true;
    public static boolean HIDE_OTT = false;
    public static boolean SHARE_LIST = false;
    public static boolean BARCODE = false;
    public static boolean SAVE_PASSWORD = false;

    public static boolean NATIVE_CART = false;
    public static boolean SEARCH_REPORT = false;
    public static boolean SUBMIT_REVIEW_PHOTO = false;
    public static boolean ECATALOG_LANDING_PAGE = false;
    public static boolean OPTIONAL_REVIEW_HEADLINE = false;
    public static boolean LIVE_CHAT_OPTIONS = false;
    public static boolean ANONYMOUS_REVIEWS = false;
    public static boolean XMAS_SPLASH_2016 = false;
    public static boolean FRIEND_LIST = false;
    public static boolean CNY_SPLASH_2017 = false;
    public static boolean PIWIK = false;
    public static boolean SNS_FB_LOGIN = false;
    public static boolean ENABLE_WECHAT_LOGIN = false;
    public static boolean REMOVE_OTT = false;
    public static boolean ENABLE_FINANCE_STREET = false;
    public static boolean ENABLE_FINANCE_STORE_INFO = false;
    public static boolean ENABLE_VISITOR_BADGE = false;
    public static boolean ENABLE_MESSAGE_CENTRE_REVAMP = false;
    public static boolean ENABLE_SUPERFOLLOW = false;
    public static boolean SHOW_ADD_ON_COUNT = false;
    public static boolean ENABLE_NAV_TOGGLE = false;
    /**
     * Starts at 5.
     */
    public static int FETCH_PAGE_COMPONENT_SIZE = 5;

    public static int NOTIFICATION_REMINDER_INTERVAL = -1;
    public static boolean DISABLE_EXPLORE_HUB_RECOMMENDATION = false;


    public static String FINANCE_PA_ALL_CATEGORY = "";
    public static String FINANCE_HC_ALL_CATEGORY = "";
    public static String REGISTER_FINISH_IMAGE = "";
    public static String CHECKOUT_ERROR_PATH = "";
    public static String EXPLORE_OUTLET_DEEPLINK = "";
    public static String EXPLORE_CAREER_DEEPLINK = "";
    public static int EMERGENCY_LEVEL = 0;
    public static int STORE_TAG_MAX_SHOW = 3;
    /**
     * These long timing fields default to -1, which differs from any zero or positive time that is
     * assigned.
     */
    public static long EMERGENCY_LEVEL_INTERVAL = -1;
    public static long PERSONAL_COUPON_AUTO_POPUP_IN = -1;

    public static boolean ENABLE_PERSONAL_COUPON_ACTIVATE_POPUP = false;

    public static long PERSONAL_COUPON_COUNT_DOWN_IN = -1;
    /**
     * Starts at 10.
     */
    public static int PERSONAL_COUPON_POPUP_LIST_MAX_SIZE = 10;
    public static long RECOMMENDATION_AUTO_POPUP_IN = -1;
    public static long SPLASH_AD_AND_CATEGORY_SPLASH_AD_IN = -1;
    public static long EIGHT_HOURS_AUTO_POPUP_IN = -1;

    public static String SUPERMARKETFEATURE_ZH = "";
    public static String SUPERMARKETFEATURE_EN = "";
    public static String SUPERMARKETFEATURE_URL = "";
    public static String SUPERMARKET_BULK_PURCHASE_CAT_ID = "";

    // Media
    public static String MEDIA_CONTENT_DOMAIN = "";
    public static String MEDIA_CONTENT_DOCUMENT_ROOT = "";

    // Media preview
    public static String MEDIA_PREVIEW_CONTENT_DOMAIN = "";
    public static String MEDIA_PREVIEW_CONTENT_DOCUMENT_ROOT = "";
    public static String SEARCH_CONTENT_EXPRESS = "";
    public static String SEARCH_CONTENT_ECOMART = "";
    public static String SEARCH_CONTENT_EVERUTS = "";
    public static String CATALOGPDF_ZH = "";
    public static String CATALOGPDF_EN = "";
    public static String CATALOGPDF_URL = "";

    public static String SF_LIVE_CHAT_AGENT_POD = "";
    public static String SF_LIVE_CHAT_ORG_ID = "";
    public static String SF_LIVE_CHAT_DEPLOY_ID = "";
    public static String SF_LIVE_CHAT_BTN_ID = "";
    public static String SF_CASE_PUB_COMM_URL = "";
    public static String SF_CASE_PUB_ACTION = "";
    public static String SF_CASE_PUB_LIST_NAME = "";
    public static String SPECIAL_ADDCART_CHECKOUT_PATTERN = "";
    public static String DEFAULT_SELECT_REFUND_CODE = "";
    public static boolean ANONYMOUS_CART = false;
    public static boolean ANONYMOUS_CHECKOUT = false;
    public static boolean MESSAGE_CENTER = false;
    public static boolean E_COUPON_PAGE = false;
    public static boolean RESERVATION_RECORD = false;
    public static boolean LANDING_CAMPAIGN_BANNER = false;
    public static boolean HOME_N_FAMILY_LANDING_2016 = false;
    public static boolean HOME_N_FAMILY_PROMOTION_WALL = false;
    public static boolean SITEMAP_WITH_DEALS_ZONE = false;
    public static boolean SHOW_BEAUTY_N_HEALTH_ZONE = false;
    public static boolean SALES_FORCE_LIVE_CHAT = false;
    public static boolean SALES_FORCE_CASE_PUBLISHER = false;

    public static boolean DISABLE_LIVE_CHAT = false;
    public static boolean DISABLE_CASE_PUBLISHER = false;
    public static boolean SALESFORCE_PI = false;
    /**
     * This is a boxed Integer. Assigning null and then unboxing it throws NullPointerException,
     * and comparing two Integer objects with == compares identity, which can differ for values
     * outside -128 to 127.
     */
    public static Integer HIDE_FASHION_COSMETICS = 0;
    public static boolean CAN_AMEND_DELIVERY = false;
    public static boolean SHOW_PRE_CHAT = false;
    public static boolean SHOW_REPORT_SKU = false;
    public static boolean MGM_REFERRAL = false;


    public static boolean WISH_LIST = false;
    public static boolean ENABLE_SENIOR_LINKAGE = false;
    public static boolean ENABLE_CCID = false;
    public static boolean ENABLE_KOC_HEADER_DATA = false;
    public static String MAINLAND_LABEL_CODE = "";
    public static String MAINLAND_CLICK_THROUGH = "";
    /**
     * Unlike most string settings here, it starts with a non-empty value, "closed-store".
     */
    public static String CLOSED_STORE_CODE = "closed-store";

    public static boolean IS_ADDITIONAL_ORDER_ENABLE = false;
    public static boolean ENABLE_CART_MULTI_REMOVE = false;
    public static boolean ENABLE_STICKY_BUTTON = false;
    public static boolean CHAT_BOT_CLEAR_HISTORY = false;
    /**
     * This runs once, during class initialization, using whatever HKTVmall.getInstance() returns
     * at that moment. If the call throws, initialization fails with ExceptionInInitializerError,
     * and any later use of the class gets NoClassDefFoundError.
     */
    public static String APP_VERSION = CommonUtils.getAppVersionName(HKTVmall.getInstance());
    /**
     * Defaults to true, unlike the hardware-acceleration flag after it.
     */
    public static boolean APP_FORCE_UPDATE = true;
    public static boolean APP_HARDWARE_ACCELERATION = false;
    public static List<String> APP_HIGH_RISK_DEVICES = new ArrayList<>();
    public static List<String> APP_NATIVE_PLAYER_DEVICES = new ArrayList<>();
    public static String APP_UPDATE_APK_LINK = "";
    public static String APP_CONFIG_VERSION = "";
    @Deprecated
    public static String MARKETING_CLOUD_PI_MID = "";
    /**
     * Each of these collections starts as an empty ArrayList rather than null, so looping over one
     * before it is filled does nothing.
     */
    public static List<ReportExtraOption> REPORT_EXTRA_OPTIONS = new ArrayList<>();
    public static List<QuestionSorting> QUESTION_SORTING = new ArrayList<>();
    public static boolean ENABLE_3PL = false;
    public static String ADD_TO_CART_DELIVERY_MODE = "";

    /**
     * The V2 lists and the method lists are separate objects, so filling one list leaves the
     * others empty.
     */
    public static List<LabelIndexBean> DELIVERY_LABEL_ORDER_LIST = new ArrayList<>();
    public static List<String> LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST = new ArrayList<>();
    public static List<LabelIndexBean> DELIVERY_LABEL_ORDER_LIST_V2 = new ArrayList<>();
    public static List<String> LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2 = new ArrayList<>();
    public static List<LabelIndexBean> DELIVERY_METHOD_ORDER_LIST = new ArrayList<>();
    public static List<String> METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST = new ArrayList<>();
    public static List<String> REGION_LABEL_ORDER_LIST = new ArrayList<>();
    public static boolean FORCE_GONE_SHORT_CUT_VIEW = false;
    public static List<HomeFamilyLandingCategory> ELECTRONIC_QUICK_CATEGORIES = new ArrayList<>();
    /**
     * These whitelists hold parsed Uri values rather than strings. They start empty, so any check
     * against them matches nothing until entries are added.
     */
    public static List<Uri> CITI_BANK_WHITE_LIST_OPEN_INAPP_URL = new ArrayList<>();
    public static List<Uri> AXA_WHITE_LIST_OPEN_INAPP_URL = new ArrayList<>();
    public static int BEACON_PUSH_INTERVAL = 0;
    /**
     * Measured in milliseconds, as the name states, and defaults to 0.
     */
    public static long LIVE_SHOW_CONCEAL_TIME_IN_MILLISECOND = 0;
    public static int PDP_COMBO_DISPLAY_NUMBER = 0;

    public static long AUTO_RESTART_APP_MINUTE_INTERVAL = 0;
    public static boolean ENABLE_EIGHT_HOUR_TUTORIAL = false;
    public static boolean IS_RUNNING_PPP_POPUP_FLOW = false;
    public static boolean ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP = false;
    public static int SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND = 0;

    public static int NEWS_BANNER_AUTOINTERVAL = 0;
    public static String WEBVIEW_LITE_APP_EXPLORE = "";
    public static String WEBVIEW_CITIBANK_EXPLORE = "";
    public static String NEW_WEBVIEW_DOMAIN = "";
    public static String WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT = "";

    /**
     * These four WebView flags default to true, unlike most boolean switches in this class.
     */
    public static boolean ENABLE_SIS_WV_NON_PERSIST = true;
    public static boolean ENABLE_KOC_WV_NON_PERSIST = true;
    public static boolean ENABLE_LIVE_SHOW_CHATROOM_WV_NON_PERSIST = true;
    public static boolean ENABLE_MALL_DOLLAR_RAIN_WV_NON_PERSIST = true;

    public static String WEBVIEW_CASHBACK_CONTACT_CS = "";

    /**
     * The personal price cap starts at 2000 and the discount display threshold starts at 10.
     * isPersonalPriceOn does not read either value.
     */
    public static int PERSONAL_PRICE_MAX = 2000;
    public static int GREENLAB_DISCOUNT_DISPLAY_THRESHOLD = 10;
    public static List<BeaconContent> BEACONCONTENT_FROM_CONFIG = new ArrayList<>();

    /**
     * The leading dot is the cookie Domain form that covers the named host and all of its
     * subdomains.
     */
    public static String COOKIES_ALL_HKTVMALL_DOMAIN = ".shopping.example";
    public static String COOKIES_ALL_HKTV_DOMAIN = ".tvnetwork.example";

    /**
     * These are plain HashMaps shared by the whole process. Concurrent writes from more than one
     * thread need outside locking, and getEESEProductCategoryCodeMapping returns this same map.
     */
    public static HashMap<String, ProductCategoryMapping> eeseProductCategoryCodeMapping = new HashMap<>();
    public static HashMap<String, ProductCategoryMapping> categoryEESEProductCategoryCodeMapping = new HashMap<>();
    /**
     * getEESEInsertPosition returns this same list object, so changes made through that getter
     * show up here.
     */
    public static ArrayList<Integer> mEESEInsertPosition = new ArrayList<>();
    public static ArrayList<Integer> mEESECategoryInsertPosition = new ArrayList<>();
    public static int EESE_RPODUCT_CATEGORY_TRIGGER_COUNT = 0;
    public static int CATEGORY_CODE_MASK_LEVEL = 0;

    public static boolean IS_BUSINESS_STORE_DISPLAY_ENABLE = false;
    /**
     * Starts at 10, 35 and 100. These match LANDING_SKU_PROMO_ITEM_LIMIT and
     * LANDING_SKU_PROMO_ROW_LIMIT in value but are separate fields that change independently.
     */
    public static int PINK_BOX_MIN_SKU = 10;
    public static int PINK_BOX_MAX_SKU = 35;
    public static int PINK_BOX_MORE_MAX_SKU = 100;

    public static String HOME_OVERLAY_LAST_ICON_CLICK_THROUGH = "";

    public static String CASHBACK_TUTORIAL_PROMOTION_BUSINESS_ID = "";
    public static String CASHBACK_FPS_CUSTOMER_GROUP = "";
    public static String CASHBACK_MGM_CUSTOMER_GROUP = "";
    public static boolean CASHBACK_ENABLE_MGM_MODULE = false;
    public static String KA_PRICE_CUSTOMER_GROUP = "";
    public static String FLASH_SALE_REVAMP_CUSTOMER_GROUP = "";
    /**
     * Starts as a non-null object built with two true and three null constructor arguments, so a
     * reader gets an instance rather than null before any replacement.
     */
    public static Tvc2025Config TVC2025_CONFIG = new Tvc2025Config(true, true, null, null, null);

    public static boolean NEW_CUS_FREE_SHIPPING_TUTORIAL_ON = false;
    public static boolean NEW_CUS_FREE_SHIPPING_WALKTHROUGH_IMAGE_ON = false;
    public static boolean ENABLE_MAINLAND_THEME = false;
    public static String HOME_REVAMP_PAT_GROUP = "";

    /**
     * Defaults to null, so a reader must test it before calling its methods.
     */
    public static HotelBookingAppConfig hotelBookingAppConfig = null;

    /**
     * All three ecomart strings must be non-empty. For example, if the deeplink and page are set
     * but HKTV_ECOMART_PROMO_PAGE is "", the result is false.
     */
    public static boolean isEcoEnable() {
        return !StringUtils.isNullOrEmpty(HKTV_ECOMART_DEEPLINK)
                && !StringUtils.isNullOrEmpty(HKTV_ECOMART_PAGE)
                && !StringUtils.isNullOrEmpty(HKTV_ECOMART_PROMO_PAGE);
    }

    /**
     * Returns the raw field with no other check.
     */
    public static boolean isEnableNavToggle() {
        return ENABLE_NAV_TOGGLE;
    }

    /**
     * Tests only the deeplink, page and promo page. HKTV_KOC_DEV_KEY and
     * HKTV_KOC_CUSTOMER_GROUP_ID have no effect on the result.
     */
    public static boolean isKOCEnable() {
        return !StringUtils.isNullOrEmpty(HKTV_KOC_DEEPLINK)
                && !StringUtils.isNullOrEmpty(HKTV_KOC_PAGE)
                && !StringUtils.isNullOrEmpty(HKTV_KOC_PROMO_PAGE);
    }

    /**
     * Needs both the path and the page. LUCKY_DRAW_WHITELIST_URL is not consulted, so an empty
     * whitelist still allows true.
     */
    public static boolean isLuckyDrawGameOn() {
        return !StringUtils.isNullOrEmpty(LUCKY_DRAW_GAME_PATH) && !StringUtils.isNullOrEmpty(LUCKY_DRAW_GAME_PAGE);

    }

    /**
     * Needs both the page and the path. MINI_GAME_WHITELIST_URL is not part of the test.
     */
    public static boolean isMiniGameOn() {
        return !StringUtils.isNullOrEmpty(MINI_GAME_GAME_PAGE) && !StringUtils.isNullOrEmpty(MINI_GAME_GAME_PATH);

    }

    /**
     * The library endpoint string is tested first, so an empty endpoint gives false before the
     * local strings are read. The popup interval and customer group are not consulted.
     */
    public static boolean isNovGameOn() {
        return !StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_VOUCHER_CAMPAIGN_2023)
                && !StringUtils.isNullOrEmpty(NOV_GAME_2023_DEEPLINK)
                && !StringUtils.isNullOrEmpty(NOV_GAME_2023_GAME_PAGE)
                && !StringUtils.isNullOrEmpty(NOV_GAME_2023_GAME_PATH);
    }

    /**
     * The && chain short-circuits: TokenUtils is consulted only after the endpoint string is
     * non-empty and HKTVLib reports a login. A logged-in guest account still yields false.
     */
    public static boolean isPersonalPriceOn() {
        return !StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_PERSONAL_PRICE_PRODUCTS) &&
                HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount();
    }

    /**
     * Both the deeplink and the chatbot URL must be non-empty. If either one is empty or null, the
     * result is false.
     */
    public static boolean isSolnobexChatbotEnable() {
        return !StringUtils.isNullOrEmpty(HKTV_SOLNOBEX_CHATBOT_DEEPLINK) && !StringUtils.isNullOrEmpty(HKTV_SOLNOBEX_CHAT_BOT_URL);
    }

    /**
     * The boolean switch is tested before the three strings, one of which comes from
     * HKTVLibHostConfig. The deeplink fields and THANKFUL_GAME_2020_HIDE_GAME_BUTTON do not affect
     * the result.
     */
    public static boolean isThankfulGame2020Enable() {
        return THANKFUL_GAME_2020_SHOW_THANKFUL_GAME
                && !StringUtils.isNullOrEmpty(THANKFUL_GAME_2020_PAGE)
                && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.THANKFUL_GAME_2020_GET_STORE_BRANCHES)
                && !StringUtils.isNullOrEmpty(THANKFUL_GAME_2020_ACCOUNT_RECORD_PAGE)
                ;

    }

    /**
     * Returns the static list itself rather than a copy, so the caller needs an instance but gets
     * back the one shared object.
     */
    public ArrayList<Integer> getEESEInsertPosition() {
        return mEESEInsertPosition;
    }

    /**
     * Returns the shared static map by reference, so changes made through the result apply to
     * eeseProductCategoryCodeMapping for every reader.
     */
    public HashMap<String, ProductCategoryMapping> getEESEProductCategoryCodeMapping() {
        return eeseProductCategoryCodeMapping;
    }

}
