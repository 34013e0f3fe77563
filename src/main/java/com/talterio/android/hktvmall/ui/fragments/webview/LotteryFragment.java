/*
 * Hosts a lucky-draw web page in an HKTVWebView inside a fragment with a title bar and a close
 * button. onCreateView wires the views and calls initialWebView. That method configures the
 * WebView, builds the start URL from LUCKY_REGISTER plus the logged-in user's encoded id, and
 * hands the URL to SyncCookiesTask, which resets cookies, waits a second off the main thread,
 * re-adds the app cookies and loads the page with custom headers. While the user browses,
 * mWebViewClient re-applies cookies, routes deep links through urlChangeHandler and records in
 * mTrustedPage whether the current page's host matches LUCKY_REGISTER. Page script calls back
 * through the "lottery" object, whose success method registers and logs in the user only while
 * mTrustedPage is set.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RegisterCustomerAccountCaller;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.parser.occ.RegisterCustomerAccountParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LotteryFragment extends HKTVInternetFragment {

    private static final String TAG = "LuckyDrawFragment";

    private HKTVWebView mWebView;
    private View mCloseButton;
    private HKTVTextView mTitleText;
    /**
     * Written on every page start and read by success() on the WebView's JavaScript thread, hence
     * volatile; it is false until the first page starts, so success() does nothing before then.
     */
    private volatile boolean mTrustedPage;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The header text is replaced by the page's document title each time a page finishes
            // loading.
            getTitleText().setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated at the start of each navigation, so once the WebView moves to a host other
            // than LUCKY_REGISTER's, the flag is false for the new page.
            mTrustedPage = isTrustedUrl(url);
            super.onPageStarted(view, url, favicon);
            // getGAScreenName returns an empty string, so each page is reported under its bare
            // URL.
            GTMUtils.pingScreenName(getActivity(), getGAScreenName() + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of proceeding, and the page stays
            // unloaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            // Returning true stops the WebView from loading mailto links, and nothing else handles
            // them, so they are silently dropped.
            if (url.startsWith("mailto:")) {
                return true;
            }
            // Cookies are written for the target host before the navigation goes ahead. A false
            // result from urlChangeHandler lets the WebView load the URL itself.
            addNecessaryCookies(url);
            return urlChangeHandler(url);
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The loading indicator stays on for every progress value below 100: for example, 40
            // shows it and 100 hides it.
            toggleLoading(progress != 100);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result){
            // With an activity present, the alert is shown as a MessageHUD and confirmed at once,
            // so page script resumes without waiting for OK. Without an activity, the default
            // WebView handling applies.
            if (getActivity() != null) {
                String okText = getSafeString(R.string._common_button_ok);
                MessageHUD
                        .show(getActivity(), message, okText, false, true, null, v -> MessageHUD.hide());
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }
    };


    /**
     * The cookie root is the scheme, "://" and host only, so path and query are dropped. The
     * platform and inapp cookies go to that root, and inapp also goes to the two shared cookie
     * domains. When FENCE is configured and a token package exists, FENCE=memberLimitLevel is
     * added to the same three targets. Any exception while building or setting cookies is printed
     * and swallowed, so navigation continues.
     */
    private void addNecessaryCookies(String url) {
        try
        {
            Uri uri = Uri.parse(url);
            final String root = String.format("%s://%s", uri.getScheme(), uri.getHost());
            CookieManager cookieManager = CookieManager.getInstance();

            // Cookies
            cookieManager.setCookie(root, "hktv-platform" + "=" + "android");
            cookieManager.setCookie(root, "inapp" + "=" + "true");

            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN , "inapp" + "=" + "true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN , "inapp" + "=" + "true");

            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                String fence = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
                cookieManager.setCookie(root, fence);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN , fence);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN , fence);
            }

            LogUtils.d(TAG, "root:" + root);

            // Flushes the written cookies so that the page load that follows can use them.
            CookieSyncManager.getInstance().sync();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Compares hosts only, ignoring case. A null URL, or one with no host, yields false; scheme,
     * path and port play no part.
     */
    private boolean isTrustedUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String trustedHost = Uri.parse(HKTVmallHostConfig.LUCKY_REGISTER).getHost();
        return host != null && host.equalsIgnoreCase(trustedHost);
    }

    /**
     * Closes the container this fragment sits in. Nothing happens when no bundle or container is
     * found.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    private HKTVTextView getTitleText() {
        return mTitleText;
    }

    private HKTVWebView getWebView() {
        return mWebView;
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        // Without an activity, the WebView is left unconfigured and no page is loaded.
        if(getActivity() == null) {
            return;
        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // No cache plus clearCache means each visit fetches the draw page from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);

        String userAgentString = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgentString + " Mobile");
        // Exposes LotteryJavascriptInterface to page script as "lottery". Any page loaded in this
        // WebView can call it, which is why success() checks mTrustedPage.
        mWebView.addJavascriptInterface(new LotteryJavascriptInterface(getActivity()), "lottery");

        // CookieSyncManager must be created before addNecessaryCookies calls getInstance().sync().
        CookieSyncManager.createInstance(getActivity());

        String url = HKTVmallHostConfig.LUCKY_REGISTER;
        // When the user is logged in, the token package's OCC user id is URL-encoded in UTF-8 and
        // appended as the refer_email query. An empty id or an encoding failure leaves the plain
        // LUCKY_REGISTER URL.
        if (HKTVLib.isLoggedIn()) {
            String email = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
            if (!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(email)) {
                try {
                    url += String.format("?refer_email=%s", URLEncoder.encode(email, URL_ENCODE_CHARSET));
                } catch (Exception e) { }
            }
        }

        // Loading is deferred to this task so that cookies can be reset before the first request.
        new SyncCookiesTask(url).execute();
    }

    /**
     * Runs the reset-wait-load sequence for one URL. onPreExecute clears cookies on the main
     * thread, doInBackground only sleeps, and onPostExecute, back on the main thread, re-adds
     * cookies and loads the page. The Boolean result is always FALSE and is not read.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        private String mUrl;

        public SyncCookiesTask(String url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // The reset comes before the wait, so the cookies written later in onPostExecute land
            // on a cleared store instead of being wiped.
            WebViewUtils.resetAllCookies(mUrl);

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Gives the cookie reset time to settle before loading
            SystemClock.sleep(1000);
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Boolean carousalRequired) {
            // Cookies must be re-added after the reset; otherwise the first request would go out
            // without the platform and inapp cookies.
            addNecessaryCookies(mUrl);

            Map<String, String> headers = new HashMap<>();
            // These headers go only with this initial request; later navigations inside the
            // WebView do not carry them.
            headers.put("hktv-lottery", "YOUR_LOTTERY_KEY");
            // Tells the page which language code the app is using.
            headers.put("hktv-lang", LanguageCodeUtils.getOCCLangCode());
            getWebView().loadUrl(mUrl, headers);
        }
    }



    private void toggleLoading(boolean isLoading) {
        setProgressBar(isLoading);
    }

    /**
     * Returns true when the URL is run as an app deep link, which cancels the WebView load.
     * In-app-browser and undefined links are ignored and return false, so the WebView loads them
     * itself. Without an activity, the result is false. Before execution, the pre-action closes
     * this fragment's container when it is an overlay, so the target screen is not left beneath
     * it.
     */
    private boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();
        if(activity == null) {
            return false;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(url);
        DeeplinkExecutor executor = DeeplinkExecutor
                .Create(activity, parser)
                .setIgnoreTypes(DeeplinkType.InAppBrowser, DeeplinkType.UndefinedLink)
                .setPreAction(new Runnable() {
                    @Override
                    public void run() {
                        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(LotteryFragment.this);
                        if(bundle != null && bundle.getContainer().isOverlay()) {
                            bundle.getContainer().close();
                        }
                    }
                });

        if (parser.isDefined() && !executor.ignored()) {
            executor.execute();
            return true;
        }

        return false;
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    public boolean onBackPress() {
        // Back steps through the WebView history first. A false result lets the host handle back,
        // for example on the first page or when goBack throws.
        if (mWebView != null && mWebView.canGoBack()) {
            try {
                mWebView.goBack();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lottery, container, false);

        mCloseButton = rootView.findViewById(R.id.btnOverlayClose);
        mTitleText = (HKTVTextView) rootView.findViewById(R.id.tvTitle);
        mWebView = (HKTVWebView) rootView.findViewById(R.id.wvMain);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        initialWebView();

        GTMUtils.pingScreen(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the WebView's own pause and resume in step with the fragment lifecycle.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        if(mWebView != null) {
            // Any page load still in progress is abandoned when the fragment stops.
            mWebView.stopLoading();
        }
    }

    /**
     * Charset used to encode refer_email in initialWebView.
     */
    private static final String URL_ENCODE_CHARSET = "UTF-8";

    private class LotteryJavascriptInterface extends AnalysticJavascriptCaller {

        public LotteryJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void share() {
            // When the shared click-event detector rejects the event, the call is dropped.
            if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            final Activity activity = getActivity();
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The share text is the OCC scheme and base URL followed by a #lottery
                    // fragment.
                    String shareContent = String.format("%s%s#lottery", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL);

                    ShareFragment shareFragment = new ShareFragment();
                    shareFragment.shareLottery(shareContent);

                    // Pushes the share screen into the menu overlay container with slide-in and
                    // slide-out-to-bottom animations.
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            shareFragment,
                            true,
                            true,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }
            });
        }

        @JavascriptInterface
        public void success(final String email, final String ticket, final String version) {
            // Ignored unless the most recently started page was on the LUCKY_REGISTER host.
            if (!mTrustedPage) {
                return;
            }
            // The caller fills this shared bundle with the response, and the parser reads it in
            // parseAll, so both must use the same instance.
            final Bundle bundle = new Bundle();
            final RegisterCustomerAccountParser parser = new RegisterCustomerAccountParser();
            parser.setCallback(new RegisterCustomerAccountParser.Callback() {
                @Override
                public void onSuccess(boolean hasToken) {
                    // Only a response that carries a token leads to a login with the email and
                    // ticket the page supplied; without a token, nothing further happens.
                    if(hasToken)
                    {
                        TokenUtils
                                .getInstance()
                                .loginUser(email, ticket, null, false, new LoginListener() {
                                    @Override
                                    public void onSuccess() {
                                        LogUtils.i("LotteryLogin", "Success");
                                    }

                                    @Override
                                    public void onFail(LoginFailReason loginFailReason) {
                                        if(LoginFailReason.ACCOUNT_INACTIVE.equals(loginFailReason)) {
                                            LogUtils.e("LotteryLogin", "AccountInactive");
                                        }
                                        else {
                                            LogUtils.e("LotteryLogin", "Success");
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        e.printStackTrace();
                                        LogUtils.e("LotteryLogin", "Exception");
                                    }
                                });
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });

            // Prepare the caller
            RegisterCustomerAccountCaller caller = new RegisterCustomerAccountCaller(bundle);
            // A successful fetch hands the filled bundle to the parser, whose callback then
            // performs the login. Failures are only printed.
            caller.setCallerCallback(new HKTVCaller.CallerCallback() {
                @Override
                public void onSuccess(HKTVCaller c) {
                    parser.parseAll(bundle);
                }

                @Override
                public void onFailure(HKTVCaller c, Exception e) {
                    e.printStackTrace();
                }
            });

            // Call the api, only if the user has not logged in currently.
            if(!HKTVLib.isLoggedIn()) {
                // version, email and ticket are passed unchanged from the page script's call.
                caller.fetch(version, email, ticket);
            }
        }
    }
}
