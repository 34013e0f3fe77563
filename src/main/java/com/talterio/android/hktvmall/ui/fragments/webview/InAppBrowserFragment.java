/*
 * Shows an in-app browser: a web view with close, back, forward, refresh and share controls that
 * opens a given link after first setting app-specific cookies. setLink rewrites the link with
 * language parameters before the view is built, and initialWebView then resets cookies, waits
 * about one second, adds cookies and loads the page with a language header. Every navigation
 * passes through shouldOverrideUrlLoading, which handles mailto and image-saving links itself and
 * hands deeplinks to DeeplinkExecutor, and adds cookies before any other page loads in the view.
 * While a page loads, the view stays hidden behind a progress bar unless its URL asks for fast
 * rendering. Stopping the fragment swaps the page for about:blank, and resuming restores it.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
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
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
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
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.occ.HKTVWebResourceDownloadHelepr;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class InAppBrowserFragment extends HKTVInternetFragment {
    private static final String TAG = "InAppBrowserFragment";

    private View mCloseButton;
    private HKTVTextView mTitleText;
    private HKTVWebView mWebView;
    private ImageView mBackButton;
    private ImageView mNextButton;
    private ImageView mRefreshButton;
    private ImageView mShareButton;

    /**
     * Start URL after constructURL has rewritten it; initialWebView reads it, so setLink must run
     * before the view is created or nothing is loaded.
     */
    private String mUrl;
    /**
     * Last URL seen by shouldOverrideUrlLoading, or the start URL; the share button shares this
     * address.
     */
    private String mCurrentUrl;
    /**
     * URL saved in onStop so onResume can reload it after the blank placeholder page.
     */
    private String mStoppedUrl;
    /**
     * URL of the page most recently started; it starts empty so the equals check in onPageFinished
     * never hits null before any page has started.
     */
    private String mRequestingUrl = "";
    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
    /**
     * Set once the barcode history entry has been recorded, so later pages don't add more entries.
     */
    private boolean mBarcodeCalledback = false;
    /**
     * True when the current URL contains fastrender=true (any case); the web view is then shown
     * during loading instead of being hidden behind the progress bar.
     */
    private boolean mShouldFastRender = false;

    /**
     * Clears the cookies for a URL, waits one second off the UI thread, then adds the app cookies
     * and loads the URL; onPreExecute and onPostExecute run on the UI thread, so the cookie work
     * and loadUrl happen there.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {

        private String mUrl;
        public SyncCookiesTask(String url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
	        WebViewUtils.resetAllCookies(mUrl);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The one-second pause sits between the cookie reset and the cookie setup and load;
            // its result value is not read.
            SystemClock.sleep(1000);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            addNecessaryCookies(mUrl);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The page gets the app's language code as a request header as well as through the URL
            // parameters.
            extraHeaders.put("hktv-lang", LanguageCodeUtils.getOCCLangCode());
            if (!TextUtils.isEmpty(mUrl)) {
                // Worked out again here because the flag decides whether onProgressChanged keeps
                // the page hidden during this load.
                mShouldFastRender = mUrl.toLowerCase().contains("fastrender=true");
            }
            mWebView.loadUrl(mUrl,extraHeaders);
        }
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    /**
     * Returns true only when the web view went back one page; false tells the caller to handle
     * back itself, also when goBack throws.
     */
    @Override
    public boolean onBackPress() {
        if    ((mWebView!=null) && mWebView.canGoBack()){
            try {
                mWebView.goBack();
                return true;
            }
            catch (Exception e) {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_inapp_browser_webview, container, false);

        mCloseButton = contentView.findViewById(R.id.btnOverlayClose);
        mTitleText = (HKTVTextView)contentView.findViewById(R.id.tvTitle);
        mWebView = (HKTVWebView) contentView.findViewById(R.id.wvMain);
        mBackButton = (ImageView)contentView.findViewById(R.id.ivBack);
        mNextButton = (ImageView)contentView.findViewById(R.id.ivNext);
        mRefreshButton = (ImageView)contentView.findViewById(R.id.ivRefresh);
        mShareButton = (ImageView)contentView.findViewById(R.id.ivShare);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps the click detector rejects are dropped; the same check guards the forward,
                // refresh and share buttons.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mWebView != null) {
                    mWebView.goBack();
                }
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mWebView != null) {
                    mWebView.goForward();
                }
            }
        });

        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ShareFragment shareFragment = new ShareFragment();

                if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.LUCKY_TICKET_DOMAIN) &&
                        mCurrentUrl.contains(HKTVmallHostConfig.LUCKY_TICKET_DOMAIN)) {
                    String shareURL = String.format("%s%s#lottery", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL);
                    shareFragment.shareLottery(shareURL);
                }
                else {
                    shareFragment.shareLink(mCurrentUrl);
                }

                // The share sheet opens in the menu overlay container and slides in from the
                // bottom.
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment,
                        true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        // initialWebView starts the first page load, and toggleControl sets the back and forward
        // buttons for the empty history.
        initialWebView();
        toggleControl();

        GTMUtils.pingScreen(this);
        return contentView;
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        // Without an activity the clients, settings and first load are all skipped.
        if (getActivity() == null) {
            return;
        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // No caching: LOAD_NO_CACHE plus clearCache(true) make each page come from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages can call the analytics bridge from JavaScript under the name nativeConversion.
        mWebView.addJavascriptInterface(new AnalysticJavascriptCaller(getActivity()), "nativeConversion");

        mWebView.clearCache(true);

        String userAgent = mWebView.getSettings().getUserAgentString();
        // The user agent string gets " Mobile" appended to the system default.
        mWebView.getSettings().setUserAgentString(userAgent + " Mobile");

        // The cookie sync manager has to exist before addNecessaryCookies calls
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(getActivity());

        if (!TextUtils.isEmpty(mUrl)) {
            mShouldFastRender = mUrl.toLowerCase().contains("fastrender=true");
        }
        // Set before the load starts so a normal page stays hidden behind the progress bar until
        // onProgressChanged reports 100.
        toggleLoading(!mShouldFastRender);

        //First Clear Cookie then Add in asyncTask
        SyncCookiesTask syncCookiesTask = new SyncCookiesTask(mUrl);
        syncCookiesTask.execute();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            toggleControl();
            mTitleText.setText(view.getTitle());
            // Only the page that last started counts, so a redirect that started a newer URL
            // before this one finished is not recorded.
            if (mRequestingUrl.equals(url)) {
                if (mBarcodeAddHistoryCallback != null) {
                    if (!mBarcodeCalledback) { // Only add history once
                        // The callback gets the final URL and page title once; later pages leave
                        // the history unchanged.
                        mBarcodeAddHistoryCallback.overrideUrl(url);
                        mBarcodeAddHistoryCallback.addHistoryWebsite(view.getTitle());
                        mBarcodeCalledback = true;
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Remembered so onPageFinished can match the finished page with this request.
            mRequestingUrl = url;

            toggleControl();

            // Each page start is reported to analytics with its URL.
            GTMUtils.pingInAppWebview(getActivity(), url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any certificate error the load is cancelled rather than continued.
            handler.cancel();
        }

        // Returning true keeps the web view from loading the URL; false lets it load, after the
        // app cookies for that URL have been set.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);

            mCurrentUrl = url;

            // Updated on each navigation so the progress handling applies to the new page.
            if(url.toLowerCase().contains("fastrender=true")) {
                mShouldFastRender = true;
            } else {
                mShouldFastRender = false;
            }

            // if url to open email client, we do not use our webview to handle it.
            if(url.startsWith("mailto:")) {
                // Returning true stops the web view from opening the mailto link itself.
                return true;
            }

            // A url that is not a strictly encoded address is handled as a normal link.
            URI uri = UrlUtils.parseUri(url);

            if(uri != null && uri.getRawQuery() != null && uri.getRawQuery().contains("saveImage=true")) {
                HKTVWebResourceDownloadHelepr downloadHelepr = new HKTVWebResourceDownloadHelepr();
                downloadHelepr.setListener(new HKTVWebResourceDownloadHelepr.WebResourceDownloadListener() {
                    @Override
                    public void displayMessage(final String message) {
                        Activity activity = getActivity();
                        if(!TextUtils.isEmpty(message) && activity != null){
                            // The toast is posted to the UI thread, so displayMessage can be
                            // called from any thread; an empty message or missing activity shows
                            // nothing.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(message);
                                }
                            });
                        }
                    }
                });
                downloadHelepr.downloadImageFromUrl(url,uri,getActivity());
                return  true;
            }



            addNecessaryCookies(url);

            // Deeplinks the app handles natively return true here; everything else loads in the
            // web view.
            return urlChangeHandler(url);
        }
    };

    private void addNecessaryCookies(String url) {

        try {
            Activity activity = getActivity();
            // With no activity the device id cookie value is empty.
            String device_id = activity == null ? "" : CommonUtils.getDeviceId(activity);

            Uri uri = Uri.parse(url);
            String root = String.format("%s://%s", uri.getScheme(), uri.getHost());
            // The device id and member level go to the shop's own hosts only, not to an outside site.
            boolean isShopHost = DeeplinkParser.Parse(url).isHktvMallDomain();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(root, "hktv-platform=android");
            cookieManager.setCookie(root, "device-type=android");
            if (isShopHost) cookieManager.setCookie(root, "ott-uuid=" + device_id);
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

            // The member-level cookie needs both a configured cookie name and a token package;
            // without either it is left out.
            if(!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)){
                if(TokenUtils.getInstance().getOCCTokenPackage() != null){
                    String fenceCookie = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
                    if (isShopHost) cookieManager.setCookie(root, fenceCookie);
                    cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fenceCookie);
                    cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, fenceCookie);
                }
            }

            if(HKTVmallHostConfig.SNS_FB_LOGIN){
                cookieManager.setCookie(root, "inappfeature.showFacebook=true");
            }

            WebViewUtils.addFantasticPromoCookie(cookieManager, root);

            LogUtils.d(TAG, "root:"+root + " |cookies:"+cookieManager.getCookie(root));

            // Pushes the new cookies to the web view's store before the page requests them.
            CookieSyncManager.getInstance().sync();
        } catch(Exception e) {
            // fail silently
        }
    }

    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(InAppBrowserFragment.this);
        if(bundle != null && bundle.getContainer() != null)
            bundle.getContainer().close();
    }

    /**
     * Selected state shows whether the history allows back and forward; it is refreshed when a
     * page starts and when it finishes.
     */
    private void toggleControl() {
        boolean backEnabled = (mWebView != null && mWebView.canGoBack());
        boolean nextEnabled = (mWebView != null && mWebView.canGoForward());
        mBackButton.setSelected(backEnabled);
        mNextButton.setSelected(nextEnabled);
    }

    /**
     * While loading, the progress bar shows and the web view is hidden but keeps its layout space.
     */
    private void toggleLoading(boolean isLoading) {
        if (isLoading) {
            setProgressBar(true);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (getActivity() != null) {
                String buttonText = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, buttonText, false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
                // The alert is confirmed at once, so page script continues without waiting for the
                // tap that only hides the message.
                result.confirm();
                return true;
            } else {
                // Without an activity the default alert handling applies.
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            LogUtils.d(TAG, "onProgressChanged mShouldFastRender: " + mShouldFastRender + "| progress: " + progress);

            // The page stays hidden until progress reaches 100, unless fast rendering is on, in
            // which case it is always shown.
            toggleLoading(!mShouldFastRender && progress != 100);
        }

    };

    /**
     * Returns true only when the URL parses as a defined deeplink of a type not ignored and has
     * been executed; a missing activity or any other case returns false so the web view loads it.
     */
    private boolean urlChangeHandler(String url) {
        Activity activity = getActivity();

        if(activity == null){
            return false;
        }

        if (mBarcodeAddHistoryCallback != null) {
            if (!mBarcodeCalledback) { // Only add history once
                // Until history has been recorded, each navigated URL replaces the callback's URL.
                mBarcodeAddHistoryCallback.overrideUrl(url);
            }
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser)
                .setIgnoreTypes(DeeplinkType.InAppBrowser, DeeplinkType.UndefinedLink)
                .setBarcodeAddHistoryCallback(mBarcodeAddHistoryCallback)
                .setPreAction(new Runnable(){
                    @Override
                    public void run() {
                        // Before the deeplink runs, this browser is closed if it sits in an
                        // overlay container, so the new screen is not hidden behind it.
                        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(InAppBrowserFragment.this);

                        if(bundle != null && bundle.getContainer().isOverlay()){
                            bundle.getContainer().close();
                        }
                    }
                });

        if(deeplinkParser.isDefined() && !deeplinkExecutor.ignored()){
            deeplinkExecutor.execute();
            return true;
        }else{
            return false;
        }
    }

    private String constructURL(String url) {
        String fragment = "";

        if (Uri.parse(url) != null) {
            fragment = Uri.parse(url).getFragment();
        }

        if (!StringUtils.isNullOrEmpty(fragment) && url != null) {
            if (fragment.contains("&")) {
                fragment = fragment.substring(0, fragment.indexOf("&"));
            }

            fragment = "&#" + fragment;
            // Only the exact text "&#" plus the anchor is removed; a URL with "?#tab" or "#tab"
            // alone keeps its anchor in place.
            url = url.replace(fragment, "");
        }

        url = EncodeUtils.convertToQueryString(url, ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString()));

        if (!StringUtils.isNullOrEmpty(fragment)) {
            // The text appended is the whole "&#anchor" string built above.
            url += fragment;
        }

        LogUtils.d(TAG, String.format("ConstructURL %s", url));

        return url;
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mWebView != null) {
            mWebView.onResume();
            // A page still on about:blank was blanked by onStop, so the saved URL is loaded again;
            // a missing saved URL leaves the blank page.
            if ("about:blank".equals(mWebView.getUrl()) && !TextUtils.isEmpty(mStoppedUrl)) {
                mWebView.loadUrl(mStoppedUrl);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mWebView != null) {
            mWebView.stopLoading();
            // The URL must be read before about:blank is loaded, or the blank page would be saved
            // instead.
            mStoppedUrl = mWebView.getUrl();
            mWebView.loadUrl("about:blank");
        }
    }

    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback calback) {
        mBarcodeAddHistoryCallback = calback;
    }

    /**
     * Rewrites the link with constructURL and uses the result both as the start URL and as the URL
     * to share.
     */
    public void setLink(String url) {
        mUrl = constructURL(url);
        mCurrentUrl = mUrl;
    }
}
