/*
 * Shows a game page in a transparent web view inside a fragment container, with a JavaScript
 * bridge the page uses to close the fragment, copy text, request login, open links and say when it
 * is ready. The URL is the configured game page plus a suffix given to newInstance. rlMain starts
 * invisible, and onWebViewReadyToShow reveals it, either at once from onViewCreated or later when
 * the page calls showWebView while loading in background. In background mode a 30-second timer
 * closes the fragment if rlMain is still hidden, and re-arms while a mini game is open.
 * OCCPageHistoryHelper flags are shared state: this fragment sets the bubble-game flag and reads
 * the checkout, cart and mini-game flags.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.config.remote.PopUpBubble;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.utils.BubbleHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BubbleGameWebViewFragment extends
        HKTVBaseWebViewFragment {

    protected final String TAG = this.getClass().getCanonicalName();
    private static final String TAG_BUBBLE_GAME = "Bubble_Game";

    /**
     * Suffix appended to the configured game page in getInitialUrl; while it is empty, no initial
     * URL is built.
     */
    private String mSupplementaryUrl = "";

    @BindView(R.id.progress_bar)
    protected View mGameProgressBar;
    @BindView(R.id.rlBackground)
    protected RelativeLayout rlMain;
    /**
     * Last URL opened through goToUrlPage and sent as the label of every pingGA event; it stays
     * empty until a page is opened.
     */
    private String mUrl = "";
    /**
     * Returned by hasCloseBtn, so the close button shows while the game loads; hideInappCloseBtn
     * sets it false before the header is rebuilt.
     */
    private boolean hideLoadingCloseBtn = true;

    /**
     * Carries bridge callbacks and the background timeout runnables to the thread this fragment
     * was created on.
     */
    private final Handler mHandler = new Handler();

    /**
     * Filled with a message name and a payload; for example ("onWebViewDidShow", "") gives a call
     * to receiveMessage('onWebViewDidShow','').
     */
    private static final String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    @Override
    public String getGAScreenName() {
        return "bubble_game";
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String link, DeeplinkType deeplinkType) {
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String link, DeeplinkType deeplinkType) {
        return false;
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected boolean hasCloseBtn() {
        return hideLoadingCloseBtn;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected void closeOverlay() {
        performClose();
        pingGA("close_game");
    }

    @Override
    public boolean onBackPress() {
        return closeSelfFragment();
    }

    /**
     * Returns true only when a container holding this fragment is found and closed; the back key,
     * the preload timeouts and a missing web view all use it.
     */
    private boolean closeSelfFragment() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
            return true;
        }
        return false;
    }

    /**
     * Empty or null text is ignored. The activity must still be alive, and the text doubles as the
     * clip label.
     */
    private void copyToClipboard(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity != null && !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing()) {
            ClipboardManager clipboard = (ClipboardManager) fragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(data, data);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, so every method that touches views
     * first moves onto the UI thread through runOnUiThread or mHandler.
     */
    protected class BubbleGameJavascriptCaller extends NativeConversionJavascriptCaller {

        public BubbleGameJavascriptCaller(CallbackListener listener) {
            super(listener);
        }

        @JavascriptInterface
        @Override
        public void close() {
            // Unlike closeOverlay, this path sends no "close_game" event.
            if (getFragmentActivity() == null) return;
            getFragmentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performClose();
                }
            });
        }

        @JavascriptInterface
        public void copyToClipboard(String params) {
            // The activity is checked before posting and again inside the runnable, because it may
            // be finishing by the time the runnable runs. params is JSON such as {"text":"abc"},
            // and a parse or getString exception is only logged.
            Activity activity = getFragmentActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    Activity runOnUiActivity = getFragmentActivity();
                    if (runOnUiActivity != null && !runOnUiActivity.isDestroyed() && !runOnUiActivity.isFinishing()) {
                        try {
                            IndiaJSONObject jo = new IndiaJSONObject(params);
                            String data = jo.getString("text");
                            BubbleGameWebViewFragment.this.copyToClipboard(data);
                        } catch (Exception e) {
                            LogUtils.e("BubbleGameWebViewFragment", String.format("copyToClipboard() -> %s", e.getMessage()));
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void login(String params) {
            // The activity is null-checked here, as in close() and popup(); a call after detach
            // does nothing.
            Activity activity = getFragmentActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                try {
                    // redirectUrl is URL-decoded, so "a%2Fb" becomes "a/b". Logged-out users and
                    // guests get the login screen with the link kept pending, and
                    // setIsLoggingIn(true) is cleared in onLoggedIn. Users who are already logged
                    // in load the link at once.
                    IndiaJSONObject jo = new IndiaJSONObject(params);
                    String link = jo.getString("redirectUrl");
                    if (!StringUtils.isNullOrEmpty(link)) {
                        link = URLDecoder.decode(link, "utf-8");
                        if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                            OCCPageHistoryHelper.getInstance().setIsLoggingIn(true);
                            requireLoginWithPendingTask(link);
                        } else {
                            handleDeeplinkCallback(link);
                        }
                    }
                } catch (Exception t) {
                    LogUtils.e(TAG_BUBBLE_GAME, t.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void popup(String params) {
            if (getFragmentActivity() == null) return;

            getFragmentActivity().runOnUiThread(() -> {
                try {
                    IndiaJSONObject jo = new IndiaJSONObject(params);
                    String link = jo.getString("url");
                    // Only a valid URL is decoded and opened in the in-app browser above the game;
                    // anything else is ignored.
                    if (URLUtil.isValidUrl(link) && !StringUtils.isNullOrEmpty(link)) {
                        String _link = URLDecoder.decode(link, "utf-8");
                        openInAppBrowser(_link);

                        LogUtils.d(TAG_BUBBLE_GAME, "Js -> popup() with url -> " + _link);
                    }
                } catch (Exception t) {
                    LogUtils.e(TAG_BUBBLE_GAME, t.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void showWebView() {
            LogUtils.d(TAG_BUBBLE_GAME, "JS -> showWebView()");
            // The page calls this once its content is ready, and the reveal then runs through
            // mHandler.
            mHandler.post(() -> onWebViewReadyToShow());
        }

        @Override
        @JavascriptInterface
        public void hideInappCloseBtn() {
            // Once the activity is gone the call does nothing. Otherwise the spinner stops, and
            // the header is rebuilt after the flag flips, so hasCloseBtn now returns false.
            mHandler.post(() -> {
                Activity activity = getFragmentActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                mGameProgressBar.setVisibility(View.GONE);
                hideLoadingCloseBtn = false;
                BubbleGameWebViewFragment.super.setupHeaderBar();
            });
        }
    }

    /**
     * Runs in a fixed order. An open checkout, cart or mini game leaves the game hidden, so in
     * background mode the timeout later closes it. A missing web view closes the fragment.
     * Otherwise a 500 ms animation runs: its start shows rlMain, and its end records the open time
     * and then tells the page.
     */
    private void onWebViewReadyToShow() {

        LogUtils.d(TAG_BUBBLE_GAME, "android -> onWebViewReadyToShow()");

        // Check app state
        if (!isAppTunnelValid()) {
            LogUtils.w(TAG_BUBBLE_GAME, "android -> !isAppTunnelValid() -> do nothing.");
            return;
        }

        // Checking WebView existence
        WebView localRef = mWebView;
        if (localRef == null) {
            LogUtils.w(TAG_BUBBLE_GAME, "android -> mWebView == null -> do nothing.");
            closeSelfFragment();
            return;
        }

        // Trigger animation to reveal content
        localRef.animate()
                .setDuration(500)
                .withStartAction(() -> {
                    // rlMain and mGameProgressBar are null once bindings are cleared, so a late
                    // start action skips the reveal and the screen-view event.
                    if (rlMain != null) {
                        if (mGameProgressBar != null) {
                            mGameProgressBar.setVisibility(View.GONE);
                        }
                        rlMain.setVisibility(View.VISIBLE);

                        GTMUtils.screenViewEventBuilder(getGAScreenName())
                                .ping(getFragmentActivity());
                    }
                })
                .withEndAction(() -> mHandler.post(() -> {
                    LogUtils.d(TAG_BUBBLE_GAME, "android -> withEndAction()");

                    // The timestamp is stored before the page is notified, so it is recorded even
                    // if the script call fails.
                    onWebViewDidShowAndroidTask();

                    // Notify the web layer that content is visible
                    LogUtils.d(TAG_BUBBLE_GAME, "before: JS -> onWebViewDidShow()");
                    // The evaluateJavascript callback runs on the UI thread after the page
                    // returns, and only then is onWebViewDidShow called.
                    mWebView.evaluateJavascript(String.format(JS_WEB_RECEIVE_MESSAGE, "onWebViewDidShow", ""), result -> {
                        LogUtils.d(TAG_BUBBLE_GAME, String.format("JS result of onWebViewDidShow(): %s", result));
                        onWebViewDidShow();
                    });
                })).start();
    }

    private void onWebViewDidShow() {
        LogUtils.d(TAG_BUBBLE_GAME, "WebView content confirmed visible — start bubble animation");
    }

    /**
     * Writes KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP only when ServerTimeUtils reports a server
     * timestamp other than -1.
     */
    private void onWebViewDidShowAndroidTask() {
        LogUtils.d(TAG_BUBBLE_GAME, "WebView content confirmed visible — overwrite android bubble next timestamp");

        // Update 'KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP' to time of open game page
        long timestamp = ServerTimeUtils.getServerTimestamp();
        if (timestamp != -1) {
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP, ServerTimeUtils.getCurrentTimestamp());
        }
    }

    /**
     * Returns false when any one of the three overlays is open, and onWebViewReadyToShow then
     * leaves the game hidden.
     */
    private boolean isAppTunnelValid() {
        if (OCCPageHistoryHelper.getInstance().isCheckoutOverlayOpened()) return false;
        if (OCCPageHistoryHelper.getInstance().isCartOverlayOpened()) return false;
        if (OCCPageHistoryHelper.getInstance().isMiniGameOpened()) return false;
        LogUtils.d(TAG_BUBBLE_GAME, "isAppTunnelValid() -> true");
        return true;
    }

    /**
     * 30 000 ms is 30 seconds, used for the first preload timeout and for each retry.
     */
    private static final long BACKGROUND_TIMEOUT_MINISEC = 30_000;

    // Fallback background timeout: keeps retrying while the mini game is open
    private void timeoutWhenMiniGameOpenFallback() {

        // If a mini game is open at 30 s and closed by 60 s, the check at 60 s closes the fragment
        // when rlMain is still not visible. Each retry schedules a fresh call, so checks repeat
        // every 30 s while the mini game stays open. A visible rlMain ends the chain.
        final Runnable timeoutFallback = () -> {
            // Preload timeout
            if (OCCPageHistoryHelper.getInstance().isMiniGameOpened()) {
                // Mini game still open: check again later
                timeoutWhenMiniGameOpenFallback();
            } else if (rlMain != null && rlMain.getVisibility() != View.VISIBLE) {
                LogUtils.d(TAG_BUBBLE_GAME,
                        String.format("Preload timeout by %s — drop bubbleWebView", "timeoutMeetMiniGameFallback()"));
                closeSelfFragment();
            }
        };
        mHandler.postDelayed(timeoutFallback, BACKGROUND_TIMEOUT_MINISEC);
    }

    /**
     * The category is fixed, and the label is mUrl, which is empty if no page has been opened.
     */
    private void pingGA(String gaEvent) {
        GTMUtils.gaEventBuilder(gaEvent)
                .setCategoryId("bubble_game")
                .setLabelId(mUrl)
                .ping(getFragmentActivity());
    }

    private void setSupplementaryUrl(String supplementaryUrl) {
        mSupplementaryUrl = supplementaryUrl;
    }

    /**
     * url is a suffix and not a full address: with game page "G" and suffix "?id=1", getInitialUrl
     * returns "G?id=1".
     */
    public static BubbleGameWebViewFragment newInstance(String url) {
        BubbleGameWebViewFragment fragment = new BubbleGameWebViewFragment();
        fragment.setSupplementaryUrl(url);
        return fragment;
    }

    @Override
    protected BubbleGameJavascriptCaller getNativeConversionJavascriptCaller() {

        // Returns the bridge with the game methods, built on the base callback listener.
        return new BubbleGameJavascriptCaller(getNativeConversionCallbackListener());
    }

    @Override
    protected String getInitialUrl() {
        // Returns "" when the suffix, the config or its game page is missing. Otherwise the two
        // strings are joined with no separator added.
        if (TextUtils.isEmpty(mSupplementaryUrl)) return "";

        PopUpBubble bubbleConfig = HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG;
        if (bubbleConfig == null) return "";
        String gamePage = bubbleConfig.getGamePage();

        if (TextUtils.isEmpty(gamePage)) return "";

        String initUrl = String.format("%s%s", gamePage, mSupplementaryUrl);
        LogUtils.d(TAG_BUBBLE_GAME, String.format("initUrl -> %s", initUrl));
        return initUrl;
    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress) {
        return false;
    }

    @Override
    protected void goToUrlPage(WebView webView, Uri uri) {

        // Requires a web view, a URI and an activity. It records the URL for later events, sends
        // "open_game", passes false to toggleLoading and then prepares cookies for the URI.
        if (webView != null && uri != null && getFragmentActivity() != null) {

            mUrl = uri.toString();
            pingGA("open_game");

            toggleLoading(webView, onProgressChangeShowLoading(0));

            prepareCookies(webView, Uri.parse(uri.toString()));
        }
    }

    public void handleDeeplinkCallback(String url) {

        // Builds the URI with constructURL(url, false) and opens it. It does nothing when the web
        // view is gone. Both the login bridge and onLoggedIn reach it.
        if (mWebView != null) {
            Uri uri = constructURL(url, false);
            goToUrlPage(mWebView, uri);
        }
    }

    @Override
    protected Map<String, String> getAuthorizeHeaders() {

        // The returned map holds only these two headers, in insertion order, with the bearer value
        // taken from the current OCC token package.
        super.getAuthorizeHeaders();
        Map<String, String> headers = new LinkedHashMap<>();
        String OCCToken = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
        headers.put("Authorization", "Bearer " + OCCToken);
        headers.put("Accept", "application/json");

        return headers;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // Undefined link types and MINI_GAME are in the ignored list.
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.MINI_GAME
        };
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if (mGameProgressBar != null) {
            mGameProgressBar.startAnimation(AnimationUtils.loadAnimation(getFragmentActivity(), R.anim.fade_in_slow));
        }
        if (rlMain != null) {
            rlMain.setBackground(new ColorDrawable(Color.TRANSPARENT));
            rlMain.requestLayout();
        }
        if (webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String link) {

        // Returns false for a null link and for MINI_GAME_BUBBLE, and true for every other type.
        if (link == null) return false;
        switch (deeplinkType) {
            case MINI_GAME_BUBBLE:
                return false;
        }

        return true;
    }

    @Override
    protected boolean shouldByPassDeeplinkFlow(String link) {

        // True only when the host equals the whitelist host, ignoring case, and the link path
        // contains the whitelist path. For example, whitelist path "/game" matches link path
        // "/promo/game/2". Any empty part or a parse exception gives false.
        if (TextUtils.isEmpty(link)) return false;

        PopUpBubble bubbleConfig = HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG;
        if (bubbleConfig == null) return false;
        String whiteListUrl = bubbleConfig.getWhiteListUrl();

        if (TextUtils.isEmpty(whiteListUrl)) return false;

        try {
            Uri whitelistUri = Uri.parse(whiteListUrl);
            String whitelistHost = whitelistUri.getHost();
            String whitelistPath = whitelistUri.getPath();

            Uri uri = Uri.parse(link);

            String host = uri.getHost();
            String path = uri.getPath();

            if (StringUtils.isNullOrEmpty(host)
                    || StringUtils.isNullOrEmpty(whitelistHost)
                    || StringUtils.isNullOrEmpty(path)
                    || StringUtils.isNullOrEmpty(whitelistPath)) {

                return false;
            }

            boolean checkHost = host.equalsIgnoreCase(whitelistHost);
            boolean checkPath = path.contains(whitelistPath);
            return checkHost && checkPath;

        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Pushes a LoginFragment into the logon container with slide animations. On login it clears
     * the logging-in flag, closes that container, refreshes MoreMenuFragment if it is topmost in
     * the overlay container, and then loads the pending link. Cancel pops the logon container, and
     * exit does nothing.
     */
    protected void requireLoginWithPendingTask(String link) {

        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(50);
        loginFragment.setListener(new LoginFragment.Listener() {

            @Override
            public void onLoggedIn() {

                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }

                // refresh MoreMenu Fragment if on it.
                HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (topmostFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment) topmostFragment).refreshFragment();
                }
                handleDeeplinkCallback(link);
            }

            @Override
            public void onCancel() {
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }
        });

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                loginFragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Stacks an InAppBrowserFragment in the logon container with slide animations.
     */
    public void openInAppBrowser(String link) {

        InAppBrowserFragment inAppBrowserFragment = new InAppBrowserFragment();
        inAppBrowserFragment.setLink(link);

        FragmentUtils.transaction(getFragmentActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                inAppBrowserFragment, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void addExtraParams(String currentUrl, List<NameValuePair> nameValuePairs) {
        // Clears whatever the caller supplied, so no extra query parameters are added to game
        // URLs.
        nameValuePairs.clear();
    }

    @Override
    protected boolean isHardwareLayer() {
        return true;
    }

    @Override
    protected boolean isCacheMode() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bubble_game_webview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume sets, so other screens stop treating the bubble game as
        // open.
        OCCPageHistoryHelper.getInstance().setBubbleGameOpened(false);
        mGameProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the flag is true while this fragment is in the foreground.
        OCCPageHistoryHelper.getInstance().setBubbleGameOpened(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rlMain starts invisible, and its visibility is the marker the timeouts check to decide
        // whether the game was ever shown.
        if (rlMain != null) {
            rlMain.setVisibility(View.INVISIBLE);
        }

        if (mWebView != null) {
            LogUtils.d(TAG_BUBBLE_GAME, "isAttachedToWindow: " + mWebView.isAttachedToWindow());
            LogUtils.d(TAG_BUBBLE_GAME, "visibility: " + mWebView.getVisibility());
            LogUtils.d(TAG_BUBBLE_GAME, "alpha: " + mWebView.getAlpha());
        }

        // With load-in-background off, the game is revealed at once. With it on, it waits for the
        // page's showWebView, and after 30 s a mini game re-arms the fallback; otherwise a
        // still-hidden game is closed.
        if (!BubbleHelper.INSTANCE.isLoadInBackground()) {
            LogUtils.d(TAG_BUBBLE_GAME, "android -> remoteCfg disable -> let bubble VISIBLE now.");

            // Let bubble webview fully show (perform animation)
            onWebViewReadyToShow();
        } else {
            LogUtils.d(TAG_BUBBLE_GAME, "android -> remoteCfg enable -> need to let bubble INVISIBLE for a while.");

            // Drop the preloaded bubble if it is still hidden after the timeout
            mHandler.postDelayed(() -> {

                // Preload timeout
                if (OCCPageHistoryHelper.getInstance().isMiniGameOpened()) {
                    // Mini game still open: check again later
                    timeoutWhenMiniGameOpenFallback();
                } else if (rlMain != null && rlMain.getVisibility() != View.VISIBLE) {
                    LogUtils.d(TAG_BUBBLE_GAME, "Preload timeout — drop bubbleWebView");
                    closeSelfFragment();
                }
            }, BACKGROUND_TIMEOUT_MINISEC);
        }
    }
}
