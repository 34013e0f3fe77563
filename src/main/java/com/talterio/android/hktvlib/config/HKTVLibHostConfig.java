/*
 * Holds the endpoint paths, base URLs, feature flags and tuning numbers used across the library as
 * public static fields that other code assigns at run time. The static helpers read those fields
 * to build request URLs by plain string joining, to pick between the main OCC domain and a second
 * domain per path and per customer group, to build live show deeplinks and streaming URLs, and to
 * fill placeholder templates for shop pages. Several boolean checks turn a feature on only when
 * its config strings are non-empty and, where a group id is set, the current token's customer
 * group set contains it. Because the helpers read whatever the fields hold at call time, the
 * fields must be populated before the helpers are called. Until then, most builders return a
 * partial prefix plus the path, or "".
 */
package com.talterio.android.hktvlib.config;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.WebMigration;
import com.talterio.android.hktvlib.bg.objects.occ.common.occNewMigrationObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.model.KocApiConfig;
import com.talterio.android.hktvlib.config.remote.PopUpBubble;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Every member is static and the class does no locking, so the values are shared process-wide and
 * any coordination between the code that writes them and the code that reads them happens outside
 * this class.
 */
public class HKTVLibHostConfig {
    /**
     * These EXPRESS_ENTRANCE and coupon fields have no initializer, so they read as null until
     * assigned, unlike most String fields here that start as "". Java string concatenation turns a
     * null into the text "null".
     */
    public static String EXPRESS_ENTRANCE_BASE_URL;
    public static String EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE;
    public static String EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS;
    public static String EXPRESS_ENTRANCE_TODAY_DELIVERED_WAYBILL_CUT_OFF_TIME;
    public static String OCC_GET_PERSONAL_COUPON;
    public static String OCC_POST_ACTIVATED_COUPON;

    /**
     * First segment of every OCC URL built below, including getOccAPI, its login/logout variants,
     * getNewOccFullUrl and the live show deeplinks. Left as "", those URLs start directly with the
     * base URL.
     */
    public static String OCC_SCHEME = "";

    // Recommendation
    public static String RECOMM_BASE_URL;
    /**
     * The RECOMM fields have no initializer either: the String ones start as null and the int ones
     * as 0 until assigned.
     */
    public static String RECOMM_GET_MY_LIST_SKUS;
    public static String RECOMM_GET_PERSONALIZED_SKUS;
    public static String RECOMM_GET_PRODUCT_BRIEFS;
    public static String RECOMM_GET_SKU_RECOMMENDATIONS;
    public static String RECOMM_GET_ZONE_RECOMMENDATIONS;
    public static String RECOMM_GET_ZONE_REPURCHASE_RECOMMENDATIONS;
    public static int RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR;
    public static int RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT;
    public static int RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT;
    public static int RECOMM_LANDING_RECOMM_CATE_SPLITE_SIZE;
    public static int RECOMM_MAX_FULL_SCREEN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT;
    public static int RECOMM_MAX_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT;
    public static int RECOMM_MAX_SAME_PRIMARY_CATE_SKU_FOR_RV;
    public static int RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT;
    public static int RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT;
    public static int RECOMM_RECENTLY_VIEWED_RECOMM_CACHE_LIFE_TIME;
    public static String RECOMM_SCHEME;

    /**
     * Both maps are keyed by the exact path string passed to getNewOccAPI, and each value is a
     * customer group id. An empty value means any caller who reaches that map qualifies. The
     * user_group map is consulted only for a logged-in, non-guest token. The anonymous map is
     * consulted for every caller, including logged-in users whose user_group check did not match.
     */
    public static HashMap<String, String> OCC_NewDomainList_anonymous = new HashMap<>();
    public static HashMap<String, String> OCC_NewDomainList_user_group = new HashMap<>();
    /**
     * While this stays null, getSolnobexEcomFullUrl returns "" for every path.
     */
    public static SolnobexEcomObject.SolnobexEcom SOLNOBEX_ECOM = null;
    /**
     * HKTVLIB NEW LOGIC MIGRATED
     */
    public static occNewMigrationObject.NewOccMigrationDTO NEW_OCC_DATA = null;
    /**
     * NEW_OCC_DATA, just above, supplies the alternate base URL used by getNewOccFullUrl. While it
     * or its base URL is empty, every path routed to the new domain resolves to "".
     */
    public static WebMigration NEW_OCC_WEBVIEW = null;

    /**
     * The path map gives the web view URL that getNewWebViewUrl returns for a key. The two group
     * maps then decide whether that URL applies to the current user, using the same rule as above:
     * an empty group matches anyone, otherwise the token's customer group set must contain it.
     */
    public static HashMap<String, String> OCC_NewWebViewList_path = new HashMap<>();
    public static HashMap<String, String> OCC_NewWebViewList_anonymous = new HashMap<>();
    public static HashMap<String, String> OCC_NewWebViewList_user_group = new HashMap<>();

    /**
     * getOccAPI joins OCC_SCHEME, OCC_BASE_URL, OCC_SERVICE, OCC_VERSION and OCC_HKTV in that
     * order and inserts no separators, so each value must carry its own slashes. The login, logout
     * and redirect variants below drop some of these segments.
     */
    public static String OCC_BASE_URL = "";
    public static String OCC_SERVICE = "";
    public static String OCC_VERSION = "";
    public static String OCC_HKTV = "";
    public static String OCC_API_VERSION = "";
    /**
     * None of the OCC path fields from here down is read by the methods of this class. Callers
     * pass them as the path argument to one of the builders, so an unassigned field yields just
     * the bare prefix.
     */
    public static String OCC_LIST_CATEGORIES = "";
    public static String OCC_LIST_STORES = "";
    public static String OCC_LIST_STORES_INDEX = "";
    public static String OCC_LIST_PROMOTIONS = "";
    public static String OCC_LIST_STORES_COLLECTION = "";
    public static String OCC_LIST_STREET_PROMOTIONS = "";
    public static String OCC_LIST_STREET_FEATURE_PRODUCTS = "";
    public static String OCC_SEARCH_PRODUCT = "";
    public static String OCC_SEARCH_PRODUCT_V2 = "";
    public static String OCC_LIST_SEARCH_SUGGESTIONS = "";
    public static String OCC_LIST_HOT_KEYWORDS = "";
    public static String OCC_GET_STORE_DETAILS = "";
    public static String OCC_GET_PRODUCT = "";
    public static String GET_PDP_COMBO_PRODUCTS = "";
    public static String GET_PDP_RECOMMENDATIONS = "";
    public static String GET_PDP_SAME_STORE_RECOMMENDATIONS = "";
    public static String OCC_GET_PRODUCT_REVIEWABLE = "";
    public static String OCC_DEVICE_INFO = "";
    public static String OCC_GET_ACCOUNT = "";
    public static String OCC_ADD_ITEM_TO_CART = "";
    public static String OCC_UPDATE_WARRANTY_ITEM_FROM_CART = "";
    public static String OCC_ADD_ITEM_TO_WISHLIST = "";

    public static String OCC_GET_OTT_TOKEN = "";
    public static String OCC_LOGIN = "";
    public static String OCC_LOGOUT = "";
    public static String OCC_REFRESH_TOKEN_REDIRECT = "";
    public static String OCC_GET_CART = "";
    public static String OCC_CART = "";
    public static String OCC_RESET_CART = "";
    public static String OCC_REMOVE_CART_ITEM = "";
    public static String OCC_REMOVE_MULTI_CART_ITEM = "";
    public static String OCC_UPDATE_ITEM_IN_CART = "";
    public static String OCC_MUID = "";
    public static String OCC_MALLDOLLAR = "";
    public static String OCC_REVIEWS = "";
    public static String OCC_REVIEWS_IMAGE = "";
    public static String KOC_POST_UPLOAD_IMAGE = "";
    public static String OCC_GET_GUESS_YOU_MAY_LIKE = "";

    public static String OCC_GET_BREAD =  "";
    public static String OCC_GET_WISH_LIST = "";
    public static String OCC_REMOVE_WISHLIST_ITEM = "";
    public static String OCC_GET_ZONE_BANNER = "";

    public static String OCC_GET_PROMO_PRODUCTS_IN_CART = "";
    public static String OCC_VIP = "";
    public static String OCC_PLUS_MEMBERSHIP = "";
    public static String OCC_REGISTER_GUEST_ACCOUNT = "";


    public static String OCC_LIST_FEATURED_PROMOTIONS = "";
    public static String OCC_LIST_PROMOTION_COLLECTIONS = "";
    public static String OCC_GET_ADDRESSES = "";
    public static String OCC_DELETE_ADDRESS = "";
    public static String OCC_GET_PAYMENT_METHODS = "";
    public static String OCC_DELETE_PAYMENT_METHOD = "";
    public static String OCC_GET_CREDIT_DETAIL = "";
    public static String OCC_GET_ACCOUNT_INFO = "";
    public static String OCC_UPDATE_ACCOUNT_INFO = "";
    public static String OCC_GET_ACCOUNT_EDM = "";
    public static String OCC_UPDATE_EDM = "";
    public static String OCC_UPDATE_ACCOUNT_PASSWORD = "";
    public static String OCC_GET_ORDERS = "";
    public static String OCC_GET_ORDER = "";
    public static String OCC_GET_ORDER_WITH_BATCHES = "";
    public static String OCC_GET_RECEIVAL_INFO_DATA = "";
    public static String OCC_UPDATE_DELIVERY_PERIOD_REMARK = "";
    public static String OCC_ADD_CART_WITH_ORDER_NUMBER = "";
    public static String OCC_UPDATE_REMOVAL_SERVICE_IN_CART = "";
    public static String OCC_GET_PROCESSING_ORDERS = "";

    public static String OCC_ADD_SHARE_LIST = "";
    public static String OCC_GET_SHARE_LIST = "";
    public static String OCC_LIST_PROMOTION_WALL = "";
    public static String OCC_ADD_ITEMS_TO_CART = "";
    public static String OCC_SAVE_SHARED_LIST = "";
    public static String OCC_CHECK_CART_STATUS = "";
    public static String OCC_UNLIMITED_ADDITIONAL_ORDER_INFO = "";
    public static String OCC_CHECK_SAVING_AREA_STATUS = "";
    public static String OCC_ADD_SAVING_AREA_TO_CART = "";
    public static String OCC_SEARCH_BARCODE = "";
    public static String OCC_GET_PURCHASED_LIST = "";
    public static String OCC_GET_RECENTLY_VIEW_LIST = "";
    public static String OCC_REMOVE_ITEM_FROM_PURCHASED_LIST = "";
    public static String OCC_SEARCH_REPORT = "";
    public static String OCC_REFERRAL_COUPON_CODE = "";
    public static String OCC_REFERRAL_DOMESTIC_HELPER_CODE = "";
    public static String OCC_GET_PRODUCT_REVIEWS = "";
    public static String OCC_ECATALOG_DIRECTORY = "";
    //Supermarket
    public static String OCC_GET_SUPERMARKET_LANDING = "";
    public static String OCC_GET_SUPERMARKET_HOUR_SKU = "";
    public static String OCC_GET_SUPERMARKET_MIX_AND_MATCH_PROMOTION = "";
    public static String OCC_GET_SUPERMARKET_SKU_PROMOTION = "";

