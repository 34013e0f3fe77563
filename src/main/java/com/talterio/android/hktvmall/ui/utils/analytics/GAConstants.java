/*
 * Declares fixed tracking values: event names, event field keys, campaign query keys, screen
 * names, event categories, actions and labels, creative component and list names, %s format
 * templates, prefix and suffix fragments, and placeholder values for absent data. There are no
 * methods and no mutable state; every field is public static final and set from a literal, so
 * nothing here depends on call order. Except the boxed Integer, each field is a compile-time
 * constant that javac copies into every class reading it, so those classes must be recompiled
 * after a value changes. Many constants share one value, so matching by value cannot tell them
 * apart, and editing one leaves its twins unchanged.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

/**
 * Holds only static fields and no behaviour, so the class needs no instance. All values are fixed
 * during class initialization and never reassigned, so any thread can read them without locking.
 */
public final class GAConstants {
    /**
     * A boxed Integer rather than an int, so it is not a compile-time constant: readers load it
     * from this class at run time instead of inlining 1. Autoboxing 1 yields the cached
     * Integer.valueOf(1) instance, and unboxing cannot fail because the field is never null.
     */
    public static final Integer CREATIVE_COMPONENT_POSITION = 1;

    /**
     * These three event names use different casing: "screen_view" is lower snake case, while
     * "TriggerCustomPing" and "Event" are capitalised. String.equals is case sensitive, so any
     * comparison or lookup must keep the exact case.
     */
    public static final String SCREEN_VIEW_EVENT_NAME = "screen_view";
    public static final String CUSTOM_PING_TRIGGER_EVENT_NAME = "TriggerCustomPing";
    public static final String GA_EVENT_EVENT_NAME = "Event";
    /**
     * Five lower-snake-case keys for an event's data map: action, category, label, value, and a
     * key whose entry carries a fallback event name. The fallback key names a field; it is not an
     * event name itself.
     */
    public static final String GA_EVENT_DATA_FIELD_ACTION = "event_action";
    public static final String GA_EVENT_DATA_FIELD_BACKUP_EVENT_NAME = "custom_ping_event_name";
    public static final String GA_EVENT_DATA_FIELD_CATEGORY = "event_category";
    public static final String GA_EVENT_DATA_FIELD_LABEL = "event_label";
    public static final String GA_EVENT_DATA_FIELD_VALUE = "event_value";

    /**
     * These three keys match the widely used campaign-tag query parameter names. Joining each key
     * to a value with "=" and the pairs with "&" gives a query such as
     * utm_source=mall_app&utm_medium=... in the order chosen by the caller.
     */
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_CAMPAIGN = "utm_campaign";

    /**
     * PLACEHOLDER_MABS_REF_ID begins with VAR_PREFIX_MABS_REF_ID ("mabs_") followed by "false". A
     * startsWith("mabs_") test therefore matches this placeholder as well as real prefixed ids, so
     * it cannot by itself tell a real id from the placeholder.
     */
    public static final String PLACEHOLDER_MABS_REF_ID = "mabs_false";
    /**
     * List names in lower case with no separator rules of their own. "counterslider" has no
     * underscore, unlike most other multi-word values here.
     */
    public static final String LIST_NAME_UNLIMITED_WATERFALL = "unlimited_waterfall";
    public static final String LIST_NAME_COUNTER_SLIDER = "counterslider";

    /**
     * Shares the value "top" with VAR_POSITION_TOP and CREATIVE_POSITION_THREE_R_BANNER. The three
     * are separate constants, so changing one leaves the other two unchanged.
     */
    public static final String POSITION_LIVE_SHOW_EXPLORE_TOP_BANNER = "top";

    /**
     * Source, medium and campaign values for the home overlay entry point, meant to pair with the
     * three UTM key constants above. The source value equals UTM_SOURCE_SEARCH_BANNER, so source
     * alone does not separate the overlay from the search banner; medium and campaign do.
     */
    public static final String UTM_MEDIUM_HOME_OVERLAY_PAGE = "hktvmall_landing";
    public static final String UTM_SOURCE_HOME_OVERLAY_PAGE = "mall_app";
    public static final String UTM_CAMPAIGN_HOME_OVERLAY_PAGE = "home_overlay_button";
    /**
     * The two search-banner campaigns share one source and one medium and differ only in their
     * last words, "view_more" and "pdp". Only the campaign value distinguishes the two banner
     * targets.
     */
    public static final String UTM_SOURCE_SEARCH_BANNER = "mall_app";
    public static final String UTM_MEDIUM_SEARCH_BANNER = "mall_search_page";
    public static final String UTM_CAMPAIGN_SEARCH_BANNER_VIEW_MORE = "theplace_search_banner_view_more";
    public static final String UTM_CAMPAIGN_SEARCH_BANNER_PDP = "theplace_search_banner_pdp";

    /**
     * Ends with an underscore and works as a prefix. Appending "add_to_cart" gives
     * "hot_feature_wall_add_to_cart", exactly the value of the next constant, so code building
     * names from this prefix and code using the full constant produce identical strings.
     */
    public static final String CREATIVE_COMPONENET_NAME_MABS_HOT_FEATURED_WALL_BANNER = "hot_feature_wall_";
    public static final String CREATIVE_COMPONENET_NAME_MABS_HOT_FEATURED_WALL_BANNER_ADD_TO_CART = "hot_feature_wall_add_to_cart";

    /**
     * Three of the four bubble names end in "_bubble" ("ad_bubble", "ppp_bubble", "normal_bubble")
     * and act as item list names. The module name "add_to_cart_bubble" also ends in "_bubble", so
     * an endsWith("_bubble") test matches all four, module name included.
     */
    public static final String ADD_TO_CART_AD_ITEM_LIST_NAME = "ad_bubble";
    public static final String ADD_TO_CART_BUBBLE_MODULE_NAME = "add_to_cart_bubble";
    public static final String ADD_TO_CART_PERSONAL_PRICE_ITEM_LIST_NAME = "ppp_bubble";
    public static final String ADD_TO_CART_SUGGESTION_ITEM_LIST_NAME = "normal_bubble";

    /**
     * Screen names start here. Most are lower snake case, but some contain hyphens ("e-wallet",
     * "e-coupon"), and several equal event-action or category values elsewhere in the class.
     */
    public static final String SCREEN_NAME_HOME = "home";
    public static final String SCREEN_NAME_PERSONAL_CARE_AND_HEALTH = "personalcare_and_health";
    public static final String SCREEN_NAME_BEAUTY_AND_HEALTH = "beauty_and_health";
    public static final String SCREEN_NAME_MOTHER_AND_BABY = "mother_and_baby";
    public static final String SCREEN_NAME_DEALS = "deals";
    public static final String SCREEN_NAME_HOME_AND_FAMILY = "home_and_family";
    public static final String SCREEN_NAME_HOUSEWARES = "housewares";
    public static final String SCREEN_NAME_INSURANCE_AND_FINANCE = "insurance_and_finance";
    public static final String SCREEN_NAME_FASHION = "fashion";
    public static final String SCREEN_NAME_TOYS_AND_BOOKS = "toys_and_books";
    public static final String SCREEN_NAME_SPORTS_AND_TRAVEL = "sports_and_travel";
    public static final String SCREEN_NAME_SUPERMARKET = "supermarket";
    public static final String SCREEN_NAME_GADGETS = "gadgets_and_electronics";
    public static final String SCREEN_NAME_PETS = "pets";
    public static final String SCREEN_NAME_LIVE_SHOW = "live_show";
    public static final String SCREEN_NAME_HUB_RECENTLY_VIEWED = "hub_recently_viewed";
    public static final String SCREEN_NAME_HUB_PERSONAL_PRICE = "hub_personal_price";
    public static final String SCREEN_NAME_ORDER_DETAIL_PRODUCT_REVIEW = "order_detail_product_review";
    public static final String SCREEN_NAME_PRODUCT_REVIEW = "product_review";
    /**
     * The three review-wall screen names are two-slot java.util.Formatter templates. For example,
     * String.format(SCREEN_NAME_REVIEW_WALL_SELECTED_REVIEWS, "a", "b") gives
     * "a_selected_reviews_b"; swapping the arguments swaps the ends. Too few arguments throws
     * MissingFormatArgumentException, extra ones are ignored, and a null argument prints as
     * "null".
     */
    public static final String SCREEN_NAME_REVIEW_WALL_SELECTED_REVIEWS = "%s_selected_reviews_%s";
    /**
     * Its middle word is "highest_ratings" in the plural, while
     * EVENT_ACTION_REVIEW_WALL_HIGHEST_RATING further down is "highest_rating" in the singular. A
     * substring taken from one does not equal the other.
     */
    public static final String SCREEN_NAME_REVIEW_WALL_HIGHEST_RATINGS = "%s_highest_ratings_%s";
    public static final String SCREEN_NAME_REVIEW_WALL_LOWEST_RATINGS = "%s_lowest_ratings_%s";
    /**
     * "exclusiveprice" has no underscore, while SCREEN_NAME_EXCLUSIVE_PRICE below is
     * "exclusive_price". The two screen names are different strings and cannot stand in for each
     * other in equality checks.
     */
    public static final String SCREEN_NAME_PPP = "exclusiveprice";
    /**
     * Equals CREATIVE_COMPONENT_NAME_RECOMM_RESULT_RECENTLY_VIEWED, so one string serves as both a
     * screen name and a creative component name.
     */
    public static final String SCREEN_NAME_RECOMM_RESULT_RECENTLY_VIEWED = "recommendation_result_recently_viewed";
    public static final String SCREEN_NAME_UNREAD = "unread";
    public static final String SCREEN_NAME_ORDER_HISTORY_ADD_ON_OFFER = "order_detail_addon_offer";
    public static final String SCREEN_NAME_PAGE_EIGHT_HOURS = "eight_hours_page";
    public static final String SCREEN_NAME_EXPLORE_HUB = "explore_hub";
    public static final String SCREEN_NAME_LIVE_STREET = "live_street";
    public static final String SCREEN_NAME_ACCOUNT_NOTIFICATIONS = "notifications";
    /**
     * Uses a hyphen instead of an underscore, as does SCREEN_NAME_ACCOUNT_E_COUPON. Any code that
     * splits or validates values on underscores sees "e-wallet" as one token.
     */
    public static final String SCREEN_NAME_ACCOUNT_E_WALLET = "e-wallet";
    public static final String SCREEN_NAME_ACCOUNT_MALL_DOLLAR = "mall_dollar";
    public static final String SCREEN_NAME_ACCOUNT_E_COUPON = "e-coupon";
    public static final String SCREEN_NAME_ACCOUNT_ORDER_HISTORY = "order_history";
    public static final String SCREEN_NAME_ACCOUNT_PAID_VOUCHER = "paid_voucher";
    public static final String SCREEN_NAME_ACCOUNT_DELIVERY_ADDRESS = "delivery_address";
    public static final String SCREEN_NAME_ACCOUNT_VOUCHER_CODE = "voucher_code";
    public static final String SCREEN_NAME_ACCOUNT_INVITE_FRIENDS = "invite_friends";
    public static final String SCREEN_NAME_ACCOUNT_LINKAGE = "linkage";
    public static final String SCREEN_NAME_ACCOUNT_LINKAGE_SCAN = "linkage_scan";
    public static final String SCREEN_NAME_ACCOUNT_MERCHANTS_RECRUITMENT = "merchants_recruitment";
    public static final String SCREEN_NAME_ACCOUNT_FAQ = "faq";
    public static final String SCREEN_NAME_ACCOUNT_STORE_LOCATION = "store_location";
    public static final String SCREEN_NAME_ACCOUNT_TUTORIAL = "tutorial";
    public static final String SCREEN_NAME_ACCOUNT_TUTORIAL_PAY_WITH_POINTS = "tutorial_pay_with_points";
    public static final String SCREEN_NAME_ACCOUNT_TUTORIAL_INSURANCE = "tutorial_insurance";
    public static final String SCREEN_NAME_ACCOUNT_TUTORIAL_PHONE = "tutorial_phone";
    public static final String SCREEN_NAME_ACCOUNT_PROFILE = "profile";
    public static final String SCREEN_NAME_ACCOUNT_QUICK_START_GUIDE = "quick_start_guide";
    public static final String SCREEN_NAME_ACCOUNT_PAY_AT_STORE = "pay_at_store";
    public static final String SCREEN_NAME_ACCOUNT_TERM_N_CONDITIONS = "terms_and_conditions";
    /**
     * "header" is also the value of EVENT_CATEGORY_PAGE_PAGE_HEADER,
     * EVENT_CATEGORY_IMAGE_SEARCH_HEADER, EVENT_CATEGORY_PPP_TWO_UNIT_CUS_FEATURE and
     * EVENT_CATEGORY_REVAMP_2021_MALL_HEADER. Five constants therefore carry one string, and a
     * received "header" cannot show which one produced it.
     */
    public static final String SCREEN_NAME_ACCOUNT_HEADER = "header";
    public static final String SCREEN_NAME_ACCOUNT_REGISTRATION = "registration";
    public static final String SCREEN_NAME_ACCOUNT_REGISTRATION_PHONE = "registration_phone";
    public static final String SCREEN_NAME_ACCOUNT_INSURANCE_ORDER = "insurance_order";
    public static final String SCREEN_NAME_ACCOUNT_PRIVACY_POLICY = "privacy_policy";
    public static final String SCREEN_NAME_ACCOUNT_LINK_ACCOUNT_INPUT_DETAIL = "link_account_input_detail";
    public static final String SCREEN_NAME_ACCOUNT_LINKED_ACCOUNT_EDIT = "linked_account_edit";
    public static final String SCREEN_NAME_ACCOUNT_LINKED_ACCOUNT_ORDER_HISTORY = "linked_account_order_history";
    public static final String SCREEN_NAME_ACCOUNT_VIP_DETAIL = "vip_detail";
    public static final String SCREEN_NAME_YOUR_MESSAGE = "your_message";
    /**
     * "chicchat" is all lower case; EVENT_ACTION_CHIC_CHAT near the end is "ChicChat". equals()
     * treats them as different and equalsIgnoreCase() as equal, so the choice of comparison
     * decides whether they match.
     */
    public static final String SCREEN_NAME_CHIC_CHAT = "chicchat";
    /**
     * The constant name says merchant inquiry but the value is "customerchat"; the matching event
     * action near the end of the class is "Merchant_Inquiry", a different string.
     */
    public static final String SCREEN_NAME_MERCHANT_INQUIRY = "customerchat";
    public static final String SCREEN_NAME_CART = "cart";
    public static final String SCREEN_NAME_FLOATING = "floating";
    public static final String SCREEN_NAME_MY_LIST = "mylist";
    public static final String SCREEN_NAME_MY_LIST_STORE = "mylist_store";
    public static final String SCREEN_NAME_MY_LIST_MEDIA = "mylist_media";
    /**
     * "search" is shared with EVENT_CATEGORY_PAGE_PAGE_SEARCH, EVENT_CATEGORY_SEARCH,
     * EVENT_ACTION_HEADER_SEARCH, EVENT_ACTION_SEARCH and EVENT_ACTION_PAGE_SEARCH, so six
     * constants hold the same text.
     */
    public static final String SCREEN_NAME_HEADER_SEARCH = "search";
    public static final String SCREEN_NAME_HEADER_MERCHANT_RECRUIT = "merchant_recruit";
    public static final String SCREEN_NAME_NOTIFICATION_ALL_MESSAGE = "all_message";
    public static final String SCREEN_NAME_NOTIFICATION_PROMOTION_MESSAGE = "promotion_message";
    public static final String SCREEN_NAME_NOTIFICATION_SYSTEM_MESSAGE = "system_message";
    public static final String SCREEN_NAME_NOTIFICATION_ORDER_DELIVERY_MESSAGE = "order_delivery_message";
    public static final String SCREEN_NAME_ORDER_HISTORY_PACKAGE_QR_CODE = "order_detail_package_qr_code";
    public static final String SCREEN_NAME_EVERUTS_WEB_VIEW = "everuts_webview";
    public static final String SCREEN_NAME_DISPLAY_STORE_WEB_VIEW = "display_store_web";
    public static final String SCREEN_NAME_MIXNMATCH = "mixnmatch";
    public static final String SCREEN_NAME_LIVE_SHOW_SCHEDULE = "live_show_schedule";
    public static final String SCREEN_NAME_LEADERBOARD = "leaderboard";
    public static final String SCREEN_NAME_THIRTEEN_LANDMARKS = "thirteenlandmarks";
    /**
     * The value is "macau_shipping", but CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_MACAU is
     * "macau_mechanics_divider". Appending "_mechanics_divider" to this screen name does not
     * reproduce that divider name, unlike the other category screens.
     */
    public static final String SCREEN_NAME_MACAU = "macau_shipping";
    public static final String SCREEN_NAME_LIVE_SHOW_EXPLORE = "live_show_explore";
    public static final String SCREEN_NAME_EESE = "eese";
    public static final String SCREEN_NAME_EXCLUSIVE_PRICE = "exclusive_price";
    public static final String SCREEN_NAME_ORDER_HISTORY_RATE_DELIVERY = "order_detail_rate_delivery";
    public static final String SCREEN_NAME_ORDER_HISTORY_CHANGE_DELIVERY_ARRANGEMENT = "order_detail_change_delivery_arrangement";
    public static final String SCREEN_NAME_RECYCLE_PACKAGING = "order_detail_recycle_packaging";
    public static final String SCREEN_NAME_ORDER_HISTORY_RETURN_AND_REFUND = "return_and_refund";
    /**
     * These two constant names omit "NAME", unlike the screen names above. The linktree value
     * equals EVENT_CATEGORY_BUSINESS_DIRECTORY_LINKTREE, so the same string is both a screen name
     * and an event category.
     */
    public static final String SCREEN_BUSINESS_DIRECTORY_SEARCH_RESULT_PAGE = "business_directory_search_result_page";
    public static final String SCREEN_BUSINESS_DIRECTORY_LINKTREE = "business_directory_linktree";

