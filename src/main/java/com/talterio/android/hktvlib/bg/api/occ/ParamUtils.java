/*
 * Builds the name-value pair lists that the OCC API calls send as request parameters, with one
 * static builder per endpoint plus helpers that append to an existing list. Each builder creates a
 * new ArrayList and adds pairs under fixed key constants, passing caller values through getValue
 * so a null becomes an empty string; most then call addUserIdParam, which reads the signed-in user
 * id from the TokenUtils singleton, and addCurrParam. Login builders instead carry grant_type
 * values, and the anonymous one uses client credentials read from the static HKTVLibConfig. The
 * signature helpers append an "s" pair, and addAPISignatureParam derives it from the pairs already
 * present, so it goes after all other pairs. convertFromMap turns a map into the same list form.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuActionListReqBody;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no instance state. Every builder returns a freshly created list that the caller owns and
 * may extend, and the add* helpers append to whatever list they are given and ignore a null one.
 */
public class ParamUtils {

    /**
     * Public so callers can reuse the language key. PARAM_PROMO_LANG, PARAM_ZONE_BANNER_LANG and
     * PARAM_BREAD_LANG hold the same text, so whichever of them a builder uses, the request
     * carries the same "lang" key.
     */
    public static final String PARAM_LANG = "lang";
    /**
     * Several constants share one wire key: this one, PARAM_SP_STREET_ID, PARAM_SFP_STREET_ID,
     * PARAM_SL_ST_ID and others all hold "street_id". The per-endpoint names only group keys by
     * builder, so editing one constant changes only the builders that reference it.
     */
    private static final String PARAM_GYML_ST_ID = "street_id";
    private static final String PARAM_GYML_ORDER = "order";
    private static final String PARAM_GYML_CURRENT_PAGE = "currentPage";
    private static final String PARAM_GYML_PAGE_SIZE = "pageSize";
    private static final String PARAM_HOT_KEYWORDS_OPTIONS = "options";
    private static final String PARAM_USER_NAME = "user_id";
    private static final String PARAM_GAME_USER_ID = "userId";
    private static final String PARAM_SP_QUERY = "query";
    private static final String PARAM_SP_PC = "promotionCode";
    private static final String PARAM_SP_PP_CAT = "promotionCategoryCode";
    private static final String PARAM_SP_SORT = "sort";
    private static final String PARAM_SP_STREET_ID = "street_id";
    private static final String PARAM_SP_UNLIMITED_ADDON = "unlimitedAddonCutoff";
    private static final String PARAM_SP_CURRENT_PAGE = "currentPage";
    private static final String PARAM_SP_PAGE_SIZE = "pageSize";
    /**
     * The "code" key is shared with PARAM_MALL_PROMOTION_CODE and PARAM_WISHLIST_CODE. The
     * share-list builders send their code under "shareListCode" instead.
     */
    private static final String PARAM_PROMOTION_COLLECTION_CODE = "code";
    private static final String PARAM_PROMOTION_COLLECTION_NUM_OF_PRODUCT = "maxNumberOfProduct";
    private static final String PARAM_MALL_USER_ID = "muid";
    private static final String PARAM_MALL_PROMOTION_CODE = "code";
    private static final String PARAM_PERSONALLIST_CATEGORY = "category";
    private static final String PARAM_PERSONALLIST_CURRENT_PAGE = "currentPage";
    private static final String PARAM_PERSONALLIST_SORT = "sort";
    private static final String PARAM_PERSONALLIST_PAGE_SIZE = "pageSize";
    private static final String PARAM_WISHLIST_CODE = "code";
    private static final String PARAM_WISHLIST_USER_ID = "user_id";
    private static final String PARAM_WISHLIST_DESIRE = "desire";
    private static final String PARAM_REMOVE_WL_SKU = "sku";
    private static final String PARAM_CART_USER_ID = "user_id";
    private static final String PARAM_CART_SKU = "sku";
    private static final String PARAM_CART_QUANTITY = "quantity";
    private static final String PARAM_REMOVE_CART_SKU = "sku";
    private static final String PARAM_UPDATE_CART_SKU = "sku";
    private static final String PARAM_UPDATE_CART_QTY = "quantity";
    private static final String PARAM_SFP_STREET_ID = "street_id";
    private static final String PARAM_SFP_CURRENT_PAGE = "currentPage";
    private static final String PARAM_SFP_PAGE_SIZE = "pageSize";
    private static final String PARAM_REPORTSKU_REQUESTPK = "requestPk";
    private static final String PARAM_LOGIN_USERNAME = "username";
    private static final String PARAM_LOGIN_PASSWORD = "password";
    private static final String PARAM_LOGIN_COUNTRY_CODE = "countryCode";
    /**
     * Each login builder sends the grant_type key with a different value: PARAM_RT_TYPE for
     * refresh, PARAM_LOGIN_ANONYMOUS_TYPE for anonymous login, PARAM_LOGIN_USER_TYPE for password
     * login, and a local "sns" constant for SNS login.
     */
    private static final String PARAM_LOGIN_GRANT_TYPE = "grant_type";
    private static final String PARAM_LOGIN_SNS_TYPE = "sns";
    /**
     * Used as a grant_type value, not as a key, even though its text matches the
     * PARAM_LOGIN_PASSWORD key.
     */
    private static final String PARAM_LOGIN_USER_TYPE = "password";
    private static final String PARAM_LOGIN_SNS_TOKEN = "snsToken";
    private static final String PARAM_LOGIN_PLATFORM = "snsPlatform";
    /**
     * Used as the grant_type value in the refresh request, so that request carries the same text
     * both as a key and as a value.
     */
    private static final String PARAM_RT_TYPE = "refresh_token";
    private static final String PARAM_RT_REFRESH_TOKEN = "refresh_token";
    private static final String PARAM_LOGIN_CLIENT_ID = "client_id";
    private static final String PARAM_LOGIN_CLIENT_SECRET = "client_secret";
    private static final String PARAM_LOGIN_ANONYMOUS_TYPE = "client_credentials";
    private static final String PARAM_REGISTER_GUEST_ACCOUNT_EMAIL = "email";
    private static final String PARAM_REGISTER_GUEST_SNS_ACCOUNT_PLATFORM = "snsPlatform";
    private static final String PARAM_REGISTER_GUEST_SNS_ACCOUNT_TOKEN = "snsToken";
    private static final String PARAM_OAUTH_USER_ID = "userid";
    private static final String PARAM_OAUTH_TOKEN = "occ_token";
    private static final String PARAM_OAUTH_URL = "URL";
    private static final String PARAM_ORDER_ORDER_ID = "order_id";
    private static final String PARAM_ZONE_BANNER_TYPE = "type";
    private static final String PARAM_ZONE_BANNER_ZONE = "zone";
    private static final String PARAM_ZONE_BANNER_LANG = "lang";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_CURR = "curr";
    private static final String PARAM_SLC_STREET_ID = "street_id";
    private static final String PARAM_SL_ST_ID = "street_id";
    private static final String PARAM_JPKR_ST_ID = "street";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_CAT_STREET_ID = "street_id";
    private static final String PARAM_CAT_TREE_STREET = "street";
    private static final String PARAM_PROMO_ID = "promo_id";
    private static final String PARAM_PROMO_STREET_ID = "street_id";
    private static final String PARAM_PROMO_LANG = "lang";
    private static final String PARAM_SS_KEYWORD = "keyword";
    private static final String PARAM_SS_STORE_SIZE = "store_size";
    private static final String PARAM_SS_BRAND_SIZE = "brand_size";
    private static final String PARAM_SS_STREET_ID = "street_id";
    private static final String PARAM_SS_KW_SIZE = "keyword_size";
    private static final String PARAM_REVIEW_RATING = "rating";
    private static final String PARAM_REVIEW_COMMENT = "comment";
    private static final String PARAM_REVIEW_HEADLINE = "headline";
    private static final String PARAM_ADDITEMSTOCART_USER_ID = "user_id";
    private static final String PARAM_ADDITEMSTOCART_PRODUCTS = "products";
    private static final String PARAM_GETSHARELIST_USER_ID = "user_id";
    private static final String PARAM_GETSHARELIST_CODE = "shareListCode";
    private static final String PARAM_ADDRESS_ADDRESS_ID = "address_id";
    private static final String PARAM_PAYMENTMETHOD_CARD_ID = "card_id";
    private static final String PARAM_ADDITEMSTOCART_CODE = "shareListCode";
    private static final String PARAM_BARCODE_CODE = "barcode";
    private static final String PARAM_STORE_ID = "store_id";
    private static final String PARAM_PRODUCT_ID = "product_id";
    private static final String PARAM_UPDATEEDM_CATEGORIES = "categories";
    private static final String PARAM_UPDATEEDM_SUBSCRIBE = "subscribe";
    private static final String PARAM_WV_IN_APP = "inapp";

