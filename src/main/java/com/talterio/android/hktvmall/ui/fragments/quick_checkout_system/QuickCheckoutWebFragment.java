/*
 * Hosts the quick-checkout web page inside an overlay container and connects it to native screens
 * through URL routing, cookies and a JavaScript bridge. The WebViewClient sends each URL change
 * first to addNecessaryCookies and then to inAppUrlChangeHandler. That handler either consumes the
 * URL by opening a browser, the in-app browser, the cart or a deeplink, or lets the WebView load
 * it. The page calls back through the JavaScript caller to set the title, toggle the close button,
 * log in, refresh the token or close. Login and refresh outcomes are written as cookies for the
 * current page host and reported back through sendResponseToWebview.
 */
package com.talterio.android.hktvmall.ui.fragments.quick_checkout_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.webview.WebClientStatusUtils;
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
import com.talterio.android.hktvmall.main.HKTVmallRequestCode;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewClientWrapper;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Web view fragment for the checkout overlay; the base fragment drives the load, and this subclass
 * supplies the layout, the initial URL, the client, the JavaScript bridge and the cookie set.
 */
public class QuickCheckoutWebFragment extends HKTVBaseWebViewFragment {

    private static final String TAG = QuickCheckoutWebFragment.class.getSimpleName();

    QuickCheckoutWebFragment fragment;

    private static final String GA_SCREEN_NAME = "";

    @BindView(R.id.wvAccount)
    protected HKTVWebView mWebView;
    @BindView(R.id.sdCartLoading)
    protected SimpleDraweeView mSdCartLoading;
    @BindView(R.id.tvTitle)
    protected HKTVTextView mTitleTV;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;

    /**
     * Animated image shown while the page loads; initialUI loads it and both toggleLoading
     * variants start or stop its animation.
     */
    private static final String ASSET_LOADING_MAN = "asset:///loading_man_15.gif";

    private String mInputUrl;
    private Uri mUrl;
    /**
     * Format with two slots: the JS function name and a JSON string. For example, receiveLogin
     * with {"success": true} becomes a call to receiveMessage('receiveLogin','{"success": true}').
     * Both values are inserted unescaped between single quotes, so neither may contain a single
     * quote.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Notified with checkoutClosed from onDestroy; set through setCheckoutCompleteListener.
     */
    private Listener mCheckoutListener;
    /**
     * Return URL read once when the pop-out redirect activity result arrives, then cleared so a
     * later result does not reload it.
     */
    private String mCheckoutRedirectReturnUrl;

