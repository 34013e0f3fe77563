/*
 * Classifies an incoming link string into a DeeplinkType and exposes the pieces it split out
 * (host, scheme, path, path segments, query map, fragment) to callers that open the matching
 * screen. A static Parse creates a fresh instance, optionally sets the in-app flag, and then runs
 * parseUrl. parseUrl tries java.net.URI on the text, then a second URI attempt after decoding
 * mUrl, then a hand split on '?' and '#', and finally falls back to empty values. Once the text is
 * split, it derives the last four path segments and a set of host flags, and walks one long
 * else-if chain in which the first matching rule sets mType. The getters only read that state, so
 * they are meaningful after parseUrl has run, which Parse always ensures.
 */
package com.talterio.android.hktvmall.bg.utils.deeplink;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageHelper;
import com.talterio.android.hktvmall.ui.utils.BubbleHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each instance holds the result of one parse; a nested parseUrl call made for dynamic-link hosts
 * overwrites the same instance's fields before the outer call returns it.
 */
public class DeeplinkParser {
    private static final String TAG = "DeeplinkParser";
    /**
     * Upper bound on URL-decoding rounds in getDecodedUrl, so text that keeps changing under
     * decoding cannot loop forever; both the second parse attempt and the redirect rule pass it.
     */
    private static final int MAX_DECODE = 10;
    /**
     * Trimmed input, which can later be replaced by a decoded form or a host-rewritten form; the
     * substring checks in the rule chain read this field rather than the argument.
     */
    private String mUrl;
    private String mRawQuery;
    private String mQuery;
    private String mPath;
    /**
     * Path split on '/', with the first empty element removed after logging; mLastPath through
     * mForthLastPath are indexed from the end of this list.
     */
    private List<String> mPathSegments;
    private LinkedHashMap<String, String> mQueryMaps;
    /**
     * Second query map that is filled only by the redirect rule or by setRedirectOriginalQuery,
     * and stays null otherwise.
     */
    private LinkedHashMap<String, String> mRedirectOriginalQuery;
    private String mDomain;
    private String mFragment;
    private DeeplinkType mType;
    /**
     * After a successful split, these segments counted from the end hold the empty string rather
     * than null when the path is too short, so the equalsIgnoreCase calls in the chain need no
     * null guard; the empty-input and total-failure paths leave them unset.
     */
    private String mSecondLastPath;
    private String mLastPath;
    private String mThirdLastPath;
    private String mForthLastPath;
    private String mScheme;
    /**
     * Every parseUrl path sets this to true before it returns, including the failure branches;
     * inside parseUrl it marks which splitting attempt succeeded, so the later attempts are
     * skipped.
     */
    private boolean mParsed;

    /**
     * True when the URI scheme starts with http ignoring case, which covers http and https; the
     * hand-split fallback forces it to false.
     */
    private boolean mInternetUrl;
    public static final String PAYMENT_METHOD_PATH_PAYME = "payme";
    /**
     * Payment method names that getPathPaymentMethod looks for between slashes; each entry needs a
     * matching case in the switch of the rule chain to produce a type.
     */
    private List<String> PAYMENT_CALLBACK = new ArrayList<String>() {
        {
            add(PAYMENT_METHOD_PATH_PAYME);
        }
    };

    /**
     * Keeps the default isInAppInvoke of true, so the bubble rule can match.
     */
    public static final DeeplinkParser Parse(String url) {
        return new DeeplinkParser().parseUrl(url);
    }

    /**
     * The flag is set before parseUrl because the bubble rule reads isInAppInvoke during
     * classification; setting it afterwards would not change mType.
     */
    public static DeeplinkParser Parse(String url, boolean isInAppInvoke) {
        return new DeeplinkParser().setInAppInvoke(isInAppInvoke).parseUrl(url);
    }


    /**
     * Protected, so outside code and subclasses obtain a parser through Parse, which always runs
     * parseUrl before returning.
     */
    protected DeeplinkParser() {
    }

    /**
     * True only when java.net.URI accepted the text; the hand-split fallback and the empty-input
     * path leave it false.
     */
    private boolean mIsValidUri = false;

    private boolean isInAppInvoke = true;