    //disney
    public static String OCC_GET_DISNEY_LANDING = "";
    public static String OCC_GET_DISNEY_MIX_AND_MATCH_PROMOTION = "";
    public static String OCC_GET_DISNEY_SKU_PROMOTION = "";

    //eese
    public static String OCC_GET_EESE_LANDING = "";
    public static String OCC_GET_EESE_CATEGORIES = "";

    //beautynhealth
    public static String OCC_GET_BEAUTYNHEALTH_LANDING = "";
    public static String OCC_GET_BEAUTYNHEALTH_BREAD = "";

    // Fashion
    public static String OCC_GET_FASHION_LANDING = "";
    public static String OCC_GET_FASHION_LANDING_V2 = "";
    public static String OCC_GET_FASHION_MAIN_CATEGORY = "";
    public static String OCC_GET_FASHION_MAIN_CATEGORY_V2 = "";
    public static String OCC_GET_FASHION_PROMOTION_SLOT = "";
    public static String OCC_GET_FASHION_MAGAZINE = "";
    public static String OCC_GET_FASHION_BRAND_STORY = "";
    public static String OCC_GET_FASHION_MIX_AND_MATCH_PROMOTION = "";
    public static String OCC_GET_FASHION_SKU_PROMOTION = "";

    // Gadgets
    public static String OCC_GET_GADGETS_LANDING = "";
    public static String OCC_GET_GADGETS_SKU_PROMOTION_LIST = "";

    //homenfamily
    public static String OCC_GET_HOMENFAMILY_LANDING = "";
    public static String OCC_GET_HOMENFAMILY_BREAD = "";

    //homewares
    public static String OCC_GET_HOUSEWARES_LANDING = "";
    public static String OCC_GET_HOUSEWARES_SKU_PROMOTION = "";

    //Landing Plus
    public static String OCC_GET_LANDING_PLUS = "";

    //Flash sale
    public static String OCC_GET_FLASHSALE_PROMOTION = "";
    public static String OCC_GET_FLASHSALE_ADD_TO_CART_WITH_VOUCHER = "";
    /**
     * Starts at 0, like the other count and interval ints here that have no meaningful default.
     */
    public static int FLASH_SALE_MAX_CAMPAIGN_COUNT = 0;

    /*
     *  Personal Price API
     */

    public static String OCC_GET_PERSONAL_PRICE_PRODUCTS = "";
    public static String OCC_GET_ADD_TO_CART_BUBBLE = "";
    public static String OCC_GET_ADD_TO_CART_BUBBLE_ADS = "";
    public static String OCC_GET_PRODUCT_VARIANT_POPUP = "";
    //=== My List ===
    public static boolean MY_LIST_REVAMP_ENABLE_V2 = false;
    public static String MY_LIST_REVAMP_PAT_GROUP = "";
    public static String MALL_DOLLAR_REVAMP_PAT_GROUP = "";
    public static String MALL_DOLLAR_REVAMP_QA_ZH = "";
    public static String MALL_DOLLAR_REVAMP_QA_EN = "";
    /**
     * Null until assigned; readers must expect null before config is applied.
     */
    public static PopUpBubble POP_UP_BUBBLE_CONFIG = null;
    /**
     * Add to Cart Personalized Promotion
     */
    public static int ADD_TO_CART_BUBBLE_CONSECUTIVE_TIMES = 0;
    public static int ADD_TO_CART_BUBBLE_POPUP_INTERVAL = 0;
    @Deprecated
    public static int ADD_TO_CART_BUBBLE_SKU_SUGGESTION_SOV = 0;
    public static String ADD_TO_CART_BUBBLE_CUSTOMER_GROUP = "";

    public static String OCC_GET_HOUSEWARES_MIX_AND_MATCH_PROMOTION = "";

    //beautynhealth
    public static String OCC_GET_BEAUTYNHEALTH2018_LANDING = "";
    public static String OCC_GET_BEAUTYNHEALTH2018_SKU_PROMOTION = "";
    public static String OCC_GET_BEAUTYNHEALTH2018_MIX_AND_MATCH_PROMOTION = "";

    public static String OCC_GET_BEAUTY_LANDING = "";
    public static String OCC_GET_BEAUTY_SKU_PROMOTION = "";
    public static String OCC_GET_BEAUTY_MIX_AND_MATCH_PROMOTION = "";

    // PersonalCareNhealth
    public static String OCC_GET_PERSONALCARENHEALTH_LANDING = "";
    public static String OCC_GET_PERSONALCARENHEALTH_SKU_PROMOTION = "";
    public static String OCC_GET_PERSONALCARENHEALTH_MIX_AND_MATCH_PROMOTION = "";

    // Macau
    public static String OCC_GET_MACAU_LANDING = "";
    public static String OCC_GET_MACAU_SKU_PROMOTION = "";
    public static String OCC_GET_MACAU_MIX_AND_MATCH_PROMOTION = "";

    // petcare
    public static String OCC_GET_PETCARE_SKU_PROMOTION = "";
    public static String OCC_GET_PETCARE_LANDING = "";
    public static String OCC_GET_PETCARE_MIX_AND_MATCH_PROMOTION = "";
    //home&family 2018
    public static String OCC_GET_HOMENFAMILY2018_SKU_PROMOTION = "";
    public static String OCC_GET_HOMENFAMILY2018_LANDING = "";
    public static String OCC_GET_HOMENFAMILY2018_MIX_AND_MATCH_PROMOTION = "";
    // Toys & Books
    public static String OCC_GET_TOYSNBOOKS_SKU_PROMOTION = "";
    public static String OCC_GET_TOYSNBOOKS_LANDING = "";
    public static String OCC_GET_TOYSNBOOKS_MIX_AND_MATCH_PROMOTION = "";

    // mother&baby
    public static String OCC_GET_MOTHERNBABY_SKU_PROMOTION = "";
    public static String OCC_GET_FINANCE_SKU_PROMOTION = "";
    public static String OCC_GET_MOTHERNBABY_LANDING = "";
    public static String OCC_GET_FINANCE_LANDING = "";
    public static String OCC_GET_MOTHERNBABY_MIX_AND_MATCH_PROMOTION = "";
    public static String OCC_GET_FINANCE_MIX_AND_MATCH_PROMOTION = "";

    // sports n travel
    public static String OCC_GET_SPORTSNTRAVEL_SKU_PROMOTION = "";
    public static String OCC_GET_SPORTSNTRAVEL_LANDING = "";
    public static String OCC_GET_SPORTSNTRAVEL_MIX_AND_MATCH_PROMOTION = "";

    public static String OCC_GET_COUNT_DOWN_TIMER = "";
    //Integration with Deals
    public static String OCC_GET_DEALS_LANDING = "";
    //Integration with Landmarks
    public static String OCC_GET_LANDMARKS_LANDING = "";
    public static String OCC_GET_LANDMARKS_ADVANCE_PROMOTIONS = "";
    public static String OCC_GET_LANDMARKS_BRANDS = "";
    public static String OCC_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS = "";

    public static String OCC_GET_LANDING_STORE_CONTENTS = "";
    public static String OCC_GET_LANDING_PREMIUM_STORE_CONTENTS = "";
    /**
     * Favorite List V2 API
     */
    public static String OCC_GET_CUSTOM_LISTS = "";
    public static String OCC_CREATE_CUSTOM_LIST = "";
    public static String OCC_DELETE_CUSTOM_LIST = "";
    public static String OCC_RENAME_CUSTOM_LIST = "";
    public static String OCC_GET_CUSTOM_LIST_PRODUCTS = "";
    public static String OCC_ADD_ITEMS_TO_MY_LIST = "";
    public static String OCC_REMOVE_ITEMS_FROM_MY_LIST = "";
    public static String OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST = "";
    public static String OCC_GET_AVALIABLE_LISTS = "";
    public static String OCC_REMOVE_ITEMS_FROM_WISH_LIST = "";
    public static String OCC_REMOVE_ITEMs_FROM_PURCHASED_LIST = "";
    public static String OCC_MOVE_TO_SAVE_AREA = "";
    public static String OCC_GET_SEARCH_RECOMMENDED_STORES = "";
    //Hot Keyword
    public static String OCC_GET_LIST_HOT_SEARCH_KEYWORDS = "";
    public static String OCC_GET_STICKY_BUTTON_STATUS = "";

    //Chat
    public static String OCC_GET_CHAT_INFO = "";

