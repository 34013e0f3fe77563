/*
 * Shows a single web page from the link given to setLink inside a centred, fixed-proportion web
 * view, and closes its container when the close button or the surrounding root view is tapped.
 * Creating the view sizes and configures the web view, then starts SyncCookiesTask. That task
 * clears cookies for the URL, waits a second off the main thread, re-adds the in-app cookies and
 * loads the page with extra headers. Each link followed afterwards gets the same cookies and is
 * offered to the deeplink handler before the web view loads it. Page progress drives the loading
 * bar, and JavaScript alerts appear as a MessageHUD.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.util.HashMap;
import java.util.Map;

public class LotteryTicketFragment extends HKTVInternetFragment{
    private static final String TAG = "LotteryTicketFragment";

    /**
     * Must be set through setLink before onCreateView runs, because initialWebView hands this
     * value to SyncCookiesTask when the view is built.
     */
    private String mUrl;
    private View mCloseButton;
    private HKTVWebView mWebView;

    @Override
    public String getGAScreenName() {
        return "";
    }

    /**
     * Returns true only when the web view stepped back through its own history. False tells the
     * caller to handle back itself, which also happens when goBack throws.
     */
    @Override
    public boolean onBackPress() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_lottery_ticket, viewGroup, false);
        mCloseButton = view.findViewById(R.id.btnClose);
        mWebView = view.findViewById(R.id.wvMain);

        // Taps on the root view outside any child that consumes the click close the fragment, just
        // like the close button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }
        });

        // Both helpers use mWebView, so they must run after the lookups above.
        initialSize();
        initialWebView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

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

        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    public void setLink(String url){
        mUrl = url;
    }

    private void addNecessaryCookies(String url){
        try {
            String domain = String.format("%s://%s", Uri.parse(url).getScheme(), Uri.parse(url).getHost());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, "hktv-platform=android");
            cookieManager.setCookie(domain, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

            // The fence cookie is added only when its name is configured and a token package
            // exists. Its value is the member limit level, written to the page origin and both
            // shared domains.
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                String fenceCookie = String.format("%s=%s", HKTVLibHostConfig.FENCE, TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                cookieManager.setCookie(domain, fenceCookie);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fenceCookie);
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, fenceCookie);
            }

            LogUtils.d(TAG, "root:" + domain + " |cookies:" + cookieManager.getCookie(domain));
            // Needs CookieSyncManager.createInstance, called in initialWebView, to have run first.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the fragment is not found in a bundle that has a container.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    private void initialSize(){
        // Leaves 60dp above and below and fits the remaining height into a 352:562 box. For
        // example, with a 1920px-high screen at density 3, 60dp is 180px, so the height is 1560px
        // and the width is 1560 / 562 * 352 ≈ 977px.
        float top = CommonUtils.convertDiptoPixel(getResources(), 60);
        float bottom = CommonUtils.convertDiptoPixel(getResources(), 60);
        float heightRem = ScreenUtils.getScreenHeight() - top - bottom;
        float widthRem  = heightRem / 562 * 352;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)widthRem, (int)heightRem);
        // The left margin of (screen width − box width) / 2 centres the box horizontally. The
        // right margin stays 0.
        params.setMargins((int)(ScreenUtils.getScreenWidth() - widthRem)/2, (int)top, 0, (int)bottom);
        mWebView.setLayoutParams(params);
    }

    @SuppressLint("NewApi")
    private void initialWebView(){
        // When the fragment is detached, the web view is left unconfigured and no page is loaded.
        if (getActivity() == null) {
            return;
        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // remove scroll bar
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts can reach this object under the name "nativeConversion", which is why
        // JavaScript is enabled above.
        mWebView.addJavascriptInterface(new AnalysticJavascriptCaller(getActivity()), "nativeConversion");
        mWebView.clearCache(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + " Mobile");

        // Creates the sync manager before SyncCookiesTask and addNecessaryCookies call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(getActivity());
        new SyncCookiesTask(mUrl).execute();
    }

    private void toggleLoading(boolean state){
        setProgressBar(state);
    }

    /**
     * Returns true when the URL parses to a defined deeplink whose type is neither InAppBrowser
     * nor UndefinedLink. In that case the executor runs and the web view skips the URL. The
     * pre-action first closes this fragment's container if it is an overlay. Any other URL returns
     * false, so the web view loads it itself.
     */
    private boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, deeplinkParser)
                .setIgnoreTypes(DeeplinkType.InAppBrowser, DeeplinkType.UndefinedLink)
                .setPreAction(new Runnable() {
                    @Override
                    public void run() {
                        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(LotteryTicketFragment.this);
                        if (bundle != null && bundle.getContainer().isOverlay()) {
                            bundle.getContainer().close();
                        }
                    }
                });

        if (deeplinkParser.isDefined() && !executor.ignored()) {
            executor.execute();
            return true;
        }

        return false;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Shows the generic error toast once for each reported load error.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }

        // Cancel the loading on any SSL error
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for mailto: links so nothing is loaded for them.
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);

            // Swallow mailto: links
            if (url.startsWith("mailto:")) {
                return true;
            }

            // Cookies are written before returning false, so a page the web view goes on to load
            // already carries them.
            addNecessaryCookies(url);

            return urlChangeHandler(url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // When detached, the default alert handling is used, since MessageHUD needs an
            // activity.
            if (getActivity() == null) {
                return super.onJsAlert(view, url, message, result);
            }

            String okBtn = getSafeString(R.string._common_button_ok);
            MessageHUD.show(getActivity(), message, okBtn, false, true, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageHUD.hide();
                }
            });
            // Confirms right away, so the page script carries on without waiting for the HUD's OK
            // button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 shows the loading bar, and 100 hides it.
            toggleLoading((newProgress!=100));
        }
    };

    /**
     * Runs its steps in a fixed order: onPreExecute clears cookies on the UI thread,
     * doInBackground sleeps off it, and onPostExecute adds cookies and loads the page back on the
     * UI thread.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        private String mUrl;

        /**
         * Resets the cookies, waits, re-applies the in-app cookies and loads the URL.
         * @param url page to load
         */
        public SyncCookiesTask(String url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // Runs before doInBackground, so the one-second wait always follows the cookie reset.
            WebViewUtils.resetAllCookies(mUrl);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // wait one second before loading the page
            SystemClock.sleep(1000);
            // onPostExecute ignores this result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Load Url
            addNecessaryCookies(mUrl);

            // These headers go only with this first load, not with later navigations inside the
            // page.
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("hktv-lottery", "LOTTERY_KEY_PLACEHOLDER");
            headers.put("hktv-lang", LanguageCodeUtils.getOCCLangCode());

            mWebView.loadUrl(mUrl, headers);
        }
    }
}
