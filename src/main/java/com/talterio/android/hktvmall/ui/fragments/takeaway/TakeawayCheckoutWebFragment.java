/*
 * Shows a takeaway checkout web page in a WebView and connects it to the native app. Callers set
 * the start URL, checkout path, extra cookies, query parameters and listener before the view is
 * created. onCreateView then builds the start Uri, and initialWebView configures the WebView and
 * starts SyncCookiesTask, which blanks old cookies, sets the session cookies and loads the page
 * with authorization headers. Each navigation passes through urlChangeHandler, which keeps the
 * page, opens an in-app browser, sends the link outside the app, or closes the checkout and
 * reports the URL to the listener. Page script calls the "nativeConversion" bridge for dialing,
 * closing, login, maps, token refresh, titles and sharing, and replies go back through
 * sendResponseToWebview.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.CuisinesItem;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.Geoloc;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RankingInfo;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RestaurantHitsItem;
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
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Every setter must run before onCreateView, because onCreateView reads mInputUrl and mExtraParams
 * once to build mUrl, and the cookie task started there reads mMoreCookies.
 */
public class TakeawayCheckoutWebFragment extends HKTVInternetFragment {
    private static final String TAG = "TakeawayCheckoutWebFragment";
    /**
     * Animated image that initialUI loads into mSdCartLoading and toggleLoading shows while the
     * page is loading.
     */
    private static final String ASSET_LOADING_MAN = "asset:///loading_man_15.gif";
    private static final String GA_SCREEN_NAME = "";

    TakeawayCheckoutWebFragment fragment;

    /**
     * checkoutClosed is called from onDestroy every time the fragment is destroyed.
     * checkoutComplete is called from urlChangeHandler with the URL that ended the flow, right
     * after closeSelf, so both callbacks fire for a completed checkout.
     */
    public interface Listener {
        void checkoutClosed();
        void checkoutComplete(String url);
    }

    @BindView(R.id.rlTitlebar)          protected RelativeLayout mTitleBar;
    @BindView(R.id.wvAccount)           protected HKTVWebView mWebView;
    @BindView(R.id.sdCartLoading)       protected SimpleDraweeView mSdCartLoading;
    @BindView(R.id.tvTitle)             protected HKTVTextView mTitleTV;

    /**
     * A new caller is built on each call; initialWebView calls this once and registers the result
     * under the name "androidAnalytics".
     */
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller() {
        return new AnalysticJavascriptCaller(getActivity());
    }

    /**
     * Tapping it runs closeSelf through the listener set in onCreateView. The page bridge and
     * onConsoleMessage also tap it in code, and urlChangeHandler shows or hides it depending on
     * where the page has navigated.
     */
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;

    private Listener mCheckoutListener;
    /**
     * Raw "name=value" cookie strings that addNecessaryCookies sets on the root of every
     * app-domain URL, after its fixed cookies.
     */
    private String[] mMoreCookies = null;
    private String mInputUrl;
    /**
     * urlChangeHandler puts a "/" in front of this value. A null value therefore becomes "/null"
     * and matches almost no URL.
     */
    private String mCheckoutPath;
    /**
     * Start Uri built in onCreateView; isAppDomain compares each page's host against its host.
     */
    private Uri mUrl;
    /**
     * Query parameters that constructURL adds after the language parameters.
     */
    private List<NameValuePair> mExtraParams = null;

    /**
     * Replaces any earlier parameters rather than adding to them, and stores a fixed-size list
     * backed by the array. Calling it with no arguments stores an empty list, because varargs then
     * passes an empty array rather than null.
     */
    public void addExtraParams(NameValuePair... params) {
        if (params != null) {
            mExtraParams = Arrays.asList(params);
        }
    }