    /**
     * Mixed small values. The O2O creative name equals EVENT_ACTION_O2O_BANNER, and the
     * notification "save" action has no prefix, so it is a bare word that other contexts could
     * also use.
     */
    public static final String EVENT_LEAVE_CONFIRM = "leave_confirm";
    public static final String EVENT_LEAVE_CANCEL = "leave_cancel";
    public static final String CREATIVE_COMPONENT_NAME_O2O_BANNER = "o2o_banner";
    public static final String EVENT_ACTION_ACCOUNT_NOTIFICATION_SAVE = "save";

    /**
     * Account event actions. Twenty of them equal a SCREEN_NAME_ACCOUNT_* value character for
     * character, among them delivery_address, e-wallet, faq, profile, voucher_code and
     * terms_and_conditions, so an account screen name and its action string cannot be told apart
     * by value.
     */
    public static final String EVENT_ACTION_ACCOUNT_ADD_CITI_CO_BRAND_CARD = "add_citi_co-brand_card";
    /**
     * Equals the value above plus "_banner". A startsWith test on the shorter value therefore also
     * matches the banner action.
     */
    public static final String EVENT_ACTION_ACCOUNT_ADD_CITI_CO_BRAND_CARD_BANNER = "add_citi_co-brand_card_banner";
    public static final String EVENT_ACTION_ACCOUNT_COMPLETE_VOUCHER_CODE_STORE = "complete_voucher_code_store";
    public static final String EVENT_ACTION_ACCOUNT_COMPLETE_VOUCHER_CODE_TERMS_N_CONDITIONS = "complete_voucher_code_terms_and_conditions";
    public static final String EVENT_ACTION_ACCOUNT_DELETE = "delete";
    public static final String EVENT_ACTION_ACCOUNT_DELIVERY_ADDRESS = "delivery_address";
    /**
     * "escape" is shared with EVENT_ACTION_ACCOUNT_LOGIN_ESCAPE and EVENT_ACTION_HEADER_ESCAPE.
     * Three constants, one string.
     */
    public static final String EVENT_ACTION_ACCOUNT_ESCAPE = "escape";
    public static final String EVENT_ACTION_ACCOUNT_E_COUPON = "e-coupon";
    public static final String EVENT_ACTION_ACCOUNT_E_WALLET = "e-wallet";
    public static final String EVENT_ACTION_ACCOUNT_FAQ = "faq";
    /**
     * The exclusive and regular incomplete-copy actions differ only by the word "exclusive_".
     * endsWith("voucher_code_copy") matches both, while equals keeps them apart.
     */
    public static final String EVENT_ACTION_ACCOUNT_INCOMPLETE_EXCLUSIVE_VOUCHER_CODE_COPY = "incomplete_exclusive_voucher_code_copy";
    public static final String EVENT_ACTION_ACCOUNT_INCOMPLETE_VOUCHER_CODE_COPY = "incomplete_voucher_code_copy";
    public static final String EVENT_ACTION_ACCOUNT_INCOMPLETE_VOUCHER_CODE_STORE = "incomplete_voucher_code_store";
    public static final String EVENT_ACTION_ACCOUNT_INCOMPLETE_VOUCHER_CODE_TERMS_N_CONDITIONS = "incomplete_voucher_code_terms_and_conditions";
    public static final String EVENT_ACTION_ACCOUNT_INSURANCE_ORDER = "insurance_order";
    public static final String EVENT_ACTION_ACCOUNT_INVITE_FRIENDS = "invite_friends";
    /**
     * The language actions share the prefix "language". startsWith("language") matches the plain
     * action and its cancel, Chinese and English variants, four values in all.
     */
    public static final String EVENT_ACTION_ACCOUNT_LANGUAGE = "language";
    public static final String EVENT_ACTION_ACCOUNT_LANGUAGE_CANCEL = "language_cancel";
    public static final String EVENT_ACTION_ACCOUNT_LANGUAGE_CHINESE = "language_chinese";
    public static final String EVENT_ACTION_ACCOUNT_LANGUAGE_ENGLISH = "language_english";
    public static final String EVENT_ACTION_ACCOUNT_LOGIN_ESCAPE = "escape";
    public static final String EVENT_ACTION_ACCOUNT_LOGIN_FORGET = "forgot_password";
    public static final String EVENT_ACTION_ACCOUNT_LOGIN_REMEMBER_ME = "remember_me";
    public static final String EVENT_ACTION_ACCOUNT_MALL_DOLLAR = "mall_dollar";
    public static final String EVENT_ACTION_ACCOUNT_MERCHANTS_RECRUITMENT = "merchants_recruitment";
    public static final String EVENT_ACTION_ACCOUNT_MY_REVIEW_WALL = "my_review_wall";
    public static final String EVENT_ACTION_ACCOUNT_NOTIFICATIONS = "notifications";
    public static final String EVENT_ACTION_ACCOUNT_NOTIFICATION_LOCATION_SERVICE = "location_service";
    public static final String EVENT_ACTION_ACCOUNT_NOTIFICATION_RECEIVE_PUSH_NOTIFICATION = "receive_push_notification";
    public static final String EVENT_ACTION_ACCOUNT_ORDER_HISTORY = "order_history";
    public static final String EVENT_ACTION_ACCOUNT_PAID_VOUCHER = "paid_voucher";
    public static final String EVENT_ACTION_ACCOUNT_PAY_AT_STORE = "pay_at_store";
    public static final String EVENT_ACTION_ACCOUNT_PLUS_MEMBERSHIP = "plus_member_page";
    public static final String EVENT_ACTION_ACCOUNT_PRIVACY_POLICY = "privacy_policy";
    public static final String EVENT_ACTION_ACCOUNT_PROFILE = "profile";
    public static final String EVENT_ACTION_ACCOUNT_PURCHASED_E_COUPON_DOWNLOAD = "purchased_e-coupon_download";
    public static final String EVENT_ACTION_ACCOUNT_PURCHASED_E_COUPON_PDP = "purchased_e-coupon_pdp";
    public static final String EVENT_ACTION_ACCOUNT_QUICK_START_GUIDE = "quick_start_guide";
    /**
     * EVENT_ACTION_ACCOUNT_REGISTER and EVENT_ACTION_ACCOUNT_REGISTRATION_REGISTER both hold
     * "register". The phone variant adds "_phone", so startsWith("register") matches all three.
     */
    public static final String EVENT_ACTION_ACCOUNT_REGISTER = "register";
    public static final String EVENT_ACTION_ACCOUNT_REGISTRATION_REGISTER = "register";
    public static final String EVENT_ACTION_ACCOUNT_REGISTRATION_REGISTER_PHONE = "register_phone";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_COMMENT_PDP = "comment_pdp";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_ALL = "filter_all_reviews";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_CATEGORY = "filter_category";
    /**
     * Five constants cover ratings 1 to 5 by a trailing digit. "filter_rating_" + 3 gives
     * "filter_rating_3", which equals EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_3. A rating of 0
     * or 6 builds a string no constant holds.
     */
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_1 = "filter_rating_1";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_2 = "filter_rating_2";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_3 = "filter_rating_3";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_4 = "filter_rating_4";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_FILTER_RATING_5 = "filter_rating_5";
    /**
     * The reply actions differ by the "submit_" prefix: "reply_comment" versus
     * "submit_reply_comment". endsWith("reply_comment") matches both.
     */
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_REPLY_COMMENT = "reply_comment";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_SORT = "sort";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_SUBMIT_REPLY_COMMENT = "submit_reply_comment";
    public static final String EVENT_ACTION_ACCOUNT_REVIEW_VIEW_COMMENT = "view_comment";
    /**
     * The three sign-in values use a hyphen and share "sign-in". startsWith("sign-in") matches the
     * plain, fail and success actions alike; "_fail" and "_success" are joined with an underscore
     * after the hyphenated stem.
     */
    public static final String EVENT_ACTION_ACCOUNT_SIGN_IN = "sign-in";
    public static final String EVENT_ACTION_ACCOUNT_SIGN_IN_FAIL = "sign-in_fail";
    public static final String EVENT_ACTION_ACCOUNT_SIGN_IN_SUCCESS = "sign-in_success";
    public static final String EVENT_ACTION_ACCOUNT_STORE_LOCATION = "store_location";
    public static final String EVENT_ACTION_ACCOUNT_TELESALES_TO_CUSTOMER_MSG = "telesales_accountpage";
    public static final String EVENT_ACTION_ACCOUNT_TERM_N_CONDITIONS = "terms_and_conditions";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL = "tutorial";
    /**
     * Tutorial sub-actions are bare words with no "tutorial_" prefix.
     * EVENT_ACTION_ACCOUNT_TUTORIAL_PAY_WITH_POINTS is "pay_with_points", while
     * SCREEN_NAME_ACCOUNT_TUTORIAL_PAY_WITH_POINTS is "tutorial_pay_with_points". The same split
     * holds for insurance and phone.
     */
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_ABC_BUNDLE = "abc_bundle";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_BMSM = "bmsm";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_INSURANCE = "insurance";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_LINKAGE = "linkage";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_PAY_WITH_POINTS = "pay_with_points";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_PHONE = "phone";
    public static final String EVENT_ACTION_ACCOUNT_TUTORIAL_QR_CODE = "qr_code";
    public static final String EVENT_ACTION_ACCOUNT_VIP_DETAIL = "vip_detail";
    public static final String EVENT_ACTION_ACCOUNT_VOUCHER_CODE = "voucher_code";
    /**
     * Add and update saved-card actions share the tail "saved_card_credit_card". endsWith on that
     * tail matches both.
     */
    public static final String EVENT_ACTION_ADD_SAVED_CREDIT_CARD = "add_saved_card_credit_card";
    public static final String EVENT_ACTION_UPDATE_SAVED_CARD_CREDIT_CARD = "update_saved_card_credit_card";

    /**
     * Login result labels. EVENT_LABEL_ACCOUNT_LOGIN_FAIL_PHONE is EVENT_LABEL_ACCOUNT_LOGIN_FAIL
     * + " | " + EVENT_LABEL_ACCOUNT_PHONE: "login_fail" then space, pipe, space, then "phone". It
     * is the one value here with a pipe character, and splitting it on "|" leaves spaces around
     * both parts.
     */
    public static final String EVENT_LABEL_ACCOUNT_FACEBOOK = "facebook";
    public static final String EVENT_LABEL_ACCOUNT_LOGIN_FAIL = "login_fail";
    public static final String EVENT_LABEL_ACCOUNT_LOGIN_FAIL_PHONE = "login_fail | phone";
    public static final String EVENT_LABEL_ACCOUNT_NORMAL = "normal";
    public static final String EVENT_LABEL_ACCOUNT_PHONE = "phone";

    /**
     * Two related families: "linked_account_" and "link_account_". "link_account_" is not a prefix
     * of "linked_account_...", because the fifth character is "e", not "_". A startsWith test
     * picks up one family only.
     */
    public static final String EVENT_ACTION_LINKED_ACCOUNT_EDIT_LINKAGE = "linked_account_edit_linkage";
    public static final String EVENT_ACTION_LINKED_ACCOUNT_FAQ = "linked_account_faq";
    public static final String EVENT_ACTION_LINKED_ACCOUNT_ORDER_DETAIL = "linked_account_order_detail";
    public static final String EVENT_ACTION_LINKED_ACCOUNT_ORDER_HISTORY = "linked_account_order_history";
    public static final String EVENT_ACTION_LINKED_ACCOUNT_RECEIPT_DOWNLOAD = "linked_account_receipt_download";
    public static final String EVENT_ACTION_LINK_ACCOUNT_IMPORT_IMAGE = "link_account_import_image";
    public static final String EVENT_ACTION_LINK_ACCOUNT_QR_CODE_OCCUPIED = "link_account_error_qr_code_occupied";
    public static final String EVENT_ACTION_LINK_ACCOUNT_QR_CODE_SCANNED_FAIL = "link_account_error_qr_code_scanned_fail";
    public static final String EVENT_ACTION_LINK_ACCOUNT_SCAN = "link_account_scan";
    public static final String EVENT_ACTION_LINK_ACCOUNT_TUTORIAL = "link_account_tutorial";
    public static final String EVENT_ACTION_LINK_ACCOUNT_TUTORIAL_BANNER = "link_account_tutorial_banner";

    /**
     * Game page category and actions. EVENT_ACTION_CNY_2024_GAME_PAGE_CLOSE is "luckydraw_close",
     * not "close_game", so the two close actions are separate strings.
     */
    public static final String EVENT_CATEGORY_CNY_2024_GAME_PAGE = "lucky_draw_page";
    public static final String EVENT_ACTION_OPEN_GAME = "open_game";
    public static final String EVENT_ACTION_CNY_2024_GAME_PAGE_CLOSE = "luckydraw_close";
    public static final String EVENT_ACTION_CLOSE_GAME = "close_game";
    /**
     * Unlike nearly all other values, this category uses capitalised words ("Mall_Dollar_Rain"),
     * so case-sensitive matching must keep the capitals.
     */
    public static final String EVENT_CATEGORY_MALL_DOLLAR_RAIN = "Mall_Dollar_Rain";

    /**
     * Category values. "search" and "header" each appear under several category constants in this
     * group and in later ones, so a category string alone may not identify its source constant.
     */
    public static final String EVENT_CATEGORY_HUB = "hub";
    public static final String EVENT_CATEGORY_PAGE_PAGE_SEARCH = "search";
    public static final String EVENT_CATEGORY_PAGE_PAGE_HEADER = "header";
    public static final String EVENT_CATEGORY_PAGE_PROMOTION_BOX ="promotion_box";
    public static final String EVENT_CATEGORY_FLASH_SALES_MODULE = "flash_sale_module";
    /**
     * The flash sale revamp item list name "_flashsale_" has an underscore at both ends and works
     * as an infix. "a" + "_flashsale_" + "b" gives "a_flashsale_b"; adding another separator on
     * either side would produce a double underscore.
     */
    public static final String FLASH_SALE_REVAMP_MODULE_NAME = "black_box";
    public static final String FLASH_SALE_REVAMP_ITEM_LIST_NAME = "_flashsale_";
    public static final String FLASH_SALE_REVAMP_PROMOTIONAL_BANNER_CREATIVE_NAME = "flashsale_promotional_banner";

    /**
     * EVENT_CATEGORY_DISPLAY_STORE_PAGE has the same value as EVENT_CATEGORY_DISPLAY_STORE further
     * down; either constant yields "display_store".
     */
    public static final String EVENT_CATEGORY_BUSINESS_DIRECTORY_LINKTREE = "business_directory_linktree";
    public static final String EVENT_CATEGORY_DISPLAY_STORE_PAGE = "display_store";
    public static final String EVENT_CATEGORY_IMAGE_SEARCH_HEADER = "header";
    public static final String EVENT_CATEGORY_MESSAGE_CENTER = "message_center";
    public static final String EVENT_CATEGORY_PLUS_MEMBERSHIP_PAGE_CLOSE = "plus_member_page_close";
    public static final String EVENT_CATEGORY_PPP_SEARCH_RESULT = "search_result";
    /**
     * The constant name refers to a feature, but the value is "header", the same string as the
     * header categories.
     */
    public static final String EVENT_CATEGORY_PPP_TWO_UNIT_CUS_FEATURE = "header";
    public static final String EVENT_CATEGORY_PRODUCT_QNA_ANS_ADD_PHOTO = "answer_add_photo";
    public static final String EVENT_CATEGORY_PRODUCT_QNA_SUBMIT_ANSWER = "submit_answer";
    public static final String EVENT_CATEGORY_RECOMM_RESULT = "recommendation_result";
    public static final String EVENT_CATEGORY_SEARCH = "search";
    public static final String EVENT_CATEGORY_UX = "ux";

    /**
     * Flash sale module actions. The two go-to-cart actions share "go_to_cart_button_" and differ
     * only in their last words, "already" and "success".
     */
    public static final String EVENT_ACTION_FLASH_SALES_ERROR_CASE_CONFIRM_BUTTON = "error_case_confirm_button";
    public static final String EVENT_ACTION_FLASH_SALES_GO_TO_CART_ALREADY_BUTTON = "go_to_cart_button_already";
    public static final String EVENT_ACTION_FLASH_SALES_GO_TO_CART_SUCCESS_BUTTON = "go_to_cart_button_success";
    public static final String EVENT_ACTION_FLASH_SALES_MORE_BUTTON = "more_promotion_button";
    public static final String EVENT_ACTION_FLASH_SALES_TIMESLOT_CLICK = "timeslot_click";


