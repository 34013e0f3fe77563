/*
 * Hosts a checkout page in a web view, preparing cookies and auth headers before the first load
 * and routing later navigations to native screens, external apps or back to the caller.
 * onCreateView builds mUrl from the input URL through constructURL. initialWebView then configures
 * the web view and starts SyncCookiesTask, which waits one second, copies the HTTP client's
 * cookies, adds the app cookies through addNecessaryCookies and loads mUrl with bearer headers.
 * Page script calls back through the "nativeConversion" bridge for login, token refresh, closing
 * and the title, and replies go back through sendResponseToWebview. Every navigation passes
 * through shouldOverrideUrlLoading and urlChangeHandler, and the shared mUrl field also decides,
 * through isCheckoutHost, where cookies may be written.
 */
package com.talterio.android.hktvmall.ui.fragments.littlemall;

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
import com.talterio.android.hktvmall.ui.fragments.express.BaseTakeawayFragment;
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
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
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

/**
 * Callers configure the fragment through the setters before it is shown, because onCreateView
 * reads mInputUrl, mExtraParams and mMoreCookies once to build the start URL and cookies.
 */
public class LittleMallCheckoutWebFragment extends BaseTakeawayFragment {

    /* constants */
    private static final String TAG                 = "LittleMallCheckoutWebFragment";
    private static final String GA_SCREEN_NAME      = "";
    /**
     * Animated image that initialUI loads into mSdCartLoading; it is shown whenever a page is
     * loading.
     */
    private static final String ASSET_LOADING_MAN   = "asset:///loading_man_15.gif";

    LittleMallCheckoutWebFragment fragment;
    /* views */
    @BindView(R.id.tvTitle)
    protected   HKTVTextView            mTitleTV;
    @BindView(R.id.btnOverlayClose)
    protected   OverlayCloseButton      mOverlayCloseButton;
    @BindView(R.id.sdCartLoading)
    protected   SimpleDraweeView        mSdCartLoading;
    /**
     * Web view that hosts checkout; toggleLoading swaps its visibility with mSdCartLoading.
     */
    @BindView(R.id.wvAccount)
    protected   HKTVWebView             mWebView;
    /* variables */
    private     Uri                     mUrl;
    private     String                  mInputUrl;
    /**
     * Return target saved by urlChangeHandler when an external payment link is launched for a
     * result; onActivityResult loads it for request code 3001 and then clears it.
     */
    private     String                  mCheckoutRedirectReturnUrl;

