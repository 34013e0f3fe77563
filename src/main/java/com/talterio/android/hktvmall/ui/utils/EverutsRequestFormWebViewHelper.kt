package com.talterio.android.hktvmall.ui.utils

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebStorage

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Suppress("SpellCheckingInspection")
object EverutsRequestFormWebViewHelper {

    const val TAG = "EverutsRequestFormWebViewHelper"

    /**
     * Fixed set of EVERUTS-managed cookie names monitored by [EverutsCookieWatcher].
     */
    val everutsCookieNames: Set<String> = setOf(
        "everuts_c_rt",
        "everuts_c_t",
        "everuts_c_ext"
    )

    /**
     * Builds the EVERUTS request-form url for [keyword]
     */
    @JvmStatic
    fun buildUrl(keyword: String, keywordMatched: Boolean? = true): String {
        return try {
            // Encoded here because it is joined by plain concatenation into the redirect url;
            // appendQueryParameter below encodes that whole string a second time.
            val encodedKeyword = URLEncoder.encode(keyword, StandardCharsets.UTF_8.toString())
            val encodedKeywordMatched =
                URLEncoder.encode(keywordMatched.toString(), StandardCharsets.UTF_8.toString())

            // The redirect base is expected to end with the keyword parameter's "=", since the
            // keyword is appended directly.
            val redirectUrlWithQueries =
                requestFormRedirectBaseUrl + encodedKeyword + "&keywordMatched=" + encodedKeywordMatched

            val url = Uri.parse(requestFormBaseUrl)
                .buildUpon()
                .apply {
                    appendQueryParameter("redirectUrl", redirectUrlWithQueries)

                    appendQueryParameter("noConjecture", "true")

                    // Pass current app language to EVERUTS Web.
                    appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                }.build().toString()

            LogUtils.d(TAG, "build url >> $url")

            url
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(TAG, e.message)
            ""
        }
    }

    /**
     * Returns the names of all cookies stored for [root].
     */
    private fun clearEverutsStateCookieNames(cookieManager: CookieManager, root: String): Set<String> {
        // getCookie returns only "name=value" pairs, without attributes, so the name is the text
        // before the first "=".
        val cookie = cookieManager.getCookie(root) ?: return emptySet()

        return cookie.split(";")
            .asSequence()
            .map {
                it.trim()
            }.map {
                // A pair without "=" yields its whole text as the name.
                it.substringBefore("=")
            }.map {
                it.trim()
            }.filter {
                it.isNotEmpty()
            }.toSet()
    }

    /**
     * Converts a request URI into the HTTPS root used to invalidate EVERUTS state.
     */
    private fun clearEverutsStateRootsOf(uri: Uri): Set<String> {

        val host = uri.host ?: return emptySet()
        val rootsToClear = mutableSetOf<String>()

        /**
         * Clear root domain state
         */
        rootsToClear += "https://$host"

        return rootsToClear
    }

    /**
     * Sets the in-app cookies needed by EVERUTS pages for each of [uris] and for the
     * request-form redirect url.
     *
     * @param uris Uris whose roots receive the cookies.
     * @param context Used to read the device id; may be null.
     */
    fun addNecessaryCookies(uris: List<Uri>, context: Context?) {

        val cookieManager = CookieManager.getInstance()

        // With no context the ott-uuid cookie is still written, with an empty value.
        val occToken = context?.let {
            CommonUtils.getDeviceId(it)
        } ?: ""

        val rootsToSet = mutableListOf<Pair<String, String>>()

        val mutableUris = uris.toMutableList()

        if (hasEverutsRequstFormUrl()) {

            val requestUri = Uri.parse(requestFormRedirectBaseUrl)

            mutableUris.add(requestUri)
        }

        mutableUris.forEach { eachUri ->

            val host = eachUri.host.orEmpty()

            // The root keeps the uri's own scheme, while embed is always set on https.
            val root = "${eachUri.scheme}://${eachUri.host}"

            LogUtils.d(TAG, "add necessary cookies >> root = $root")

            if (host.isNotEmpty()) {
                rootsToSet += ("https://$host" to "embed=true; Path=/")
            }

            /**
             * In-app cookies
             */
            rootsToSet += (root to "inapp=true; Path=/")
            rootsToSet += (root to "device-type=android; Path=/")
            rootsToSet += (root to "hktv-platform=android; Path=/")
            rootsToSet += (root to "ott-uuid=$occToken; Path=/")
            rootsToSet += (root to "app-version=4.7.1.1; Path=/")
        }

        HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN.let {
            rootsToSet += (it to "inapp=true; Path=/")
        }

        HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN.let {
            rootsToSet += (it to "inapp=true; Path=/")
        }

        // The writes and the flush share one try, so a failure stops the remaining cookies from
        // being set.
        val safeRootsToSet = rootsToSet.toList()

        try {

            safeRootsToSet.forEach { (root, add) ->

                cookieManager.setCookie(
                    root, add
                )

                LogUtils.d(TAG, "set cookie >> root: $root, cookie: $add")
            }

            cookieManager.flush()
        } catch (e: Throwable) {
            LogUtils.e(TAG, "Failed to add cookies: ${e.message}")
        }
    }