    /**
     * "banner" is shared with EVENT_ACTION_MY_LIST_PRODUCT_BANNER,
     * CREATIVE_COMPONENT_NAME_MESSAGE_CENTER_BANNER_SUFFIX,
     * CREATIVE_COMPONENT_NAME_GREEN_LAB_STORE_MODULE_SEARCH_RESULT_POSTFIX and
     * CREATIVE_COMPONENT_NAME_ACCOUNT_E_WALLET_BANNER.
     */
    public static final String EVENT_ACTION_BANNER = "banner";
    /**
     * Hub actions share the prefix "recently_viewed_". Each of the add-to and pdp values here
     * equals an EVENT_ACTION_RECOMM_RESULT_* constant near the end of the class, so the hub and
     * recommendation-result actions carry identical strings.
     */
    public static final String EVENT_ACTION_HUB_SEE_ALL = "recently_viewed_see_all";

    public static final String EVENT_ACTION_HUB_ADD_TO_CART = "recently_viewed_add_to_cart";
    /**
     * Three list actions: "add_to_mylist", "add_to_default_list" and "add_to_custom_list". This
     * trio recurs after several other prefixes in the class, such as "top100_", "mixnmatch_" and
     * "you_may_also_like_".
     */
    public static final String EVENT_ACTION_HUB_ADD_TO_MY_LIST = "recently_viewed_add_to_mylist";
    public static final String EVENT_ACTION_HUB_ADD_TO_DEFAULT_LIST = "recently_viewed_add_to_default_list";
    public static final String EVENT_ACTION_HUB_ADD_TO_CUSTOM_LIST = "recently_viewed_add_to_custom_list";
    public static final String EVENT_ACTION_HUB_PDP = "recently_viewed_pdp";
    /**
     * "tab" is also the value of EVENT_ACTION_HEADER_TAB, EVENT_REVAMP_2021_MALL_HEADER_TAB and
     * EVENT_ACTION_PPP_TAB.
     */
    public static final String EVENT_ACTION_HUB_TAB = "tab";

    public static final String EVENT_LABEL_HUB_PERSONAL_VOUCHER = "personalised_voucher";

    /**
     * "pdp" as a category equals EVENT_ACTION_MY_LIST_PDP, and "add_to_mylist" has no context
     * prefix, so the same action string can come from any screen that uses it.
     */
    public static final String EVENT_CATEGORY_PDP = "pdp";
    public static final String EVENT_ACTION_PDP_ADD_TO_MYLIST = "add_to_mylist";


    /**
     * Bare suffix words with no leading underscore, so a caller joining them to a stem must supply
     * the separator: "x" + "_" + "read" gives "x_read". "delete" also equals
     * EVENT_ACTION_ACCOUNT_DELETE.
     */
    public static final String EVENT_ACTION_SUFFIX_READ = "read";
    public static final String EVENT_ACTION_SUFFIX_DELETE = "delete";

    /**
     * Equals EVENT_ACTION_ACCOUNT_PLUS_MEMBERSHIP. EVENT_CATEGORY_PLUS_MEMBERSHIP_PAGE_CLOSE is
     * this value + "_close", so startsWith on this value also matches the close category.
     */
    public static final String EVENT_CATEGORY_PLUS_MEMBERSHIP_PAGE = "plus_member_page";

    /**
     * The store banner creative name equals EVENT_ACTION_MY_LIST_STORE_BANNER, and the product
     * banner action is the bare "banner", unlike the product banner creative name.
     */
    public static final String CREATIVE_COMPONENT_NAME_MY_LIST_PRODUCT_BANNER = "mylist_product_banner";
    public static final String CREATIVE_COMPONENT_NAME_MY_LIST_STORE_BANNER = "super_follow_store_banner";
    public static final String EVENT_ACTION_MY_LIST_PRODUCT_BANNER = "banner";

    /**
     * My-list actions. Five list kinds (custom_list, recently_purchased, recently_scanned,
     * recently_viewed, wishlist) each have a "_marketing_label" and a "_promotion" variant:
     * "wishlist" + "_promotion" gives "wishlist_promotion". saving_area and share_list have only
     * the "_promotion" variant.
     */
    public static final String EVENT_ACTION_MY_LIST_ADD_TO_CART = "add_to_cart";
    public static final String EVENT_ACTION_MY_LIST_ADD_TO_CART_BMSM = "add_to_cart_bmsm";
    public static final String EVENT_ACTION_MY_LIST_CATEGORY_FILTER = "category_filter";
    public static final String EVENT_ACTION_MY_LIST_COPY = "copy";
    public static final String EVENT_ACTION_MY_LIST_CREATE_CUSTOM_LIST = "create_custom_list";
    public static final String EVENT_ACTION_MY_LIST_CUSTOM_LIST = "custom_list";
    public static final String EVENT_ACTION_MY_LIST_CUSTOM_LIST_MARKETING_LABEL = "custom_list_marketing_label";
    public static final String EVENT_ACTION_MY_LIST_CUSTOM_LIST_PROMOTION = "custom_list_promotion";
    public static final String EVENT_ACTION_MY_LIST_DELIVERY_MODE = "delivery_mode";
    public static final String EVENT_ACTION_MY_LIST_FILTER_BUTTON = "category_filter_button";
    public static final String EVENT_ACTION_MY_LIST_MEDIA = "media";
    /**
     * The super-follow actions come in media and store sets, each with banner, following and
     * pending. EVENT_ACTION_MY_LIST_MEDIA_BANNER equals
     * CREATIVE_COMPONENT_NAME_SUPER_FOLLOW_MEDIA_BANNER.
     */
    public static final String EVENT_ACTION_MY_LIST_MEDIA_BANNER = "super_follow_media_banner";
    public static final String EVENT_ACTION_MY_LIST_MEDIA_FOLLOWING = "super_follow_media_following";
    public static final String EVENT_ACTION_MY_LIST_MEDIA_PENDING = "super_follow_media_pending";
    public static final String EVENT_ACTION_MY_LIST_NOTIFY_ME = "notify_me";
    public static final String EVENT_ACTION_MY_LIST_PDP = "pdp";
    public static final String EVENT_ACTION_MY_LIST_PRODUCT = "product";
    /**
     * Quantity steps are "quantity_less" and "quantity_more"; startsWith("quantity_") matches both
     * and nothing else in the my-list group.
     */
    public static final String EVENT_ACTION_MY_LIST_QUANTITY_LESS = "quantity_less";
    public static final String EVENT_ACTION_MY_LIST_QUANTITY_MORE = "quantity_more";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_PURCHASED = "recently_purchased";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_PURCHASED_MARKETING_LABEL = "recently_purchased_marketing_label";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_PURCHASED_PROMOTION = "recently_purchased_promotion";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_SCANNED = "recently_scanned";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_SCANNED_MARKETING_LABEL = "recently_scanned_marketing_label";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_SCANNED_PROMOTION = "recently_scanned_promotion";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_VIEWED = "recently_viewed";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_VIEWED_MARKETING_LABEL = "recently_viewed_marketing_label";
    public static final String EVENT_ACTION_MY_LIST_RECENTLY_VIEWED_PROMOTION = "recently_viewed_promotion";
    public static final String EVENT_ACTION_MY_LIST_REMOVE = "remove";
    public static final String EVENT_ACTION_MY_LIST_SAVING_AREA = "saving_area";
    public static final String EVENT_ACTION_MY_LIST_SAVING_AREA_PROMOTION = "saving_area_promotion";
    public static final String EVENT_ACTION_MY_LIST_SELECT = "select";
    public static final String EVENT_ACTION_MY_LIST_SELECT_ALL = "select_all";
    public static final String EVENT_ACTION_MY_LIST_SHARE = "share";
    public static final String EVENT_ACTION_MY_LIST_SHARE_LIST = "share_list";
    public static final String EVENT_ACTION_MY_LIST_SHARE_LIST_PROMOTION = "share_list_promotion";
    public static final String EVENT_ACTION_MY_LIST_SORTER = "sorter";
    public static final String EVENT_ACTION_MY_LIST_SORTER_BUTTON = "sorter_button";
    public static final String EVENT_ACTION_MY_LIST_STORE = "store";
    public static final String EVENT_ACTION_MY_LIST_STORE_BANNER = "super_follow_store_banner";
    public static final String EVENT_ACTION_MY_LIST_STORE_FOLLOWING = "super_follow_store_following";
    public static final String EVENT_ACTION_MY_LIST_STORE_PENDING = "super_follow_store_pending";
    public static final String EVENT_ACTION_MY_LIST_USUAL_CATEGORY = "usual_category";
    /**
     * Collapse and expand extend "usual_category" with an underscore suffix, so
     * startsWith("usual_category") matches the plain action and both toggles.
     */
    public static final String EVENT_ACTION_MY_LIST_USUAL_COLLAPSE = "usual_category_collapse";
    public static final String EVENT_ACTION_MY_LIST_USUAL_EXPAND = "usual_category_expand";
    /**
     * "wishlist_ad_sku" and its add-to-cart variant also start with "wishlist", as do the
     * marketing-label and promotion variants below. startsWith("wishlist") therefore matches six
     * values, and telling them apart needs equals.
     */
    public static final String EVENT_ACTION_MY_LIST_WISHLIST_AD_SKU = "wishlist_ad_sku";
    public static final String EVENT_ACTION_MY_LIST_WISHLIST_AD_SKU_ADD_CART = "wishlist_ad_sku_add_to_cart";
    public static final String EVENT_ACTION_MY_LIST_WISH_LIST = "wishlist";
    public static final String EVENT_ACTION_MY_LIST_WISH_LIST_MARKETING_LABEL = "wishlist_marketing_label";
    public static final String EVENT_ACTION_MY_LIST_WISH_LIST_PROMOTION = "wishlist_promotion";
    public static final String EVENT_LABEL_MY_LIST_SELECTED = "selected";

    /**
     * A date pattern of four-digit year, two-digit month and two-digit day with no separators. In
     * java.text.SimpleDateFormat and java.time patterns, "MM" is month and "mm" is minutes, and
     * "yyyy" differs from week-year "YYYY", so changing the case of any letter changes its
     * meaning.
     */
    public static final String VAR_START_DATE_FORMAT = "yyyyMMdd";
    /**
     * Eight digits with the same shape as VAR_START_DATE_FORMAT, so parsing it with that pattern
     * succeeds and formatting the parsed result returns the same text.
     */
    public static final String PLACEHOLDER_START_DATE = "21990101";
    /**
     * "NA" is upper case; the other text placeholders begin with "undefined_" in lower case,
     * except the recently-viewed one, so a startsWith("undefined_") test does not catch "NA".
     */
    public static final String PLACEHOLDER_NA = "NA";
    public static final String PLACEHOLDER_CUSTOMER_PK = "undefined_customerPk";
    public static final String PLACEHOLDER_STORE_ID = "undefined_store";
    public static final String PLACEHOLDER_BB_CODE = "undefined_BB";
    /**
     * The two placeholders above and here end in two-letter codes ("AA", "BB") that are kept
     * exactly as written.
     */
    public static final String PLACEHOLDER_PRIMARY_CAT_CODE = "undefined_AA";
    /**
     * Ends with an underscore, so appending an identifier directly gives "undefined_S_" followed
     * by that identifier, with no separator to add.
     */
    public static final String PLACEHOLDER_SKU_ID = "undefined_S_";
    public static final String PLACEHOLDER_QUESTION_ID = "undefined_questionID";
    public static final String PLACEHOLDER_ANSWER_ID = "undefined_answerID";
    public static final String PLACEHOLDER_SOURCE_ID = "undefined_sourceID";
    public static final String PLACEHOLDER_TAB_NAME = "undefined_tab_name";
    /**
     * An int compile-time constant. Being negative, it cannot equal a zero or positive difference,
     * so a comparison with it separates the placeholder from a real value.
     */
    public static final int PLACEHOLDER_CURRENT_MINUS_START_TIME = -1;
    /**
     * Does not start with "undefined_", unlike most placeholders above.
     */
    public static final String PLACEHOLDER_RECENTLY_VIEWED_LOCAL = "recently_viewed_local";

    /**
     * VAR_POSITION_TOP equals POSITION_LIVE_SHOW_EXPLORE_TOP_BANNER and
     * CREATIVE_POSITION_THREE_R_BANNER. The bottom value has no twin.
     */
    public static final String VAR_POSITION_TOP = "top";
    public static final String VAR_POSITION_BOTTOM = "bottom";
    /**
     * Holds the same string as the account add-card event action earlier in the class.
     */
    public static final String VAR_NAME_ADD_CITI_CO_BRAND_CARD = "add_citi_co-brand_card";

    /**
     * The revamped header category is "header" again. Its tab values "hide", "more", "tab",
     * "expanded_tab" and "expanded_close" are short, and "tab" is shared with other groups.
     */
    public static final String EVENT_CATEGORY_REVAMP_2021_MALL_HEADER = "header";
    public static final String EVENT_REVAMP_2021_MALL_HEADER_TAB_HIDE = "hide";
    public static final String EVENT_REVAMP_2021_MALL_HEADER_TAB_MORE = "more";
    public static final String EVENT_REVAMP_2021_MALL_HEADER_EXPAND_TAB = "expanded_tab";
    public static final String EVENT_REVAMP_2021_MALL_HEADER_TAB = "tab";
    public static final String EVENT_REVAMP_2021_MALL_HEADER_EXPAND_CLOSE = "expanded_close";

    /**
     * EVENT_ACTION_HEADER_CATEGORY and EVENT_ACTION_HEADER_NAVIGATION_CATEGORY both hold
     * "category", which EVENT_ACTION_PDP_CATEGORY also holds. Likewise EVENT_ACTION_HEADER_STREET
     * and EVENT_ACTION_HEADER_NAVIGATION_STREET both hold "street".
     */
    public static final String EVENT_ACTION_HEADER_CATEGORY = "category";
    public static final String EVENT_ACTION_HEADER_ESCAPE = "escape";
    public static final String EVENT_ACTION_HEADER_FAQ = "faq";
    public static final String EVENT_ACTION_HEADER_HOME = "home";
    public static final String EVENT_ACTION_HEADER_MERCHANT_RECRUIT = "merchant_recruit";
    public static final String EVENT_ACTION_HEADER_NAVIGATION = "navigation";
    public static final String EVENT_ACTION_HEADER_NAVIGATION_BRAND = "brand";
    public static final String EVENT_ACTION_HEADER_NAVIGATION_CATEGORY = "category";
    public static final String EVENT_ACTION_HEADER_NAVIGATION_STREET = "street";
    public static final String EVENT_ACTION_HEADER_SEARCH = "search";
    /**
     * Two input actions: "input" (search engine) and "search_input". The latter equals
     * EVENT_ACTION_SEARCH_INPUT, and "find" here differs from EVENT_ACTION_SEARCH_FIND
     * ("search_find").
     */
    public static final String EVENT_ACTION_HEADER_SEARCH_ENGINE_INPUT = "input";
    public static final String EVENT_ACTION_HEADER_SEARCH_FIND = "find";
    public static final String EVENT_ACTION_HEADER_SEARCH_HISTORY = "history";
    public static final String EVENT_ACTION_HEADER_SEARCH_HISTORY_CLEAR = "history_clear";
    public static final String EVENT_ACTION_HEADER_SEARCH_HOT_KEYWORD = "hot_keyword";
    public static final String EVENT_ACTION_HEADER_SEARCH_IMAGE_SEARCH = "image_search";
    public static final String EVENT_ACTION_HEADER_SEARCH_INPUT = "search_input";
    /**
     * Search-in-platform actions share the prefix "platform_", so startsWith("platform_") matches
     * all three.
     */
    public static final String EVENT_ACTION_HEADER_SEARCH_IN_ECOMART = "platform_ecomart";
    public static final String EVENT_ACTION_HEADER_SEARCH_IN_EVERUTS = "platform_everuts";
    public static final String EVENT_ACTION_HEADER_SEARCH_IN_EXPRESS = "platform_express";
    public static final String EVENT_ACTION_HEADER_SEARCH_MIC = "mic";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE = "qr_code";
    /**
     * Every QR code value in this block starts with "qr_code", including the light and scan
     * actions, so startsWith("qr_code_history") is needed to pick out the history group of four.
     */
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_HISTORY = "qr_code_history";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_HISTORY_ADD_TO_CART = "qr_code_history_add_to_cart";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_HISTORY_PDP = "qr_code_history_pdp";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_HISTORY_REMOVE = "qr_code_history_remove";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_LIGHT = "qr_code_light";
    public static final String EVENT_ACTION_HEADER_SEARCH_QR_CODE_SCAN = "qr_code_scan";
    /**
     * The recommended-brand action "recommended_brand" equals
     * CREATIVE_COMPONENT_NAME_RECOMMEND_BRAND and EVENT_ACTION_RECOMMEND_BRAND; the feature action
     * differs from the creative name "app_recommended_feature".
     */
    public static final String EVENT_ACTION_HEADER_SEARCH_RECOMMENDED_BRAND = "recommended_brand";
    public static final String EVENT_ACTION_HEADER_SEARCH_RECOMMENDED_FEATURE = "recommended_feature";
    /**
     * Suggested-item actions share "suggested_". "suggested_stores_expand" also starts with
     * "suggested_stores", so equals separates the two store actions.
     */
    public static final String EVENT_ACTION_HEADER_SEARCH_SUGGESTED_CATEGORIES = "suggested_categories";
    public static final String EVENT_ACTION_HEADER_SEARCH_SUGGESTED_KEYWORDS = "suggested_keywords";
    public static final String EVENT_ACTION_HEADER_SEARCH_SUGGESTED_STORES = "suggested_stores";
    public static final String EVENT_ACTION_HEADER_SEARCH_SUGGESTED_STORES_EXPAND = "suggested_stores_expand";
    public static final String EVENT_ACTION_HEADER_STORE = "store";
    public static final String EVENT_ACTION_HEADER_STORE_LIST = "store_list";
    public static final String EVENT_ACTION_HEADER_STREET = "street";
    public static final String EVENT_ACTION_HEADER_TAB = "tab";