    public static String OCC_GET_CATEGORY_DIRECTORY = "";
    public static String OCC_GET_EDITOR_PICKED_PRODUCT_REVIEWS = "";
    public static String OCC_GET_TOP_PRODUCT_REVIEWS = "";
    public static String OCC_GET_WORST_PRODUCT_REVIEWS = "";
    public static String OCC_GET_USER_PRODUCT_REVIEWS = "";
    /**
     * Bundle promotion API
     */
    public static String OCC_GET_BUNDLE_PROMO_PRODUCTS_IN_CART = "";
    public static String OCC_GET_PRODUCT_LIST = "";
    public static String OCC_GET_SALE_LANDING = "";
    public static String OCC_ADD_TO_NOTIFY_ME = "";
    public static String OCC_GET_ACCOUNT_ECOUPON = "";
    public static String OCC_GET_DOWNLOAD_ECOUPON = "";
    public static String OCC_REGISTER_CUSTOMER_ACCOUNT = "";
    public static String OCC_LANDING_CAMPAIGN_BANNER = "";
    public static String OCC_GET_HOMENFAMILY2016_LANDING = "";
    public static String OCC_GET_HOMENFAMILY2016_BREAD = "";
    public static String OCC_GET_HOMENFAMILY_PROMOTION_WALL = "";
    public static String OCC_GET_CATEGORY_BRANDS = "";
    public static String OCC_GET_CS_HOTLINE = "";
    public static String OCC_GET_HOME_OVERLAY_SHORTCUT = "";
    public static String OCC_GET_HOME_OVERLAY_FEATURED_PROMO = "";
    public static String CNY_GAME_GET_USER_INVITED = "";
    public static String OCC_CHECK_USER_NUMBERS = "";
    public static String OCC_SAVE_USER_CONTACT = "";
    public static String CNY_GAME_SEND_INVITATION = "";
    /**
     * This is the only OCC path field with a non-empty default, so it holds a usable value even
     * before any config is assigned.
     */
    public static String OCC_GET_PERFECT_PARTNER_PRODUCTS_IN_CART = "get_perfect_partner_products_in_cart";
    public static String OCC_REGISTER_GUEST_SNS_ACCOUNT = "";
    public static String OCC_GET_SYSTEM_VARIABLES = "";
    public static String OCC_GET_SYSTEM_LOCALIZATION = "";
    public static String OCC_GET_REPORT_SKU_MENU = "";
    public static String OCC_GET_ALL_SKU_LIST = "";
    public static String OCC_REPORT_SKU_UPLOAD_IMAGE = "";
    public static String OCC_GET_VALID_SKU_LIST = "";
    public static String OCC_GET_REPLACEMENT_RECORD_LIST = "";
    public static String OCC_GET_REPLACEMENT_RECORD_WITH_NUMBER = "";
    public static String OCC_GET_REFUND_RECORD_LIST = "";
    public static String OCC_GET_REFUND_RECORD_WITH_NUMBER = "";
    public static String OCC_GET_RETURN_RECORD_LIST = "";
    public static String OCC_GET_RETURN_RECORD_WITH_NUMBER = "";
    public static String OCC_GET_RECORD_WITH_REQUEST_PK = "";
    public static String OCC_CANCEL_RECORD_WITH_REQUEST_PK = "";

    public static String OCC_GET_REPORT_SKUS = "";
    public static String OCC_GET_REPORT_SKU_LIST = "";
    public static String OCC_REPORT_SKU_ACTION_LIST = "";
    public static String OCC_GET_DOWNLOAD_ORDER_INVOICE = "";
    public static String OCC_GET_REPORT_SKU_ALL_LIST_WITH_BATCH = "";
    public static String OCC_REPORT_SKU_HANDLE_DETAIL = "";
    public static String OCC_POST_REPORT_SKU_HANDLE_DETAIL = "";
    public static String OCC_GET_REPORT_SKU_REVAMP_HISTORY = "";
    public static String OCC_GET_DOWNLOAD_INVOICE_STATUS = "";
    public static String OCC_GET_FLOATING_BUTTON = "";
    public static String OCC_GET_REFUND_SKUS = "";
    public static String OCC_POST_REFUND_DETAILS = "";
    public static String OCC_POST_EXCHANGE_DETAILS = "";
    public static String OCC_GET_REPORT_EXCHANGE_SKUS = "";
    public static String OCC_REPORT_SKU_POST_REPORT_SKU_LIST = "";
    public static String OCC_REPORT_SKU_POST_SUPPLEMENT = "";
    public static String OCC_GET_CUSTOMER_POS_STATUS = "";
    public static String OCC_POST_LANDING_STORE_VOUCHER = "";
    public static String OCC_GET_VOUCHER_LIST = "";
    public static String OCC_GET_SELECTED_VOUCHER_LIST = "";
    public static String OCC_GET_CATEGORY_ADVERTISEMENT = "";
    public static String OCC_GET_LINKED_ACCOUNT_LIST = "";
    public static String OCC_GET_LINKED_ACCOUNT_ORDERS = "";
    public static String OCC_POST_UPLOAD_LINKAGE_IMAGE = "";
    public static String OCC_FOLLOW_PAGE = "";
    public static String OCC_UNFOLLOW_PAGE = "";
    public static String OCC_GET_FULL_FOLLOWED_LIST = "";
    public static String OCC_REMOVE_PENDING_FOLLOW_STORE = "";

    // ============ KOL MEDIA ===========//
    public static String OCC_FOLLOW_KOL_MEDIA = "";
    public static String OCC_UNFOLLOW_KOL_MEDIA = "";
    public static String OCC_GET_FULL_FOLLOWED_KOL_MEDIA_LIST = "";
    public static String OCC_REMOVE_PENDING_FOLLOW_KOL_MEDIA = "";
    public static String OCC_GET_MGM_PROMOTION_CAMPAIGN = "";
    public static String OCC_GET_EXPRESS_ON_MALL_ADDRESS = "";
    public static String OCC_GET_VOUCHER_CAMPAIGN_2023 = "";
    public static String OCC_GET_RECENTLY_VIEWED_PRODUCT_CODES = "";

    /**
     * Payment Method
     */

    public static String OCC_PAYMENT_LIST_PROMOTION ="";
    /**
     * Live Street
     */

    public static String LIVE_STREET_CUSTOMER_GROUP = "";

    /**
     * Live show
     */
    public static String LIVE_SHOW_BASE_URL = "";
    public static String LIVE_SHOW_STREAMING_SERVER_BASE_URL = "";
    public static String LIVE_SHOW_STREAMING_SERVER_LIVE_PATH = "";
    public static String LIVE_SHOW_API_PATH = "";
    public static String LIVE_SHOW_VIEW_COUNT = "";
    public static String LIVE_SHOW_GET_LIVE_SHOW_LIST = "";
    public static String LIVE_SHOW_GET_VOD_LIST = "";
    /**
     * Unlike the other live show interval longs, which start at 0, this one and the hero show
     * auto-scroll values below start at non-zero defaults that apply until config overwrites them.
     */
    public static long LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL = 60000;
    public static String LIVE_SHOW_VIEW_DEEPLINK_STREAMING_URL_HEADING = "";
    public static String LIVE_SHOW_VIEW_DEEPLINK_STREAMING_URL_TAILING = "";
    public static long LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL = 0;

    public static long LIVE_SHOW_EXPLORE_PAGE_TIPS_AUTO_DISMISS_COUNT_DOWN = 0;
    public static long LIVE_SHOW_COMMENT_TIPS_AUTO_DISMISS_COUNT_DOWN  = 0;
    public static String LIVE_SHOW_EXPLORE_PAGE_TOP_BANNER_PROMO_PAGE_URL = "";
    public static String LIVE_SHOW_CHATROOM_BASE_URL = "";
    public static boolean LIVE_SHOW_CHATROOM_FULLSCREEN = false;
    public static boolean LIVE_SHOW_SHOW_WEB_SHARE_BUTTON = false;
    public static boolean LIVE_SHOW_SHOW_WEB_HIDE_BUTTON = false;
    public static boolean LIVE_SHOW_SHOW_WEB_CHAT_BOX = false;
    public static boolean LIVE_SHOW_ENABLE_SCHEDULE_PAGE = false;
    public static String LIVE_SHOW_GET_SCHEDULE_PAGE = "";
    /**
     * The hero SKU image size defaults to 300 by 300. The lowercase l makes these long literals.
     */
    public static long LIVE_SHOW_HERO_SKU_IMAGE_WIDTH = 300l;
    public static long LIVE_SHOW_HERO_SKU_IMAGE_HEIGHT = 300l;
    public static boolean LIVE_SHOW_SHOW_DISALED_CHECK_GEO = false;
    public static boolean LIVE_SHOW_SHOW_DISALED_CHECK_IP = false;
    public static boolean LIVE_SHOW_SHOW_DISALED_CHECK_TIME_ZONE = false;
    public static String LIVE_SHOW_GET_KOL_PREANNOUNCEMENT_LIVE_SHOW_LIST = "";
    public static String LIVE_SHOW_GET_LIVE_DETAILS_VIA_DEEPLINK = "";
    public static String LIVE_SHOW_GET_LIVE_STREET_EPG_LIST = "";

    public static String LIVE_SHOW_POST_NOTIFY_ME_STATUS = "";

    // Hero Show
    public static String LIVE_SHOW_GET_HERO_SHOW = "";
    public static long LIVE_SHOW_HERO_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL = 0;
    public static String LIVE_SHOW_HERO_SHOW_CUSTOMER_GROUP = "";
    public static long LIVE_SHOW_HERO_SHOW_REFRESH_EPG_INTERVAL = 0;
    public static long LIVE_SHOW_HERO_SHOW_MIN_SKU_NUMBER_FOR_AUTO_SCROLL = 3;
    public static long LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_DELAY = 1200;
    public static long LIVE_SHOW_HERO_SHOW_AUTO_SCROLL_SPEED = 15000;
    public static long LIVE_SHOW_HERO_SHOW_PIN_MESSAGE_SCROLL_SPEED = 0;

    public static String LIVE_SHOW_CARD_SLIDER_STREAMING_SERVER_LIVE_PATH = "";
    public static String LIVE_SHOW_CARD_SLIDER_API_PATH = "";
    public static String LIVE_SHOW_GET_CARD_SLIDER_LIST = "";
    public static String LIVE_SHOW_GET_SINGLE_LIVE_HUB = "";
    public static String LIVE_SHOW_CARD_SLIDER_VIEW_COUNT = "";
    /**
     * Caps the card slider count at 100 until config overwrites it.
     */
    public static long LIVE_SHOW_CARD_SLIDER_MAX_NUMBER = 100;


    public static String WEB_BREAD_LOGO = "";
    public static String OCC_GET_BRAND_LOGO = "";
    public static String OCC_GET_ORDER_HISTORY_HEADER = "";
    // === Street Information === /
    public static boolean STREET_1_FOUND = false;
    public static String STREET_1_ID = "main";
    /**
     * These EN and CH names are what getStreetNameById returns for the matching id in English or
     * Traditional Chinese. They stay "" until assigned, so a match before config yields "" rather
     * than null.
     */
    public static String STREET_1_EN = "";
    public static String STREET_1_CH = "";

    public static boolean STREET_2_FOUND = false;
    public static String STREET_2_ID = "avenue";
    public static String STREET_2_EN = "";
    public static String STREET_2_CH = "";

