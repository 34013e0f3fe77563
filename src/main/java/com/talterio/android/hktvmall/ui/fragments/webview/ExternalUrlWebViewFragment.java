/*
 * Shows a given URL in a plain web view inside the content container, with the menu bar's back
 * action stepping back through web history before leaving the fragment. Each navigation passes
 * through urlChangeHandler, which runs recognised deeplinks natively, keeps same-site pages in the
 * web view, and sends other hosts and same-site PDFs to the browser or a viewing app. A progress
 * callback hides the web view until loading reaches 100. The page history helper's CsHelpWebOpened
 * flag is set on delayed create and cleared on hide.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class ExternalUrlWebViewFragment extends HKTVInternetFragment {
    private final static String TAG = "ExternalUrlWebViewFragment";

    @BindView(R.id.vMargin)
    protected View mMarginView;
    @BindView(R.id.wvMain)
    protected WebView mWebView;

    private String mUrl;
    /**
     * Updated by setUrl and on each navigation seen by shouldOverrideUrlLoading.
     */
    private String mCurrentUrl;

    /**
     * Back action given to the content menu bar: it steps back in web history when possible,
     * otherwise pops the content container. Unlike onBackPress, it does not stop at the confirm
     * page.
     */
    private Runnable mBackHandler = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                FragmentUtils.backPressed(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
            }
        }
    };

    /**
     * Every navigation the web view offers is recorded and routed through urlChangeHandler;
     * returning true stops the web view from loading it.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            mCurrentUrl = s;
            LogUtils.d(TAG, "overrideUrlLoading: " + s);
            return urlChangeHandler(s);
        }
    };

    /**
     * Any progress below 100 counts as loading, so the web view stays invisible until the page is
     * fully loaded; a value of 99 still keeps it hidden.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            boolean isLoading = newProgress != 100;
            toggleLoading(isLoading);
        }
    };

    /**
     * Must run after ButterKnife.bind, because it uses mWebView, and after setUrl, so that mUrl
     * holds the page to load. Overview mode with a wide viewport fits the page to the screen
     * width.
     */
    private void initialWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.loadUrl(mUrl);
    }

    /**
     * Posted to the UI thread, this switches the shared menu bar mode and installs this fragment's
     * back handler and the default handlers. It is called on create and again in onTopmost, so
     * returning to this fragment restores them.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(mBackHandler,
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the web view's layout space while the progress bar shows.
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

    /**
     * Returns true when the navigation is handled outside the web view. Checks run in order: with
     * no activity it returns false; URLs with the custom prefix below are swallowed; a defined
     * deeplink outside the ignore list is executed natively; the one domain type matched below
     * stays in the web view; anything else is compared by host with mUrl.
     */
    private boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();

        if (activity == null) {
            return false;
        }

        final boolean isPpDashboard = !TextUtils.isEmpty(url) && url.startsWith("hktv-app");
        if (isPpDashboard) {
            return true;
        }

        LogUtils.d(TAG, String.format("UrlChange %s", url));
        final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser)
                .setIgnoreTypes(new DeeplinkType[]{
                        DeeplinkType.Hour10Sku,
                        DeeplinkType.SalesForceDomain,
                        DeeplinkType.SalesForceExternalDomain,
                        DeeplinkType.UndefinedLink});
        if (deeplinkParser.isDefined() && !deeplinkExecutor.ignored()) {
            LogUtils.d(TAG, "Deeplink handling");
            deeplinkExecutor.execute();
            return true;
        } else if (deeplinkParser.getType().equals(DeeplinkType.SalesForceDomain)) {
            // Do nothing, load it in WebView
            return false;
        } else {
            String cachedTopDomain = "";
            String newTopDomain = "";
            boolean isSameTopDomain = false;

            // A parse failure and a host-less URI both leave an empty host, so a host-less URL
            // goes to the browser unless mUrl also has no host.
            try {
                cachedTopDomain = Uri.parse(mUrl).getHost();
            } catch (Exception e) {
            }
            if (cachedTopDomain == null) {
                cachedTopDomain = "";
            }

            try {
                newTopDomain = Uri.parse(url).getHost();
            } catch (Exception e) {
            }
            if (newTopDomain == null) {
                newTopDomain = "";
            }

            // Counts as the same top domain when mUrl's host has at least two dots and both hosts
            // match from their first dot onward. For example, shop.example.com and
            // help.example.com both give .example.com and stay in place, while a cached
            // example.com has only one dot, so only an exact host match keeps a page.
            if (cachedTopDomain.contains(".") && newTopDomain.contains(".")) {
                final int start = cachedTopDomain.indexOf('.');
                final int end = newTopDomain.indexOf('.');
                if (cachedTopDomain.indexOf('.', start + 1) > 0
                        && cachedTopDomain.substring(start).equals(newTopDomain.substring(end))) {
                    isSameTopDomain = true;
                }
            }
            // Different hosts without a shared top domain open in the external browser instead of
            // the web view.
            if (!cachedTopDomain.equals(newTopDomain) && !isSameTopDomain) {
                CommonUtils.openBrowser(getActivity(), url);
                return true;
            } else {
                // Within the same site, a last path segment ending in .pdf goes to an ACTION_VIEW
                // intent; /docs/a.pdf leaves the web view, while /docs/ has last segment docs and
                // loads normally.
                final Uri outputUri = Uri.parse(url);
                final String outputString = outputUri.getLastPathSegment();
                if (!TextUtils.isEmpty(outputString)) {
                    // If its .pdf, open in external browser
                    if (outputString.endsWith(".pdf")) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, outputUri);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    public boolean onBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            final String currentUrl = mWebView.getUrl();
            if (!TextUtils.isEmpty(currentUrl) && !currentUrl.contains("/form/confirmpage")) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onBackPress();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        OCCPageHistoryHelper.getInstance().setCsHelpWebOpened(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_external_url_webview, container, false);
        ButterKnife.bind(this, view);

        setContentMenu();
        initialWebView();
        mMarginView.setVisibility(isHideMenubar() ? View.GONE : View.VISIBLE);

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
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        OCCPageHistoryHelper.getInstance().setCsHelpWebOpened(false);
    }

    /**
     * Only stores the URL, so it must be called before the view is created, because initialWebView
     * loads mUrl there; mUrl is also the reference host for urlChangeHandler.
     */
    public void setUrl(String url) {
        mUrl = url;
        mCurrentUrl = mUrl;
        LogUtils.d(TAG, "constructed URL: " + mUrl);
    }
}