    private static final String PARAM_PRODUCT_OPTIONS = "options";
    private static final String PARAM_PAGE_SIZE = "pageSize";
    private static final String PARAM_CURRENT_PAGE = "currentPage";
    private static final String PARAM_BREAD_STREET_ID = "street_id";
    private static final String PARAM_BREAD_ORDER = "order";
    private static final String PARAM_BREAD_LANG = "lang";
    private static final String PARAM_BREAD_CURRENT_PAGE = "currentPage";
    private static final String PARAM_BREAD_PAGE_SIZE = "pageSize";

    private static final String PARAM_ADDSHARELIST_USER_ID = "user_id";
    private static final String PARAM_ADDSHARELIST_PRODUCTS = "products";
    private static final String PARAM_ADDSHARELIST_JOINCART = "joinCart";

    private static final String PARAM_BRAND_LOGO_STREET_ID = "street_id";
    /**
     * Key for the current epoch milliseconds added by getWebBrandLogoParams, which makes that list
     * differ from one call to the next.
     */
    private static final String PARAM_BRAND_LOGO_TIME_STAMP = "_";

    private static final String PARAM_SEARCH_REPORT_EMAIL = "user_email";
    private static final String PARAM_SEARCH_REPORT_COMMENT = "comment";
    private static final String PARAM_SEARCH_REPORT_KEYWORD = "query";
    private static final String PARAM_REPORTSKU_ACTIONLIST_DATA = "data";
    private static final String PARAM_REPORTSKU_ACTIONLIST_DATA_ACTION = "action";