    /**
     * Raw "name=value" cookie strings added to every host in addNecessaryCookies; null means none.
     */
    private String[] mMoreCookies = null;

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if (webView != null) {
            // Renders the checkout page on a hardware layer after the base setup has configured
            // the WebView.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    /**
     * Called from onReceivedHttpError with the response status, so the user gets a way out of a
     * failed page; this path only shows the button and never hides it.
     */
    private void checkHttpErrorForCloseButton(int errorCode) {
        if (mOverlayCloseButton != null) {
            WebClientStatusUtils webClientStatusWrapper = new WebClientStatusUtils();
            if (webClientStatusWrapper.hasHttpError(errorCode)) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initialUI() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        // The top panel is opened only when this fragment sits in the menu overlay container.
        boolean isOverlayContainer = fragmentBundle != null && fragmentBundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER;
        boolean isOverlayMax = HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isMaximized();

        HKTVImageUtils.loadImage(ASSET_LOADING_MAN, mSdCartLoading, true);

        // Opens the top only when all three hold: the fragment is in the menu overlay, the top is
        // not yet open, and the draggable panel is maximized.
        if (isOverlayContainer && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isOverlayMax) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
        }
    }

    /**
     * Closes whichever container holds this fragment; nothing happens if no bundle or container is
     * found.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle frgbundle = FragmentUtils.findFragmentBundle(this);

        if (frgbundle != null && frgbundle.getContainer() != null) {
            frgbundle.getContainer().close();
        }
    }

    /**
     * Returns true when the URL was handled natively, so the WebView must not load it, and false
     * to let the WebView load it. The checks run in a fixed order, and the first match wins:
     * payment pop-out, quick-checkout page, in-app browser, openinapp=false, default landing,
     * cart, chatbot.
     */
    private boolean inAppUrlChangeHandler(String url) {
        Activity activity = getActivity();
        if (activity == null || url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Matches a URL whose host contains the payment domain, whose last path segment ends with
        // "popout" (any case), and which carries a non-empty "url" query parameter.
        if (StringUtils.containsIgnoreCase(uri.getHost(), HKTVLibHostConfig.PAYMENT_URL_DOMAIN)
                && StringUtils.endsWithIgnoreCase(uri.getLastPathSegment(), "popout")
                && !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))) {
            String paymentUrl = uri.getQueryParameter("url");
            // The inner payment URL is opened in the system browser on the UI thread whether or
            // not parsing it throws.
            try {
                Uri.parse(paymentUrl);
                getActivity().runOnUiThread(() -> {
                    CommonUtils.openBrowser(getActivity(), paymentUrl);
                });
            } catch (Exception ex) {
                LogUtils.e(TAG, ex.toString());
                getActivity().runOnUiThread(() -> {
                    CommonUtils.openBrowser(getActivity(), paymentUrl);
                });
            }
            return true;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(url);
        DeeplinkType type = parser.getType();
        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);

        // Checkout pages of the quick-checkout flow stay inside the WebView but reveal the close
        // button.
        if (type == DeeplinkType.QuickCheckout && url.toLowerCase().contains("checkout")) {
            mOverlayCloseButton.setVisibility(View.VISIBLE);
            return false;
        }
        if (type == DeeplinkType.InAppBrowser) {
            // An invalid in-app-browser URL is not consumed, so the WebView loads it itself.
            if (!URLUtil.isValidUrl(url)) return false;

            LogUtils.d(TAG, String.format("GotoInAppBrowser: %s", url));
            InAppBrowserFragment fragment = new InAppBrowserFragment();
            fragment.setLink(url);
            // The in-app browser opens in the logon container, sliding in from the bottom above
            // the checkout.
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            return true;
        }

        GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);

        // An undefined link carrying openinapp=false (any case) runs through a new executor that
        // is allowed to leave the app for an external browser.
        if (type == DeeplinkType.UndefinedLink && parser.getQueryMaps().containsKey("openinapp") && parser.getQueryMaps().get("openinapp").equalsIgnoreCase("false")) {
            DeeplinkExecutor externalExecutor = DeeplinkExecutor.Create(activity, parser);
            externalExecutor.setAllowExternalBrowser(true);
            externalExecutor.execute();
            return true;
        }