    /**
     * Opens the dialer with the number prefixed by +852, so "21234567" becomes tel:+85221234567.
     * ACTION_DIAL only fills in the number, and the user still has to place the call. Nothing
     * happens on a device whose phone type is PHONE_TYPE_NONE.
     */
    public void call(String phoneNum) {
        if (getActivity() == null) {
            return;
        }

        TelephonyManager telephonyManager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","+852" + phoneNum, null)));
        }
    }

    /**
     * Reports page start and finish to GTMUtils, turns load errors into a dialog that closes the
     * fragment, and sends every link the user follows to urlChangeHandler.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, including redirects and the first load, is reported as an in-app
            // page view.
            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the loader so the WebView shows again, and shows the close button so the user
            // can still leave if the dialog is dismissed.
            toggleLoading(false);

            if (mOverlayCloseButton != null) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {
                String strMsg = getSafeString(R.string._common_unexpected_error);
                String strYes = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), strMsg, strYes, false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        // Tapping OK closes the whole checkout rather than retrying the load.
                        closeSelf();
                    }
                });
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request. The user gets no prompt to continue, so
            // such a page never loads.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            // mailto links are swallowed
            if (url.startsWith("mailto:")) {
                // Returning true marks the link as handled, so the WebView does not load it and
                // nothing else opens it.
                return true;
            }

            if (isAppDomain(url)) {
                // The cookies are set before routing so they are already present when
                // urlChangeHandler returns false and the WebView goes on to load the URL.
                addNecessaryCookies(Uri.parse(url));
            }
            // true means the URL was handled natively and the WebView must not load it; false lets
            // the WebView load it.
            return urlChangeHandler(url);
        }
    };

    /**
     * Closes the checkout on certain script console errors, turns alert() into a native dialog,
     * and drives the loader from load progress.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Close the page when the console message names a part of the receiveMessage call without its continuation
            if (consoleMessage != null) {
                String strConsoleMsg = consoleMessage.message();

                String strDone = "InappCommunicationManager.receiveMessage";
                if (!TextUtils.isEmpty(strConsoleMsg)) {
                    // The parts are "InappCommunicationManager" and "receiveMessage". For the
                    // message "InappCommunicationManager is not defined", the first part matches
                    // without a dot, so close is tapped. For
                    // "InappCommunicationManager.receiveMessage is not a function", the first part
                    // passes with its dot and the second matches without one, so close is tapped.
                    // A message without "InappCommunicationManager" stops at the first part and
                    // leaves the page open.
                    for (String part : strDone.split("\\.")) {
                        if (strConsoleMsg.contains(part + ".")) {
                            continue;
                        } else if (strConsoleMsg.contains(part)) {
                            // performClick runs the close button's listener, which is closeSelf.
                            mOverlayCloseButton.performClick();
                        }
                        break;
                    }
                }
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (getActivity() != null) {
                String strYes = getSafeString(R.string._common_button_ok);
                // The dialog only shows the message; its OK button only hides it.
                MessageHUD.show(getActivity(), message, strYes, false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
                // The alert is confirmed at once, so page script carries on without waiting for
                // the user to dismiss the native dialog.
                result.confirm();
                return true;
            } else {
                // Without an activity there is nothing to show the dialog on, so WebView's default
                // alert handling is used.
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The loader shows for any progress below 100 and hides at 100, which also makes the
            // WebView visible for the first time after onCreateDelayed.
            boolean isLoading = progress != 100;
            toggleLoading(isLoading);
        }
    };

    /**
     * Registered on the WebView as "nativeConversion", so page script calls, for example,
     * nativeConversion.close(). These methods run on a WebView background thread, so every one
     * that touches views or fragments posts its work with runOnUiThread. Each method does nothing
     * when the fragment has no activity.
     */
    private class CheckoutJavascriptInterface {

        @JavascriptInterface
        public void call(final String phoneNum) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The argument is a JSON string such as {"number":"21234567"}, not a
                            // bare number. A parse error is printed and ignored, and no dialer
                            // opens.
                            IndiaJSONObject jObj = new IndiaJSONObject((phoneNum));
                            String rawNumber = jObj.getString("number");
                            TakeawayCheckoutWebFragment.this.call(rawNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

        @JavascriptInterface
        public void close() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOverlayCloseButton != null) {
                            // Acts like a user tap, so the script's close follows the same
                            // closeSelf path.
                            mOverlayCloseButton.performClick();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void login() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeLogin();
                    }
                });
            }
        }

        @JavascriptInterface
        public void openMap(final String jsonDataStr) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the shared click event detector returns false, the request is dropped
                        // and the page gets no reply.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        gotoFoodMap(jsonDataStr);
                    }
                });
            }
        }

        @JavascriptInterface
        public void refreshToken() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TakeawayCheckoutWebFragment.this.refreshToken();
                    }
                });
            }
        }

        @JavascriptInterface
        public void setInappTitle(String jsonData) {
            if (getActivity() != null) {
                try {
                    // The JSON is parsed on the bridge thread, and only the setText call is posted
                    // to the UI thread.
                    IndiaJSONObject jObj = new IndiaJSONObject(jsonData);
                    final String title = jObj.getString("title");
                    // A missing or empty title keeps the current title.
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
        }

        @JavascriptInterface
        public void share(final String restaurantId,final String name) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // restaurantId is a JSON string that carries the id in its
                            // "restaurantId" field, while name is plain text. If either value is
                            // empty, no share sheet opens.
                            IndiaJSONObject jObj = new IndiaJSONObject((restaurantId));
                            String paramId = jObj.getString("restaurantId");
                            if (StringUtils.isNullOrEmpty(paramId) || StringUtils.isNullOrEmpty(name)) {
                                return;
                            }
                            showShareRestaurantDialog(paramId, name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void setInputUrl(String url) {
        mInputUrl = url;
    }

    public void setCheckoutPath(String path) {
        mCheckoutPath = path;
    }

    public void setMoreCookies(String[] moreCookies) {
        mMoreCookies = moreCookies;
    }

    public void setCheckoutCompleteListener(Listener listener) {
        mCheckoutListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null start URL is replaced by an empty string so that URL building does not fail. An
        // error event is also logged, tagged with the mall user id when logged in and the stored
        // device UUID otherwise.
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(getActivity(), "Error_WebView_", UrlUtils.getLbi(), HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) : HKTVLibPreference.get("DEVICE_UUID", ""), 0 , null);
        }

        View rootView =  inflater.inflate(R.layout.fragment_web_takeaway_checkout, container, false);
        // Binds the @BindView fields; everything after this line needs the views to exist.
        ButterKnife.bind(this, rootView);

        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });


        // Draws the WebView on a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The order matters: mUrl must be built before initialWebView, because initialWebView
        // hands mUrl to SyncCookiesTask, which loads it.
        initialUI();
        // false skips the OAuth login wrapper, so the URL is loaded directly with the language and
        // extra parameters added.
        mUrl = constructURL(mInputUrl, false);
        initialWebView();

        return rootView;
    }

    /**
     * Until onProgressChanged reports 100, the loader is shown and the WebView is hidden.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fragment = this;

        if (mSdCartLoading.getController() != null
                && mSdCartLoading.getController().getAnimatable() != null
                && !mSdCartLoading.getController().getAnimatable().isRunning()) {
            mSdCartLoading.getController().getAnimatable().start();
        }
        mSdCartLoading.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        /* Disable LongPress function and option */
        mWebView.setLongClickable(false);
        // Returning true consumes every long press, so the WebView shows no selection or context
        // menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Stops any load in progress when the fragment is no longer visible.
            mWebView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (OCCPageHistoryHelper.getInstance() != null) {
            // The flag is set to true on every resume and cleared in onDestroy, so it shows
            // whether this checkout is open.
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

        if (mCheckoutListener != null) {
            // Runs on every destroy, whether the user closed the page, an error closed it, or the
            // checkout completed.
            mCheckoutListener.checkoutClosed();
        }

        super.onDestroy();
    }

    /**
     * Swaps the loader and the WebView so that only one is visible at a time. The animation is
     * started only if it is not already running, and stopped when the loader is hidden.
     */
    private void toggleLoading(boolean isShow) {
        if (mSdCartLoading == null) {
            return;
        }

        if (isShow) {
            if (mSdCartLoading != null
                    && mSdCartLoading.getController() != null
                    && mSdCartLoading.getController().getAnimatable() != null
                    && !mSdCartLoading.getController().getAnimatable().isRunning()) {
                mSdCartLoading.getController().getAnimatable().start();
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            if (mSdCartLoading != null
                    && mSdCartLoading.getController() != null
                    && mSdCartLoading.getController().getAnimatable() != null) {
                mSdCartLoading.getController().getAnimatable().stop();
            }
            mSdCartLoading.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    // WebView - Method
    private void initialUI() {
        // When this fragment sits in the menu overlay container while the draggable panel is
        // maximized, the top of that container is opened if it is not open already.
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        boolean isOverlay = (bundle != null && bundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER) ? true : false;
        boolean isPanelShow = HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isMaximized() ? true : false;
        HKTVImageUtils.loadImage(ASSET_LOADING_MAN, mSdCartLoading ,true);
        if (isOverlay && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isPanelShow) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
        }

        mTitleTV.setTextColor(getSafeColor(R.color.black));
        mTitleBar.setBackgroundColor(getSafeColor(R.color.white));
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setColorFilter(getSafeColor(R.color.black));
        }
    }

    /**
     * Sets the clients, settings and script bridges, and then starts the cookie sync that performs
     * the first load. Without an activity, WebView or settings it shows an error toast and closes
     * instead.
     */
    @SuppressLint("NewApi")
    private void initialWebView() {
        if (getActivity() == null
                || mWebView == null
                || mWebView.getSettings() == null) {
            ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
            closeSelf();
            return;
        }
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        // General Component
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Cache
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the WebView needs an explicit database path; this one points into the
            // app's own data directory.
            mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
        }
        mWebView.clearCache(true);

        // Append " Mobile" to the user agent
        String curUserAgent = mWebView.getSettings().getUserAgentString();
        // For example, a user agent "X" becomes "X Mobile", so the server sees a mobile client.
        mWebView.getSettings().setUserAgentString(curUserAgent+ " Mobile");

        // Js
        mWebView.addJavascriptInterface(new CheckoutJavascriptInterface(), "nativeConversion");
        mWebView.addJavascriptInterface(getAnalysticJavascriptCaller(), "androidAnalytics");

        // Cookie
        CookieSyncManager.createInstance(getActivity());
        // The first page load happens in this task's onPostExecute, not here.
        new SyncCookiesTask(mUrl).execute();
    }

    /**
     Get Method Using WebView :-
     - Resets the WebView cookies for the URL and blanks the values of all HKTVLib cookies in the WebView.
     - Then adds the necessary cookies and loads the URL with the authorization headers.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * This field hides the fragment's mUrl inside the task, so the task uses the Uri it was
         * given at construction.
         */
        private Uri mUrl;
        public SyncCookiesTask(Uri uri) {
            mUrl = uri;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background wait. A null Uri resets with an empty
            // URL string.
            WebViewUtils.resetAllCookies(mUrl != null ? mUrl.toString() : "");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The background step only waits one second. As a result, the blanking and the load in
            // onPostExecute run at least a second after the reset started, and the returned value
            // is ignored.
            SystemClock.sleep(1000);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            CookieManager cookieManager = CookieManager.getInstance();
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                for (HttpCookie cookie : cookies) {
                    // Each cookie known to HttpClient is copied into the WebView with an empty
                    // value. For example, a cookie named sid becomes "sid=", set on both the http
                    // and the https form of its domain.
                    String cookieString = String.format("%s=%s", cookie.getName(), "");
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), cookieString));
                }
            }
            // This runs after the blanking, so when a name and host overlap, the value set here is
            // the one that stays.
            addNecessaryCookies(mUrl);

            if (mWebView != null) {
                // The extra headers are sent only with this first request. Later navigation
                // depends on the cookies set above.
                mWebView.loadUrl(mUrl.toString(), getAuthorizeHeaders());
            }
            LogUtils.i(TAG, "WebView - using Get method");
        }
    }

    /**
     * Decides, for each URL the page navigates to, whether the WebView loads it (false) or native
     * code handles it (true). It returns false when there is no activity or no URL.
     */
    private boolean urlChangeHandler(String url) {
        Activity activity = getActivity();

        if (activity == null || url == null) {
            return false;
        }

        DeeplinkParser who = DeeplinkParser.Parse(url);
        DeeplinkType type = who.getType();

        // For example, a checkout path "checkout" becomes "/checkout", and any takeaway URL
        // containing it stays in this WebView.
        String checkoutPath = String.format("/%s", mCheckoutPath);
        if(type == DeeplinkType.Takeaway && url.contains(checkoutPath)) {
            mOverlayCloseButton.setVisibility(View.VISIBLE);
            return false;

        } else if (type == DeeplinkType.InAppBrowser) {
            // A URL that URLUtil rejects is left for the WebView to load.
            if (!URLUtil.isValidUrl(url)) {
                return false;
            }
            LogUtils.d(TAG, String.format("GotoInAppBrowser: %s", url));
            InAppBrowserFragment frag = new InAppBrowserFragment();
            frag.setLink(url);
            // The link opens in a new in-app browser in the logon container, and this checkout
            // stays underneath it.
            FragmentUtils.transaction(
                    getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID, frag, true, false,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            return true;

        } else if (type == DeeplinkType.SalesForceDomain || type == DeeplinkType.SalesForceExternalDomain || who.isHktvMallDomain()
                || type == DeeplinkType.Takeaway || type == DeeplinkType.Express || type == DeeplinkType.ExternalHoKoBuy || type == DeeplinkType.BackStackBrowser) {

            // Any of these link types ends the checkout. This includes takeaway URLs outside the
            // checkout path, because the first branch has already taken those inside it. The
            // fragment closes first, and then the listener receives the URL.
            closeSelf();

            if(mCheckoutListener != null) {
                mCheckoutListener.checkoutComplete(url);
            }
            return true;

        }
        // openinapp=false opens the link outside the app
        GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);
        // Only undefined links carrying openinapp=false (any case) are sent outside the app, and
        // true is returned so the WebView does not load them too.
        if (type == DeeplinkType.UndefinedLink && who.getQueryMaps().containsKey("openinapp") &&
                who.getQueryMaps().get("openinapp").equalsIgnoreCase("false")) {
            DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, who);
            executor.setAllowExternalBrowser(true);
            executor.execute();
            return true;
        }
        // Any other URL loads in this WebView with the close button hidden.
        mOverlayCloseButton.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // Each time the fragment becomes visible to the user, the activity is locked to
                // portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * A URL counts as an app domain when its host equals the start URL's host, ignoring case, or
     * when the deeplink parser types it as takeaway or a mall domain. A URL without a host, such
     * as a javascript: URL, is judged only by the parser.
     */
    private boolean isAppDomain(String url) {
        Uri uri = Uri.parse(url);
        if (mUrl != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(mUrl.getHost())) {
            return true;
        }
        DeeplinkParser parser = DeeplinkParser.Parse(url);
        return parser.getType() == DeeplinkType.Takeaway || parser.isHktvMallDomain();
    }

    /**
     * Sets the session and device cookies on the scheme-and-host root of the URI, so a page under
     * that host gets them on every path. Any exception, including one from a null URI, is printed
     * and the remaining cookies are skipped.
     */
    private void addNecessaryCookies(Uri uri) {
        try {
            Activity activity = getActivity();
            // Without an activity the device id is empty, so the ott-uuid cookie is sent with no
            // value.
            String deviceId = activity == null ? "" : CommonUtils.getDeviceId(activity);
            String root = String.format("%s://%s", uri.getScheme(), uri.getHost());

            /* Cookies that WebView MUST have */
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(root, "device-type=android");
            cookieManager.setCookie(root, "hktv-platform=android");
            cookieManager.setCookie(root, "ott-uuid=" + deviceId);
            cookieManager.setCookie(root, "hktv-appsecret=YOUR_APP_SECRET");
            // The token, mall user id and member level cookies are set only when a token package
            // exists.
            if(TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                cookieManager.setCookie(root, "_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
                cookieManager.setCookie(root, String.format("_muid=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                // The cookie name comes from the config, and it is skipped when that name is null
                // or empty.
                if(!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                    cookieManager.setCookie(root, String.format("%s=%s", HKTVLibHostConfig.FENCE, TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel()));
                }
            }

            cookieManager.setCookie(root, String.format("_lang=%s", HKTVLib.getLanguage().name()));
            // This is the same cookie that updateCookieIsAnonymous rewrites later after a login or
            // token refresh.
            cookieManager.setCookie(root, String.format("_is-anonymous=%s", HKTVLib.isLoggedIn() ? "false" : "true"));

            // These are set after the fixed cookies, so an entry here with the same name replaces
            // the fixed value.
            if (mMoreCookies != null) {
                for (String cookie : mMoreCookies) {
                    cookieManager.setCookie(root, cookie);
                }
            }
            WebViewUtils.addFantasticPromoCookie(cookieManager, root);
            LogUtils.d(TAG, "root:" + root + " |cookies:" + cookieManager.getCookie(root));
            // Writes the new cookies to storage so the WebView's next request carries them.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the language parameters and mExtraParams to the URL. With needCheckOAuth it also wraps
     * the result in the OAuth login URL: if that URL is L, the result is
     * L?userid=…&occ_token=…&URL=<target>, with the target encoded as a single query value.
     * Without a token package the userid and token stay empty.
     */
    private Uri constructURL(final String url, boolean needCheckOAuth) {
        Uri.Builder builder = new Uri.Builder();
        if (needCheckOAuth) {
            List<NameValuePair> params = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }

            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }

            String convertedUrl = EncodeUtils.convertToQueryString(url, params);
            String userId = "";
            String token = "";
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                token = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            Uri oAuthUri = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
            // If the OAuth login URL cannot be used, the empty builder from the start stays, and
            // the result is an empty Uri.
            if (oAuthUri != null && (builder = oAuthUri.buildUpon()) != null) {
                builder.appendQueryParameter("userid", userId);
                builder.appendQueryParameter("occ_token", token);
                builder.appendQueryParameter("URL", convertedUrl);
            }
        } else {
            List<NameValuePair> params = new ArrayList<>();
            if (HKTVLib.getLanguage() != null) {
                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            }
            if (mExtraParams != null) {
                params.addAll(mExtraParams);
            }
            String encodedUrl = EncodeUtils.convertToQueryString(url, params);
            Uri uri = Uri.parse(encodedUrl);
            if (uri != null) {
                // Here the address with its parameters becomes the result as it is, with no
                // wrapping.
                builder = uri.buildUpon();
            }
        }
        LogUtils.d(TAG, "Builder: " + builder.build().toString());
        return builder.build();
    }

    /**
     * Adds "Authorization: Bearer <token>" only when a token package exists, and always adds
     * "Accept: application/json". The LinkedHashMap keeps that order.
     */
    private Map<String, String> getAuthorizeHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            headers.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Closes the container this fragment is in. Nothing happens if no container can be found, for
     * example when the fragment is not attached through FragmentUtils.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(TakeawayCheckoutWebFragment.this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }
    // End WebView - Method

    // JS - Method
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Runs InappCommunicationManager.receiveMessage in the page by loading a javascript: URL. For
     * example, ("receiveLogin", "{\"success\": true}") runs
     * receiveMessage('receiveLogin','{"success": true}'), which is the reply used by login and
     * token refresh.
     */
    public void sendResponseToWebview(String message, String jsonData) {
        if (mWebView != null) {
            String tmp = String.format(JS_WEB_RECEIVE_MESSAGE, message, jsonData);
            mWebView.loadUrl(tmp);
            LogUtils.d(TAG, "send to js message: " + message + " | " + jsonData);
        }
    }

    /**
     * Without a token package, nothing is refreshed and the page gets no reply. Otherwise each of
     * the three outcomes updates _is-anonymous and then sends "receiveRefreshToken" with success
     * true or false.
     */
    public void refreshToken() {
        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return;
        }

        TokenUtils.getInstance().refreshUser(
                TokenUtils.getInstance().getOCCTokenPackage(), null, new LoginListener() {
                    @Override
                    public void onSuccess() {
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveRefreshToken", true);
                    }

                    @Override
                    public void onFail(LoginFailReason failReason) {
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
     * When already logged in, the page gets an immediate receiveLogin success. Otherwise a login
     * screen opens in the logon container, and its outcome becomes the reply. Cancel and
     * successful login close that container, while exit leaves it to the login screen.
     */
    private void nativeLogin() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }


        if (HKTVLib.isLoggedIn()) {
            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveLogin", true);

        } else {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setMode(27);
            loginFragment.setListener(new LoginFragment.Listener() {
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

                @Override
                public void onLoggedIn() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveLogin", true);
                }
            });
            if (getActivity() != null) {
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    }

    /**
     * Nothing happens when there is no WebView.
     */
    private void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Updates go to the host of the page currently shown, not the start URL, and only while
        // that host is an app domain (see isAppDomain), so other sites never get the cookies.
        Uri uri = Uri.parse(mWebView.getUrl());
        if (uri != null && cookieManager != null && CookieSyncManager.getInstance() != null && isAppDomain(mWebView.getUrl())) {
            cookieManager.setCookie(
                    String.format("%s://%s", uri.getScheme(), uri.getHost()),
                    String.format("%s=%s", key, value));
            CookieSyncManager.getInstance().sync();
        }
    }

    private void updateCookieIsAnonymous() {
        // The value comes from the login state at the time of the call, so after a login it
        // becomes "false".
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    /**
     * On success the _occ-token cookie is replaced with the current token. The page always gets a
     * reply; for example, a failed refresh sends ("receiveRefreshToken", "{\"success\": false}").
     */
    private void updateCookieOCCToken(String sendToWebViewMessage, boolean isSuccess) {
        if (isSuccess) {
            if (TokenUtils.getInstance() != null
                    && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                updateCookies(
                        "_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }
        }

        sendResponseToWebview(sendToWebViewMessage, String.format("{\"success\": %s}", isSuccess));
    }

    /**
     * Only the action "display" is handled, and any other action is ignored. Every restaurant
     * field is read from the "restaurant" object, and a missing field throws, which is printed and
     * ignored, so no map opens.
     */
    private void gotoFoodMap(String jsonDataStr) {
        if (StringUtils.isNullOrEmpty(jsonDataStr)) {
            return;
        }

        try {
            IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
            String action = jsonData.getString("action");
            if ("display".equals(action)) {
                TakeawayRestaurantMapFragment fragment = new TakeawayRestaurantMapFragment();
                fragment.setAction(TakeawayRestaurantMapFragment.Action.display);
                IndiaJSONObject jObj = jsonData.getJSONObject("restaurant");
                String imageURL = jObj.getString("imageURL");
                int mealPreparationTime = jObj.getInt("mealPreparationTime");
                String nameZh = jObj.getString("nameZh");
                String nameEn = jObj.getString("nameEn");
                int rating = jObj.getInt("rating");
                int reviewNumber = jObj.getInt("reviewNumber");
                double lat = jObj.getDouble("lat");
                double lng = jObj.getDouble("lng");
                // The location is built from lat and lng in that order.
                Geoloc geoloc = new Geoloc(lat,lng);
                int distance = jObj.getInt("distance");
                RankingInfo rankingInfo = new RankingInfo();
                // The page's "distance" value is stored as the ranking geo distance that the map
                // screen receives.
                rankingInfo.setGeoDistance(distance);
                String cuisinesEn = jObj.getString("cuisinesEn");
                String cuisinesZh = jObj.getString("cuisinesZh");
                CuisinesItem cuisinesItem = new CuisinesItem();
                cuisinesItem.setNameEn(cuisinesEn);
                cuisinesItem.setNameZh(cuisinesZh);
                RestaurantHitsItem restaurantHitsItem = new RestaurantHitsItem();
                restaurantHitsItem.setImageURL(imageURL);
                restaurantHitsItem.setMealPreparationTime(mealPreparationTime);
                restaurantHitsItem.setNameEn(nameEn);
                restaurantHitsItem.setNameZh(nameZh);
                restaurantHitsItem.setRating(rating);
                restaurantHitsItem.setReviewNumber(reviewNumber);
                restaurantHitsItem.setGeoloc(geoloc);
                restaurantHitsItem.setRankingInfo(rankingInfo);
                // The page sends one English and one Chinese cuisine name, so the item gets
                // exactly one cuisine.
                restaurantHitsItem.setCuisines(Collections.singletonList(cuisinesItem));
                fragment.setTargetDisplayRestaurant(restaurantHitsItem);
                fragment.setListener(new TakeawayRestaurantMapFragment.Listener() {
                    @Override
                    public void onComplete(RestaurantHitsItem restaurantHitsItem) {
                        // When the map screen completes, the page is told through
                        // "receiveLocation" with a fixed payload.
                        sendResponseToWebview("receiveLocation","{\"restaurant\": \"takeaway\"}");
                    }
                });
                FragmentUtils.registerNinja(this, FragmentUtils.transaction(
                        getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showShareRestaurantDialog(String paramId, String name) {
        if (getActivity() == null) {
            return;
        }
        // The share link is the takeaway document root followed by "restaurants/" and the id, so
        // the root must end with "/". For example, the id "R1" gives <root>restaurants/R1.
        String url = String.format("%srestaurants/%s", HKTVmallHostConfig.TAKEAWAY_DOCUMENT_ROOT, paramId);
        ShareFragment fragment = new ShareFragment();
        fragment.shareRestaurant(url, name);
        // The share sheet opens in the promotion container, above the checkout.
        FragmentUtils.transaction(
                getFragmentManager(), ContainerUtils.S_PROMOTION_CONTAINER,
                ContainerUtils.S_PROMOTION_CONTAINER_RESID, fragment, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    // End JS - Method

    // Interface Method
    @Override
    public boolean onBackPress() {
        // Returns true for every back press. Nothing here calls goBack, so the WebView's own
        // history is never walked from this method.
        return true;
    }
    // End Interface Method

    // Ga Method
    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }
    // End Ga Method
}
