/*
 * Hosts a web page in a WebView with a back, forward and refresh bar, and adds four
 * JavaScript-callable methods to the base bridge: showing or hiding that bar, loading a URL in
 * place, sharing a URL, and opening a URL in the external browser. setupWebView stores the WebView
 * in mWebView, and the buttons, the bridge, toggleControl and getTitle all use that reference.
 * Page start and finish callbacks update the button states, and a finished page also updates the
 * title and requests the tutorial message. Navigation to a non-HTTP or Play Store URL is blocked
 * with a snackbar. History is then stepped back to the first page whose URL does not contain the
 * base URL followed by "external_affiliate".
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ShareManager;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.CashbackWebViewTopAppBar;
import com.talterio.android.hktvmall.ui.views.hktv.CashbackWebViewTutorialMessage;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URLDecoder;

public class DisplayStoreWebViewFragment extends HKTVBaseWebViewFragment {

    /**
     * Canonical name of the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getCanonicalName();

    // ==================================================
    // Views
    // ==================================================
    @BindView(R.id.progress_bar) protected View progressBar;
    /**
     * Row holding the three navigation buttons; the page toggles it through displayNavBar.
     */
    @BindView(R.id.llAction) protected LinearLayout mllAction;
    @BindView(R.id.ivBack) protected ImageView mBackButton;
    @BindView(R.id.ivNext) protected ImageView mNextButton;
    @BindView(R.id.ivRefresh) protected ImageView mRefreshButton;
    @BindView(R.id.tutorial_message) protected CashbackWebViewTutorialMessage tutorialMessage;

    // ==================================================
    // Data
    // ==================================================
    private WebView mWebView;
    /**
     * Set through setShowTutorialMessage and read only when the posted runnable runs after each
     * page finishes, so a later change still applies to the next finished page.
     */
    private boolean isShowTutorialMessage = false;
    /**
     * Returned unchanged by getInitialUrl, so it stays null unless setUrl was called first.
     */
    private String mUrl;

    // ==================================================
    // Getters & Setters
    // ==================================================
    public void setUrl(String url) {
        this.mUrl = url;
    }

    // show or hide the nav bar
    private void checkNeedShowNavBarStatus(boolean display) {
        // JavaScript bridge methods run off the UI thread, so the visibility change is posted to
        // the UI thread. The null guards cover calls made before binding or after the fragment has
        // left its activity; in those cases the request is dropped.
        if(mllAction == null || getActivity() == null)
            return;

        if(display) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mllAction.setVisibility(View.VISIBLE);
                }
            });
        }else{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mllAction.setVisibility(View.GONE);
                }
            });
        }
    }

    // Helper
    private static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Every analytics event from this screen shares the category "display_store" and the label
     * "NA"; only the action differs.
     */
    private void pingGA(String webviewAction) {
        GTMUtils.gaEventBuilder(webviewAction)
                .setCategoryId("display_store")
                .setLabelId("NA")
                .ping(getContext());
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both events are sent each time the view is created, before the base class builds the
        // layout.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        pingGA("banner_open_web");

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // top bar
            CashbackWebViewTopAppBar realTopBar = (CashbackWebViewTopAppBar) rootView.findViewById(R.id.rlTitlebar_cashback);
            if (realTopBar != null) {
                realTopBar.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close pops this fragment through FragmentUtils rather than navigating
                        // the WebView back.
                        FragmentUtils.backPressed(getFragmentActivity().getFragmentManager(), DisplayStoreWebViewFragment.this);
                    }
                });
            }

        }
        return rootView;
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if(progressBar != null)
            progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow));
        if (webView != null) {
            // The hardware layer and transparent background let the layout behind the WebView show
            // while content draws.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Shared by the buttons, the bridge methods, toggleControl and getTitle; each checks for
        // null before use.
        mWebView = webView;

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the app-wide click detector rejects the event, the tap is ignored; the same
                // gate guards all three buttons.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (mWebView != null) {
                    mWebView.goBack();
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                if (mWebView != null) {
                    mWebView.goForward();
                }
            }
        });
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }


    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    @Override
    public String getGAScreenName() {
        return "display_store_web";
    }

    @Override
    protected String getInitialUrl() {
        return mUrl;
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller(){
        // The anonymous subclass keeps the base bridge callbacks and adds the methods below, each
        // taking a JSON string argument.
        NativeConversionJavascriptCaller nativeConversionJavascriptCaller = new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            // add more custom js interfaces
            @JavascriptInterface
            public void displayNavBar(String object) {
                try {
                    // Expects input such as {"display":false}. Without the key nothing happens,
                    // and unparsable input is only logged at debug level.
                    IndiaJSONObject jsonObject = new IndiaJSONObject(object);
                    if(jsonObject.has("display")) {
                        boolean display = jsonObject.getBoolean("display");
                        checkNeedShowNavBarStatus(display);
                    }
                }catch (Exception e){
                    LogUtils.d(TAG, "display e="+e.toString());
                }
            }

            // allow calling parent URL from web view
            @JavascriptInterface
            public void loadUrl(String object) {
                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(object);
                    if(jsonObject.has("url")) {
                        String targetUrl = jsonObject.getString("url");
                        if(TextUtils.isEmpty(targetUrl))
                            return;

                        final String decodedUrl = URLDecoder.decode(targetUrl, "utf-8");
                        if(!isHttpUrl(decodedUrl))
                            return;

                        if(mWebView != null) {
                            // WebView methods must run on its own thread, so the load is posted
                            // instead of being called from the bridge thread.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // load url via android native web view loading mechanism
                                    if (!TextUtils.isEmpty(decodedUrl))
                                        mWebView.loadUrl(decodedUrl);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    LogUtils.d(TAG, "loadUrl e="+e.toString());
                }
            }

            @JavascriptInterface
            public void share(String object) {
                // Both are read on the bridge thread; if the fragment is detached, the share is
                // dropped before anything is posted.
                final Context context = getContext();
                Activity activity = getActivity();

                if (context == null || activity == null)
                    return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing happens inside the UI runnable, so any exception here is
                            // printed and the share silently skipped.
                            final IndiaJSONObject shareObj = new IndiaJSONObject(object);
                            String shareUrl = shareObj.getString("url");

                            if (StringUtils.isNullOrEmpty(shareUrl)) {
                                return;
                            }
                            ShareManager shareMgr = new ShareManager(context);
                            shareMgr.share(shareUrl);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void loadOSUrl(String object) {
                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(object);
                    if(jsonObject.has("url")) {
                        String targetUrl = jsonObject.getString("url");
                        if(TextUtils.isEmpty(targetUrl))
                            return;

                        // Decodes the same way as loadUrl, but hands the result to
                        // CommonUtils.openBrowser instead of the WebView. The context is checked
                        // again when the posted runnable runs.
                        final String decodedUrl = URLDecoder.decode(targetUrl, "utf-8");
                        if(mWebView != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // load url via external browser
                                    if (!TextUtils.isEmpty(decodedUrl) && getContext() != null)
                                        CommonUtils.openBrowser(getContext(), decodedUrl);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    LogUtils.d(TAG, "loadOSUrl e="+e.toString());
                }
            }
        };
        return nativeConversionJavascriptCaller;
    }

    @Override
    protected String getTitle() {
        if (mWebView == null) {
            return "";
        } else {
            // Returns "" before a WebView exists but null for an empty page title, so callers see
            // two different empty values.
            return StringUtils.isNullOrEmpty(mWebView.getTitle()) ? null : mWebView.getTitle();
        }
    }

    @Override
    protected boolean supportWebBack() {
        return true;
    }

    @Override
    protected void goToUrlPage(WebView webView, Uri url) {
        // Show loading animation
        if (webView == null || url == null || getActivity() == null) {
            return;
        }

        // onProgressChangeShowLoading always returns false here, so the loading indicator is
        // switched off. Cookies are prepared only after the button states are refreshed.
        toggleLoading(webView, onProgressChangeShowLoading(0));
        toggleControl();
        prepareCookies(webView, url);
    }

    private void toggleControl() {
        // Selected state, not enabled state, marks whether history exists in each direction, so
        // the buttons stay clickable either way.
        boolean isEnabledBack = (mWebView != null) && mWebView.canGoBack();
        boolean isEnabledForward = (mWebView != null) && mWebView.canGoForward();
        if(mBackButton != null) {
            mBackButton.setSelected(isEnabledBack);
        }

        if(mNextButton != null){
            mNextButton.setSelected(isEnabledForward);
        }
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress){
        return false;
    }

    @Override
    protected void urlChanged(String url) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cashback_webview;
    }

    @Override
    protected boolean shouldByPassDeeplinkFlow(String urlText) {
        // Matches "external_affiliate" anywhere in the URL, including in the query string.
        return urlText.contains("external_affiliate");
    }

    @Override
    protected boolean shouldInterceptUrlChangeByPassDeeplink(String urlText) {
        // Null or empty URLs are not intercepted, "about:blank" is intercepted silently, non-HTTP
        // or Play Store URLs are blocked, and everything else goes to the base class.
        if (urlText == null || urlText.isEmpty()) {
            return false;
        } else if (urlText.equals("about:blank")) {
            return true;
        }

        boolean isHttpUrl = urlText.startsWith("http://") || urlText.startsWith("https://");
        boolean isPlayStoreUrl = urlText.startsWith("https://play.google.com") ||
                                 urlText.startsWith("market://");

        View parentView = getView();
        if (!isHttpUrl || isPlayStoreUrl) {
            // Without a view, neither the snackbar nor the history rollback happens, yet the URL
            // is still reported as intercepted.
            if (parentView != null) {
                Snackbar.make(parentView, getString(R.string.cashback_display_store_web_block_play_store_redirection), Snackbar.LENGTH_SHORT).show();

                // Undo until we have sth other than "external_affiliate"
                // =========================================================
                try {
                    WebBackForwardList fwdList = mWebView.copyBackForwardList();
                    String host = null;

                    // Get first url page host
                    for (int i = 0; i < fwdList.getSize(); i++) {
                        String urlString = fwdList.getItemAtIndex(i).getUrl();
                        if (urlString != null && !urlString.contains(HKTVmallHostConfig.WEBVIEW_BASE_URL + "external_affiliate")) {
                            host = Uri.parse(urlString).getHost();
                            break;
                        }
                    }

                    // If every entry is an affiliate page, navigation is blocked without moving in
                    // history.
                    if (host == null) {
                        return true;
                    }

                    // Undo until first host matched
                    int currentIndex = fwdList.getCurrentIndex();
                    for (int i = currentIndex; i >= 0; i--) {
                        Uri itemUri = Uri.parse(fwdList.getItemAtIndex(i).getUrl());
                        // The host test uses contains, so "m.a.com" also matches "a.com". If the
                        // current entry already matches, the offset is 0 and the page stays put.
                        if (itemUri != null && itemUri.getHost() != null && itemUri.getHost().contains(host)) {
                            mWebView.goBackOrForward(i - currentIndex);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure in the rollback is logged, and the URL is still reported as
                    // intercepted.
                    LogUtils.e(TAG, "Error parsing initial URL: " + e.getMessage());
                }
            }
            return true;
        }

        return super.shouldInterceptUrlChangeByPassDeeplink(urlText);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The base handling runs first, then the button states are refreshed for the new history
        // position.
        super.onPageFinished(webView, url);

        // when initial page is finish loading, update the state
        toggleControl();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        TextView tv = getTitleTv();
        // The title is read from the WebView passed in rather than mWebView; an empty title clears
        // the text instead of keeping the previous one.
        String title = webView.getTitle();

        if(tv != null) {
            if(title == null || title.isEmpty()){
                tv.setText(null);
            }else{
                tv.setText(title);
            }
        }

        // Requested after every finished page, not only the first one.
        showTutorialMessage();
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        super.onPageStarted(webView, url);
        toggleControl();
    }

    public void setShowTutorialMessage(boolean isShowTutorialMessage) {
        this.isShowTutorialMessage = isShowTutorialMessage;
    }

    private void showTutorialMessage() {
        // Posting to the main looper runs the check and show after the current callback finishes,
        // and always on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tutorialMessage != null && isShowTutorialMessage) {
                    tutorialMessage.show();
                }
            }
        });
    }

    @Override
    protected void closeOverlay() {
        // The close event is sent after performClose has run.
        performClose();

        pingGA("banner_close_web");
    }

    @Override
    public String[] getMoreCookies() {
        // Sends the app language as the "lang" cookie, using the enum's string form. When HKTVLib
        // has no language set, TraditionalChinese is used.
        return new String[] {
                "lang=" + (HKTVLib.getLanguage() != null ? HKTVLib.getLanguage() :
                        LanguageEnum.TraditionalChinese).toString(),
        };
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // DISPLAY_STORE links are listed alongside the undefined types.
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.UndefinedPromoLink, DeeplinkType.DISPLAY_STORE};
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        if(url == null)
            return false;

        if(type == DeeplinkType.Lottery){

        }
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        // Answers false for every undefined URL, while handleUndefinedHKTVUrl below answers true
        // for every one.
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return true;
    }
}