        // Navigating to the default landing page ends checkout by closing the menu overlay instead
        // of loading the page.
        if (parser.isDefined() && !executor.ignored() && (type == DeeplinkType.DefaultLanding)) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            return true;
        }
        // Matches only a URL ending in "/cart" or "/cart/" in any case. A URL with a query, such
        // as one ending "/cart?x=1", does not match. The native cart then opens in the ninja
        // overlay after the menu overlay closes.
        if (url.toLowerCase().endsWith("/cart") || url.toLowerCase().endsWith("/cart/")) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            CartFragment fragment = new CartFragment();
            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                    fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            return true;
        } else if (type == DeeplinkType.SolnobexChatbot) {
            // The pre-action closes this fragment's container before the chatbot deeplink runs.
            DeeplinkExecutor.Create(activity, parser).setPreAction(new Runnable() {
                @Override
                public void run() {
                    FragmentUtils.FragmentBundle frgbundle = FragmentUtils.findFragmentBundle(QuickCheckoutWebFragment.this);
                    if (frgbundle != null && frgbundle.getContainer() != null) {
                        frgbundle.getContainer().close();
                    }
                }
            }).execute();
            return true;
        }
        return false;
    }

    /**
     * Wrapped by HKTVBaseWebViewClientWrapper in getWebViewClient, so these callbacks reach the
     * WebView through that wrapper.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);

            // mailto links are consumed without any further action, so tapping one does nothing.
            if (url.startsWith("mailto:")) return true;

            Uri newUri = Uri.parse(url);
            // Cookies are set for the target host before routing, so they are already in place if
            // the WebView goes on to load the URL.
            addNecessaryCookies(newUri);

            boolean handled = inAppUrlChangeHandler(url);
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the spinner is hidden and the WebView shown, so the error page is
            // visible.
            toggleLoading(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load; it never proceeds.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            checkHttpErrorForCloseButton(errorResponse.getStatusCode());
        }
    };

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Methods marked @JavascriptInterface are called by page scripts on a WebView background
        // thread, so each one posts its UI work through runOnUiThread.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @JavascriptInterface
            @Override
            public void setInappTitle(String json) {
                // setTitle posts to the UI thread itself, so this call can forward the JSON
                // directly.
                QuickCheckoutWebFragment.this.setTitle(json);
            }

            @Override
            @JavascriptInterface
            public void refreshToken() {
                // Without an attached activity the request is dropped, and the page gets no reply.
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshTokenByRequest();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeLogin();
                        }
                    });
                }
            }

            @Override
            @JavascriptInterface
            public void close() {
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mOverlayCloseButton != null) {
                                // Routes through the click listener set in onCreateView, which
                                // closes this fragment's container.
                                mOverlayCloseButton.performClick();
                            }
                        }
                    });
                }
            }

            @JavascriptInterface
            public void setInappCloseBtn(String json) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Expects JSON such as {"show": true}. Any exception from parsing is printed,
                    // and the button is left as it was.
                    final IndiaJSONObject dataObj = new IndiaJSONObject(json);
                    final boolean show = dataObj.getBoolean("show");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (show) {
                                    mOverlayCloseButton.setVisibility(View.VISIBLE);
                                } else {
                                    mOverlayCloseButton.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void refreshTokenByRequest() {
        // Reset so that only the first successful token change is reported to the page. If
        // TokenUtils or its token package is null, nothing is registered or triggered, and the
        // page gets no receiveRefreshToken reply.
        mAuthenticateHandled = false;
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            TokenUtils tokenUtils = TokenUtils.getInstance();
            addRefreshTokenListener(new TokenUtils.Listener() {

                @Override
                public void onOCCTokenChanged() {
                    if (!mAuthenticateHandled) {
                        // A token package with no refresh token counts as a failure, even though
                        // the change callback fired.
                        if (tokenUtils.getOCCTokenPackage() == null || TextUtils.isEmpty(tokenUtils.getOCCTokenPackage().getOCCRefreshToken())) {
                            handleRefreshTokenError();
                        } else {
                            // The anonymity cookie is written before the token cookie and the page
                            // reply, so the page sees updated cookies when receiveRefreshToken
                            // arrives.
                            updateCookieIsAnonymous();
                            updateCookieOCCToken("receiveRefreshToken", true);
                            mAuthenticateHandled = true;
                        }
                    }
                }

                @Override
                public void onOCCTokenError() {
                    handleRefreshTokenError();
                }

                @Override
                public void onOTTTokenChanged() {
                }

                @Override
                public void onOTTTokenError() {
                }

                @Override
                public void onForceLogoutUser() {
                }

                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onAutoLoginFail() {
                    handleRefreshTokenError();
                }

                @Override
                public void onAutoLoginSuccess() {
                }
            });

            // The listener is registered before this call so that no callback raised by the
            // refresh is missed.
            tokenUtils.handleOCCTokenError();
        }
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // Generic undefined links and quick-checkout links are listed as ignored deeplink types
        // for the base fragment.
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.QuickCheckout};
    }

    @Override
    protected boolean needSetupUrlOnCreateView() {
        return true;
    }

    @Override
    protected String getInitialUrl() {
        // Falls back to the default quick-checkout host when no input URL was set or it is empty.
        return StringUtils.isNullOrEmpty(mInputUrl)? HKTVmallHostConfig.QCS_HOST:mInputUrl;
    }

    @Override
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller() {
        return new AnalysticJavascriptCaller(getActivity());
    }

    @Override
    public boolean onBackPress() {
        // Returns true for every back press without calling goBack on the WebView.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks checkout as open while this fragment lives; onDestroy clears the flag.
        if (OCCPageHistoryHelper.getInstance() != null)
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(true);
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pop-out redirect request reloads the stored return URL, and the field is then
        // cleared so it is used once.
        if (requestCode == HKTVmallRequestCode.REQUEST_CODE_CHECKOUT_REDIRECT_POP_OUT){
            handlePaymentCallback(mCheckoutRedirectReturnUrl);
            mCheckoutRedirectReturnUrl = null;
        }
    }

    @Override
    protected void toggleLoading(WebView view, boolean show) {
        // After the base handling, the spinner and the WebView swap visibility, so the page is
        // fully hidden while loading. The animation is started only if it is not already running,
        // which avoids restarting it.
        super.toggleLoading(view, show);

        if (mSdCartLoading == null)
            return;

        if (show) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null) {
                if (!mSdCartLoading.getController().getAnimatable().isRunning())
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

    /**
     * loadUrl with a javascript: URL runs the script in the current page instead of navigating.
     * When the WebView is null the message is dropped.
     */
    public void sendResponseToWebview(String jsFuncName, String jsonFormatData) {
        if (null != mWebView) {
            String jsFunctionContent = String.format(JS_WEB_RECEIVE_MESSAGE, jsFuncName, jsonFormatData);
            mWebView.loadUrl(jsFunctionContent);
            LogUtils.d(TAG, "send to js message: " + jsFuncName + " | " + jsonFormatData);
        }
    }

    /**
     * Same spinner and WebView swap as the override above but without calling the base class;
     * onReceivedError uses it.
     */
    public void toggleLoading(boolean show) {
        if (mSdCartLoading == null)
            return;

        if (show) {
            if (mSdCartLoading.getController() != null && mSdCartLoading.getController().getAnimatable() != null) {
                if (!mSdCartLoading.getController().getAnimatable().isRunning())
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

    /**
     * Builds the login endpoint URL that carries the user id, the OCC token and the target URL
     * (with language and extra parameters) as query values. Empty strings are sent when there is
     * no token package.
     */
    private Uri oAuthLogin(String url) {
        Uri.Builder builder = new Uri.Builder();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (HKTVLib.getLanguage() != null)
            params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
        if (mExtraParams != null)
            params.addAll(mExtraParams);
        url = EncodeUtils.convertToQueryString(url, params);

        String userId = "";
        String occToken = "";
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
            occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }

        Uri loginUri = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
        if (loginUri != null) {
            builder = loginUri.buildUpon();
            if (builder != null) {
                builder.appendQueryParameter("userid", userId);
                builder.appendQueryParameter("occ_token", occToken);
                builder.appendQueryParameter("URL", url);
            }
        }
        return builder.build();
    }

    /**
     * With withAuth the target URL is wrapped in the login endpoint exactly as oAuthLogin does.
     * Without it, only the language parameters and mExtraParams are appended through
     * convertToQueryString.
     */
    public Uri constructURL(String url, boolean withAuth) {
        Uri uri;
        Uri.Builder builder = new Uri.Builder();
        if (withAuth) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (HKTVLib.getLanguage() != null)
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            if (mExtraParams != null)
                params.addAll(mExtraParams);
            url = EncodeUtils.convertToQueryString(url, params);

            String userId = "";
            String occToken = "";
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            Uri loginUri = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
            if (loginUri != null) {
                builder = loginUri.buildUpon();
                if (builder != null) {
                    builder.appendQueryParameter("userid", userId);
                    builder.appendQueryParameter("occ_token", occToken);
                    builder.appendQueryParameter("URL", url);
                }
            }
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (HKTVLib.getLanguage() != null)
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            if (mExtraParams != null)
                params.addAll(mExtraParams);

            uri = Uri.parse(EncodeUtils.convertToQueryString(url, params));
            if (uri != null) {
                builder = uri.buildUpon();
            }
        }
        LogUtils.d(TAG, "Builder: " + builder.build().toString());

        return builder.build();
    }

    /**
     * Reloads a payment return URL with language and extra parameters but without the login
     * wrapper, in the page's WebView.
     */
    public void handlePaymentCallback(String url) {
        WebView webView = getPageWebView();
        Uri oauthUri = constructURL(url, false);
        goToUrlPage(webView, oauthUri);
    }

    /**
     * Resets the WebView cookies for a URL, waits one second off the UI thread, then empties every
     * HttpClient cookie in the WebView store before loading the URL with GET. doInBackground only
     * sleeps and returns false; onPostExecute ignores that value.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {
        private Uri mUrl;

        public SyncCookiesTask(Uri url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            WebViewUtils.resetAllCookies(mUrl != null ? mUrl.toString() : "");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SystemClock.sleep(1000);
            boolean credentialsSet = false;
            return credentialsSet;
        }

        @Override
        protected void onPostExecute(Boolean login) {
            CookieManager cookieManager = CookieManager.getInstance();
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                for (final HttpCookie cookie : cookies) {
                    // For example, a cookie named sid becomes "sid=" on both the http and https
                    // root of its domain, which blanks its value for the WebView.
                    String cookieString = String.format("%s=%s", cookie.getName(), "");
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), cookieString));
                }
            }
            // The app cookies are re-added after the blanking, so the page still receives them on
            // this load.
            addNecessaryCookies(mUrl);
            mWebView.loadUrl(mUrl.toString());
            LogUtils.i(TAG, "WebView - using Get method");
        }
    }

    /**
     * A logged-in user is reported to the page at once with receiveLogin success. Otherwise the
     * login screen opens, and each outcome replies to the page: only onLoggedIn reports success,
     * and onExit leaves the logon container open.
     */
    private void nativeLogin() {
        if (getActivity() == null || getActivity().getFragmentManager() == null)
            return;

        if (HKTVLib.isLoggedIn()) {
            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveLogin", true);
        } else {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setMode(27);
            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onLoggedIn() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveLogin", true);
                }

                @Override
                public void onExit() {
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveLogin", false);
                }

                @Override
                public void onCancel() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveLogin", false);
                }
            });

            if (getActivity() != null) {
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    }

    /**
     * Writes the anonymity flag for the host of the page currently loaded, not for the host being
     * navigated to.
     */
    private void updateCookieIsAnonymous() {
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    private void updateCookieOCCToken(String jsFunc, boolean success) {
        // The token cookie is written only on success and only when the current page host is
        // trusted. The reply to the page is sent in every case.
        if (success && mWebView != null && isTrustedHost(Uri.parse(mWebView.getUrl())) && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        // A boolean formats as true or false, so this yields valid JSON such as {"success":
        // false}.
        String data = String.format("{\"success\": %s}", success);
        sendResponseToWebview(jsFunc, data);
    }

    @Override
    public void addNecessaryCookies(Uri url) {
        try {
            Activity parent = getActivity();
            String deviceId = parent == null ? "" : CommonUtils.getDeviceId(parent);
            String rootDomain = String.format("%s://%s", url.getScheme(), url.getHost());
            CookieManager cookieManager = CookieManager.getInstance();


            cookieManager.setCookie(rootDomain, "inapp=true");
            cookieManager.setCookie(rootDomain, "device-type=android");
            cookieManager.setCookie(rootDomain, "hktv-platform=android");
            cookieManager.setCookie(rootDomain, "ott-uuid=" + deviceId);
            cookieManager.setCookie(rootDomain, "hktv-appsecret=YOUR_APP_SECRET");

            if (isTrustedHost(url) && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                cookieManager.setCookie(rootDomain, String.format("_occ-token=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()));
                cookieManager.setCookie(rootDomain, String.format("_muid=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));

                // The fence cookie is added only when a fence name is configured, with the member
                // limit level as its value.
                if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                    cookieManager.setCookie(rootDomain, HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                }
            }
            // The anonymity flag is set for every host, trusted or not.
            cookieManager.setCookie(rootDomain, String.format("_is-anonymous=%s", HKTVLib.isLoggedIn() ? "false" : "true"));

            if (getContext() != null) {
                cookieManager.setCookie(rootDomain, "app-version=" + CommonUtils.getAppVersionCode(getContext()));
            }
            if (mMoreCookies != null) {
                for (String cookie : mMoreCookies) {
                    cookieManager.setCookie(rootDomain, cookie);
                }
            }
            WebViewUtils.addFantasticPromoCookie(cookieManager, rootDomain);

            LogUtils.d(TAG, "root:" + rootDomain);

            // Flushes the cookie writes so the next request from the WebView carries them.
            CookieSyncManager.getInstance().sync();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Trusted means the host equals, ignoring case, the host of the initial URL, of the default
     * checkout host or of the login endpoint. Failing that, the deeplink parser must classify it
     * as a mall domain. A configured value without a scheme parses with no host, so the raw string
     * is compared instead. A null URL or host is never trusted.
     */
    private boolean isTrustedHost(Uri url) {
        String host = url == null ? null : url.getHost();
        if (host == null) {
            return false;
        }
        for (String trusted : new String[]{getInitialUrl(), HKTVmallHostConfig.QCS_HOST, HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN}) {
            if (trusted == null) {
                continue;
            }
            String trustedHost = Uri.parse(trusted).getHost();
            if (host.equalsIgnoreCase(trustedHost != null ? trustedHost : trusted)) {
                return true;
            }
        }
        return DeeplinkParser.Parse(url.toString()).isHktvMallDomain();
    }

    /**
     * Expects JSON such as {"title": "..."}. An empty title leaves the current text unchanged, and
     * parse errors are printed.
     */
    public void setTitle(String json) {
        try {
            IndiaJSONObject dataObj = new IndiaJSONObject(json);
            String title = dataObj.getString("title");
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if(getActivity() == null){
                return;
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleTV.setText(title);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new HKTVBaseWebViewClientWrapper(mWebViewClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing input URL is replaced by an empty one, which falls back to the default host,
        // and an analytics error event is logged. The event carries the mall user id when logged
        // in, or the stored device UUID otherwise.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(getActivity(), "Error_WebView_", UrlUtils.getLbi(), HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : HKTVLibPreference.get("DEVICE_UUID", ""), 0, null);
        }
        if (mOverlayCloseButton != null) {
            // The close button closes this fragment's container.
            mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
        }
        return view;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    @Override
    protected boolean getClearCache() {
        return  true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any load in progress when the fragment is no longer visible.
        if (mWebView != null)
            mWebView.stopLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            // Forces portrait each time the fragment becomes visible.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Extra query parameters appended in constructURL and oAuthLogin; null means none.
     */
    private List<NameValuePair> mExtraParams = null;

    /**
     * Each call replaces the previous list instead of merging with it. A call with no arguments
     * passes an empty array, not null, and so sets an empty list.
     */
    public void addExtraParams(NameValuePair... params) {
        if (params != null) {
            mExtraParams = Arrays.asList(params);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fragment = this;
        initialUI();

        if (mWebView != null){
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
    protected int getLayoutResId() {
        return R.layout.fragment_web_quick_checkout;
    }

    @Override
    public void onDestroy() {
        // The open flag is cleared and the listener notified before the base teardown runs.
        if (OCCPageHistoryHelper.getInstance() != null)
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(false);
        if (mCheckoutListener != null) {
            mCheckoutListener.checkoutClosed();
        }
        super.onDestroy();
    }

    @Override
    protected String getTitle() {
        return GA_SCREEN_NAME;
    }

    /**
     * Callback for the checkout's owner; this class calls checkoutClosed when the fragment is
     * destroyed.
     */
    public interface Listener {
        void checkoutClosed();

        void checkoutComplete(String checkoutOrderCodeOrMessage);
    }

    public void setCheckoutCompleteListener(Listener listener) {
        mCheckoutListener = listener;
    }

    public void setInputUrl(String inputUrl) {
        mInputUrl = inputUrl;
    }

    public void setMoreCookies(String[] moreCookies) {
        mMoreCookies = moreCookies;
    }

    public void updateCookies(String name, String value)
    {
        if(mWebView == null)
        {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Uri uri = Uri.parse(mWebView.getUrl());
        String rootDomain = null;
        if(uri ==null || cookieManager == null || CookieSyncManager.getInstance() == null)
        {
            return;
        }
        else
        {
            rootDomain = String.format("%s://%s", uri.getScheme(),
                    uri.getHost());
        }
        cookieManager.setCookie(rootDomain, String.format("%s=%s", name,
                value));
        CookieSyncManager.getInstance().sync();
    }

    public void call(String phoneNumber) {
        if (getActivity() == null)
            return;

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Opens the dialer only on devices that report a phone type. ACTION_DIAL prefills the
        // number without placing the call, and "12345678" becomes tel:+85212345678.
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {// can call
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + phoneNumber, null)));
        }
    }

}
