/*
 * Hosts the Plus membership page in a web view overlay and gives page script a JavaScript bridge
 * to go back, close, log in, open popups, set the title and report a finished checkout. Bridge
 * methods are invoked off the UI thread, so each posts its work through runOnUiThread or the
 * Handler before touching views or fields. checkoutSuccess only raises isCheckoutSuccess. The next
 * performClose or bridge close then refreshes the user token, writes the "_occ-token" and
 * "_is-anonymous" cookies into the current page's origin, and clears the flag. mUrl is filled from
 * the arguments on attach or from a login redirect, and executeWeb loads it in preference to the
 * configured membership page.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlusMembershipWebViewFragment extends HKTVBaseWebViewFragment {
    protected final String TAG = getClass().getCanonicalName();
    /**
     * URL to load instead of the initial URL. executeWeb falls back to getInitialUrl when this is
     * null or empty.
     */
    private String mUrl;

    private NinjaHelper mNinjaHelper;

    /**
     * Created with the no-argument Handler, so it posts to the looper of the thread that
     * constructs the fragment. hideInappCloseBtn and setInappTitle depend on that thread being the
     * UI thread.
     */
    private Handler mHanlder;

    /**
     * Set only by the bridge's checkoutSuccess. Read and cleared by performClose and by the
     * bridge's close.
     */
    private boolean isCheckoutSuccess;

    public PlusMembershipWebViewFragment() {
        mHanlder = new Handler();
        isCheckoutSuccess = false;
    }


    @Override
    protected PlusMembershipJavascriptCaller getNativeConversionJavascriptCaller() {
        return new PlusMembershipJavascriptCaller(getNativeConversionCallbackListener());
    }
    @Override
    public String getGAScreenName() {
        return "plus_member_page";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[] {
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink
        };
    }

    @Override
    protected boolean supportWebBack() {
        return true;
    }

    @Override
    protected String getInitialUrl() {
        // Returns an empty string, never null, when the configured page is blank.
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)) {
            return HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE;
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onResume, so the plus-checkout flag is true from the first resume until the
        // fragment is destroyed. Pausing does not reset it.
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setPlusCheckoutOpened(false);
        }
    }

    private void pingGA(String event) {
        GTMUtils.gaEventBuilder(event)
                .setCategoryId("plus_member_page")
                .setLabelId("NA")
                .ping(getContext());
    }

    @Override
    protected void closeOverlay() {
        // Goes through performClose, so closing the overlay also triggers the pending token
        // refresh after a checkout.
        performClose();
        pingGA("plus_member_page_close");
    }

    /**
     * Always reports the URL as not handled here.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setPlusCheckoutOpened(true);
        }
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_plus_membership_webview;
    }

    /**
     * Never returns null: yields an empty string when there is no web view or its title is empty.
     */
    @Override
    protected String getTitle() {
        WebView webView = mWebView;
        if (webView == null) {
            return "";
        }
        if (!StringUtils.isNullOrEmpty(webView.getTitle())) {
            return mWebView.getTitle();
        }
        return "";
    }

    @Override
    protected boolean onProgressChangeShowLoading(int progress) {
        return false;
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if (webView != null) {
            // A hardware layer with a transparent background lets the fragment's layout behind the
            // web view show through.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webView.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    /**
     * Tries web history first. mIsGoBack is set only after goBack returns without throwing; if
     * goBack throws, control falls through to mNinjaHelper when it is set, otherwise to the
     * activity's back press.
     */
    public void performBack() {
        if (mWebView.canGoBack()) {
            try {
                mWebView.goBack();
                mIsGoBack = true;
                return;
            } catch (Exception e) {
            }
        }

        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void performClose() {
        if (isCheckoutSuccess) {
            // The flag is cleared after the refresh is started, so a second close does not refresh
            // again.
            refreshToken();
            isCheckoutSuccess = false;
        }
        super.performClose();
    }

    /**
     * Returns without doing anything when there is no token package. Every outcome of refreshUser
     * rewrites "_is-anonymous", but only onSuccess writes a new "_occ-token", because
     * updateCookieOCCToken ignores failures.
     */
    public void refreshToken() {
        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return;
        }

        // Token refresh
        TokenUtils.getInstance().refreshUser(TokenUtils.getInstance().getOCCTokenPackage(), null,
                new LoginListener() {
                    @Override
                    public void onFail(LoginFailReason loginFailReason) {
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveRefreshToken", false);
                    }

                    @Override
                    public void onSuccess() {
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveRefreshToken", true);
                    }

                    @Override
                    public void onException(Exception e) {
                        updateCookieIsAnonymous();
                        updateCookieOCCToken("receiveRefreshToken", false);
                    }
                });
    }

    /**
     * Writes the token cookie only when success is true and a token package exists. Otherwise the
     * cookie is left as it was.
     */
    protected void updateCookieOCCToken(String source, boolean success) {
        if (success) {
            if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
                return;
            }
            updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }
    }

    /**
     * Inverted flag: the value is "true" when logged out and "false" when logged in.
     */
    protected void updateCookieIsAnonymous() {
        String cookieValue = HKTVLib.isLoggedIn() ? "false" : "true"; // because true means not login
        updateCookies("_is-anonymous", cookieValue);
    }

    public void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        Uri uri = Uri.parse(mWebView.getUrl());

        if (uri == null || cookieManager == null || CookieSyncManager.getInstance() == null) {
            return;
        }

        cookieManager.setCookie(String.format("%s://%s", uri.getScheme(), uri.getHost()), String.format("%s=%s", key, value));

        CookieSyncManager.getInstance().sync();
    }


    /**
     * Pushes a LoginFragment into the logon container with slide animations. Cancel pops the logon
     * container. On login, either the whole container closes or only this login fragment is
     * removed, depending on closeLogonContainer. A MoreMenuFragment on top of the overlay
     * container is then refreshed. The pending task runs last, after the login UI is dismissed.
     */
    protected void requireLoginWithPendingTask(Runnable loggedInHandler, boolean closeLogonContainer, int modePlusLogin) {
         LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(modePlusLogin);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                if (closeLogonContainer) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, loginFragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }

                HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (topmostFragment != null && topmostFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment) topmostFragment).refreshFragment();
                }

                if (loggedInHandler != null) {
                    loggedInHandler.run();
                }
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID
                , loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Opens the link in an InAppBrowserFragment stacked in the logon container, using the
     * activity's fragment manager.
     */
    public void openInAppBrowser(String link) {
        InAppBrowserFragment inAppBrowser = new InAppBrowserFragment();
        inAppBrowser.setLink(link);

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, inAppBrowser, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * The stored link persists, so any later executeWeb call reloads it rather than the configured
     * page.
     */
    public void handleDeeplinkCallback(String link) {
        mUrl = link;
        executeWeb();
    }

    /**
     * Returns without loading when the page web view is not ready. mUrl is kept, so a later call
     * can still load it.
     */
    private void executeWeb() {
        if (getPageWebView() == null) {
            return;
        }

        if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
            setupUrl(mUrl);
        } else {
            setupUrl(getInitialUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String screenName = getGAScreenName();
        GTMUtils.screenViewEventBuilder(screenName)
                .ping(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Back handling runs in three stages. First the native web history is used. Next, if the
     * back/forward list still has an earlier entry, the page's own history.back() runs in script.
     * Failing both, setNinjaBack(true) is called and false is returned, so the caller handles the
     * press.
     */
    @Override
    public boolean onBackPress() {
        WebView webView = getPageWebView();

        if (webView != null && webView.canGoBack() && supportWebBack()) {
            mIsGoBack = true;
            webView.goBack();
            return true;
        }

        if (webView != null && supportWebBack()) {
            WebBackForwardList historyList = webView.copyBackForwardList();
            if (historyList != null && historyList.getCurrentIndex() > 0) {
                webView.evaluateJavascript("window.history.back()", null);
                return true;
            }
        }
        setNinjaBack(true);
        return false;
    }


    /**
     * JavaScript bridge exposed to the membership page. It overrides the base caller's back,
     * close, title and close-button actions and adds checkout, login and popup actions.
     */
    class PlusMembershipJavascriptCaller extends NativeConversionJavascriptCaller {
        public PlusMembershipJavascriptCaller(NativeConversionJavascriptCaller.CallbackListener listener) {
            super(listener);
        }

        @Override
        @JavascriptInterface
        public void back() {
            // performBack touches the web view, so it is run on the UI thread.
            PlusMembershipWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performBack();
                }
            });
        }

        /**
         * Only records the checkout. The token refresh is deferred until close or performClose.
         */
        @JavascriptInterface
        public void checkoutSuccess() {
            if (PlusMembershipWebViewFragment.this.getActivity() == null) {
                return;
            }

            PlusMembershipWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlusMembershipWebViewFragment.this.isCheckoutSuccess = true;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void close() {
            if (PlusMembershipWebViewFragment.this.getActivity() == null) {
                return;
            }

            PlusMembershipWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a checkout this refreshes the token and clears the flag without
                    // closing the overlay. Only when no checkout is pending does it simulate a tap
                    // on the overlay close button.
                    if (PlusMembershipWebViewFragment.this.isCheckoutSuccess) {
                        refreshToken();
                        PlusMembershipWebViewFragment.this.isCheckoutSuccess = false;
                    } else {
                        mOverlayCloseButton.performClick();
                    }
                }
            });
        }

        @JavascriptInterface
        public void login(final String jsonDataStr) {
            if (PlusMembershipWebViewFragment.this.getActivity() == null) {
                return;
            }

            PlusMembershipWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("redirectUrl");

                        if (!StringUtils.isNullOrEmpty(url)) {
                            String decodedUrl = URLDecoder.decode(url, "utf-8");
                            Runnable loggedInHandler = new Runnable() {
                                @Override
                                public void run() {
                                    // After login the redirect is handed to whichever
                                    // PlusMembershipWebViewFragment is topmost in the overlay
                                    // container, after the overlay and that fragment are shown. If
                                    // something else is on top, nothing is loaded.
                                    HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);

                                    if (topmostFragment instanceof PlusMembershipWebViewFragment) {
                                        ContainerUtils.S_NINJAOVERLAY_CONTAINER.show(true);
                                        FragmentUtils.showSpecificFragment(PlusMembershipWebViewFragment.this.getActivity().getFragmentManager(), topmostFragment);
                                        ((PlusMembershipWebViewFragment) topmostFragment).handleDeeplinkCallback(decodedUrl);
                                    }
                                }
                            };

                            if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                                // Passes true so the whole logon container closes after a
                                // successful login.
                                PlusMembershipWebViewFragment.this.requireLoginWithPendingTask(loggedInHandler ,true , 46);
                            } else {
                                PlusMembershipWebViewFragment.this.handleDeeplinkCallback(decodedUrl);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @Override
        @JavascriptInterface
        public void hideInappCloseBtn() {
            // INVISIBLE hides the button but keeps its layout space.
            PlusMembershipWebViewFragment.this.mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mOverlayCloseButton.setVisibility(View.INVISIBLE);
                }
            });
        }


        /**
         * Expects JSON carrying "url". The value is checked with URLUtil before decoding, so
         * invalid or empty values are ignored. Valid ones are decoded and opened in the in-app
         * browser.
         */
        @JavascriptInterface
        public void popup(String jsonDataStr) {
            if (PlusMembershipWebViewFragment.this.getActivity() == null) {
                return;
            }

            PlusMembershipWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");

                        if (!URLUtil.isValidUrl(url) || StringUtils.isNullOrEmpty(url)) {
                            return;
                        }
                        String decodedUrl = URLDecoder.decode(url, "utf-8");
                        openInAppBrowser(decodedUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        @JavascriptInterface
        public void setInappTitle(String jsonDataStr) {
            // Parses on the bridge thread and posts only the text change. An empty title is
            // ignored, and parse errors are silently dropped.
            String title = null;

            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                title = jsonObject.getString("title");

                if (TextUtils.isEmpty(title)) {
                    return;
                }

                final String finalTitle = title;
                PlusMembershipWebViewFragment.this.mHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mTitleTV.setText(finalTitle);
                    }
                });

            } catch (Exception e) {}

        }
    }

    @Override
    protected Map<String, String> getAuthorizeHeaders() {
        super.getAuthorizeHeaders();
        Map authorizeHeaders = new LinkedHashMap();
        authorizeHeaders.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        authorizeHeaders.put("Accept", "application/json");

        return authorizeHeaders;
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);

        // Reads the same argument as onAttach. If there are no arguments, mUrl keeps its current
        // value.
        Bundle args = getArguments();

        if (args != null) {
            mUrl = args.getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();

        if (args != null) {
            mUrl = args.getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL);
        }
    }
}