    /**
     * Decodes the text again and again until it stops changing (compared ignoring case) or
     * decodeCount rounds have run, and returns the last decoded value. For example, "a%2520b"
     * becomes "a%20b", then "a b", and the third round gives "a b" unchanged, which is returned.
     * Empty or null input is returned as it is.
     */
    private String getDecodedUrl(String url, int decodeCount) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        String decodeResult = null;
        int count = 0;
        do {
            count++;
            decodeResult = result;
            try {
                // A decoding exception leaves decodeResult equal to result, so the check below
                // ends the loop and returns the text decoded so far.
                decodeResult = URLDecoder.decode(result, "UTF-8");
            } catch (Exception e) {
            }
            // With a decodeCount of 10, the tenth round returns its output even if one more decode
            // would still change it.
            if (decodeResult != null && !decodeResult.equalsIgnoreCase(result) && count < decodeCount) {
                result = decodeResult;
            } else {
                return decodeResult;
            }
        } while (true);
    }

    /**
     * Compares the host of baseUrl with host, ignoring case; if either argument is empty the
     * result is false.
     */
    public static boolean isSameHost(String baseUrl, String host) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(host)) {
            return false;
        }
        String baseHost = null;
        try {
            baseHost = URI.create(baseUrl.trim()).getHost();
        } catch (Exception e) {
        }
        // When baseUrl has no scheme, URI reports no host, so the host is taken as the text before
        // the first '/', ':', '?' or '#': "shop.example.com/path" gives "shop.example.com".
        if (baseHost == null) {
            baseHost = baseUrl.trim().split("[/:?#]")[0];
        }
        return baseHost.equalsIgnoreCase(host);
    }

    /**
     * An empty host counts as the own host, so a scheme-less relative link such as "/p/A1" is
     * classified by the path rules as if it were on the OCC_BASE_URL host.
     */
    private boolean isOccDomain() {
        return TextUtils.isEmpty(mDomain) || isSameHost(HKTVLibHostConfig.OCC_BASE_URL, mDomain);
    }

    /**
     * Needs the own host (or no host) and an OCC_SCHEME that contains the parsed scheme.
     */
    private boolean isHKTVMallHost() {
        return (isOccDomain() &&
                HKTVLibHostConfig.OCC_SCHEME.contains(mScheme));
    }

    /**
     * Checks the feature switch, host and scheme, then searches the whole URL for the configured
     * path as a plain substring, so the path may appear anywhere, including in the query.
     */
    private boolean isLuckyDrawGame() {
        return HKTVmallHostConfig.isLuckyDrawGameOn() && isHKTVMallHost() && mUrl.contains(HKTVmallHostConfig.LUCKY_DRAW_GAME_PATH);
    }

    /**
     * Has the same shape as isLuckyDrawGame, with its own switch and path, and also checks mUrl
     * for emptiness first.
     */
    private boolean isMiniGamePath() {
        return HKTVmallHostConfig.isMiniGameOn() && isHKTVMallHost() && !StringUtils.isNullOrEmpty(mUrl)
                && mUrl.contains(HKTVmallHostConfig.MINI_GAME_GAME_PATH);
    }

    /**
     * Fills every field from url, sets mType and returns this for chaining. The splitting steps
     * run in order, and each runs only while mParsed is still false. After splitting, the method
     * derives the path segments and host flags, and the rule chain picks the first matching type.
     * Null or empty input skips all of this and gives Undefined with empty fields.
     */
    private DeeplinkParser parseUrl(String url) {

        mUrl = !TextUtils.isEmpty(url) ? url.trim(): url;
        // The reset is needed because a nested call for dynamic links reuses this instance;
        // without it, the nested call would skip every splitting step and classify stale fields.
        mParsed = false;
        if (!StringUtils.isNullOrEmpty(url)) {
            LogUtils.i(TAG, String.format("Original url: %s", url));

            if (!mParsed) {
                try {
                    // URI.create throws IllegalArgumentException on text that breaks URI syntax,
                    // for example an unescaped space, and control then passes to the later
                    // attempts.
                    URI uri = URI.create(url);
                    if (!StringUtils.isNullOrEmpty(uri.getScheme())) {
                        mInternetUrl = uri.getScheme().toLowerCase().startsWith("http");
                    }
                    mIsValidUri = true;
                    mDomain = StringUtils.getValue(uri.getHost());
                    mScheme = StringUtils.getValue(uri.getScheme());
                    mPath = StringUtils.getValue(uri.getPath());
                    // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list,
                    // and the later removal of the empty segment would throw
                    // UnsupportedOperationException on it.
                    mPathSegments = new ArrayList<>(Arrays.asList(mPath.split("/")));
                    mRawQuery = StringUtils.getValue(uri.getRawQuery());
                    mQuery = StringUtils.getValue(uri.getQuery());
                    // The map is built from the raw, still-encoded query, while mQuery holds the
                    // URI-decoded text.
                    mQueryMaps = UrlUtils.splitQuery(uri.getRawQuery());
                    // The raw fragment is stored, so a percent-escaped fragment stays escaped; the
                    // lottery rule compares it directly.
                    mFragment = StringUtils.getValue(uri.getRawFragment());
                    mParsed = true;
                    LogUtils.i(TAG, "Uri parsed");
                } catch (Exception e1) {
                    LogUtils.e(TAG, "Uri parse fail");
                }
            }

            if (!mParsed) {
                // mUrl is replaced by its decoded form for the rest of the parse, so getUrl and
                // the substring rules read the decoded text.
                mUrl = getDecodedUrl(mUrl, MAX_DECODE);
                try {
                    URI uri = URI.create(url);
                    if (!StringUtils.isNullOrEmpty(uri.getScheme())) {
                        mInternetUrl = uri.getScheme().toLowerCase().startsWith("http");
                    }
                    mIsValidUri = true;
                    mDomain = StringUtils.getValue(uri.getHost());
                    mScheme = StringUtils.getValue(uri.getScheme());
                    mPath = StringUtils.getValue(uri.getPath());
                    mPathSegments = new ArrayList<>(Arrays.asList(mPath.split("/")));
                    mRawQuery = StringUtils.getValue(uri.getRawQuery());
                    mQuery = StringUtils.getValue(uri.getQuery());
                    mQueryMaps = UrlUtils.splitQuery(uri.getRawQuery());
                    mFragment = StringUtils.getValue(uri.getRawFragment());
                    mParsed = true;
                    LogUtils.i(TAG, "Uri parsed");
                } catch (Exception e1) {
                    LogUtils.e(TAG, "Uri parse fail");
                }
            }

            // Hand split used when URI rejects the text: everything before the first '?' is the
            // path, the part after it is the query, and a '#' inside that query separates the
            // fragment. For "a/b?x=1#top" this gives path "a/b", raw query "x=1" and fragment
            // "top". Domain and scheme stay empty, so the host checks treat the link as being on
            // the own host.
            if (!mParsed) {
                try {
                    mInternetUrl = false;
                    mIsValidUri = false;
                    String query = url.contains("?") ? url.split("\\?")[1] : "";
                    mDomain = "";
                    mScheme = "";
                    mPath = url.contains("?") ? url.split("\\?")[0] : url;
                    mPathSegments = new ArrayList<>(Arrays.asList(mPath.split("/")));
                    mRawQuery = query.contains("#") ? query.split("#")[0] : query;
                    // URLDecoder throws IllegalArgumentException on a malformed escape such as a
                    // lone '%'; mParsed then stays false and control reaches the blanket failure
                    // branch.
                    mQuery = url.contains("?") ? URLDecoder.decode(mRawQuery, "UTF-8") : "";
                    mQueryMaps = UrlUtils.splitQuery(mRawQuery);
                    mFragment = query.contains("#") ? query.split("#")[1] : "";
                    mParsed = true;
                    LogUtils.i(TAG, "Uri fallback parsed");
                } catch (Exception e1) {
                    LogUtils.e(TAG, "Uri fallback parse fail");
                }
            }

            // Every attempt failed, so the fields are reset to empty values, the getters never see
            // leftovers, and the rule chain is skipped.
            if (!mParsed) {
                LogUtils.e(TAG, "Fail to parse url");
                mIsValidUri = false;
                mDomain = "";
                mScheme = "";
                mPath = "";
                mPathSegments = new ArrayList<>();
                mRawQuery = "";
                mQuery = "";
                mQueryMaps = new LinkedHashMap<>();
                mFragment = "";
                mParsed = true;
                mType = DeeplinkType.Undefined;
            } else {
                LogUtils.i(TAG, String.format("Domain: %s", mDomain));
                LogUtils.i(TAG, String.format("Path: %s", mPath));
                LogUtils.i(TAG, String.format("Scheme: %s", mScheme));
                LogUtils.i(TAG, String.format("PathSegments: %s", mPathSegments.toString()));
                LogUtils.i(TAG, String.format("Query: %s", mQuery.toString()));
                LogUtils.i(TAG, String.format("Querys: %s", mQueryMaps.toString()));
                LogUtils.i(TAG, String.format("Fragment: %s", mFragment.toString()));
                // List.remove(Object) drops only the first empty string, which String.split
                // produces for a leading '/'. For "/p/A1" the split gives ["", "p", "A1"] and
                // leaves ["p", "A1"], so mLastPath is "A1" and mSecondLastPath is "p". split
                // already drops trailing empty strings, so "/p/A1/" gives the same result.
                mPathSegments.remove("");
                // Segments are read from the end so that extra leading segments do not shift the
                // rules below; a short path yields empty strings instead of index errors.
                if (mPathSegments.size() >= 4) {
                    mForthLastPath = mPathSegments.get(mPathSegments.size() - 4);
                } else {
                    mForthLastPath = "";
                }
                if (mPathSegments.size() >= 3) {
                    mThirdLastPath = mPathSegments.get(mPathSegments.size() - 3);
                } else {
                    mThirdLastPath = "";
                }
                if (mPathSegments.size() >= 2) {
                    mSecondLastPath = mPathSegments.get(mPathSegments.size() - 2);
                } else {
                    mSecondLastPath = "";
                }
                if (mPathSegments.size() >= 1) {
                    mLastPath = mPathSegments.get(mPathSegments.size() - 1);
                } else {
                    mLastPath = "";
                }
                LogUtils.i(TAG, String.format("sedcond: %s", mSecondLastPath));
                LogUtils.i(TAG, String.format("last: %s", mLastPath));

                // The host flags use substring matching against hard-coded or configured host
                // fragments, so any host containing the fragment matches. Each flag guards against
                // an empty mDomain, and the configured ones also guard against an empty setting,
                // since contains("") would be true for every host.
                boolean isSalesForceDomain = !TextUtils.isEmpty(mDomain) && (mDomain.contains("hktvmall.force.com") || mDomain.contains("hktv.my.site.com"));
                boolean isSalesForceExternalDomain = !TextUtils.isEmpty(mDomain) && (mDomain.contains("hktv.secure.force.com") || mDomain.contains("hktv.my.salesforce-sites.com"));
                boolean isHktvMall = isHktvMallDomain();
                boolean isDynamicLinkDomain = !TextUtils.isEmpty(mDomain) && (mDomain.contains("hktvmall.page.link") || (!TextUtils.isEmpty(HKTVLibHostConfig.DYNAMIC_LINKS)) && mDomain.contains(HKTVLibHostConfig.DYNAMIC_LINKS));

                boolean isMediaContentDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN)) && mDomain.contains(HKTVmallHostConfig.MEDIA_CONTENT_DOCUMENT_ROOT);
                boolean isHktvMoreDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.HKTV_MORE_DOCUMENT_ROOT)) && mDomain.contains(HKTVmallHostConfig.HKTV_MORE_DOCUMENT_ROOT);
                // When configured, a host of this kind is rewritten to HKTV_MORE_KOC in mUrl
                // (every occurrence of the host text) and in mDomain, and its flag is cleared. The
                // HKTVMORE rule then no longer applies, and the flags computed below, including
                // isKocDomain, test the replaced host.
                if(isHktvMoreDomain && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_MORE_KOC)){
                    mUrl = mUrl.replace(mDomain,HKTVmallHostConfig.HKTV_MORE_KOC);
                    mDomain = HKTVmallHostConfig.HKTV_MORE_KOC;
                    isHktvMoreDomain = false;
                }
                boolean isMediaPreviewDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOMAIN)) && mDomain.contains(HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOCUMENT_ROOT);

                boolean isEcomartDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.HKTV_ECOMART_DEEPLINK)) && mDomain.contains(HKTVmallHostConfig.HKTV_ECOMART_DEEPLINK);
                boolean isKocDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.HKTV_KOC_DEEPLINK)) && mDomain.contains(HKTVmallHostConfig.HKTV_KOC_DEEPLINK);
                boolean isTakeawayDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.HKTV_SOLNOBEX_CHATBOT_DEEPLINK)) && mDomain.contains(HKTVmallHostConfig.HKTV_SOLNOBEX_CHATBOT_DEEPLINK);
                boolean isExpressDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.EXPRESS_DOCUMENT_ROOT)) && mDomain.contains(HKTVmallHostConfig.EXPRESS_DOCUMENT_ROOT);
                boolean isWetMarketDomain = !TextUtils.isEmpty(mDomain) &&
                        !TextUtils.isEmpty(HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT) &&
                        mDomain.contains(HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT);
                // Unlike the substring flags above, these two need an exact entry in a configured
                // collection; isEverutsDomain also needs both configured Everuts values to be
                // present.
                boolean isLittleMallDomain = !TextUtils.isEmpty(mDomain) && HKTVmallHostConfig.LITTLEMALL_MULTIPLE_DOCUMENT_ROOTS != null && !HKTVmallHostConfig.LITTLEMALL_MULTIPLE_DOCUMENT_ROOTS.isEmpty() && HKTVmallHostConfig.LITTLEMALL_MULTIPLE_DOCUMENT_ROOTS.contains(mDomain);
                boolean isEverutsDomain = !StringUtils.isNullOrEmpty(mDomain) &&
                    HKTVLibHostConfig.HKTV_EVERUTS_DOCUMENT_ROOTS != null && !HKTVLibHostConfig.HKTV_EVERUTS_DOCUMENT_ROOTS.isEmpty() && HKTVLibHostConfig.HKTV_EVERUTS_DOCUMENT_ROOTS.contains(mDomain) &&
                    !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT) &&
                    !StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_EVERUTS_DOMAIN_REPLACEMENT);
                boolean isQcsDomain = !TextUtils.isEmpty(mDomain) && (!TextUtils.isEmpty(HKTVmallHostConfig.QCS_DOCUMENT_ROOT)) && mDomain.contains(HKTVmallHostConfig.QCS_DOCUMENT_ROOT);
                // The chain below is ordered and the first true condition decides, so a narrower
                // rule must stay above any broader rule that would also match. For example, the
                // payment redirect rules sit before the plain Express, QuickCheckout and
                // LittleMall rules. A link that matches nothing keeps Undefined.
                mType = DeeplinkType.Undefined;
                // isInappWebUrl returns true for a missing url parameter, so an
                // expressPaymentRedirect path with no url query also lands here.
                if (isExpressDomain && (StringUtils.equalsIgnoreCase(mLastPath, "expressPaymentRedirect") && isInappWebUrl(mQueryMaps.get("url")))) {
                    mType = DeeplinkType.ExpressPaymentCallback;
                } else if (isExpressDomain) {
                    mType = DeeplinkType.Express;
                } else if(isHktvMoreDomain){
                    mType = DeeplinkType.HKTVMORE;
                } else if (isWetMarketDomain) {
                    mType = DeeplinkType.WetMarket;
                } else if (isQcsDomain && (StringUtils.equalsIgnoreCase(mSecondLastPath, "paymentRedirectV2") && !TextUtils.isEmpty(HKTVLibHostConfig.PAYMENT_REDIRECT_V2_PREFIX))) {
                    mType = DeeplinkType.QCS_PAYMENT_CALLBACK;
                } else if (isQcsDomain) {
                    mType = DeeplinkType.QuickCheckout;
                } else if (isEcomartDomain) {
                    mType = DeeplinkType.Ecomart;
                } else if (isKocDomain) {
                    // The {{...}} placeholders are stripped from the configured share paths, so a
                    // pattern such as "/user/{{id}}" becomes "/user/" and is matched as a
                    // substring of mPath.
                    String KOCUserPathPattern = HKTVLibHostConfig.HKTV_KOC_USER_SHARE_PATH.replaceAll("\\{\\{.*\\}\\}", "");
                    String KOCPostPathPattern = HKTVLibHostConfig.HKTV_KOC_POST_SHARE_PATH.replaceAll("\\{\\{.*\\}\\}", "");
                    boolean isValidTarget = false;
                    if ("mypage".equalsIgnoreCase(mQueryMaps.get("target"))) {
                        isValidTarget = true;
                    }
                    // The user and post types need target=mypage and the MyPageHelper check;
                    // otherwise such links fall through to the live-detail test and then to the
                    // generic KOC type.
                    if (isValidTarget && MyPageHelper.INSTANCE.isMyPagePatAccount() && mPath != null && mPath.contains(KOCUserPathPattern)) {
                        mType = DeeplinkType.KOC_USER;
                    } else if (isValidTarget && MyPageHelper.INSTANCE.isMyPagePatAccount() && mPath != null && mPath.contains(KOCPostPathPattern)) {
                        mType = DeeplinkType.KOC_POST;
                    } else if ((mLastPath.equalsIgnoreCase("livedetail")) && mQueryMaps.containsKey("componentId") && mQueryMaps.containsKey("userUuid")) {
                        mType = DeeplinkType.LIVE_STREET_DETAIL_PAGE;
                    } else {
                        mType = DeeplinkType.KOC;
                    }
                } else if (isTakeawayDomain) {
                    mType = DeeplinkType.SolnobexChatbot;
                } else if (isDynamicLinkDomain) {
                    // Dynamic links carry the real target in the link query parameter. The nested
                    // call resets mParsed and overwrites every field and mType on this same
                    // instance, so the outer call returns the inner result. A missing parameter
                    // makes the nested call take the empty-input path and give Undefined.
                    parseUrl(mQueryMaps.get("link"));
                } else if (isSalesForceExternalDomain) {
                    mType = DeeplinkType.SalesForceExternalDomain;
                } else if (isLittleMallDomain && (StringUtils.equalsIgnoreCase(mSecondLastPath, "paymentRedirectV2") && !TextUtils.isEmpty(HKTVLibHostConfig.PAYMENT_REDIRECT_V2_PREFIX))) {
                    mType = DeeplinkType.LittleMallPaymentRedirectV2;
                } else if (isLittleMallDomain) {
                    mType = DeeplinkType.LittleMall;
                } else if (isEverutsDomain) {
                    mType = DeeplinkType.Everuts;
                } else if (isSalesForceDomain) {
                    mType = DeeplinkType.SalesForceDomain;
                } else if (!TextUtils.isEmpty(mDomain) && mDomain.contains("www.hokobuy.com")) {
                    mType = DeeplinkType.ExternalHoKoBuy;
                } else if (isOccDomain() &&
                        (StringUtils.isNullOrEmpty(mPath) || (mPath.equalsIgnoreCase("/")) || mLastPath.equalsIgnoreCase("en") ||
                                mLastPath.equalsIgnoreCase("zh") || mLastPath.equalsIgnoreCase("main")) &&
                        mFragment.equalsIgnoreCase("lottery")) {
                    mType = DeeplinkType.Lottery;
                } else if (isOccDomain()
                        && mQueryMaps.containsKey("lottery")
                        && mQueryMaps.get("lottery").equalsIgnoreCase("true")
                        && mQueryMaps.containsKey("redirect_url")
                        && mQueryMaps.get("redirect_url").contains(HKTVmallHostConfig.LUCKY_TICKET_DOMAIN)) {
                    mType = DeeplinkType.LotteryTicket;
                } else if ((!isHktvMallDomain() && isOpenAffiliate()) || mPath.contains("external_affiliate")) {
                    mType = DeeplinkType.DISPLAY_STORE;
                } else if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.CNY_GAME_DEEPLINK_HOST)
                        && HKTVmallHostConfig.CNY_GAME_DEEPLINK_HOST.contains(mDomain) && mPath.contains(HKTVmallHostConfig.CNY_GAME_DEEPLINK_PATH)) {
                    mType = DeeplinkType.CNYGame;
                } else if (isLuckyDrawGame()) {
                    mType = DeeplinkType.LUCKY_DRAW_GAME;
                } else if (isInAppInvoke && BubbleHelper.INSTANCE.isBubblePath(this)) {
                    mType = DeeplinkType.MINI_GAME_BUBBLE;
                } else if (isMiniGamePath()) {
                    mType = DeeplinkType.MINI_GAME;
                } else if (mUrl.contains("/plus/member")) {
                    mType = DeeplinkType.PLUS_MEMBERSHIP;
                } else if(isHktvMall && (mSecondLastPath.equalsIgnoreCase("flashsale")|| mLastPath.equalsIgnoreCase("flashsale"))){
                    mType = DeeplinkType.FLASH_SALE;
                } else if (HKTVmallHostConfig.isNovGameOn() && isHktvMallDomain() && url.contains(HKTVmallHostConfig.NOV_GAME_2023_GAME_PATH)) {
                    mType = DeeplinkType.NOV_GAME_2023_FROM_WEB;
                } else if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.THANKFUL_GAME_2019_PAGE) &&
                        HKTVmallHostConfig.THANKFUL_GAME_DEEPLINK_HOST.contains(mDomain) && mPath.contains(HKTVmallHostConfig.THANKFUL_GAME_DEEPLINK_PATH)) {
                    mType = DeeplinkType.ThankFulGame2019;
                } else if (HKTVmallHostConfig.isThankfulGame2020Enable() && HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK_HOST.contains(mDomain) && mPath.contains(HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK_PATH)) {
                    mType = DeeplinkType.ThankFulGame2020;
                } else if (isHktvMall && mPathSegments.contains("groupchat")) {
                    if (mPathSegments.contains("chatroom") && mPathSegments.size() > 2) {
                        mType = DeeplinkType.GROUPCHAT;
                    } else if (mPathSegments.contains("explore") || mPathSegments.contains("account") || mPathSegments.contains("chatrooms")) {
                        mType = DeeplinkType.MessageCentre;
                    }
                } else if (isHktvMall && mPathSegments.contains("customerchat")) {
                    if ((mPathSegments.contains("storeCode") || mPathSegments.contains("chatroom")) && mPathSegments.size() > 2) {
                        mType = DeeplinkType.CUSTOMERCHAT;
                    } else if (mPathSegments.contains("chatrooms")) {
                        mType = DeeplinkType.MessageCentre;
                    }
                } else if (isHktvMall && mPathSegments.contains("chats")) {
                    if (mPathSegments.contains("hss") && mPathSegments.size() == 2) {
                        mType = DeeplinkType.MessageCentre;
                    }
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("citihktvmallcreditcard")) {
                    mType = DeeplinkType.CitiBankCardRegister;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("citihktvmallcreditcard")) {
                    if (mLastPath.equalsIgnoreCase("register")) {
                        mType = DeeplinkType.CitiBankCardRegister;
                    } else if (mLastPath.equalsIgnoreCase("linkage")) {
                        mType = DeeplinkType.CitiBankCardActivate;
                    } else {
                        mType = DeeplinkType.CitiBankCardRegister;
                    }
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("login")) {
                    mType = DeeplinkType.Login;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("thirdpartylogin")) {
                    mType = DeeplinkType.ThirdPartyLogin;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("register")) {
                    mType = DeeplinkType.Registration;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("hotel")) {
                    if (mLastPath.equalsIgnoreCase("search")) {
                        mType = DeeplinkType.HotelSearch;
                    } else {
                        mType = DeeplinkType.HotelDetails;
                    }
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("search")) {
                    mType = DeeplinkType.SearchResult;
                } else if (isHktvMall && mPathSegments.contains("productqna")) {
                    mType = DeeplinkType.ProductAnswerPage;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("search_a")) {
                    mType = DeeplinkType.AlgoliaSearchResult;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("imagesearch")) {
                    mType = DeeplinkType.IMAGE_SEARCH;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("redirect") && mQueryMaps.containsKey("url")) {
                    mRedirectOriginalQuery = UrlUtils.splitQuery(mRawQuery);

                    if (isInappWebUrl(mQueryMaps.get("url"))) {
                        String promoLinkUrl = getDecodedUrl(mQueryMaps.get("url"), MAX_DECODE);
                        // The target is fully decoded (up to MAX_DECODE rounds) before this prefix
                        // test, so an encoded game link inside url is still recognised.
                        if (HKTVmallHostConfig.isNovGameOn() &&
                                promoLinkUrl.startsWith(HKTVmallHostConfig.NOV_GAME_2023_DEEPLINK)) {
                            mType = DeeplinkType.NOV_GAME_2023;
                        } else {
                            mType = DeeplinkType.PromotionLink;
                        }
                    } else {
                        mType = DeeplinkType.UndefinedPromoLink;
                    }
                } else if (isHktvMall && (mSecondLastPath.equalsIgnoreCase("s") || mSecondLastPath.equalsIgnoreCase("shopinshop"))) {
                    if (mQueryMaps.containsKey("q")) {
                        mType = DeeplinkType.SearchResultStore;
                        mQuery = processStoreSearchQuery(mQueryMaps.get("q"), mLastPath);
                    } else {
                        mType = DeeplinkType.Store;
                    }
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("p")) {
                    mType = DeeplinkType.Product;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("promo")) {
                    mType = DeeplinkType.Promotion;
                } else if (mDomain.toLowerCase().contains("shop.hktvmall.com") &&
                        mSecondLastPath.equalsIgnoreCase("c")) {
                    mType = DeeplinkType.CategoryListPage;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("c")) {
                    mType = DeeplinkType.SearchResultCategory;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("tv") && mLastPath.equalsIgnoreCase("drama")) {
                    mType = DeeplinkType.TvMenu;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("sales")) {
                    mType = DeeplinkType.PromotionCollection;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("page")) {
                    if (mLastPath.equalsIgnoreCase("exclusiveprice")) {
                        mType = DeeplinkType.PPP_STREET;
                    } else if (mLastPath.equalsIgnoreCase("beautynhealth") ||
                            mLastPath.equalsIgnoreCase("fashion") ||
                            mLastPath.equalsIgnoreCase("cashback") ||
                            mLastPath.equalsIgnoreCase("finance") ||
                            mLastPath.equalsIgnoreCase("gadgetsandelectronics") ||
                            mLastPath.equalsIgnoreCase("deals") ||
                            mLastPath.equalsIgnoreCase("live") ||
                            mLastPath.equalsIgnoreCase("mainlandprice") ||
                            mLastPath.equalsIgnoreCase("greenlab") ||
                            mLastPath.equalsIgnoreCase("hotelbooking")
                    ) {
                        mType = DeeplinkType.PAGE_V2;
                    } else {
                        mType = DeeplinkType.PAGE;
                    }

                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("page") &&
                                   mSecondLastPath.equalsIgnoreCase("cashback") &&
                                   mLastPath.equalsIgnoreCase("category")) {
                    mType = DeeplinkType.CASHBACK_CATEGORY;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("sharelist")) {
                    mType = DeeplinkType.ShareCart;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("cs-help")) {
                    if (mLastPath.equalsIgnoreCase("orders-enquiry")) {
                        mType = DeeplinkType.AmendDeliveryOrders;
                    } else if (mLastPath.equalsIgnoreCase("orders-report")) {
                        mType = DeeplinkType.WebviewCsHelpReportOrders;
                    } else {
                        mType = DeeplinkType.WebviewCsHelp;
                    }
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("cs-help")) {
                    mType = DeeplinkType.WebviewCsHelp;
                } else if (HKTVmallHostConfig.SHOW_REPORT_SKU && isHktvMall && mSecondLastPath.equalsIgnoreCase("reportSKURecordDetail")) {
                    mType = DeeplinkType.ReportSkuRecordDetail;
                } else if (HKTVmallHostConfig.SHOW_REPORT_SKU && isHktvMall && mPathSegments.contains("reportSku")) {
                    mType = DeeplinkType.ReportSku;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("my-account")) {
                    if (mLastPath.equalsIgnoreCase("credit-details")) {
                        mType = DeeplinkType.NativeMyAccountCreditDetails;
                    } else if (mLastPath.equalsIgnoreCase("orders")) {
                        if (HKTVmallHostConfig.NATIVE_ACCOUNT_ORDER) {
                            mType = DeeplinkType.NativeMyAccountOrderHistory;
                        } else {
                            mType = DeeplinkType.WebviewMyAccountOrderHistory;
                        }
                    } else if (mLastPath.equalsIgnoreCase("address-book")) {
                        if (HKTVmallHostConfig.NATIVE_ACCOUNT_ADDRESS) {
                            mType = DeeplinkType.NativeMyAccountAddresses;
                        } else {
                            mType = DeeplinkType.WebviewMyAccountAddresses;
                        }
                    } else if (mLastPath.equalsIgnoreCase("payment-info-details")) {
                        if (HKTVmallHostConfig.NATIVE_ACCOUNT_PAYMENT) {
                            mType = DeeplinkType.NativeMyAccountPayment;
                        } else {
                            mType = DeeplinkType.WebviewMyAccountPayment;
                        }
                    } else if (mLastPath.equalsIgnoreCase("user-email-prefs")) {
                        if (HKTVmallHostConfig.NATIVE_ACCOUNT_EDM) {
                            mType = DeeplinkType.NativeMyAccountEdm;
                        } else {
                            mType = DeeplinkType.WebviewMyAccountEdm;
                        }
                    } else if (mLastPath.equalsIgnoreCase("coupons")) {
                        mType = DeeplinkType.NativeMyAccountEcoupon;
                    } else if (mLastPath.equalsIgnoreCase("paid-voucher")) {
                        mType = DeeplinkType.WebviewMyAccountPaidVoucher;
                    } else if (mLastPath.equalsIgnoreCase("voucher-redemption")) {
                        mType = DeeplinkType.WebviewMyAccountVoucherRedemption;
                    } else if (HKTVmallHostConfig.ENABLE_FINANCE_STREET && mLastPath.equalsIgnoreCase("insurance-order")) {
                        mType = DeeplinkType.WebviewMyAccountInsuranceHistory;
                    } else if (!TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_VOUCHER_LIST) && mLastPath.equalsIgnoreCase("voucher")) {
                        mType = DeeplinkType.MyAccountVoucherCode;
                    } else {
                        mType = DeeplinkType.WebviewMyAccountProfile;
                    }
                } else if (isHktvMall && mForthLastPath.equalsIgnoreCase("my-account") && mThirdLastPath.equalsIgnoreCase("order") && mSecondLastPath.equalsIgnoreCase("amend-delivery")) {
                    mType = DeeplinkType.WebviewAmendDelivery;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("order") && mLastPath.equalsIgnoreCase("rate-product")) {
                    mType = DeeplinkType.BulkReview;
                } else if (isHktvMall && mForthLastPath.equalsIgnoreCase("order") && mSecondLastPath.equalsIgnoreCase("rate-delivery")) {
                    mType = DeeplinkType.DeliveryReview;
                } else if (isHktvMall && HKTVmallHostConfig.ENABLE_FINANCE_STREET && mThirdLastPath.equalsIgnoreCase("insurance") && mSecondLastPath.equalsIgnoreCase("form")) {
                    mType = DeeplinkType.WebviewInsuranceForm;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("my-account") && mSecondLastPath.equalsIgnoreCase("order")) {
                    mType = DeeplinkType.NativeMyAccountOrderDetail;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("my-account") && mSecondLastPath.equalsIgnoreCase("address-book")
                        && mLastPath.equalsIgnoreCase("add-promo-address") && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ADD_SHIPPING_ADDRESS)) {
                    mType = DeeplinkType.WebViewAddShippingAddress;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("review")) {
                    if (mLastPath.equalsIgnoreCase("wall")) {
                        mType = DeeplinkType.ReviewWall;
                    } else if (mLastPath.equalsIgnoreCase("profile")) {
                        mType = DeeplinkType.ReviewUser;
                    } else if (mLastPath.equalsIgnoreCase("my-review")) {
                        mType = DeeplinkType.MyReview;
                    }
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("abcbundle")) {
                    mType = DeeplinkType.BundlePromotion;

                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("exp")) {
                    mType = DeeplinkType.PerfectPartner;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("hour10sku")) {
                    mType = DeeplinkType.Hour10Sku;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("faq")) {
                    mType = DeeplinkType.Faq;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("terms-and-conditions")) {
                    mType = DeeplinkType.TnC;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("privacy-policy")) {
                    mType = DeeplinkType.PrivacyPolicy;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("my-account")) {
                    mType = DeeplinkType.WebviewMyAccountProfile;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("supermarket")) {
                    mType = DeeplinkType.LandingSupermarket;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("beautynhealth")) {
                    mType = DeeplinkType.LandingBeautynhealth;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("fashion")) {
                    mType = DeeplinkType.LandingFashion;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("macau")) {
                    mType = DeeplinkType.LandingMacau;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("personalcarenhealth")) {
                    mType = DeeplinkType.LandingPersonalCarenHealth;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("toysnbooks")) {
                    mType = DeeplinkType.LandingToysnBooks;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("sportsntravel")) {
                    mType = DeeplinkType.LandingSportsnTravel;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("mothernbaby")) {
                    mType = DeeplinkType.LandingMothernBaby;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("pets")) {
                    mType = DeeplinkType.LandingPets;
                } else if (isHktvMall && HKTVmallHostConfig.ENABLE_FINANCE_STREET && mLastPath.equalsIgnoreCase("finance")) {
                    mType = DeeplinkType.LandingFinance;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("thirteenlandmarks")) {
                    mType = DeeplinkType.LandingLandmarks;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("gadgetsandelectronics")) {
                    mType = DeeplinkType.LandingGadgets;
                } else if (OCCSystemConfig.HOUSEWARES_2017 && isHktvMall && mLastPath.equalsIgnoreCase("housewares")) {
                    mType = DeeplinkType.LandingHousewares;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("homenfamily")) {
                    mType = DeeplinkType.LandingHomeFamily;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("homenfamily")
                        && mLastPath.equalsIgnoreCase("promotions")) {
                    mType = DeeplinkType.LandingHomeFamilyPromotion;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("deals")) {
                    mType = DeeplinkType.LandingDeals;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("vip-detail")) {
                    mType = DeeplinkType.VipDetail;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("gvip-callcenter")) {
                    mType = DeeplinkType.WebviewCsGoldVIPHotline;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("messagecentre")) {
                    mType = DeeplinkType.MessageCentre;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("cart")) {
                    if (HKTVmallHostConfig.NATIVE_CART) {
                        mType = DeeplinkType.NativeCart;
                    } else {
                        mType = DeeplinkType.WebviewCart;
                    }
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("store-directory")) {
                    mType = DeeplinkType.StoreDirectory;
                } else if (isHktvMall && mPathSegments.contains("purchasedItems") && mPathSegments.contains("getPurchasedItemsPage") && mPathSegments.contains("all")) {
                    mType = DeeplinkType.Purchaselist;
                } else if (isHktvMall && mPathSegments.contains("wishlist") && mPathSegments.contains("getWishlistPage") && mPathSegments.contains("default")) {
                    mType = DeeplinkType.Wishlist;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("mylist") && mLastPath.equalsIgnoreCase("store")) {
                    mType = DeeplinkType.StoreList;
                } else if ((isMediaContentDomain || isHktvMall) && mPathSegments.contains("mylist") && mLastPath.equalsIgnoreCase("blog")) {
                    mType = DeeplinkType.SuperFollowKOLList;
                } else if ((isMediaContentDomain || isHktvMall) && mPathSegments.contains("media") && mPathSegments.contains("content_partner") && mPathSegments.contains("article")) {
                    mType = DeeplinkType.SuperFollowKOLARTICLE;
                } else if ((isMediaContentDomain || isHktvMall) && mPathSegments.contains("media") && mPathSegments.contains("content_partner")) {
                    mType = DeeplinkType.SuperFollowKOLPage;
                } else if ((isMediaPreviewDomain || isHktvMall) && mPathSegments.contains("media") && mPathSegments.contains("preview")) {
                    mType = DeeplinkType.SuperFollowPublicContentPreviewPage;
                } else if ((isMediaContentDomain || isHktvMall) && mPathSegments.contains("media") && mPathSegments.contains("content_partner_public")) {
                    mType = DeeplinkType.SuperFollowPublicContentPage;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("mylist") && mLastPath.equalsIgnoreCase("product")) {
                    mType = DeeplinkType.PersonalList;
                } else if (isHktvMall && mPathSegments.contains("mylist")) {
                    mType = DeeplinkType.PersonalList;
                } else if (isHktvMall && HKTVmallHostConfig.REFERRALCODE_ACTIVE && mPath.equalsIgnoreCase(HKTVmallHostConfig.REFERRALCODE_DEEPLINK)) {
                    mType = DeeplinkType.ReferralCode;
                } else if (isHktvMall && OCCSystemConfig.REFERRAL_DH_PROMO && mSecondLastPath.equalsIgnoreCase(HKTVmallHostConfig.DOMESTIC_REFERRALCODE_DEEPLINK)) {
                    mType = DeeplinkType.DomesticReferralCode;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("additional-order")) {
                    mType = DeeplinkType.AddOrder;
                } else if (isHktvMall && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_PURCHASE_BY_INVITATION) && mSecondLastPath.equalsIgnoreCase("pbi")) {
                    mType = DeeplinkType.PurchaseByInvitation;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("superfollow") && mSecondLastPath.equalsIgnoreCase("store") && !StringUtils.isNullOrEmpty(mLastPath)) {
                    mType = DeeplinkType.SuperfollowStore;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("checkout") && mSecondLastPath.equalsIgnoreCase("renewal")) {
                    mType = DeeplinkType.RenewalInsurance;
                } else if (isHktvMall && mForthLastPath.equalsIgnoreCase("order")
                        && mThirdLastPath.equalsIgnoreCase("invoice")
                        && mSecondLastPath.equalsIgnoreCase("pdf")) {
                    mType = DeeplinkType.DownloadInvoice;
                } else if (isHktvMall && mQueryMaps.containsKey("vid")) {
                    mType = DeeplinkType.Video;
                } else if (isHktvMall && (StringUtils.equalsIgnoreCase(mSecondLastPath, "paymentRedirectV2") && !TextUtils.isEmpty(HKTVLibHostConfig.PAYMENT_REDIRECT_V2_PREFIX))) {
                    mType = DeeplinkType.PaymentV2Callback;
                } else if (isHktvMall && StringUtils.equalsIgnoreCase(mLastPath, "paymentRedirect") && isInappWebUrl(mQueryMaps.get("url"))) {
                    mType = DeeplinkType.PaymentCallback;
                } else if ((!(!mScheme.isEmpty() && !mInternetUrl && !mScheme.equalsIgnoreCase("hktv")) && isHktvMall)
                        && TextUtils.isEmpty(mPath.replaceAll("hktv", "").replaceAll("[en|zh]", "").replaceAll("/", ""))) {
                    mType = DeeplinkType.DefaultLanding;
                } else if (mInternetUrl && mQueryMaps.containsKey("openinapp") && mQueryMaps.get("openinapp").equalsIgnoreCase("true")
                        && mQueryMaps.containsKey("backstack") && mQueryMaps.get("backstack").equalsIgnoreCase("true")) {
                    mType = DeeplinkType.BackStackBrowser;
                } else if (mInternetUrl && mQueryMaps.containsKey("openinapp") && mQueryMaps.get("openinapp").equalsIgnoreCase("true")) {
                    mType = DeeplinkType.InAppBrowser;
                } else if (mInternetUrl && (mDomain.contains(".hktvmall.com") || mDomain.contains(".talterio.com.hk")) && mQueryMaps.isEmpty() &&
                        mPathSegments.isEmpty()) {
                    mType = DeeplinkType.UndefinedPromoLink;
                } else if (mInternetUrl && !StringUtils.isNullOrEmpty(mDomain) && isHktvMallDomain() && !StringUtils.isNullOrEmpty(mPath) && mPath.contains("/login/pw/")) {
                    mType = DeeplinkType.ExternalWebLink;
                } else if (isHktvMall && !TextUtils.isEmpty(getPathPaymentMethod())) {
                    switch (getPathPaymentMethod()) {
                        case PAYMENT_METHOD_PATH_PAYME:
                            if (mLastPath.contains("check")) {
                                mType = DeeplinkType.PaymentCheckReady;
                            } else {
                                mType = DeeplinkType.PaymentCallback;
                            }
                            break;
                    }
                } else if (!TextUtils.isEmpty(HKTVmallHostConfig.FAMILY_LINKAGE_DEEPLINK) && mUrl.startsWith(HKTVmallHostConfig.FAMILY_LINKAGE_DEEPLINK)
                        && HKTVmallHostConfig.ENABLE_SENIOR_LINKAGE && TokenUtils.getInstance().getOCCTokenPackage().isEnableFamilylinkage()) {
                    mType = DeeplinkType.FamilyLinkage;
                } else if (!TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_SELECTED_VOUCHER_LIST) && mLastPath.equalsIgnoreCase("voucher-menu")) {
                    mType = DeeplinkType.SelectedVoucherList;
                } else if (isHktvMall && mForthLastPath.equalsIgnoreCase("insurance") && mThirdLastPath.equalsIgnoreCase("external") && mSecondLastPath.equalsIgnoreCase("form")) {
                    mType = DeeplinkType.AXAInsuranceForm;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("livehub")) {
                    mType = DeeplinkType.LiveHub;
                } else if (isHktvMall && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_VOD_POST_DEEPLINK_PATH) && mLastPath.equalsIgnoreCase(HKTVLibHostConfig.HKTV_KOC_VOD_POST_DEEPLINK_PATH)) {
                    mType = DeeplinkType.KocVod;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("live")) {
                    mType = DeeplinkType.LiveShow;
                } else if (isHktvMall && mLastPath.equalsIgnoreCase("personalizedVoucher")) {
                    mType = DeeplinkType.PERSONALIZED_VOUCHER;
                } else if (isHktvMall && mSecondLastPath.equalsIgnoreCase("cashback") && mLastPath.equalsIgnoreCase("mgm")) {
                    mType = DeeplinkType.CASHBACK_MGM_REFERRAL;
                } else if (isHktvMall && mThirdLastPath.equalsIgnoreCase("cashback") && mSecondLastPath.equalsIgnoreCase("mgm") && mLastPath.equalsIgnoreCase("campaign")) {
                    mType = DeeplinkType.CASHBACK_MGM_CAMPAIGN;
                } else if (mInternetUrl) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(mUrl);
                    if (TextUtils.isEmpty(extension)) {
                        int end;
                        int lastDot = mUrl.lastIndexOf('.');
                        if (lastDot >= 0) {
                            int lastSep = mUrl.lastIndexOf('/');
                            // A dot before the last slash belongs to the host or to a directory,
                            // not to a file name, so it is ignored.
                            if (lastSep >= 0 && lastSep < lastDot) {
                                end = mUrl.length();
                                int newEnd = mUrl.lastIndexOf('#');
                                if (newEnd > lastDot && newEnd < end) {
                                    end = newEnd;
                                }
                                newEnd = mUrl.lastIndexOf('?');
                                if (newEnd > lastDot && newEnd < end) {
                                    end = newEnd;
                                }
                                extension = mUrl.substring(lastDot + 1, end);
                            }
                        }
                    }
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                    // Only MIME types that begin with image give ImagePhotoLink; a null lookup
                    // result or any other type gives UndefinedLink.
                    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                        mType = DeeplinkType.ImagePhotoLink;
                    } else {
                        mType = DeeplinkType.UndefinedLink;
                    }
                }
            }

        } else {
            mIsValidUri = false;
            mDomain = "";
            mScheme = "";
            mPath = "";
            mPathSegments = new ArrayList<>();
            mRawQuery = "";
            mQuery = "";
            mQueryMaps = new LinkedHashMap<>();
            mFragment = "";
            mParsed = true;
            mType = DeeplinkType.Undefined;
        }

        LogUtils.d(TAG, "parse Deeplink Type: " + mType);
        return this;
    }

    /**
     * Appends a store filter to a search query and adds a ':' separator first when the query does
     * not end with one. "tea" with store "A1" becomes "tea:store:A1", and "tea:" gives the same
     * result. Null or empty queries are returned unchanged.
     */
    private String processStoreSearchQuery(String query, String lastPath) {
        if (!StringUtils.isNullOrEmpty(query)) {
            if (!query.endsWith(":")){
                query += ":";
            }
            query += String.format("store:%s", lastPath);
        }
        return query;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getFragment() {
        return mFragment;
    }

    public String getLastPath() {
        return mLastPath;
    }

    /**
     * 指定Ecomart Page 網址
     */
    public String getParsedEcomartUrl() {
        // Builds a page URL from HKTV_ECOMART_PAGE and the last path segments, and returns the
        // base page for unmatched shapes. "/details/product/42" gives the base followed by
        // "details/product/42", and "/search/result?value=tea" gives the base followed by
        // "search/result?result=tea". The two blocks cannot both match because they need different
        // second-last segments.
        String url = HKTVmallHostConfig.HKTV_ECOMART_PAGE;
        if (!TextUtils.isEmpty(mThirdLastPath) && !TextUtils.isEmpty(mSecondLastPath) &&
                !TextUtils.isEmpty(mLastPath) && mThirdLastPath.equalsIgnoreCase("details")) {
            if (mSecondLastPath.equalsIgnoreCase("product")) {//產品頁面
                url = String.format("%s%s/%s/%s", url, mThirdLastPath, mSecondLastPath, mLastPath);
            } else if (mSecondLastPath.equalsIgnoreCase("article")) {//文章頁面
                url = String.format("%s%s/%s/%s", url, mThirdLastPath, mSecondLastPath, mLastPath);
            } else if (mSecondLastPath.equalsIgnoreCase("chat")) {//問題頁面
                url = String.format("%s%s/%s/%s", url, mThirdLastPath, mSecondLastPath, mLastPath);
            }
        }

        if (!TextUtils.isEmpty(mSecondLastPath) && !TextUtils.isEmpty(mLastPath)) {
            if (mSecondLastPath.equalsIgnoreCase("search") && mLastPath.equalsIgnoreCase("result") &&
                    !TextUtils.isEmpty(mQueryMaps.get("value"))) {
                url = String.format("%s%s/%s?result=%s", url, mSecondLastPath, mLastPath, mQueryMaps.get("value"));
            } else if (mSecondLastPath.equalsIgnoreCase("ngo") && mLastPath.equalsIgnoreCase("latest")) {// NGO 最新消息
                url = String.format("%s%s/%s", url, mSecondLastPath, mLastPath);
            } else if (mSecondLastPath.equalsIgnoreCase("account") && mLastPath.equalsIgnoreCase("comments") ) {// My comment
                url = String.format("%s%s/%s", url, mSecondLastPath, mLastPath);
            }
        }

        LogUtils.d(TAG, "ecomarturl: " + url);

        return url;
    }

    public String getParsedTakeawayUrl() {
        // Any URL containing checkout (ignoring case) is replaced by EXPRESS_PAGE; all others are
        // returned as stored, including any host rewrite or decoding applied to mUrl.
        if (mUrl.toLowerCase().contains("checkout".toLowerCase())) {
            return HKTVmallHostConfig.EXPRESS_PAGE;
        } else {
            return mUrl;
        }
    }

    public String getPath() {
        return mPath;
    }

    public String getPathPaymentMethod(){
        // The /psp/ marker is matched case-sensitively on mPath, while the method name is matched
        // on a lowercased copy with slashes on both sides. So "/psp/PayMe/x" gives "payme", but
        // "/psp/payme" with nothing after it gives an empty string.
        if(!TextUtils.isEmpty(mPath) && mPath.contains("/psp/")){
            String path = mPath.toLowerCase();
            for(String callback:PAYMENT_CALLBACK){
                if(path.contains("/" + callback + "/")){
                    return callback;
                }
            }
        }
        return "";
    }

    /**
     * Returns the field itself rather than a copy, so a caller's change is seen by later reads.
     */
    public List<String> getPathSegments() {
        return mPathSegments;
    }

    public String getQuery() {
        return mQuery;
    }

    public LinkedHashMap<String, String> getQueryMaps() {
        return mQueryMaps;
    }

    public String getRawQuery() {
        return mRawQuery;
    }

    /**
     * Null unless the redirect rule ran or setRedirectOriginalQuery was called.
     */
    public LinkedHashMap<String, String> getRedirectOrignalMap() {
        return mRedirectOriginalQuery;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getSecondLastPath() {
        return mSecondLastPath;
    }

    public String getThirdLastPath() {
        return mThirdLastPath;
    }

    public DeeplinkType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getValueForCaseInsensitiveKey(String key) {
        // Scans the keys in insertion order, and the first key equal ignoring case wins, so if
        // both Foo and foo exist the earlier one's value is returned. Returns null when no key
        // matches.
        for (String mapKey : mQueryMaps.keySet()) {
            if (mapKey.equalsIgnoreCase(key)) {
                return mQueryMaps.get(mapKey);
            }
        }
        return null;
    }

    public boolean isBackStack() {
        // The key is matched exactly, unlike in isOpenAffiliate, and only the value comparison
        // ignores case.
        return (mQueryMaps.containsKey("backstack") && mQueryMaps.get("backstack").equalsIgnoreCase("true"));
    }

    public boolean isDefined() {
        // Any other type counts as defined, including UndefinedLink and UndefinedPromoLink.
        return mType != DeeplinkType.Undefined;
    }

    public Boolean isHktvMallDomain() {
        // Works like isOccDomain but also accepts the hard-coded www host; an empty host is
        // treated as the own host.
        return TextUtils.isEmpty(mDomain) ||
                isSameHost(HKTVLibHostConfig.OCC_BASE_URL, mDomain) ||
                mDomain.equalsIgnoreCase("www.hktvmall.com");
    }

    public boolean isInApp() {
        return (mQueryMaps.containsKey("openinapp") && mQueryMaps.get("openinapp").equalsIgnoreCase("true"));
    }

    public boolean isInAppAndBackStack() {
        return isInApp() && isBackStack();
    }

    /**
     * 讓webview可以打開的網址，就是promotionLink
     */
    public boolean isInappWebUrl(String url) {
        // An absent url counts as allowed, which is why the payment rules accept links that have
        // no url parameter.
        if (StringUtils.isNullOrEmpty(url)) {
            return true;
        }
        try {
            URI uri = URI.create(url);
            if(uri == null){
                return false;
            }
            // A URL without a host, such as a relative path, is rejected.
            String domain = uri.getHost();
            if(domain == null){
                return false;
            }
            // With no allowlist configured, every host is accepted. An entry starting with '.'
            // matches as a suffix; any other entry matches the host itself or a subdomain, so
            // "example.com" accepts "shop.example.com" but not "badexample.com".
            if(HKTVmallHostConfig.PROMOTION_LINK_DOMAIN != null && HKTVmallHostConfig.PROMOTION_LINK_DOMAIN.length > 0) {
                String host = domain.toLowerCase();
                for (String query : HKTVmallHostConfig.PROMOTION_LINK_DOMAIN) {
                        if (TextUtils.isEmpty(query)) {
                            continue;
                        }
                        String allowed = query.toLowerCase();
                        if (allowed.startsWith(".")) {
                            if (host.endsWith(allowed)) {
                                return true;
                            }
                        } else if (host.equals(allowed) || host.endsWith("." + allowed)) {
                            return true;
                        }
                }
            }else{
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG,"isInappWebViewUrl failed: " + url,e);
        }
        return false;
    }

    public boolean isInternetUrl() {
        return mInternetUrl;
    }

    public Boolean isOpenAffiliate() {
        // The key is read ignoring case, so openaffiliate=TRUE also counts.
        String openAffiliate = getValueForCaseInsensitiveKey("openAffiliate");
        if (!StringUtils.isNullOrEmpty(openAffiliate)) {
            return openAffiliate.equalsIgnoreCase("true");
        } else {
            return false;
        }
    }

    public boolean isParsed() {
        return mParsed;
    }

    public boolean isUnDefinedLink() {
        return mType == DeeplinkType.UndefinedLink;
    }

    public boolean isValidUri() {
        return mIsValidUri;
    }

    /**
     * Affects classification only when called before parseUrl, which is the order Parse(url, flag)
     * uses.
     */
    public DeeplinkParser setInAppInvoke(boolean inAppInvoke) {
        isInAppInvoke = inAppInvoke;
        return this;
    }

    public void setRedirectOriginalQuery(LinkedHashMap<String, String> redirectOriginalQuery) {
        this.mRedirectOriginalQuery = redirectOriginalQuery;
    }
}
