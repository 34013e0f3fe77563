/*
 * Hosts a mini-game page in a transparent web view, loading MINI_GAME_GAME_PAGE plus an optional
 * supplementary suffix. The page drives the fragment through MiniGameJavascriptCaller, which can
 * close the fragment, hide the loading view and close button once play starts, request a login
 * with a redirect URL, or open a popup URL in an in-app browser. The isGaming and
 * hideLoadingCloseBtn flags are shared between that bridge, the header setup and back-press
 * handling. onResume and onDestroy set and clear the mini-game-opened flag on
 * OCCPageHistoryHelper. Open and close events are sent to analytics under the Mall_Dollar_Rain
 * category.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import butterknife.BindView;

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
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.NotificationUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

import org.apache.http.NameValuePair;

public class TransparentGameWebViewFragment extends HKTVBaseWebViewFragment {

    protected final String TAG = this.getClass().getCanonicalName();

    /**
     * Bound by the generated view binding. setupWebView fades it in, and it is hidden when the
     * page reports that play has started and again in onDestroy.
     */
    @BindView(R.id.progress_bar)
    protected View mGameProgressBar;

    /**
     * Appended verbatim to MINI_GAME_GAME_PAGE in getInitialUrl, so it must be set through
     * setSupplementaryUrl before the initial URL is read; the empty default loads the base page.
     */
    private String mSupplementaryUrl = "";
    /**
     * Last URL passed to goToUrlPage, used as the analytics label; it stays empty until a URL has
     * been loaded.
     */
    private String mUrl = "";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHanlder = new Handler();
    /**
     * Set true by hideInappCloseBtn and false by close(); while true, onBackPress declines to
     * close the fragment.
     */
    private boolean isGaming = false;
    /**
     * hasCloseBtn returns this value, so the close button shows while true; hideInappCloseBtn sets
     * it false before rebuilding the header.
     */
    private boolean hideLoadingCloseBtn = true;

    protected class MiniGameJavascriptCaller extends NativeConversionJavascriptCaller {

        public MiniGameJavascriptCaller(CallbackListener listener) {
            super(listener);
        }

        @Override
        @JavascriptInterface
        public void close() {
            if (getActivity() == null) {
                return;
            }
            // Cleared before closing so that a later back press is no longer blocked.
            isGaming = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performClose();
                }
            });
        }

        // Called once the game has started: hides the loading view and the close button
        @Override
        @JavascriptInterface
        public void hideInappCloseBtn(){
            // Posted so the view changes run on the handler's thread; the header is rebuilt last
            // so it reads hideLoadingCloseBtn as false and drops the close button.
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mGameProgressBar.setVisibility(View.GONE);
                    hideLoadingCloseBtn = false;
                    isGaming = true;
                    TransparentGameWebViewFragment.super.setupHeaderBar();
                }
            });
        }

        @JavascriptInterface
        public void login(String jsonDataStr) {
            // Like close() and popup(), a detached fragment ignores the call.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
                        // Expects a JSON object whose "redirectUrl" is URL-encoded; an empty value
                        // makes the whole call do nothing.
                        String loginRedirectUrl = jsonData.getString("redirectUrl");

                        if (!StringUtils.isNullOrEmpty(loginRedirectUrl)) {
                            loginRedirectUrl = URLDecoder.decode(loginRedirectUrl, "utf-8");

                            // Only a logged-in, non-guest session loads the redirect at once; a
                            // guest or logged-out user is sent to login, and the redirect is
                            // loaded after login succeeds.
                            if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                                handleDeeplinkCallback(loginRedirectUrl);
                            } else {
                                if (OCCPageHistoryHelper.getInstance() != null) {
                                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(true);
                                }

                                requireLoginWithPendingTask(loginRedirectUrl);
                            }

                        }
                    } catch (Exception e) {
                        // Malformed JSON or decoding failures are printed and otherwise ignored.
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void popup(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonData = new IndiaJSONObject(jsonDataStr);
                        String url = jsonData.getString("url");
                        // The check runs on the still-encoded string, so the value must already
                        // look like a valid URL before it is decoded.
                        if (URLUtil.isValidUrl(url) && !StringUtils.isNullOrEmpty(url)) {
                            url = URLDecoder.decode(url, "utf-8");
                            openInAppBrowser(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void checkNotification() {
        Activity activity = getActivity();

        if (activity == null) {

            return;
        }

        if (NotificationUtils.shouldPromptUserToSettings(activity)) {
            NotificationUtils.displayTurnOnNotificationPrompt(activity, ContextCompat.getString(activity, R.string.notify_hud_message_order_mall_dollar_game));
        }
    }

    /**
     * Returns true only when this fragment's bundle and container are found; in that case it may
     * prompt about notifications and then slides the fragment out. Otherwise it returns false and
     * leaves the fragment in place.
     */
    private boolean closeSelfFragment() {
        FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(this);

        if (fb != null && fb.getContainer() != null) {
            checkNotification();

            FragmentUtils.removeFromBackStack(
                    getFragmentManager(),
                    fb.getContainer(),
                    this,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);

            return true;
        }

        return false;
    }

    private void pingGA(String evenName){
        // The label is mUrl, so "close_game" reports the URL that was loaded last.
        GTMUtils.gaEventBuilder(evenName)
                .setCategoryId("Mall_Dollar_Rain")
                .setLabelId(mUrl)
                .ping(getContext());
    }

    // Bypasses the deeplink flow for URLs on the whitelisted host whose path contains the whitelisted path
    @Override
    protected boolean shouldByPassDeeplinkFlow(String url) {

        // A missing whitelist or a missing incoming URL never bypasses the deeplink flow.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.MINI_GAME_WHITELIST_URL) || StringUtils.isNullOrEmpty(url)) {
            return false;
        }

        try {
            Uri whitelistUrl = Uri.parse(HKTVmallHostConfig.MINI_GAME_WHITELIST_URL);
            String whitelistHost = whitelistUrl.getHost();
            String whitelistUrlPath = whitelistUrl.getPath();

            Uri incomingUrl = Uri.parse(url);
            String incomingHost = incomingUrl.getHost();
            String incomingUrlPath = incomingUrl.getPath();

            // The host must match ignoring case, and the path needs only to contain the whitelist
            // path. For example, whitelist host h with path /g matches host H with path /a/g/1,
            // but not host h with path /b.
            return !StringUtils.isNullOrEmpty(incomingHost) && !StringUtils.isNullOrEmpty(whitelistHost)
                    && !StringUtils.isNullOrEmpty(incomingUrlPath) && !StringUtils.isNullOrEmpty(whitelistUrlPath)
                    && incomingHost.equalsIgnoreCase(whitelistHost)
                    && incomingUrlPath.contains(whitelistUrlPath);

        } catch (Exception e) {
            // A URL that fails to parse is treated as not whitelisted.
            return false;
        }
    }

    @Override
    protected MiniGameJavascriptCaller getNativeConversionJavascriptCaller() {
        return new MiniGameJavascriptCaller(this.getNativeConversionCallbackListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.MINI_GAME_GAME_PAGE + mSupplementaryUrl;

    }

    @Override
    public void addExtraParams(String url, List<NameValuePair> nameValuePairs) {
        // Empties whatever list it receives, so no extra parameters remain for any URL.
        nameValuePairs.clear();
    }

    @Override
    protected void setupWebView(WebView webView) {

        super.setupWebView(webView);

        if (mGameProgressBar != null) {
            mGameProgressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow));
        }

        if (webView != null) {
            // Fully transparent ARGB, so whatever lies beneath the fragment shows through the page
            // background.
            webView.setBackgroundColor(0x00000000);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transparent_game_webview;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected boolean hasCloseBtn() {
        return hideLoadingCloseBtn;
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected void closeOverlay() {
        performClose();
        // Pinged after closing; mUrl still holds the last loaded URL.
        pingGA("close_game");
    }

    @Override
    protected boolean needUserOauth() {
        return false;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected boolean isCacheMode() {
        return !HKTVmallHostConfig.ENABLE_MALL_DOLLAR_RAIN_WV_NON_PERSIST;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        return true;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url) {
        // A null URL is never opened. MINI_GAME deeplinks are not opened this way; any other type
        // is.
        if (url == null) {
            return false;
        }
        return deeplinkType != DeeplinkType.MINI_GAME;
    }

    @Override
    protected void goToUrlPage(WebView webView, Uri uri) {
        if (webView == null || uri == null || getActivity() == null) {
            return;
        }

        // Stored before pingGA so that "open_game" is labelled with the URL now being opened.
        mUrl = uri.toString();

        pingGA("open_game");

        // onProgressChangeShowLoading always returns false here, so the loading indicator is
        // always turned off.
        toggleLoading(webView, onProgressChangeShowLoading(0));
        prepareCookies(webView, Uri.parse(uri.toString()));

    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress) {
        return false;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.MINI_GAME
        };
    }

    @Override
    protected Map<String, String> getAuthorizeHeaders() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        // The bearer value comes from the current OCC token package; LinkedHashMap keeps the
        // headers in insertion order.
        headers.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        headers.put("Accept", "application/json");

        return headers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (OCCPageHistoryHelper.getInstance() != null) {
            // Pairs with onResume, which sets the flag to true.
            OCCPageHistoryHelper.getInstance().setMiniGameOpened(false);
        }
        mGameProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setMiniGameOpened(true);
        }
    }

    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    @Override
    public String getGAScreenName() {
        return "Mall_Dollar_Rain";
    }

    public void handleDeeplinkCallback(String url) {
        // Without a web view the redirect is dropped; otherwise the URL is rebuilt by constructURL
        // and loaded through goToUrlPage.
        if (mWebView != null) {
            Uri destUrl = this.constructURL(url, false);
            goToUrlPage(mWebView, destUrl);
        }
    }

    public void setSupplementaryUrl(String supplementaryUrl) {
        this.mSupplementaryUrl = supplementaryUrl;
    }

    public void openInAppBrowser(String url) {

        InAppBrowserFragment fragment = new InAppBrowserFragment();

        fragment.setLink(url);

        // Pushes the browser onto the logon container with slide-in and slide-out animations.
        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    @Override
    public boolean onBackPress() {

        // During play it returns false without closing anything; otherwise the result comes from
        // closeSelfFragment.
        if (isGaming) {
            return false;
        }
        return closeSelfFragment();
    }

    protected void requireLoginWithPendingTask(final String url) {
        LoginFragment loginFragment = new LoginFragment();

        loginFragment.setMode(50);

        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                // Cancelling pops the logon container.
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                // The logging-in flag is cleared and the logon container closed only when the
                // helper instance exists.
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }


                HKTVFragment topFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);

                // A More menu on top of the overlay container is refreshed so that it reflects the
                // new login state.
                if (topFragment != null && topFragment instanceof MoreMenuFragment) {
                    MoreMenuFragment moreMenuFragment = (MoreMenuFragment) topFragment;
                    moreMenuFragment.refreshFragment();
                }

                // Loads the redirect saved when login was requested.
                handleDeeplinkCallback(url);
            }
        });

        // Shows the login screen in the logon container with slide animations.
        FragmentUtils.transaction(
                this.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                loginFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);

    }

    @Override
    protected boolean isHardwareLayer() {
        return true;
    }
}
