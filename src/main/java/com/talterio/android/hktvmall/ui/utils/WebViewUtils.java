/*
 * Prepares the WebView cookie store before a page loads. resetAllCookies expires whatever is
 * stored for a url; addNecessaryCookies then copies the native HTTP client's cookies and adds the
 * in-app marker cookies for the url's scheme and host. prepareCookies runs the two in that order.
 * The other helpers build a signed or OAuth-wrapped url, compare hosts, and turn a navigation into
 * a deeplink executor.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Cookie helpers for web views that live outside the web view fragments (which keep their own
 * copies of these steps).
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Expires every cookie the WebView cookie store holds for url, so the app's own cookies are
     * written on a clean slate.
     */
    public static void resetAllCookies(String url) {
        if (TextUtils.isEmpty(url)) return;
        CookieManager cookieManager = CookieManager.getInstance();
        // getCookie gives only name=value pairs joined by semicolons, without the path or domain
        // each was set with. So every path and domain that could hold the cookie is expired.
        String cookies = cookieManager.getCookie(url);
        if (cookies == null) return;
        String host = Uri.parse(url).getHost();
        List<String> paths = cookiePaths(url);
        for (String cookie : cookies.split(";")) {
            String name = cookie.split("=", 2)[0].trim();
            if (!name.isEmpty()) {
                // An empty value with an expiry in the past makes the store drop a cookie with
                // that name, path and domain.
                String expired = name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT";
                cookieManager.setCookie(url, expired);
                for (String path : paths) {
                    cookieManager.setCookie(url, expired + "; Path=" + path);
                    // The domain walk drops one leading label per step while a dot remains. For
                    // host a.b.c it writes Domain=a.b.c, then Domain=b.c, and stops at c.
                    for (String d = host; d != null && d.contains("."); d = d.substring(d.indexOf('.') + 1)) {
                        cookieManager.setCookie(url, expired + "; Domain=" + d + "; Path=" + path);
                    }
                }
            }
        }
        cookieManager.flush();
    }

    /** The root path and every leading part of the url's path, as a cookie may be set on any of them. */
    private static List<String> cookiePaths(String url) {
        List<String> paths = new ArrayList<>();
        paths.add("/");
        String path = Uri.parse(url).getPath();
        // A url with no path, such as an opaque one, yields only the root.
        if (path == null) return paths;
        // Each slash after the first ends a prefix, which is taken both with and without that
        // slash. For /a/b this yields /, /a, /a/, and then /a/b below; for /a/ the full path is
        // already in the list.
        for (int end = path.indexOf('/', 1); end > 0; end = path.indexOf('/', end + 1)) {
            paths.add(path.substring(0, end));
            paths.add(path.substring(0, end + 1));
        }
        if (path.length() > 1 && !path.endsWith("/")) paths.add(path);
        return paths;
    }

    /**
     * Same steps as the web view fragments' prepareCookies: reset the url's cookies, copy the
     * native client's cookies, then write the in-app cookies and moreCookies for the url's domain.
     * It does not load the url.
     */
    public static void prepareCookies(WebView webView, Uri url, Activity activity, String[] moreCookies) {
        String urlString = url != null ? url.toString() : "";
        if (TextUtils.isEmpty(urlString) || webView == null) return;
        // The reset must run before addNecessaryCookies, or it would expire the cookies just
        // written for the same url.
        resetAllCookies(urlString);

        // Third-party cookie acceptance is a per-WebView setting, so it is turned on for this
        // webView itself.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        addNecessaryCookies(activity, urlString, moreCookies);
    }

    /**
     * Copies the native client's cookies, then writes the in-app cookies and moreCookies for the
     * url's domain.
     */
    public static void addNecessaryCookies(Activity activity, String urlString, String... moreCookies) {
        if (TextUtils.isEmpty(urlString)) return;
        Uri url = Uri.parse(urlString);
        CookieManager cookieManager = CookieManager.getInstance();
        // An empty namePart matches every name, and the null domain writes each cookie under its
        // own domain for both http and https.
        copyClientCookies(cookieManager, "", null);

        // With no activity the ott-uuid cookie is set with an empty value.
        String deviceID = activity == null ? "" : CommonUtils.getDeviceId(activity);
        // domain keeps only scheme and host, dropping port and path, so the cookies below are set
        // on the host's root path.
        String domain = String.format("%s://%s", url.getScheme(), url.getHost());
        cookieManager.setCookie(domain, "inapp=true");
        cookieManager.setCookie(domain, "device-type=android");
        cookieManager.setCookie(domain, "hktv-platform=android");
        cookieManager.setCookie(domain, "ott-uuid=" + deviceID);
        // A caller may pass an explicit null array. Each entry is written as given, so it may
        // carry its own attributes.
        if (moreCookies != null) {
            for (String cookie : moreCookies) {
                cookieManager.setCookie(domain, cookie);
            }
        }
        cookieManager.flush();
    }

    /** Told when cleanWebViewCookies has cleared the url's cookies. */
    public interface CookiesOnCleanListener {
        void cleanFinised();
    }

    /**
     * Expires the url's cookies, then tells the listener, which writes the cookies it needs and
     * loads the page.
     */
    public static void cleanWebViewCookies(String url, CookiesOnCleanListener listener) {
        // resetAllCookies returns early on an empty url, but the listener is still called.
        resetAllCookies(url);
        if (listener != null) {
            listener.cleanFinised();
        }
    }

    /**
     * The url with params as its query, the OCC signature added first when signature is set. With
     * oauth set, the result is wrapped as the URL parameter of WEBVIEW_OAUTH_LOGIN together with
     * the user id and OCC token (empty when logged out), as the web view fragments do.
     */
    public static String constructURL(String url, boolean oauth, boolean signature, ArrayList<NameValuePair> params) {
        if (signature) {
            ParamUtils.addSignatureParam(null, params);
        }
        String modifyURL = EncodeUtils.convertToQueryString(url, params);
        if (!oauth) {
            return modifyURL;
        }
        String userId = "";
        String occToken = "";
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
            occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        // appendQueryParameter percent-encodes each value, so modifyURL travels as one escaped URL
        // parameter and its own query stays apart from the outer one.
        return Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN).buildUpon()
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("occ_token", occToken)
                .appendQueryParameter("URL", modifyURL)
                .build().toString();
    }

    /** Whether both urls have the same host (case ignored). */
    public static boolean sameDomain(Activity activity, String originUrl, String toUrl) {
        if (originUrl == null || toUrl == null) return false;
        String originHost = Uri.parse(originUrl).getHost();
        // A missing host on either side gives false: a null origin host by the check, a null
        // target host because equalsIgnoreCase(null) is false.
        return originHost != null && originHost.equalsIgnoreCase(Uri.parse(toUrl).getHost());
    }

    /**
     * The deeplink executor for a navigation to an in-app page, or null when toUrl is no deeplink,
     * is the page already shown, or is of the type this web view itself shows (ownType).
     */
    public static DeeplinkExecutor urlChangeHandler(Activity activity, String originUrl, String toUrl, DeeplinkType ownType) {
        // Only an exact string match counts as the page already shown; a url with a different
        // query or fragment still goes on to parsing.
        if (activity == null || TextUtils.isEmpty(toUrl) || toUrl.equals(originUrl)) return null;
        DeeplinkParser parser = DeeplinkParser.Parse(toUrl);
        if (!parser.isDefined() || parser.getType() == ownType) return null;
        return DeeplinkExecutor.Create(activity, parser);
    }

    /**
     * For the "fantastic pick" campaign: copies the promo cookies that the native client received
     * (those whose name contains "promo") onto the web view's domain, so the campaign's price
     * reaches the web checkout. Nothing is written when the client holds none.
     */
    public static void addFantasticPromoCookie(CookieManager cookieManager, String domain) {
        if (cookieManager == null || TextUtils.isEmpty(domain)) return;
        copyClientCookies(cookieManager, "promo", domain);
    }

    /**
     * Copies the native client's cookies whose name contains namePart (in lower case; "" for all)
     * onto domain, or with a null domain onto each cookie's own domain over http and https.
     */
    private static void copyClientCookies(CookieManager cookieManager, String namePart, String domain) {
        // HttpClient.cookieManager is a java.net CookieManager whose store holds the cookies the
        // native client received.
        List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
        if (cookies == null) return;
        for (HttpCookie cookie : cookies) {
            // Names are lower-cased with Locale.ROOT so the match does not depend on the device
            // language; namePart therefore has to be lower case to match.
            if (cookie == null || !cookie.getName().toLowerCase(java.util.Locale.ROOT).contains(namePart)) continue;
            // Only name=value is copied, with no path, expiry or secure flag, so each copy is a
            // session cookie on the target's root path.
            String cookieString = String.format("%s=%s", cookie.getName(), cookie.getValue());
            if (domain != null) {
                cookieManager.setCookie(domain, cookieString);
            } else {
                cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
            }
        }
    }
}
