/*
 * Hosts the mall's web pages in a WebView and connects them to the native app in both directions.
 * Page scripts call the JavaScript bridge object returned by getNativeConversionJavascriptCaller
 * to change the title or close button, start login, copy text, share a product, open links outside
 * the WebView or register a payment URL pattern. Native results go back through
 * sendResponseToWebview, which runs the page's InappCommunicationManager.receiveMessage function
 * with a callback name and a JSON string. Login and token-refresh outcomes are also written as the
 * `_is-anonymous` and `_occ-token` cookies on the current page's origin. getMoreCookies also turns
 * installed payment apps into cookies, and shouldInterceptUrlChangeByPassDeeplink sends payment
 * navigations to the system browser or an external app.
 */
package com.talterio.android.hktvmall.ui.fragments.littlemall;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.core.content.ContextCompat;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class LittleMallWebFragment extends HKTVBaseWebViewFragment {
    /**
     * Returned unchanged by getGAScreenName.
     */
    private static final String GA_SCREEN_NAME = "";

    /**
     * Category attached to the analytics event sent when the overlay close button is tapped.
     */
    private static final String GA_EVENT_CATEGORY = "littlemall";

    /**
     * Set to this instance in onCreateDelayed.
     */
    LittleMallWebFragment fragment;

    /**
     * Template for the script that delivers native replies: the first %s is the callback name and
     * the second is the JSON payload, both placed inside single quotes.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Set to true by addExtraParams once a "data" parameter has been taken out of the initial
     * parameters.
     */
    boolean receiveDataParaInit = false;
    /**
     * Value of the most recent "data" parameter removed by addExtraParams; stays empty if none
     * arrived.
     */
    String dataPara = "";

    /**
     * Request code checked in onActivityResult to tell speech-recognizer results apart from other
     * results.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * URL to load next, taken from ARGS_INITIAL_URL at attach time and replaced by
     * handleDeeplinkCallback and handlePaymentCallback.
     */
    private String mUrl;

    /**
     * When true, onPageFinished clears the WebView history after the next page load and then
     * resets this flag to false.
     */
    boolean mNeedClearHistory = false;

    /**
     * Extra query parameters that constructURL appends after the language parameters; null means
     * none are added.
     */
    private List<NameValuePair> mExtraParams = null;

    /**
     * Set by login() and read by onWillHide, so that hiding this fragment for the login screen
     * does not mark the page as closed.
     */
    private boolean mIsTriggerLogin = false;


    /**
     * Bundle key shared by IntentBuilder, onAttach, onAttachActivity and getInitialUrl.
     */
    private static class Key {
        private static final String ARGS_INITIAL_URL = "ARGS_INITIAL_URL";
    }

    /**
     * Entry point for building this fragment's arguments, for example
     * newIntent(ctx).setUrl(url).build().
     */
    public static LittleMallWebFragment.IntentBuilder newIntent(Context context) {
        return new LittleMallWebFragment.IntentBuilder(context);
    }

    /**
     * Builds only the arguments Bundle, not an Intent; setUrl stores the start URL under
     * ARGS_INITIAL_URL.
     */
    public static class IntentBuilder {

        private final Bundle intent;

        private IntentBuilder(Context context) {
            intent = new Bundle();
        }

        public IntentBuilder setUrl(String url) {
            intent.putString(Key.ARGS_INITIAL_URL, url);
            return this;
        }

        public Bundle build() {
            return intent;
        }
    }

    //###################################
    //  Activity Life Cycle
    //###################################



    @Override
    public void onAttach(Context context) {
        // Reads the start URL from the arguments; without arguments mUrl stays null and executeWeb
        // falls back to getInitialUrl.
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(Key.ARGS_INITIAL_URL);
        }
    }


    /**
     * Does the same as onAttach, so mUrl is filled whichever attach callback the base class
     * delivers.
     */
    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(Key.ARGS_INITIAL_URL);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // These fields are what hasBackBtn and hasCloseBtn return; they are set before the base
        // view is created, and the page can change the close button later through
        // setInappCloseBtn.
        mShowBackBtn = false;
        mShowCloseBtn = true;
        return super.onCreateView(inflater, container, savedInstanceState);

    }





    @Override

    public void onCreateDelayed() {



        super.onCreateDelayed();

        // Keeps a reference to this instance in the fragment field.
        fragment=this;

        if (mOverlayCloseButton != null) {

            // The close button sends an analytics event with label "NA" before closing the page.
            mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    GTMUtils.gaEventBuilder("header_close")

                            .setCategoryId(GA_EVENT_CATEGORY)

                            .setLabelId("NA")

                            .ping(getActivity());



                    performClose();

                }

            });

        }



        if (mWebView != null) {

            // Together with the listener below, this stops long presses inside the page from
            // reaching the WebView's default handling.
            mWebView.setLongClickable(false);

            mWebView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override

                public boolean onLongClick(View v) {

                    // Returning true consumes the long press, so no text selection or context menu
                    // appears.
                    return true;

                }

            });

        }





    }





    @Override

    protected boolean needSetupUrlOnCreateView() {

        // Tells the base class to set up the URL while the view is being created.
        return true;

    }







    /**



     * This method is used when refresh token has error.



     * It should be override to handle it.



     */



    @Override



    protected void handleRefreshTokenError() {



        // Runs only once until refreshTokenByRequest resets mAuthenticateHandled, so a token error
        // reported several times is handled once.
        if (getActivity() == null) { return; }



        if (mAuthenticateHandled == false) {



            mAuthenticateHandled = true;



            if (HKTVLibEvent.getInstance() != null) {



                // Broadcasts library event 103 to the app's other listeners before the page is
                // told about the failure.
                HKTVLibEvent.getInstance().broadcastEvent(103);



            }







            // Writes `_is-anonymous` from the current login state, then sends `{"success": false}`
            // to the page's receiveRefreshToken callback; because success is false, the
            // `_occ-token` cookie is left unchanged.
            updateCookieIsAnonymous();



            updateCookieOCCToken("receiveRefreshToken", false);



        }



    }





    /**



     * This method is used when web request needs to refresh token.



     * It should be override to handle it.



     */



    @Override



    protected void refreshTokenByRequest() {



        // Clears the handled flag first so the listener below and handleRefreshTokenError can act
        // on this refresh round; nothing happens when there is no OCC token package.
        mAuthenticateHandled = false;



        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {



            final TokenUtils tokenInstance = TokenUtils.getInstance();



            // Each call replaces the listener of the previous one; the base class removes it at destroy.
            addRefreshTokenListener(new TokenUtils.Listener() {



                @Override



                public void onOCCTokenError() {



                    handleRefreshTokenError();



                }







                @Override



                public void onOCCTokenChanged() {



                    // Only the first token change after the request is acted on, because
                    // mAuthenticateHandled becomes true on success or on error.
                    if (mAuthenticateHandled == false) {



                        // A new token package without a refresh token is treated as a failed
                        // refresh.
                        if (tokenInstance.getOCCTokenPackage() == null || TextUtils.isEmpty(tokenInstance.getOCCTokenPackage().getOCCRefreshToken())) {



                            handleRefreshTokenError();



                        } else {



                            // On success the page gets both cookies refreshed and a
                            // receiveRefreshToken reply with success true and the new token.
                            syncIsAnonymousCookie(LittleMallWebFragment.this);



                            syncOCCTokenCookie(LittleMallWebFragment.this, "receiveRefreshToken", true);



                            mAuthenticateHandled = true;



                        }



                    }



                }







                @Override



                public void onOTTTokenError() {}







                @Override



                public void onOTTTokenChanged() {}







                @Override



                public void onAutoLogin() {}







                @Override



                public void onAutoLoginSuccess() {}







                // A failed auto-login ends the refresh round the same way a token error does.
                @Override



                public void onAutoLoginFail() {



                    handleRefreshTokenError();



                }







                @Override



                public void onForceLogoutUser() {}







            });



            // Called after the listener is registered, so the listener is already in place for
            // whatever this call reports back.
            tokenInstance.handleOCCTokenError();







        }



    }







    @Override



    protected String getTitle() {



        // An empty title; the page can show its own title through setInappTitle.
        return "";



    }







    @Override



    protected String getInitialUrl() {



        // If there are arguments but no ARGS_INITIAL_URL entry, the two-argument getString still
        // returns the mall page default.
        Bundle args = getArguments();







        if (args != null) {



            return args.getString(Key.ARGS_INITIAL_URL, HKTVmallHostConfig.LITTLEMALL_PAGE);



        }







        return HKTVmallHostConfig.LITTLEMALL_PAGE;



    }







    @Override



    protected int getLayoutResId() {



        return R.layout.fragment_web_littlemall;



    }







    @Override



    public String getGAScreenName() {



        return GA_SCREEN_NAME;



    }







    @Override



    protected boolean hasBackBtn() {



        return mShowBackBtn;



    }







    @Override



    protected boolean hasCloseBtn() {



        return mShowCloseBtn;



    }







    @Override



    protected boolean deeplinkAllowExternalBrowser() {



        return true;



    }







    @Override



    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {



        // Returns true for every URL unless the start URL is the mall page itself, compared
        // ignoring case; a null mUrl also gives true.
        return !HKTVmallHostConfig.LITTLEMALL_PAGE.equalsIgnoreCase(mUrl);



    }







    @Override










    public boolean onBackPress() {



        // Give WebView a chance to handle the back button



        WebView webView = getPageWebView();



        // First choice: the WebView's own back navigation; mIsGoBack tells the base class that the
        // next navigation is a back step.
        if (webView != null && webView.canGoBack() && supportWebBack()) {



            mIsGoBack = true;



            webView.goBack();



            return true;



        }







        // Second choice: when canGoBack is false but the history list still has an entry before
        // the current one, the back step is run inside the page by script.
        if (webView != null && supportWebBack()) {



            // If the page has earlier history entries, let the page go back through its own history.



            WebBackForwardList webBackForwardList = webView.copyBackForwardList();



            if (webBackForwardList != null && webBackForwardList.getCurrentIndex() > 0) {



                // No result callback is passed because the script's result is not used.
                webView.evaluateJavascript("window.history.back()", null);



                return true;



            }



        }







        // Neither kind of web back applied, so false lets the container handle the back press.
        setNinjaBack(true);



        return false;



    }







    @Override



    public void onResume() {



        super.onResume();



        // Reapplied on each resume because other screens may have changed the window's status bar
        // while this page was hidden.
        setStatusBarColor();



        if (mWebView != null) {



            mWebView.onResume();



        }



    }







    @Override



    public void onPause() {



        super.onPause();



        // Writes pending WebView cookies to storage before the fragment leaves the foreground, so
        // the token cookies survive a process kill.
        if (CookieSyncManager.getInstance() != null) {



            CookieSyncManager.getInstance().sync();



        }



    }





    @Override



    public void onStop() {



        super.onStop();



        // Stops any load still in progress once the fragment is no longer visible.
        if (mWebView != null) {



            mWebView.stopLoading();



        }



    }





    @Override



    public void onDestroy() {



        super.onDestroy();



        // Clears the logging-in flag so it does not stay set after this page is gone.
        if (OCCPageHistoryHelper.getInstance() != null) {



            OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);



        }



    }







    /**
     * Text set by the page through selectedPaymentUrlPattern; any navigation whose URL contains it
     * opens in the system browser.
     */
    private String paymentPatternURL;



    /**
     * Loads mUrl through the base setupUrl, or the initial URL when mUrl is null or empty; does
     * nothing if the page WebView does not exist yet.
     */
    private void executeWeb() {



        if (getPageWebView() == null) { return; }



        if (mUrl != null && !TextUtils.isEmpty(mUrl)) {



            setupUrl(mUrl);



        } else {



            setupUrl(getInitialUrl());



        }



    }







    /**



     * Handle DeepLink calls



     * @param url String



     */



    public void handleDeeplinkCallback(String url) {



        // Replaces the current target with the deeplink URL and loads it through executeWeb.
        this.mUrl = url;



        executeWeb();



    }







    /**



     * Handle Payment Callback



     * @param url String



     */



    public void handlePaymentCallback(String url){



        // Adds the language and extra query parameters without the OAuth wrapper, then loads the
        // result straight into the WebView instead of going through setupUrl.
        url = String.valueOf(constructURL(url, false));



        this.mUrl = url;



        if (mWebView != null){



            mWebView.loadUrl(url);



        }



    }







    @Override



    protected void goToUrlPage(WebView webView, Uri targetURL) {



        super.goToUrlPage(webView, targetURL);



    }







    /**
     * Builds the final URL in one of two ways. With isOAuth false, the language parameters plus
     * mExtraParams are added to url. With isOAuth true, that parameterised URL is itself passed as
     * the "URL" query value of the OAuth login address, next to userid and occ_token.
     */
    private Uri constructURL(final String url, final boolean isOAuth) {



        Uri.Builder builder = new Uri.Builder();



        if (isOAuth) {



            List<NameValuePair> params = new ArrayList();



            // Without a language set, params stays an empty list and only mExtraParams are added.
            if (HKTVLib.getLanguage() != null) {



                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());



            }







            if (mExtraParams != null) {



                params.addAll(mExtraParams);



            }







            String modifyURL = EncodeUtils.convertToQueryString(url, params);







            String userId = "";



            String occToken = "";







            // When there is no token package, userid and occ_token are still added, but with empty
            // values.
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {



                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());



                occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());



            }







            Uri org = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);



            if (org != null) {



                builder = org.buildUpon();



                if (builder != null) {



                    builder.appendQueryParameter("userid", userId);



                    builder.appendQueryParameter("occ_token", occToken);



                    builder.appendQueryParameter("URL", modifyURL);



                }



            }



        } else {



            List<NameValuePair> params = new ArrayList();



            if (HKTVLib.getLanguage() != null) {



                params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());



            }







            if (mExtraParams != null){



                params.addAll(mExtraParams);



            }







            String modifyURL = EncodeUtils.convertToQueryString(url, params);







            // The non-OAuth result is the parameterised URL unchanged, wrapped in a builder so
            // both branches end the same way.
            Uri org = Uri.parse(modifyURL);



            if (org != null) {



                builder = org.buildUpon();



            }



        }







        // build() is called twice; the first call only produces the debug log text.
        LogUtils.d(TAG, "Builder: " + builder.build().toString());



        return builder.build();



    }





    private void setStatusBarColor() {

        if (getActivity() != null) {

            if (getActivity().getWindow() != null) {

                Window window = getActivity().getWindow();



                // The translucent flag must be cleared and the system-bar-background flag set, or
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);



                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));



                // The back icon is tinted black so it stays visible against the white status bar.
                if (mOverlayBackButton != null) {

                    mOverlayBackButton.setColorFilter(getSafeColor(R.color.black));

                }



            }

        }



    }







    /**
     * Runs the page's receiveMessage function by loading a javascript: URL; does nothing before
     * the WebView exists.
     */
    public void sendResponseToWebview(final String callback, final String data) {



        if (mWebView != null) {



            if (JS_WEB_RECEIVE_MESSAGE != null) {



                // Escape the payload so it stays inside the single-quoted JS string.



                String escapedData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");



                // For example, callback "receiveLogin" and data {"success": true} run
                // InappCommunicationManager.receiveMessage('receiveLogin','{"success": true}'). A
                // null payload is formatted as the text null.
                mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, callback, escapedData));



                LogUtils.d(TAG, "send to js message: " + callback);



            }



        }



    }







    /**
     * The base class receives the complete list first; afterwards any "data" parameters are
     * removed from the caller's list, so later users of that same list no longer see them.
     */
    @Override



    public void addExtraParams(String type, List<NameValuePair> initParas) {



        super.addExtraParams(type, initParas);



        if (initParas!= null) {



            Iterator<NameValuePair> iterator = initParas.iterator();



            while (iterator.hasNext()) {



                NameValuePair param = iterator.next();



                // The name match ignores case, and each match replaces dataPara, so with several
                // "data" entries the last value is kept.
                if ("data".equalsIgnoreCase(param.getName())) {



                    receiveDataParaInit = true;



                    dataPara = param.getValue();



                    // Removing through the iterator is what makes it possible to delete entries
                    // while looping without a ConcurrentModificationException.
                    iterator.remove();



                }



            }



        }



    }







    // Defined method can be reference for JS



    @Override



    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {



        // Bridge methods are called by page script on a background thread, which is why each one
        // that changes views hands that work to the UI thread with runOnUiThread. Unless a comment
        // below says otherwise, each method expects a JSON string argument, and bad input is
        // caught and ignored.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {



            @Override



            @JavascriptInterface



            public void setInappTitle(String data) {



                if (getActivity() == null) {return;}



                try {



                    // Expects {"title": "..."}; the title is stored in mJsTitle before the UI
                    // step, and an empty title leaves the header as it is.
                    IndiaJSONObject dataObj = new IndiaJSONObject(data);



                    mJsTitle = dataObj.getString("title");



                    if (TextUtils.isEmpty(mJsTitle)) { return; }



                    getActivity().runOnUiThread(new Runnable() {



                        @Override



                        public void run() {



                            if (mTitleTV != null) {



                                mTitleTV.setVisibility(View.VISIBLE);



                                // Rebuilds the header bar after the title view is shown, so the
                                // new title in mJsTitle appears.
                                setupHeaderBar();



                            }



                        }



                    });



                } catch (Exception e) {}



            }







            // Takes no argument and only hides the text title view.
            @JavascriptInterface



            public void setInappImageTitle() {



                if (getActivity() == null) {return;}



                try {



                    getActivity().runOnUiThread(new Runnable() {



                        @Override



                        public void run() {



                            if (mTitleTV != null) {



                                mTitleTV.setVisibility(View.GONE);



                            }



                        }



                    });



                } catch (Exception e) {



                    e.printStackTrace();



                }



            }







            @JavascriptInterface



            public void setInappCloseBtn(final String userData) {



                if (getActivity() == null) {return;}



                try {



                    IndiaJSONObject dataObj = new IndiaJSONObject(userData);



                    // Expects {"show": true|false}. The field is set on the bridge thread, and the
                    // button visibility is updated on the UI thread afterwards.
                    mShowCloseBtn = dataObj.getBoolean("show");



                    getActivity().runOnUiThread(new Runnable() {



                        @Override



                        public void run() {



                            try {



                                if (mShowCloseBtn){



                                    mOverlayCloseButton.setVisibility(View.VISIBLE);



                                } else {



                                    mOverlayCloseButton.setVisibility(View.GONE);



                                }



                            } catch (Exception e) {



                                e.printStackTrace();



                            }



                        }



                    });



                } catch (Exception e) {



                    e.printStackTrace();



                }



            }



            // Runs the fragment's login flow on the UI thread; the page receives the outcome
            // through its receiveLogin callback.
            @JavascriptInterface



            public void login() {



                if (getActivity() == null) {return;}



                getActivity().runOnUiThread(new Runnable() {



                    @Override



                    public void run() {



                        LittleMallWebFragment.this.login();



                    }



                });



            }







            // Expects {"text": "..."} and hands only that field to the fragment's copyToClipboard.
            @JavascriptInterface



            public void copyToClipboard(final String data) {



                if (getActivity() == null) {return;}



                getActivity().runOnUiThread(new Runnable() {



                    @Override



                    public void run() {



                        try {



                            IndiaJSONObject dataObj = new IndiaJSONObject(data);



                            String text = dataObj.getString("text");



                            LittleMallWebFragment.this.copyToClipboard(text);



                        } catch (Exception e) {



                            e.printStackTrace();



                        }



                    }



                });



            }







            // Closes the page the same way the overlay close button does, but without sending the
            // analytics event.
            @Override



            @JavascriptInterface



            public void close() {



                if (getActivity() == null) {return;}







                try {



                    getActivity().runOnUiThread(new Runnable() {



                        @Override



                        public void run() {



                            LittleMallWebFragment.this.performClose();



                        }



                    });



                } catch (Exception e){



                    e.printStackTrace();



                }







            }







            // Expects {"contains": "..."}. Unlike the other bridge methods, it does not check
            // getActivity.
            @JavascriptInterface



            public void selectedPaymentUrlPattern(final String data) {



                try {



                    IndiaJSONObject dataObj =new IndiaJSONObject(data);



                    if (dataObj.has("contains")){



                        String key=dataObj.getString("contains");



                        if (key != null) {



                            // An empty value is stored as is, which turns off pattern matching.
                            // Any other value is URL-decoded first, so "%2Fpay%2F" is stored as
                            // "/pay/".
                            if (key.isEmpty()) {



                                setPaymentPatternURL(LittleMallWebFragment.this, key);



                            } else {



                                setPaymentPatternURL(LittleMallWebFragment.this, URLDecoder.decode(key,"utf-8"));



                            }







                        }



                    }



                } catch (Exception e){



                    LogUtils.d(TAG, "selectedPaymentUrlPattern e=" + e.toString());



                }



            }







            // Expects {"url": "..."}; an empty url is ignored, and any other url goes through
            // popoutToDeeplink.
            @JavascriptInterface



            public void popoutToExternal(final String userData) {



                if (getActivity() == null) {return;}



                getActivity().runOnUiThread(new Runnable() {



                    @Override



                    public void run() {



                        try {



                            IndiaJSONObject dataObj =new IndiaJSONObject(userData);



                            String url = dataObj.getString("url");



                            if (!StringUtils.isNullOrEmpty(url)) {



                                popoutToDeeplink(url);



                            }



                        } catch (Exception e) {



                            e.printStackTrace();



                        }



                    }



                });



            }







            // Expects {"url": "...", "productName": "..."}; a missing productName throws and is
            // caught, so nothing is shared.
            @JavascriptInterface



            public void shareProduct(final String value) {



                if (getActivity() == null) {return;}



                getActivity().runOnUiThread(new Runnable() {



                    @Override



                    public void run() {



                        try {



                            IndiaJSONObject dataObj = new IndiaJSONObject(value);



                            String url = dataObj.getString("url");



                            String productName = dataObj.getString("productName");



                            if (!StringUtils.isNullOrEmpty(url)) {



                                showSharePdpDialog(url, productName);



                            }



                        } catch (Exception e) {



                            e.printStackTrace();



                        }



                    }



                });



            }











        };



    }











    /**
     * Returning true means this method has already handled the navigation, so the WebView does not
     * load it. Nothing is intercepted while the fragment has no activity or when url is null.
     */
    @Override



    protected boolean shouldInterceptUrlChangeByPassDeeplink(String url) {

        if (getActivity() != null) {

            if (url == null) { return false; }



            Uri uri = Uri.parse(url);



            // Case 1: a URL on the payment domain whose last path segment is "popout" and that
            // carries a non-empty "url" query parameter. The target held in that parameter is
            // opened outside the WebView.
            if (StringUtils.containsIgnoreCase(uri.getHost(), HKTVLibHostConfig.PAYMENT_URL_DOMAIN) &&

                    StringUtils.equals(uri.getLastPathSegment(), "popout") &&

                    !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))) {



                String urlString = uri.getQueryParameter("url");



                try {



                    Uri popoutUri = Uri.parse(urlString);

                    // A target with this scheme is started as an external app with request code
                    // 3001; any other target opens in the browser.
                    if ("octopus".equalsIgnoreCase(popoutUri.getScheme())){

                        Intent intent = new Intent(Intent.ACTION_VIEW, popoutUri);

                        startActivityForResult(intent, 3001);

                    } else {

                        getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlString));



                    }



                } catch (Exception e) {



                    // If parsing or starting the target fails, the target still opens in the
                    // browser, so case 1 always returns true.
                    LogUtils.e(TAG, e.toString());



                    getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), urlString));



                }



                return true;



            }



            // Case 2: the URL's own scheme is one of the two wallet schemes, or the URL contains
            // the pattern registered by selectedPaymentUrlPattern. For example, with pattern
            // "/pay/" any URL containing "/pay/" leaves the WebView.
            if ("alipayhk".equalsIgnoreCase(uri.getScheme()) ||



                    "weixin".equalsIgnoreCase(uri.getScheme()) ||



                    (!TextUtils.isEmpty(paymentPatternURL) && uri.toString().contains(paymentPatternURL))){







                getActivity().runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), uri.toString()));



                return true;



            }

        }



        return false;



    }







    ///////////////////////////////////////



    // Getter and Setter //



    ///////////////////////////////////////



    static void setPaymentPatternURL(LittleMallWebFragment fragment, String paymentPatternURL) {



        // Static helper used from the bridge's anonymous class to set the pattern on a given
        // instance.
        fragment.paymentPatternURL = paymentPatternURL;



    }







    ///////////////////////////////////////



    // Other Private Method //



    ///////////////////////////////////////



    private void updateCookieIsAnonymous() {



        // The cookie value is the text "true" or "false", the reverse of HKTVLib.isLoggedIn().
        String isAnonymous = "true";



        if (HKTVLib.isLoggedIn()) {



            isAnonymous = "false";



        }







        updateCookies("_is-anonymous", isAnonymous);



    }







    @Override



    protected DeeplinkType[] getIgnoredDeeplinkType() {



        // Deeplink types listed here are ignored by the base class when it handles deeplinks.
        return new DeeplinkType[] { DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.LittleMall };



    }







    /**
     * Writes the `_occ-token` cookie only when success is true and a token package exists. It
     * always replies to the receiver callback: with the token when a non-empty token was read,
     * otherwise with success alone. For example, success true with token T gives {"success": true,
     * "_occ-token": "T"}.
     */
    private void updateCookieOCCToken(final String receiver, final boolean success) {



        String token = "";



        if (success && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {



            token = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();



            updateCookies("_occ-token", token);



        }







        if (!StringUtils.isNullOrEmpty(token)) {



            sendResponseToWebview(receiver, String.format("{\"success\": %s, \"_occ-token\": \"%s\"}", success, token));



        } else {



            // Covers three cases: a failure, no token package, and an empty token.
            sendResponseToWebview(receiver, String.format("{\"success\": %s}", success));



        }



    }







    /**
     * Sets a single key=value cookie on the origin of the page currently loaded; does nothing when
     * the WebView is null.
     */
    private void updateCookies(final String key, final String value) {



        if (mWebView == null) { return; }



        CookieManager cookieManager = CookieManager.getInstance();



        Uri url = Uri.parse(mWebView.getUrl());



        if (url != null && cookieManager != null && CookieSyncManager.getInstance() != null) {



            cookieManager.setCookie(String.format("%s://%s", url.getScheme(), url.getHost()), String.format("%s=%s", key, value));



            // Writes the new cookie to storage immediately.
            CookieSyncManager.getInstance().sync();



        }



    }



    ///////////////////////////////////////



    // Override from BaseWebViewFragment //



    ///////////////////////////////////////







    @Override





    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);



        // History is cleared here, after the new page has finished loading, so that page stays in
        // the history while older entries are removed.
        if (mNeedClearHistory) {



            view.clearHistory();



            mNeedClearHistory = false;



        }



        LogUtils.d(TAG, "Page Finish Load");

        // Sends one analytics ping for every finished page load, using that page's URL.
        GTMUtils.pingInAppWebview(getActivity(), url);



    }



    @Override



    public void onWillHide() {



        super.onWillHide();



        // When the hide follows a login() call, the opened flag stays true and the trigger is
        // reset, so only that one hide is excused.
        if (mIsTriggerLogin) {



            OCCPageHistoryHelper.getInstance().setHKTVShopsOpened(true);



            mIsTriggerLogin = false;



        } else {



            OCCPageHistoryHelper.getInstance().setHKTVShopsOpened(false);



        }



    }



    @Override



    public void onWillShow() {



        super.onWillShow();



        // Marks the page as open on every show. The logging-in flag is cleared only when the
        // topmost fragment of the topmost container is one of these pages.
        OCCPageHistoryHelper.getInstance().setHKTVShopsOpened(true);



        if (FragmentUtils.findTopmostFragment(ContainerUtils.findTopmostContainer()) instanceof LittleMallWebFragment) {



            if (OCCPageHistoryHelper.getInstance() != null) {



                OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);



            }



        }



    }







    @Override



    protected boolean onProgressChangeShowLoading(int newProgress) {



        // Returns false for every progress value.
        return false;



    }







    @Override



    protected void deeplinkPreAction(DeeplinkType deeplinkType) {



        super.deeplinkPreAction(deeplinkType);



        // Before these three deeplink types are handled, this page is closed.
        if (deeplinkType == DeeplinkType.BackStackBrowser || deeplinkType == DeeplinkType.SalesForceDomain ||



                deeplinkType == DeeplinkType.AlgoliaSearchResult) {



            performClose();



        }



    }



    /**



     * Return true if this DeeplinkType could not find in our switch-case.



     * Return false will be run with the default behavior.



     *



     * @param deeplinkType DeeplinkType



     * @param url String



     * @return boolean



     */



    @Override



    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {



        // Returns true for every deeplink type and URL.
        return true;



    }







    /**



     * Return true if the url is processed.



     * Return false will be run with the default behavior.



     * @param url String



     * @param earlierDeeplinkType DeeplinkType



     * @return boolean



     */



    @Override



    protected boolean handleUndefinedUrl(String url, DeeplinkType earlierDeeplinkType) {

        // Returns false for every URL and deeplink type, so the default behaviour always applies.
        return false;



    }



    /**
     * Cookies for the base class to set on the page. Without a token package, only the fixed app
     * cookie is returned. With a token package, the list also holds the token, the anonymous flag
     * and the installed-payment-app flags.
     */
    @Override



    public String[] getMoreCookies() {



        List<String> cookies = new ArrayList<String>();



        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null){







            cookies.add("hktv-appsecret=APP_SECRET_PLACEHOLDER");



            cookies.add("_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());



            cookies.add("_is-anonymous=" + ((!HKTVLib.isLoggedIn()) ? "true" : "false"));







            String Payme_packageName = "hk.com.hsbc.paymefromhsbc";



            String Octopus_packageName = "com.octopuscards.nfc_reader";



            String AlipayHK_packageName = "hk.alipay.wallet";



            String WeChatPay_packageName = "com.tencent.mm";



            String bocpay_packageName = "com.bochk.bocpay";



            String atomPay_packageName_staging = "hk.atome.paylater.staging";



            String atomPay_packageName = "hk.atome.paylater";



            // Each check result is also saved in a static field of HKTVmallHostConfig, so other
            // code reads the values from the most recent call to this method.
            HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(),Payme_packageName);



            HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), Octopus_packageName);



            HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), AlipayHK_packageName);



            HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), WeChatPay_packageName);



            HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED = AppInstalledUtils.isAppInstalled(getActivity(), bocpay_packageName);



            // This check is given two package names, one for the staging build and one for the
            // release build; AppInstalledUtils decides which one applies from the environment
            // configuration.
            HKTVmallHostConfig.APP_PAYMENT_ATOME_INSTALLED = AppInstalledUtils.checkAppInstallViaEnvConfig(getActivity(),atomPay_packageName_staging, atomPay_packageName);







            // Gives the same text as the concatenation used for the other flags, "true" or
            // "false".
            if (HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED){



                cookies.add("inappfeature.installedPayMe2021=true");



            }else{



                cookies.add("inappfeature.installedPayMe2021=false");



            }







            cookies.add("inappfeature.installedOctopus=" + HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED);



            cookies.add("inappfeature.installedAlipayHK=" + HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED);



            cookies.add("inappfeature.installedWeChat=" + HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED);



            cookies.add("inappfeature.installedBoCPay=" + HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED);



            return cookies.toArray(new String[0]);



        } else {



            return new String[] {"hktv-appsecret=APP_SECRET_PLACEHOLDER"};



        }



    }











    ///////////////////////////////////



    // Custom method //



    ///////////////////////////////////



    protected void login() {



        // Needs both an activity and its FragmentManager; without them nothing happens and the
        // page gets no reply.
        if (getActivity() == null) { return; }



        FragmentManager fm = getActivity().getFragmentManager();







        if (fm == null) {



            return;



        }







        // Set before the already-logged-in check, so onWillHide treats the next hide as
        // login-related in both cases.
        mIsTriggerLogin = true;



        // An already logged-in user gets no login screen; the page is told straight away through
        // receiveLogin, with success true and the current token.
        if (HKTVLib.isLoggedIn()) {



            updateCookieIsAnonymous();



            updateCookieOCCToken("receiveLogin", true);



            return;



        }







        final LoginFragment fragment = new LoginFragment();



        // Mode value 39 is passed to LoginFragment as given.
        fragment.setMode(39);



        // Each of the three outcomes clears the logging-in flag and resyncs both cookies. Only
        // onLoggedIn reports success true; cancel and exit report false.
        fragment.setListener(new LoginFragment.Listener() {



            @Override



            public void onLoggedIn() {



                if (OCCPageHistoryHelper.getInstance() != null) {



                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);



                    // The logon container is closed only when OCCPageHistoryHelper exists, because
                    // this call sits inside that null check.
                    ContainerUtils.S_LOGON_CONTAINER.close();



                }



                syncIsAnonymousCookie(LittleMallWebFragment.this);



                syncOCCTokenCookie(LittleMallWebFragment.this, "receiveLogin", true);



            }



            @Override



            public void onCancel() {



                if (OCCPageHistoryHelper.getInstance() != null) {



                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);



                }



                syncIsAnonymousCookie(LittleMallWebFragment.this);



                syncOCCTokenCookie(LittleMallWebFragment.this, "receiveLogin", false);



                if (getActivity() != null) {



                    // A cancel also pops the logon container through a back press.
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);



                }



            }



            @Override



            public void onExit() {



                if (OCCPageHistoryHelper.getInstance() != null) {



                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);



                }



                syncIsAnonymousCookie(LittleMallWebFragment.this);



                syncOCCTokenCookie(LittleMallWebFragment.this, "receiveLogin", false);



            }



        });







        // The flag is set before the login fragment is shown; each listener callback and onDestroy
        // clear it again.
        if (OCCPageHistoryHelper.getInstance() != null) {



            OCCPageHistoryHelper.getInstance().setIsLoggingIn(true);



        }







        if (getActivity() != null) {



            // Shows the login screen in the logon container, sliding in from the bottom.
            FragmentUtils.transaction(



                    getActivity().getFragmentManager(),



                    ContainerUtils.S_LOGON_CONTAINER,



                    ContainerUtils.S_LOGON_CONTAINER_RESID,



                    fragment,



                    true,



                    true,



                    R.anim.slide_in_from_bottom,



                    R.anim.slide_out_to_bottom



            );



        }



    }







    ///////////////////////////////////



    // Static method //



    ///////////////////////////////////



    static void syncOCCTokenCookie(LittleMallWebFragment fragment, String receiver, boolean refreshTokenSucess) {



        // Static wrapper so the listener and bridge classes can call the private
        // updateCookieOCCToken on a given instance.
        fragment.updateCookieOCCToken(receiver, refreshTokenSucess);



    }







    /**
     * Static wrapper for the private updateCookieIsAnonymous.
     */
    static void syncIsAnonymousCookie(LittleMallWebFragment fragment) {



        fragment.updateCookieIsAnonymous();



    }







    /**
     * A URL that DeeplinkParser recognises runs as an in-app deeplink, with external browser use
     * allowed. Any other URL opens in the browser only if it has a non-empty scheme and is a valid
     * URI; otherwise nothing happens.
     */
    protected void popoutToDeeplink(String urlString) {



        if (getActivity() == null) { return; }



        DeeplinkParser dp = DeeplinkParser.Parse(urlString);



        if (dp.isDefined()) {



            DeeplinkExecutor.Create(getActivity(), dp).setAllowExternalBrowser(true).execute();



        } else {



            if (!dp.getScheme().isEmpty() && dp.isValidUri()) {



                CommonUtils.openBrowser(getActivity(), urlString);



            }



        }



    }







    /**
     * The URL is passed to ShareFragment as it is, before any shortening, and the share sheet
     * slides up in the menu overlay container.
     */
    protected void showSharePdpDialog(String beforeShortenUrl, String productName) {

        if (getActivity() != null) {



            ShareFragment shareFragment = new ShareFragment();



            shareFragment.shareExpressProduct(beforeShortenUrl, productName);



            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,



                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true,



                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

        }



    }







    /**
     * Shows a message with one OK button that only hides the message; does nothing without an
     * activity.
     */
    public void showErrorMessage(String message) {



        if (getActivity() == null) { return; }







        MessageHUD.show(getActivity(),



                message,



                getSafeString(R.string.takeaway_error_dialog_ok),



                false,



                false,



                null,



                new View.OnClickListener() {



                    @Override



                    public void onClick(View v) {



                        MessageHUD.hide();



                    }



                }



        );



    }







    // Passes voice search results back to the page.



    @Override



    public void onActivityResult(int requestCode, int resultCode, Intent data) {



        super.onActivityResult(requestCode, resultCode, data);



        // Only results for REQ_CODE_SPEECH_INPUT are handled here; other request codes, including
        // 3001, are left to the base class.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {



            if (resultCode == Activity.RESULT_OK && null != data) {



                // Recognizer results arrive as a list of candidates in EXTRA_RESULTS.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);







                // JSONObject.quote escapes the text, so a result such as shoes becomes
                // {"keywords": "shoes"}, sent to the receiveVoiceSearch callback.
                if (result != null) {



                    // Only the first recognizer result is sent, quoted as a JSON string.
                    this.sendResponseToWebview("receiveVoiceSearch", String.format("{\"keywords\": %s}", JSONObject.quote(result.get(0))));



                }



            }



        }



    }







    /**
     * Opens the dialer and does not place the call. The number is prefixed with +852, so
     * "12345678" becomes tel:+85212345678. Devices with no phone radio return without doing
     * anything.
     */
    public void call(final String phoneNumber) {



        if (getActivity() == null) { return; }



        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);



        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {



            return;



        } else {



            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + phoneNumber, null));



            startActivity(intent);



        }



    }











    public void copyToClipboard(String text) {



        if (getActivity() != null) {



            if (!StringUtils.isNullOrEmpty(text)) {



                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);



                // The same text is used both as the clip label and as the clip content; null or
                // empty text is never copied.
                ClipData clip = ClipData.newPlainText(text, text);



                clipboard.setPrimaryClip(clip);



            }



        }



    }







    @Override



    protected void setupWebView(WebView webView) {



        super.setupWebView(webView);



        if (webView != null) {



            // Renders the WebView on a hardware layer, applied after the base setup has run.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);



        }



    }



}