    /**
     * Footer tab actions. "hub" and "message_center" equal EVENT_CATEGORY_HUB and
     * EVENT_CATEGORY_MESSAGE_CENTER, and the payment tab value equals
     * EVENT_ACTION_EXPLORER_HKTVPAY.
     */
    public static final String EVENT_ACTION_FOOTER_ACCOUNT = "account";
    public static final String EVENT_ACTION_FOOTER_HKTVPAY = "hktvpay";
    public static final String EVENT_ACTION_FOOTER_HUB = "hub";
    public static final String EVENT_ACTION_FOOTER_MESSAGE_CENTER = "message_center";
    public static final String EVENT_ACTION_FOOTER_MY_LIST = "mylist";
    public static final String EVENT_ACTION_FOOTER_SHOPPING_CART = "shopping_cart";

    /**
     * Explorer entry actions. "store_location", "street" and "merchant_recruit" also appear under
     * account or header constants.
     */
    public static final String EVENT_ACTION_EXPLORER_CAREER = "career";
    public static final String EVENT_ACTION_EXPLORER_CITI_CO_BRAND_CARD = "citi_co-brand_card";
    public static final String EVENT_ACTION_EXPLORER_HKTVPAY = "hktvpay";
    public static final String EVENT_ACTION_EXPLORER_MAINLAND_PRICE_STREET = "mainlandpricestreet";
    public static final String EVENT_ACTION_EXPLORER_MERCHANT_RECRUIT = "merchant_recruit";
    public static final String EVENT_ACTION_EXPLORER_OUTLET = "outlet";
    public static final String EVENT_ACTION_EXPLORER_RECOMMENDATION = "recommendation";
    public static final String EVENT_ACTION_EXPLORER_STORE_LOCATION = "store_location";
    public static final String EVENT_ACTION_EXPLORER_STREET = "street";
    public static final String EVENT_ACTION_EXPLORER_TAKEAWAY = "takeaway";
    /**
     * The close action is this value + "_back_to_mall", so startsWith on "wmexpress" matches both.
     */
    public static final String EVENT_ACTION_EXPLORER_WET_MARKET = "wmexpress";
    public static final String EVENT_ACTION_WET_MARKET_CLOSE = "wmexpress_back_to_mall";

    /**
     * Express actions. Order detail progress and summary each have collapse and expand;
     * startsWith("order_detail_summary") also matches the delivery fee action.
     */
    public static final String EVENT_ACTION_EXPRESS_ENTRANCE_VIEW_ORDER = "express_entrance_view_order";
    public static final String EVENT_ACTION_EXPRESS_ENTRANCE_VIEW_ORDER_CLOSE = "express_entrance_view_order_close";
    public static final String EVENT_ACTION_EXPRESS_HEADER_CLOSE = "header_close";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_CONTACT = "order_detail_contact";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_PROGRESS_COLLAPSE = "order_detail_progress_collapse";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_PROGRESS_EXPAND = "order_detail_progress_expand";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_SUMMARY_COLLAPSE = "order_detail_summary_collapse";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_SUMMARY_DELIVERY_FEE = "order_detail_summary_delivery_fee";
    public static final String EVENT_ACTION_EXPRESS_ORDER_DETAIL_SUMMARY_EXPAND = "order_detail_summary_expand";

    /**
     * Game page category and banner category differ by "_banner" inserted before the trailing
     * suffix, so neither is a prefix of the other.
     */
    public static final String EVENT_CATEGORY_BUBBLE_GAME = "bubble_game";
    public static final String EVENT_CATEGORY_NOV_GAME_PAGE = "thankful_game_page_2023";
    public static final String EVENT_CATEGORY_NOV_GAME_BANNER = "thankful_game_page_banner_2023";
    /**
     * NOV game close is the bare "close", which EVENT_ACTION_HUB_CLOSE also holds. The confirm and
     * cancel actions share "close_confirmation_box_".
     */
    public static final String EVENT_ACTION_NOV_GAME_PAGE_CLOSE = "close";
    public static final String EVENT_ACTION_NOV_GAME_PAGE_CLOSE_CANCEL = "close_confirmation_box_cancel";
    public static final String EVENT_ACTION_NOV_GAME_PAGE_CLOSE_CONFIRM = "close_confirmation_box_confirm";
    /**
     * App lifecycle actions "app_open" and "app_resume" share the prefix "app_".
     */
    public static final String EVENT_ACTION_APP_OPEN = "app_open";
    public static final String EVENT_ACTION_APP_RESUME = "app_resume";
    /**
     * Creative component names start here. Several equal event-action values of the same words, so
     * a string like "brand_section" or "splash_ad" can come from either group.
     */
    public static final String CREATIVE_COMPONENT_NAME_BRAND_SECTION = "brand_section";
    public static final String CREATIVE_COMPONENT_NAME_PROMOTION_SLOT = "promotion_slot";
    public static final String CREATIVE_COMPONENT_NAME_FLASH_SALES = "flash_sales";
    public static final String CREATIVE_COMPONENT_NAME_FEATURED_CONTENT = "featured_content";
    public static final String CREATIVE_COMPONENT_NAME_BLOG_CONTENT = "blog_content";
    public static final String CREATIVE_COMPONENT_NAME_SPOTLIGHT_CONTENT = "spotlight_content";
    public static final String CREATIVE_COMPONENT_NAME_RECOMMEND_BRAND = "recommended_brand";
    public static final String CREATIVE_COMPONENT_NAME_POPULAR_BRAND = "popular_brand";
    public static final String CREATIVE_COMPONENT_NAME_STYLE_PROMOTION = "style_promotion";
    public static final String CREATIVE_COMPONENT_NAME_BEST_DEAL_BANNER = "best_deals";
    public static final String CREATIVE_COMPONENT_NAME_PREMIUM_STORE = "premium_store";
    public static final String CREATIVE_COMPONENT_NAME_TOP_BANNER = "top_banner";
    public static final String CREATIVE_COMPONENT_NAME_SPLASH_AD = "splash_ad";
    public static final String CREATIVE_COMPONENT_NAME_PLUS_FUTURE_DEALS = "plus_future_deals";
    /**
     * CREATIVE_COMPONENT_NAME_PAGE_HOT_CATEGORY equals CREATIVE_COMPONENT_NAME_HOT_CATEGORY,
     * PPP_COMPONENT_HOT_CATEGORY and EVENT_ACTION_HOT_CATEGORY.
     */
    public static final String CREATIVE_COMPONENT_NAME_PAGE_HOT_CATEGORY = "hot_category";
    public static final String CREATIVE_COMPONENT_NAME_PAGE_IMAGE_SLIDER = "image_slider";
    public static final String CREATIVE_COMPONENT_NAME_CATEGORY_SPLASH_AD = "category_splash_ad";
    public static final String CREATIVE_COMPONENT_NAME_MESSAGE_BANNER = "message_banner";
    public static final String CREATIVE_COMPONENT_NAME_SLIDER_A = "slider_a";
    public static final String CREATIVE_COMPONENT_NAME_SLIDER_B = "slider_b";
    public static final String CREATIVE_COMPONENT_NAME_LIVE_DATA = "slider_b";
    public static final String CREATIVE_COMPONENT_NAME_TOP_PICKS = "top_picks";
    /**
     * "you_may_also_like" is the stem of the zone recommendation actions further down:
     * "you_may_also_like" + "_pdp" gives EVENT_ACTION_ZONE_RECOMMENDATION_PDP, and the same holds
     * for the four add-to actions.
     */
    public static final String CREATIVE_COMPONENT_NAME_ZONE_RECOMMENDATION = "you_may_also_like";
    /**
     * "recently_viewed" also equals EVENT_ACTION_MY_LIST_RECENTLY_VIEWED.
     */
    public static final String CREATIVE_COMPONENT_NAME_PDP_RECENTLY_VIEWED = "recently_viewed";
    public static final String CREATIVE_COMPONENT_NAME_VOUCHER = "voucher";
    /**
     * The media banner name equals EVENT_ACTION_MY_LIST_MEDIA_BANNER, and the brand slider name
     * extends the shared "super_follow_media_" stem.
     */
    public static final String CREATIVE_COMPONENT_NAME_SUPER_FOLLOW_MEDIA_BANNER = "super_follow_media_banner";
    public static final String CREATIVE_COMPONENT_NAME_SUPER_FOLLOW_MEDIA_BRAND_SLIDER = "super_follow_media_brand_slider";

    /**
     * Creative names that are format templates carry %s slots, and the rest are plain. The
     * advanced promotion box value spells "advanced" although the constant name says ADVANCE.
     */
    public static final String CREATIVE_COMPONENT_NAME_ADVANCE_PROMOTION_BOX = "advanced_promotion_box";
    public static final String CREATIVE_COMPONENT_NAME_ALL_PROMOTION_BOX = "all_promotion_box";
    /**
     * A two-slot template that only joins its arguments: format("x", "y") gives "x_y". A null
     * argument becomes "null", e.g. "null_y".
     */
    public static final String CREATIVE_COMPONENT_NAME_BUNDLE = "%s_%s";
    public static final String CREATIVE_COMPONENT_NAME_CARD_SLIDER = "live_show_card_slider";
    public static final String CREATIVE_COMPONENT_NAME_CATEGORY_CARD_BRAND_LOGO = "category_card_brand_logo";
    public static final String CREATIVE_COMPONENT_NAME_COMMENT = "comment";
    public static final String CREATIVE_COMPONENT_NAME_EXPLORER_RECOMMENDATION = "recommendation_icon";
    public static final String CREATIVE_COMPONENT_NAME_E_COUPON = "account_purchased_e-coupon";
    public static final String CREATIVE_COMPONENT_NAME_FLASH_SALES_ADD_TO_CART_BUTTON_QUOTA = "flash_sale_cart_button_quota";
    public static final String CREATIVE_COMPONENT_NAME_FLASH_SALES_ADD_TO_CART_BUTTON_WITHOUT_QUOTA = "flash_sale_cart_button_without_quota";
    /**
     * The green lab prefix, "search_result" and "banner" carry no underscores. Joining them with
     * "_" gives "greenlab_search_result_banner"; joining them bare gives
     * "greenlabsearch_resultbanner".
     */
    public static final String CREATIVE_COMPONENT_NAME_GREEN_LAB_STORE_MODULE_PREFIX = "greenlab";
    public static final String CREATIVE_COMPONENT_NAME_GREEN_LAB_STORE_MODULE_SEARCH_RESULT = "search_result";
    public static final String CREATIVE_COMPONENT_NAME_GREEN_LAB_STORE_MODULE_SEARCH_RESULT_POSTFIX = "banner";
    public static final String CREATIVE_COMPONENT_NAME_HEADER_HOT_KEYWORDS = "hot_keyword";
    public static final String CREATIVE_COMPONENT_NAME_HEADER_SEARCH_RECOMMENDED_BRAND = "recommended_brand_shortcut";
    public static final String CREATIVE_COMPONENT_NAME_HEADER_SEARCH_RECOMMENDED_FEATURE = "app_recommended_feature";
    public static final String CREATIVE_COMPONENT_NAME_HOT_BRAND = "navigation_hot_brand";
    public static final String CREATIVE_COMPONENT_NAME_HOT_CATEGORY = "hot_category";
    public static final String CREATIVE_COMPONENT_NAME_HUB_PERSONAL_VOUCHER = "hub_personalised_voucher";
    public static final String CREATIVE_COMPONENT_NAME_HUB_RECENTLY_VIEWED = "hub_recently_viewed";
    public static final String CREATIVE_COMPONENT_NAME_KEYWORD_SEARCH_FILTER_BANNER = "keyword_search_filter_banner";
    public static final String CREATIVE_COMPONENT_NAME_KOC_VOD_CARD_SLIDER = "vod_card_slider";
    /**
     * Ends with an underscore, unlike CREATIVE_COMPONENT_NAME_GREEN_LAB_STORE_MODULE_SEARCH_RESULT
     * ("search_result") above. The two differ by one character and are not equal.
     */
    public static final String CREATIVE_COMPONENT_NAME_LITTLE_MALL_SEARCH_RESULT = "search_result_";
    public static final String CREATIVE_COMPONENT_NAME_MECHANICS_BANNER = "mechanics_banner";
    public static final String CREATIVE_COMPONENT_NAME_MECHANICS_REVIEW = "mechanics_review";
    /**
     * Mechanic divider names equal a category screen name + "_" + EVENT_ACTION_MECHANIC_DIVIDER:
     * "fashion" + "_" + "mechanics_divider" gives "fashion_mechanics_divider". Fourteen of the
     * fifteen follow this; the Macau one does not.
     */
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_BEAUTY = "beauty_and_health_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_DEALS = "deals_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_EA = "home_and_family_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_FASHION = "fashion_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_FINANCE = "insurance_and_finance_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_GADGET = "gadgets_and_electronics_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_HOUSEWARES = "housewares_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_LANDMARK = "thirteenlandmarks_mechanics_divider";
    /**
     * Built on "macau", while SCREEN_NAME_MACAU is "macau_shipping", so the screen name +
     * "_mechanics_divider" rule gives a different string for this one.
     */
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_MACAU = "macau_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_MNB = "mother_and_baby_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_PC = "personalcare_and_health_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_PET = "pets_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_SM = "supermarket_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_SPORTS = "sports_and_travel_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MECHANIC_DIVIDER_TOYS = "toys_and_books_mechanics_divider";
    public static final String CREATIVE_COMPONENT_NAME_MIXNMATCH_BOX = "mixnmatch_box";
    public static final String CREATIVE_COMPONENT_NAME_NEWS_BANNER = "news_banner";
    public static final String CREATIVE_COMPONENT_NAME_OPEN_APP_IMAGE = "open_app_image";
    public static final String CREATIVE_COMPONENT_NAME_PACKAGE_QR_CODE_BANNER = "package_qr_code_banner";
    /**
     * Equals CREATIVE_COMPONENT_NAME_SKU_PROMOTION_BOX. Likewise
     * CREATIVE_COMPONENT_NAME_PERSONALIZED_PRODUCTS_PINK_BOX and
     * CREATIVE_COMPONENT_NAME_SKU_WATERFALL_RECOMMENDATION both hold "personalized_sku_box".
     */
    public static final String CREATIVE_COMPONENT_NAME_PAGE_SKU_PROMOTION_BOX = "sku_promotion_box";
    public static final String CREATIVE_COMPONENT_NAME_PARTNER_STORE = "partner_store_logo";
    public static final String CREATIVE_COMPONENT_NAME_PERSONALIZED_CARD_SLIDER = "personalized_card_slider";
    public static final String CREATIVE_COMPONENT_NAME_PERSONALIZED_PRODUCTS_PINK_BOX = "personalized_sku_box";
    public static final String CREATIVE_COMPONENT_NAME_PREMIUM_STORE_SLIDER = "premium_store_slider";
    public static final String CREATIVE_COMPONENT_NAME_RECOMM_RESULT_RECENTLY_VIEWED = "recommendation_result_recently_viewed";
    /**
     * Redemption creative names are templates: the redeemable one takes two arguments, the
     * selected one takes one. format(REDEEMABLE, "a", "b") gives "redeemable_items_a_b"; passing
     * one argument throws MissingFormatArgumentException.
     */
    public static final String CREATIVE_COMPONENT_NAME_REDEMPTION_REDEEMABLE_ITEMS = "redeemable_items_%s_%s";
    public static final String CREATIVE_COMPONENT_NAME_REDEMPTION_SELECTED_ITEMS = "selected_items_%s";
    public static final String CREATIVE_COMPONENT_NAME_REORDER_LIST = "reorder_list";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_PAGE_CARD_SLIDER = "search_page_card_slider";
    /**
     * One-slot search result templates: "result_%s" with "x" gives "result_x", and the sku box
     * template gives "result_sku_promotion_box_x". The first also matches anything starting
     * "result_", including output of the second.
     */
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT = "result_%s";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT_CATEGORY_BANNER_A = "category_banner_a";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT_CATEGORY_BANNER_B = "category_banner_b";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT_KEYWORD_BANNER_A = "keyword_banner_a";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT_KEYWORD_BANNER_B = "keyword_banner_b";
    public static final String CREATIVE_COMPONENT_NAME_SEARCH_RESULT_SKU_PROMOTION_BOX = "result_sku_promotion_box_%s";
    public static final String CREATIVE_COMPONENT_NAME_SIMPLIFIED_STORE_CONTENT = "simplified_store_content";
    public static final String CREATIVE_COMPONENT_NAME_SKU_PROMOTION_BOX = "sku_promotion_box";
    public static final String CREATIVE_COMPONENT_NAME_SKU_WATERFALL = "sku_waterfall";
    public static final String CREATIVE_COMPONENT_NAME_SKU_WATERFALL_RECOMMENDATION = "personalized_sku_box";
    /**
     * No trailing underscore, so a caller joining it must add one. It equals
     * EVENT_ACTION_STORE_CONTENT, and "store_content_details" extends it.
     */
    public static final String CREATIVE_COMPONENT_NAME_STORE_CONTENT_PREFIX = "store_content";
    /**
     * Two-slot store page templates: hot picks with ("a", "b") gives "hot_picks_a_b", pick list
     * gives "pick_list_a_b". The argument order sets which value sits in the middle.
     */
    public static final String CREATIVE_COMPONENT_NAME_STORE_PAGE_HOT_PICK_LIST = "hot_picks_%s_%s";
    public static final String CREATIVE_COMPONENT_NAME_STORE_PAGE_STORE_PICK_LIST = "pick_list_%s_%s";
    public static final String CREATIVE_COMPONENT_NAME_VERTICAL_CARD_SLIDER = "vertical_card_slider";
    public static final String CREATIVE_COMPONENT_NAME_VERTICAL_CARD_SLIDER_LOGO = "vertical_card_slider_logo";
    public static final String CREATIVE_COMPONENT_NAME_VOUCHER_POPUP = "voucher_popup";
    public static final String CREATIVE_COMPONENT_NAME_ZONE_SKU_PROMOTION_BOX = "zone_sku_promotion_box";
    /**
     * The three-r banner name starts with a digit, and its position value "top" equals
     * VAR_POSITION_TOP.
     */
    public static final String CREATIVE_COMPONENT_STORE_SEARCH_RESULT = "business_directory_search_result";
    public static final String CREATIVE_COMPONENT_THREE_R_BANNER = "3r_banner";
    public static final String CREATIVE_POSITION_THREE_R_BANNER = "top";
    /**
     * A one-slot template whose slot comes first: format with "x" gives "x_" followed by the fixed
     * remainder.
     */
    public static final String CREATIVE_LITTLE_MALL_SHOPS_BANNER = "%s_theplace_ad_banner";
    public static final String CREATIVE_NAME_MAINLAND_HERO_BANNER = "hero_banner";
    public static final String CREATIVE_NAME_MAINLAND_HOT_CATEGORY = "mainlandprice_hot_category";

