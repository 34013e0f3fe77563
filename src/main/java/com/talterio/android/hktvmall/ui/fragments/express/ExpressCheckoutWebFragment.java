/*
 * Hosts a checkout page in a web view and connects it to the app's login, cookies, payments and
 * photo pickers. The raw address is set through setInputUrl before the view is created.
 * onCreateDelayed builds mUrl from it, and initialWebView starts SyncCookiesTask, which writes
 * cookies and then loads the page. Before each navigation, mWebViewClient writes app cookies for
 * hosts that pass isCookieTarget and sends the address through urlChangeHandler and
 * urlExtraHandling, which decide whether the app takes it over or the web view loads it. The page
 * calls back through CheckoutJavascriptInterface, and answers go back into the page as script via
 * sendResponseToWebview. File chooser requests use in-app gallery fragments below Android 13 and,
 * from Android 13 on, the activity's system pickers, which report back through mFilePathCallback.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallRequestCode;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.common.VideoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.WebViewUtils;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.AnalysticJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Web browsing container fragment.
 */
public class ExpressCheckoutWebFragment extends BaseTakeawayFragment implements PhotoPickerCallBack {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "ExpressCheckoutWebFragment";

    /**
     * Animated image that initialUI loads into mSdCartLoading and that is shown while pages load.
     */
    private static final String ASSET_LOADING_TRUCK = "asset:///loading_truck.gif";

    /**
     * Screen name returned by getGAScreenName; it is an empty string here.
     */
    private static final String GA_SCREEN_NAME = "";

    /**
     * Set by urlChangeHandler just before an external payment app is started for a result.
     * onActivityResult reloads it through handlePaymentCallback and then clears it, so it holds a
     * value only while that app is open.
     */
    private String mCheckoutRedirectReturnUrl;

    /**
     * Substring searched for in each accept type of a file chooser request; a match sends
     * askForFile to the video picker instead of the photo picker.
     */
    public static final String VIDEO = "video";

    @BindView(R.id.sdCartLoading)
    protected SimpleDraweeView mSdCartLoading;

    @BindView(R.id.tvTitle)
    protected HKTVTextView mTitleTV;

    @BindView(R.id.wvAccount)
    protected HKTVWebView mWebView;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;

    /**
     * Fully built page address. It is computed from mInputUrl in onCreateDelayed and replaced by
     * handlePaymentCallback, and isCookieTarget compares hosts against it, so it also decides
     * which hosts get app cookies.
     */
    protected Uri mUrl;

    /**
     * Raw address given through setInputUrl; onCreateView turns a null value into an empty string
     * before anything builds on it.
     */
    protected String mInputUrl;

    private String mCheckoutPath;

    /**
     * Holds this instance once onCreateDelayed has run.
     */
    ExpressCheckoutWebFragment fragment;

    /**
     * Set in onCreateView; onShowFileChooser opens a picker only when its onEvent accepts the web
     * view, and otherwise falls back to the default handling.
     */
    private MadEventDetector mClickEventDetector;

    /**
     * Pending upload callback on Android 13 and later, where the activity's system picker answers
     * through onPhotoSelected or onPhotoSelectCanceled instead of a gallery fragment listener. A
     * new request overwrites the one kept before.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Format of every message sent into the page: the first %s is the message type and the second
     * the response, each placed between single quotes as given.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Callbacks for the host screen: onDestroy calls checkoutClosed, and urlExtraHandling calls
     * checkoutComplete with the address that ended the checkout.
     */
    public interface Listener {
        void checkoutClosed();
        void checkoutComplete(String returnUrl);
    }

    /**
     * Set through setCheckoutCompleteListener. When it is null, urlExtraHandling runs a deeplink
     * executor itself instead of handing the address over.
     */
    private Listener mCheckoutListener;

    /**
     * Query parameters that constructURL appends to every address it builds; null means none.
     * addExtraParams replaces the whole list.
     */
    private List<NameValuePair> mExtraParams = null;

