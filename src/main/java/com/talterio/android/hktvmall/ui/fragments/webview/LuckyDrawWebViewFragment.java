/*
 * Hosts a lucky-draw game page in a WebView inside the overlay stack, starting from the configured
 * game page URL with mSupplementaryUrl appended, and sending a bearer-token header only to the
 * game or whitelist host. Page JavaScript calls native code through the inner
 * LuckyDrawJavascriptCaller, whose copyToClipboard, login, popup and share methods parse a JSON
 * string and then act on the UI thread. A deeplink that arrives while another container is on top
 * is parked in savedDeeplink and replayed once by onWillShow when this fragment shows again.
 * Redirects that need sign-in go through requireLoginWithPendingTask, which resumes the redirect
 * on the topmost lucky-draw fragment after login.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LuckyDrawWebViewFragment extends HKTVBaseWebViewFragment {

    protected final String TAG = getClass().getCanonicalName();
    /**
     * Bound from the layout by ButterKnife; setupWebView checks it for null before animating, so a
     * layout without this view still works.
     */
    @BindView(R.id.progress_bar)
    protected      View      mGameProgressBar;
    /**
     * While true, onBackPress logs a close event and returns false; onBackPress returns the
     * negation of this flag.
     */
    private        boolean   mConfirmLeave  = true;
    /**
     * Holds at most one pending deeplink, with the empty string meaning none; it is only filled
     * when empty, so the first deeplink wins until onWillShow clears it.
     */
    private        String    savedDeeplink = "";
    /**
     * Appended verbatim to the game page URL by getInitialUrl, so it must carry its own separator
     * (for example "?src=x") and be set before the initial load.
     */
    private        String    mSupplementaryUrl = "";
    /**
     * Obtained in onCreateView; copyToClipboard uses it without a null check, so clipboard writes
     * need the view to have been created.
     */
    ClipboardManager mClipboardManager;

    @Override
    protected LuckyDrawJavascriptCaller getNativeConversionJavascriptCaller() {
        // Each call builds a new bridge bound to the base class's callback listener, so the page
        // reaches the lucky-draw methods as well as the inherited ones.
        return new LuckyDrawJavascriptCaller(getNativeConversionCallbackListener());
    }

    private void pingGA(String from) {
        // Every event from this page uses the same category and label; only the name passed in as
        // from varies.
        GTMUtils.gaEventBuilder(from)
                .setCategoryId("lucky_draw_page")
                .setLabelId("NA")
                .ping(getContext());
    }

    public void setSupplementaryUrl(String mSupplementaryUrl) {
        this.mSupplementaryUrl = mSupplementaryUrl;
    }

    /**
     * Rebuilds the URL with the language in its path and query mapped to the app language, keeping
     * scheme, host, port and fragment; user info is dropped because null is passed for it. Any
     * exception, including a malformed URL, prints a stack trace and returns an empty string.
     */
    public static String replaceLanguageAttributes(String url) {
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            String query = uri.getQuery();
            String newPath = null;
            String newQuery = null;

            newPath = UrlUtils.replaceLanguageInPathToAppLang(path);
            newQuery = UrlUtils.replaceLanguageInQueryToAppLang(query);
            // An empty query becomes null because the multi-argument URI constructor writes "?"
            // for any non-null query, which would leave a bare trailing "?".
            if (newQuery.isEmpty()) {
                newQuery = null;
            }


            URI newUri = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), newPath, newQuery, uri.getFragment());
            return newUri.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    @Override
    public void addExtraParams(String url, List<NameValuePair> params) {
        // Clears whatever list the caller passes, so no extra parameters remain for any URL loaded
        // here.
        params.clear();
    }

    @Override
    protected void closeOverlay() {
        // The page is closed first and the close event is logged afterwards.
        performClose();
        pingGA("luckydraw_close");
    }

    public void copyToClipboard(String what) {
        // Does nothing when detached or when the text is null or empty.
        if (getActivity() == null || StringUtils.isNullOrEmpty(what)) return;
        // The copied text doubles as the clip label.
        ClipData clip = ClipData.newPlainText(what, what);
        mClipboardManager.setPrimaryClip(clip);
    }

    @Override
    protected Map<String, String> getAuthorizeHeaders() {
        // The token is read on every call, so the header reflects the current session; onWillShow
        // sends these headers only when isLuckyDrawHost accepts the URL.
        Map<String, String> extraHeadersWebLoad = new LinkedHashMap<>();
        extraHeadersWebLoad.put("Authorization", "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        extraHeadersWebLoad.put("Accept", "application/json");
        return extraHeadersWebLoad;
    }

    @Override
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    @Override
    public String getGAScreenName() {
        return "lucky_draw_page";
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{DeeplinkType.Undefined, DeeplinkType.UndefinedLink, DeeplinkType.UndefinedPromoLink};
    }

    @Override
    protected String getInitialUrl() {
        // Plain concatenation: a supplementary value of "?src=x" is appended directly after the
        // configured page URL.
        String toReturn = HKTVmallHostConfig.LUCKY_DRAW_GAME_PAGE;
        toReturn += mSupplementaryUrl;
        return toReturn;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cny_game_2024_webview;
    }

    @Override
    protected String getTitle() {
        // Falls back to an empty string when the WebView is missing or has no title.
        if (mWebView == null) return "";
        if (!StringUtils.isNullOrEmpty(mWebView.getTitle())) {
            return mWebView.getTitle();
        }

        return "";
    }

    @Override
    protected void goToUrlPage(final WebView mWebView, Uri url) {
        // Trims one trailing "?" or "&" (so "...game?a=1&" becomes "...game?a=1"), rewrites the
        // language, updates the loading state, then hands the URL to prepareCookies. Only one
        // trailing character is removed.
        if (mWebView == null || url == null || getActivity() == null) return;
        String toLoad = url.toString();
        if (!StringUtils.isNullOrEmpty(toLoad)) {
            if (toLoad.charAt(toLoad.length() - 1) == '?' || toLoad.charAt(toLoad.length() - 1) == '&') {
                toLoad = toLoad.substring(0, toLoad.length() - 1);

            }
            // If the rewrite fails, toLoad becomes an empty string and Uri.parse("") reaches
            // prepareCookies.
            toLoad = replaceLanguageAttributes(toLoad);
        }
        // onProgressChangeShowLoading always returns false here, so toggleLoading always receives
        // false.
        this.toggleLoading(mWebView, onProgressChangeShowLoading(0));
        prepareCookies(mWebView, Uri.parse(toLoad));
    }

    /**
     * Builds a Uri with constructURL and routes it through goToUrlPage, so it gets the same
     * trimming and language rewrite; nothing happens before the WebView exists.
     */
    public void handleDeeplinkCallback(String deeplinkLink) {
        if (mWebView != null) {
            Uri uri = constructURL(deeplinkLink, false);
            goToUrlPage(mWebView, uri);
        }

    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return true;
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
    protected boolean needUserOauth() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        // Returns false and logs the close event while mConfirmLeave is true; otherwise it returns
        // true without logging.
        if (mConfirmLeave) {
            pingGA("luckydraw_close");
        }
        return !mConfirmLeave;

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A screen view is logged every time the view is created, not only on first show.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        // Assumes the fragment is attached here; the stored manager is what copyToClipboard writes
        // to later.
        mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress) {
        // Always false, so the progress hook never asks for the loading indicator; goToUrlPage
        // relies on this value too.
        return false;
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // The WebView client gets first chance to handle the parked deeplink, and only when it
        // declines is the link loaded, with auth headers only for lucky-draw hosts. The field is
        // cleared in every case, so each parked link is replayed at most once; mWebView is assumed
        // to exist at this point.
        if (!StringUtils.isNullOrEmpty(savedDeeplink)) {
            if (!getWebViewClient().shouldOverrideUrlLoading(mWebView, savedDeeplink)) {
                if (isLuckyDrawHost(savedDeeplink)) {
                    mWebView.loadUrl(savedDeeplink, getAuthorizeHeaders());
                } else {
                    mWebView.loadUrl(savedDeeplink);
                }
            }
            savedDeeplink = "";
        }
    }

    /**
     * Compares hosts case-insensitively against the game page host and the whitelist host. An
     * empty config value becomes null, and equalsIgnoreCase(null) is false, so an unset host never
     * matches.
     */
    private boolean isLuckyDrawHost(String url) {
        String host = Uri.parse(url).getHost();
        if (StringUtils.isNullOrEmpty(host)) return false;
        String gameHost = StringUtils.isNullOrEmpty(HKTVmallHostConfig.LUCKY_DRAW_GAME_PAGE) ? null : Uri.parse(HKTVmallHostConfig.LUCKY_DRAW_GAME_PAGE).getHost();
        String whiteListHost = StringUtils.isNullOrEmpty(HKTVmallHostConfig.LUCKY_DRAW_WHITELIST_URL) ? null : Uri.parse(HKTVmallHostConfig.LUCKY_DRAW_WHITELIST_URL).getHost();
        return host.equalsIgnoreCase(gameHost) || host.equalsIgnoreCase(whiteListHost);
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    public void openInAppBrowser(String url) {
        // Opens the in-app browser in the logon container with the activity's fragment manager,
        // sliding up from the bottom.
        InAppBrowserFragment fragment = new InAppBrowserFragment();
        fragment.setLink(url);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Pushes a LoginFragment with the given mode into the logon container. Cancel pops that
     * container, and exit does nothing. On login it either closes the whole container (callClose)
     * or removes only this login fragment, refreshes a topmost MoreMenuFragment in the ninja
     * overlay, and only then runs loggedInHandler, so the handler sees the restored stack.
     */
    protected void requireLoginWithPendingTask(final Runnable loggedInHandler, final boolean callClose, int mode) {
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(mode);
        fragment.setListener(new LoginFragment.Listener() {

            @Override
            public void onCancel() {
                FragmentUtils.backPressed(LuckyDrawWebViewFragment.this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                if (callClose) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(LuckyDrawWebViewFragment.this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, fragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                HKTVFragment hktvFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (hktvFragment != null && hktvFragment instanceof MoreMenuFragment) {
                    MoreMenuFragment moreMenuFragment = (MoreMenuFragment)hktvFragment;
                    moreMenuFragment.refreshFragment();
                }

                // Runs after the login UI is dismissed, so work such as re-showing the game page
                // happens on the restored stack.
                if (loggedInHandler != null) {
                    loggedInHandler.run();
                }
            }
        });

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void setupWebView(WebView view) {
        super.setupWebView(view);
        // Fades the progress view in; this is skipped when the layout has no progress_bar.
        if (mGameProgressBar != null)
            mGameProgressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow));
        if (view != null) {
            // A hardware layer and a transparent background let views behind the WebView show
            // wherever the page draws no background.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected boolean shouldByPassDeeplinkFlow(String url) {
        // Returns false whenever no whitelist URL is configured.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.LUCKY_DRAW_WHITELIST_URL))
            return false;

        Uri whiteListUrl = Uri.parse(HKTVmallHostConfig.LUCKY_DRAW_WHITELIST_URL);
        String host = whiteListUrl.getHost();
        String path = whiteListUrl.getPath();
        Uri currentUrl = Uri.parse(url);
        String currentHost = currentUrl.getHost();
        String currentPath = currentUrl.getPath();

        // When both hosts and both paths exist, the hosts must be equal (case-sensitive, unlike
        // isLuckyDrawHost) and the current path must contain the whitelist path, so "/promo"
        // matches "/promo/draw" and also "/x/promo".
        if (!StringUtils.isNullOrEmpty(currentHost) && !StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(currentPath) && !StringUtils.isNullOrEmpty(path)) {
            if (currentHost.equals(host) && currentPath.contains(path))
                return true;
        } else {
            // When the whitelist URL has no host, path containment alone decides, but the current
            // URL must still have a host.
            if (!StringUtils.isNullOrEmpty(currentHost) && !StringUtils.isNullOrEmpty(currentPath) && !StringUtils.isNullOrEmpty(path)) {
                if (currentPath.contains(path))
                    return true;
            }
        }

        return false;
    }

    @Override
    protected boolean shouldInterceptUrlChangeByPassDeeplink(String deeplink) {
        // Returns false, letting the change proceed, when the ninja overlay is on top or the
        // topmost fragment is a lucky-draw page. Otherwise it parks the deeplink if none is
        // pending and returns true; later deeplinks are dropped until onWillShow clears the slot.
        FragmentContainer topMostContainer = ContainerUtils.findTopmostContainer();
        HKTVFragment topMostFragment = FragmentUtils.findTopmostFragment(topMostContainer);
        if (topMostContainer instanceof NinjaOverlayContainer || topMostFragment instanceof LuckyDrawWebViewFragment) {
            return false;
        } else {
            if (savedDeeplink != null && !StringUtils.isNullOrEmpty(deeplink) && savedDeeplink.isEmpty())
                savedDeeplink = deeplink;
        }
        return true;
    }

    protected void showShareFragment(String shareLink, String shareMessage, String shareTitle) {
        // Does nothing when detached; otherwise shows a ShareFragment in the menu overlay
        // container.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ShareFragment fragment = new ShareFragment();
        fragment.shareLuckyDraw(shareLink, shareMessage, shareTitle);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    /**
     * Each bridge method returns early when the fragment is detached, then posts its work to the
     * UI thread, because JavascriptInterface methods run on a WebView background thread. Parse and
     * decode failures are printed and swallowed, so malformed JSON from the page has no effect.
     */
    class LuckyDrawJavascriptCaller extends NativeConversionJavascriptCaller {

        public LuckyDrawJavascriptCaller(CallbackListener mListener) {
            super(mListener);
        }

        @JavascriptInterface
        public void copyToClipboard(final String jsonDataStr) {
            // Expects JSON with a "text" field; an empty value is ignored by the outer
            // copyToClipboard.
            final Activity activity = LuckyDrawWebViewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String text = jsonObject.getString("text");
                        LuckyDrawWebViewFragment.this.copyToClipboard(text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void login(final String jsonDataStr) {
            final Activity activity = LuckyDrawWebViewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        // The redirect URL arrives URL-encoded and is decoded as UTF-8 before use;
                        // an empty value does nothing.
                        String redirectUrl = jsonObject.getString("redirectUrl");

                        if (!StringUtils.isNullOrEmpty(redirectUrl)) {
                            final String deeplink = URLDecoder.decode(redirectUrl, "utf-8");

                            // Targets whatever lucky-draw fragment is topmost in the ninja overlay
                            // rather than this instance, shows that container, brings the fragment
                            // forward, then routes the deeplink. Nothing happens if another
                            // fragment type is on top.
                            Runnable handleDeepLinkRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    HKTVFragment topMostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                                    if (topMostFragment instanceof LuckyDrawWebViewFragment) {
                                        ContainerUtils.S_NINJAOVERLAY_CONTAINER.show(true);
                                        FragmentUtils.showSpecificFragment(LuckyDrawWebViewFragment.this.getActivity().getFragmentManager(), topMostFragment);

                                        LuckyDrawWebViewFragment luckyDrawFragment = (LuckyDrawWebViewFragment) topMostFragment;
                                        luckyDrawFragment.handleDeeplinkCallback(deeplink);
                                    }

                                }
                            };


                            // A logged-in, non-guest session routes immediately; otherwise login
                            // runs with callClose true, so the whole logon container closes before
                            // the pending runnable re-shows the game.
                            if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                                handleDeeplinkCallback(deeplink);
                            } else {
                                requireLoginWithPendingTask(handleDeepLinkRunnable, true, 43);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void popup(final String jsonDataStr) {
            final Activity activity = LuckyDrawWebViewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");

                        // The raw "url" value must pass URLUtil.isValidUrl before it is decoded as
                        // UTF-8 and opened in the in-app browser.
                        if (URLUtil.isValidUrl(url) && !StringUtils.isNullOrEmpty(url)) {
                            final String inAppLink = URLDecoder.decode(url, "utf-8");
                            openInAppBrowser(inAppLink);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String jsonDataStr) {
            final Activity activity = LuckyDrawWebViewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        // Only the link has to be non-empty; title and content are passed on as
                        // read, and showShareFragment takes the message before the title.
                        String shareLink = jsonObject.getString("url");
                        String shareTitle = jsonObject.getString("title");
                        String shareMessage = jsonObject.getString("content");

                        if (!StringUtils.isNullOrEmpty(shareLink)) {
                            final String shareUrl = URLDecoder.decode(shareLink, "utf-8");
                            showShareFragment(shareUrl, shareMessage, shareTitle);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