    /**
     * The hub banner action is the label value + "_banner".
     */
    public static final String EVENT_LABEL_HUB_NOV_GAME = "grab_your_3000";
    public static final String EVENT_ACTION_HUB_BANNER_CLICK = "grab_your_3000_banner";
    /**
     * Personal voucher hub actions share "personalised_voucher_" and use the British "ised"
     * spelling, also used by EVENT_LABEL_HUB_PERSONAL_VOUCHER and the personal price label.
     * CREATIVE_COMPONENT_NAME_PERSONALIZED_CARD_SLIDER uses "ized", so the two spellings do not
     * match.
     */
    public static final String EVENT_ACTION_HUB_PV_COPY = "personalised_voucher_copy";
    public static final String EVENT_ACTION_HUB_PV_PROMOTION = "personalised_voucher_promotion";
    public static final String EVENT_ACTION_HUB_PV_TNC = "personalised_voucher_terms_and_conditions";

    public static final String EVENT_LABEL_HUB_PERSONAL_PRICE = "personalised_price";
    public static final String EVENT_LABEL_HUB_RECOMM = "recommendation_recently_viewed";
    public static final String EVENT_ACTION_HUB_CLOSE = "close";

    /**
     * Every value in this block starts with "share_hub".
     * EVENT_ACTION_KOC_RECOMMENDATION_SHARE_CLICK and EVENT_ACTION_SHARE_HUB_SHARE both hold
     * "share_hub_share".
     */
    public static final String CREATIVE_COMPONENT_NAME_KOC_RECOMMENDATION = "share_hub";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_NEXT = "share_hub_next";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_PDP = "share_hub_pdp";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_POST = "share_hub_post";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_ADD_TO_CART = "share_hub_add_to_cart";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_SHARE_CLICK = "share_hub_share";
    public static final String EVENT_ACTION_KOC_RECOMMENDATION_MORE = "share_hub_more";
    public static final String EVENT_ACTION_KOC_REBATE_LABEL_CLICK = "share_hub_rebate_label";
    public static final String EVENT_ACTION_SHARE_HUB_SHARE = "share_hub_share";

    /**
     * Video prefixes end with an underscore and the suffixes have none, so plain concatenation
     * works: "vod_" + "start" gives "vod_start", and "live_" + "interval" gives "live_interval".
     */
    public static final String EVENT_CATEGORY_VALIDATION = "validation";
    public static final String EVENT_ACTION_START_WATCH_VIDEO_SUFFIX = "start";
    public static final String EVENT_ACTION_STOP_WATCH_VIDEO_SUFFIX = "stop";
    public static final String EVENT_ACTION_WATCH_INTERVAL_SUFFIX = "interval";
    public static final String EVENT_ACTION_VOD_PREFIX = "vod_";
    public static final String EVENT_ACTION_LIVE_PREFIX = "live_";
    /**
     * "canvas_grid_" + "img_click_item" gives "canvas_grid_img_click_item".
     */
    public static final String EVENT_ACTION_LIVE_STREET_CANVAS_PREFIX = "canvas_grid_";
    public static final String EVENT_ACTION_LIVE_STREET_CANVAS_IMAGE_CLICK_SUFFIX = "img_click_item";
    /**
     * This prefix has no trailing underscore, unlike "vod_", "live_" and "canvas_grid_".
     * Concatenating it directly with "click_reminder" runs the words together without a separator.
     */
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_PREFIX = "preannoucement";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_CLICK_FOLLOW_KOL = "click_followkol";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_CLICK_REMINDER = "click_reminder";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_GO_LIVE_DETAIL_PAGE = "click_detail";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_SELECTED_TAB_PRE_LIVE = "click";
    /**
     * "selected_" ends with an underscore. "click" is shared with EVENT_ACTION_PLAYER_CLICK_ITEM.
     */
    public static final String EVENT_ACTION_PRE_ANNOUNCEMENT_RERUN_PLAYER_PREFIX = "selected_";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_SELECTED_TAB_RERUN = "replay_click";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_KOC_PROFILE = "koc_profile";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_RECOM_PROFILE = "recom_profile";
    public static final String EVENT_ACTION_LIVE_STREET_KOL_BANNER_CLICK_KOC_HOME = "click_koc_home";
    public static final String EVENT_ACTION_PLAYER_CLICK_ITEM = "click";
    /**
     * The VOD card slider actions equal CREATIVE_COMPONENT_NAME_KOC_VOD_CARD_SLIDER + "_" + a
     * suffix: "vod_card_slider" + "_close" gives "vod_card_slider_close".
     * EVENT_ACTION_KOC_VOD_ADD_TO_CART is the bare "add_to_cart".
     */
    public static final String EVENT_CATEGORY_KOC_VOD_ADD_TO_CART = "koc";
    public static final String EVENT_ACTION_KOC_VOD_ADD_TO_CART = "add_to_cart";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_START = "vod_card_slider_start";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_STOP = "vod_card_slider_stop";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_SCREEN_INTERVAL = "vod_card_slider_screen_interval";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_FULL_SCREEN = "vod_card_slider_full_screen";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_CLOSE = "vod_card_slider_close";
    public static final String EVENT_ACTION_KOC_VOD_CARD_SLIDER_MORE = "vod_card_slider_more";