    /*
     * WebViewListener
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        // Reports the end of each page load to subclasses and to debug analytics.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hook for subclasses; it is empty in this class.
            extraActionForOnPageFinished(view);
            GTMUtils.pingDebugWebview(getActivity(), "PageFinished", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start is reported as an in-app page view and also as a debug event.
            GTMUtils.pingInAppWebview(getActivity(), url);
            GTMUtils.pingDebugWebview(getActivity(), "PageStarted", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load hides the loading animation and shows the close button so an empty
            // screen is not left without a way out; the OK button of the message box then closes
            // the whole fragment.
            toggleLoading(false);
            if (getCloseButton() != null) {
                getCloseButton().setVisibility(View.VISIBLE);
            }

            // show webview failed message box
            if (getActivity() != null) {
                String message = getSafeString(R.string._common_unexpected_error);
                String btnTxt = getSafeString(R.string._common_button_ok);
                MessageHUD.show(getActivity(), message, btnTxt, false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        closeSelf();
                    }
                });
            }
        }

        // A true return tells the web view not to load the address, because the app has handled
        // it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "ShouldOverrideUrlLoading: " + url);
            // mailto links are consumed with no action: returning true stops the web view from
            // loading them, and no other app is started.
            if (url.startsWith("mailto:")) {
                return true;
            }

            Uri targetUri = Uri.parse(url);
            // Cookies are written before the web view goes to the new address so that its request
            // carries them; only hosts that pass isCookieTarget receive them.
            if (isCookieTarget(targetUri)) {
                addNecessaryCookies(targetUri);
            }

            // The result of urlChangeHandler is returned as is: true skips the load, false lets
            // the web view load the address itself.
            return urlChangeHandler(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request instead of proceeding, so the web view
            // treats that load as failed.
            handler.cancel();
            return;
        }
    };

    /**
     * Handles script alerts, load progress and file chooser requests from the page.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // When the fragment is detached the default alert handling is used instead of the
            // message box.
            if (getActivity() != null) {
                // Init btnTxt variable
                String btnTxt = getSafeString(R.string._common_button_ok);

                // Show message box
                MessageHUD.show(getActivity(), message, btnTxt, false,
                        true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                // The alert is confirmed at once, not when the box is dismissed, so the page's
                // script goes on running while the box is still showing.
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading animation stays up until progress reaches 100; for example, progress 70
            // shows the animation and hides the web view, and 100 does the reverse.
            toggleLoading(newProgress != 100);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            final Activity activity = getActivity();
            // The click event detector filters out repeated triggers; when it rejects the event or
            // the fragment is detached, super handles the request.
            if (activity != null && mClickEventDetector.onEvent(webView)) {
                // Below API 33, storage and camera permissions are requested first. A grant leads
                // to askForFile, and a denial answers the callback with null so the page can ask
                // again later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Device version lower than Android 13: ask for storage and camera permissions first
                    activity.runOnUiThread(() -> PermissionUtils.permissionGrantedFor(
                            activity,
                            302,
                            R.string.report_sku_report_problem_upload_image_permission,
                            () -> {
                                askForFile(webView,
                                        filePathCallback,
                                        fileChooserParams);
                                },
                            () -> filePathCallback.onReceiveValue(null),
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    );

                }
                else {
                    // Device version is Android 13+
                    askForFile(webView,
                            filePathCallback,
                            fileChooserParams);
                }
                // Returning true claims the request, so the web view waits for filePathCallback to
                // be answered by one of the picker paths.
                return true;
            }

            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

    };

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The self-reference is stored before the UI and web view are set up.
        fragment = this;
        // The loading image is loaded here so it can be shown before the first page arrives.
        initialUI();
        // The first address is built without the token login wrapper; it uses the mInputUrl and
        // mExtraParams values set before this point.
        mUrl = constructURL(mInputUrl, false);
        // A subclass that returns false must call initialWebView itself, or no page is ever
        // loaded.
        if (isRunInitialWebViewOnCreateDelayed()) {
            initialWebView();
        }
        // With animation enabled, the loading image is started and shown and the web view is
        // hidden until onProgressChanged reports 100.
        if (mSdCartLoading != null && isShowAnimation()) {
            if (mSdCartLoading.getController() != null) {
                if (mSdCartLoading.getController().getAnimatable() != null) {
                    if (!mSdCartLoading.getController().getAnimatable().isRunning()) {
                        mSdCartLoading.getController().getAnimatable().start();
                    }
                }
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
        }
        if (mWebView != null) {
            if (isShowAnimation()) {
                mWebView.setVisibility(View.GONE);
            }
            // Long presses are consumed with no action, so the web view's default text selection
            // and context menu do not appear.
            mWebView.setLongClickable(false);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * Subclasses return false to skip the loading animation; toggleLoading then does nothing, and
     * onCreateDelayed neither shows the image nor hides the web view.
     */
    protected boolean isShowAnimation() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null input becomes an empty string and is reported as an error event, tagged with the
        // mall user id when logged in and otherwise with the stored device id.
        if (mInputUrl == null) {
            mInputUrl = "";
            PiwikUtils.pingEvent(getActivity(),
                    "Error_WebView_",
                    UrlUtils.getLbi(),
                    HKTVLib.isLoggedIn() ? String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId())
                            : HKTVLibPreference.get("DEVICE_UUID", ""),
                    0F,
                    null
            );
        }

        //=====inflate view=====
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding must come before any view field is used: the listeners below and everything in
        // onCreateDelayed depend on it.
        ButterKnife.bind(this, view);

        //=====UI=====
        if (mOverlayCloseButton != null) {
            // A tap closes the container first and then calls the analytics hook. The script close
            // call in CheckoutJavascriptInterface goes through this same listener by simulating a
            // click.
            mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                    closeBtnGATrigger();
                }
            });
        }
        if (mWebView != null) {
            // The web view is drawn on a hardware layer.
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // click event detector used before opening the file chooser
        mClickEventDetector = HKTVmall.getClickEventDetector();

        // set photo picker callback
        if (getActivity() != null) {
            // Registers this fragment so that the activity's system pickers report back through
            // onPhotoSelected and onPhotoSelectCanceled; onDestroy removes the registration.
            if ((MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
            }
        }

        return view;
    }

    /**
     * Empty hook for subclasses, called after the close button has closed the fragment.
     */
    protected void closeBtnGATrigger() {
    }

    /**
     * Layout inflated by onCreateView; a subclass layout must have the same view ids for the
     * bindings to work.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_web_express_checkout;
    }

    /**
     * Object exposed to the page under the name nativeConversion in initialWebView.
     */
    protected Object getJavascriptInterface() {
        return new CheckoutJavascriptInterface();
    }

    /**
     * Object exposed to the page under the name androidAnalytics in initialWebView.
     */
    protected AnalysticJavascriptCaller getAnalysticJavascriptCaller() {
        return new AnalysticJavascriptCaller(getActivity());
    }

    /**
     * When true, onResume marks the checkout as opened in the page history helper; onDestroy
     * clears that mark either way.
     */
    protected boolean isNeedKeepSetOpened() {
        return true;
    }

    protected boolean isNewHeader() {
        return false;
    }

    /**
     * A user who is already logged in gets the cookies refreshed and a success reply at once.
     * Otherwise a login fragment opens in the logon container, and each of its outcomes refreshes
     * the anonymous cookie and replies receiveLogin, with success true only for onLoggedIn.
     */
    protected void nativeLogin() {
        if (getActivity() != null) {
            if (getActivity().getFragmentManager() != null) {
                if (HKTVLib.isLoggedIn()) {
                    updateCookieIsAnonymous();
                    updateCookieOCCToken("receiveLogin", true);
                } else {
                    final LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setMode(27);
                    loginFragment.setListener(new LoginFragment.Listener() {

                        @Override
                        public void onLoggedIn() {
                            // The logon container is closed before the cookies are updated, so the
                            // page is showing again when it gets the reply.
                            ContainerUtils.S_LOGON_CONTAINER.close();
                            updateCookieIsAnonymous();
                            updateCookieOCCToken("receiveLogin", true);
                        }

                        @Override
                        public void onCancel() {
                            ContainerUtils.S_LOGON_CONTAINER.close();
                            updateCookieIsAnonymous();
                            updateCookieOCCToken("receiveLogin", false);
                        }

                        // On exit only the cookies and the failure reply are handled; the
                        // container is not closed here.
                        @Override
                        public void onExit() {
                            updateCookieIsAnonymous();
                            updateCookieOCCToken("receiveLogin", false);
                        }
                    });
                    if (getActivity() != null) {
                        FragmentUtils.transaction(getActivity().getFragmentManager(),
                                ContainerUtils.S_LOGON_CONTAINER,
                                ContainerUtils.S_LOGON_CONTAINER_RESID,
                                loginFragment,
                                true, true,
                                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                }
            }
        }
    }

    /**
     * The token cookie is rewritten only when isChanged is true and a token package exists, but
     * the reply is always sent. For example, ("receiveLogin", false) leaves the cookies as they
     * are and sends {"success": false}.
     */
    protected void updateCookieOCCToken(String callName, boolean isChanged) {
        if (isChanged && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }

        sendResponseToWebview(callName, String.format("{\"success\": %s}", isChanged));
    }

    protected void updateCookieIsAnonymous() {
        // Called after each login or token refresh outcome so the page sees the current login
        // state.
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    /**
     * The cookie goes to the scheme and host of the page currently shown, not to mUrl. It does
     * nothing before a page has been loaded into the web view, or while the page shown is on a
     * host that gets no app cookies (see isCookieTarget).
     */
    public void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();

        Uri uri = Uri.parse(mWebView.getUrl());

        if (uri == null || manager == null || CookieSyncManager.getInstance() == null || !isCookieTarget(uri)) {
            return;
        }

        // Only scheme and host are kept, so the cookie covers the whole host and not just the
        // current path.
        String domain = String.format("%s://%s", uri.getScheme(), uri.getHost());

        manager.setCookie(domain, String.format("%s=%s", key, value));

        // The legacy sync manager is flushed so the new value is stored at once.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Does nothing without a token package. Otherwise the user is refreshed, and each outcome
     * updates the anonymous cookie and replies receiveRefreshToken, with success true only in
     * onSuccess.
     */
    public void refreshToken() {

        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return;
        }
        TokenUtils.getInstance().refreshUser(TokenUtils.getInstance().getOCCTokenPackage(), null, new LoginListener() {

            @Override
            public void onSuccess() {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", true);
            }

            @Override
            public void onFail(LoginFailReason reason) {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", false);
            }

            @Override
            public void onException(Exception e) {
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveRefreshToken", false);
            }
        });

    }

    /**
     * Methods the page's script calls through the nativeConversion name. They are called off the
     * UI thread, so each one that changes views posts that work to the UI thread.
     */
    public class CheckoutJavascriptInterface {

        @JavascriptInterface
        public void setInappCloseBtn(String response) {
            // Example Response : {"show": true}
            if (getActivity() == null) {
                return;
            }
            try {
                // Errors in parsing or reading the show flag are caught and printed, and the
                // button keeps its state.
                IndiaJSONObject jsonObject = new IndiaJSONObject(response);
                boolean show = jsonObject.getBoolean("show");
                // The flag is read on the calling thread, and only the visibility change is posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (show) {
                                getCloseButton().setVisibility(View.VISIBLE);
                            } else {
                                getCloseButton().setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setInappTitle(final String response) {
            // The raw JSON text is passed on unchanged; setTitle parses it and posts the change.
            setTitle(response);
        }

        @JavascriptInterface
        public void close() {
            // Does nothing once the fragment has no activity.
            final Activity activity = getFragmentActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                final View closeButton = getCloseButton();
                if (closeButton == null) {
                    return;
                }
                // The tag marks this click as coming from the page's script, because performClick
                // runs the same listener that a user tap runs.
                closeButton.setTag(new JsiCandidate() {
                    @Override
                    public boolean isInvokeByJSI() {
                        return true;
                    }
                });
                // The simulated click runs the listener set in onCreateView: closeSelf and then
                // closeBtnGATrigger.
                closeButton.performClick();
            });
        }

        @JavascriptInterface
        public void login() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because nativeLogin may start a fragment
                    // transaction.
                    nativeLogin();
                }
            });
        }

        @JavascriptInterface
        public void refreshToken() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The outer class name is needed to call the fragment's method and not this
                    // interface method of the same name, which would call itself.
                    ExpressCheckoutWebFragment.this.refreshToken();
                }
            });
        }
    }

    /**
     * Extra raw cookie strings that addNecessaryCookies writes for every cookie target; null adds
     * none.
     */
    public String[] getMoreCookies() {
        return null;
    }

    @SuppressLint("NewApi")
    protected void initialWebView() {
        // A missing activity, web view or settings object shows an error toast and closes the
        // fragment instead of loading.
        if (getActivity() == null || mWebView == null || mWebView.getSettings() == null) {
            ToastUtils.showLong(getSafeString(R.string._common_internal_server_error));
            closeSelf();
            return;
        }

        //Setting webview
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Caching is turned off and the existing cache is cleared, so each load is fetched from
        // the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.clearCache(true);

        String userAgent = mWebView.getSettings().getUserAgentString();
        // " Mobile" is appended to the default user agent.
        String newUserAgent = userAgent + " Mobile";
        mWebView.getSettings().setUserAgentString(newUserAgent);

        // Add javascript interface
        mWebView.addJavascriptInterface(getJavascriptInterface(), "nativeConversion");

        // Add execute javascript for analytics
        mWebView.addJavascriptInterface(getAnalysticJavascriptCaller(), "androidAnalytics");

        // The legacy sync manager has to be created here, before updateCookies and
        // addNecessaryCookies call its getInstance.
        CookieSyncManager.createInstance(getActivity());

        // Nothing is loaded here: the task loads its own copy of mUrl in onPostExecute, after the
        // cookies have been written.
        new SyncCookiesTask(mUrl).execute();
    }

    /**
     * Resets the web view cookies for the address, waits one second on a background thread, and
     * then, on the UI thread, writes an entry for each cookie name in the HttpClient store, adds
     * the app cookies and loads the address.
     */
    private class SyncCookiesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Copy of the address taken at creation; it hides the fragment's field, so a later change
         * of that field does not change what this task loads.
         */
        private Uri mUrl;

        public SyncCookiesTask(Uri url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // A null address is passed to the reset as an empty string.
            WebViewUtils.resetAllCookies((mUrl != null) ? mUrl.toString() : "");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Wait before syncing the cookies
            android.os.SystemClock.sleep(1000);
            // The result is not used by onPostExecute.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean succeed) {
            CookieManager manager = CookieManager.getInstance();

            // Get All cookies
            List<HttpCookie> cookies = HttpClient.cookieManager.getCookieStore().getCookies();

            // Set all cookies in synced manager
            if (cookies != null && !cookies.isEmpty()) {
                for (HttpCookie cookie : cookies) {
                    String cookieString = String.format("%s=%s", cookie.getName(), "");
                    manager.setCookie(String.format("http://%s", cookie.getDomain()), cookieString);
                    manager.setCookie(String.format("https://%s", cookie.getDomain()), cookieString);
                    LogUtils.i(TAG, String.format("Sync cookies: %s , %s", cookie.getDomain(), cookieString));
                }
            }
            // The app cookies for the page's own origin are written last, just before the load.
            addNecessaryCookies(mUrl);
            // Compose and load URL
            if (mWebView != null) {
                mWebView.loadUrl(mUrl.toString());
            }
            LogUtils.i(TAG, "WebView - using Get method");
        }
    }

    /**
     * Hook called from onPageFinished with the web view; it is empty in this class.
     */
    protected void extraActionForOnPageFinished(WebView view) {

    }

    /**
     * Normalises the language part of the path, appends mExtraParams as query parameters, and then
     * returns either that address or the token login address carrying it. Without a language, the
     * path is left as given.
     */
    public Uri constructURL(final String url, final boolean isLoadWithToken) {
        String uri = url;

        Uri.Builder builder = new Uri.Builder();

        if (uri != null && HKTVLib.getLanguage() != null) {
            // A path with /en/ or /zh/ in any letter case is turned to lowercase first and then
            // passed to applyLanguage.
            if (StringUtils.containsIgnoreCase(uri, "/en/")
                    || StringUtils.containsIgnoreCase(uri, "/zh/")) {
                uri = com.talterio.android.hktvlib.bg.utils.commons.StringUtils.applyLanguage(
                        uri.replaceAll("(?i)/en/", "/en/")
                                .replaceAll("(?i)/zh/", "/zh/")
                );
            } else if (!TextUtils.isEmpty(HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT) &&
                    StringUtils.containsIgnoreCase(uri, HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT)) {
                String documentRoot = HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT;
                // The document root is found without regard to case, but the address keeps its own
                // casing. For example, root "/wm" found at index 1 of "x/wm/cart" gives index 1 +
                // 3 = 4 and the result "x/wm/" + language + "/cart".
                int index = uri.toLowerCase().indexOf(documentRoot.toLowerCase()) + documentRoot.length();
                uri = uri.substring(0, index) + "/" + HKTVLib.getLanguage() + uri.substring(index);
            }
            LogUtils.d(TAG, "ConstructURL: " + uri);
        }
        // Load url with login token
        if (isLoadWithToken) {
            // A new list is filled so that mExtraParams itself is never changed by the conversion.
            List<NameValuePair> extraParams = new ArrayList<NameValuePair>();

            if (mExtraParams != null) {
                extraParams.addAll(mExtraParams);
            }

            uri = EncodeUtils.convertToQueryString(uri, extraParams);

            String userId = "";
            String occToken = "";

            // Without a token package, userid and occ_token are still added, as empty strings.
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                userId = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                occToken = StringUtils.getValue(TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
            }

            Uri tempUri = Uri.parse(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN);
            if (tempUri != null) {
                builder = tempUri.buildUpon();

                if (builder != null) {
                    builder.appendQueryParameter("userid", userId);
                    builder.appendQueryParameter("occ_token", occToken);
                    // The complete target, extra parameters included, goes into a single query
                    // value of the login address.
                    builder.appendQueryParameter("URL", uri);
                }
            }
        }

        // Load url only
        else {
            // Load InApp Browser directly
            List<NameValuePair> extraParams = new ArrayList<NameValuePair>();

            if (mExtraParams != null) {
                extraParams.addAll(mExtraParams);
            }

            uri = EncodeUtils.convertToQueryString(uri, extraParams);

            Uri tempUri = Uri.parse(uri);
            if (tempUri != null) {
                builder = tempUri.buildUpon();
            }
        }

        // The login url carries the token, so it is not logged
        if (!isLoadWithToken) {
            LogUtils.d(TAG, "Builder: " + builder.build().toString());
        }
        return builder.build();
    }

    /**
     * Subclasses return false to delay initialWebView until they call it.
     */
    protected boolean isRunInitialWebViewOnCreateDelayed() {
        return true;
    }

    /**
     * Read only by onCreateView and onCreateDelayed, so it must be set before the view is created
     * to affect the first load.
     */
    public void setInputUrl(String url) {
        mInputUrl = url;
    }

    public void setCheckoutPath(String path) {
        mCheckoutPath = path;
    }

    @Override
    public boolean onBackPress() {
        // Back presses are always reported as handled and do nothing, so back alone does not leave
        // the checkout in this class.
        return true;
    }

    /**
     * Every change to the close button's visibility and the script close call go through this
     * method, so a subclass can supply another button.
     */
    protected OverlayCloseButton getCloseButton() {
        return mOverlayCloseButton;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Loading is stopped when the fragment stops, so a page does not keep loading in the
            // background.
            mWebView.stopLoading();
        }
    }

    /**
     * Closes the container that holds this fragment; when FragmentUtils finds no container,
     * nothing happens.
     */
    protected void closeSelf() {
        FragmentUtils.FragmentBundle findFragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (findFragmentBundle != null && findFragmentBundle.getContainer() != null) {
            findFragmentBundle.getContainer().close();
        }
    }

    /**
     * Replaces the whole parameter list; a null array keeps the previous one. To affect the first
     * load it has to be called before onCreateDelayed.
     */
    public void addExtraParams(NameValuePair... params) {
        if (params != null) {
            mExtraParams = Arrays.asList(params);
        }
    }

    /**
     * With animation disabled or no loading view this does nothing. Otherwise it switches between
     * the animated image and the web view, so only one of them is visible at a time.
     */
    public void toggleLoading(boolean isShowLoading) {
        if (mSdCartLoading == null || !isShowAnimation()) {
            return;
        }

        if (isShowLoading) {
            if (mSdCartLoading.getController() != null) {
                if (mSdCartLoading.getController().getAnimatable() != null) {
                    if (!mSdCartLoading.getController().getAnimatable().isRunning()) {
                        mSdCartLoading.getController().getAnimatable().start();
                    }
                }
            }
            mSdCartLoading.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            if (mSdCartLoading.getController() != null &&
                    mSdCartLoading.getController().getAnimatable() != null) {
                // The animation is stopped when hidden, so it does not keep running.
                mSdCartLoading.getController().getAnimatable().stop();
            }
            mSdCartLoading.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result for this request code reloads the saved return address, whatever the result
        // code; a cancelled payment app still leads to a reload.
        if (requestCode == HKTVmallRequestCode.REQUEST_CODE_EXPRESS_CHECKOUT_REDIRECT_POP_OUT) {
            handlePaymentCallback(mCheckoutRedirectReturnUrl);
            mCheckoutRedirectReturnUrl = null;
        }
    }


    /**
     * Rebuilds the address without the token wrapper and loads it. It replaces mUrl, which also
     * changes the host that isCookieTarget accepts.
     */
    public void handlePaymentCallback(String returnUrl) {
        mUrl = constructURL(returnUrl, false);
        if (mWebView != null && mUrl != null) {
            mWebView.loadUrl(mUrl.toString());
        }
    }

    /**
     * Returns true when the app has taken the address over, and false for a missing activity or
     * address or when the web view should load it.
     */
    private boolean urlChangeHandler(String url) {
        final Activity activity = getActivity();
        if(activity == null || url == null)
            return false;
        Uri uri = Uri.parse(url);
        // For payment callback
        if (StringUtils.containsIgnoreCase(uri.getHost(), HKTVLibHostConfig.PAYMENT_URL_DOMAIN)
                && StringUtils.endsWithIgnoreCase(uri.getLastPathSegment(), "popout")
                && !StringUtils.isNullOrEmpty(uri.getQueryParameter("url"))) {
            final String checkoutRedirectUri = uri.getQueryParameter("url");
            try {
                final Uri redirectUri = Uri.parse(checkoutRedirectUri);
                // For octopus callback
                if ("octopus".equalsIgnoreCase(redirectUri.getScheme())) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, redirectUri);
                    // Keep the return url to reload after the payment app returns
                    final Uri octopusCallbackUri = Uri.parse(redirectUri.getQueryParameter("return"));
                    mCheckoutRedirectReturnUrl = octopusCallbackUri.getQueryParameter("url");
                    startActivityForResult(intent, HKTVmallRequestCode.REQUEST_CODE_EXPRESS_CHECKOUT_REDIRECT_POP_OUT);
                }
                else {
                    // Other pop-out redirects are handed to CommonUtils.openBrowser on the UI
                    // thread.
                    activity.runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), checkoutRedirectUri));
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                activity.runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), checkoutRedirectUri));
            }

            // Every pop-out case returns true, so the web view never loads the pop-out page
            // itself.
            return true;
        }
        // For custom url
        else if ("alipayhk".equalsIgnoreCase(uri.getScheme())
                || "weixin".equalsIgnoreCase(uri.getScheme())) {
            activity.runOnUiThread(() -> CommonUtils.openBrowser(getActivity(), uri.toString()));
            return true;
        }

        // Every other address is classified by DeeplinkParser and routed by urlExtraHandling.
        DeeplinkParser parser = DeeplinkParser.Parse(url);
        return urlExtraHandling(parser, parser.getType(), url, activity);
    }

    public void setCheckoutCompleteListener(Listener listener) {
        this.mCheckoutListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Set opened checkout status
        if (OCCPageHistoryHelper.getInstance() != null && isNeedKeepSetOpened()) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(true);
        }
        // Resume web view
        if (mWebView != null) {
            // The web view is resumed along with the fragment.
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the opened mark, tells the listener the checkout closed and removes the picker
        // registration, all before super.onDestroy.
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(false);
        }
        if(mCheckoutListener != null)
            mCheckoutListener.checkoutClosed();

        if (getActivity() != null) {
            if ((MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
            }
        }
        super.onDestroy();
    }

    /**
     * Returns true when the app handles the address and false when the web view should load it; it
     * also sets the close button's visibility for addresses that stay in the page.
     */
    protected boolean urlExtraHandling(DeeplinkParser parser, DeeplinkType type, String url, Activity activity) {
        // An express link whose text contains checkout in any letter case loads in place with the
        // close button shown.
        if (type == DeeplinkType.Express && url.toLowerCase().contains("checkout")) {
            getCloseButton().setVisibility(View.VISIBLE);
            return false;
        }

        if (type == DeeplinkType.InAppBrowser) {
            // An in-app browser link that is not a valid URL is loaded by the web view itself.
            if (!URLUtil.isValidUrl(url)) {
                return false;
            }

            LogUtils.d(TAG, String.format("GotoInAppBrowser: %s", url));

            InAppBrowserFragment fragment = new InAppBrowserFragment();
            fragment.setLink(url);
            // A valid link opens in a new in-app browser fragment in the logon container, above
            // this checkout.
            FragmentUtils.transaction(getActivity().getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    fragment,
                    true,
                    false,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom
            );

            return true;
        } else if (type == DeeplinkType.SalesForceDomain
                || type == DeeplinkType.SalesForceExternalDomain
                || parser.isHktvMallDomain()
                || type == DeeplinkType.Express
                || type == DeeplinkType.ExternalHoKoBuy
                || type == DeeplinkType.BackStackBrowser) {

            // Each of these types ends the checkout: the fragment is closed first, then either the
            // listener gets the address or, without a listener, the executor opens it with the
            // external browser allowed.
            closeSelf();
            if (mCheckoutListener != null) {
                mCheckoutListener.checkoutComplete(url);
            }
            else {
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                executor.setAllowExternalBrowser(true);
                executor.execute();
            }

            return true;
        } else {

            GTMUtils.pingDebugWebview(getActivity(), "UrlChanged", url);

            // An undefined link with openinapp=false is passed to the executor (external browser
            // allowed) only; true is returned so the web view does not load it as well.
            if (type == DeeplinkType.UndefinedLink && parser.getQueryMaps().containsKey("openinapp")
                    && parser.getQueryMaps().get("openinapp").equalsIgnoreCase("false")) {
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                executor.setAllowExternalBrowser(true);
                executor.execute();
                return true;
            }
            // Every other address loads in the web view with the close button hidden.
            getCloseButton().setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Portrait orientation is requested each time the fragment becomes visible.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Runs the message as a script URL in the page. For example, ("receiveLogin", "{\"success\":
     * true}") loads
     * javascript:InappCommunicationManager.receiveMessage('receiveLogin','{"success": true}').
     */
    public void sendResponseToWebview(String messageType, String response) {
        if (mWebView != null) {
            String javascriptMessage = String.format(JS_WEB_RECEIVE_MESSAGE, messageType, response);
            mWebView.loadUrl(javascriptMessage);
            LogUtils.d(TAG, "send to js message: " + messageType + " | " + response);
        }
    }

    /**
     * Opens the dialer with the number and its prefix filled in, without placing the call; devices
     * whose phone type is none get no action.
     */
    public void call(String to) {
        if (getActivity() == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + to, null));

        startActivity(intent);
    }

    /**
     * Errors in parsing or reading the title are caught and printed, and the title keeps its old
     * text.
     */
    public void setTitle(String response) {
        // Example Response : {"title":"Delivery through express"}
        try {
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);

            final String title = jsonObject.getString("title");
            // An empty title is ignored, so the old title stays.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because the call comes from the script thread.
                    mTitleTV.setText(title);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A host gets app cookies when it matches mUrl's host, ignoring case, or when DeeplinkParser
     * reports isHktvMallDomain; a missing host gets none.
     */
    private boolean isCookieTarget(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        if (mUrl != null && uri.getHost().equalsIgnoreCase(mUrl.getHost())) {
            return true;
        }
        return DeeplinkParser.Parse(uri.toString()).isHktvMallDomain();
    }

    private void addNecessaryCookies(Uri url) {
        try {
            Activity activity = getActivity();
            // The device id cookie is an empty value when the fragment is detached.
            String deviceID = (activity == null ? "" : CommonUtils.getDeviceId(activity));
            // Cookies are set for the scheme and host only, so they apply across all paths of that
            // host.
            String domain = String.format("%s://%s", url.getScheme(), url.getHost());
            CookieManager manager = CookieManager.getInstance();

            // Additional cookies
            manager.setCookie(domain, "inapp=true");

            // Mandatory
            manager.setCookie(domain, "device-type=android");

            // Signatures
            manager.setCookie(domain, "hktv-platform=android");
            manager.setCookie(domain, String.format("ott-uuid=%s", deviceID));
            manager.setCookie(domain, "hktv-appsecret=YOUR_APP_SECRET");

            // OCC Token
            if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                // Token, member id and fence cookies are written only when a token package exists;
                // this method never removes ones written earlier.
                manager.setCookie(domain, String.format("_occ-token=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()));
                manager.setCookie(domain, String.format("_muid=%s", TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));

                // To set the fence cookie
                if(!StringUtils.isNullOrEmpty(HKTVLibHostConfig.FENCE)){
                    // The fence cookie's name comes from the host config and is skipped when that
                    // name is empty.
                    manager.setCookie(domain, HKTVLibHostConfig.FENCE + "=" + TokenUtils.getInstance().getOCCTokenPackage().getMemberLimitLevel());
                }
            }

            // System language
            manager.setCookie(domain, String.format("_lang=%s", HKTVLib.getLanguage().name()));
            // The language and anonymous flags are written on every call, whether or not the user
            // is logged in.
            manager.setCookie(domain, String.format("_is-anonymous=%s", HKTVLib.isLoggedIn() ? "false" : "true"));

            // App version
            manager.setCookie(domain, "app-version=" + CommonUtils.formatAppVersionName("4.7.1.1", false));

            if(getActivity() != null) {
                // The installed-app flags are checked again on each call and stored in the shared
                // static config; when the fragment is detached, the values stored last are used
                // for the cookies.
                HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED = AppInstalledUtils
                        .isAppInstalled(getActivity(), "hk.com.hsbc.paymefromhsbc");
                HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED = AppInstalledUtils
                        .isAppInstalled(getActivity(), "com.octopuscards.nfc_reader");
                HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED = AppInstalledUtils
                        .isAppInstalled(getActivity(), "hk.alipay.wallet");
                HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED = AppInstalledUtils
                        .isAppInstalled(getActivity(), "com.tencent.mm");
                HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED = AppInstalledUtils
                        .isAppInstalled(getActivity(), "com.bochk.bocpay");

                // This flag is checked through the environment config with two package names; no
                // cookie is written for it here.
                HKTVmallHostConfig.APP_PAYMENT_ATOME_INSTALLED = AppInstalledUtils
                        .checkAppInstallViaEnvConfig(getActivity(), "hk.atome.paylater.staging", "hk.atome.paylater");
            }

            // Written as an explicit true or false, the same form the formatted cookies below
            // produce.
            if(HKTVmallHostConfig.APP_PAYMENT_PAYME_INSTALLED) {
                manager.setCookie(domain, "inappfeature.installedPayMe2021=true");
            }else{
                manager.setCookie(domain, "inappfeature.installedPayMe2021=false");
            }

            manager.setCookie(domain,
                    String.format("inappfeature.installedOctopus=%s", HKTVmallHostConfig.APP_PAYMENT_OCTOPUS_INSTALLED)
            );

            manager.setCookie(domain,
                    String.format("inappfeature.installedAlipayHK=%s", HKTVmallHostConfig.APP_PAYMENT_ALIPAY_INSTALLED)
            );

            manager.setCookie(domain,
                    String.format("inappfeature.installedWeChat=%s", HKTVmallHostConfig.APP_PAYMENT_WECHAT_INSTALLED)
            );

            manager.setCookie(domain,
                    String.format("inappfeature.installedBoCPay=%s", HKTVmallHostConfig.APP_PAYMENT_BOCPAY_INSTALLED));

            // Subclass cookies come after the standard ones, so one with the same name replaces
            // the standard value for this origin.
            String[] additionalCookies = getMoreCookies();
            if (additionalCookies != null) {
                for (String cookie : additionalCookies) {
                    manager.setCookie(domain, cookie);
                }
            }

            WebViewUtils.addFantasticPromoCookie(manager, domain);

            LogUtils.d(TAG, "root:" + domain);
            // The method runs inside one try block: an exception stops the cookies still to be
            // written, is printed, and the sync is skipped.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the loading image. When the fragment sits in the menu overlay container, the draggable
     * panel is maximised and the overlay's top is not open, it also opens the top.
     */
    private void initialUI() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        boolean isInMenuOverlay = bundle != null && bundle.getContainer() == ContainerUtils.S_MENUOVERLAY_CONTAINER;
        boolean isDraggableDownToMaximized = HKTVmall.getDraggablePanel() != null
                && HKTVmall.getDraggablePanel().isMaximized();
        // Initial loading progress
        HKTVImageUtils.loadImage(ASSET_LOADING_TRUCK, mSdCartLoading, true);
        if (isInMenuOverlay && !ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpenedTop() && isDraggableDownToMaximized) {
            ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
        }
    }

    /**
     * A request with no accept types goes to the photo gallery; if any accept type contains
     * "video", the video picker is used instead.
     */
    private void askForFile(final WebView view, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams params) {

        if (params == null || params.getAcceptTypes() == null || params.getAcceptTypes().length <= 0) {
            promptGalleryFragment(filePathCallback, params);
            return;
        }

        // Check whether the web wants to upload a video or an image
        boolean wantToPickVideo = false;
        for (int i = 0; i < params.getAcceptTypes().length; i++) {
            if (params.getAcceptTypes()[i].contains(VIDEO)) {
                wantToPickVideo = true;
            }
        }

        if (wantToPickVideo) {
            promptVideoFragment(filePathCallback, params);
        } else {
            promptGalleryFragment(filePathCallback, params);
        }
    }

    private void promptVideoFragment(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // Below API 33 an in-app gallery fragment answers through a listener tied to this
        // callback. From API 33 on, the callback is stored in mFilePathCallback and the activity's
        // system picker is launched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            VideoGalleryFragment galleryFragment = new VideoGalleryFragment();
            galleryFragment.setListener(new VideoGalleryFragment.Listener() {
                // The camera option does nothing in the video gallery, and the callback stays
                // pending.
                @Override
                public void onCameraSelected() {
                }

                @Override
                public void onImageSelected(String localUrl) {
                    // The gallery is closed by a back press on the logon container before the page
                    // is answered.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    imageFromGallerySelected(filePathCallback, localUrl);
                }

                @Override
                public void onClosed() {
                    // Closing the gallery answers null, so the page can start a new choice.
                    filePathCallback.onReceiveValue(null);
                }
            });

            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    galleryFragment,
                    true, true,
                    R.anim.fade_in, R.anim.fade_out);
        } else {
            this.mFilePathCallback = filePathCallback;
            if (getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.launchVideoPicker();
                }
            }
        }
    }

    /**
     * Same split by API level as promptVideoFragment, but the photo gallery also offers the camera
     * through promptCameraIntent.
     */
    private void promptGalleryFragment(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PhotoGalleryFragment galleryFragment = new PhotoGalleryFragment();
            galleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onCameraSelected() {
                    // The gallery is closed first so the camera opens over the checkout page.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER); // close gallery fragment
                    promptCameraIntent(filePathCallback, fileChooserParams);
                }

                @Override
                public void onImageSelected(String localUrl) {
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER); // close gallery fragment
                    imageFromGallerySelected(filePathCallback, localUrl);
                }

                @Override
                public void onClosed() {
                    filePathCallback.onReceiveValue(null);
                }
            });
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    galleryFragment,
                    true, true,
                    R.anim.fade_in, R.anim.fade_out);
        } else {
            this.mFilePathCallback = filePathCallback;
            if (getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.launchPhotoPicker();
                }
            }
        }
    }

    /**
     * Turns the chooser's intent into an image get-content intent and lets CameraHelper offer it
     * together with the camera. Nothing happens, and the callback is not answered, when the
     * fragment is detached.
     */
    private void promptCameraIntent(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent temp = fileChooserParams.createIntent();
        if (temp != null) {
            temp.setType("image/*");
            temp.setAction(Intent.ACTION_GET_CONTENT);
            temp.addCategory(Intent.CATEGORY_OPENABLE);
        }
        CameraHelper.getInstance().startImage(
                activity,
                temp,
                new CameraHelper.Callback() {
                    @Override
                    public void onCatpured(final Uri targetUri, final int resultCode, final Intent data) {
                        if (targetUri == null) {
                            // Without a captured target URI, the picked result is read from the
                            // returned intent; a null parse result reaches imageSelected as a null
                            // array, so the page gets null.
                            imageSelected(filePathCallback, WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        } else {
                            // A captured image is returned as the only element of the array.
                            imageSelected(filePathCallback, targetUri);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling answers null so the page can ask again.
                        filePathCallback.onReceiveValue(null);
                    }
                }
        );
    }

    /**
     * An empty or null path answers the callback with null.
     */
    private void imageFromGallerySelected(final ValueCallback<Uri[]> filePathCallback, String localUrl) {
        if (localUrl != null && !localUrl.isEmpty()) {
            // A local file path becomes a file URI before it is handed to the page.
            Uri catpureFromGallery = Uri.fromFile(new File(localUrl));
            imageSelected(filePathCallback, catpureFromGallery);
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * The varargs form lets a single Uri be wrapped into a one-element array, while an array that
     * is passed, such as a parse result, goes through unchanged.
     */
    private void imageSelected(final ValueCallback<Uri[]> filePathCallback, final Uri... results) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
        }
    }

    /**
     * The content URI is resolved to a file path through the DATA column. A URI with no matching
     * row answers the callback with null.
     */
    @Override
    public void onPhotoSelected(String photoUri) {
        if (photoUri != null && mFilePathCallback != null && getActivity() != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            ContentResolver contentResolver = getActivity().getContentResolver();
            if (contentResolver != null && Uri.parse(photoUri) != null) {
                Cursor cursor = contentResolver.query(Uri.parse(photoUri), projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    cursor.close();
                    imageFromGallerySelected(mFilePathCallback, filePath);
                } else {
                    // A URI with no matching row reaches imageFromGallerySelected as a null path,
                    // which answers null.
                    imageFromGallerySelected(mFilePathCallback, null);
                }
            }
        } else {
            // A missing URI or a detached fragment answers null when a callback is pending.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
        }
    }

    @Override
    public void onPhotoSelectCanceled() {
        // Cancelling the system picker answers null so the page can choose again.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
    }
}