    /**
     * The FOUND flags start false and are not read by the methods of this class.
     */
    public static boolean STREET_1_CAT_FOUND = false;
    public static String STREET_1_CAT_ID_FOOD = "";
    public static String STREET_1_CAT_ID_BEAUTY = "";
    public static String STREET_1_CAT_ID_BABY = "";
    public static String STREET_1_CAT_ID_FASHION = "";
    public static String STREET_1_CAT_ID_LIFESTYLE = "";
    public static String STREET_1_CAT_ID_SPORTS = "";
    public static String STREET_1_CAT_ID_ELECTRONICS = "";
    public static String STREET_1_CAT_ID_HOUSEHOLD = "";
    public static String STREET_1_CAT_ID_001 = "";
    public static String STREET_1_CAT_ID_002 = "";
    public static String STREET_1_CAT_ID_003 = "";
    public static String STREET_1_CAT_ID_004 = "";
    public static String STREET_1_CAT_ID_005 = "";
    public static String STREET_1_CAT_ID_006 = "";
    public static String STREET_1_CAT_ID_007 = "";
    public static String STREET_1_CAT_ID_008 = "";
    public static String STREET_1_CAT_ID_009 = "";
    public static String STREET_1_CAT_ID_010 = "";
    public static String STREET_1_CAT_ID_011 = "";
    public static String STREET_1_CAT_ID_012 = "";
    public static String STREET_1_CAT_ID_013 = "";
    public static String STREET_1_CAT_ID_014 = "";
    public static String STREET_1_CAT_ID_015 = "";
    public static String STREET_1_CAT_ID_016 = "";
    public static String STREET_1_CAT_ID_017 = "";

    public static boolean STREET_2_CAT_FOUND = false;
    public static String STREET_2_CAT_ID_FOOD = "";
    public static String STREET_2_CAT_ID_BEAUTY = "";
    public static String STREET_2_CAT_ID_BABY = "";
    public static String STREET_2_CAT_ID_FASHION = "";
    public static String STREET_2_CAT_ID_LIFESTYLE = "";
    public static String STREET_2_CAT_ID_SPORTS = "";
    public static String STREET_2_CAT_ID_ELECTRONICS = "";
    public static String STREET_2_CAT_ID_HOUSEHOLD = "";
    // === Category === //
    public static String CATEGORY_TREE = "";
    public static String CATEGORY_SUPERMARKET = "";

    /**
     * getOttAPI joins OTT_SCHEME, OTT_BASE_URL and OTT_PREFIX. An empty OTT_BASE_URL makes it
     * throw rather than return a partial URL.
     */
    public static String OTT_SCHEME = "";
    public static String OTT_BASE_URL = "";
    public static String OTT_PREFIX = "";
    public static String OTT_ACCOUNT_WATCHING = "";
    public static String OTT_ACCOUNT_LASTWATCHING = "";
    public static String OTT_HISTORY_FIND = "";
    public static String OTT_HISTORY_UPDATE = "";
    public static String OTT_LIST_EPG = "";
    public static String OTT_LIST_FEATURE = "";
    public static String OTT_LIST_LIVE = "";
    public static String OTT_LIST_PRODUCT = "";
    public static String OTT_LIST_PROGRAM = "";
    public static String OTT_PLAYLIST_REQUEST = "";
    public static String OTT_UTIL_TIME = "";
    public static String OTT_VIDEO_DETAILS = "";
    public static String OTT_VIDEO_PRODUCT_LINK = "";
    public static String OTT_VIDEO_SHARE = "";




    /**
     * getHssAPI joins these two fields and the path. Every HSS path below is meant as such a
     * suffix.
     */
    public static String HSS_SCHEME = "";
    public static String HSS_BASE_URL = "";

    public static String HSS_MESSAGE_CENTER_GET_COUNT = "";
    public static String HSS_MESSAGE_CENTER_GET_MESSAGES = "";
    public static String HSS_MESSAGE_CENTER_GET_MESSAGES_V2 = "";
    public static String HSS_MESSAGE_CENTER_POST_MESSAGE_READ = "";
    public static String HSS_MESSAGE_CENTER_POST_MESSAGE_REMOVE = "";
    public static String HSS_DATA_COLLECT_GET_TIMESLOTS = "";
    public static String HSS_DATA_COLLECT_POST_GPS = "";
    public static String HSS_DATA_COLLECT_POST_BLUETOOTH = "";
    public static String HSS_DATA_COLLECT_POST_INSTALLED_APP = "";

    public static String HSS_NOTIFICATION_CENTER_GET_MESSAGE = "";
    public static String HSS_NOTIFICAITON_CENTER_READ_MESSAGE = "";

    public static String HSS_LIVE_DATA_GET_LIVE_DATA = "";

    public static String HSS_MESSAGE_CENTER_GET_MESSAGE_CATEGORY = "";
    public static String HSS_MESSAGE_CENTER_POST_READ_MULTI_MESSAGE = "";
    public static String HSS_MESSAGE_CENTER_GET_MESSAGE_TYPE = "";
    /**
     * GET_MESSAGE_TYPE, GET_UNREAD_COUNT and GET_LATEST_MESSAGE must all be non-empty for
     * hasMessageCentreRevampApis to return true.
     */
    public static String HSS_MESSAGE_CENTER_GET_UNREAD_COUNT = "";
    public static String HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE = "";
    public static String HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE_V2 = "";
    public static String HSS_MESSAGE_CENTER_GET_ORDER_DELIVERY_MESSAGE = "";
    public static String HSS_MESSAGE_CENTER_POST_MESSAGES_READ_BY_TYPE = "";
    /**
     * An empty MESSAGE_CENTER_CUSTOMER_GROUP lets every caller pass hasMessageCenterCustomerGroup.
     * Any other value requires the token's customer group set to contain it.
     */
    public static String MESSAGE_CENTER_CUSTOMER_GROUP = "";
    public static String MESSAGE_CENTER_CUSTOMER_GROUP_FOR_3IN1 = "";

    /**
     * getCommunityAPI joins COMMUNITY_SCHEME, COMMUNITY_BASE_URL and the path with nothing in
     * between.
     */
    public static String COMMUNITY_SCHEME = "";
    public static String COMMUNITY_BASE_URL = "";

    public static String COMMUNITY_CURRENT_USER_REVIEW_TOKEN = "";
    public static String COMMUNITY_REVIEWABLE_PRODUCT = "";
    public static String COMMUNITY_RATING_CONTENTS = "";
    public static String COMMUNITY_POST_REVIEWS = "";
    public static String COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT = "";
    public static String COMMUNITY_GET_PRODUCT_QA_QUESTION_WITH_PRODUCT = "";
    public static String COMMUNITY_GET_COMMUNITY_GET_PRODUCT_QNA_ANSWER = "";
    /**
     * Together with COMMUNITY_GET_HKTV_REVIEW_WALL below, this must be non-empty for
     * isAllowedAccessStreetReviewWall to return true.
     */
    public static String COMMUNITY_GET_EDITOR_PICK ="";
    /**
     * The user sort and user product endpoints, each in a plain and a "MY" form, must all four be
     * non-empty for isAllowedAccessUserReviewWall to return true.
     */
    public static String COMMUNITY_GET_USER_SORT = "";
    public static String COMMUNITY_GET_MY_USER_SORT = "";
    public static String COMMUNITY_GET_USER_PRODUCT_REVIEW = "";
    public static String COMMUNITY_GET_MY_USER_PRODUCT_REVIEW = "";
    public static String COMMUNITY_GET_HKTV_EDITOR_PICK_DATE = "";
    public static String COMMUNITY_GET_HKTV_REVIEW_WALL_DATE = "";
    public static String COMMUNITY_GET_HKTV_REVIEW_WALL = "";
    public static String COMMUNITY_GET_REVIEWS_GUIDELINES = "";

    public static String COMMUNITY_USER_REACTIONS = "";
    public static boolean COMMUNITY_DISPLAY_LIKE_BUTTON = false;
    public static boolean COMMUNITY_PRODUCT_QA_DISPLAY_LIKE_BUTTON = false;

    /**
     * getImageAPI joins IMAGE_SCHEME, IMAGE_BASE_URL and the path.
     */
    public static String IMAGE_SCHEME = "";
    public static String IMAGE_BASE_URL = "";
    public static String IMAGE_UPLOAD = "";
    public static String IMAGE_UPLOAD_PRODUCT_QNA = "";
    public static String COMMUNITY_GET_PRODUCT_REVIEW_CATE_FILTER = "";
    public static String COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT = "";
    public static String COMMUNITY_GET_REVIEW_PRIVATE_MESSAGE = "";
    public static String COMMUNITY_CUSTOMER_REPLY = "";
    public static String COMMUNITY_GET_SINGLE_REVIEW = "";
    public static String COMMUNITY_GET_PRODUCT_QUESTION_ANSWER = "";
    public static String COMMUNITY_POST_PRODUCT_QUESTION = "";
    public static String COMMUNITY_POST_PRODUCT_ANSWER = "";
    public static int COMMUNITY_DISPLAY_REPLY_LIMIT = 0;
    public static int COMMUNITY_DISPLAY_MORE_REPLIES_COUNT = 0;
    public static int COMMUNITY_DISPLAY_MORE_REPLIES_COUNT_PDP = 0;
    public static int COMMUNITY_REVIEW_REPLY_MAX_LENGTH = 0;
    public static String COMMUNITY_REPORT_INAPPROPRIATE_REVIEW = "";
    public static String COMMUNITY_REPORT_INAPPROPRIATE_QNA_QUESTION = "";
    public static String COMMUNITY_REPORT_INAPPROPRIATE_QNA_ANS = "";
    public static String COMMUNITY_GET_REPORT_REASONS = "";
    public static int COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE =0;
    public static int COMMUNITY_GET_PRODUCT_QA_QUESTION_PAGE_SIZE = 0;
    public static int COMMUNITY_GET_PRODUCT_QA_ANSWER_PAGE_SIZE = 0;
    public static int COMMUNITY_GET_PRODUCT_QA_OTHER_QNA_COUNT = 0;
    public static int COMMUNITY_GET_PRODUCT_QA_PDP_COUNT = 0;

    public static boolean COMMUNITY_ENABLE_PRODUCT_QA = false;

    public static String BOOKING_GET_PRODUCT_AVAILABILITY = "";
    public static String BOOKING_GET_USER_RESERVABLE = "";
    public static String BOOKING_GET_USER_RESERVED = "";
    public static String BOOKING_POST_RESERVE = "";

    public static boolean AD_ACTIVE = false;
    public static String AD_VAST = "";
    public static String AD_SPLASH = "";
    public static String AD_SPLASH_V2 = "";
    public static String AD_CUSTOMER_GROUP = "";
    public static int APP_ADNORMAL_VAST_PLAYBACK_OFFSET = 0;
    public static int APP_ADNORMAL_CONTENT_LAG_LIMIT = 0;