    /**
     * Banner arrow labels are "left" and "right"; the action names carry an "app_" prefix for top
     * and best-deal banners only.
     */
    public static final String EVENT_ACTION_TOP_BANNER = "app_top_banner";
    public static final String EVENT_ACTION_BEST_DEAL_BANNER = "app_best_deal_banner";
    public static final String EVENT_ACTION_BANNER_ARROW = "banner_arrow";
    public static final String EVENT_LABEL_BANNER_ARROW_LEFT = "left";
    public static final String EVENT_LABEL_BANNER_ARROW_RIGHT = "right";
    public static final String EVENT_ACTION_BRAND_SECTION = "brand_section";
    /**
     * Box actions are the matching creative name + "_" + suffix. "sku_promotion_box" + "_see_all"
     * gives the MORE constant, whose value says "see_all" although the name says MORE. The
     * advanced box actions all start "advanced_promotion_box_".
     */
    public static final String EVENT_ACTION_SKU_PROMOTION_BOX_PROMOTION = "sku_promotion_box_promotion";
    public static final String EVENT_ACTION_SKU_PROMOTION_BOX_MARKETING_LABEL = "sku_promotion_box_marketing_label";
    public static final String EVENT_ACTION_SKU_PROMOTION_BOX_MORE = "sku_promotion_box_see_all";
    public static final String EVENT_ACTION_SKU_PROMOTION_BOX_PDP = "sku_promotion_box_pdp";
    public static final String EVENT_ACTION_ADVANCE_PROMOTION_BOX_MARKETING_LABEL = "advanced_promotion_box_marketing_label";
    public static final String EVENT_ACTION_ADVANCE_PROMOTION_BOX_PDP = "advanced_promotion_box_pdp";
    public static final String EVENT_ACTION_ADVANCE_PROMOTION_BOX_PROMOTION = "advanced_promotion_box_promotion";
    public static final String EVENT_ACTION_ADVANCE_PROMOTION_BOX_SEE_ALL = "advanced_promotion_box_see_all";
    public static final String EVENT_ACTION_ADVANCE_PROMOTION_BOX_SLIDER = "advanced_promotion_box_slider";
    public static final String EVENT_ACTION_ALL_PROMOTION_BOX = "all_promotion_box";
    /**
     * The zone box action ends with "_zone"; the other three add "_marketing_label", "_see_all"
     * and "_pdp" to "zone_sku_promotion_box".
     */
    public static final String EVENT_ACTION_ZONE_SKU_BOX = "zone_sku_promotion_box_zone";
    public static final String EVENT_ACTION_ZONE_SKU_PROMOTION_BOX_MARKETING_LABEL = "zone_sku_promotion_box_marketing_label";
    public static final String EVENT_ACTION_ZONE_SKU_PROMOTION_BOX_MORE = "zone_sku_promotion_box_see_all";
    public static final String EVENT_ACTION_ZONE_SKU_PROMOTION_BOX_PDP = "zone_sku_promotion_box_pdp";
    public static final String EVENT_ACTION_ZONE_RECOMMENDATION_ADD_TO_CART = "you_may_also_like_add_to_cart";
    public static final String EVENT_ACTION_ZONE_RECOMMENDATION_ADD_TO_CUSTOM_LIST = "you_may_also_like_add_to_custom_list";
    public static final String EVENT_ACTION_ZONE_RECOMMENDATION_ADD_TO_DEFAULT_LIST = "you_may_also_like_add_to_default_list";
    public static final String EVENT_ACTION_ZONE_RECOMMENDATION_ADD_TO_MYLIST = "you_may_also_like_add_to_mylist";
    public static final String EVENT_ACTION_ZONE_RECOMMENDATION_PDP = "you_may_also_like_pdp";
    public static final String EVENT_ACTION_PROMOTION_SLOT = "promotion_slot";
    public static final String EVENT_ACTION_PROMOTION_SLOT_DETAIL = "promotion_slot_details";
    /**
     * Top 100 actions are "top100" + "_" + a suffix, and PRODUCT_LIST_NAME_COMPONENT_NAME_TOP_100
     * equals EVENT_ACTION_TOP_100. "top100_add_to_cart_bmsm" also starts with
     * "top100_add_to_cart".
     */
    public static final String EVENT_ACTION_TOP_100 = "top100";
    public static final String EVENT_ACTION_TOP_100_ADD_TO_CART = "top100_add_to_cart";
    public static final String EVENT_ACTION_TOP_100_ADD_TO_CART_BMSM = "top100_add_to_cart_bmsm";
    public static final String EVENT_ACTION_TOP_100_ADD_TO_CUSTOM_LIST = "top100_add_to_custom_list";
    public static final String EVENT_ACTION_TOP_100_ADD_TO_DEFAULT_LIST = "top100_add_to_default_list";
    public static final String EVENT_ACTION_TOP_100_ADD_TO_MY_LIST = "top100_add_to_mylist";
    public static final String EVENT_ACTION_TOP_100_PROMOTION = "top100_promotion";
    public static final String EVENT_ACTION_TOP_100_SEE_ALL = "top100_see_all";
    public static final String PRODUCT_LIST_NAME_COMPONENT_NAME_TOP_100 = "top100";
    /**
     * The promoted top ten list name equals EVENT_ACTION_PROMOTED_TOP_10, and its promotion and
     * see-all actions add a suffix to it.
     */
    public static final String PRODUCT_LIST_NAME_COMPONENT_NAME_PROMOTED_TOP_10 = "promoted_top_10";
    public static final String EVENT_ACTION_PROMOTED_TOP_10 = "promoted_top_10";
    public static final String EVENT_ACTION_PROMOTED_TOP_10_PROMOTION = "promoted_top_10_promotion";
    public static final String EVENT_ACTION_PROMOTED_TOP_10_SEE_ALL = "promoted_top_10_see_all";
    /**
     * The scroll and non-scroll top-32 actions differ by "scroll_"; each "_see_all" variant
     * extends its base, so endsWith("_see_all") matches two of the four.
     */
    public static final String EVENT_ACTION_TOP32_SCROLL_VERSION_CATEGORIES_ITEM = "top32_scroll_version_categories_item";
    public static final String EVENT_ACTION_TOP32_SCROLL_VERSION_CATEGORIES_ITEM_SEE_ALL = "top32_scroll_version_categories_item_see_all";
    public static final String EVENT_ACTION_TOP32_VERSION_CATEGORIES_ITEM = "top32_version_categories_item";
    public static final String EVENT_ACTION_TOP32_VERSION_CATEGORIES_ITEM_SEE_ALL = "top32_version_categories_item_see_all";
    /**
     * The list name is CREATIVE_COMPONENT_NAME_SKU_PROMOTION_BOX + "_add_to_cart".
     */
    public static final String PRODUCT_LIST_NAME_COMPONENT_NAME_SKU_PROMOTION_BOX = "sku_promotion_box_add_to_cart";
    /**
     * The large and full screen list names equal EVENT_LABEL_LIVE_SHOW_ADD_TO_CART_LARGE_SCREEN
     * and _FULL_SCREEN.
     */
    public static final String PRODUCT_LIST_NAME_COMPONENT_NAME_LIVE_SHOW_LARGE_SCREEN = "large_screen";
    public static final String PRODUCT_LIST_NAME_COMPONENT_NAME_LIVE_SHOW_FULL_SCREEN = "full_screen";
    /**
     * Two slots around "_result_": format with ("a", "b") gives "a_result_b".
     */
    public static final String PRODUCT_ADD_TO_CART_LIST_NAME_SEARCH_RESULT = "%s_result_%s";
    /**
     * PPP component names repeat values found elsewhere: "hot_category" and "sku_waterfall" equal
     * creative names. "top6" has no underscore.
     */
    public static final String PROMOTION_STREET_NAME_GENERAL = "general";
    public static final String PPP_COMPONENT_HOT_CATEGORY = "hot_category";
    public static final String PPP_COMPONENT_SKU_WATERFALL = "sku_waterfall";
    public static final String PPP_COMPONENT_TOP_SIX = "top6";
    public static final String EVENT_ACTION_PPP_TAB = "tab";
    public static final String EVENT_ACTION_PPP_VIEW_ALL = "view_all";
    /**
     * EVENT_LABEL_PPP equals SCREEN_NAME_EXCLUSIVE_PRICE and differs from SCREEN_NAME_PPP by one
     * underscore.
     */
    public static final String EVENT_LABEL_PPP = "exclusive_price";
    public static final String EVENT_ACTION_SEARCH_RESULT_AD_BANNER_CLICK = "ad_banner_click";
    public static final String EVENT_ACTION_SEARCH_RESULT_AD_BANNER_SHOW_MORE = "ad_banner_show_more";
    /**
     * One-slot search result action templates. Formatting EVENT_ACTION_SEARCH_RESULT_PDP with
     * "keyword_search" gives "keyword_search_pdp"; with "store_search" gives "store_search_pdp".
     * Extra arguments are ignored, and a missing one throws MissingFormatArgumentException.
     */
    public static final String EVENT_ACTION_SEARCH_RESULT_BANNER_A = "%s_banner_a";
    public static final String EVENT_ACTION_SEARCH_RESULT_BANNER_B = "%s_banner_b";
    public static final String EVENT_ACTION_SEARCH_RESULT_CATEGORY_ARROW = "%s_category_arrow";
    public static final String EVENT_ACTION_SEARCH_RESULT_CATEGORY = "%s_category";
    public static final String EVENT_ACTION_SEARCH_RESULT_FILTER_CONFIRM = "%s_filter_confirm";
    public static final String EVENT_ACTION_SEARCH_RESULT_FILTER_ALL_CLEAR = "%s_filter_all_clear";
    public static final String EVENT_ACTION_SEARCH_RESULT_FILTER_START = "%s_filter_start";
    public static final String EVENT_ACTION_SEARCH_RESULT_SORTER_START = "%s_sorter_start";
    public static final String EVENT_ACTION_SEARCH_RESULT_CATEGORY_FILTER = "%s_category_filter";
    public static final String EVENT_ACTION_SEARCH_RESULT_SORTER = "%s_sorter";
    public static final String EVENT_ACTION_SEARCH_RESULT_PROMOTION = "%s_promotion";
    public static final String EVENT_ACTION_SEARCH_RESULT_MARKETING_LABEL = "%s_marketing_label";
    public static final String EVENT_ACTION_SEARCH_RESULT_ADD_TO_CART = "%s_add_to_cart";
    public static final String EVENT_ACTION_SEARCH_RESULT_PICK_LABEL = "%s_pick_label";
    public static final String EVENT_ACTION_SEARCH_RESULT_PDP = "%s_pdp";
    public static final String EVENT_ACTION_SEARCH_RESULT_ADD_TO_MYLIST = "%s_add_to_mylist";
    public static final String EVENT_ACTION_SEARCH_RESULT_ADD_TO_DEFAULT_LIST = "%s_add_to_default_list";
    public static final String EVENT_ACTION_SEARCH_RESULT_ADD_TO_CUSTOM_LIST = "%s_add_to_custom_list";
    public static final String EVENT_ACTION_SEARCH_RESULT_NOTIFY_ME = "%s_notify_me";
    public static final String EVENT_ACTION_SEARCH_RESULT_ADD_TO_CART_BMSM = "%s_add_to_cart_bmsm";
    /**
     * Two-slot bundle action templates: format(EVENT_ACTION_ABC_BUNDLE_PDP, "x", "y") gives
     * "x_y_pdp", while ("y", "x") gives "y_x_pdp", so argument order changes the result. The edit,
     * edit_done and remove values here are plain strings, not templates.
     */
    public static final String EVENT_ACTION_ABC_BUNDLE_ADD_TO_CART = "%s_%s_add_to_cart";
    public static final String EVENT_ACTION_ABC_BUNDLE_ADD_TO_CUSTOM_LIST = "%s_%s_add_to_custom_list";
    public static final String EVENT_ACTION_ABC_BUNDLE_ADD_TO_DEFAULT_LIST = "%s_%s_add_to_default_list";
    public static final String EVENT_ACTION_ABC_BUNDLE_ADD_TO_MYLIST = "%s_%s_add_to_mylist";
    public static final String EVENT_ACTION_ABC_BUNDLE_EDIT = "edit";
    public static final String EVENT_ACTION_ABC_BUNDLE_EDIT_DONE = "edit_done";
    public static final String EVENT_ACTION_ABC_BUNDLE_MARKETING_LABEL = "%s_%s_marketing_label";
    public static final String EVENT_ACTION_ABC_BUNDLE_NOTIFY_ME = "%s_%s_notify_me";
    public static final String EVENT_ACTION_ABC_BUNDLE_PDP = "%s_%s_pdp";
    public static final String EVENT_ACTION_ABC_BUNDLE_PICK_LABEL = "%s_%s_pick_label";
    public static final String EVENT_ACTION_ABC_BUNDLE_PROMOTION = "%s_%s_promotion";
    public static final String EVENT_ACTION_ABC_BUNDLE_REMOVE = "remove";
    /**
     * One slot after "tab_": "x" gives "tab_x".
     */
    public static final String EVENT_ACTION_ABC_BUNDLE_TAB = "tab_%s";
    /**
     * Mix-and-match actions are "mixnmatch_" + suffix, while the options actions start "options_"
     * without that stem. EVENT_ACTION_MIXNMATCH_BOX equals CREATIVE_COMPONENT_NAME_MIXNMATCH_BOX.
     */
    public static final String EVENT_ACTION_MIXNMATCH_NOTIFY_ME = "mixnmatch_notify_me";
    public static final String EVENT_ACTION_MIXNMATCH_MARKETING_LABEL = "mixnmatch_marketing_label";
    public static final String EVENT_ACTION_MIXNMATCH_PICK_LABEL = "mixnmatch_pick_label";
    public static final String EVENT_ACTION_MIXNMATCH_ADD_TO_CART = "mixnmatch_add_to_cart";
    public static final String EVENT_ACTION_MIXNMATCH_ADD_TO_MYLIST = "mixnmatch_add_to_mylist";
    public static final String EVENT_ACTION_MIXNMATCH_ADD_TO_DEFAULT_LIST = "mixnmatch_add_to_default_list";
    public static final String EVENT_ACTION_MIXNMATCH_ADD_TO_CUSTOM_LIST = "mixnmatch_add_to_custom_list";
    public static final String EVENT_ACTION_MIXNMATCH_BOX = "mixnmatch_box";
    public static final String EVENT_ACTION_MIXNMATCH_BOX_SEE_ALL = "mixnmatch_box_see_all";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_FILTER_START = "options_filter_start";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_FILTER_CONFIRM = "options_filter_confirm";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_FILTER_ALL_CLEAR = "options_filter_all_clear";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_SORTER_START = "options_sorter_start";
    /**
     * "edit", "edit_done" and "remove" are also held by the bundle and redemption constants, so
     * three groups share these three strings.
     */
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_EDIT = "edit";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_EDIT_DONE = "edit_done";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_REMOVE = "remove";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS = "options";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_CATEGORY = "options_category";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_SORTER = "options_sorter";
    public static final String EVENT_ACTION_MIXNMATCH_PROMOTION = "mixnmatch_promotion";
    public static final String EVENT_ACTION_MIXNMATCH_PDP = "mixnmatch_pdp";
    /**
     * "mixnmatch_top_pdp" and "mixnmatch_pdp" both end in "_pdp"; equals tells them apart.
     */
    public static final String EVENT_ACTION_MIXNMATCH_TOP_PDP = "mixnmatch_top_pdp";
    public static final String EVENT_ACTION_MIXNMATCH_OPTIONS_CHOOSE_CATEGORY = "options_choose_category";
    /**
     * Redemption actions fall into two families of nine, "redeemable_items_" and
     * "selected_items_", each followed by the same nine suffixes. "selected_items_" + "pick_label"
     * gives EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_PICK_LABEL.
     */
    public static final String EVENT_ACTION_REDEMPTION_EDIT = "edit";
    public static final String EVENT_ACTION_REDEMPTION_EDIT_DONE = "edit_done";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_ADD_TO_CART = "redeemable_items_add_to_cart";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_ADD_TO_CUSTOM_LIST = "redeemable_items_add_to_custom_list";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_ADD_TO_DEFAULT_LIST = "redeemable_items_add_to_default_list";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_ADD_TO_MYLIST = "redeemable_items_add_to_mylist";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_MARKETING_LABEL = "redeemable_items_marketing_label";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_NOTIFY_ME = "redeemable_items_notify_me";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_PDP = "redeemable_items_pdp";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_PICK_LABEL = "redeemable_items_pick_label";
    public static final String EVENT_ACTION_REDEMPTION_REDEEMABLE_ITEMS_PROMOTION = "redeemable_items_promotion";
    public static final String EVENT_ACTION_REDEMPTION_REMOVE = "remove";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_ADD_TO_CART = "selected_items_add_to_cart";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_ADD_TO_CUSTOM_LIST = "selected_items_add_to_custom_list";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_ADD_TO_DEFAULT_LIST = "selected_items_add_to_default_list";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_ADD_TO_MYLIST = "selected_items_add_to_mylist";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_MARKETING_LABEL = "selected_items_marketing_label";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_NOTIFY_ME = "selected_items_notify_me";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_PDP = "selected_items_pdp";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_PICK_LABEL = "selected_items_pick_label";
    public static final String EVENT_ACTION_REDEMPTION_SELECTED_ITEMS_PROMOTION = "selected_items_promotion";
    /**
     * Tab actions start "tab_". The redeemable tab value ends in "_son" while the other two do
     * not.
     */
    public static final String EVENT_ACTION_REDEMPTION_TAB_REDEEMABLE_ITEMS_SON = "tab_redeemable_items_son";
    public static final String EVENT_ACTION_REDEMPTION_TAB_SELECTED_ITEMS = "tab_selected_items";
    public static final String EVENT_ACTION_REDEMPTION_TAB_SELECTED_REDEEMABLE_ITEMS = "tab_selected_redeemable_items";
    /**
     * "category_tab_banner" extends "category_tab", and the hot category see-all and expand
     * actions extend "hot_category".
     */
    public static final String EVENT_ACTION_CATEGORY_TAB = "category_tab";
    public static final String EVENT_ACTION_CATEGORY_TAB_BANNER = "category_tab_banner";
    public static final String EVENT_ACTION_HOT_CATEGORY_SEE_ALL = "hot_category_see_all";
    public static final String EVENT_ACTION_HOT_CATEGORY = "hot_category";
    public static final String EVENT_ACTION_HOT_CATEGORY_EXPAND = "hot_category_expand";
    /**
     * Tab names with capital letters, and a space in "Meat Zone", unlike the snake-case values
     * around them, so case-sensitive comparison must keep them exact.
     */
    public static final String VAR_TAB_NAME_HOT_CATEGORY_LEFT = "Hot";
    public static final String VAR_TAB_NAME_HOT_CATEGORY_RIGHT = "Meat Zone";
    /**
     * Content actions. The blog content see-all value extends "blog_content", which equals
     * CREATIVE_COMPONENT_NAME_BLOG_CONTENT.
     */
    public static final String EVENT_ACTION_FLOATING_CHAT_BOT = "chatbot";
    public static final String EVENT_ACTION_BLOG_CONTENT = "blog_content";
    public static final String EVENT_ACTION_BLOG_CONTENT_SEE_ALL = "blog_content_see_all";
    public static final String EVENT_ACTION_SPOTLIGHT_CONTENT = "spotlight_content";
    public static final String EVENT_ACTION_FEATURED_CONTENT = "featured_content";
    public static final String EVENT_ACTION_STORE_CONTENT = "store_content";
    public static final String EVENT_ACTION_STORE_CONTENT_DETAILS = "store_content_details";
    /**
     * The banner variant extends "simplified_store_content", which equals
     * CREATIVE_COMPONENT_NAME_SIMPLIFIED_STORE_CONTENT.
     */
    public static final String EVENT_ACTION_SIMPLIFIED_STORE_CONTENT = "simplified_store_content";
    public static final String EVENT_ACTION_SIMPLIFIED_STORE_CONTENT_BANNER = "simplified_store_content_banner";
    public static final String EVENT_ACTION_POPULAR_BRAND = "popular_brand";
    public static final String EVENT_ACTION_RECOMMEND_BRAND = "recommended_brand";
    public static final String EVENT_ACTION_STYLE_PROMOTION = "style_promotion";
    public static final String EVENT_ACTION_TOP_PICKS = "top_picks";
    public static final String EVENT_ACTION_TOP_SKU_LABEL = "top_sku_label";
    /**
     * Equals CREATIVE_COMPONENT_NAME_PARTNER_STORE. The premium store actions share
     * "premium_store_", and the slider one equals CREATIVE_COMPONENT_NAME_PREMIUM_STORE_SLIDER.
     */
    public static final String EVENT_ACTION_PARTNER_STORE = "partner_store_logo";
    public static final String EVENT_ACTION_PREMIUM_STORE_ENTER_STORE = "premium_store_enter_store";
    public static final String EVENT_ACTION_PREMIUM_STORE_SEE_ALL = "premium_store_see_all";
    public static final String EVENT_ACTION_PREMIUM_STORE_SLIDER = "premium_store_slider";
    /**
     * Slider actions: "slider_a" + "_zoom_in" gives the zoom constant. "slider_b" equals
     * CREATIVE_COMPONENT_NAME_SLIDER_B.
     */
    public static final String EVENT_ACTION_SLIDER_A = "slider_a";
    public static final String EVENT_ACTION_SLIDER_A_ZOOM_IN = "slider_a_zoom_in";
    public static final String EVENT_ACTION_SLIDER_B = "slider_b";
    public static final String EVENT_ACTION_SLIDER_B_ZOOM_IN = "slider_b_zoom_in";
    /**
     * Each splash action has a "_close" twin, and "category_splash_ad" ends with "splash_ad", so
     * endsWith("splash_ad") matches both opens.
     */
    public static final String EVENT_ACTION_SPLASH_AD = "splash_ad";
    public static final String EVENT_ACTION_SPLASH_AD_CLOSE = "splash_ad_close";
    public static final String EVENT_ACTION_CATEGORY_SPLASH_AD = "category_splash_ad";
    public static final String EVENT_ACTION_CATEGORY_SPLASH_AD_CLOSE = "category_splash_ad_close";
    /**
     * Ends with an underscore, so appending a name needs no separator.
     */
    public static final String EVENT_ACTION_CAROUSEL_PREFIX = "carousel_";
    public static final String EVENT_ACTION_DEFAULT_LANDING = "default_landing";
    public static final String EVENT_ACTION_NEWS_BANNER = "news_banner";
    public static final String EVENT_ACTION_O2O_BANNER = "o2o_banner";
    /**
     * Written in camelCase, so it does not follow the lower snake case of its neighbours.
     */
    public static final String EVENT_ACTION_OFFICIAL_WEBSITE_AFFILIATE = "officialWebsiteAffiliate";
    public static final String EVENT_ACTION_LEADERBOARD_LEADERBOARD_TYPE = "leaderboard_leaderboard_type";
    public static final String EVENT_ACTION_LEADERBOARD_CATEGORY = "leaderboard_category";
    /**
     * Equals SCREEN_NAME_LIVE_SHOW, so "live_show" is both a screen name and an event category.
     */
    public static final String EVENT_CATEGORY_LIVE_SHOW = "live_show";
    public static final String EVENT_ACTION_LIVE_SHOW_LARGE_SCREEN_INTERVAL = "large_screen_interval";
    /**
     * "mechanics_divider" is the shared tail of the divider creative names. The banner and review
     * actions equal CREATIVE_COMPONENT_NAME_MECHANICS_BANNER and _REVIEW.
     */
    public static final String EVENT_ACTION_MECHANIC_DIVIDER = "mechanics_divider";
    public static final String EVENT_ACTION_MECHANICS_BANNER = "mechanics_banner";
    public static final String EVENT_ACTION_MECHANICS_REVIEW = "mechanics_review";
    public static final String CREATIVE_COMPONENT_NAME_LIVE_SHOW_BANNER = "live_show_banner";
    /**
     * "top_banner" equals CREATIVE_COMPONENT_NAME_TOP_BANNER.
     */
    public static final String CREATIVE_COMPONENT_NAME_LIVE_SHOW_EXPLORE_TOP_BANNER = "top_banner";
    /**
     * Neither the creative prefix nor its suffix carries an underscore: "message_center" +
     * "banner" gives "message_centerbanner". The event suffix below starts with one, so
     * "message_center" + "_banner" gives "message_center_banner".
     */
    public static final String CREATIVE_COMPONENT_NAME_MESSAGE_CENTER_BANNER_PREFIX = "message_center";
    public static final String CREATIVE_COMPONENT_NAME_MESSAGE_CENTER_BANNER_SUFFIX = "banner";
    public static final String EVENT_ACTION_MESSAGE_CENTER_BANNER_SUFFIX = "_banner";
    public static final String EVENT_ACTION_MESSAGE_BANNER = "message_banner";
    /**
     * Equals SCREEN_NAME_NOTIFICATION_ALL_MESSAGE.
     */
    public static final String EVENT_ACTION_ALL_MESSAGE = "all_message";

    //Optional Banner
    public static final String EVENT_ACTION_STORE_PAGE_OPTIONAL_BANNER = "optional_banner";
    /**
     * The plain name equals EVENT_ACTION_STORE_PAGE_OPTIONAL_BANNER. The next line is a one-slot
     * template: "x" gives "optional_banner_x", which also starts with the plain name.
     */
    public static final String CREATIVE_COMPONENT_NAME_STORE_PAGE_OPTIONAL_BANNER_KAFKA = "optional_banner";
    public static final String CREATIVE_COMPONENT_NAME_STORE_PAGE_OPTIONAL_BANNER = "optional_banner_%s";

    /**
     * The creative name and the event action both hold "rotating_banner"; the zoom variants add
     * "_zoom_in" and "_zoom_out".
     */
    public static final String CREATIVE_COMPONENT_NAME_STORE_PAGE_ROTATING_BANNER = "rotating_banner";
    public static final String EVENT_ACTION_STORE_PAGE_ROTATING_BANNER = "rotating_banner";
    public static final String EVENT_ACTION_STORE_PAGE_ROTATING_BANNER_ZOOM_IN = "rotating_banner_zoom_in";
    public static final String EVENT_ACTION_STORE_PAGE_ROTATING_BANNER_ZOOM_OUT = "rotating_banner_zoom_out";

