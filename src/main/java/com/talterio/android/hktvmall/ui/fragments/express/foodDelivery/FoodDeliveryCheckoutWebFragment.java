/*
 * Hosts a food-delivery or takeaway checkout web page in a WebView and links the page to native
 * login, token refresh, titles and closing. Callers set the input URL, checkout path, extra query
 * parameters, extra cookies and a Listener before the view is created. onCreateView then builds
 * mUrl, configures the WebView and starts SyncCookiesTask, which writes session cookies and only
 * then issues the first load with authorization headers. Link navigations pass through
 * shouldOverrideUrlLoading, which refreshes cookies for matching hosts and lets urlChangeHandler
 * keep the page, open an in-app browser, hand off to a deeplink, or close and report completion.
 * The page calls in through the nativeConversion bridge, and replies go back as
 * InappCommunicationManager.receiveMessage calls.
 */
package com.talterio.android.hktvmall.ui.fragments.express.foodDelivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FoodDeliveryCheckoutWebFragment extends HKTVInternetFragment {

    /**
     * Animated loading image that toggleLoading and onCreateDelayed show while the page has not
     * finished loading.
     */
    private static final String ASSET_LOADING_MAN = "asset:///loading_man_15.gif";

    /**
     * Runs the first page load in three steps. It clears cookies for the target on the UI thread,
     * then waits about one second on a worker thread. Back on the UI thread it writes cookies and
     * calls loadUrl, so the checkout page appears no sooner than after that wait.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Address captured at construction; onCreateView sets the fragment's mUrl before creating
         * the task, so later changes to mUrl do not affect this load.
         */
        private Uri mUrl;

        public SyncCookiesTask(Uri url){
            mUrl = url;
        }

        @Override
        protected void onPreExecute(){
            // onPreExecute runs on the UI thread before doInBackground; a null URL is reset as the
            // empty string.
            WebViewUtils.resetAllCookies(mUrl != null ? mUrl.toString() : "");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean isSynsSuccess = false;
            // The result is always false; this sleep is the only work done off the main thread,
            // and onPostExecute does not branch on the flag.
            SystemClock.sleep(1000);

            return isSynsSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSyncSuccess) {
            CookieManager cookieManager = CookieManager.getInstance();

            // Reads the cookies held by the native HTTP client's cookie store.
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();

            if (cookies == null || cookies.isEmpty()) {
            } else {
                for (HttpCookie cookie : cookies) {
                    String value = String.format("%s=%s", cookie.getName(), "");
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), value);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), value);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), value));
                }
            }

            // Runs after the empty-value pass, so an app cookie that shares a name with a native
            // one ends up with the app's value, not the blank.
            addNecessaryCookies(mUrl);

            if (mWebView != null) {
                // Loading happens only here, after cookies are in place. Loading before this would
                // send the first request without the in-app and token cookies. getAuthorizeHeaders
                // leaves out Authorization when there is no token package.
                mWebView.loadUrl(mUrl.toString(), getAuthorizeHeaders());
            }

            LogUtils.i(TAG, "WebView - using Get method");
        }
    }

    /**
     * Callbacks to the host screen: checkoutComplete gets the URL that ended checkout,
     * checkoutClosed fires from onDestroy, and openOrderStatus carries the order number sent by
     * the page.
     */
    public interface Listener {
        void checkoutComplete(final String url);
        void checkoutClosed();
        void openOrderStatus(final String orderNumber);
    }

    /**
     * Set to this in onCreateDelayed.
     */
    FoodDeliveryCheckoutWebFragment fragment;

    /**
     * Bound by ButterKnife in onCreateView and null until then, which is why most methods check it
     * first.
     */
    @BindView(R.id.wvAccount)
    protected HKTVWebView mWebView;

    /**
     * Text replaced by the page through setInappTitle.
     */
    @BindView(R.id.tvTitle)
    protected HKTVTextView mTitleTV;

    @BindView(R.id.sdCartLoading)
    protected SimpleDraweeView mSdCartLoading;

    /**
     * Its click listener closes the fragment; the bridge's close and openOrderStatus click it in
     * code to reuse that path.
     */
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;

    /**
     * Fully built URL of the first load, set in onCreateView from mInputUrl plus language and
     * extra parameters; isCookieHost also compares hosts against it.
     */
    private Uri mUrl;
    /**
     * Raw URL from setInputUrl; onCreateView replaces it with the empty string when it was never
     * set.
     */
    private String mInputUrl;
    /**
     * Extra query parameters that constructURL merges into the URL; null means none.
     */
    private List<NameValuePair> mExtraParams = null;

    private static final String TAG = "FoodDeliveryCheckoutWebFragment";
    private static final String GA_SCREEN_NAME = "";
    /**
     * Format with two %s slots, callback name then payload, which sendResponseToWebview fills to
     * call the page's message receiver.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Extra "name=value" cookie strings from setMoreCookies, written by addNecessaryCookies after
     * the fixed ones.
     */
    private String[] mMoreCookies = null;
    /**
     * Path segment that marks checkout pages in urlChangeHandler, matched as "/<path>/".
     */
    private String mCheckoutPath;

    /**
     * Set by setCheckoutCompleteListener; every use checks it for null.
     */
    private Listener mCheckoutListener;

    /**
     * WebView callbacks: analytics pings on page start and finish, an error dialog on load errors,
     * SSL cancellation, and link routing.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        // Hides the loader and shows the close button before the activity check, so the view
        // leaves the loading state even when no dialog can be shown.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            toggleLoading(false);

            if (mOverlayCloseButton != null) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            }

            if (getActivity() == null) {
                return;
            }

            String errorString = getSafeString(R.string._common_unexpected_error);
            String okString = getSafeString(R.string._common_button_ok);

            // OK hides the dialog and closes the whole fragment; the failed page is not retried.
            MessageHUD.show(getActivity(),
                    errorString,
                    okString,
                    false,
                    false,
                    null,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MessageHUD.hide();
                            closeSelf();
                        }
                    });

        }

        @Override
        public void onReceivedSslError(WebView webView,  SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request, so a page or resource with a certificate problem
            // is not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            // Returning true stops the WebView from loading mailto links, and nothing else opens
            // them.
            if (url.startsWith("mailto:")) {
                return true;
            }

            Uri urlUri = Uri.parse(url);
            // Cookies for the target origin are written before routing, so the next request to a
            // matching host carries the app cookies.
            if (isCookieHost(url)) {
                addNecessaryCookies(urlUri);
            }

            // false lets the WebView load the URL itself; true means the fragment handled it.
            return urlChangeHandler(url);
        }
    };

    /**
     * Bridge object exposed to the page as "androidAnalytics"; it is protected so a subclass can
     * supply another caller.
     */
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller() {
        return new AnalysticJavascriptCaller(getActivity());
    }

    /**
     * Serves the page's login request. A signed-in user gets the cookies updated and a
     * "receiveLogin" success at once. Otherwise a LoginFragment opens in the logon container, and
     * each of its outcomes updates the cookies and reports success or failure back to the page.
     */
    private void nativeLogin() {
        if (getActivity() != null && getActivity().getFragmentManager() != null) {
            if (HKTVLib.isLoggedIn()) {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", true);
            } else {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setMode(27);
                loginFragment.setListener(new LoginFragment.Listener() {

                    @Override
                    public void onCancel() {
                        // onCancel and onLoggedIn close the logon container here; onExit does not
                        // close it.
                        ContainerUtils.S_LOGON_CONTAINER.close();
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveLogin", false);
                    }

                    @Override
                    public void onExit() {
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveLogin", false);
                    }

                    @Override
                    public void onLoggedIn() {
                        ContainerUtils.S_LOGON_CONTAINER.close();
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveLogin", true);
                    }
                });
                if (getActivity() != null) {
                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
            }
        }
    }

    /**
     * Chrome callbacks: JavaScript alerts become native dialogs, and load progress drives the
     * loading animation.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // With an attached activity, the alert becomes a message dialog and is confirmed at
            // once, before the user taps OK, so page scripts continue immediately. Returning true
            // stops the WebView from showing its own dialog. Without an activity the default
            // handling applies.
            if (getActivity() != null) {
                String okString = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(),
                        message,
                        okString,
                        false,
                        true,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
            } else {
                return super.onJsAlert(view, url, message, result);
            }
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100 shows the loader and hides the WebView, and 100 swaps them back;
            // for example 40 keeps the animation and 100 reveals the page.
            toggleLoading(newProgress != 100);
        }
    };

    /**
     * Methods exposed to the page as "nativeConversion". The WebView calls them on a background
     * thread, so each posts view or fragment work through runOnUiThread, and each returns early
     * when the fragment is detached.
     */
    private class CheckoutJavascriptInterface {

        @JavascriptInterface
        public void close() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOverlayCloseButton != null) {
                        mOverlayCloseButton.performClick();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setInappTitle(final String json) {
            if (getActivity() == null) {
                return;
            }
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(json);
                final String title = jsonObject.getString("title");
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleTV.setText(title);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void login() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeLogin();
                }
            });
        }

        @JavascriptInterface
        public void refreshToken() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoodDeliveryCheckoutWebFragment.this.refreshToken();
                }
            });
        }

        @JavascriptInterface
        public void openOrderStatus(final String json) {
            if (getActivity() == null) {
                return;
            }
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(json);
                final String orderNumber = jsonObject.getString("orderNumber");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCheckoutListener != null) {
                            mCheckoutListener.openOrderStatus(orderNumber);
                        }
                        if (mOverlayCloseButton != null) {
                            mOverlayCloseButton.performClick();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Decides whether a URL gets the app cookies. It returns false for a null URL or one without a
     * host. It returns true when the host equals mUrl's host, ignoring case, or when the deeplink
     * parser reports the mall domain or a FoodDelivery or Takeaway link.
     */
    private boolean isCookieHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (mUrl != null && host.equalsIgnoreCase(mUrl.getHost())) {
            return true;
        }
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        DeeplinkType deeplinkType = deeplinkParser.getType();
        return deeplinkParser.isHktvMallDomain()
                || deeplinkType == DeeplinkType.FoodDelivery
                || deeplinkType == DeeplinkType.Takeaway;
    }

    /**
     * Writes the app's session cookies for the origin of urlUri and flushes them; any exception is
     * printed and the remaining cookies are skipped.
     */
    private void addNecessaryCookies(Uri urlUri) {
        try {
            Activity activity = getActivity();
            // A detached fragment sends an empty device ID.
            String deviceID = activity == null? "": CommonUtils.getDeviceId(activity);

            String url = String.format("%s://%s", urlUri.getScheme(), urlUri.getHost());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "inapp=true");
            cookieManager.setCookie(url, "device-type=android");
            cookieManager.setCookie(url, "hktv-platform=android");
            cookieManager.setCookie(url, "ott-uuid=" + deviceID);
            cookieManager.setCookie(url, "hktv-appsecret=YOUR_APP_SECRET");
            // Token, mall user ID and fence cookies are written only with a token package; the
            // fence cookie also needs a non-empty FENCE name and carries the member limit level.
            if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                String occTokenCookie = "_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
                cookieManager.setCookie(url, occTokenCookie);
                cookieManager.setCookie(url, String.format("_muid=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                    cookieManager.setCookie(url, HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                }
            }
            cookieManager.setCookie(url, String.format("_lang=%s", HKTVLib.getLanguage().name()));
            // Taken from the login state at the time of writing; updateCookieIsAnonymous rewrites
            // it after login changes.
            cookieManager.setCookie(url, String.format("_is-anonymous=%s", HKTVLib.isLoggedIn() ? "false" : "true"));
            cookieManager.setCookie(url, String.format("isFoodDelivery=%s", "true"));
            // Extra cookies come after the fixed ones, so one that shares a fixed cookie's name
            // replaces it at this origin.
            if (mMoreCookies != null) {
                for (String cookie : mMoreCookies) {
                    cookieManager.setCookie(url, cookie);
                }
            }
            WebViewUtils.addFantasticPromoCookie(cookieManager, url);

            LogUtils.d(TAG, "root:" + url);

            // Flushes through CookieSyncManager, which initialWebView creates before the first
            // call here.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the load URL. With useOauthLogin false, the language parameters from ParamUtils and
     * mExtraParams are appended to url as a query string by EncodeUtils. With true, the result is
     * the configured OAuth login URL with userid, occ_token and the target URL as query
     * parameters, the first two empty without a token package. onCreateView calls it with false.
     */
    private Uri constructURL(String url, boolean useOauthLogin) {
        Uri.Builder builder = new Uri.Builder();
        if (useOauthLogin) {
            List<NameValuePair> fullParams = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                fullParams = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }

            if (mExtraParams != null) {
                fullParams.addAll(mExtraParams);
            }

            String userid = "";
            String occToken = "";
            if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userid = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            Uri oauthLoginURL = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
            if (oauthLoginURL != null) {
                builder = oauthLoginURL.buildUpon();
                if (builder != null) {
                    builder.appendQueryParameter("userid", userid);
                    builder.appendQueryParameter("occ_token", occToken);
                    builder.appendQueryParameter("URL", url);
                }
            }
        } else {
            List<NameValuePair> fullParams = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                fullParams = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }

            if (mExtraParams != null) {
                fullParams.addAll(mExtraParams);
            }

            String extraParamsURL = EncodeUtils.convertToQueryString(url, fullParams);
            Uri uri = Uri.parse(extraParamsURL);

            // If parsing gives null, the empty Builder created at the top is kept and build()
            // returns an empty Uri.
            if (uri != null) {
                builder = uri.buildUpon();
            }
        }
        
        LogUtils.d(TAG, "Builder: " + builder.build().toString());

        return builder.build();
    }

    /**
     * Loads the loading animation. When this fragment sits in the menu overlay container and the
     * main draggable panel is maximized, it also opens that container's top if it is not open yet.
     */
    private void initialUI() {
        boolean isLaunchByBackStack = false;

        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER) {
            isLaunchByBackStack = true;
        }
        
        boolean isMainControlPanelMaximized = false;
        if (HKTVmall.getDraggablePanel() != null) {
            isMainControlPanelMaximized = HKTVmall.getDraggablePanel().isMaximized();
        }

        HKTVImageUtils.loadImage(ASSET_LOADING_MAN, mSdCartLoading, true);

        if (isLaunchByBackStack && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isMainControlPanelMaximized) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
        }
    }


    /**
     * Requires an attached activity and a bound WebView with settings; otherwise it shows an error
     * toast and closes the fragment without loading anything.
     */
    @SuppressLint("NewApi")
    private void initialWebView() {
        if (getActivity() == null || mWebView == null || mWebView.getSettings() == null) {
            ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
            closeSelf();
            return;
        }
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // The cache is disabled here and cleared below, so every load fetches fresh content.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // to disable cache
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setDatabaseEnabled(true);
        // Below KitKat the database path is set by hand under the app's data directory; later
        // versions let the WebView manage it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = "/data/data/" + mWebView.getContext().getPackageName() + "/databases/";
            mWebView.getSettings().setDatabasePath(databasePath);
        }

        mWebView.clearCache(true);

        String ua = mWebView.getSettings().getUserAgentString();
        // Appends " Mobile" to the default user agent.
        mWebView.getSettings().setUserAgentString(ua + " Mobile");

        // Page scripts reach CheckoutJavascriptInterface as window.nativeConversion and the
        // analytics caller as window.androidAnalytics.
        mWebView.addJavascriptInterface(new CheckoutJavascriptInterface(), "nativeConversion");
        mWebView.addJavascriptInterface(getAnalysticJavascriptCaller(), "androidAnalytics");

        // Must come before the task, because addNecessaryCookies and updateCookies call
        // CookieSyncManager.getInstance(), which throws until createInstance has run.
        CookieSyncManager.createInstance(getActivity());
        // This task is the only place the first checkout page load starts.
        SyncCookiesTask task = new SyncCookiesTask(mUrl);
        task.execute();
    }

    /**
     * Shows the loader and hides the WebView, or the reverse. The animation starts only when it is
     * not already running and stops when hidden, and nothing happens before the views are bound.
     */
    private void toggleLoading(boolean isLoading) {
        if (mSdCartLoading == null) {
            return;
        }
        if (isLoading) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null && !mSdCartLoading.getController().getAnimatable().isRunning()) {
                mSdCartLoading.getController().getAnimatable().start();
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null) {
                mSdCartLoading.getController().getAnimatable().stop();
            }
            mSdCartLoading.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A missing input URL becomes "" and is reported as an error event, keyed by mall user ID
        // when signed in or by the stored device UUID otherwise.
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(getActivity(), "Error_WebView_", UrlUtils.getLbi(), HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : HKTVLibPreference.get("DEVICE_UUID", ""), 0.0f, null);
        }
        View rootView = inflater.inflate(R.layout.fragment_web_food_delivery_checkout, container, false);

        // Views are bound before any of them is used below.
        ButterKnife.bind(this, rootView);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }
        });

        if (mWebView != null) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        initialUI();
        // mUrl must be set before initialWebView, because SyncCookiesTask captures it at
        // construction.
        mUrl = constructURL(mInputUrl, false);
        initialWebView();

        return rootView;
    }

    /**
     * Puts the view into its loading state: the loader is visible and animated and the WebView
     * stays hidden until progress reaches 100. Long presses are consumed so the WebView's own
     * long-press handling does not run.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fragment = this;
        if (mSdCartLoading != null) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null && !mSdCartLoading.getController().getAnimatable().isRunning()) {
                mSdCartLoading.getController().getAnimatable().start();
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);

            mWebView.setLongClickable(false);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
    }

    /**
     * Returns true on every call, whatever page the WebView shows.
     */
    @Override
    public boolean onBackPress() {
        return true;
    }

    /**
     * Routes a navigation by deeplink type and returns false to let the WebView load it. The
     * checks run in order, so a FoodDelivery or Takeaway link containing "/<mCheckoutPath>/" stays
     * here, while the same kind of link without it ends checkout. For example, with "checkout" a
     * FoodDelivery URL with "/checkout/pay" loads in place and shows the close button, while one
     * to "/menu" closes and reports. A null mCheckoutPath gives "/null/".
     */
    private boolean urlChangeHandler(String url) {
        Activity activity = getActivity();
        if (activity == null || url == null) {
            return false;
        }
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        DeeplinkType deeplinkType = deeplinkParser.getType();
        String prefixCheckoutString = String.format("/%s/", mCheckoutPath);
        if ((deeplinkType == DeeplinkType.FoodDelivery || deeplinkType == DeeplinkType.Takeaway) && url.contains(prefixCheckoutString)) {
            mOverlayCloseButton.setVisibility(View.VISIBLE);
            return false;
        } else if (deeplinkType == DeeplinkType.InAppBrowser) {
            // Only valid URLs open the in-app browser in the logon container; others load in this
            // WebView.
            if (URLUtil.isValidUrl(url)) {
                LogUtils.d(TAG, String.format("GotoInAppBrowser: %s", url));
                InAppBrowserFragment inAppBrowserFragment = new InAppBrowserFragment();
                inAppBrowserFragment.setLink(url);
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, inAppBrowserFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                return true;
            }
            return false;
        } else if (deeplinkType == DeeplinkType.SalesForceDomain
                || deeplinkType == DeeplinkType.SalesForceExternalDomain
                || deeplinkParser.isHktvMallDomain()
                || deeplinkType == DeeplinkType.Express
                || deeplinkType == DeeplinkType.FoodDelivery
                || deeplinkType == DeeplinkType.Takeaway
                || deeplinkType == DeeplinkType.ExternalHoKoBuy
                || deeplinkType == DeeplinkType.BackStackBrowser) {
            // Closes first, then reports the URL to the listener; returning true keeps the WebView
            // from loading it.
            closeSelf();
            if (mCheckoutListener != null) {
                mCheckoutListener.checkoutComplete(url);
            }
            return true;
        }
        GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);

        // An unrecognised link with openinapp=false is passed to the deeplink executor, which may
        // open an external browser, and true is returned so the WebView does not load it too.
        if (deeplinkType == DeeplinkType.UndefinedLink && deeplinkParser.getQueryMaps().containsKey("openinapp") && deeplinkParser.getQueryMaps().get("openinapp").equalsIgnoreCase("false")) {
            DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser);
            executor.setAllowExternalBrowser(true);
            executor.execute();
            return true;
        }
        // Any other link loads here with the close button hidden; the button shows again on a
        // checkout page reached through the first branch or after a load error.
        mOverlayCloseButton.setVisibility(View.GONE);
        return false;
    }

    /**
     * Closes whichever container holds this fragment, and does nothing if none is found.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Rewrites _is-anonymous from the current login state: "false" when signed in, "true"
     * otherwise.
     */
    private void updateCookieIsAnonymous() {
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    /**
     * On success the stored token is written as _occ-token. The page hears the result either way;
     * for example ("receiveLogin", false) sends {"success": false}.
     */
    private void updateCookieOCCToken(String cbName, boolean isSuccess) {
        if (isSuccess) {
            if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }
        }
        sendResponseToWebview(cbName, String.format("{\"success\": %s}", isSuccess));
    }

    /**
     * Writes one cookie at the origin of the page currently shown, only when that page passes
     * isCookieHost, then flushes. Any missing piece makes it a no-op.
     */
    private void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }
        if (!isCookieHost(mWebView.getUrl())) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Uri uri = Uri.parse(mWebView.getUrl());

        if (uri == null || cookieManager == null || CookieSyncManager.getInstance() == null) {
            return;
        }
        String url = String.format("%s://%s", uri.getScheme(), uri.getHost());
        String cookieValue = String.format("%s=%s", key, value);
        cookieManager.setCookie(url, cookieValue);
        CookieSyncManager.getInstance().sync();
        return;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Replaces earlier extra parameters rather than adding to them, and null leaves them as they
     * were. It must be called before onCreateView to affect the first load.
     */
    public void addExtraParams(NameValuePair... nameValuePair) {
        if (nameValuePair != null) {
            mExtraParams = Arrays.asList(nameValuePair);
        }
    }

    /**
     * Locks the activity to portrait whenever this fragment becomes visible; nothing is restored
     * when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Marks the takeaway checkout as open in the page history helper and resumes the WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (OCCPageHistoryHelper.getInstance()!=null) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(true);
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Clears that mark and tells the listener the checkout closed, before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        if (OCCPageHistoryHelper.getInstance()!=null) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(false);
        }
        if (mCheckoutListener != null) {
            mCheckoutListener.checkoutClosed();
        }

        super.onDestroy();
    }

    /**
     * Stops any load in progress when the fragment leaves the screen; onResume does not restart
     * it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    /**
     * Refreshes the user with the current token package. Every outcome updates the anonymous and
     * token cookies and sends "receiveRefreshToken" with success true or false. Without a token
     * package nothing runs and the page gets no reply.
     */
    public void refreshToken() {
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            TokenUtils.getInstance().refreshUser(TokenUtils.getInstance().getOCCTokenPackage(), null, new LoginListener() {
                @Override
                public void onException(Exception e) {
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveRefreshToken", false);
                }

                @Override
                public void onFail(LoginFailReason reason) {
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveRefreshToken", false);
                }

                @Override
                public void onSuccess() {
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveRefreshToken", true);
                }
            });
        }
    }

    /**
     * Kept by reference and read by addNecessaryCookies on each cookie write.
     */
    public void setMoreCookies(String[] moreCookies) {
        mMoreCookies = moreCookies;
    }

    /**
     * Calls the page's callback by loading a javascript: URL. For example, ("receiveLogin",
     * "{\"success\": true}") becomes
     * javascript:InappCommunicationManager.receiveMessage('receiveLogin','{"success": true}').
     */
    public void sendResponseToWebview(String callbackHandleName, String param) {
        if (mWebView != null) {
            final String returnJsFunction = String.format(JS_WEB_RECEIVE_MESSAGE, callbackHandleName, param);
            mWebView.loadUrl(returnJsFunction);
            LogUtils.d(TAG, "send to js message: " + callbackHandleName + " | " + param);
        }
    }

    /**
     * Headers keep insertion order, Authorization first when present, then an Accept of
     * application/json that is always included.
     */
    private Map<String,String> getAuthorizeHeaders(){
        Map<String, String> headers = new LinkedHashMap<>();
        // Authorization is added only when a token package exists. The header is sent only with the first load.
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            headers.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    public void setCheckoutCompleteListener(Listener checkoutCompleteListener) {
        mCheckoutListener = checkoutCompleteListener;
    }

    /**
     * Must be set before navigation starts for urlChangeHandler's checkout match to use it.
     */
    public void setCheckoutPath(String checkoutPath) {
        mCheckoutPath = checkoutPath;
    }

    /**
     * Opens the dialer with +852 before the given number; for example "21234567" becomes
     * tel:+85221234567. ACTION_DIAL only fills in the number and does not place the call. Devices
     * that report no phone type get nothing.
     */
    public void call(String contact) {
        if (getActivity() == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","+852" + contact, null)));
        }
    }

    /**
     * Read once in onCreateView, so it must be set before the view is created.
     */
    public void setInputUrl(String url) {
        mInputUrl = url;
    }
}