    /**
     * getHKTVAuthAPI joins these three fields and then the path, again with no separators added.
     */
    public static String HKTV_AUTH_SCHEME = "";
    public static String HKTV_AUTH_BASE_URL = "";
    public static String HKTV_AUTH_PREFIX = "";
    public static String HKTV_AUTH_GEN_AUTH_CODE = "";

    public static boolean APP_ALLOW = false;
    public static String APP_UPDATE_LINK = "";
    public static String APP_CURRENT_VERSION = "";
    public static int APP_CURRENT_VERSION_CODE = 0;
    public static boolean APP_FORCE_UPDATE = false;
    public static String APP_EXCEPTION_TRACK_URL = "";
    public static long APP_WATCH_LIMIT = 0;
    public static long APP_WATCH_LIMIT_TIMEOUT = 2;
    public static long APP_RETRY_TIME = 1;
    public static String APP_ALIGN = "";
    public static String HKTV_ALIGN = "";
    public static String APP_UPDATE_MSG = "";
    /**
     * getSolnobexPersonalizationAPI returns "" unless the scheme, the base URL and the path are
     * all non-empty, so either of these two fields left blank disables that URL entirely.
     */
    public static String SOLNOBEX_PERSONALIZATION_SCHEME = "";
    public static String SOLNOBEX_PERSONALIZATION_BASEURL = "";
    public static String SOLNOBEX_PERSONALIZATION_PRODUCTS = "";
    /**
     * PI_BASE_URL plus a path forms the template that getPiAPI fills. Its "%s" markers are what
     * receive the MID.
     */
    public static String PI_BASE_URL = "";
    public static String PI_PDP_PRODUCT = "";
    public static String PI_PDP_PRODUCT_STORE = "";
    public static String PI_PDP_YMAL = "";
    public static String PI_LANDING_BANNER = "";
    public static String PI_LANDING_PRODUCT = "";
    //datastreaming
    public static String DATA_STREAMING_POST_DATA = "";
    //thankful
    public static String THANKFUL_GAME_2020_GET_STORE_BRANCHES = "";
    public static String EXPRESS_EXPRESS_ON_MALL_DEEP_LINK = "";
    public static String EXPRESS_GET_STORE_LOCATIONS = "";
    public static int EXPRESS_EXPRESS_ON_MALL_APIS_TIMEOUT = 0;
    public static String EXPRESS_SEARCH_PANEL_WIDGET_API = "";
    public static String EXPRESS_ORDER_STATUS_API = "";
    public static String EXPRESS_ZEEK_PARTNER_LOCATION_API = "";
    public static String EXPRESS_FOOD_ZEEK_PARTNER_LOCATION_API = "";
    public static String FOOD_DELIVERY_ORDER_STATUS_API = "";
    //takeaway
    public static String TAKEAWAY_CONFIG_URL = "";
    public static String LITTLEMALL_ORDER_STATUS_API = "";
    public static String LITTLEMALL_ZEEK_PARTNER_LOCATION_API = "";
    public static String LITTLEMALL_FOOD_ZEEK_PARTNER_LOCATION_API = "";
    public static String LITTLEMALL_EXPRESS_ON_MALL_DEEP_LINK = "";
    public static String LITTLEMALL_GET_STORE_LOCATIONS = "";
    /**
     * The shops page is the prefix shared by the three LittleMall builders. The STORE_URL,
     * SEARCH_PATH_V2 and PDP_PATH_V2 templates carry placeholders written as double-brace names:
     * storeCode, keyword, indexName and productCode. The builders replace these placeholders
     * textually.
     */
    public static String LITTLEMALL_SHOP_SEARCH_BASEURL = "";
    public static String LITTLEMALL_SHOPS_PAGE = "";
    public static String LITTLEMALL_SHOP_SEARCH_PATH_V2 = "";
    public static String LITTLEMALL_SHOP_PDP_PATH_V2 = "";
    public static String LITTLEMALL_STORE_URL = "";
    public static int LITTLEMALL_EXPRESS_ON_MALL_APIS_TIMEOUT = 0;

    //payment_url
    public static String PAYMENT_URL_SCHEME = "";
    public static String PAYMENT_URL_DOMAIN="";
    public static String PAYMENT_REDIRECT_V2_PREFIX="";

    //wallet
    public static String WALLET_WALLET_AUTHENTICATE = "";
    public static String WALLET_CHECK_ACCOUNT_QUALIFICATION = "";
    public static String WALLET_ENABLE_WALLET = "";
    public static String WALLET_REGISTER_HKTVPAY_PASSWORD = "";
    public static String WALLET_CHANGE_TRANS_PASSCODE = "";
    public static String WALLET_FORGET_PASSCODE = "";
    public static String WALLET_GET_TRANS_PASSCODE_DENY_LIST = "";
    public static String WALLET_BIO_AUTH_SETTINGS_CHANGED = "";
    public static String WALLET_GET_AUTHORIZED_DEVICE_LIST = "";
    public static String WALLET_POST_DISABLE_AUTHORIZED_DEVICE = "";
    public static String WALLET_CREATE_TRANSACTION = "";
    public static String WALLET_GET_TRANSACTION_DATA = "";
    public static String WALLET_TAGGING_ENDPOINT = "";

    public static String PAT_PAGE_LANDING_V2_FINANCE = "";
    public static String PAT_PAGE_LANDING_V2_GADGETS_AND_ELECTRONICS = "";
    public static String PAT_PAGE_LANDING_V2_DEALS = "";
    public static String PAT_MY_PAGE = "";
    //Two Unit
    public static String TWO_UNIT_PERSONAL_PRICE_ICON = "";

    // MARK: -- KWS --
    public static String KWS_BASE_URL = "";
    /**
     * getKWSEndpoint joins KWS_BASE_URL and KWS_ENDPOINT_PATH only when both are non-empty. An
     * empty KWS_CUSTOMER_GROUP lets every caller pass hasKWSCustomerGroup.
     */
    public static String KWS_ENDPOINT_PATH = "";
    public static String KWS_CUSTOMER_GROUP = "";
    /**
     * Page size of 24 until config overwrites it.
     */
    public static int KWS_HIT_PER_PAGE = 24;
    public static String KWS_SEARCH_REVAMP_PAT = "";

    /**
     * OCC_GET_MAX_COUNT starts at 0, while the recommendation and PDP counts after it start at the
     * shown non-zero defaults.
     */
    public static int OCC_GET_MAX_COUNT = 0;
    public static int RECOMM_SAME_BRAND_STORE_CATE_SKU_FOR_RV = 2;
    public static int RECOMM_SAME_CATE_SKU_FOR_RV = 4;
    public static int RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT = 50;
    public static int RECOMM_KEYWORD_SEARCH_3PL_MAX_DISPLAY_COUNT = 8;
    public static int RECOMM_MAX_PRODUCT_BRIEFS_SKU_QUERY_COUNT = 50;
    public static int PDP_RECOMMENDATION_TOTAL_COUNT = 30;
    public static int PDP_RECOMMENDATION_GROUP_COUNT = 10;
    public static int PDP_SAME_STORE_TOTAL_COUNT = 30;
    public static int PDP_SAME_STORE_GROUP_COUNT = 10;
    public static int MY_LIST_MAX_MABS_SKU_COUNT = 2;