    /**
     * Store page actions. "delivery_and_return" equals EVENT_ACTION_PDP_DELIVERY_AND_RETURN, and
     * "terms_and_conditions" equals several account and order history constants.
     */
    public static final String EVENT_ACTION_STORE = "store";
    public static final String EVENT_ACTION_STORE_PAGE_DELIVERY_AND_RETURN = "delivery_and_return";
    public static final String EVENT_ACTION_STORE_PAGE_HOT_PICKS_PDP = "hot_picks_pdp";
    public static final String EVENT_ACTION_STORE_PAGE_HOT_PICKS_PROMOTION = "hot_picks_promotion";
    public static final String EVENT_ACTION_STORE_PAGE_MORE_INFO = "more_info";
    public static final String EVENT_ACTION_STORE_PAGE_REFERRAL_LINK = "referral_link";
    public static final String EVENT_ACTION_STORE_PAGE_SEARCH = "store_page_search";
    /**
     * The show-all actions differ only by "_bottom" and "_top".
     */
    public static final String EVENT_ACTION_STORE_PAGE_SHOW_ALL_PRODUCTS_BOTTOM = "show_all_products_bottom";
    public static final String EVENT_ACTION_STORE_PAGE_SHOW_ALL_PRODUCTS_TOP = "show_all_products_top";
    public static final String EVENT_ACTION_STORE_PAGE_STORE_PICK_LIST_PDP = "store_pick_list_pdp";
    public static final String EVENT_ACTION_STORE_PAGE_STORE_PICK_LIST_PROMOTION = "store_pick_list_promotion";
    public static final String EVENT_ACTION_STORE_PAGE_STORE_PICK_LIST_SEE_ALL = "store_pick_list_see_all";
    /**
     * The store rating definition pair equals EVENT_ACTION_PDP_STORE_RATING_DEFINITION and its
     * confirm twin.
     */
    public static final String EVENT_ACTION_STORE_PAGE_STORE_RATING_DEFINITION = "store_rating_definition";
    public static final String EVENT_ACTION_STORE_PAGE_STORE_RATING_DEFINITION_CONFIRM = "store_rating_definition_confirm";
    /**
     * Store share values are "store_share" and "share_store_via", with the words in different
     * orders; they share no common prefix.
     */
    public static final String EVENT_ACTION_STORE_PAGE_STORE_SHARE = "store_share";
    public static final String EVENT_ACTION_STORE_PAGE_STORE_SHARE_VIA = "share_store_via";
    public static final String EVENT_ACTION_STORE_PAGE_TAB_ABOUT = "tab_about";
    public static final String EVENT_ACTION_STORE_PAGE_TAB_HOME = "tab_home";
    public static final String EVENT_ACTION_STORE_PAGE_TERMS_AND_CONDITIONS = "terms_and_conditions";

    /**
     * Live show actions. "large_screen_more_channel" and "full_screen_more_channel" share the tail
     * "_more_channel".
     */
    public static final String EVENT_ACTION_LIVE_SHOW_PLAY = "play";
    public static final String EVENT_ACTION_LIVE_DATA = "live_data";
    public static final String EVENT_ACTION_LIVE_SHOW_FULL_SCREEN_MORE_CHANNEL = "full_screen_more_channel";
    public static final String EVENT_ACTION_LIVE_SHOW_LARGE_SCREEN_MORE_CHANNEL = "large_screen_more_channel";
    public static final String EVENT_ACTION_LIVE_SHOW_FULL_SCREEN_INTERVAL = "full_screen_interval";
    public static final String EVENT_ACTION_LIVE_SHOW_PDP = "live_show_pdp";
    /**
     * Mid-screen actions share "mid_screen_" and PIP actions share "pip_screen_"; each set has
     * start, stop and interval. endsWith("_interval") also matches the large, full and small
     * screen intervals.
     */
    public static final String EVENT_ACTION_HERO_SHOW_MID_SCREEN_START = "mid_screen_start";
    public static final String EVENT_ACTION_HERO_SHOW_MID_SCREEN_STOP = "mid_screen_stop";
    public static final String EVENT_ACTION_HERO_SHOW_MID_SCREEN_INTERVAL = "mid_screen_interval";
    public static final String EVENT_ACTION_HERO_SHOW_MID_SCREEN_PRODUCT_LIST_CLICK = "mid_screen_product_list_click";
    public static final String EVENT_ACTION_HERO_SHOW_MID_SCREEN_CLICK = "mid_screen_click";
    public static final String EVENT_ACTION_PIP_SCREEN_START = "pip_screen_start";
    public static final String EVENT_ACTION_PIP_SCREEN_INTERVAL = "pip_screen_interval";
    public static final String EVENT_ACTION_PIP_SCREEN_STOP = "pip_screen_stop";
    /**
     * "comment" equals CREATIVE_COMPONENT_NAME_COMMENT. The send action extends it.
     */
    public static final String EVENT_ACTION_LIVE_SHOW_COMMENT = "comment";
    public static final String EVENT_ACTION_LIVE_SHOW_COMMENT_SEND = "comment_send";
    /**
     * Explore actions share "explore_".
     */
    public static final String EVENT_ACTION_LIVE_SHOW_EXPLORE_TOP_BANNER = "explore_top_banner";
    public static final String EVENT_ACTION_LIVE_SHOW_EXPLORE_CLOSE = "explore_close";
    public static final String EVENT_ACTION_LIVE_SHOW_EXPLORE_SELECT_CHANNEL = "explore_select_channel";
    public static final String EVENT_ACTION_LIVE_SHOW_EXPLORE_EPG = "explore_epg";
    public static final String EVENT_ACTION_LIVE_SHOW_SMALL_SCREEN_INTERVAL = "small_screen_interval";
    /**
     * Card slider actions equal CREATIVE_COMPONENT_NAME_CARD_SLIDER + "_" + a suffix:
     * "live_show_card_slider" + "_stop" gives "live_show_card_slider_stop".
     */
    public static final String EVENT_ACTION_LIVE_SHOW_CARD_SLIDER_START = "live_show_card_slider_start";
    public static final String EVENT_ACTION_LIVE_SHOW_CARD_SLIDER_STOP = "live_show_card_slider_stop";
    public static final String EVENT_ACTION_LIVE_SHOW_CARD_SLIDER_SCREEN_INTERVAL = "live_show_card_slider_screen_interval";
    public static final String EVENT_ACTION_LIVE_SHOW_CARD_SLIDER_FULL_SCREEN = "live_show_card_slider_full_screen";
    public static final String EVENT_ACTION_LIVE_SHOW_CARD_SLIDER_CLOSE = "live_show_card_slider_close";
    public static final String EVENT_ACTION_LIVE_SHOW_ADD_TO_CART = "live_show_add_to_cart";
    /**
     * These two actions equal the personalized and search page card slider creative names.
     */
    public static final String EVENT_ACTION_PERSONALIZED_CARD_SLIDER = "personalized_card_slider";
    public static final String EVENT_ACTION_SEARCH_PAGE_CARD_SLIDER = "search_page_card_slider";

    /**
     * "start" and "stop" equal the watch-video suffixes above.
     */
    public static final String EVENT_LABEL_LIVE_SHOW_START = "start";
    public static final String EVENT_LABEL_LIVE_SHOW_STOP = "stop";

    /**
     * These labels equal the live show list names above.
     */
    public static final String EVENT_LABEL_LIVE_SHOW_ADD_TO_CART_LARGE_SCREEN = "large_screen";
    public static final String EVENT_LABEL_LIVE_SHOW_ADD_TO_CART_FULL_SCREEN = "full_screen";
    /**
     * Voucher actions share "voucher_"; the popup set shares "popup_voucher_".
     * "voucher_get_voucher" and "popup_voucher_get_popup_voucher" differ in more than the prefix.
     */
    public static final String EVENT_ACTION_VOUCHER_BANNER = "voucher_banner";
    public static final String EVENT_ACTION_VOUCHER_PDP = "voucher_pdp";
    public static final String EVENT_ACTION_VOUCHER_SHOW_MORE = "voucher_show_more";
    public static final String EVENT_ACTION_VOUCHER_SHOW_ALL = "voucher_show_all";
    public static final String EVENT_ACTION_VOUCHER_COLLAPSE = "voucher_collapse";
    public static final String EVENT_ACTION_POPUP_VOUCHER_PDP = "popup_voucher_pdp";
    /**
     * Bare suffixes with no leading underscore; a caller must add one.
     */
    public static final String EVENT_ACTION_SUFFIX_SEE_ALL = "see_all";
    public static final String EVENT_ACTION_SUFFIX_EXPAND = "expand";
    public static final String EVENT_ACTION_POPUP_VOUCHER_ENTER_STORE = "popup_voucher_enter_store";
    public static final String EVENT_ACTION_POPUP_VOUCHER_GET_POPUP_VOUCHER = "popup_voucher_get_popup_voucher";
    public static final String EVENT_ACTION_POPUP_VOUCHER_TERMS_AND_CONDITIONS = "popup_voucher_terms_and_conditions";
    public static final String EVENT_ACTION_VOUCHER_ENTER_STORE = "voucher_enter_store";
    public static final String EVENT_ACTION_VOUCHER_GET_VOUCHER = "voucher_get_voucher";
    public static final String EVENT_ACTION_VOUCHER_TERMS_AND_CONDITIONS = "voucher_terms_and_conditions";
    public static final String EVENT_ACTION_SUGGESTED_BUSINESS_STORES = "suggested_business_stores";
    /**
     * PDP actions, mostly bare words. "notify_me", "add_to_cart", "add_to_cart_bmsm",
     * "delivery_mode" and "share" equal my-list action values.
     */
    public static final String EVENT_ACTION_PDP_MARKETING_LABEL = "marketing_label";
    public static final String EVENT_ACTION_PDP_PROMOTION = "promotion";
    public static final String EVENT_ACTION_PDP_NOTIFY_ME = "notify_me";
    public static final String EVENT_ACTION_PDP_PICK_LABEL = "pick_label";
    public static final String EVENT_ACTION_PDP_ADD_TO_CART = "add_to_cart";
    public static final String EVENT_ACTION_PDP_TOP_ADD_TO_CART = "top_add_to_cart";
    public static final String EVENT_ACTION_PDP_COMBO_ADD_TO_CART = "pdp_combo_add_to_cart";
    public static final String EVENT_ACTION_PDP_ADD_TO_CART_BMSM = "add_to_cart_bmsm";
    public static final String EVENT_ACTION_PDP_ADD_TO_DEFAULT_LIST = "add_to_default_list";
    public static final String EVENT_ACTION_PDP_ADD_TO_CUSTOM_LIST = "add_to_custom_list";
    public static final String EVENT_ACTION_PDP_SHARE = "share";
    public static final String EVENT_ACTION_PDP_SHARE_VIA = "share_via";
    public static final String EVENT_ACTION_PDP_QUESTION_SEE_ALL = "question_see_all";
    public static final String EVENT_ACTION_PDP_QUESTION_PAGE = "question_page";
    public static final String EVENT_ACTION_PDP_CATEGORY = "category";
    public static final String EVENT_ACTION_PDP_IMAGE = "image";
    public static final String EVENT_ACTION_PDP_PICTURE = "picture";
    public static final String EVENT_ACTION_PDP_VARIANT = "variant";
    /**
     * Tab actions start "tab_" except EVENT_ACTION_PDP_TAB_QNA, whose value is "view_qna", so
     * startsWith("tab_") does not catch it.
     */
    public static final String EVENT_ACTION_PDP_TAB_DETAILS = "tab_details";
    public static final String EVENT_ACTION_PDP_TAB_KOC = "tab_koc";
    public static final String EVENT_ACTION_PDP_TAB_PHOTOS = "tab_photos";
    public static final String EVENT_ACTION_PDP_TAB_QNA = "view_qna";
    public static final String EVENT_ACTION_PDP_TAB_REVIEW = "tab_review";
    public static final String EVENT_ACTION_PDP_TAB_SUMMARY = "tab_summary";
    public static final String EVENT_ACTION_PDP_TAB_WARRANTY = "tab_warranty";
    public static final String EVENT_ACTION_PDP_PRODUCT_DETAIL_AND_SPECIFICATION = "product_details_and_specifications";
    public static final String EVENT_ACTION_PDP_DELIVERY_AND_RETURN = "delivery_and_return";
    /**
     * Extends "delivery_mode", so startsWith("delivery_mode") matches both actions.
     */
    public static final String EVENT_ACTION_PDP_DELIVERY_MODE_CONFIRM= "delivery_mode_confirm";
    public static final String EVENT_ACTION_PDP_PRICE_TREND = "price_trend";
    public static final String EVENT_ACTION_PDP_STORE_TERMS = "store_terms";
    public static final String EVENT_ACTION_PDP_VIEW_COMMENT = "view_comment";
    public static final String EVENT_ACTION_PDP_WRITE_COMMENT = "write_comment";
    public static final String EVENT_ACTION_PDP_DELIVERY_MODE = "delivery_mode";
    public static final String EVENT_ACTION_PDP_VIEW_QUESTION_ANSWERS = "view_question_answers";
    /**
     * The bottom delivery action extends "delivery_and_return" with a "bottom_" prefix, so
     * endsWith("delivery_and_return") matches both.
     */
    public static final String EVENT_ACTION_PDP_BOTTOM_STORE = "bottom_store";
    public static final String EVENT_ACTION_PDP_TOP_STORE = "top_store";
    public static final String EVENT_ACTION_PDP_BOTTOM_DELIVERY_AND_RETURN = "bottom_delivery_and_return";
    public static final String EVENT_ACTION_PDP_TOP_SKU_LABEL = "pdp_top_sku_label";
    /**
     * The value says "packing" while the constant name says PACKAGING; code matching on the string
     * must use the value as written.
     */
    public static final String EVENT_ACTION_REQUEST_RECYCLE_PACKAGING = "request_recycle_packing";
    /**
     * All five insurance form values start "life_insurance_fill_in_the_form".
     * startsWith("..._close") matches close, close_cancel and close_confirm.
     */
    public static final String EVENT_ACTION_PDP_INSURANCE_FILL_IN_THE_FORM = "life_insurance_fill_in_the_form";
    public static final String EVENT_ACTION_PDP_INSURANCE_FILL_IN_THE_FORM_CLOSE = "life_insurance_fill_in_the_form_close";
    public static final String EVENT_ACTION_PDP_INSURANCE_FILL_IN_THE_FORM_CANCEL = "life_insurance_fill_in_the_form_cancel";
    public static final String EVENT_ACTION_PDP_INSURANCE_FILL_IN_THE_FORM_CLOSE_CANCEL = "life_insurance_fill_in_the_form_close_cancel";
    public static final String EVENT_ACTION_PDP_INSURANCE_FILL_IN_THE_FORM_CLOSE_CONFIRM = "life_insurance_fill_in_the_form_close_confirm";
    public static final String EVENT_ACTION_PDP_CLICK_EW_MORE_DETAILS = "click_ew_more_details";
    /**
     * QnA pairs: like is "useful_" + target, unlike is "remove_useful_" + target.
     * endsWith("useful_question") matches both like and unlike, so equals is needed to tell them
     * apart.
     */
    public static final String EVENT_ACTION_PDP_QNA_MORE = "question_more_action";
    public static final String EVENT_ACTION_PDP_QNA_ANS_MORE = "answer_more_action";
    public static final String EVENT_ACTION_PDP_QNA_LIKE_QUESTION = "useful_question";
    public static final String EVENT_ACTION_PDP_QNA_LIKE_ANS = "useful_answer";
    public static final String EVENT_ACTION_PDP_QNA_UNLIKE_QUESTION = "remove_useful_question";
    public static final String EVENT_ACTION_PDP_QNA_UNLIKE_ANS = "remove_useful_answer";
    public static final String EVENT_ACTION_PDP_QNA_REPORT_QUESTION = "report_question_problem";
    public static final String EVENT_ACTION_PDP_QNA_REPORT_ANS = "report_answer_problem";
    public static final String EVENT_ACTION_PDP_QNA_SHARE = "question_share";
    /**
     * The value spells out "product_detail_page".
     */
    public static final String EVENT_ACTION_PDP_QNA_ANS_PDP = "product_detail_page";
    /**
     * E-coin values use a hyphen in "e-coin".
     */
    public static final String EVENT_ACTION_PDP_ECOIN_MESSAGE = "pdp_e-coin_message";
    public static final String EVENT_ACTION_PDP_ECOIN_TOP_BADGE = "pdp_e-coin_top_badge";
    public static final String EVENT_ACTION_PDP_RECENTLY_VIEWED_PDP = "recently_viewed_pdp";
    public static final String EVENT_CATEGORY_PRODUCT_QNA_QUESTION_PAGE = "product_qna_question_page";
    /**
     * Recommendation actions end with "_pdp". The creative templates further down take one
     * argument: "xsell_recommendations_" + "x".
     */
    public static final String EVENT_ACTION_PDP_RECOMMENDATIONS_PDP = "xsell_recommendations_pdp";
    public static final String EVENT_ACTION_PDP_SAME_STORE_RECOMMENDATIONS_PDP = "same_store_recommendations_pdp";
    public static final String EVENT_ACTION_PDP_STORE_RATING_DEFINITION = "store_rating_definition";
    public static final String EVENT_ACTION_PDP_STORE_RATING_DEFINITION_CONFIRM = "store_rating_definition_confirm";
    /**
     * Extends the "plus_component_" stem; EVENT_ACTION_SEARCH_PLUS_MEMBERSHIP is the search twin.
     */
    public static final String EVENT_ACTION_PDP_PLUS_MEMBERSHIP = "plus_component_pdp";
    /**
     * Hide actions share "hide_unhide_". The labels "hide" and "unhide" differ by one prefix, and
     * "hide" also equals EVENT_REVAMP_2021_MALL_HEADER_TAB_HIDE.
     */
    public static final String EVENT_ACTION_HIDE_UNHIDE_ANSWER = "hide_unhide_answer";
    public static final String EVENT_ACTION_HIDE_UNHIDE_QUESTION = "hide_unhide_question";
    public static final String EVENT_ACTION_SUBMIT_HIDE_UNHIDE_COMMENT = "submit_hide_unhide_comment";
    public static final String EVENT_LABEL_HIDE = "hide";
    public static final String EVENT_LABEL_UNHIDE = "unhide";

