/*
 * Hosts a web page in an HKTVWebView and connects it to the app: it sets up the WebView, builds
 * the start URL, copies cookies in, sends every URL change through the deeplink executor, and
 * passes JavaScript calls, token refresh and file chooser requests back to native code.
 * onCreateView binds the views, configures the WebView and, unless a subclass opts out, calls
 * setupUrl. setupUrl may verify the OAuth token first, then either loads the constructed URL or
 * opens native login. Loading runs through SyncCookiesTask, which resets cookies, waits a second
 * off the UI thread, copies the HTTP client's cookies and the app cookies into the WebView store,
 * then POSTs a URL recorded by constructURL or GETs any other. Subclasses shape behaviour through
 * abstract deeplink handlers and overridable hooks with defaults here. While alive the fragment is
 * the activity's photo picker callback, and on API 33 and above it keeps the file chooser's
 * ValueCallback in a field until the picker answers.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.AuthorizationUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.common.VideoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.io.File;
import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public abstract class HKTVBaseWebViewFragment extends HKTVInternetFragment implements PhotoPickerCallBack {

    public static final String ARGS_INITIAL_URL = "ARGS_INITIAL_URL";
    /**
     * Substring looked for in the file chooser's accept types; any accept type containing it sends
     * askForFile to the video picker instead of the image gallery.
     */
    public static final String VIDEO = "video";
    /**
     * Name of the page function passed as the first argument of receiveMessage when answering a
     * token refresh request.
     */
    private static String JS_REFRESH_TOKEN_CALLBACK_FUNCTION = "updateAccessToken";
    /**
     * Format for a javascript: URL loaded into the WebView; the first %s is the function name, the
     * second is the new token or an empty string on failure, both placed raw between single
     * quotes.
     */
    private static String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Runtime class name, so log lines name the concrete subclass rather than this base class.
     */
    protected final String TAG = getClass().getCanonicalName();
    /**
     * Title pushed from the page through the JS bridge; while empty, setupTitle falls back to
     * getTitle().
     */
    protected String mJsTitle = "";
    /**
     * These four views are assigned twice in onCreateView, first by ButterKnife.bind and then
     * again by findViewById.
     */
    protected
    @BindView(R.id.btnOverlayBack)
    OverlayBackButton mOverlayBackButton;
    protected
    @BindView(R.id.btnOverlayClose)
    OverlayCloseButton mOverlayCloseButton;
    protected
    @BindView(R.id.tvTitle)
    HKTVTextView mTitleTV;
    /**
     * getPageWebView returns this field by default; hasBackBtn and the token refresh code read the
     * field directly even when a subclass returns another WebView.
     */
    protected
    @BindView(R.id.wvAccount)
    HKTVWebView mWebView;
    /**
     * URLs built by constructURL on the OAuth path; performLoadUrl sends a URL found here as a
     * POST and removes it, matching by exact string, while any other URL goes by GET.
     */
    private final List<String> mConstructedPostUrl = new ArrayList<>();
    /**
     * Set by onBackPress just before goBack so the next onPageStarted runs the URL handling once
     * for the page returned to, then cleared.
     */
    protected boolean mIsGoBack = false;
    /**
     * Written by the JS bridge's setBackBtnVisibility and setCloseBtnVisibility just before the
     * header bar is redrawn on the UI thread.
     */
    protected boolean mShowBackBtn = true;
    protected boolean mShowCloseBtn = false;
    /**
     * Cleared at each refresh request and set once the page has been answered with a token or with
     * the error message, so later token events for that request are ignored.
     */
    protected boolean mAuthenticateHandled = false;
    // The token listener of the latest refresh request; replaced by the next request and removed at destroy.
    private TokenUtils.Listener mRefreshTokenListener;
    /**
     * Extra query parameters from setDeeplinkParams; addExtraParams appends them to every
     * constructed URL, and null means none.
     */
    private List<NameValuePair> mDeeplinkParams;
    // For image upload
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Created only when the fragment sits in a NinjaOverlayContainer; otherwise null and
     * setNinjaBack does nothing.
     */
    private NinjaHelper mNinjaHelper;
    /**
     * Shared detector from HKTVmall, set in onCreateView; onShowFileChooser opens a picker only
     * when it accepts the event, otherwise the default chrome client handling runs.
     */
    private MadEventDetector mClickEventDetector;
    /**
     * Tracks the menu bar state so the scroll listener calls close or open only when the scroll
     * direction changes, not on every scroll step.
     */
    private boolean isShowingBottomMenuBar = true;


    /**
     * Inner client holding the page logic; setupWebView installs it wrapped by getWebViewClient.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mIsGoBack) {
                shouldOverrideUrlLoading(view, url); // run the url handling again for a page reached by going back
                mIsGoBack = false;
            }
            // The subclass hook runs after the go-back re-handling and before the analytics ping
            // for the URL.
            HKTVBaseWebViewFragment.this.onPageStarted(view, url);
            GTMUtils.pingInAppWebview(getActivity(), url);
        }

        // mailto links return true, so the WebView does not load them and nothing else happens.
        // Every other URL first gets the app cookies for its scheme and host, then
        // urlChangeHandler decides: true stops the WebView loading the URL, false lets it load.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            if (url.startsWith("mailto:")) {
                return true;
            } else {
                addNecessaryCookies(Uri.parse(url));
            }
            return urlChangeHandler(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HKTVBaseWebViewFragment.this.onPageFinished(view, url);
            // Redrawn after each page so the back button follows the WebView's new history and the
            // title shows any value set by the page.
            setupHeaderBar();
        }

        // Hides the loading state and shows the close button. Unless showErrorDialog is overridden
        // to false, it shows a message dialog whose OK button hides it and closes the fragment
        // through performClose.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            toggleLoading(view, false);
            if (mOverlayCloseButton != null) {
                mOverlayCloseButton.setVisibility(View.VISIBLE);
            }
            if(getActivity() != null && showErrorDialog()) {
                String message = getSafeString(R.string._common_unexpected_error);
                String okText = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, okText, false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        performClose();
                    }
                });
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request instead of proceeding, so the page is not shown.
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            // The title view is refreshed on the UI thread with mJsTitle, or getTitle() when that
            // is empty.
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupTitle(getTitleTv());
                    }
                });
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if(getActivity() != null) {
                String okText = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, okText, false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        // Each progress step goes through the hook below, e.g. 60 gives loading true (WebView
        // hidden) and 100 gives false (WebView shown).
        public void onProgressChanged(WebView view, int newProgress) {
            toggleLoading(view, onProgressChangeShowLoading(newProgress));
        }

        // Returning true commits this fragment to answering filePathCallback, with the chosen URIs
        // or with null on denial or cancel. Below API 33 a permission request with code 302 for
        // storage and camera runs first, and a denial answers null straight away.
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            Activity activity = getActivity();
            if (activity != null && mClickEventDetector.onEvent(webView)) {
                // Below API 33 ask for storage and camera permission first; from API 33 on the photo picker is used
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    activity.runOnUiThread(() -> PermissionUtils.permissionGrantedFor(activity, 302, R.string.report_sku_report_problem_upload_image_permission, () -> askForFile(webView, filePathCallback, fileChooserParams), () -> filePathCallback.onReceiveValue(null), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA));
                } else {
                    askForFile(webView, filePathCallback, fileChooserParams);
                }
                return true;
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
    };

    //<editor-fold desc="Deeplink Executor">
    protected abstract DeeplinkType[] getIgnoredDeeplinkType();

    /**
     * Passed to DeeplinkExecutor.setAllowExternalBrowser for every URL change; false by default.
     */
    protected boolean deeplinkAllowExternalBrowser() {
        return false;
    }

    /**
     * Called for every URL after the ignore types and external-browser flag are set and before the
     * pre and post actions are attached, so a subclass can adjust each executor.
     */
    protected void deeplinkExecutorPreset(DeeplinkExecutor executor) {
    }

    /**
     * Run by the executor's pre-action, after the ninja overlay old tag may have been set, with
     * the parsed deeplink type.
     */
    protected void deeplinkPreAction(DeeplinkType type) {
    }

    /**
     * Run by the executor's post-action with the parsed deeplink type.
     */
    protected void deeplinkPostAction(DeeplinkType type) {
    }

    /**
     * When true, no URL reaches the executor; every URL goes to the undefined-URL path in
     * urlChangeHandler.
     */
    protected boolean ignoreAllDeeplinkType() {
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="Fragment Override">
    protected abstract int getLayoutResId();

    protected abstract String getTitle();

    protected abstract String getInitialUrl();

    /**
     * Return false to defer loading; the subclass must then call setupUrl itself.
     */
    protected boolean needSetupUrlOnCreateView() {
        return true;
    }

    /**
     * Chooses a hardware or a software layer for the WebView in setupWebView; software by default.
     */
    protected boolean isHardwareLayer() {
        return false;
    }

    /**
     * Passed to WebSettings.setSupportMultipleWindows in setupWebView.
     */
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    /**
     * Also called with 0 by goToUrlPage, so the loading state shows during the cookie sync delay
     * before any progress event arrives.
     */
    protected boolean onProgressChangeShowLoading(int newProgress) {
        return newProgress != 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before setupHeaderBar and setupWebView read them, and the WebView is
        // configured before setupUrl starts loading.
        View view = inflater.inflate(getLayoutResId(), container, false);

        ButterKnife.bind(this, view);
        mTitleTV = view.findViewById(R.id.tvTitle);
        mWebView = view.findViewById(R.id.wvAccount);
        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);

        setupHeaderBar();
        setupWebView(getPageWebView());
        if (needSetupUrlOnCreateView()) {
            setupUrl(getInitialUrl());
        }
        // A ninja helper exists only for fragments inside a NinjaOverlayContainer; onBackPress
        // reports back navigation to it through setNinjaBack.
        FragmentUtils.FragmentBundle fragmentBundle = getFragmentBundle();
        if (fragmentBundle != null && fragmentBundle.getContainer() != null &&
                fragmentBundle.getContainer() instanceof NinjaOverlayContainer) {
            mNinjaHelper = new NinjaHelper(this);
        }
        mClickEventDetector = HKTVmall.getClickEventDetector();
        // The host activity must be a MainActivity; registering lets the results of
        // launchPhotoPicker and launchVideoPicker reach onPhotoSelected and onPhotoSelectCanceled.
        if(getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if(getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        }
        TokenUtils.removeListener(mRefreshTokenListener);
        super.onDestroy();
    }

    /** Adds the listener of a new token refresh request in place of the previous one; onDestroy removes the last. */
    protected void addRefreshTokenListener(TokenUtils.Listener listener) {
        TokenUtils.removeListener(mRefreshTokenListener);
        mRefreshTokenListener = listener;
        TokenUtils.addListener(listener);
    }

    @Override
    public boolean onBackPress() {
        WebView webView = getPageWebView();
        if (webView != null && webView.canGoBack() && supportWebBack()) {
            mIsGoBack = true;
            webView.goBack();
            return true;
        }
        setNinjaBack(true);
        return false;
    }

    @Override
    public void onPause() {
        // Forwards the fragment lifecycle to the WebView so it pauses and resumes along with the
        // fragment.
        super.onPause();
        WebView webView = getPageWebView();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = getPageWebView();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        // Stops any load still in progress when the fragment stops; the page is not reloaded on
        // restart by this code.
        super.onStop();
        WebView webView = getPageWebView();
        if (webView != null) {
            webView.stopLoading();
        }
    }
    //</editor-fold>

    protected boolean needUserOauth() {
        return false;
    }

    /**
     * Asynchronous when needUserOauth is true: success loads the OAuth-wrapped URL and failure
     * opens native login, whose onLoggedIn calls setupUrl again with getInitialUrl() rather than
     * the URL passed here.
     */
    protected void setupUrl(final String initialUrl) {
        if (needUserOauth()) {
            AuthorizationUtils.verifyToken(new AuthorizationUtils.Listener() {
                @Override
                public void onSuccess() {
                    goToUrlPage(getPageWebView(), constructURL(initialUrl, true));
                }

                @Override
                public void onException(Exception e) {
                    nativeLogin();
                }
            });
        } else {
            goToUrlPage(getPageWebView(), constructURL(initialUrl, false));
        }
    }

    /**
     * Construct URL with necessary query string like language
     */
    Uri constructURL(String initialUrl, boolean isUsingWebViewOauth) {
        // Both paths append the language params and any deeplink params to initialUrl. With OAuth
        // the result is WEBVIEW_OAUTH_LOGIN?userid=U&occ_token=T&URL=<target with params>,
        // recorded in mConstructedPostUrl so performLoadUrl POSTs it; without a token package U
        // and T are empty. Without OAuth the target with params is returned as is.
        Uri redirectUrl = null;
        Uri.Builder builder = null;
        if (isUsingWebViewOauth) {
            // WebView OAuth
            List<NameValuePair> params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            addExtraParams(initialUrl, params);
            String loginUrlParam = EncodeUtils.convertToQueryString(initialUrl, params);

            String userId = "";
            String occToken = "";
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            builder = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN).buildUpon();
            builder.appendQueryParameter("userid", userId);
            builder.appendQueryParameter("occ_token", occToken);
            builder.appendQueryParameter("URL", loginUrlParam);
        } else {
            List<NameValuePair> params = ParamUtils.getWebViewParams(HKTVLib.getLanguage().toString());
            addExtraParams(initialUrl, params);
            String urlPath = EncodeUtils.convertToQueryString(initialUrl, params);
            builder = Uri.parse(urlPath).buildUpon();
        }
        if (builder != null) {
            redirectUrl = builder.build();
        }
        if (isUsingWebViewOauth && redirectUrl != null) {
            mConstructedPostUrl.add(redirectUrl.toString());
        }
        return redirectUrl;
    }

    /**
     * add more parameter before generate query string
     */
    public void addExtraParams(String initialUrl, List<NameValuePair> params) {
        if (mDeeplinkParams != null && params != null) {
            params.addAll(mDeeplinkParams);
        }
    }

    /**
     * Returns silently on a null WebView, a null URL or a detached fragment.
     * CookieSyncManager.createInstance must run before the task, because addNecessaryCookies later
     * calls CookieSyncManager.getInstance, which needs an instance. The page itself loads in
     * SyncCookiesTask.onPostExecute about a second later.
     */
    protected void goToUrlPage(WebView webView, Uri initialUrl) {
        if (webView == null || initialUrl == null || getActivity() == null) {
            return;
        }

        CookieSyncManager.createInstance(getActivity());  //Create a singleton CookieSyncManager within a context
        toggleLoading(webView, onProgressChangeShowLoading(0));
        final AsyncTask<Void, Void, Uri> gotoUrlAsync = new SyncCookiesTask(webView, initialUrl);
        gotoUrlAsync.execute();
    }


    /**
     * Called for every URL reaching urlChangeHandler, before any intercept or deeplink decision.
     */
    protected void urlChanged(String Url) {
    }

    /**
     * Called from the inner client's onPageStarted after any go-back re-handling.
     */
    protected void onPageStarted(WebView webView, String url) {
    }

    /**
     * Called from the inner client's onPageFinished before the header bar is redrawn.
     */
    protected void onPageFinished(WebView webView, String url) {
    }

    /**
     * Returning true stops the WebView loading the URL and skips deeplink handling.
     */
    protected boolean shouldInterceptUrlChangeByPassDeeplink(String url) {
        return false;
    }

    /**
     * Returning true lets the WebView load the URL itself without deeplink parsing.
     */
    protected boolean shouldByPassDeeplinkFlow(String url) {
        return false;
    }

    /**
     * Last step for undefined or ignored URLs; its result is what urlChangeHandler returns to the
     * WebView.
     */
    protected abstract boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType);

    /**
     * Asked first for undefined URLs whose host matches the OCC base URL host; true ends the
     * handling there.
     */
    protected abstract boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType);

    /**
     * Returning false lets the WebView load an undefined or ignored URL itself; true sends it on
     * to the handlers above.
     */
    protected abstract boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String url);

    /**
     * The result follows shouldOverrideUrlLoading, true meaning the WebView must not load url.
     * Order: no activity gives false, the intercept hook gives true, the bypass hook gives false,
     * a defined and not ignored deeplink executes and gives true, and otherwise
     * openDeeplinkTypeWithUndefined and the host check decide. E.g. a URL that parses as defined
     * but whose type is in getIgnoredDeeplinkType takes the undefined path with that type.
     */
    protected final boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        LogUtils.d(TAG, "urlChange:" + url);
        urlChanged(url);

        if (shouldInterceptUrlChangeByPassDeeplink(url)) {
            return true;
        }

        if (shouldByPassDeeplinkFlow(url)) {
            return false;
        }

        // The local variable shares the class name, so the class's static members further down are
        // reached through the fully qualified name.
        final DeeplinkParser DeeplinkParser = com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(url);
        final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, DeeplinkParser)
                .setIgnoreTypes(getIgnoredDeeplinkType());
        deeplinkExecutor.setAllowExternalBrowser(deeplinkAllowExternalBrowser());
        deeplinkExecutorPreset(deeplinkExecutor);
        deeplinkExecutor.setPreAction(new Runnable() {
            @Override
            public void run() {
                FragmentUtils.FragmentBundle fragmentBundle = getFragmentBundle();
                // When the fragment lives in the ninja overlay container, its tag is given to the
                // executor as the old tag before the subclass pre-action runs.
                if (fragmentBundle != null && fragmentBundle.getContainerResid() == ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID) {
                    deeplinkExecutor.setOldTag(fragmentBundle.getTag());
                }
                deeplinkPreAction(DeeplinkParser.getType());
            }
        });
        deeplinkExecutor.setPostAction(new Runnable() {
            @Override
            public void run() {
                deeplinkPostAction(DeeplinkParser.getType());
            }
        });

        if (!ignoreAllDeeplinkType() && DeeplinkParser.isDefined() && !deeplinkExecutor.ignored()) {
            deeplinkExecutor.execute();
            return true;
        } else {
            DeeplinkType deeplinkType = DeeplinkParser.getType();

            // decide whether open deeplinkType with undefined or not
            if (!openDeeplinkTypeWithUndefined(deeplinkType, url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            String host = uri.getHost();

            // URLs without a host, such as tel: URIs, skip the HKTV host check and go straight to
            // handleUndefinedUrl.
            if (!StringUtils.isNullOrEmpty(host)) {
                // The host is matched against the host part of the OCC base URL.
                boolean isHKTVUrl = com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.isSameHost(HKTVLibHostConfig.OCC_BASE_URL, host);
                if (isHKTVUrl) {
                    if (handleUndefinedHKTVUrl(url, deeplinkType)) {
                        return true;
                    }
                }
            }
            return handleUndefinedUrl(url, deeplinkType);
        }

    }

    /**
     * Each call wraps the same inner client in a new wrapper; setupWebView calls it once per
     * WebView it configures.
     */
    protected WebViewClient getWebViewClient() {
        return new HKTVBaseWebViewClientWrapper(mWebViewClient);
    }

    protected WebChromeClient getWebChromeClient() {
        return new HKTVBaseWebViewChromeClientWrapper(mWebChromeClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (isHardwareLayer()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);
        webView.clearCache(getClearCache());

        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(getSupportMultipleWindows());
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        // isCacheMode false (the default) selects LOAD_NO_CACHE, so pages always come from the
        // network.
        if (isCacheMode()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);


        // The endsWith check appends " Mobile" only once, so configuring the same WebView again
        // does not give "... Mobile Mobile".
        String userAgentString = settings.getUserAgentString();
        if (!userAgentString.endsWith(" Mobile")) {
            settings.setUserAgentString(userAgentString + " Mobile");
        }

        // Bridges are added after JavaScript is enabled and before any URL loads, so the first
        // page can already call them.
        applyJavascriptInterface(webView);

        // Active only when the subclass opts in. A downward scroll (scrollY above oldScrollY)
        // closes the menu bar and zone switcher once; an upward or zero change reopens them once.
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isNeedToScrollToHideBottomMenu()) {
                    if (scrollY > oldScrollY) {
                        if(isShowingBottomMenuBar) {
                            isShowingBottomMenuBar = false;
                            ContainerUtils.S_MENUBAR_CONTAINER.close();
                            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeZoneSwitcher(true);
                        }
                    } else {
                        if(!isShowingBottomMenuBar) {
                            isShowingBottomMenuBar = true;
                            ContainerUtils.S_MENUBAR_CONTAINER.open();
                            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new bridge on each call, with a new callback listener from the method below.
     */
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener());
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so each callback posts its
     * UI work through runOnUiThread.
     */
    protected NativeConversionJavascriptCaller.CallbackListener getNativeConversionCallbackListener() {
        NativeConversionJavascriptCaller.CallbackListener callback = new NativeConversionJavascriptCaller.CallbackListener() {

            @Override
            public void jsTriggerCall(final String contactNumber) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        triggerCall(contactNumber);
                    }

                });
            }

            @Override
            public void jsCloseTrigger() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        performClose();
                    }
                });
            }

            @Override
            public void jsBackTrigger() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backOverlay();
                    }
                });
            }

            // The field is written on the bridge thread and the header bar then redraws on the UI
            // thread, where setupTitle reads it.
            @Override
            public void setTitle(String title) {
                mJsTitle = title;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setupHeaderBar();
                    }
                });
            }

            @Override
            public void setCloseBtnVisibility(boolean visible) {
                mShowCloseBtn = visible;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setupHeaderBar();
                    }
                });
            }

            @Override
            public void setBackBtnVisibility(boolean visible) {
                mShowBackBtn = visible;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setupHeaderBar();
                    }
                });
            }

            // Recomputes only the back button's visibility, e.g. after the page changed its
            // history.
            @Override
            public void jsCheckBrowserHistory() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupBackButton(getBackBtn());
                    }
                });
            }

            // The refresh starts on the UI thread; its result reaches the page later through the
            // receiveMessage JavaScript call.
            @Override
            public void jsRequestRefreshToken() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTokenByRequest();
                    }
                });
            }
        };
        return callback;
    }

    /**
     * Built with the current activity each time the bridges are applied.
     */
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller() {
        return new AnalysticJavascriptCaller(getActivity());
    }

    /**
     * The names become global objects in the page's JavaScript, window.nativeConversion and
     * window.androidAnalytics.
     */
    protected void applyJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.addJavascriptInterface(getNativeConversionJavascriptCaller(), "nativeConversion");
        webView.addJavascriptInterface(getAnalysticJavascriptCaller(), "androidAnalytics");

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, and only
     * devices whose phone type is not NONE get it. Any failure, including a missing activity, is
     * logged and swallowed.
     */
    protected void triggerCall(String phoneNumber) {
        try {
            TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "" + phoneNumber, null)));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "triggerCall catch e=" + e.toString());
        }
    }

    protected void addNecessaryCookies(Uri url) {
        Activity activity = getActivity();
        try {
            String deviceID = activity == null ? "" : CommonUtils.getDeviceId(activity);
            String domain = String.format("%s://%s", url.getScheme(), url.getHost());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, "inapp=true");

            cookieManager.setCookie(domain, "device-type=android");
            cookieManager.setCookie(domain, "hktv-platform=android");
            cookieManager.setCookie(domain, "ott-uuid=" + deviceID);
            cookieManager.setCookie(domain, "app-version=" + CommonUtils.formatAppVersionName("4.7.1.1", false));

            String wildcardCookiesDomain = HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN;
            cookieManager.setCookie(wildcardCookiesDomain, "inapp=true");
            wildcardCookiesDomain = HKTVmallHostConfig.COOKIES_ALL_HKTVMALL_DOMAIN;
            cookieManager.setCookie(wildcardCookiesDomain, "inapp=true");

            // Set cookies member-limit level to determine the fence
            if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE) &&
                    TokenUtils.getInstance().getOCCTokenPackage() != null) { // add the wildcard cookie for hktv site
                String fenceCookie = HKTVLibHostConfig.FENCE + "="
                        + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel();
                cookieManager.setCookie(domain, fenceCookie);

                // wildcardCookiesDomain holds the HKTVmall wildcard domain after its reassignment
                // above, so these two lines cover both wildcard domains.
                cookieManager.setCookie(HKTVmallHostConfig.COOKIES_ALL_HKTV_DOMAIN, fenceCookie);
                cookieManager.setCookie(wildcardCookiesDomain, fenceCookie);
            }

            if (HKTVmallHostConfig.SNS_FB_LOGIN) {
                cookieManager.setCookie(domain, "inappfeature.showFacebook=true");
            } else {
                cookieManager.setCookie(domain, "inappfeature.showFacebook=false");
            }

            // The hktv-appsecret cookie gets a value only for URLs containing the CS hotline
            // address; for any other URL the same name is written with an empty value, replacing
            // an earlier one on that domain.
            if (url.toString().contains(HKTVmallHostConfig.WEBVIEW_CS_HOTLINE)) {
                cookieManager.setCookie(domain, "hktv-appsecret=YOUR_APP_SECRET");
            } else {
                cookieManager.setCookie(domain, "hktv-appsecret=");
            }

            // Each string from the hook is set as one cookie on the page domain, after the fixed
            // app cookies, so it can override them.
            String[] moreCookies = getMoreCookies();
            if (moreCookies != null) {
                for (String cookie : moreCookies) {
                    cookieManager.setCookie(domain, cookie);
                }
            }

            // for Campaign fantastic pick
            WebViewUtils.addFantasticPromoCookie(cookieManager, domain);

            LogUtils.d(TAG, "root:" + domain);
            // Needs the instance created by CookieSyncManager.createInstance in goToUrlPage;
            // without it the exception is swallowed by the catch below.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // Consume the exception
        }
    }

    /**
     * Hook for extra cookie strings in name=value form; null adds none.
     */
    public String[] getMoreCookies() {
        return null;
    }

    /**
     * Subclasses can return other views; setupHeaderBar reaches the header views only through
     * these getters.
     */
    protected View getBackBtn() {
        return mOverlayBackButton;
    }

    protected View getCloseBtn() {
        return mOverlayCloseButton;
    }

    protected TextView getTitleTv() {
        return mTitleTV;
    }

    protected WebView getPageWebView() {
        return mWebView;
    }

    /**
     * Guarded because it runs from page callbacks and JS bridge posts that can arrive after the
     * fragment has been detached.
     */
    protected void setupHeaderBar() {
        if (getActivity() != null && !isDetached() && isAdded()) {
            setupBackButton(getBackBtn());
            setupCloseButton(getCloseBtn());
            setupTitle(getTitleTv());
        }
    }

    protected boolean supportWebBack() {
        return true;
    }

    protected boolean hasCloseBtn() {
        return true;
    }

    /**
     * Visible when the fragment's container holds more than one fragment, or when the WebView can
     * go back and web back is supported. E.g. a lone fragment on its first page gives false, and
     * the same fragment after following one link gives true.
     */
    protected boolean hasBackBtn() {
        FragmentUtils.FragmentBundle fragmentBundle = getFragmentBundle();
        boolean backFlagByFragment = false;
        if (fragmentBundle != null) {
            backFlagByFragment = FragmentUtils.getFragmentCountInContainer(fragmentBundle.getContainerResid()) > 1;
        }
        boolean backFlagByWeb = mWebView != null && mWebView.canGoBack() && supportWebBack();
        return backFlagByFragment || backFlagByWeb;
    }

    /**
     * A hidden back button uses INVISIBLE and keeps its space in the header, while a hidden close
     * button uses GONE and frees it.
     */
    private void setupBackButton(View backBtn) {
        if (backBtn == null) {
            return;
        }
        backBtn.setVisibility(hasBackBtn() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupCloseButton(View closeBtn) {
        if (closeBtn == null) {
            return;
        }
        closeBtn.setVisibility(hasCloseBtn() ? View.VISIBLE : View.GONE);
    }

    private void setupTitle(TextView title) {
        if (title == null) {
            return;
        }
        // A title set by the page wins; getTitle() is shown only while mJsTitle is empty.
        title.setText(TextUtils.isEmpty(mJsTitle) ? getTitle() : mJsTitle);
    }

    @OnClick
    @Optional
    protected final void backOverlay() {
        // Only the topmost fragment triggers the activity's back press, so a click on a covered
        // fragment does nothing.
        if (getActivity() != null && isOnTopmost()) {
            getActivity().onBackPressed();
        }
    }

    @OnClick
    @Optional
    protected void closeOverlay() {
        performClose();
    }

    //region handle ninja overlay event
    protected FragmentUtils.FragmentBundle getFragmentBundle() {
        return FragmentUtils.findFragmentBundle(this);
    }

    protected void setNinjaBack(boolean backFlag) {
        if (mNinjaHelper != null) {
            mNinjaHelper.setGoingBack(backFlag);
        }
    }

    /**
     * Posts to the UI thread so it can be called from WebView and bridge callbacks. An overlay
     * container closes as a whole; in any other container it falls back to backOverlay.
     */
    public void performClose() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //if fragment' container is an Overlay Container, close it.
                FragmentUtils.FragmentBundle fragmentBundle = getFragmentBundle();
                if (fragmentBundle != null && fragmentBundle.getContainer() != null
                        && fragmentBundle.getContainer().isOverlay()) {
                    fragmentBundle.getContainer().close();
                } else {
                    backOverlay();
                }
            }

        });
    }

    //endregion

    protected boolean getClearCache() {
        return false;
    }

    /**
     * setProgressBar shows the loading indicator, and the WebView is GONE while loading, so it
     * frees its layout space until loading ends.
     */
    protected void toggleLoading(WebView webView, boolean loadingFlag) {
        setProgressBar(loadingFlag);
        if (webView != null) {
            webView.setVisibility(loadingFlag ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A URL recorded by constructURL is removed and sent as a POST to the part before '?', with
     * the encoded query as the body. E.g. L?userid=1&occ_token=t&URL=u posts
     * userid=1&occ_token=t&URL=u to L; a later load of the same string goes by GET unless it is
     * recorded again. Other URLs load by GET with getAuthorizeHeaders.
     */
    protected void performLoadUrl(Uri url, WebView webView) {
        if (url == null) { // PENTING: NPE Safe
            return;
        }
        String key = url.toString();
        if (mConstructedPostUrl.remove(key)) {
            String query = url.getEncodedQuery();
            String[] urls = key.split("\\?");
            String postUrl = urls.length > 0 ? urls[0] : key;

            byte[] postData = query.getBytes(StandardCharsets.UTF_8);

            webView.postUrl(postUrl, postData);
        } else {
            webView.loadUrl(url.toString(), getAuthorizeHeaders());
        }
    }

    /**
     * Does at once what SyncCookiesTask does after its delay: reset the URL's cookies, copy each
     * HttpClient cookie to both http and https of its domain, add the app cookies, then load.
     */
    protected void prepareCookies(WebView webView, Uri url) {
        String urlString = url != null ? url.toString() : "";
        if (!TextUtils.isEmpty(urlString)) {
            WebViewUtils.resetAllCookies(urlString);
        }
        if (url != null && !TextUtils.isEmpty(url.toString()) && webView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                for (HttpCookie cookie : cookies) {
                    if (cookie == null) continue;
                    String cookieString = String.format("%s=%s", cookie.getName(), cookie.getValue());
                    cookieManager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                    cookieManager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
                }
            }

            addNecessaryCookies(url);
            performLoadUrl(url, webView);
        }
    }

    /**
     * Empty by default; the LinkedHashMap keeps the order in which a subclass adds its headers.
     */
    protected Map<String, String> getAuthorizeHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        return headers;
    }

    /**
     * Opens LoginFragment in the logon container with slide animations. On login the initial URL
     * is set up again and the logon container popped; on cancel the container is only popped.
     */
    private void nativeLogin() {
        if (getActivity() != null && getActivity().getFragmentManager() != null) {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setMode(3);
            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {

                }

                @Override
                public void onCancel() {
                    if (getActivity() != null) {
                        FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    }
                }

                @Override
                public void onLoggedIn() {
                    setupUrl(getInitialUrl());
                    if (getActivity() != null) {
                        FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    }
                }
            });
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Returning false skips the error dialog in onReceivedError; the loading state and close
     * button are still updated.
     */
    public boolean showErrorDialog() {
        return true;
    }

    /**
     * True selects LOAD_DEFAULT in setupWebView, false LOAD_NO_CACHE.
     */
    protected boolean isCacheMode() {
        return false;
    }

    /**
     * onPreExecute resets cookies for the URL on the UI thread, doInBackground only waits one
     * second on a worker thread, and onPostExecute copies cookies and loads the page back on the
     * UI thread. The task keeps the WebView until it finishes.
     */
    @Deprecated
    private class SyncCookiesTask extends AsyncTask<Void, Void, Uri> {
        private WebView mSyncCookiesWv;
        private Uri mUrl;
        private String mUrlString;

        /**
         * @param syncCookiesWv the web view that loads the url once the cookies are set.
         * @param url           this url will using to update the cookie.
         */
        private SyncCookiesTask(WebView syncCookiesWv, Uri url) {
            mSyncCookiesWv = syncCookiesWv;
            mUrl = url;
        }

        protected void onPreExecute() {
            mUrlString = mUrl != null ? mUrl.toString() : "";
            if (!TextUtils.isEmpty(mUrlString)) {
                WebViewUtils.resetAllCookies(mUrlString);
            }
            super.onPreExecute();
        }

        protected Uri doInBackground(Void... voids) {
            SystemClock.sleep(1000);
            return mUrl;
        }

        protected void onPostExecute(Uri url) {
            LogUtils.i(TAG, "WebView - go to url:" + url);
            // url is non-null here because goToUrlPage returns early on a null URL before starting
            // the task.
            if (!TextUtils.isEmpty(url.toString()) && mSyncCookiesWv != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();
                if (cookies != null && !cookies.isEmpty()) {
                    for (HttpCookie cookie : cookies) {
                        if (cookie == null) continue;
                        String cookieString = String.format("%s=%s", cookie.getName(), cookie.getValue());
                        String cookieSetValue1 = String.format("http://%s", cookie.getDomain());
                        String cookieSetValue2 = String.format("https://%s", cookie.getDomain());
                        cookieManager.setCookie(cookieSetValue1, cookieString);
                        cookieManager.setCookie(cookieSetValue2, cookieString);
                    }
                }

                addNecessaryCookies(url);
                performLoadUrl(url, mSyncCookiesWv);
            }
        }
    }

    //<editor-fold desc="Authenticate the tab item while refresh token failed">
    protected void refreshTokenByRequest() {
        mAuthenticateHandled = false;
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            TokenUtils tokenUtils = TokenUtils.getInstance();
            addRefreshTokenListener(new TokenUtils.Listener() {
                @Override
                public void onOCCTokenChanged() {
                    // The flag makes only the first result after a request call into the page.
                    if (!mAuthenticateHandled) {
                        // A token change that leaves no refresh token counts as a failure and goes
                        // to handleRefreshTokenError.
                        if (tokenUtils.getOCCTokenPackage() == null || TextUtils.isEmpty(tokenUtils.getOCCTokenPackage().getOCCRefreshToken())) {
                            handleRefreshTokenError();
                        } else {
                            if (mWebView != null) {
                                String jsReceiveMessage = String.format(JS_WEB_RECEIVE_MESSAGE, JS_REFRESH_TOKEN_CALLBACK_FUNCTION, tokenUtils.getOCCTokenPackage().getOCCToken());
                                mWebView.loadUrl(jsReceiveMessage);
                                mAuthenticateHandled = true;
                            }
                        }
                    }
                }

                @Override
                public void onOCCTokenError() {
                    handleRefreshTokenError();
                }

                @Override
                public void onAutoLoginFail() {
                    handleRefreshTokenError();
                }

                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onAutoLoginSuccess() {
                }

                @Override
                public void onOTTTokenChanged() {

                }

                @Override
                public void onOTTTokenError() {

                }

                @Override
                public void onForceLogoutUser() {

                }
            });
            tokenUtils.handleOCCTokenError();
        }
    }

    /**
     * The flag makes this run at most once per request, and a detached fragment returns early. It
     * broadcasts library event 103, then calls the page function with an empty token, which sets
     * this reply apart from a success.
     */
    protected void handleRefreshTokenError() {
        if (getActivity() == null || mAuthenticateHandled) {
            return;
        }
        mAuthenticateHandled = true;

        HKTVLibEvent.getInstance().broadcastEvent(103);

        // Inform web
        if (mWebView != null) {
            String jsReceiveMessage = String.format(JS_WEB_RECEIVE_MESSAGE, JS_REFRESH_TOKEN_CALLBACK_FUNCTION, "");
            mWebView.loadUrl(jsReceiveMessage);
        }
    }
    //</editor-fold>


    //<editor-fold desc="Deeplink/ExternalBrowser related with ninja overlay">
    public void setDeeplinkParams(List<NameValuePair> deeplinkParams) {
        mDeeplinkParams = deeplinkParams;
    }

    /**
     * Opt-in for the scroll listener in setupWebView, which hides the menu bar on downward scrolls
     * and shows it again on upward ones.
     */
    protected boolean isNeedToScrollToHideBottomMenu() {
        return false;
    }
    //</editor-fold>


    @Override
    public void onPhotoSelected(String uri) {


        // Called with a content URI string from the photo picker. The DATA column turns it into a
        // file path, which imageFromGallerySelected wraps as a file URI; a null string, missing
        // callback or missing activity answers null when a callback exists.
        if (uri != null && mFilePathCallback != null && getActivity() != null) {
            String[] proj = {MediaStore.Images.Media.DATA};

            ContentResolver resolver = getActivity().getContentResolver();

            if (resolver != null && Uri.parse(uri) != null) {
                Cursor cursor = resolver.query(Uri.parse(uri), proj, null, null, null);
                // The cursor is closed only when it has a first row; when no row or no path is
                // found the callback gets null.
                if (cursor != null && cursor.moveToFirst()) {
                    final String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    cursor.close(); // PENTING: Close cursor after use

                    imageFromGallerySelected(mFilePathCallback, imagePath);
                } else {
                    imageFromGallerySelected(mFilePathCallback, null);
                }
            }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * The stored callback is answered with null and stays in the field until the next picker
     * launch replaces it.
     */
    @Override
    public void onPhotoSelectCanceled() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
    }

    private void askForFile(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        boolean isSupportVideo = false;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                String acceptType = fileChooserParams.getAcceptTypes()[i];
                if (acceptType.contains(VIDEO)) {
                    isSupportVideo = true;
                }

            }
            if (isSupportVideo) {
                promptVideoFragment(filePathCallback, fileChooserParams);
            } else {
                promptGalleryFragment(filePathCallback, fileChooserParams);
            }

        } else {
            promptGalleryFragment(filePathCallback, fileChooserParams);
        }

    }

    /**
     * Turns the chooser's intent into an openable image GET_CONTENT intent for CameraHelper. A
     * captured URI is passed as is; otherwise the result intent is parsed with
     * FileChooserParams.parseResult, and a cancel answers null.
     */
    private void promptCameraIntent(final ValueCallback<Uri[]> filePathCallback
            , final FileChooserParams fileChooserParams) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = fileChooserParams.createIntent();
        if (intent != null) {
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        CameraHelper.getInstance().startImage(activity, intent, new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri uri, int requestCode, Intent data) {
                if (uri == null) {
                    imageSelected(filePathCallback, FileChooserParams.parseResult(requestCode, data));
                } else {
                    imageSelected(filePathCallback, uri);
                }
            }

            @Override
            public void onCancel() {
                filePathCallback.onReceiveValue(null);
            }
        });
    }

    /**
     * Below API 33 the gallery fragment opens in the logon container and its listener answers the
     * callback directly; image and camera choices pop the container first, while closing answers
     * null. From API 33 the callback is stored and the result arrives through onPhotoSelected or
     * onPhotoSelectCanceled.
     */
    private void promptGalleryFragment(final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

        // From android 13 (API 33) the PhotoPicker is used instead
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onImageSelected(String imagePath) {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    imageFromGallerySelected(filePathCallback, imagePath);
                }

                @Override
                public void onCameraSelected() {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    promptCameraIntent(filePathCallback, fileChooserParams);
                }

                @Override
                public void onClosed() {
                    filePathCallback.onReceiveValue(null);
                }
            });

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, photoGalleryFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            mFilePathCallback = filePathCallback;
            if (getActivity() != null && (MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).launchPhotoPicker();
            }
        }


    }

    /**
     * Same flow as the gallery prompt, using the video gallery fragment below API 33 and
     * launchVideoPicker from API 33.
     */
    private void promptVideoFragment(final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final VideoGalleryFragment videoGalleryFragment = new VideoGalleryFragment();
            videoGalleryFragment.setListener(new VideoGalleryFragment.Listener() {
                @Override
                public void onImageSelected(String imagePath) {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    imageFromGallerySelected(filePathCallback, imagePath);
                }

                @Override
                public void onCameraSelected() {

                }

                @Override
                public void onClosed() {
                    filePathCallback.onReceiveValue(null);
                }
            });

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, videoGalleryFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            mFilePathCallback = filePathCallback;
            if (getActivity() != null && (MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).launchVideoPicker();
            }

        }


    }


    /**
     * A non-empty path becomes a file URI through Uri.fromFile before it is handed to the
     * callback.
     */
    private void imageFromGallerySelected(ValueCallback<Uri[]> filePathCallback, final String imagePath) {
        // An empty or null path answers the callback with null.
        if (imagePath != null && !imagePath.isEmpty()) {
            File file = new File(imagePath);
            Uri uri = Uri.fromFile(file);
            imageSelected(filePathCallback, uri);
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Varargs accepts a single Uri or the array from parseResult unchanged; a null callback is
     * ignored.
     */
    private void imageSelected(ValueCallback<Uri[]> filePathCallback, Uri... uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
        }
    }
}