    /**
     * Raw cookie strings written to every checkout-host root by addNecessaryCookies; null means
     * there are none.
     */
    private     String[]                mMoreCookies    = null;
    /**
     * Query parameters appended after the language parameters in constructURL; addExtraParams
     * replaces the whole list each time it is called.
     */
    private     List<NameValuePair>     mExtraParams    = null;
    /**
     * When set, urlChangeHandler hands the URL that ends checkout to it instead of running a
     * deeplink, and onDestroy calls checkoutClosed on it.
     */
    private     Listener                mCheckoutListener;
    /**
     * The two %s slots take a method name and a JSON payload, e.g. receiveLogin and {"success":
     * true} give javascript:InappCommunicationManager.receiveMessage('receiveLogin','{"success":
     * true}').
     */
    public      String                  JS_WEB_RECEIVE_MESSAGE                  = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Registered as the "nativeConversion" object for page script. The bridge calls these methods
     * off the UI thread, so each one posts its view or fragment work to the activity's UI thread
     * and returns quietly when the fragment is detached.
     */
    private class CheckoutJavascriptInterface {
        @JavascriptInterface
        public void login() {
            if (getActivity() == null ) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts native login, or tells the page at once if the user is already logged
                    // in.
                    nativeLogin();
                }
            });
        }
        @JavascriptInterface
        public void refreshToken() {
            if (getActivity() == null ) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The qualified call reaches the fragment's refreshToken and not this bridge
                    // method of the same name.
                    LittleMallCheckoutWebFragment.this.refreshToken();
                }
            });
        }
        @JavascriptInterface
        public void close() {
            if (getActivity() == null ) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closing reuses the close button's click listener, which closes the hosting
                    // container.
                    if(mOverlayCloseButton != null) {
                        mOverlayCloseButton.performClick();
                    }
                }
            });
        }

        /**
         * Expects JSON such as {"title":"Checkout"}; an empty title leaves the header unchanged.
         */
        @JavascriptInterface
        public void setInappTitle(final String isJson) {
            try {
                // Any exception from parsing or reading the title is caught below and only
                // printed.
                String title = new IndiaJSONObject(isJson).getString("title");
                if(TextUtils.isEmpty(title)){
                    return;
                }
                if (getActivity() == null ) {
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
    }
    /**
     * Syncs cookies to the webview and waits one second before loading the url.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * This field shadows the fragment's mUrl, so the task loads the URL captured at
         * construction even if the fragment field changes afterwards.
         */
        private Uri mUrl;
        public SyncCookiesTask(Uri url) {
            mUrl = url;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the wait; a null URL is passed on as an empty string.
            WebViewUtils.resetAllCookies(mUrl != null ? mUrl.toString() : "");
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // The pause is the only background work, and onPostExecute ignores the returned value.
            SystemClock.sleep(1000);
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Reads every cookie held by the shared HTTP client's cookie store and writes each one
            // for both schemes of its domain.
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                for (HttpCookie cookie : cookies) {
                    // Here is using cookie for both http & https domain.
                    String cookieStr = String.format("%s=%s", cookie.getName(), "");
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieStr);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieStr);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(),cookieStr));
                }
            }
            // The app cookies are written after the copy, so they are already in place when the
            // load below starts.
            addNecessaryCookies(mUrl);
            if (mWebView != null) {
                // Only this first load carries the Authorization and Accept headers; later
                // navigations started by the page are sent without them.
                mWebView.loadUrl(mUrl.toString(), getAuthorizeHeaders());
            }
            LogUtils.i(TAG, "WebView - using Get method");
        }
    }

    /**
     * Handles the page's login request. A user who is already logged in gets fresh cookies and a
     * receiveLogin reply straight away. Otherwise a LoginFragment opens in the logon container,
     * and every outcome ends with a cookie update and a receiveLogin reply.
     */
    private void nativeLogin() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }
        if (HKTVLib.isLoggedIn()) {
            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveLogin", true);
            return;
        }
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(27);
        // onLoggedIn replies with success true. onCancel also closes the logon container but
        // replies with false. onExit only updates the cookies and replies with false.
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", true);
            }
            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", false);
            }
            @Override
            public void onExit() {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", false);
            }
        });
        if (getActivity() != null) {
            FragmentUtils.transaction(
                    getActivity().getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    loginFragment,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Refreshes the current token package. Each of the three outcomes rewrites the anonymous
     * cookie and sends receiveRefreshToken, with success true only from onSuccess. When there is
     * no token package, nothing is sent back to the page.
     */
    public void refreshToken(){
        if(TokenUtils.getInstance() == null  || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return;
        }

        TokenUtils.getInstance().refreshUser(TokenUtils.getInstance().getOCCTokenPackage(), null, new LoginListener() {
            @Override
            public void onSuccess() {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", true);
            }

            @Override
            public void onFail(LoginFailReason loginFailReason) {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", false);
            }

            @Override
            public void onException(Exception e) {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", false);
            }
        });
    }

    /**
     * Writes "_is-anonymous=false" when the user is logged in and "true" otherwise, for the page
     * currently shown.
     */
    private void updateCookieIsAnonymous() {
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    private void updateCookieOCCToken(String method,boolean isSuccess) {
        // The token cookie is rewritten before the reply so that the page can read it while
        // handling the message; a failed attempt leaves the old cookie as it was.
        if(isSuccess && TokenUtils.getInstance() != null  && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        // Always sent, e.g. ("receiveLogin", false) sends {"success": false}.
        String param = String.format("{\"success\": %s}",isSuccess);
        sendResponseToWebview(method,param);
    }

    /**
     * Writes a single cookie at the scheme and host of the loaded page, and only when
     * isCheckoutHost accepts that host.
     */
    private void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String url = mWebView.getUrl();
        Uri uri = Uri.parse(url);
        if(isCheckoutHost(uri) && cookieManager != null && CookieSyncManager.getInstance() != null) {
            String root = String.format("%s://%s", uri.getScheme(), uri.getHost());
            String cookie = String.format("%s=%s", key, value);
            cookieManager.setCookie(root, cookie);
            // Flushes the write through the legacy sync manager that initialWebView creates.
            CookieSyncManager.getInstance().sync();
        }

    }

    /**
     * Accepts the start URL's host, the payment domain or any of its subdomains, or a host that
     * DeeplinkParser reports as the mall domain. All host comparisons ignore case.
     */
    private boolean isCheckoutHost(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String host = uri.getHost();
        if (mUrl != null && host.equalsIgnoreCase(mUrl.getHost())) {
            return true;
        }
        String paymentDomain = HKTVLibHostConfig.PAYMENT_URL_DOMAIN;
        // The leading dot means that, with payment domain pay.example, secure.pay.example matches
        // but otherpay.example does not.
        if (!StringUtils.isNullOrEmpty(paymentDomain)
                && (host.equalsIgnoreCase(paymentDomain) || StringUtils.endsWithIgnoreCase(host, "." + paymentDomain))) {
            return true;
        }
        return DeeplinkParser.Parse(uri.toString()).isHktvMallDomain();
    }

    /* private method */
    private void initialUI() {
        // Loads the loading animation. If the fragment sits in the menu overlay container while
        // the draggable panel is maximized, it also opens that container's top part when it is not
        // already open.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        boolean openFromMenuOverlay = bundle != null && bundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER;
        boolean isCartOpenMaximized = HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isMaximized();
        HKTVImageUtils.loadImage(ASSET_LOADING_MAN, mSdCartLoading, true);
        if (openFromMenuOverlay && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isCartOpenMaximized) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
        }
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        // Without an activity or working web view settings the screen cannot run, so it shows a
        // server-error toast and closes its container instead.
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
        // With caching off and the cache cleared below, every visit fetches the checkout pages
        // fresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Only older platform versions need an explicit database path; from KitKat on the platform
        // ignores this setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
        }
        mWebView.clearCache(true);
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Adds " Mobile" to the end of the default user agent string.
        mWebView.getSettings().setUserAgentString(userAgent + " Mobile");
        // Page script reaches these objects as window.nativeConversion and
        // window.androidAnalytics.
        mWebView.addJavascriptInterface(new CheckoutJavascriptInterface(), "nativeConversion");
        mWebView.addJavascriptInterface(getAnalysticJavascriptCaller(),"androidAnalytics");

        // The legacy sync manager must exist before updateCookies and addNecessaryCookies call
        // CookieSyncManager.getInstance(), which throws if it was never created.
        CookieSyncManager.createInstance(getActivity());
        // The cookie copy and the first load run asynchronously, and mUrl must already be built;
        // onCreateView does that before calling here.
        SyncCookiesTask task = new SyncCookiesTask(mUrl);
        task.execute();
    }

    /**
     * Writes the app's cookies at the scheme-and-host root of url: app and device flags, token and
     * anonymous state, app version, payment-app install flags, extra cookies and a promo cookie.
     * Any exception is caught and printed, so a failure part-way through keeps the cookies already
     * written.
     */
    private void addNecessaryCookies(Uri url) {
        try {
            Activity activity = getActivity();
            // Without an activity, the device id cookie is sent with an empty value.
            final String uuid = activity == null ? "" : CommonUtils.getDeviceId(activity);
            String root = String.format("%s://%s", url.getScheme(), url.getHost());
            CookieManager cookieManager = CookieManager.getInstance();
            // Necessary Cookies
            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(root, "device-type=android");
            cookieManager.setCookie(root, "hktv-platform=android");
            cookieManager.setCookie(root, "ott-uuid=" + uuid);
            cookieManager.setCookie(root, "hktv-appsecret=YOUR_APP_SECRET");
            // Token Dependent Cookies
            if (TokenUtils.getInstance() != null  && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                // Token cookies are added only when a token package exists. The fence cookie uses
                // the configured name, when one is set, with the member limit level as its value.
                cookieManager.setCookie(root, "_occ-token=" + TokenUtils.getInstance()
                        .getOCCTokenPackage().getOCCToken());
                if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                    cookieManager.setCookie(root, HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().
                            getOCCTokenPackage().getMemberLimitLevel());
                }
            }
            cookieManager.setCookie(root, String.format("_is-anonymous=%s", HKTVLib.isLoggedIn() ? "false" : "true"));
            // Optional Cookies
            if (getContext() != null) {
                cookieManager.setCookie(root, "app-version=" + CommonUtils.getAppVersionCode(getContext()));
            }
            // Payment apps installed on the device
            if (getActivity() != null) {
                // The install checks are stored in static config fields, so when there is no
                // activity the cookies below reuse the results of the last check.
                HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), "hk.com.hsbc.paymefromhsbc");
                HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), "com.octopuscards.nfc_reader");
                HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(),"hk.alipay.wallet");
                HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), "com.tencent.mm");
                HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), "com.bochk.bocpay");
                HKTVmallHostConfig.APP_PAYMENT_ATOME_INSTALLED = AppInstalledUtils.checkAppInstallViaEnvConfig(getActivity(), "hk.atome.paylater.staging", "hk.atome.paylater");
            }

            // One install flag sets two cookie names to the same value.
            if (HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED) {
                cookieManager.setCookie(root, "inappfeature.installedPayMe=true");
                cookieManager.setCookie(root, "inappfeature.installedPayMe2021=true");
            } else {
                cookieManager.setCookie(root, "inappfeature.installedPayMe=false");
                cookieManager.setCookie(root, "inappfeature.installedPayMe2021=false");
            }
            cookieManager.setCookie(root, String.format("inappfeature.installedOctopus=%s", HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED));
            cookieManager.setCookie(root, String.format("inappfeature.installedAlipayHK=%s", HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED));
            cookieManager.setCookie(root, String.format("inappfeature.installedWeChat=%s", HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED));
            cookieManager.setCookie(root, String.format("inappfeature.installedBoCPay=%s", HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED));

            // Each string is set exactly as given, so it must already have the form name=value,
            // e.g. "promo=1".
            if (mMoreCookies != null) {
                for (String cookie : mMoreCookies) {
                    cookieManager.setCookie(root, cookie);
                }
            }

            WebViewUtils.addFantasticPromoCookie(cookieManager, root);

            LogUtils.d(TAG, "root:" + root);
            // One sync at the end covers every cookie written above.
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns page alerts into native dialogs and uses load progress to drive the loading overlay.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        // Shows the message in a MessageHUD whose OK button only hides it. result.confirm() runs
        // at once, so page script continues without waiting for the tap.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (getActivity() == null) {
                return super.onJsAlert(view, url, message, result);
            }
            String ok = getSafeString(R.string._common_button_ok);
            MessageHUD.show(getActivity(), message, ok, false, true, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageHUD.hide();
                        }
                    });
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 100 shows the animation and hides the page, e.g. 30 keeps the overlay
            // up, and only 100 reveals the page.
            toggleLoading(newProgress != 100);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These page events only send analytics pings and do not change the loading state.
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        // A load error hides the animation, shows the close button and opens an error dialog whose
        // OK closes the screen.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            toggleLoading(false);
            if(mOverlayCloseButton != null) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            }
            if(getActivity() != null){
                String message = getSafeString(R.string._common_unexpected_error);
                String ok = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, ok, false, false,null,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                                closeSelf();
                            }
                        });
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request; nothing is shown to the user here.
            handler.cancel();
        }

        // Returning true stops the web view from loading the URL itself. mailto: links are
        // dropped, checkout-host URLs get fresh cookies before urlChangeHandler decides, and its
        // false lets the web view load the URL.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            if (url.startsWith("mailto:")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (isCheckoutHost(uri)) {
                addNecessaryCookies(uri);
            }
            if (!urlChangeHandler(url)) {
                return false;
            }
            return true;
        }
    };

    /**
     * Returns true when it has sent the URL elsewhere (an external app, the browser, another
     * fragment, or closing with completion) and false when the web view should load it. Payment
     * popouts and wallet schemes are checked before the deeplink types.
     */
    private boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();
        if (activity == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if(StringUtils.containsIgnoreCase(uri.getHost(), HKTVLibHostConfig.PAYMENT_URL_DOMAIN)
                && StringUtils.endsWithIgnoreCase(uri.getLastPathSegment(), "popout")
                && !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))) {
            final String urlString = uri.getQueryParameter("url");
            try {
                Uri uriTmp = Uri.parse(urlString);
                // For this scheme, the url parameter of the nested return link is saved, and the
                // link is started for result 3001 so that onActivityResult can load the saved
                // target. Any other scheme goes to the browser helper.
                if("octopus".equalsIgnoreCase(uriTmp.getScheme())) {
                    Uri returnUri = Uri.parse(uriTmp.getQueryParameter("return"));
                    mCheckoutRedirectReturnUrl = returnUri.getQueryParameter("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriTmp);
                    startActivityForResult(intent, 3001);
                }else{
                    getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlString));
                }
            } catch (Exception e) {
                // Any exception, such as a missing return link or no app to handle the intent,
                // falls back to opening the target with the browser helper.
                LogUtils.e(TAG, e.toString());
                getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlString));
            }
            return true;
        } else if ("alipayhk".equalsIgnoreCase(uri.getScheme()) || "weixin".equalsIgnoreCase(uri.getScheme())) {
            // Links with these wallet-app schemes go to the browser helper instead of being loaded
            // in the page.
            getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), uri.toString()));
            return true;
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        DeeplinkType deeplinkType = deeplinkParser.getType();

        // Express links that contain "checkout" stay in this web view and show the close button.
        if (deeplinkType == DeeplinkType.Express && url.toLowerCase().contains("checkout")) {
            mOverlayCloseButton.setVisibility(View.VISIBLE);
            return false;
        } else if (deeplinkType == DeeplinkType.InAppBrowser) {
            // A valid in-app-browser link opens in InAppBrowserFragment on top of this screen and
            // the method reaches the final return true; an invalid one is left to the web view.
            if (URLUtil.isValidUrl(url)) {
                LogUtils.d(TAG, String.format("GotoInAppBrowser: %s", url));
                InAppBrowserFragment frag = new InAppBrowserFragment();
                frag.setLink(url);
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, frag, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            } else {
                return false;
            }
        } else if (deeplinkType == DeeplinkType.SalesForceDomain ||
                deeplinkType == DeeplinkType.SalesForceExternalDomain ||
                deeplinkParser.isHktvMallDomain() ||
                deeplinkType == DeeplinkType.Express ||
                deeplinkType == DeeplinkType.ExternalHoKoBuy ||
                deeplinkType == DeeplinkType.BackStackBrowser) {

            // Links that leave checkout close this screen first. The URL then goes to the listener
            // if one is set, or else runs as a deeplink with the external browser allowed.
            closeSelf();
            if (mCheckoutListener != null) {
                mCheckoutListener.checkoutComplete(url);
            } else {
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser);
                executor.setAllowExternalBrowser(true);
                executor.execute();
            }
            return true;
        } else {
            // Any remaining link is logged before the openinapp check below.
            GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);
            // An undefined link with openinapp=false is sent out through the deeplink executor
            // only; returning true keeps the webview from loading it as well.
            if (deeplinkType == DeeplinkType.UndefinedLink
                    && deeplinkParser.getQueryMaps().containsKey("openinapp")
                    && deeplinkParser.getQueryMaps().get("openinapp").equalsIgnoreCase("false")) {
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser);
                executor.setAllowExternalBrowser(true); // Need this flag to open external browser.
                executor.execute();
                return true;
            }

            // Every other link loads here with the close button hidden.
            mOverlayCloseButton.setVisibility(View.GONE);
            return false;
        }
        // Reached only after the in-app browser branch has opened the link.
        return true;
    }

    /**
     * Closes whichever container holds this fragment, and does nothing when none is found.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Appends the language parameters and then mExtraParams to url as a query. With isOAuth, that
     * result becomes the URL parameter of the OAuth login address, alongside userid and occ_token;
     * otherwise it is used directly. Every call in this class passes false.
     */
    private Uri constructURL(String url, boolean isOAuth) {
        Uri.Builder builder = new Uri.Builder();
        if (isOAuth) {
            // When a language is set, its parameter list replaces this empty one, and the extra
            // parameters are appended to it.
            List<NameValuePair> params = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }
            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }
            String finalUrl = EncodeUtils.convertToQueryString(url, params);
            // Both values are sent as empty strings when there is no token package.
            String loginId = "";
            String token = "";
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                loginId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                token = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }
            Uri uri = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
            if (uri != null) {
                builder = uri.buildUpon();
                if (builder != null) {
                    builder.appendQueryParameter("userid", loginId);
                    builder.appendQueryParameter("occ_token", token);
                    builder.appendQueryParameter("URL", finalUrl);
                }
            }
        } else {
            List<NameValuePair> params = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }
            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }
            String up = EncodeUtils.convertToQueryString(url, params);
            Uri uri = Uri.parse(up);
            if (uri != null) {
                builder = uri.buildUpon();
            }
        }
        LogUtils.d(TAG, "Builder: " + builder.build().toString());
        return builder.build();
    }

    /* public method */
    public interface Listener {
        /**
         * The host receives the URL that ended checkout here; checkoutClosed is called from
         * onDestroy.
         */
        void checkoutComplete(String url);
        void checkoutClosed();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Locks the activity to portrait each time this fragment becomes visible; this class never
        // restores the orientation.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Before any content loads, it starts and shows the loading animation and hides the web view
     * until progress reaches 100. It also consumes long presses so the page gets none.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fragment = this;
        if (mSdCartLoading != null) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null) {
                if (!mSdCartLoading.getController().getAnimatable().isRunning()) {
                    mSdCartLoading.getController().getAnimatable().start();
                }
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.setLongClickable(false);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing input URL is recorded as an analytics error event, tagged with the user id
        // when logged in or the stored device id otherwise, and the screen continues with an empty
        // base URL.
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(getActivity(), "Error_WebView_", UrlUtils.getLbi(),HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : HKTVLibPreference.get("DEVICE_UUID", ""), 0, null);
        }
        View view = inflater.inflate(R.layout.fragment_web_express_checkout, container, false);
        ButterKnife.bind(this, view);
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSelf();
                        }
                    });
        }
        if (mWebView != null) {
            // Renders the web view on a hardware layer.
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The order matters: views are bound before initialUI and initialWebView use them, and
        // mUrl is built before initialWebView starts the task that loads it.
        initialUI();
        mUrl = constructURL(mInputUrl, false);
        initialWebView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request code that urlChangeHandler uses when it starts the external payment
        // link.
        if (requestCode == 3001) {
            handlePaymentCallback(mCheckoutRedirectReturnUrl);
            mCheckoutRedirectReturnUrl = null;
        }
    }

    /**
     * This method is called when payment callback returns with that target url
     */
    public void handlePaymentCallback(String url) {
        // Adds the language and extra parameters, but uses a plain loadUrl, so unlike the first
        // load no Authorization header is sent.
        Uri newUrl = constructURL(url, false);
        mUrl = newUrl;
        if (mWebView != null && mUrl != null) {
            mWebView.loadUrl(mUrl.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Stops any load in progress; onResume resumes the web view without reloading it.
            mWebView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OCCPageHistoryHelper.getInstance() != null) {
            // Marks checkout as open in the shared page history helper; onDestroy clears this
            // flag.
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(true);
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(false);
        }
        // The host is told about the close after the flag is cleared and before the base class
        // teardown.
        if (mCheckoutListener != null) {
            mCheckoutListener.checkoutClosed();
        }
        super.onDestroy();
    }

    /**
     * Shows the loading animation and hides the webview, or the other way round.
     * @param loading
     */
    private void toggleLoading(boolean loading) {
        // Called from onProgressChanged and onReceivedError; the web view stays hidden until
        // loading is false.
        if (mSdCartLoading == null) {
            return;
        }
        if (loading) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null) {
                if (!mSdCartLoading.getController().getAnimatable().isRunning()) {
                    mSdCartLoading.getController().getAnimatable().start();
                }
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

    /**
     * With a token package, the headers are Authorization: Bearer plus the token, then Accept:
     * application/json, and the LinkedHashMap keeps that order.
     */
    private Map<String, String> getAuthorizeHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            headers.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    /* getters and setters */
    public void setCheckoutCompleteListener(Listener l) {
        // The listener changes how urlChangeHandler finishes checkout and gets checkoutClosed when
        // the fragment is destroyed.
        mCheckoutListener = l;
    }
    public void setInputUrl(String inputUrl) {
        mInputUrl = inputUrl;
    }
    public void setMoreCookies(String[] cookies){
        mMoreCookies = cookies;
    }
    /**
     * Replaces any earlier parameters instead of adding to them; a null array leaves the current
     * ones unchanged.
     */
    public void addExtraParams(NameValuePair... params) {
        if (params != null) {
            mExtraParams = Arrays.asList(params);
        }
    }

    /* implement method */
    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }
    @Override
    public boolean onBackPress() {
        // Returns true on every back press and never moves back through the web view's own
        // history.
        return true;
    }
    /**
     * Opens the dialer only on devices with a phone radio, adding the +852 prefix, e.g. 12345678
     * becomes tel:+85212345678.
     */
    public void call(String phoneNumber) {
        if (getActivity() == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPhone = manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if (isPhone) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + phoneNumber, null));
            startActivity(intent);
        }
    }
    /**
     * Creates a new caller on each call; initialWebView registers the one it gets as
     * androidAnalytics.
     */
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller(){
        return new AnalysticJavascriptCaller(getActivity());
    }

    /**
     * Used for the receiveLogin and receiveRefreshToken replies, e.g. name receiveRefreshToken
     * with value {"success": true}; nothing is sent when the web view is gone.
     */
    public void sendResponseToWebview(String name,String value) {
        if (mWebView != null) {
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, name,value));
            LogUtils.d(TAG, "send to js message: " + name + " | " + value);
        }
    }
}