    /**
     * EVENT_ACTION_MAINLAND_SEARCH_FIND equals EVENT_ACTION_SEARCH_FIND.
     */
    public static final String EVENT_ACTION_MAINLAND_FREE_SHIPPING_TAG = "free_shipping_tag";
    public static final String EVENT_ACTION_MAINLAND_PDP_IS_MAINLAND_DELIVERY = "pdp_ismainland_deliverybox";
    public static final String EVENT_ACTION_MAINLAND_SAME_PRICE_TAG = "ismainlandsameprice_tag";
    public static final String EVENT_ACTION_MAINLAND_SEARCH_FIND = "search_find";
    public static final String EVENT_ACTION_MAINLAND_STORE_LABEL = "mainland_store_label";

    /**
     * One-slot templates: format with "x" gives "xsell_recommendations_x" and
     * "same_store_recommendations_x".
     */
    public static final String CREATIVE_COMPONENT_NAME_PDP_RECOMMENDATIONS = "xsell_recommendations_%s";
    public static final String CREATIVE_COMPONENT_NAME_PDP_SAME_STORE_RECOMMENDATIONS = "same_store_recommendations_%s";

    /**
     * Like and unlike review follow the "useful_" / "remove_useful_" pattern, and "comment_pdp"
     * equals two other comment-pdp constants.
     */
    public static final String EVENT_ACTION_COMMENT_TEXT = "comment_text";
    public static final String EVENT_ACTION_COMMENT_PDP = "comment_pdp";
    public static final String EVENT_ACTION_COMMENT_SEE_ALL = "comment_see_all";
    public static final String EVENT_ACTION_LIKE_REVIEW = "useful_review";
    public static final String EVENT_ACTION_UNLIKE_REVIEW = "remove_useful_review";

    /**
     * A space sits before the semicolon; the value itself has no extra space.
     */
    public static final String EVENT_ACTION_PRODUCT_QNA_QUESTION_PAGE_VIEW_MORE_ANSWERS = "view_more_answers" ;
    public static final String EVENT_ACTION_PRODUCT_QNA_QUESTION_PAGE_SUBMIT_QUESTION = "submit_question";

    /**
     * The category value "product_review" is also held by SCREEN_NAME_PRODUCT_REVIEW,
     * EVENT_CATEGORY_PRODUCT_REVIEW, EVENT_ACTION_PRODUCT_REVIEW and
     * EVENT_ACTION_ORDER_HISTORY_PRODUCT_REVIEW. The write action equals
     * EVENT_ACTION_PDP_WRITE_COMMENT.
     */
    public static final String EVENT_CATEGORY_COMMUNITY_PDP = "product_review";
    public static final String EVENT_COMMUNITY_PDP_WRITE_REVIEW = "write_comment";

    /**
     * The sign-out category is "profile", equal to SCREEN_NAME_ACCOUNT_PROFILE; the action uses a
     * hyphen like "sign-in".
     */
    public static final String EVENT_CATEGORY_ACCOUNT_PROFILE_SIGH_OUT = "profile";
    public static final String EVENT_ACTION_ACCOUNT_SIGH_OUT = "sign-out";
    /**
     * "account_review" is held by three constants, and "pdp_share" and "submit_comment" by two
     * each.
     */
    public static final String EVENT_CATEGORY_ACCOUNT_REVIEW = "account_review";
    public static final String EVENT_CATEGORY_PRODUCT_REVIEW = "product_review";
    public static final String EVENT_ACTION_PRODUCT_REVIEW = "product_review";
    public static final String EVENT_ACTION_PRODUCT_REVIEW_ACCOUNT_REVIEW = "account_review";
    public static final String EVENT_ACTION_PRODUCT_REVIEW_PRODUCT_REVIEW_PDP_SHARE = "pdp_share";
    public static final String EVENT_ACTION_PRODUCT_REVIEW_PRODUCT_REVIEW_SUBMIT_COMMENT = "submit_comment";
    public static final String EVENT_ACTION_ORDER_DETAIL_PRODUCT_REVIEW_PDP_SHARE = "pdp_share";
    public static final String EVENT_ACTION_ORDER_DETAIL_PRODUCT_REVIEW_SEE_ALL_REVIEWS = "see_all_reviews";
    public static final String EVENT_ACTION_ORDER_DETAIL_PRODUCT_REVIEW_SUBMIT_COMMENT = "submit_comment";
    public static final String EVENT_ACTION_REVIEW_WALL_ACCOUNT_REVIEW = "account_review";
    public static final String EVENT_ACTION_REVIEW_WALL_COMMENT_PDP = "comment_pdp";
    /**
     * Singular "highest_rating" and "lowest_rating" differ from the plural forms in the
     * review-wall screen templates.
     */
    public static final String EVENT_ACTION_REVIEW_WALL_HIGHEST_RATING = "highest_rating";
    public static final String EVENT_ACTION_REVIEW_WALL_LOWEST_RATING = "lowest_rating";
    public static final String EVENT_ACTION_REVIEW_WALL_SELECTED_REVIEWS = "selected_reviews";
    public static final String EVENT_ACTION_REVIEW_WALL_VIEW_COMMENT = "view_comment";
    public static final String EVENT_ACTION_REVIEW_WALL_VIEW_COMMENT_REPLIES = "view_comment_replies";

    /**
     * Order history actions. Progress values share "progress_", and filter values share
     * "progress_filter_", so startsWith("progress_") matches both groups.
     */
    public static final String EVENT_ACTION_ORDER_HISTORY_ADD_ON_OFFER = "addon_offer";
    public static final String EVENT_ACTION_ORDER_HISTORY_AMEND_DELIVERY = "amend_delivery";
    public static final String EVENT_ACTION_ORDER_HISTORY_COURIER_TRACKING_NO = "courier_tracking_no";
    public static final String EVENT_ACTION_ORDER_HISTORY_DOWNLOAD_SUMMARY_INVOICE = "download_summary_invoice";
    public static final String EVENT_ACTION_ORDER_HISTORY_ECOIN_MESSAGE_BANNER = "ecoin_message_banner";
    public static final String EVENT_ACTION_ORDER_HISTORY_ENTIRE_ORDER_LOST = "entire_order_lost";
    public static final String EVENT_ACTION_ORDER_HISTORY_E_VOUCHER_PROBLEM = "e-voucher_problem";
    /**
     * The navigation bar tab action pairs with the four tab labels further down.
     */
    public static final String EVENT_ACTION_ORDER_HISTORY_NAVIGATION_BAR_TAB = "navigation_bar_tab";
    public static final String EVENT_ACTION_ORDER_HISTORY_ORDER_DETAIL_PDP = "order_detail_pdp";
    public static final String EVENT_ACTION_ORDER_HISTORY_ORDER_NUMBER_COPY = "order_number_copy";
    public static final String EVENT_ACTION_ORDER_HISTORY_PACKAGE_QR_CODE = "package_qr_code";
    public static final String EVENT_ACTION_ORDER_HISTORY_PRODUCT_REVIEW = "product_review";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS = "progress";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_ALL = "progress_all";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_APPROVED = "progress_approved";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_CANCELLED = "progress_cancelled";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_COMPLETED = "progress_completed";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER = "progress_filter";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER_ALL = "progress_filter_all";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER_REFUND = "progress_filter_refund";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER_REPLACEMENT = "progress_filter_replacement";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER_RETURN = "progress_filter_return";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_FILTER_SPECIAL = "progress_filter_special";
    public static final String EVENT_ACTION_ORDER_HISTORY_PROGRESS_PROCESSING = "progress_processing";
    public static final String EVENT_ACTION_ORDER_HISTORY_RATE_DELIVERY = "rate_delivery";
    public static final String EVENT_ACTION_ORDER_HISTORY_RECENTLY_VIEWED_PDP = "recently_viewed_pdp";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM = "report_product_problem";
    /**
     * Report-problem steps embed step numbers 1 to 4 in the value; each step value starts with
     * "report_product_problem_step_", so the number must be read by position, not by prefix.
     */
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_1_NEXT = "report_product_problem_step_1_next";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_2_ADD_PHOTO = "report_product_problem_step_2_add_photo";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_2_CANCEL = "report_product_problem_step_2_cancel";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_2_CATEGORY = "report_product_problem_step_2_category";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_2_NEXT = "report_product_problem_step_2_next";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_2_QUANTITY = "report_product_problem_step_2_quantity";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_3_SUBMIT = "report_product_problem_step_3_submit";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_4_BACK = "report_product_problem_step_4_back";
    public static final String EVENT_ACTION_ORDER_HISTORY_REPORT_PRODUCT_PROBLEM_STEP_4_PROGRESS = "report_product_problem_step_4_progress";
    public static final String EVENT_ACTION_ORDER_HISTORY_RETURN_AND_REFUND = "return_and_refund";
    public static final String EVENT_ACTION_ORDER_HISTORY_RE_ADD_TO_CART = "readd_to_cart";
    public static final String EVENT_ACTION_ORDER_HISTORY_SHOW_MORE = "show_more";
    public static final String EVENT_ACTION_ORDER_HISTORY_SMART_LOCKER_PICKUP_CODE = "smart_locker_pickup_code";
    public static final String EVENT_ACTION_ORDER_HISTORY_TERMS_AND_CONDITIONS = "terms_and_conditions";
    /**
     * Equals "return_and_refund" + "_3r_banner"; startsWith("return_and_refund") matches it too.
     */
    public static final String EVENT_ACTION_ORDER_HISTORY_THREE_R_RETURN_AND_REFUND = "return_and_refund_3r_banner";
    public static final String EVENT_ACTION_ORDER_HISTORY_VIEW_ORDER = "view_order";
    /**
     * Overseas shipping actions share "overseas_shipping_fee_".
     */
    public static final String EVENT_ACTION_ORDER_OVERSEAS_SHIPPING_FEE_BANNER = "overseas_shipping_fee_banner";
    public static final String EVENT_ACTION_ORDER_OVERSEAS_SHIPPING_FEE_SETTLE_BUTTON = "overseas_shipping_fee_settle_button";
    /**
     * "active" and "inactive" differ only by the prefix "in", and "Processed" and "Processing"
     * start with a capital letter, unlike most labels.
     */
    public static final String EVENT_LABEL_ORDER_HISTORY_ACTIVE = "active";
    public static final String EVENT_LABEL_ORDER_HISTORY_INACTIVE = "inactive";
    public static final String EVENT_LABEL_ORDER_HISTORY_ORDER_PROCESSED = "Processed";
    public static final String EVENT_LABEL_ORDER_HISTORY_ORDER_PROCESSING = "Processing";
    /**
     * Order detail tab labels in lower snake case.
     */
    public static final String EVENT_LABEL_ORDER_HISTORY_TAB_DELIVERY_STATUS_AND_PRODUCT_DETAILS = "delivery_status_and_product_details";
    public static final String EVENT_LABEL_ORDER_HISTORY_TAB_DELIVER_ADDRESS = "deliver_address";
    public static final String EVENT_LABEL_ORDER_HISTORY_TAB_ORDER_OVERVIEW = "order_overview";
    public static final String EVENT_LABEL_ORDER_HISTORY_TAB_PAYMENT_DETAILS = "payment_details";

    /**
     * Share-target labels, all lower case. "e-mail" keeps a hyphen.
     */
    public static final String EVENT_LABEL_SHARE_CHICCHAT = "chicchat";
    public static final String EVENT_LABEL_SHARE_E_MAIL = "e-mail";
    public static final String EVENT_LABEL_SHARE_FACEBOOK = "facebook";
    public static final String EVENT_LABEL_SHARE_LINE = "line";
    public static final String EVENT_LABEL_SHARE_LINK = "link";
    public static final String EVENT_LABEL_SHARE_WECHAT = "wechat";
    public static final String EVENT_LABEL_SHARE_WHATSAPP = "whatsapp";

    /**
     * Upper and lower floating button actions each have a "_close" twin.
     */
    public static final String EVENT_CATEGORY_HOME = "home";
    public static final String EVENT_CATEGORY_FLOATING = "floating";
    public static final String EVENT_ACTION_UPPER_FLOATING_BUTTON = "upper_floating_button";
    public static final String EVENT_ACTION_UPPER_FLOATING_BUTTON_CLOSE = "upper_floating_button_close";
    public static final String EVENT_ACTION_LOWER_FLOATING_BUTTON = "lower_floating_button";
    public static final String EVENT_ACTION_LOWER_FLOATING_BUTTON_CLOSE = "lower_floating_button_close";
    public static final String CREATIVE_COMPONENT_NAME_FLOATING_BUTTON = "floating_button";
    /**
     * Holds the bare "banner", shared with several other constants.
     */
    public static final String CREATIVE_COMPONENT_NAME_ACCOUNT_E_WALLET_BANNER = "banner";

    /**
     * The prefix of PLACEHOLDER_MABS_REF_ID; "mabs_" + "false" gives that placeholder.
     */
    public static final String VAR_PREFIX_MABS_REF_ID = "mabs_";
    public static final String KEY_RAW_DATA_STRING = "raw_data_string";

    /**
     * Search actions. "search" equals several categories; "keyword_search" and "category_search"
     * also work as stems for the one-slot search result templates.
     */
    public static final String EVENT_ACTION_SEARCH = "search";
    public static final String EVENT_ACTION_SEARCH_FIND = "search_find";
    public static final String EVENT_ACTION_SEARCH_INPUT = "search_input";
    public static final String EVENT_ACTION_SEARCH_PLUS_MEMBERSHIP = "plus_component_search";
    public static final String EVENT_ACTION_KEYWORD_SEARCH = "keyword_search";
    public static final String EVENT_ACTION_CATEGORY_SEARCH = "category_search";
    /**
     * The banner value equals CREATIVE_COMPONENT_NAME_KEYWORD_SEARCH_FILTER_BANNER; toolbar and
     * banner share "keyword_search_filter_".
     */
    public static final String EVENT_ACTION_LABEL_FILTER_VIEW = "keyword_search_filter_toolbar";
    public static final String EVENT_ACTION_LABEL_FILTER_VIEW_BANNER = "keyword_search_filter_banner";
    public static final String EVENT_LABEL_SEARCH_ENTRANCE = "search_entrance";
    /**
     * The image search label is "landing", not derived from its name.
     */
    public static final String EVENT_LABEL_IMAGE_SEARCH = "landing";
    public static final String EVENT_LABEL_EESE_CATE_TREE = "eese_cat_tree";

    /**
     * Page actions. "search" equals several other constants.
     */
    public static final String EVENT_ACTION_PAGE_CLICK_BUBBLE = "click_bubble";
    public static final String EVENT_ACTION_PAGE_CLICK_SUGGESTION_CARD = "click_suggestion_card";
    public static final String EVENT_ACTION_PAGE_EXPRESS = "express";
    public static final String EVENT_ACTION_PAGE_SEARCH = "search";
    public static final String EVENT_ACTION_PAGE_VIEW_MORE_PROMOTION_BOX = "view_more_promotion_box";

    /**
     * Each value equals the matching EVENT_ACTION_HUB_* constant, so these actions carry no value
     * that separates them from the hub ones.
     */
    public static final String EVENT_ACTION_RECOMM_RESULT_ADD_TO_CART = "recently_viewed_add_to_cart";
    public static final String EVENT_ACTION_RECOMM_RESULT_ADD_TO_CUSTOM_LIST = "recently_viewed_add_to_custom_list";
    public static final String EVENT_ACTION_RECOMM_RESULT_ADD_TO_DEFAULT_LIST = "recently_viewed_add_to_default_list";
    public static final String EVENT_ACTION_RECOMM_RESULT_ADD_TO_MY_LIST = "recently_viewed_add_to_mylist";
    public static final String EVENT_ACTION_RECOMM_RESULT_PDP = "recently_viewed_pdp";

    /**
     * Search result prefixes have no trailing underscore, while "isPin_" has one and uses
     * camelCase.
     */
    public static final String VAR_PREFIX_SEARCH_RESULT_STORE_SEARCH = "store_search";
    public static final String VAR_PREFIX_SEARCH_RESULT_CATEGORY_SEARCH = "category_search";
    public static final String VAR_PREFIX_IS_PIN_REF_ID = "isPin_";

    /**
     * Equals EVENT_CATEGORY_DISPLAY_STORE_PAGE. The open and close actions share "banner_" and
     * "_web".
     */
    public static final String EVENT_CATEGORY_DISPLAY_STORE = "display_store";
    public static final String EVENT_ACTION_DISPLAY_STORE_PAGE_OPEN = "banner_open_web";
    public static final String EVENT_ACTION_DISPLAY_STORE_PAGE_CLOSE = "banner_close_web";
    /**
     * "mixnmatch" equals SCREEN_NAME_MIXNMATCH.
     */
    public static final String EVENT_ACTION_MIXNMATCH_COLLECTION_RULE = "mixnmatch";
    public static final String EVENT_ACTION_CLICK_LINKTREE = "click_linktree_link";

    /**
     * "ChicChat" and "Merchant_Inquiry" are capitalised, while SCREEN_NAME_CHIC_CHAT is
     * "chicchat", so a case-sensitive comparison finds them unequal.
     */
    public static final String EVENT_ACTION_YOUR_MESSAGE = "your_message";
    public static final String EVENT_ACTION_CHIC_CHAT = "ChicChat";
    public static final String EVENT_ACTION_MERCHANT_INQUIRY = "Merchant_Inquiry";

}