    //Parameters for Search Product API
    public static final List<NameValuePair> getSearchProductParams(String queryString, String promotionCode, String currentPage, String pageSize, final String occLangCode) {
        // Delegates with an empty promotionCategoryCode and a cutoff of 0L. Both of those fail the
        // checks in the full overload, so the result has no promotionCategoryCode or
        // unlimitedAddonCutoff pair. promotionCode is still added when it is non-empty.
        return getSearchProductParams(queryString,promotionCode,"",currentPage,pageSize,occLangCode,0L);
    }

    /**
     * The first four pairs (query, lang, currentPage, pageSize) are added unconditionally in that
     * order, so a null argument yields an empty value rather than a missing key. The
     * promotion-related pairs follow only when their inputs pass the checks below.
     */
    public static final List<NameValuePair> getSearchProductParams(String queryString, String promotionCode, String promotionCategoryCode , String currentPage, String pageSize, final String occLangCode, final long unlimitedAddonCutoff) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SP_QUERY, getValue(queryString)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_SP_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_SP_PAGE_SIZE, getValue(pageSize)));
        // TextUtils.isEmpty is true for both null and "", so either one leaves the promotion code
        // out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(promotionCode)) {
            params.add(new BasicNameValuePair(PARAM_SP_PC, getValue(promotionCode)));
        }
        if (!TextUtils.isEmpty(promotionCategoryCode)) {
            params.add(new BasicNameValuePair(PARAM_SP_PP_CAT, getValue(promotionCategoryCode)));
        }
        // Zero and negative cutoffs are omitted. A cutoff of 1500 is sent as the text "1500"; no
        // getValue is needed because String.valueOf on a long does not return null.
        if (unlimitedAddonCutoff > 0) {
            params.add(new BasicNameValuePair(PARAM_SP_UNLIMITED_ADDON, String.valueOf(unlimitedAddonCutoff)));
        }
        // Appended after the caller's pairs. A guest with no OCC user id gets no user_id pair at
        // all.
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    //Parameters for Refresh Token API
    public static final List<NameValuePair> getRefreshTokenParams(String rt) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The refresh token is the only caller-supplied value, and a null token is sent as an
        // empty string.
        params.add(new BasicNameValuePair(PARAM_RT_REFRESH_TOKEN, getValue(rt)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_GRANT_TYPE, PARAM_RT_TYPE));
        return params;
    }


    //Parameters for Anonymous Login API
    public static final List<NameValuePair> getAnonymousLoginParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both credentials come from static fields on HKTVLibConfig and are added without
        // getValue, so whatever those fields hold at call time goes to BasicNameValuePair
        // unchanged.
        params.add(new BasicNameValuePair(PARAM_LOGIN_CLIENT_ID, HKTVLibConfig.occ_clientCredentialId));
        params.add(new BasicNameValuePair(PARAM_LOGIN_CLIENT_SECRET, HKTVLibConfig.occ_clientCredentialSecret));
        params.add(new BasicNameValuePair(PARAM_LOGIN_GRANT_TYPE, PARAM_LOGIN_ANONYMOUS_TYPE));
        return params;
    }


    //Parameters for User Login API
    public static final List<NameValuePair> getUserLoginParams(String email, String password, String countryCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The email goes under the "username" key. Together with grant_type set to the password
        // value on the last pair, these four pairs form the password-grant request.
        params.add(new BasicNameValuePair(PARAM_LOGIN_USERNAME, getValue(email)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_PASSWORD, getValue(password)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_COUNTRY_CODE, getValue(countryCode)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_GRANT_TYPE, PARAM_LOGIN_USER_TYPE));
        return params;
    }


    //Parameters for User Login with SNS API
    public static final List<NameValuePair>
    getSnsLoginParams(String userId, String snsToken) {
        // Local grant_type value for this flow, with the same text as PARAM_LOGIN_SNS_TYPE.
        final String PARAM_SNS_LOGIN_GRANT_TYPE_VALUE = "sns";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The userId argument is sent under the "snsPlatform" key, and snsToken under "snsToken".
        // The request carries no separate user id pair.
        params.add(new BasicNameValuePair(PARAM_LOGIN_PLATFORM, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_SNS_TOKEN, getValue(snsToken)));
        params.add(new BasicNameValuePair(PARAM_LOGIN_GRANT_TYPE, PARAM_SNS_LOGIN_GRANT_TYPE_VALUE));

        return params;
    }

    /**
     * Sends only email and lang, and calls neither addUserIdParam nor addCurrParam.
     */
    public static final List<NameValuePair> getRegisterGuestAccountParams(String email, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_REGISTER_GUEST_ACCOUNT_EMAIL, getValue(email)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    /**
     * Same shape as getRegisterGuestAccountParams plus the SNS platform and token, four pairs in
     * all, each defaulting to an empty string when null.
     */
    public static final List<NameValuePair> getRegisterGuestSnsAccountParams(String email, String snsPlatform, String snsToken, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_REGISTER_GUEST_ACCOUNT_EMAIL, getValue(email)));
        params.add(new BasicNameValuePair(PARAM_REGISTER_GUEST_SNS_ACCOUNT_PLATFORM, getValue(snsPlatform)));
        params.add(new BasicNameValuePair(PARAM_REGISTER_GUEST_SNS_ACCOUNT_TOKEN, getValue(snsToken)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    /**
     * A single lang pair, with no user_id or other session-derived pair.
     */
    public static List<NameValuePair> getUserDetailsParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    /**
     * Paging values are passed through as the caller formatted them, so whether the first page is
     * "0" or "1" is decided by the caller, and a null becomes an empty value.
     */
    public static final List<NameValuePair> getStreetFeatureProductParams(String streetId, String currentPage, String pageSize, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SFP_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_SFP_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_SFP_PAGE_SIZE, getValue(pageSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Unlike the string-based paging builders, order, currentPage and pageSize are ints turned
     * into text with String.valueOf, so they can't be empty. For example, order 2, page 0 and size
     * 20 become "2", "0" and "20". Only lang and streetId go through getValue.
     */
    public static final List<NameValuePair> getGuessYouMayLikeParams(String occLangCode, int order, int currentPage, int pageSize, String streetId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_GYML_ST_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_GYML_ORDER, String.valueOf(order)));
        params.add(new BasicNameValuePair(PARAM_GYML_CURRENT_PAGE, String.valueOf(currentPage)));
        params.add(new BasicNameValuePair(PARAM_GYML_PAGE_SIZE, String.valueOf(pageSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * The requestPk comes from the caller. user_id comes from the session, not from a parameter.
     */
    public static final List<NameValuePair> getCancelReportSkuParams(String requestPk) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_REPORTSKU_REQUESTPK, getValue(requestPk)));
        addUserIdParam(params);
        return params;
    }

    /**
     * Carries just the sku, plus the session user_id when one is present.
     */
    public static final List<NameValuePair> getRemoveCartItemParams(String sku) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_REMOVE_CART_SKU, getValue(sku)));
        addUserIdParam(params);
        return params;
    }

    /**
     * The caller passes userId explicitly and addUserIdParam is not called, so the list has
     * exactly one user_id pair even when the session id differs from the argument.
     */
    public static final List<NameValuePair> getAddToCartParams(String userId, String sku, String quantity, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_CART_USER_ID, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_CART_SKU, getValue(sku)));
        params.add(new BasicNameValuePair(PARAM_CART_QUANTITY, getValue(quantity)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }

    /**
     * Same shape as getRemoveCartItemParams: the sku, then the session user_id if present.
     */
    public static final List<NameValuePair> getRemoveWishlistItemParams(String sku) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_REMOVE_WL_SKU, getValue(sku)));
        addUserIdParam(params);
        return params;
    }

    /**
     * desire is forwarded as text without any check. As in getAddToCartParams, user_id comes from
     * the argument rather than the session.
     */
    public static final List<NameValuePair> getAddToWishlistParams(String userId, String code, String desire, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_WISHLIST_USER_ID, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_WISHLIST_CODE, getValue(code)));
        params.add(new BasicNameValuePair(PARAM_WISHLIST_DESIRE, getValue(desire)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }

    /**
     * Paging, sort and category come first, then lang. All are sent unconditionally, so a null
     * becomes an empty value.
     */
    public static final List<NameValuePair> getPersonalListParams(String category, String sort, String currentPage, String pageSize, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PERSONALLIST_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_PERSONALLIST_PAGE_SIZE, getValue(pageSize)));
        params.add(new BasicNameValuePair(PARAM_PERSONALLIST_SORT, getValue(sort)));
        params.add(new BasicNameValuePair(PARAM_PERSONALLIST_CATEGORY, getValue(category)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Same single lang pair as getUserDetailsParams.
     */
    public static final List<NameValuePair> getVipParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    /**
     * The promotion code goes under the shared "code" key, and paging under the generic
     * currentPage and pageSize keys.
     */
    public static final List<NameValuePair> getListMallPromotionParams(String code, String currentPage, String pageSize, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_MALL_PROMOTION_CODE, getValue(code)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_PAGE_SIZE, getValue(pageSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * unlimitedAddonParam must be non-null because contains is called on it directly. An empty
     * string adds no extra pair.
     */
    public static final List<NameValuePair> getListPromotionCollectionParams(String code, String currentPage, String pageSize, String maxNumberOfProduct, String occLangCode, String unlimitedAddonParam) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PROMOTION_COLLECTION_CODE, getValue(code)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_PAGE_SIZE, getValue(pageSize)));
        params.add(new BasicNameValuePair(PARAM_PROMOTION_COLLECTION_NUM_OF_PRODUCT, getValue(maxNumberOfProduct)));

        // Extra "name=value" parameter
        if(unlimitedAddonParam.contains("=")){
            String[] param = unlimitedAddonParam.split("=");
            // String.split drops trailing empty strings, so "addon=" yields ["addon"] with length
            // 1 and no pair is added. "=1" yields ["","1"] and adds a pair whose key is empty.
            if(param != null && param.length > 1){
                params.add(new BasicNameValuePair(getValue(param[0]), getValue(param[1])));
            }
        }
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }


    /**
     * PARAM_PROMO_LANG holds "lang". This builder appends user_id but skips the currency step.
     */
    public static final List<NameValuePair> getPromoProductInCartParams(String promoId, String streetId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PROMO_ID, getValue(promoId)));
        params.add(new BasicNameValuePair(PARAM_PROMO_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_PROMO_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * Only lang plus the session user id.
     */
    public static final List<NameValuePair> getPromotionWallParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * The street id goes under "street_id", followed by lang, the session user id and the currency
     * step.
     */
    public static final List<NameValuePair> getStreetPromoParams(String streetId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SL_ST_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    public static final List<NameValuePair> getStoreListParams(String streetId, String type, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SL_ST_ID, getValue(streetId)));
        // The same streetId is sent twice, under "street_id" and under "street", so both keys
        // carry identical values.
        params.add(new BasicNameValuePair(PARAM_JPKR_ST_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_TYPE, getValue(type)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    public static final List<NameValuePair> getStoreListCollectionParams(String streetId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SLC_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Builds the same pairs as getStoreListCollectionParams: street_id, lang, then the session
     * user id.
     */
    public static final List<NameValuePair> getCategoryParams(String streetId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_CAT_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Sends the street under "street" rather than "street_id" and adds no session pairs.
     */
    public static final List<NameValuePair> getCategoryTreeParams(String street, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_CAT_TREE_STREET, getValue(street)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    private static final String PARAM_SIGNATURE = "s";
    /**
     * Appends the HKTVLibConfig signature key as the "s" value. A null list is ignored, and a null
     * config value becomes an empty string through getValue.
     */
    public static final void addSignatureParam(String dateString, List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        params.add(new BasicNameValuePair(PARAM_SIGNATURE, getValue(HKTVLibConfig.occ_signatureKey)));
    }
    /**
     * Appends an "s" pair holding what OCCUtils.generateSignature returns for urlPath and the
     * current pairs. A null list is ignored, and no signature is computed for it.
     */
    public static final void addAPISignatureParam(String urlPath, final List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        // The signature is computed before the "s" pair is appended, so the list passed in holds
        // no "s" pair yet. Any pair added to params after this call is not among what
        // generateSignature received, so this call belongs after every other pair is added.
        String signature = OCCUtils.generateSignature(urlPath,params);
        params.add(new BasicNameValuePair(PARAM_SIGNATURE, getValue(signature)));
    }
    /**
     * Store id, lang and paging, then the session user id. The paging strings are used as given.
     */
    public static final List<NameValuePair> getStoreDetailsParams(final String storeId, final String currentPage, final String pageSize, final String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_STORE_ID, getValue(storeId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_PAGE_SIZE, getValue(pageSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * No user id: only barcode, lang and the currency step.
     */
    public static final List<NameValuePair> getSearchBarcodeParams(String barcode, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_BARCODE_CODE, getValue(barcode)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }

    /**
     * The three size limits go in as strings, so a caller passing "5" for storeSize sends "5", and
     * a null sends an empty value.
     */
    public static final List<NameValuePair> getSearchSuggestionParams(String streetId, String keyword, String storeSize, String brandSize, String keywordSize, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SS_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_SS_KEYWORD, getValue(keyword)));
        params.add(new BasicNameValuePair(PARAM_SS_STORE_SIZE, getValue(storeSize)));
        params.add(new BasicNameValuePair(PARAM_SS_BRAND_SIZE, getValue(brandSize)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_SS_KW_SIZE, getValue(keywordSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * The share-list code goes under "shareListCode" and userId is taken from the argument, so, as
     * with getAddToCartParams, addUserIdParam is not called.
     */
    public static final List<NameValuePair> getAddItemsToCartParams(String userId, String code, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_ADDITEMSTOCART_USER_ID, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_ADDITEMSTOCART_CODE, getValue(code)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }

    /**
     * Only lang and the session user id. getCreditDetailParams, getAccountEdmParams and
     * getOrdersParams build the same pairs.
     */
    public static final List<NameValuePair> getAddressesParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * Identifies the address by id. The session user id follows and is omitted for a guest.
     */
    public static final List<NameValuePair> getDeleteAddressesParams(String addressId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_ADDRESS_ADDRESS_ID, getValue(addressId)));
        addUserIdParam(params);
        return params;
    }

    /**
     * Same pattern as getDeleteAddressesParams: the card id, then the session user id when
     * present.
     */
    public static final List<NameValuePair> getDeletePaymentMethodParams(String cardId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PAYMENTMETHOD_CARD_ID, getValue(cardId)));
        addUserIdParam(params);
        return params;
    }

    public static final List<NameValuePair> getCreditDetailParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * lang, the session user id and the currency step.
     */
    public static final List<NameValuePair> getCartParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Reads the mall user id as a long from the OTT token package. It is added under the literal
     * "userId" key only when positive, so 0 or a negative id adds nothing.
     */
    public static final void addMallUserIdParam(List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        long userPK = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
        if (userPK > 0) {
            params.add(new BasicNameValuePair("userId", String.valueOf(userPK)));
        }
    }

    /**
     * Differs from addMallUserIdParam in two ways. The caller chooses the key, and the id is added
     * whenever the OTT token package exists, even when it is 0 or negative (for example "0"). With
     * no token package, the list is unchanged.
     */
    public static final void addMallUserIdParamWithName(List<NameValuePair> params, String paramName) {
        if (params == null) {
            return;
        }
        if (TokenUtils.getInstance().getOTTTokenPackage() != null) {
            long userPK = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
            params.add(new BasicNameValuePair(paramName, String.valueOf(userPK)));
        }
    }

    /**
     * Sends the OCC user id, a string, under "userId", the same key text addMallUserIdParam uses
     * for the OTT mall id. It is added only when non-null and non-empty.
     */
    public static final void addGameUserIdParam(List<NameValuePair> params) {
        if (params == null) {
            return;
        }

        String mallUid = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
        if (!StringUtils.isNullOrEmpty(mallUid)) {
            params.add(new BasicNameValuePair(PARAM_GAME_USER_ID, String.valueOf(mallUid)));
        }
    }

    /**
     * Adds the OCC mall uid, a Long, under "user_id" with no presence check; String.valueOf on a
     * null Long yields the text "null". It shares its key with addUserIdParam, so calling both on
     * one list gives two user_id pairs.
     */
    public static final void addUserPkParam(List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        Long userPK = TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
        params.add(new BasicNameValuePair(PARAM_USER_NAME, String.valueOf(userPK)));
    }

    /**
     * The session user id that most builders rely on. It is read from the OCC token package on
     * each call, so the value reflects whoever is signed in when the list is built. A null or
     * empty id leaves the list unchanged.
     */
    public static final void addUserIdParam(List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        String userPK = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();

        if (!StringUtils.isNullOrEmpty(userPK)) {
            params.add(new BasicNameValuePair(PARAM_USER_NAME, String.valueOf(userPK)));
        }
    }

    /**
     * Adds lang from LanguageCodeUtils, and only when an OCC user id is present, so a guest gets
     * no lang pair from here. A list that already holds a lang pair would end up with two if this
     * were also called on it.
     */
    public static final void addLangParam(List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        String userPK = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
        if (!StringUtils.isNullOrEmpty(userPK)) {
            params.add(new BasicNameValuePair(PARAM_LANG, getValue(LanguageCodeUtils.getOCCLangCode())));
        }
    }

    // Currently adds no currency parameter.
    public static final void addCurrParam(List<NameValuePair> params) {
    }

    /**
     * Copies a map into pairs, skipping any key that matches an excluded key ignoring case. Null
     * and empty entries in excludedKeys are ignored, and a null map gives an empty list.
     */
    public static final List<NameValuePair> convertFromMap(Map<? extends String, ? extends String> map, String... excludedKeys) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (map != null) {
            // The label lets a match in the inner loop skip straight to the next map key, instead
            // of only ending the inner loop and then adding the pair anyway.
            keys:
            for (String key : map.keySet()) {
                if (excludedKeys != null) {
                    for (String excludedKey : excludedKeys) {
                        // With a map holding Lang=en and q=shoes and the excluded key "lang",
                        // equalsIgnoreCase matches Lang, so only q=shoes is copied.
                        if (excludedKey != null && !TextUtils.isEmpty(excludedKey) && excludedKey.equalsIgnoreCase(key)) {
                            continue keys;
                        }
                    }
                }
                // Both key and value go through getValue, so a null key or a null value becomes an
                // empty string. Each value is fetched with a separate map.get lookup.
                params.add(new BasicNameValuePair(getValue(key), getValue(map.get(key))));
            }
        }
        return params;
    }

    /**
     * The products argument is sent under the "joinCart" key, and no "products" pair is added.
     * userId comes from the argument, so addUserIdParam is not called.
     */
    public static final List<NameValuePair> getAddShareListParams(String userId, String products, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_ADDSHARELIST_USER_ID, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_ADDSHARELIST_JOINCART, getValue(products)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }


    /**
     * categories and subscribe are passed as text exactly as given, with no lang pair, then the
     * session user id.
     */
    public static final List<NameValuePair> getUpdateAccountEdmParams(String categories, String subscribe) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_UPDATEEDM_CATEGORIES, getValue(categories)));
        params.add(new BasicNameValuePair(PARAM_UPDATEEDM_SUBSCRIBE, getValue(subscribe)));
        addUserIdParam(params);
        return params;
    }

    public static final List<NameValuePair> getAccountEdmParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * The share-list code goes under "shareListCode" with an explicit userId, and no session user
     * id is added.
     */
    public static final List<NameValuePair> getGetShareListParams(String userId, String code, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_GETSHARELIST_USER_ID, getValue(userId)));
        params.add(new BasicNameValuePair(PARAM_GETSHARELIST_CODE, getValue(code)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addCurrParam(params);
        return params;
    }

    /**
     * Wishlist paging goes under the generic currentPage and pageSize keys, then the session user
     * id.
     */
    public static final List<NameValuePair> getWishlistParams(String currentPage, String pageSize, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_PAGE_SIZE, getValue(pageSize)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * options is passed through unparsed as one string under "options".
     */
    public static final List<NameValuePair> getHotKeywordsParams(String options, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_HOT_KEYWORDS_OPTIONS, getValue(options)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    public static final List<NameValuePair> getECategoriesParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * lang comes before order_id here. The order id is sent unconditionally, so a null becomes
     * empty.
     */
    public static final List<NameValuePair> getOrderParams(String orderId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_ORDER_ORDER_ID, getValue(orderId)));
        addUserIdParam(params);
        return params;
    }

    public static final List<NameValuePair> getOrdersParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    /**
     * order is a string here, unlike the int in getGuessYouMayLikeParams, so it is sent exactly as
     * the caller formatted it.
     */
    public static final List<NameValuePair> getBreadParams(String order, String currentPage, String pageSize, String occLangCode, String streetId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_BREAD_ORDER, getValue(order)));
        params.add(new BasicNameValuePair(PARAM_BREAD_LANG, getValue(occLangCode)));
        params.add(new BasicNameValuePair(PARAM_BREAD_CURRENT_PAGE, getValue(currentPage)));
        params.add(new BasicNameValuePair(PARAM_BREAD_PAGE_SIZE, getValue(pageSize)));
        params.add(new BasicNameValuePair(PARAM_BREAD_STREET_ID, getValue(streetId)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Product id, options, lang and version, each a string defaulting to empty. lang comes from
     * the argument rather than from LanguageCodeUtils.
     */
    public static final List<NameValuePair> getProductParams
            (String productId, String options, String lang, String version) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PRODUCT_ID, getValue(productId)));
        params.add(new BasicNameValuePair(PARAM_PRODUCT_OPTIONS, getValue(options)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(lang)));
        params.add(new BasicNameValuePair(PARAM_VERSION, getValue(version)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Uses the literal keys "pageNum" and "pageSize", so this builder's page key differs from the
     * currentPage key the other builders use.
     */
    public static final List<NameValuePair> getProductReviewsParams(String productId, String pageNum, String pageSize) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PRODUCT_ID, getValue(productId)));
        params.add(new BasicNameValuePair("pageNum", getValue(pageNum)));
        params.add(new BasicNameValuePair("pageSize", getValue(pageSize)));
        addUserIdParam(params);
        return params;
    }

    /**
     * Each image code becomes its own pair under the repeated key "imageCode[]", in list order, so
     * two codes produce two pairs and a null list adds none. Image codes skip getValue, so a null
     * entry is added as a null value.
     */
    public static final List<NameValuePair> getWriteReviewParams(String productId, String headline, String comment, String rating, List<String> imgCodeList) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_PRODUCT_ID, getValue(productId)));
        params.add(new BasicNameValuePair(PARAM_REVIEW_HEADLINE, getValue(headline)));
        params.add(new BasicNameValuePair(PARAM_REVIEW_COMMENT, getValue(comment)));
        params.add(new BasicNameValuePair(PARAM_REVIEW_RATING, getValue(rating)));
        if (imgCodeList != null) {
            for (String imageCode : imgCodeList) {
                params.add(new BasicNameValuePair("imageCode[]", imageCode));
            }
        }
        addUserIdParam(params);
        return params;
    }

    public static final List<NameValuePair> getBrandLogoParams(String streetId, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_BRAND_LOGO_STREET_ID, getValue(streetId)));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * No user id is appended; only the email, comment and query passed in are sent.
     */
    public static final List<NameValuePair> getSearchReportParams(String userEmail, String comment, String query) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_SEARCH_REPORT_EMAIL, getValue(userEmail)));
        params.add(new BasicNameValuePair(PARAM_SEARCH_REPORT_COMMENT, getValue(comment)));
        params.add(new BasicNameValuePair(PARAM_SEARCH_REPORT_KEYWORD, getValue(query)));
        addCurrParam(params);
        return params;
    }

    /**
     * The user id and token come from the stored OCC token package rather than from arguments. The
     * url goes under "URL".
     */
    public static final List<NameValuePair> getOauthLoginParams(String url, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String userId = "";
        String token = "";
        // When no OCC token package exists, both values stay empty strings, so userid and
        // occ_token are still sent, just empty. Otherwise, nulls inside the package also become
        // empty through getValue.
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            userId = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
            token = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
            userId = getValue(userId);
            token = getValue(token);
        }

        params.add(new BasicNameValuePair(PARAM_OAUTH_USER_ID, userId));
        params.add(new BasicNameValuePair(PARAM_OAUTH_TOKEN, token));
        params.add(new BasicNameValuePair(PARAM_OAUTH_URL, getValue(url)));
        return params;
    }

    /**
     * type, zone and lang, then the session user id, with no currency step.
     */
    public static final List<NameValuePair> getZoneBannerParams(String type, String zone, String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_ZONE_BANNER_TYPE, getValue(type)));
        params.add(new BasicNameValuePair(PARAM_ZONE_BANNER_ZONE, getValue(zone)));
        params.add(new BasicNameValuePair(PARAM_ZONE_BANNER_LANG, getValue(occLangCode)));
        addUserIdParam(params);
        return params;
    }

    public static final List<NameValuePair> getWebBrandLogoParams(String breadCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_BRAND_LOGO_STREET_ID, getValue(breadCode)));
        // Each call stamps the current epoch milliseconds under "_", so this value changes between
        // calls. The breadCode argument goes under "street_id".
        params.add(new BasicNameValuePair(PARAM_BRAND_LOGO_TIME_STAMP, getValue(Long.toString(System.currentTimeMillis()))));
        addUserIdParam(params);
        addCurrParam(params);
        return params;
    }

    /**
     * Only lang, like getUserDetailsParams.
     */
    public static final List<NameValuePair> getWebViewParams(String occLangCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(occLangCode)));
        return params;
    }

    /**
     * A count of 3 becomes "3". lang is read from LanguageCodeUtils at call time rather than
     * passed in, and the session user id follows.
     */
    public static final List<NameValuePair> getUpdateCartItemParams(String productCode, int count) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_UPDATE_CART_SKU, getValue(productCode)));
        params.add(new BasicNameValuePair(PARAM_UPDATE_CART_QTY, getValue(String.valueOf(count))));
        params.add(new BasicNameValuePair(PARAM_LANG, getValue(LanguageCodeUtils.getOCCLangCode())));
        addUserIdParam(params);
        return params;
    }

    /**
     * Serializes the chosen actions with Gson into a single JSON string under "data", then adds
     * the session user id. products must be non-null because it is iterated directly.
     */
    public static final List<NameValuePair> getReportSkuActionListParams(List<ReportSkuBeforeSubmitResp.Product> products)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ReportSkuActionListReqBody data = new ReportSkuActionListReqBody();
        List<ReportSkuActionListReqBody.Action> actions = new ArrayList<ReportSkuActionListReqBody.Action>();
        for (ReportSkuBeforeSubmitResp.Product item : products) {
            // Only products with a userAction and a non-empty requestPk become actions. Of three
            // products where one has no action and one has an empty requestPk, one action is sent.
            // If none qualify, the serialized body still holds an empty action list.
            if (item.userAction != null && !TextUtils.isEmpty(item.requestPk)) {
                ReportSkuActionListReqBody.Action action = new ReportSkuActionListReqBody.Action();
                action.action = item.userAction;
                action.requestPk = item.requestPk;
                actions.add(action);
            }
        }
        data.Data = actions;
        params.add(new BasicNameValuePair(PARAM_REPORTSKU_ACTIONLIST_DATA, GsonUtils.get().toJson(data)));
        addUserIdParam(params);
        return params;
    }

    /*
     * At the case that the value is null, empty string will be returned.
     */
    /**
     * One pair per map entry, in the map's iteration order.
     */
    public static final List<NameValuePair> convertFromMap(Map<String, String> map) {
        // Keys and values are placed in the pairs unchanged, without getValue, unlike the varargs
        // overload. A call with only a map argument resolves to this overload, because Java picks
        // a matching non-varargs method before considering varargs ones.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return params;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged, so pairs built with it
     * never hold a null value.
     */
    private static String getValue(String value){
        return value == null ? "" : value;
    }
}