    /**
     * Expires every cookie and deletes the WebStorage data stored for the HTTPS roots of
     * [uris] and of the request-form redirect url.
     *
     * @param uris Uris whose hosts identify the roots to clear.
     */
    fun clearEverutsState(uris: List<Uri>) {

        LogUtils.d(TAG, "clear everuts webpage cookies!")

        val cookieManager = CookieManager.getInstance()

        val mutableUris = mutableListOf<Uri>()

        mutableUris.addAll(uris)

        if (hasEverutsRequstFormUrl()) {

            val requestUri = Uri.parse(requestFormRedirectBaseUrl)

            mutableUris.add(requestUri)
        }

        val safeUris = mutableUris.toList()

        val rootsToClear = safeUris.map {
            // Roots are de-duplicated so every cookie is expired only once per host.
            return@map clearEverutsStateRootsOf(it)
        }.flatten().distinct().mapNotNull { root ->

            clearEverutsStateCookieNames(
                cookieManager = cookieManager,
                root = root
            ).map { cookieName ->

                root to "$cookieName=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/"
            }
        }.flatten().toList()

        rootsToClear.forEach { (root, expire) ->

            LogUtils.d(TAG, "set cookie >> root: $root ,cookie: $expire")

            cookieManager.setCookie(
                root, expire
            )
        }

        // Flushed before WebStorage is cleared so that the expiries persist even if deletion
        // throws.
        cookieManager.flush()

        safeUris.map {
            return@map clearEverutsStateRootsOf(it)
        }.flatten().distinct().forEach { root ->

            try {

                // Each origin is deleted in its own try so one failure does not stop the rest.
                WebStorage.getInstance().deleteOrigin(root)
            } catch (_: Throwable) {
                /**
                 * Continue clearing the remaining roots/cookies.
                 */
            }
        }
    }

    /**
     * Reads all cookies stored for [root].
     *
     * @param root Root URL used to read cookies.
     * @return Map of cookie name to value.
     */
    private fun readCookies(root: String): Map<String, String> {

        val cookies = CookieManager.getInstance()
            .getCookie(root)
            ?: return emptyMap()

        return cookies
            .split(";")
            .map { it.trim() }
            .associate { cookieRaw ->

                val name = cookieRaw.substringBefore("=")

                // A cookie without "=" maps to an empty value, and a later duplicate name
                // overwrites an earlier one.
                val value = cookieRaw.substringAfter("=", "")

                name to value
            }
    }

    /**
     * Extracts the reusable cookie root from an EVERUTS request-form URL.
     *
     * Cookie ownership belongs to the origin root, not the complete request-form URL.
     *
     * @param url
     * EVERUTS request-form URL used as the active cookie source.
     *
     * @return Origin root in `scheme://host` format.
     */
    fun getCookiesRoot(url: String): String {

        val parsed = Uri.parse(url)

        return "${parsed.scheme}://${parsed.host}"
    }

    /**
     * Returns the EVERUTS-managed cookies currently stored for [baseUrl].
     *
     * @param baseUrl Root URL used to read cookies.
     * @return Map containing EVERUTS-managed cookies.
     */
    fun getTargetEverutsCookies(baseUrl: String = requestFormBaseUrl): Map<String, String> {

        // Only the three EVERUTS names survive, so the watcher never sees other cookies.
        return readCookies(baseUrl).filter {
            it.key in everutsCookieNames
        }
    }

