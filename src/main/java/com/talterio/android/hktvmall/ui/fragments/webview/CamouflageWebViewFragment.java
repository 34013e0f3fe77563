/*
 * Hosts a JavaScript-enabled web view that loads a link given through setLink and routes each
 * navigation the page makes. setLink rewrites the link with web-view query parameters, or wraps it
 * in an OAuth login address to be posted, and stores the result in mUrl. initialWebView then
 * starts SyncCookiesTask, which copies the HTTP client's cookies, adds the in-app cookies and
 * loads or posts that address. Later navigations go through urlChangeHandler, which runs deeplinks
 * natively, opens foreign hosts and PDFs outside the web view, and refreshes cookies for the rest.
 * Back presses first ask the page through the JS bridge, then fall back to web history and finally
 * to the activity.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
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
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.ResultCallbackJavascriptInterface;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVWebScrollListener;

import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Lint is silenced because initialWebView turns JavaScript on; as a JsResultListener the fragment
 * receives results from the mJsCallback bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CamouflageWebViewFragment extends HKTVInternetFragment implements ResultCallbackJavascriptInterface.JsResultListener {

    // ------------------------------------
    // Constants
    // ------------------------------------

    private static final String GA_SCREENNAME = "";
    /**
     * Put in front of each started page address to form the screen name sent when mFireGTM is set.
     */
    public static final String IN_APP_PROMO_PREFIX = "inapppromo/";
    private final static String TAG = "CamouflageWebViewFragment";

    // ------------------------------------
    // UI components
    // ------------------------------------

    protected HKTVWebView mWebView;
    private View mMarginView;
    protected View mShare;
    protected ImageView mChatbot;
    /**
     * Given to the content menu bar as its back action in setContentMenu; built in the constructor
     * so it exists before any view does.
     */
    protected Runnable mBackHandler;

    // ------------------------------------
    // Data members
    // ------------------------------------

    private ResultCallbackJavascriptInterface mJsCallback;

    /**
     * Starting address built by setLink; its host is the main domain that urlChangeHandler
     * compares each new link against.
     */
    private String mUrl;
    /**
     * Latest address the web view was asked to open, updated on every override check; the share
     * button shares this, not the starting link.
     */
    protected String mCurrentUrl;
    private boolean mEnableShare;
    /**
     * Receives the title of the first finished page only; mBarcodeCalledback stops it from firing
     * again.
     */
    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
    private boolean mBarcodeCalledback = false;
    /**
     * POST addresses built by constructURL; SyncCookiesTask removes its address from here to
     * choose between postUrl and loadUrl, so a recorded address is posted once.
     */
    private final List<String> mConstructedPostUrl = new ArrayList<>();
    /**
     * True when the current address contains fastrender=true in any letter case; it keeps the
     * loading overlay hidden.
     */
    private boolean mShouldFastRender = false;
    private boolean mFireGTM = false ;
    /**
     * Set by a main-frame load error and cleared on each page start; onBackPress uses it to leave
     * a page that failed and cannot answer the bridge.
     */
    private boolean isFailToLoad = false ;

    // ------------------------------------
    // Constructors
    // ------------------------------------

    public CamouflageWebViewFragment() {
        mBackHandler = new Runnable() {
            public void run() {
                // The menu bar may run this after the fragment has been detached, so a missing
                // activity ends it quietly.
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
            }
        };
    }

    // ------------------------------------
    // Overriding
    // ------------------------------------

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camouflage_webview, container, false);

        setContentMenu();

        mWebView = view.findViewById(R.id.wvMain);
        mMarginView = view.findViewById(R.id.vMargin);
        mShare = view.findViewById(R.id.ivShare);
        mChatbot = view.findViewById(R.id.ivChatbot);
        // The bridge starts with a true back result so the first back press asks the page before
        // leaving.
        mJsCallback = new ResultCallbackJavascriptInterface(getActivity(), this);
        mJsCallback.setJsBackResult(true);
        // Must come after the views and mJsCallback are assigned, because it configures mWebView
        // and registers mJsCallback with it.
        initialWebView();

        mShare.setVisibility(mEnableShare ? View.VISIBLE : View.GONE);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is dropped when the shared click event detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareLink(mCurrentUrl);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        shareFragment,
                        true, true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
            }
        });
        // The margin is shown only when the menu bar is shown.
        mMarginView.setVisibility(isHideMenubar() ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Forwards the fragment lifecycle so the web view can pause and resume its own work;
            // the null check covers calls before the view exists.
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
    public void onTopmost() {
        // Reapplies the menu bar mode and handlers each time this fragment comes back to the top.
        setContentMenu();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before any branch, so sharing uses this address even when the link is
            // handled natively.
            mCurrentUrl = url;

            // Matched after lower-casing, so ...?FastRender=TRUE also turns fast render on.
            if (url.toLowerCase().contains("fastrender=true")) {
                mShouldFastRender = true;
            } else {
                mShouldFastRender = false;
            }

            // A url that is not a strictly encoded address is handled as a normal link.
            URI uri = UrlUtils.parseUri(url);
            // Only the raw query is searched, so saveImage=true in the path or fragment does not
            // start a download; returning true keeps the web view from navigating.
            if(uri != null && uri.getRawQuery() != null && uri.getRawQuery().contains("saveImage=true")){
                HKTVWebResourceDownloadHelepr helepr = new HKTVWebResourceDownloadHelepr();
                helepr.setListener(new HKTVWebResourceDownloadHelepr.WebResourceDownloadListener() {
                    @Override
                    public void displayMessage(String message) {
                        Activity activity = getActivity();
                        // Empty messages and a detached fragment show no toast; the toast is
                        // posted through runOnUiThread so it appears on the main thread whatever
                        // thread the listener runs on.
                        if(TextUtils.isEmpty(message) || activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(message);
                            }
                        });
                    }
                });
                helepr.downloadImageFromUrl(url, uri, getActivity());
                return true;
            } else {
                // A false result from urlChangeHandler lets the web view load the link itself.
                return urlChangeHandler(url);
            }
        }

        // ----------------------------------------------------

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on every start, so only an error on the page now loading counts.
            isFailToLoad = false;
            // Every started page is pinged; the screen name and source medium are sent only when
            // setFireGTM(true) was called.
            GTMUtils.pingInAppWebview(getActivity(), url);
            if (mFireGTM) {
                GTMUtils.pingScreenName(getActivity(), IN_APP_PROMO_PREFIX + url);
                GTMUtils.pingSourceMedium(getActivity(), url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures mark the page as failed; failed images or scripts are
            // ignored.
            if (request != null && request.isForMainFrame()) {
                isFailToLoad = true ;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs once per fragment: the first finished page's title goes to the callback and the
            // flag blocks later pages.
            if (mBarcodeAddHistoryCallback != null && !mBarcodeCalledback) {
                mBarcodeAddHistoryCallback.addHistoryWebsite(view.getTitle());
                mBarcodeCalledback = true;
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The overlay shows while progress is below 100 unless fast render is on; at 40 it is
            // shown, at 100 it hides and the web view becomes visible.
            toggleLoading(!mShouldFastRender && newProgress != 100);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
                String message = consoleMessage.message();

                // The split gives two tokens. For receiveMessage(...) preceded by the manager name
                // and a dot, the first token is skipped and the second matches, so performBack
                // runs. Break ends the loop after the first token that is not skipped.
                for (String s : "InappCommunicationManager.receiveMessage".split("\\.")) {
                    if (message.contains(s + ".")) {
                        // only the last token should matched
                        continue;
                    }
                    if (message.contains(s)) {
                        performBack();
                    }
                    break;
                }
            }
            // Returns the default result after the check, so the message is still handled as
            // usual.
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    public boolean onBackPress() {
        if (mWebView == null) {
            return false;
        }

        // While the bridge holds a true back result, the page is asked to close its overlay menu
        // through the string that waitForBoolMethod builds for that call.
        if (mJsCallback.isJsBackResult()) {
            String followBackBehavior = mJsCallback.waitForBoolMethod("InappCommunicationManager.receiveMessage('closeOverlayMenu')");
            mWebView.loadUrl(followBackBehavior);
            // A page that failed to load cannot answer, so back navigation happens at once.
            if(isFailToLoad)
                performBack();
            // Returns whatever back result the bridge holds after the call, which decides whether
            // the host treats the press as consumed.
            return mJsCallback.isJsBackResult();
        } else {
            // A false result was set by performBack before handing back to the activity; it is
            // reset to true and false is returned so the host handles this press and the next one
            // asks the page again.
            mJsCallback.setJsBackResult(true);
            return false;
        }
    }

    @Override
    public void performBack() {
        boolean performBack = false;
        if (mWebView.canGoBack()) {
            try {
                mJsCallback.setJsBackResult(true);
                mWebView.goBack();
                performBack = true;
            } catch (Exception ex) {
            }
        }

        if (!performBack){
            mJsCallback.setJsBackResult(false);
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // Forces portrait every time the fragment becomes visible to the user.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Hook for subclasses to add ignored deeplink types before urlChangeHandler checks
     * executor.ignored().
     */
    protected void addDeeplinkIgnoreType(DeeplinkExecutor executor) {}

    /**
     * Returns true when the link was handled outside the web view and false to let the web view
     * load it; with no activity it always returns false.
     */
    protected boolean urlChangeHandler(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // Links with this scheme prefix are consumed with no further action.
        if (!TextUtils.isEmpty(url) && url.startsWith("hktv-app")) {
            return true;
        }

        LogUtils.d(TAG, String.format("UrlChange %s", url));
        DeeplinkParser parser = DeeplinkParser.Parse(url);
        // These types are ignored, so such links fall through to the domain checks instead of
        // running as deeplinks.
        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser)
                .setIgnoreTypes(DeeplinkType.BackStackBrowser, DeeplinkType.Hour10Sku, DeeplinkType.UndefinedLink);

        addDeeplinkIgnoreType(executor);

        if (parser.isDefined() && !executor.ignored()) {
            LogUtils.d(TAG, "Deeplink handling");
            executor.execute();
            return true;
        }

        // Hosts default to an empty string when parsing fails or yields no host.
        String mainDomain = "";
        String urlDomain = "";
        try {
            mainDomain = Uri.parse(mUrl).getHost();
        } catch (Exception e) {}
        try {
            urlDomain = Uri.parse(url).getHost();
        } catch (Exception e) {}
        if (mainDomain == null) {
            mainDomain = "";
        }
        if (urlDomain == null) {
            urlDomain = "";
        }

        boolean isSameLowerLevelDomain = false;
        if (mainDomain.indexOf('.', mainDomain.indexOf('.') + 1) > 0 && urlDomain.contains(".")) {
            String d1 = mainDomain.substring(mainDomain.indexOf('.'));
            String d2 = urlDomain.substring(urlDomain.indexOf('.'));
            isSameLowerLevelDomain = d1.equals(d2);
        }

        // A link counts as leaving when its host differs and shares no suffix; openExternalUrl
        // returns true by default, which stops the web view, and a subclass returning false lets
        // the checks below run.
        boolean isFinishedBrowse = !mainDomain.equals(urlDomain) && !isSameLowerLevelDomain;
        if (isFinishedBrowse && openExternalUrl(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();

        // A last path segment ending in .pdf (case-sensitive) opens through an ACTION_VIEW intent
        // instead of the web view.
        if (!TextUtils.isEmpty(path) && path.endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
            return true;
        } else {
            // Any other link keeps loading in the web view, with the in-app cookies set for its
            // host first.
            addNecessaryCookies(url);
        }

        return false;
    }

    /**
     * Default hand-off for foreign links: always opens the system browser and reports the link as
     * handled.
     */
    protected boolean openExternalUrl(String url) {
        CommonUtils.openBrowser(getActivity(), url);
        return true;
    }

    @SuppressLint("NewApi")
    private void initialWebView() {
        // The clients, settings and JS interfaces are all set before SyncCookiesTask loads the
        // first page.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setOnScrollChangeListener(new HKTVWebScrollListener() {
            @Override
            public void onScrollUp() {
                // Scrolling up hides the share button and scrolling down shows it, but only when
                // sharing was enabled.
                if (mShare != null && mEnableShare) {
                    mShare.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollDown() {
                if (mShare != null && mEnableShare) {
                    mShare.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache and clearCache(true) make each load fetch fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        implementJavascriptInterface(mWebView);
        // Pages reach the back bridge under this name.
        mWebView.addJavascriptInterface(mJsCallback, "androidResultCallback");
        mWebView.clearCache(true);

        webSettings = mWebView.getSettings();
        // Appends " Mobile" to the web view's default user agent.
        String userAgent = webSettings.getUserAgentString() + " Mobile";
        webSettings.setUserAgentString(userAgent);

        // Creates the sync manager that addNecessaryCookies later fetches with
        // getInstance().sync(); getInstance throws if createInstance has not been called.
        CookieSyncManager.createInstance(getActivity());

        // Fast render is taken from the starting address so the first overlay matches it; with no
        // address the flag keeps its current value.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.toLowerCase().contains("fastrender=true")) {
                mShouldFastRender = true;
            } else {
                mShouldFastRender = false;
            }
        }

        toggleLoading(!mShouldFastRender);

        // The first load is deferred to this task, which sets cookies, waits, then loads or posts
        // mUrl.
        new SyncCookiesTask(mUrl).execute();
    }

    /**
     * Hook for subclasses; by default it registers the analytics caller under the name
     * nativeConversion.
     */
    protected void implementJavascriptInterface(WebView webView) {
        webView.addJavascriptInterface(new AnalysticJavascriptCaller(getActivity()), "nativeConversion");
    }

    /**
     * INVISIBLE keeps the web view's layout while the progress bar shows, so the page does not
     * jump when it appears.
     */
    private void toggleLoading(boolean isVisible) {
        if (isVisible) {
            setProgressBar(true);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void setBarcodeAddHistoryCallback(
            BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        this.mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    /**
     * Must be called before the view is created, because initialWebView reads mUrl and
     * onCreateView reads mEnableShare.
     */
    public void setLink(String link, boolean isPost, boolean isEnableShare) {
        String constructedUrl = constructURL(link, isPost);
        mUrl = constructedUrl;
        mCurrentUrl = constructedUrl;
        this.mEnableShare = isEnableShare;
    }

    /**
     * Cuts an in-query fragment out and appends it after the parameters. For .../p?a=1&#tab&y=2
     * the fragment tab&y=2 is cut at & to tab, &#tab is removed, giving .../p?a=1&y=2, then the
     * parameters are added and &#tab goes back at the end.
     */
    private String constructURL(String url, boolean isPost) {
        String fragment = Uri.parse(url) != null? Uri.parse(url).getFragment() : "";
        if (!StringUtils.isNullOrEmpty(fragment) && url != null) {
            if (fragment.contains("&")) {
              fragment = fragment.substring(0, fragment.indexOf("&"));
            }

            fragment = "&#" + fragment;
            url = url.replace(fragment, "");
        }
        String finalUrl;
        // For POST, the target address with its web-view parameters becomes one of the login
        // parameters, and all of them go onto the OAuth login address.
        if (isPost) {
            List<NameValuePair> pairs = ParamUtils.getOauthLoginParams(
                    EncodeUtils.convertToQueryString(url, ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString())), HKTVLib.getLanguage().toString()
            );

            finalUrl = EncodeUtils.convertToQueryString(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN, pairs);
        } else {
            finalUrl = EncodeUtils.convertToQueryString(url, ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString()));
        }
        if (!StringUtils.isNullOrEmpty(fragment)) {
            finalUrl = finalUrl + fragment;
        }

        LogUtils.d(TAG, String.format("ConstructURL %s", finalUrl));
        if (isPost) {
            // Recorded so SyncCookiesTask posts this address instead of loading it.
            mConstructedPostUrl.add(finalUrl);
        }

        return finalUrl;
    }

    protected void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        // Posted through runOnUiThread so the shared menu bar is only changed on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        102,
                        208
                );

                ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Installs this fragment's back runnable with the default home, category, store,
                // search and live chat handlers.
                menuBar.setDefaultActionHandlers(
                        mBackHandler,
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity())
                );
            }
        });

    }

    /**
     * Affects only pages that start after the call, since onPageStarted reads the flag at each
     * start.
     */
    public void setFireGTM(boolean fireGTM) {
        this.mFireGTM = fireGTM;
    }
    // ------------------------------------
    // Sub-classes
    // ------------------------------------

    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * A copy of the address taken at creation; it shadows the fragment's mUrl.
         */
        private String mUrl;
        public SyncCookiesTask(String url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the wait: cookies for the address are reset, then the
            // HTTP client's cookies are copied in.
            WebViewUtils.resetAllCookies(mUrl);
            copyHttpClientCookie(CookieManager.getInstance());
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // waits one second before the page is loaded
            SystemClock.sleep(1000);
            // The result is not used by onPostExecute.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            addNecessaryCookies(mUrl);
            if (mConstructedPostUrl != null && mConstructedPostUrl.remove(mUrl)) {

                // split off the query params and post them in the request body
                String[] params = mUrl.split("\\?");
                String url = 0 < params.length? params[0] : mUrl;
                Uri uri = Uri.parse(mUrl);
                mWebView.postUrl(url, uri.getEncodedQuery().getBytes(StandardCharsets.UTF_8));
            } else {
                // Any other address is loaded with a normal GET.
                mWebView.loadUrl(mUrl);
            }
        }
    }

    // ------------------------------------
    // Private functions
    // ------------------------------------

    private void addNecessaryCookies(String url) {
        try {
            Activity activity = getActivity();
            String deviceId = activity == null ? "" : CommonUtils.getDeviceId(activity);

            Uri uri = Uri.parse(url);
            String root = String.format("%s://%s", uri.getScheme(), uri.getHost());
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setCookie(root, "inapp=true");
            cookieManager.setCookie(root, "hktv-platform=android");
            cookieManager.setCookie(root, "device-type=android");

            cookieManager.setCookie(root, "ott-uuid=" + deviceId);

            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, "inapp=true");
            cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, "inapp=true");

            // The level cookie is written only when its configured name is non-empty and a token
            // package exists.
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)) {
                if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    String cookie = HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();

                    cookieManager.setCookie(root, cookie);

                    cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, cookie);
                    cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN, cookie);
                }
            }

            //Only show fb login button when the config in hktvmall config is enable
            if (HKTVmallHostConfig.SNS_FB_LOGIN ) {
                cookieManager.setCookie(root, "inappfeature.showFacebook=true");
            }
            
            // Extra promo cookies come from WebViewUtils before the subclass hook adds its own.
            WebViewUtils.addFantasticPromoCookie(cookieManager, root);

            addMoreCookies(cookieManager, root);

            LogUtils.d(TAG, "root:" + root);

            // refresh the cookie
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; it runs after the standard cookies and before the sync.
     */
    protected void addMoreCookies(CookieManager cookieManager, String root) {};

    /**
     * Copies each cookie in the shared HTTP client store to the web view for both http and https
     * on its domain. Only name=value is copied, not path or expiry, and an empty store does
     * nothing, including the flush.
     */
    private void copyHttpClientCookie(CookieManager cookieManager) {
        java.util.List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
        if (cookieManager != null && cookies != null && !cookies.isEmpty()) {
            String cookieFormat = "%s=%s";
            for (HttpCookie cookie : cookies) {
                String value = String.format(cookieFormat, cookie.getName(), cookie.getValue());
                cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), value);
                cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), value);
                LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), cookie.getName()));
            }
            // flush writes the copied cookies to persistent storage before the page loads.
            cookieManager.flush();
        }
    }

}