    /**
     * Result is a straight concatenation. For example, with scheme "s:", base "b/", service "v/",
     * version "2/", OCC_HKTV "h/" and path "cart", it gives "s:b/v/2/h/cart". A null path appends
     * the text "null".
     */
    public static String getOccAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + OCC_SERVICE + OCC_VERSION + OCC_HKTV + path;
    }

    /**
     * Uses type 0, so a path that matches neither domain map falls back to getOccAPI.
     */
    public static String getNewOccAPI(String path) {
        return getNewOccAPI(path, 0);
    }

    /**
     * The user_group map is tried first, then the anonymous map, then the fallback chosen by type.
     * A match returns whatever getNewOccFullUrl gives, which is "" while NEW_OCC_DATA or its base
     * URL is unset. For example, with path "p" mapped to group "G" for user groups, a non-guest
     * user whose group set holds "G" gets the new-domain URL. If the set lacks "G" and "p" is not
     * in the anonymous map, type 0 gives getOccAPI("p"), type 1 gives getOccLogoutAPI("p"), and
     * any other type gives "".
     */
    public static String getNewOccAPI(String path,int type) {

        // The user_group map is used only if it is non-empty, the library reports a login, and the
        // token package exists and is not a guest account. Guests and logged-out callers skip
        // straight to the anonymous map.
        if (OCC_NewDomainList_user_group != null && !OCC_NewDomainList_user_group.isEmpty() &&
                HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage() != null &&
                !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            // Check the user_group map first:
            if (OCC_NewDomainList_user_group.containsKey(path)) {
                String group = OCC_NewDomainList_user_group.get(path);
                // An empty group value means the path moves to the new domain for every user who
                // passed the gate above.
                if (group.isEmpty()) {
                    return getNewOccFullUrl(path);
                } else {
                    // Otherwise the token's customer group set must contain the group id. A null
                    // set or a non-member falls through to the anonymous map rather than
                    // returning.
                    TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
                    if (tp != null) {
                        if (tp.getCustomerGroupLimitsHashSet() != null &&
                                tp.getCustomerGroupLimitsHashSet().contains(group)) {
                            return getNewOccFullUrl(path);
                        }
                    }
                }
            }
        }
        // This runs for every caller, logged in or not. A logged-in user whose user_group entry
        // did not match can still be routed here by an anonymous entry.
        if (OCC_NewDomainList_anonymous != null && !OCC_NewDomainList_anonymous.isEmpty()) {
            // Then the anonymous map:
            if (OCC_NewDomainList_anonymous.containsKey(path)) {
                String group = OCC_NewDomainList_anonymous.get(path);
                // The empty-group rule is the same as in the user_group map. A non-empty group is
                // still checked against the token's customer group set, so an anonymous entry can
                // also be limited to a group.
                if (group.isEmpty()) {
                    return getNewOccFullUrl(path);
                } else {
                    TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
                    if (tp != null) {
                        if (tp.getCustomerGroupLimitsHashSet() != null &&
                                tp.getCustomerGroupLimitsHashSet().contains(group)) {
                            return getNewOccFullUrl(path);
                        }
                    }
                }
            }
        }
        // Reached only when neither map produced a URL. The type picks which builder forms the
        // main-domain URL.
        if( type== 0) return getOccAPI(path);
        else if (type==1) return getOccLogoutAPI(path);
        return "";
    }

    /**
     * Uses the same five segments as getOccAPI, so both produce identical URLs for the same path.
     */
    public static String getOccUserDetailsAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + OCC_SERVICE + OCC_VERSION + OCC_HKTV + path;
    }

    /**
     * Omits OCC_VERSION and OCC_HKTV. With the example segments above, path "login" gives
     * "s:b/v/login".
     */
    public static String getOccLoginAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + OCC_SERVICE + path;
    }

    /**
     * Omits only OCC_HKTV. getNewOccAPI uses this as its fallback when type is 1.
     */
    public static String getOccLogoutAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + OCC_SERVICE + OCC_VERSION + path;
    }

    /**
     * Uses the same segments as getOccLoginAPI: scheme, base, service, then the path.
     */
    public static String getOccRefreshTokenAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + OCC_SERVICE + path;
    }

    /**
     * The shortest OCC form: scheme, base and path only.
     */
    public static String getOccRefreshTokenRedirectAPI(String path) {
        return OCC_SCHEME + OCC_BASE_URL + path;
    }

    /**
     * Joins LIVE_SHOW_BASE_URL, then LIVE_SHOW_API_PATH, then the path.
     */
    public static String getLiveShowAPI(String path) {
        return LIVE_SHOW_BASE_URL + LIVE_SHOW_API_PATH + path;
    }

    /**
     * Unlike getLiveShowAPI, this skips LIVE_SHOW_API_PATH and appends the path directly to the
     * base URL.
     */
    public static String getLiveStreetEpgListAPI(String path) {
        return LIVE_SHOW_BASE_URL + path;
    }

    /**
     * Same joining as getLiveStreetEpgListAPI: the live show base URL followed by the path.
     */
    public static String getSchedulePageAPI(String path) {
        return LIVE_SHOW_BASE_URL + path;
    }

    /**
     * Passes a null zoneTarget, so the resulting link carries no target parameter.
     */
    public static String getLiveShowDeepLinkUrl(String uuid, LiveShow.LiveShowAppType type, String zone) {
        return getLiveShowDeepLinkUrl(uuid, type, zone, null);
    }

    /**
     * Returns "" when uuid is null or empty. For example, uuid "u1" with a non-KOC_VOD type and
     * target "t" gives scheme + base + "livehub/u1?target=t". KOC_VOD with zone "z" gives scheme +
     * base + HKTV_KOC_VOD_POST_DEEPLINK_PATH + "?postUuid=u1&zone=z&target=t". The values are
     * inserted without encoding, and an empty but non-null zoneTarget still adds an empty target
     * parameter.
     */
    public static String getLiveShowDeepLinkUrl(String uuid, LiveShow.LiveShowAppType type, String zone, String zoneTarget) {
        if(!StringUtils.isNullOrEmpty(uuid) && type != LiveShow.LiveShowAppType.KOC_VOD) {
            String targetValue = "";
            if(zoneTarget != null) {
                targetValue = "?target=" + zoneTarget;
            }
            // Live Show deeplink
            return OCC_SCHEME + OCC_BASE_URL + "livehub/" + uuid + targetValue;
        } else if(!StringUtils.isNullOrEmpty(uuid) && type == LiveShow.LiveShowAppType.KOC_VOD) {
            String targetValue = "";
            if(zoneTarget != null) {
                // The separator here is "&" rather than "?" because the KOC_VOD link already opens
                // its query with postUuid.
                targetValue = "&target=" + zoneTarget;
            }
            // KOC VOD deeplink
            if(!StringUtils.isNullOrEmpty(zone)) {
                return OCC_SCHEME + OCC_BASE_URL + HKTV_KOC_VOD_POST_DEEPLINK_PATH + "?postUuid=" + uuid + "&zone=" + zone + targetValue;
            } else {
                return OCC_SCHEME + OCC_BASE_URL + HKTV_KOC_VOD_POST_DEEPLINK_PATH + "?postUuid=" + uuid + targetValue;
            }
        }
        return "";
    }

    /**
     * Returns "" for null or empty input. Values that start with "live" or "redirect/live", with
     * or without one leading slash, are appended to LIVE_SHOW_STREAMING_SERVER_BASE_URL after one
     * leading slash is removed: "/live/abc" becomes base + "live/abc". Values that start with
     * "https" are returned as they are. Anything else, including "http:" links, is resolved
     * through getHKTVStreamingUrlWithPath for the given type.
     */
    public static String getLiveShowStreamingUrl(String rawString, LiveShowType type) {
        if(!StringUtils.isNullOrEmpty(rawString)) {
            if ((rawString.startsWith("/redirect/live") || rawString.startsWith("redirect/live")) ||
                    (rawString.startsWith("/live") || rawString.startsWith("live")) ||
                    (rawString.startsWith("/redirect/livehub") || rawString.startsWith("/livehub") || rawString.startsWith("livehub"))) {
                return LIVE_SHOW_STREAMING_SERVER_BASE_URL + rawString.replaceAll("^/", "");
            } else {
                if(rawString.startsWith("https")) {
                    return rawString.replaceAll("^/", "");
                } else if(rawString.startsWith("//")) {
                    return "https:" + rawString.replaceAll("^/", "");
                } else {
                    // Here the server base URL is followed by a type-specific live path, so a bare
                    // stream id such as "abc" with type 1 becomes base +
                    // LIVE_SHOW_STREAMING_SERVER_LIVE_PATH + "abc".
                    return (LIVE_SHOW_STREAMING_SERVER_BASE_URL) + getHKTVStreamingUrlWithPath(rawString, type);
                }
            }
        } else {
            return "";
        }
    }

    /**
     * A type value of 1, or a null type, uses the live show path. Values 2 and 3 use the card
     * slider path. Any other value returns "", which leaves the caller with the server base URL
     * alone. Only a single leading slash is removed from the path.
     */
    private static String getHKTVStreamingUrlWithPath(String path, LiveShowType type) {
        if(type != null) {
            // 1: live show, 2 and 3: card slider streaming path
            switch (type.type) {
                case 1:
                    return LIVE_SHOW_STREAMING_SERVER_LIVE_PATH + path.replaceAll("^/", "");
                case 2:
                    return LIVE_SHOW_CARD_SLIDER_STREAMING_SERVER_LIVE_PATH + path.replaceAll("^/", "");
                case 3:
                    return LIVE_SHOW_CARD_SLIDER_STREAMING_SERVER_LIVE_PATH + path.replaceAll("^/", "");
                default:
            }
        } else if(type == null) {
            return LIVE_SHOW_STREAMING_SERVER_LIVE_PATH + path.replaceAll("^/", "");
        }
        return "";
    }

    /**
     * Yields "" rather than a partial URL when the scheme, the base URL or the path is null or
     * empty, so callers can test the result for "".
     */
    public static String getSolnobexPersonalizationAPI(String path) {
        if (StringUtils.isAnyNullOrEmpty(SOLNOBEX_PERSONALIZATION_SCHEME,
                SOLNOBEX_PERSONALIZATION_BASEURL, path)) {
            return "";
        }
        return SOLNOBEX_PERSONALIZATION_SCHEME + SOLNOBEX_PERSONALIZATION_BASEURL + path;

    }

    /**
     * The PI (Salesforce personalization) URL template for a path: PI_BASE_URL + path, each "%s"
     * in it taken by the account's MID. Returns "" when the base URL, MID or path is empty, so
     * callers can test for "".
     */
    public static String getPiAPI(String salesforceMid, String path) {
        // For example, PI_BASE_URL "b/%s/", path "p?id=%s" and MID "M" give "b/M/p?id=M". replace
        // is a literal substitution, so characters in the MID are inserted as they are.
        if (StringUtils.isAnyNullOrEmpty(PI_BASE_URL, salesforceMid, path)) {
            return "";
        }
        return (PI_BASE_URL + path).replace("%s", salesforceMid);
    }

    /**
     * Returns "" unless SOLNOBEX_ECOM is set and its scheme, base URL and path are all non-empty.
     */
    public static String getSolnobexEcomFullUrl(String path) {
        // Builds scheme, base URL and path in that order only after all three are confirmed
        // non-empty. Otherwise it returns "" instead of the builder's empty contents.
        StringBuilder path_full_url = new StringBuilder();
        if (SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(SOLNOBEX_ECOM.getScheme()) &&
                !StringUtils.isNullOrEmpty(SOLNOBEX_ECOM.getBaseurl()) && !StringUtils.isNullOrEmpty(path)) {
            path_full_url.append(SOLNOBEX_ECOM.getScheme());
            path_full_url.append(SOLNOBEX_ECOM.getBaseurl());
            path_full_url.append(path);
        } else {
            return "";
        }
        return path_full_url.toString();

    }

    /**
     * Joins HKTV_AUTH_SCHEME, HKTV_AUTH_BASE_URL, HKTV_AUTH_PREFIX and the path.
     */
    public static String getHKTVAuthAPI(String path) {
        return HKTV_AUTH_SCHEME + HKTV_AUTH_BASE_URL + HKTV_AUTH_PREFIX + path;
    }

    /**
     * Shares LIVE_SHOW_BASE_URL with the live show helpers and appends the path directly.
     */
    public static String getGeoLocationAPI(String path) {
        return LIVE_SHOW_BASE_URL + path;
    }

    /**
     * Returns "" unless the store URL template, the shops page and the store code are all
     * non-empty. For example, template "store/{{storeCode}}", code "A1" and shops page "P/" give
     * "P/store/A1".
     */
    public static String getOccLittleMallShopsAPI(String storeCode) {
        if (!TextUtils.isEmpty(LITTLEMALL_STORE_URL)
                && !TextUtils.isEmpty(storeCode) && !TextUtils.isEmpty(LITTLEMALL_SHOPS_PAGE)) {
            String storeCodeReplacedish = LITTLEMALL_STORE_URL.replaceAll("\\{\\{storeCode\\}\\}", storeCode);
            // The first replacement only detects whether the template contains the placeholder. A
            // template without it comes back unchanged, and the method then returns "" instead of
            // a link that lacks the store code.
            if (!Objects.equals(LITTLEMALL_STORE_URL, storeCodeReplacedish)) {
                return LITTLEMALL_SHOPS_PAGE + LITTLEMALL_STORE_URL.replaceAll("\\{\\{storeCode\\}\\}", storeCode);
            }
        }

        return "";
    }

    /**
     * Keeps the main OCC scheme, service, version and HKTV segments but swaps in NEW_OCC_DATA's
     * base URL. It returns "" while that object or its base URL is empty.
     */
    public static String getNewOccFullUrl(String path) {
        if (NEW_OCC_DATA != null && !TextUtils.isEmpty(NEW_OCC_DATA.getOccbaseurl())) {
            String newOccBaseUrl = OCC_SCHEME + NEW_OCC_DATA.getOccbaseurl() + OCC_SERVICE +
                    OCC_VERSION + OCC_HKTV + path;
            return newOccBaseUrl;
        } else {
            return "";
        }
    }

    /**
     * Returns the URL stored for the key in the path map, not a built one, and only when that URL
     * is non-empty and a group rule admits the user. For example, path "x" mapped to "w" and
     * listed in the anonymous map with "" returns "w" for a logged-out caller that holds a token
     * package. With no admitting rule, the result is "" rather than a fallback.
     */
    public static String getNewWebViewUrl(String path) {

        String retValue = "";

        if (OCC_NewWebViewList_path != null && !OCC_NewWebViewList_path.isEmpty() &&
                OCC_NewWebViewList_path.containsKey(path)) {
            retValue = OCC_NewWebViewList_path.get(path);
        }

        if (!TextUtils.isEmpty(retValue)) {

            // The user_group check applies only to a logged-in, non-guest token, the same gate
            // that getNewOccAPI uses.
            if (OCC_NewWebViewList_user_group != null && !OCC_NewWebViewList_user_group.isEmpty() &&
                    HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage() != null &&
                    !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                // Check the user_group map first:
                if (OCC_NewWebViewList_user_group.containsKey(path)) {
                    String group = OCC_NewWebViewList_user_group.get(path);
                    // An empty group admits every user who passed the gate. A null group value
                    // goes on to the membership test instead.
                    if (group != null && group.isEmpty()) {
                        return retValue;
                    } else {
                        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
                        if (tp != null) {
                            if (tp.getCustomerGroupLimitsHashSet() != null &&
                                    tp.getCustomerGroupLimitsHashSet().contains(group)) {
                                return retValue;
                            }
                        }
                    }
                }
            }

            // Unlike getNewOccAPI, the anonymous map is used here only when the library reports no
            // login and a token package still exists. A logged-in user who fails the user_group
            // check therefore gets "".
            if (OCC_NewWebViewList_anonymous != null && !OCC_NewWebViewList_anonymous.isEmpty() &&
                    !HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                // Then the anonymous map:
                if (OCC_NewWebViewList_anonymous.containsKey(path)) {
                    String group = OCC_NewWebViewList_anonymous.get(path);
                    if (group != null && group.isEmpty()) {
                        return retValue;
                    } else {
                        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
                        if (tp != null) {
                            if (tp.getCustomerGroupLimitsHashSet() != null &&
                                    tp.getCustomerGroupLimitsHashSet().contains(group)) {
                                return retValue;
                            }
                        }
                    }
                }
            }

        }

        return "";
    }

    /**
     * Writes the ENABLE_TELESALES field declared at the end of the class. Static fields are usable
     * here regardless of where they are declared.
     */
    public static void setEnableTelesales(boolean enableTelesales) {
        ENABLE_TELESALES = enableTelesales;
    }

    /**
     * Reads the same ENABLE_TELESALES flag, which starts false.
     */
    public static boolean isEnableTelesales() {
        return ENABLE_TELESALES;
    }

    /**
     * Joins COMMUNITY_SCHEME, COMMUNITY_BASE_URL and the path.
     */
    public static String getCommunityAPI(String path) {
        return COMMUNITY_SCHEME + COMMUNITY_BASE_URL + path;
    }

    /**
     * Joins IMAGE_SCHEME, IMAGE_BASE_URL and the path.
     */
    public static String getImageAPI(String path) {
        return IMAGE_SCHEME + IMAGE_BASE_URL + path;
    }

    /**
     * Joins HSS_SCHEME, HSS_BASE_URL and the path.
     */
    public static String getHssAPI(String path) {
        return HSS_SCHEME + HSS_BASE_URL + path;
    }

    /**
     * Callers must expect an IllegalStateException whenever OTT_BASE_URL is null or "".
     * TextUtils.isEmpty treats both as empty, so OTT URLs fail loudly instead of returning a bare
     * path.
     */
    public static String getOttAPI(String path) {
        if (TextUtils.isEmpty(OTT_BASE_URL)) {
            throw new IllegalStateException("OTT is shutted down");
        }
        return OTT_SCHEME + OTT_BASE_URL + OTT_PREFIX + path;
    }

    /**
     * Returns null for a null id, for an id matching neither street, and for a matching id when
     * the language is neither Traditional Chinese nor English. Traditional Chinese is tested
     * before English for each street.
     */
    public static String getStreetNameById(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(STREET_1_ID)) {
            if (LanguageCodeUtils.isTraditionalChinese()) {
                return STREET_1_CH;
            }
            if (LanguageCodeUtils.isEnglish()) {
                return STREET_1_EN;
            }
        } else if (id.equals(STREET_2_ID)) {
            if (LanguageCodeUtils.isTraditionalChinese()) {
                return STREET_2_CH;
            }
            if (LanguageCodeUtils.isEnglish()) {
                return STREET_2_EN;
            }
        }
        return null;
    }

    /**
     * True whenever MESSAGE_CENTER_CUSTOMER_GROUP is "", even without a token. Otherwise the
     * token's customer group set must contain that id. For example, with group "MC" and a set
     * {"MC","X"} the result is true, and with no token package it is false.
     */
    public static boolean hasMessageCenterCustomerGroup(){

        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
        return (tp!=null && tp.getCustomerGroupLimitsHashSet()!=null &&
                !tp.getCustomerGroupLimitsHashSet().isEmpty() && tp
                .getCustomerGroupLimitsHashSet().contains(MESSAGE_CENTER_CUSTOMER_GROUP)) || MESSAGE_CENTER_CUSTOMER_GROUP.isEmpty();

    }

    /**
     * The revamped message center counts as available only when all three endpoint paths are
     * non-empty and the customer group check above also passes.
     */
    public static boolean hasMessageCentreRevampApis() {
        return !StringUtils.isNullOrEmpty(HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_MESSAGE_TYPE )
                && !StringUtils.isNullOrEmpty( HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_UNREAD_COUNT)
                && !StringUtils.isNullOrEmpty( HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE )
                && hasMessageCenterCustomerGroup();
    }


    /**
     * Returns "" unless the search template, the shops page and the keyword are non-empty. The
     * keyword and index name are URL-encoded as UTF-8 before replacing their placeholders. A null
     * index name, or an encoding failure, blanks its placeholder. For example, shops page "P/",
     * template "s?q={{keyword}}&i={{indexName}}", keyword "a b" and a null index give
     * "P/s?q=a+b&i=". Unlike the store and PDP builders, this returns the result even if the
     * template has no placeholders.
     */
    public static String getLittleMallShopsSearchPathUrlV2(String keyword, String shopIndexName) {
        if (!TextUtils.isEmpty(LITTLEMALL_SHOP_SEARCH_PATH_V2)
                && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(LITTLEMALL_SHOPS_PAGE)) {
            String content = LITTLEMALL_SHOPS_PAGE + LITTLEMALL_SHOP_SEARCH_PATH_V2;
            if (keyword != null && !TextUtils.isEmpty(keyword)) {
                try {
                    keyword = URLEncoder.encode(keyword, "UTF-8");
                    if (keyword != null && !keyword.isEmpty()) {
                        content = content.replaceAll("\\{\\{keyword\\}\\}", keyword);
                    }
                } catch (UnsupportedEncodingException ex) {
                    content = content.replaceAll("\\{\\{keyword\\}\\}", "");
                }
            } else {
                content = content.replaceAll("\\{\\{keyword\\}\\}", "");
            }

            if (shopIndexName != null && !TextUtils.isEmpty(shopIndexName)) {
                try {
                    shopIndexName = URLEncoder.encode(shopIndexName, "UTF-8");
                    if (shopIndexName != null && !shopIndexName.isEmpty()) {
                        content = content.replaceAll("\\{\\{indexName\\}\\}", shopIndexName);
                    }
                } catch (UnsupportedEncodingException ex) {
                    content = content.replaceAll("\\{\\{indexName\\}\\}", "");
                }
            } else {
                content = content.replaceAll("\\{\\{indexName\\}\\}", "");
            }

            return content;
        }

        return "";
    }

    /**
     * Returns "" unless the PDP template, the shops page and the product code are non-empty, and
     * also when the template contains none of the three placeholders. The product code is inserted
     * without encoding, while the keyword and index name are UTF-8 URL-encoded. For example,
     * template "pdp/{{productCode}}?k={{keyword}}", code "H1" and keyword "a&b" give
     * "P/pdp/H1?k=a%26b".
     */
    public static String getLittleMallShopsPdpPathUrlV2(String productCode, String keyword, String indexName) {
        if (!TextUtils.isEmpty(LITTLEMALL_SHOP_PDP_PATH_V2) && !TextUtils.isEmpty(productCode)
                && !TextUtils.isEmpty(LITTLEMALL_SHOPS_PAGE)) {

            String baseRelativePath = LITTLEMALL_SHOP_PDP_PATH_V2;
            // This pass uses the raw values only to detect whether any placeholder exists. The
            // returned URL is rebuilt below from the template with encoded values.
            String relativePath = baseRelativePath
                    .replaceAll("\\{\\{productCode\\}\\}", productCode)
                    .replaceAll("\\{\\{keyword\\}\\}", keyword != null ? keyword : "")
                    .replaceAll("\\{\\{indexName\\}\\}", indexName != null ? indexName : "");
            if (!Objects.equals(baseRelativePath, relativePath)) {
                //replaced
                String content = LITTLEMALL_SHOPS_PAGE + LITTLEMALL_SHOP_PDP_PATH_V2.replaceAll("\\{\\{productCode\\}\\}", productCode);

                if (keyword != null && !TextUtils.isEmpty(keyword)) {
                    try {
                        keyword = URLEncoder.encode(keyword, "UTF-8");
                        if (keyword != null && !keyword.isEmpty()) {
                            content = content.replaceAll("\\{\\{keyword\\}\\}", keyword);
                        }
                    } catch (UnsupportedEncodingException ex) {
                        content = content.replaceAll("\\{\\{keyword\\}\\}", "");
                    }
                } else {
                    content = content.replaceAll("\\{\\{keyword\\}\\}", "");
                }

                if (indexName != null && !TextUtils.isEmpty(indexName)) {
                    try {
                        indexName = URLEncoder.encode(indexName, "UTF-8");
                        if (indexName != null && !indexName.isEmpty()) {
                            content = content.replaceAll("\\{\\{indexName\\}\\}", indexName);
                        }
                    } catch (UnsupportedEncodingException ex) {
                        content = content.replaceAll("\\{\\{indexName\\}\\}", "");
                    }
                } else {
                    content = content.replaceAll("\\{\\{indexName\\}\\}", "");
                }
                return content;
            }
        }
        return "";
    }

    /**
     * The street-level wall is allowed only when both its wall endpoint and the editor-pick
     * endpoint are configured. An empty endpoint disables it.
     */
    public static boolean isAllowedAccessStreetReviewWall() {
        if(!TextUtils.isEmpty(COMMUNITY_GET_HKTV_REVIEW_WALL) && !TextUtils.isEmpty(COMMUNITY_GET_EDITOR_PICK)) {
            return true;
        }
        return false;
    }

    /**
     * All four user sort and user product endpoints must be non-empty. Any single blank one
     * disables the user wall.
     */
    public static boolean isAllowedAccessUserReviewWall() {
        if(!TextUtils.isEmpty(COMMUNITY_GET_USER_SORT)
                && !TextUtils.isEmpty(COMMUNITY_GET_USER_PRODUCT_REVIEW)
                && !TextUtils.isEmpty(COMMUNITY_GET_MY_USER_SORT)
                && !TextUtils.isEmpty(COMMUNITY_GET_MY_USER_PRODUCT_REVIEW)) {
            return true;
        }
        return false;
    }

    /**
     * True in two cases. The first is when the create-post path and the group id are both set and
     * the token's customer group set contains that id. The second is when the create-post path is
     * set and the group id is empty, which opens it to everyone. An empty create-post path always
     * gives false.
     */
    public static boolean isAllowKOCWithCSGroup() {
        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
        if(!StringUtils.isNullOrEmpty(HKTV_KOC_CUSTOMER_GROUP_ID_FOR_CREATE_POST) && !StringUtils.isNullOrEmpty(HKTV_KOC_CREATE_POST_FROM_REVIEW_WALL) && tp != null
                && tp.getCustomerGroupLimitsHashSet() != null && !tp.getCustomerGroupLimitsHashSet().isEmpty()
                && tp.getCustomerGroupLimitsHashSet().contains(HKTV_KOC_CUSTOMER_GROUP_ID_FOR_CREATE_POST)) {
            return true;
        } else if(!StringUtils.isNullOrEmpty(HKTV_KOC_CREATE_POST_FROM_REVIEW_WALL) && StringUtils.isNullOrEmpty(HKTV_KOC_CUSTOMER_GROUP_ID_FOR_CREATE_POST)) {
            return true;
        }
        return false;
    }

    /**
     * The search key is chosen by login state: the login key for a logged-in non-guest token,
     * otherwise the anonymous key. KWS is enabled only when the global flag is on, the chosen key
     * is non-empty, getKWSEndpoint is non-empty and the customer group check passes.
     */
    public static boolean isKWSEnable() {
        String appSearchKey = OCCSystemConfig.KWS_APP_SEARCH_KEY_ANONYMOUS;
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage() != null && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            appSearchKey = OCCSystemConfig.KWS_APP_SEARCH_KEY_LOGIN;
        }
        return OCCSystemConfig.KWS_ENABLE && !StringUtils.isNullOrEmpty(appSearchKey) && !StringUtils.isNullOrEmpty(getKWSEndpoint()) && hasKWSCustomerGroup();
    }

    /**
     * The same rule as hasMessageCenterCustomerGroup, applied to KWS_CUSTOMER_GROUP: an empty
     * group admits everyone, otherwise the token's set must contain it.
     */
    public static boolean hasKWSCustomerGroup(){

        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
        return (tp!=null && tp.getCustomerGroupLimitsHashSet()!=null &&
                !tp.getCustomerGroupLimitsHashSet().isEmpty() && tp
                .getCustomerGroupLimitsHashSet().contains(KWS_CUSTOMER_GROUP)) || KWS_CUSTOMER_GROUP.isEmpty();

    }

    /**
     * Returns "" unless both the base URL and the endpoint path are non-empty, which lets
     * isKWSEnable treat an incomplete config as disabled.
     */
    public static String getKWSEndpoint() {
        if (StringUtils.isAnyNullOrEmpty(KWS_BASE_URL, KWS_ENDPOINT_PATH)) {
            return "";
        }
        return KWS_BASE_URL + KWS_ENDPOINT_PATH;
    }
    /**
     * True for every caller when PDP_REVAMP_CUSTOMER_GROUP is null or "". Otherwise it requires a
     * token whose non-empty customer group set contains the group.
     */
    public static boolean isInPdpRevempCustomerGroup() {

        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
        return (tp!=null && tp.getCustomerGroupLimitsHashSet()!=null &&
                !tp.getCustomerGroupLimitsHashSet().isEmpty() && PDP_REVAMP_CUSTOMER_GROUP !=null && tp
                .getCustomerGroupLimitsHashSet().contains(PDP_REVAMP_CUSTOMER_GROUP)) || (PDP_REVAMP_CUSTOMER_GROUP ==null || PDP_REVAMP_CUSTOMER_GROUP.isEmpty());

    }

    /**
     * Joins HKTV_KOC_API_BASE_URL, HKTV_KOC_API_PATH and the path, with no scheme field and no
     * separators added.
     */
    public static String getKocAPI(String path) {
        return HKTV_KOC_API_BASE_URL + HKTV_KOC_API_PATH + path;
    }

    /**
     * Uses the card slider API path, not LIVE_SHOW_API_PATH, between the live show base URL and
     * the path.
     */
    public static String getLiveShowEpgListAPI(String path) {
        return LIVE_SHOW_BASE_URL +  LIVE_SHOW_CARD_SLIDER_API_PATH + path;
    }

    /**
     * Appends the path directly to LIVE_SHOW_BASE_URL, as getGeoLocationAPI and getSchedulePageAPI
     * do.
     */
    public static String getHeroShowAPI(String path) {
        return LIVE_SHOW_BASE_URL + path;
    }

    // KOC
    public static String HKTV_KOC_GET_LANDING_KOC_COMPONENT = "";
    public static String HKTV_KOC_POST_AFFILIATE_REBATE = "";
    public static String HKTV_KOC_POST_REVIEW_WALL_COMPONENT = "";
    /**
     * isAllowKOCWithCSGroup reads this field and the next one. The next one, the group id, limits
     * post creation to members only when it is non-empty.
     */
    public static String HKTV_KOC_CREATE_POST_FROM_REVIEW_WALL = "";
    public static String HKTV_KOC_CUSTOMER_GROUP_ID_FOR_CREATE_POST = "";
    /**
     * getKocAPI reads HKTV_KOC_API_BASE_URL and HKTV_KOC_API_PATH.
     */
    public static String HKTV_KOC_API_BASE_URL = "";
    public static String HKTV_KOC_API_PATH = "";
    public static String HKTV_KOC_GET_LANDING_VOD_POST_LIST = "";
    public static String HKTV_KOC_GET_SINGLE_VOD_POST = "";
    public static String HKTV_KOC_POST_SINGLE_VOD_POST = "";
    /**
     * Inserted between the OCC base URL and the postUuid query in KOC_VOD deeplinks. While it is
     * "", those links lack the post path.
     */
    public static String HKTV_KOC_VOD_POST_DEEPLINK_PATH = "";
    public static String HKTV_KOC_USER_SHARE_PATH = "";
    public static String HKTV_KOC_POST_SHARE_PATH = "";
    public static String HKTV_KOC_GET_USER_DETAILS_PATH = "";
    public static String HKTV_KOC_GET_OTHER_USER_DETAILS_PATH = "";
    public static String HKTV_KOC_GET_POST_DETAIL_PATH = "";
    public static String HKTV_KOC_GET_POST_DETAIL_REPORT_PATH = "";
    public static String HKTV_KOC_GET_POST_DETAIL_USER_ACTION_PATH  = "";
    public static String HKTV_KOC_GET_POST_DETAIL_POST_ACTION_PATH  = "";
    public static String HKTV_KOC_GET_WATERFALL_POST_PATH  = "";
    public static String HKTV_KOC_GET_TOPIC_GROUPS_PATH  = "";
    public static String HKTV_KOC_GET_REPORT_POST_ITEMS  = "";
    public static String HKTV_KOC_PROFILE_PHOTO = "";
    public static String HKTV_KOC_USER_INFO = "";
    public static String HKTV_KOC_COMMENTS = "";
    public static String HKTV_KOC_GET_KOL_LIST_AND_BANNER = "";
    public static String HKTV_KOC_GET_FOLLOW_KOL_STATUS = "";
    public static String HKTV_KOC_GET_KOL_PREANNOUNCEMENT_RERUN_AND_VOD_COMPONENT = "";
    public static String HKTV_KOC_GET_PDP_COMPONENT = "";
    public static String HKTV_EVERUTS_GET_VOUCHER = "";
    /**
     * Starts as an empty list rather than null, so readers can iterate it before config arrives.
     */
    public static List<String> HKTV_EVERUTS_DOCUMENT_ROOTS = new ArrayList<>();
    public static String HKTV_EVERUTS_DOMAIN_REPLACEMENT = "";
    public static String HKTV_EVERUTS_REQUEST_FORM_URL = "";
    public static String HKTV_EVERUTS_REQUEST_FORM_URL_REDIRECT_URL = "";

    /**
     * No initializer, so it is null until assigned.
     */
    public static KocApiConfig HKTV_KOC_API_CONFIG;
    public static String FENCE = "";

    public static boolean ENABLE_OPEN_SEARCH_API = false;
    public static String OPEN_SEARCH_CUSTOMER_GROUP = "";
    public static String OPEN_SEARCH_API_END_POINT = "";
    public static String DYNAMIC_LINKS = "";
    /**
     * isInPdpRevempCustomerGroup treats this group as open to all when it is null or "".
     */
    public static String PDP_REVAMP_CUSTOMER_GROUP = "";
    public static List<String> PDP_REVAMP_CATEGORY_LIST = new ArrayList<>();
    public static boolean PDP_REVAMP_FORCE_DEEPLINK_OPEN = false;
    public static boolean ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS = false;
    public static boolean ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B = false;
    public static int PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT = 2;
    public static int LEADERBOARD_PAGE_SIZE = 10;
    public static boolean ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS = false;
    public static boolean ENABLE_PRIOR_SKU_FILTER_IN_THIRD_PARTY_LOGISTIC_INDICES = false;

    /**
     * Read and written only through isEnableTelesales and setEnableTelesales. It starts false.
     */
    public static boolean ENABLE_TELESALES = false;

}
