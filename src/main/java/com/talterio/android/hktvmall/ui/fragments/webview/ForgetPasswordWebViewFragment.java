/*
 * Shows a forget-password page in a web view inside a container that the close button dismisses.
 * The initialWebView method builds its starting URL from mUrl, so setLink is expected to run
 * before onCreateView. setLink appends the web view query parameters to the URL. When the view is
 * created, initialWebView configures the WebView, copies the HTTP client's cookies into the
 * WebView cookie store, adds app cookies and loads the page. During navigation,
 * shouldOverrideUrlLoading swallows mailto links, hands saveImage=true links to an image
 * downloader, refreshes cookies, and lets defined deep links run natively. Progress callbacks keep
 * the web view hidden behind a progress bar until loading reaches 100, unless the URL asks for
 * fast rendering.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.occ.HKTVWebResourceDownloadHelepr;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.net.HttpCookie;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgetPasswordWebViewFragment extends HKTVInternetFragment {

    private static final String TAG = "ForgetPasswordWebViewFragment";

    /**
     * mUrl is the starting URL with web view parameters already appended by setLink; mCurrentUrl
     * then follows each URL seen by shouldOverrideUrlLoading.
     */
    private String mUrl;
    private String mCurrentUrl;

    private HKTVWebView mWebView;

    private View mCloseButton;
    private HKTVTextView mTitleText;

    /**
     * Holds the URL most recently reported by onPageStarted.
     */
    private String mRequestingUrl = "";

    // Set when the URL carries "fastrender=true"; the loading indicator is then not shown.
    private boolean mShouldFastRender = false;

    public ForgetPasswordWebViewFragment() {
    }

    // Handles page loading and link navigation inside the web view.
    private WebViewClient mWebViewClient = new WebViewClient() {
        // The title is reset to the fixed forget-password string after every page, whatever title
        // the page itself declares.
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mTitleText.setText(getSafeString(R.string.forget_password_webview_title));
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mRequestingUrl = url;
            // Analytics is pinged for every page start, redirects included.
            GTMUtils.pingInAppWebview(getActivity(), url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a long generic toast is shown; the loading state and the page are left as they
            // are.
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Never proceed on SSL errors.
            handler.cancel();
        }

        // Returning true keeps the web view from loading the URL. mCurrentUrl and the fast-render
        // flag are updated before any branch, so a swallowed mailto link still changes them.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);

            mCurrentUrl = url;
            // The URL is lowercased first, so "FastRender=TRUE" also counts, unlike the
            // case-sensitive saveImage check below.
            mShouldFastRender = url.toLowerCase().contains("fastrender=true");

            URI uri;
            // Mailto links are consumed and nothing is opened for them.
            if (url.startsWith("mailto:")) {
                return true;
            } else if ((uri = UrlUtils.parseUri(url)) != null && uri.getRawQuery() != null && uri.getRawQuery().contains("saveImage=true")) {
                //handle download image from webview
                HKTVWebResourceDownloadHelepr webResourceDownloadHelepr = new HKTVWebResourceDownloadHelepr();
                // This branch is reached only when the URL parses and its raw query contains
                // "saveImage=true" as a substring.
                webResourceDownloadHelepr.setListener(new HKTVWebResourceDownloadHelepr.WebResourceDownloadListener() {

                    @Override
                    public void displayMessage(String message) {
                        // Null or empty messages are dropped without a toast.
                        if (TextUtils.isEmpty(message)) return;
                        // The listener may be called off the UI thread, so the toast is posted to
                        // it. getActivity() is read when the message arrives, and the message is
                        // dropped if the fragment has detached by then.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(message);
                            }
                        });
                    }
                });

                // The download gets both the raw URL and its parsed form, and returning true
                // leaves the web view on the current page.
                webResourceDownloadHelepr.downloadImageFromUrl(url, uri, getActivity());
                return true;
            }

            // Cookies for the new URL's scheme and host are set before the deep-link check decides
            // whether the web view loads it.
            addNecessaryCookies(url);

            // True when the URL ran as a deep link; false lets the web view load it normally.
            return urlChangeHandler(url);
        }
    };

    // The chrome client that handles Javascript alerts and loading progress.
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // Once the fragment is detached, the default alert handling is used instead of the in-app
        // dialog.
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (getActivity() == null) {
                return super.onJsAlert(view, url, message, result);
            } else {

                String confirm = getSafeString(R.string._common_button_ok);
                // The alert text is shown in a MessageHUD whose OK button only hides it.
                MessageHUD.show(getActivity(), message, confirm, false, true, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
                // Release the page's alert call.
                result.confirm();
                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }
        }

        public void onProgressChanged(WebView view, int progress) {
            LogUtils.d(TAG, "onProgressChanged mShouldFastRender: " + mShouldFastRender + "| progress: " + progress);
            // For example, progress 40 without fastrender shows loading, and progress 100 shows
            // the page; with fastrender the page stays visible at every progress value.
            toggleLoading(!mShouldFastRender && progress != 100);
        }
    };

    /**
     * An empty map means loadUrl sends no extra headers; subclasses may override this to add some.
     */
    protected Map<String, String> getAuthorizeHeaders() {
        return new LinkedHashMap<String, String>();
    }

    public String getGAScreenName() {
        return "";
    }

    /**
     * Returns true for every back press, without navigating back in the web view history or
     * closing the page.
     */
    public boolean onBackPress() {
        return true;
    }

    /**
     * The header views must be found before initialWebView runs, because the WebViewClient writes
     * to mTitleText on every page finish.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_forget_password_webview, container, false);

        //Set Header
        mCloseButton = view.findViewById(R.id.btnOverlayClose);
        mTitleText = (HKTVTextView) view.findViewById(R.id.tvTitle);

        mWebView = (HKTVWebView) view.findViewById(R.id.wvMain);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        initialWebView();

        GTMUtils.pingScreen(this);

        return view;
    }

    /**
     * The container is closed only when the fragment is found in a bundle that has a container;
     * otherwise the close button does nothing.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Merges the web view parameters for the current app language into the URL's query string.
     */
    private String constructURL(String url) {
        String newUrl = EncodeUtils.convertToQueryString(url, ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString()));
        LogUtils.d(TAG, String.format("ConstructURL %s", newUrl));
        return newUrl;
    }

    private void addNecessaryCookies(String url) {

        try {
            Activity activity = getActivity();
            // Without an activity the device id cookie is still set, but as an empty "ott-uuid=".
            String deviceId = activity == null ? "" : CommonUtils.getDeviceId(activity);

            Uri location = Uri.parse(url);
            String root = String.format("%s://%s", location.getScheme(), location.getHost());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(root, "hktv-platform=android");
            cookieManager.setCookie(root, "device-type=android");
            cookieManager.setCookie(root, "ott-uuid=" + deviceId);


            // The inapp flag is also set on both configured shared domains, so pages on other
            // hosts under them see it.
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

            //Add Fence Cookie
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) == false && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                String fence = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();

                cookieManager.setCookie(root, fence);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fence);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, fence);
            }

            if (HKTVmallHostConfig.SNS_FB_LOGIN) {
                cookieManager.setCookie(root, "inappfeature.showFacebook=true");
            }

            WebViewUtils.addFantasticPromoCookie(cookieManager, root);

            LogUtils.d(TAG, "root:" + root);

            // CookieSyncManager.getInstance needs createInstance to have run, which initialWebView
            // does before its first load; an exception at any step is caught, and the cookies
            // after it are not set.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls before onCreateView has assigned the web view.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Configuration must finish before prepareCookies, which triggers the first load.
     */
    @SuppressLint("NewApi")
    private void initialWebView() {

        // Without an activity nothing is configured and no page is loaded.
        if (getActivity() == null) return;

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // No cache together with clearCache means each load is fetched from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // JavaScript interface through which the page reports analytics events
        AnalysticJavascriptCaller analysticJavascriptCaller = new AnalysticJavascriptCaller(getActivity());

        // Page scripts reach the analytics object under the name "nativeConversion".
        mWebView.addJavascriptInterface(analysticJavascriptCaller, "nativeConversion");

        // always clear cache from web view before loading.
        mWebView.clearCache(true);

        // Append " Mobile" to the user agent
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The user agent is extended once per web view, and onCreateView creates a new one each
        // time.
        mWebView.getSettings().setUserAgentString(userAgent + " Mobile");

        // This must come before prepareCookies, since addNecessaryCookies syncs through
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(getActivity());
        // The fast-render flag for the first load comes from the starting URL; later navigations
        // recompute it.
        if (!TextUtils.isEmpty(mUrl)) {
            mShouldFastRender = mUrl.toLowerCase().contains("fastrender=true");
        }

        toggleLoading(!mShouldFastRender);
        prepareCookies(mWebView, Uri.parse(constructURL(mUrl)));
    }

    /**
     * The same built URL becomes both the starting URL and the current URL.
     */
    public void setLink(String url) {
        mCurrentUrl = mUrl = constructURL(url);
    }

    /**
     * INVISIBLE keeps the web view's layout space while the progress bar shows, so the page does
     * not shift when it appears.
     */
    private void toggleLoading(boolean loading) {
        if (loading) {
            setProgressBar(true);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false while detached, so the web view loads the URL itself.
     */
    private boolean urlChangeHandler(String url) {

        Activity activity = getActivity();
        if (activity == null) return false;

        DeeplinkParser parser = DeeplinkParser.Parse(url);
        // External web links and undefined links are ignored, so the web view loads them; for any
        // other defined link the pre-action runs first.
        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser)
                .setIgnoreTypes(DeeplinkType.ExternalWebLink, DeeplinkType.UndefinedLink)
                .setPreAction(new Runnable() {
                    @Override
                    public void run() {
                        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(ForgetPasswordWebViewFragment.this);
                        // Only an overlay container is closed before the deep link runs; a
                        // non-overlay container stays open.
                        if (bundle != null && bundle.getContainer().isOverlay()) {
                            bundle.getContainer().close();
                        }
                    }
                });

        // Both conditions must hold, so an undefined parse or an ignored type falls through to
        // false.
        if (parser.isDefined() && !executor.ignored()) {
            executor.execute();
            return true;
        }

        return false;
    }

    /**
     * A null URI loads nothing; otherwise the headers come from getAuthorizeHeaders.
     */
    protected void performLoadUrl(Uri url, WebView webView) {
        if (url == null) return;
        url.toString();
        webView.loadUrl(url.toString(), getAuthorizeHeaders());
    }

    /**
     * Cookies for the URL are reset first, so the cookies copied next are not wiped by the reset.
     */
    protected void prepareCookies(WebView webView, Uri url) {
        String encodedUrl = url != null ? url.toString() : "";

        if (!TextUtils.isEmpty(encodedUrl)) {
            WebViewUtils.resetAllCookies(encodedUrl);
        }

        // With a null or empty URL nothing is copied and no page is loaded.
        if (url != null && !TextUtils.isEmpty(url.toString()) && webView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();

            if (cookies != null && !cookies.isEmpty()) {
                for (HttpCookie cookie : cookies) {
                    if (cookie == null) continue;
                    String value = cookie.getValue();
                    String param = String.format("%s=%s", cookie.getName(), value);
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), param);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), param);
                }
            }

            // App cookies are added last, so on the same name they override a cookie copied from
            // the HTTP client.
            addNecessaryCookies(url.toString());
            performLoadUrl(url, webView);
        }

    }

}