    /**
     * Base url of the EVERUTS request form
     */
    private val requestFormBaseUrl: String
        get() = HKTVLibHostConfig.HKTV_EVERUTS_REQUEST_FORM_URL

    /**
     * Redirect base url passed to the EVERUTS request form
     */
    private val requestFormRedirectBaseUrl: String
        get() = HKTVLibHostConfig.HKTV_EVERUTS_REQUEST_FORM_URL_REDIRECT_URL

    /**
     * Domain matched by [shouldOpenFullScreenWebpage]
     */
    val domainReplacement: String
        get() = HKTVLibHostConfig.HKTV_EVERUTS_DOMAIN_REPLACEMENT

    @JvmStatic
    fun hasEverutsRequstFormUrl(): Boolean {
        return !StringUtils.isNullOrEmpty(requestFormBaseUrl)
                && !StringUtils.isNullOrEmpty(requestFormRedirectBaseUrl)
    }

    @JvmStatic
    fun getOccToken(): String {
        return TokenUtils.getInstance().getOCCTokenPackage()?.getOCCToken() ?: ""
    }

    /**
     * Detect whether the url should be handled as embedded page
     *
     * @param uri Any uri from webview
     * @return Return boolean true if it has no host or its host matches the OCC base url or the mall host
     */
    @JvmStatic
    fun isHktvMallSupermarketUrl(uri: Uri): Boolean {

        val referHost = uri.host.orEmpty()

        // A uri without a host, such as a relative or data uri, counts as embedded.
        if (referHost.isEmpty()) {
            return true
        }

        // The host must equal the host of the OCC base url, which has no scheme ("host[:port]/").
        if (DeeplinkParser.isSameHost(HKTVLibHostConfig.OCC_BASE_URL, referHost)) {

            return true
        }

        if (referHost.equals("www.store.example", ignoreCase = true)) {

            return true
        }

        return false
    }

    private fun String?.containsIgnoreCase(other: String?): Boolean {
        return !this.isNullOrEmpty() && !other.isNullOrEmpty() && this.contains(other, ignoreCase = true)
    }

    @JvmStatic
    fun shouldOpenFullScreenWebpage(url: String?, referer: String?): Boolean {

        val matched = url.containsIgnoreCase(domainReplacement)

        if (matched) {

            // A missing referer, or one containing "my-request", always blocks full screen.
            if (referer?.contains("my-request") != false) {
                return false
            }

            if (url?.contains("my-request") == true) {

                LogUtils.d(TAG, "shouldOpenFullScreenWebpage >> Matched: request url: $url, domain for replacement: $domainReplacement")

                return true
            }
        }

        return false
    }

    /**
     * Removes a leading "www." from the host
     */
    private fun String.stripWww(): String {
        return if (startsWith("www.", ignoreCase = true)) substring(4) else this
    }

    /**
     * Hybris web service endpoint for EVERUTS webviews
     */
    val hybrisWebServiceEndpoint: String
        get() = HKTVmallHostConfig.WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT

    /**
     * Writes each entry of [cookiesToSet] as a cookie on the host of [cookiesRoot],
     * with any leading "www." removed from the host.
     *
     * Nothing is written if [cookiesRoot] has no host.
     *
     * @param cookiesToSet Map of EVERUTS cookie name → value to write. Typically the map
     * delivered by [EverutsCookieWatcher]. Entries with value `null` are skipped.
     */
    fun resetEverutsCookies(cookiesRoot: String, cookiesToSet: Map<String, String?>) {

        val cookieManager = CookieManager.getInstance()
        val uri = Uri.parse(cookiesRoot)
        val host = uri.host ?: return

        // With no scheme in cookiesRoot, https is assumed.
        val root = "${uri.scheme ?: "https"}://${host.stripWww()}"

        try {

            // write fresh values
            cookiesToSet.forEach { (name, value) ->

                if (value == null) return@forEach

                val cookieString = "$name=$value; Path=/"

                cookieManager.setCookie(root, cookieString)

                LogUtils.d(TAG, "set cookie >> root: $root, cookie: $cookieString")

            }

            cookieManager.flush()

        } catch (e: Throwable) {
            LogUtils.e(TAG, "Failed to add cookies: ${e.message}")
        }
    }
}
