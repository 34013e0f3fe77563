/*
 * Hosts a web page in a WebView and links its JavaScript to native actions: sharing, clipboard,
 * dialling, login, checkout overlays, header changes and location. Page scripts call methods on
 * TakeawayJavascriptCaller, which parse a JSON argument and hand the work to the fragment on the
 * UI thread. Replies go back by loading a javascript: URL that calls
 * InappCommunicationManager.receiveMessage with a method name and a payload, and through cookies
 * such as the OCC token, the anonymous flag and the current location. On creation the fragment
 * first asks for the device's cached location, stores it in currentLatLng, and only then loads
 * mUrl or the express page, so the location cookie can carry coordinates. Static helpers that take
 * an instance forward to private members, and the nested and anonymous classes reach the fragment
 * through them.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.Priority;

import org.apache.http.NameValuePair;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * Subclass of BaseTakeawayWebFragment that fills in its hooks (layout, initial URL, extra cookies,
 * deeplink rules, back handling and token refresh) and adds the location, login and checkout flows
 * that the page calls.
 */
@Deprecated
public class TakeawayWebFragment extends BaseTakeawayWebFragment {

    /**
     * Argument key under which IntentBuilder.setUrl stores a starting URL. Both attach callbacks
     * copy it into mUrl, and executeWeb prefers it to the express page.
     */
    public static final String ARG_INITIAL_URL = "ARG_INITIAL_URL";

    private static final String GA_SCREEN_NAME = "";
    private static final String GA_EVENT_CATEGORY = "express";

    /**
     * sendResponseToWebview fills the first %s with the reply method name and the second with the
     * payload. The payloads built in this class are JSON objects or an empty string.
     */
    public String  JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Request code used for both the runtime permission request and the app settings screen.
     * onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_MAP_PAGE = 400;

    @BindView(R.id.ibImage) protected ImageView mTakeawayIcon;
    @BindView(R.id.tvTitle) protected TextView  mTitle;
    @BindView(R.id.rlTitlebar) protected RelativeLayout mTitleBar;

    /**
     * Set by addExtraParams when the parameter list holds a "data" pair; dataPara then keeps that
     * pair's value.
     */
    boolean receiveDataParaInit = false;
    String dataPara = "";
    TakeawayWebFragment fragment;
    /**
     * Set by onBackPress just before it reloads the home page. onPageFinished clears the WebView
     * history once and resets the flag, so a back press on the reloaded home page leaves the
     * fragment.
     */
    boolean mNeedClearHistory = false;
    /**
     * Latest coordinates from the fused location provider. It stays null until a lookup returns a
     * location, and getMoreCookies reads it through addLatLongToString.
     */
    private LatLng currentLatLng;
    /**
     * True while a one-shot high-accuracy request is pending. getCurrentLocation starts no second
     * request until the callback or mExpiredRunnable clears it.
     */
    private boolean mUpdatingCurrentLocation = false;

    /**
     * URL to load instead of the home page. It comes from the fragment arguments, a deeplink
     * callback or a checkout landing URL.
     */
    private String mUrl;
    /**
     * Created in onCreateDelayed. Until then getCurrentLocation skips posting its timeout.
     */
    private Handler mInternalHandler;
    /**
     * Timeout for a current-location request. It is posted 10100 ms after the request, just past
     * the request's 10000 ms expiration, and clears the pending flag if no result came, so a later
     * call can start a new request.
     */
    private final Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatingCurrentLocation = false;
        }
    };

    /**
     * Gives the base class the subclass bridge, so the page can also call the takeaway-specific
     * methods below.
     */
    @Override
    protected TakeawayJavascriptCaller getNativeConversionJavascriptCaller() {
        return new TakeawayJavascriptCaller(getNativeConversionCallbackListener());
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread.
     * Each one therefore checks for an attached activity first and posts any view or fragment work
     * with runOnUiThread.
     */
    class TakeawayJavascriptCaller extends NativeConversionJavascriptCaller {
        public TakeawayJavascriptCaller(CallbackListener listener) {
            super(listener);
        }

        /**
         * Expects a JSON object with url and productName. An empty url shows nothing, and any
         * exception while parsing is printed and swallowed.
         */
        @JavascriptInterface
        public void shareProduct(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");
                        String productName = jsonObject.getString("productName");
                        if (!StringUtils.isNullOrEmpty(url)) {
                            showSharePdpDialog(url, productName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

        /**
         * Same pattern as shareProduct, with storeName in place of productName. It opens the
         * restaurant share overlay.
         */
        @JavascriptInterface
        public void shareRestaurant(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");
                        String storeName = jsonObject.getString("storeName");
                        if (!StringUtils.isNullOrEmpty(url)) {
                            showShareRestaurantDialog(url, storeName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

        /**
         * Reads text from the JSON and passes it to the fragment's copyToClipboard, which ignores
         * empty text.
         */
        @JavascriptInterface
        public void copyToClipboard(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String text = jsonObject.getString("text");
                        // The call is qualified because this bridge class has its own
                        // copyToClipboard(String). An unqualified call would resolve to the bridge
                        // method itself, which would treat the plain text as JSON.
                        TakeawayWebFragment.this.copyToClipboard(text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

        /**
         * Takes no argument. The fragment's login either answers receiveLogin at once for an
         * existing session or opens the login overlay.
         */
        @JavascriptInterface
        public void login() {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified for the same reason as copyToClipboard: a bare login() would call
                    // this bridge method again.
                    TakeawayWebFragment.this.login();
                }
            });

        }

        /**
         * Parsing and the empty check run on the bridge thread, and only the view changes are
         * posted. An empty title leaves the header untouched, but mJsTitle still takes the empty
         * value.
         */
        @Override
        @JavascriptInterface
        public void setInappTitle(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);

                mJsTitle = jsonObject.getString("title");

                if (TextUtils.isEmpty(mJsTitle)) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the logo image for the text title. setupHeaderBar runs only when
                        // the title view exists.
                        mTakeawayIcon.setVisibility(View.GONE);
                        if (mTitleTV != null) {
                            mTitleTV.setVisibility(View.VISIBLE);
                            setupHeaderBar();
                        }
                    }
                });
            } catch (Exception ex) {
            }
        }

        /**
         * Reverse of setInappTitle: shows the logo and hides the text title. mJsTitle keeps its
         * last value.
         */
        @JavascriptInterface
        public void setInappImageTitle() {

            if (getActivity() == null) {
                return;
            }
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTakeawayIcon.setVisibility(View.VISIBLE);
                        if (mTitleTV != null) {
                            mTitleTV.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The show flag is stored before the post, so hasCloseBtn already returns it when
         * setupHeaderBar rebuilds the header on the UI thread. A parse failure changes neither the
         * flag nor the header.
         */
        @JavascriptInterface
        public void setInappCloseBtn(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }

            try {
                IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                mShowCloseBtn = jsonObject.getBoolean("show");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setupHeaderBar();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The JSON path goes to the fragment's openCheckout, which appends it to the express page
         * URL. The express and food delivery variants below lead to that same method.
         */
        @JavascriptInterface
        public void openCheckout(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String path = jsonObject.getString("path");
                        startTakeawayCheckout(TakeawayWebFragment.this, path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openExpressCheckout(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String path = jsonObject.getString("path");
                        startExpressCheckout(TakeawayWebFragment.this, path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openFoodDeliveryCheckout(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String path = jsonObject.getString("path");
                        startFoodDeliveryCheckout(TakeawayWebFragment.this, path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }


        /**
         * Starts the location flow on the UI thread. The page gets its answer later as a
         * receiveUpdatedLocation message, not as a return value.
         */
        @JavascriptInterface
        public void getCurrentLocation() {


            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fetchCurrentLocation(TakeawayWebFragment.this);
                }
            });

        }

        /**
         * Reads number from the JSON and opens the dialer through the fragment's call. The
         * qualified call avoids recursing into this bridge method.
         */
        @JavascriptInterface
        public void call(String jsonDataStr) {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String phoneNumber = jsonObject.getString("number");
                        TakeawayWebFragment.this.call(phoneNumber);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * This forwarder and the ones below add no logic. They let the bridge, the login listener and
     * the token listener reach the private cookie updates.
     */
    static void refreshIsAnonymousCookie(TakeawayWebFragment instance){
        instance.updateCookieIsAnonymous();
    }

    static void refreshOCCTokenCookie(TakeawayWebFragment instance , String callbackname , boolean isSuccess){
        instance.updateCookieOCCToken(callbackname , isSuccess);
    }

    /**
     * Loads mUrl when it is non-empty, otherwise the initial page, and does nothing before the
     * WebView exists. getLastLocation ends here on its success, failure and no-permission paths,
     * so the page loads only after the cached-location attempt.
     */
    private void executeWeb() {

        if (getPageWebView() == null) {
            return;
        }
        if (mUrl != null && !TextUtils.isEmpty(mUrl)){
            setupUrl(mUrl);
        }
        else {
            setupUrl(getInitialUrl());
        }

    }

    /**
     * Without permissions and enabled location services, it starts the permission prompts and
     * returns, and the page gets no reply. Otherwise it first replies with the cached location,
     * then starts a single high-accuracy fix if none is pending.
     */
    private void getCurrentLocation() {

        if (getActivity() == null) {
            return;
        }


        if (!checkPermission(getActivity(), true)) {
            grantDeviceGPSPermission();
            return;
        }
        sendLastLocationToWebview();

        if (!mUpdatingCurrentLocation) {
            // One update at a 1000 ms interval, delivered within 2000 ms at most, with the request
            // expiring after 10000 ms.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setMaxWaitTime(2000);
            locationRequest.setNumUpdates(1);
            locationRequest.setExpirationDuration(10000);
            locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
            // The fallback timeout clears the pending flag if the callback never runs, for example
            // when the request expires without a fix.
            if (mInternalHandler != null) {
                mInternalHandler.postDelayed(mExpiredRunnable, 10100);
            }
            mUpdatingCurrentLocation = true;

            if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                // locationResult is not read here. The callback only unregisters itself, cancels
                // the timeout and clears the pending flag, so the page's reply stays the one from
                // sendLastLocationToWebview.
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                        mInternalHandler.removeCallbacks(mExpiredRunnable);
                        mUpdatingCurrentLocation = false;
                    }
                }, null);
            }
        }
    }

    /**
     * Reads the provider's cached location into currentLatLng, then loads the page.
     * checkPermission is called with gps false, so no enable-location dialog appears from here.
     * Missing permission or a missing provider client loads the page without coordinates. A null
     * task returns before loading.
     */
    private void getLastLocation() {
        try {

            if (getActivity() == null) {
                return;
            }
            if (!checkPermission(getActivity(), false)) {
                executeWeb();
                return;
            }

            if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                Task<Location> locationTask = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
                if (locationTask == null) {
                    return;
                }

                locationTask.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A failed task also fires the failure listener below, which loads the
                        // page. Returning here keeps the page from loading twice.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // A successful task can still carry a null location when none is cached.
                        // The page then loads with currentLatLng unchanged.
                        if (task.getResult() != null) {
                            currentLatLng = new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                        }
                        executeWeb();
                    }
                });

                // Loads the page even when the location lookup fails, so a failure does not leave
                // the WebView blank.
                locationTask.addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        executeWeb();
                    }
                });
            } else {
                executeWeb();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_takeaway;
    }

    /**
     * mShowBackBtn is forced to false in onCreateView, so the header has no back button unless
     * something sets the field later.
     */
    @Override
    protected boolean hasBackBtn() {
        return mShowBackBtn;
    }

    @Override
    protected boolean hasCloseBtn() {
        return mShowCloseBtn;
    }

    /**
     * Used by executeWeb when mUrl is empty and by onBackPress to return to the start page.
     */
    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.EXPRESS_PAGE;
    }


    /**
     * Builds arguments in the form newIntent(context).setUrl(url).build(), which gives a Bundle
     * holding ARG_INITIAL_URL. The context is not kept.
     */
    public static IntentBuilder newIntent(Context context) {
        return new IntentBuilder(context);
    }

    static LatLng getCurrentLatLng(TakeawayWebFragment instance){
        return instance.currentLatLng;
    }

    /**
     * The three open* variants all end in the same openCheckout. Only the bridge method that
     * reached them differs.
     */
    private void openExpressCheckout(String path) {
        this.openCheckout(path);
    }

    private void openFoodDeliveryCheckout(String path) {
        this.openCheckout(path);
    }

    private void openTakeawayCheckout(String path) {
        this.openCheckout(path);
    }

    /**
     * Instance accessors for the private location and timer fields, used from the nested and
     * anonymous classes.
     */
    static Runnable getExpiredRunnable(TakeawayWebFragment instance){
        return  instance.mExpiredRunnable;
    }

    static Handler getInternalHandler(TakeawayWebFragment instance){
        return instance.mInternalHandler ;
    }

    static void setCurrentLatLng(TakeawayWebFragment instance , LatLng latlng){
        instance.currentLatLng = latlng;
    }

    static void setUpdatingCurrentLocation(TakeawayWebFragment instance , boolean flag){
        instance.mUpdatingCurrentLocation = flag;
    }

    /**
     * Replies to the page with receiveUpdatedLocation. A cached fix of 22.3, 114.1 is stored in
     * currentLatLng and sent as { "lat": 22.3,"lng": 114.1 }. An unsuccessful task or a null
     * location sends both values as null. Missing permission, disabled services or a missing
     * provider client send nothing.
     */
    private void sendLastLocationToWebview() {
        if (getActivity() == null) {
            return;
        }

        if (!checkPermission(getActivity(), true)) {
            return;
        }
        if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
            Task<Location> locationTask = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
            if (locationTask == null) {
                return;
            }

            locationTask.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        currentLatLng = new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                        sendResponseToWebview("receiveUpdatedLocation", String.format("{ \"lat\": %s,\"lng\": %s }", TakeawayWebFragment.getCurrentLatLng(TakeawayWebFragment.this).latitude, TakeawayWebFragment.getCurrentLatLng(TakeawayWebFragment.this).longitude));
                    } else {
                        sendResponseToWebview("receiveUpdatedLocation", "{ \"lat\": null,\"lng\": null }");
                    }
                }
            });
        }
    }

    /**
     * Runs from onResume and onTopmost, so the activity window gets its white status bar and dark
     * header colors back whenever this page is shown again.
     */
    private void setStatusBarColor() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getActivity() , R.color.white));

            // getSafeColor from the base class supplies the header title color.
            mTitle.setTextColor(getSafeColor(R.color.express_header_title));

            if (HKTVLib.getLanguage() != null) {
                // Both listed languages use the same logo. Any other language keeps the background
                // set by the layout.
                switch (HKTVLib.getLanguage()) {
                    case TraditionalChinese:
                        mTakeawayIcon.setBackgroundResource(R.drawable.ic_express_logo_v2);
                        break;
                    case English:
                        mTakeawayIcon.setBackgroundResource(R.drawable.ic_express_logo_v2);
                        break;
                }
            }

            // Tints the overlay back button black so it stays visible against the white bar.
            if (mOverlayBackButton != null) {
                mOverlayBackButton.setColorFilter(getSafeColor(R.color.black));
            }
        }
    }

    /**
     * Same argument read as onAttach, so mUrl is set from ARG_INITIAL_URL through either attach
     * path.
     */
    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(ARG_INITIAL_URL);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(ARG_INITIAL_URL);
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Order matters: the handler must exist before a location request posts its timeout.
     * getLastLocation then starts the first page load, since needSetupUrlOnCreateView returns
     * false.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        mInternalHandler = new Handler();
        fragment = this;
        this.getLastLocation();
        this.setUpCloseButton();

        if (mWebView != null) {
            mWebView.setLongClickable(false);
            // The listener returns true and consumes every long press, so the WebView's default
            // long-press handling never runs.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
    }

    static void executeWebAfterLocation(TakeawayWebFragment instance){
        instance.executeWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base view is built, so the header is created without a back button.
        mShowBackBtn = false;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Clears the logging-in flag that login sets, in case the fragment is destroyed while the
     * login overlay is open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Logs a header_close event in category express with label NA, then closes this page.
     */
    protected void setUpCloseButton() {
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GTMUtils.gaEventBuilder("header_close").setCategoryId(GA_EVENT_CATEGORY).setLabelId("NA").ping(getActivity());
                    TakeawayWebFragment.this.performClose();
                }
            });
        }
    }

    /**
     * The base class loads no URL while creating the view. The first load waits for the location
     * lookup started in onCreateDelayed.
     */
    @Override
    protected boolean needSetupUrlOnCreateView() {
        return false;
    }

    @Override
    protected boolean onProgressChangeShowLoading(int progress) {
        return false;
    }

    /**
     * Flushes cookies set through CookieManager when the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (CookieSyncManager.getInstance() != null) {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * A deeplink reuses this fragment: the new URL replaces mUrl and loads at once, with no new
     * location lookup.
     */
    public void handleDeeplinkCallback(final String url) {

        mUrl = url;
        executeWeb();
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        this.setStatusBarColor();

    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Clears the logging-in flag only when the topmost fragment of the topmost container is
        // this class.
        if (FragmentUtils.findTopmostFragment(ContainerUtils.findTopmostContainer()) instanceof TakeawayWebFragment && OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
        }
    }

    /**
     * Returns true only if both fine and coarse location are granted and at least one of the GPS
     * or network providers is enabled. The gps argument decides whether the enable-location dialog
     * may appear, and that check runs even when permissions are missing.
     */
    public boolean checkPermission(Activity activity, boolean gps) {
        if (activity == null) {
            return false;
        }

        PackageManager manager = activity.getPackageManager();

        boolean hasFindLocationPermission = manager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission = manager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean isGPSMustOn = getDeviceLocationPermission(gps);
        boolean hasPermissions = hasFindLocationPermission && hasLocationPermission;

        return isGPSMustOn && hasPermissions;
    }

    /**
     * Returns true only when no location permission is missing. Otherwise it starts a prompt and
     * returns false, and the result arrives later through onRequestPermissionsResult or the
     * settings screen.
     */
    public boolean permissionGranted(int permission_result_code) {
        String[] permission = PermissionUtils.missingPermissions(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION ,Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permission == null || permission.length == 0) {
            return true;
        } else {
            String[] permissionsNeedToExplain = PermissionUtils.needToShowExplain(getActivity(), permission);

            // A null result counts like a non-empty one. When a rationale applies, the app's own
            // dialog offers the settings page; otherwise the system prompt opens with the given
            // request code.
            if (permissionsNeedToExplain == null || permissionsNeedToExplain.length != 0) {
                if (!YesNoHUD.IsShowing()) {
                    // Shown only if no YesNoHUD is already up, so repeated calls do not stack
                    // dialogs. Cancel and "later" leave permissions unchanged.
                    YesNoHUD.show(getActivity(), getString(R.string.takeaway_grant_location_permission), getString(R.string.takeaway_grant_location_later), getString(R.string.takeaway_grant_location_confirm), false, false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    YesNoHUD.hide();

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakeawayWebFragment.this.goToPermission();
                                    YesNoHUD.hide();

                                }
                            });
                }
                return false;
            } else {
                PermissionUtils.askForSystemPermissions(getActivity(), permission_result_code, permission);
                return false;
            }
        }
    }

    /**
     * Opens this app's details page in the system settings so the user can grant location by hand.
     * Failing to start it is only logged.
     */
    protected void goToPermission(){
        if (getActivity() == null) {
            return;
        }

        try {
            Intent appDetailsIntent = new Intent();
            appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            appDetailsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            // Keeps the settings screen out of the recent apps list.
            appDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            startActivityForResult(appDetailsIntent , PERMISSION_REQ_CODE_GOTO_MAP_PAGE);
        } catch (Exception ex) {
            LogUtils.e(TAG, "goToPermission failed: " + ex.getMessage());
        }
    }

    /**
     * Asks for runtime permission first. Only when it is already granted does it check location
     * services, with gps true so the enable-location dialog may appear.
     */
    public boolean grantDeviceGPSPermission() {
        if (permissionGranted(PERMISSION_REQ_CODE_GOTO_MAP_PAGE)) {
            return getDeviceLocationPermission(true);
        }
        return false;
    }


    /**
     * Despite its name, this checks whether location services are on: it returns true when the GPS
     * or network provider is enabled. An exception from isProviderEnabled counts as disabled.
     */
    public boolean getDeviceLocationPermission(boolean gps) {
        if (getActivity() == null) {
            return false;
        }

        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false, network_enabled = false;

        try {
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // With both providers off, the dialog appears only when gps is true and no YesNoHUD is
            // showing. OK opens the system location settings.
            if (gps && !YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.takeaway_device_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                YesNoHUD.hide();

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                YesNoHUD.hide();

                            }
                        });
            }
            return false;
        }

        return true;
    }

    /**
     * Opens the dialer with ACTION_DIAL, so no call starts without the user. +852 is put in front
     * of the number: 12345678 is dialled as +85212345678. Devices with no phone radio do nothing.
     */
    public void call(String number) {
        if (getActivity() == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            Intent callPhone = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + number, null));
            startActivity(callPhone);
        }
    }

    /**
     * The text serves as both the clip label and its content. Null or empty text is ignored.
     */
    public void copyToClipboard(String text) {
        if (getActivity() == null || StringUtils.isNullOrEmpty(text)) {
            return;
        }

        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Formats currentLatLng as "lat,lng", for example 22.3,114.1, for the _current-location
     * cookie. It returns an empty string when there is no fix.
     */
    public String addLatLongToString() {
        if (currentLatLng == null) {
            return "";
        }
        return "" + currentLatLng.latitude + "," + currentLatLng.longitude;
    }

    /**
     * Dialog with one button that only closes the dialog.
     */
    public void showErrorMessage(String message) {
        if (getActivity() == null) {
            return;
        }
        MessageHUD.show(getActivity(), message, getSafeString(R.string.takeaway_error_dialog_ok), false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageHUD.hide();
            }
        });
    }

    /**
     * Sends a reply by loading a javascript: URL. For example, receiveLogin with {"success": true}
     * runs InappCommunicationManager.receiveMessage('receiveLogin','{"success": true}'). Nothing
     * is sent before the WebView exists.
     */
    public void sendResponseToWebview(String method, String response) {
        if (mWebView != null && JS_WEB_RECEIVE_MESSAGE != null) {
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, method, response));
            LogUtils.d(TAG, "send to js message: " + method + " | " + response);
        }
    }

    /**
     * _is-anonymous is "false" when a user is logged in and "true" otherwise.
     */
    private void updateCookieIsAnonymous(){
        updateCookies("_is-anonymous", HKTVLib.isLoggedIn() ? "false" : "true");
    }

    /**
     * Writes the new OCC token cookie only on success with a token package present. The page's
     * callback is always answered, as {"success": true} or {"success": false}.
     */
    private void updateCookieOCCToken(String callbackName , boolean isSuccess){
        if (isSuccess && TokenUtils.getInstance() != null
                && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            updateCookies("_occ-token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        }

        sendResponseToWebview(callbackName, String.format("{\"success\": %s}", isSuccess));
    }

    public void updateCookies(String key, String value) {
        if (mWebView == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Uri uri = Uri.parse(mWebView.getUrl());
        if (uri != null && cookieManager != null && CookieSyncManager.getInstance() != null) {
            cookieManager.setCookie(String.format("%s://%s", uri.getScheme(), uri.getHost()), String.format("%s=%s", key, value));
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType hktvDeeplinkType) {
        return false;
    }

    /**
     * True whenever mUrl differs from the express page URL, ignoring case; a null mUrl also gives
     * true.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType hktvDeeplinkType) {
        return !HKTVmallHostConfig.EXPRESS_PAGE.equalsIgnoreCase(mUrl);
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.Express
        };
    }

    @Override
    protected boolean deeplinkAllowExternalBrowser() {
        return true;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    /**
     * After the base class adds its parameters, this takes the first pair named "data" in any
     * case, keeps its value in dataPara and removes it from the list. The loop ends right after
     * the removal, so the iterator never advances over the changed list.
     */
    @Override
    public void addExtraParams(String url, List<NameValuePair> params) {
        super.addExtraParams(url, params);
        if (params != null) {
            for (NameValuePair pair : params) {
                if ("data".equalsIgnoreCase(pair.getName())) {
                    receiveDataParaInit = true;
                    dataPara = pair.getValue();
                    params.remove(pair);
                    break;
                }
            }
        }
    }

    /**
     * Extra cookies for the base class to set on the page. Without a token package only the app
     * secret cookie is returned. With one, it adds the OCC token, the mall user id, the current
     * location as "lat,lng" (empty when unknown) and the anonymous flag.
     */
    @Override
    public String[] getMoreCookies() {
        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return new String[]{"hktv-appsecret=YOUR_APP_SECRET"};
        }

        List<String> cookies = new ArrayList<>();
        cookies.add("hktv-appsecret=YOUR_APP_SECRET");
        cookies.add("_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        cookies.add("_muid=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        cookies.add("_current-location=" + this.addLatLongToString());
        cookies.add("_is-anonymous=" + (HKTVLib.isLoggedIn() ? "false" : "true"));

        return cookies.toArray(new String[0]);
    }

    @Override
    protected void goToUrlPage(WebView view, Uri uri) {
        super.goToUrlPage(view, uri);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * Opens checkout as an overlay in the menu overlay container. The path is joined as
     * EXPRESS_PAGE + path + "/", so path abc gives EXPRESS_PAGE followed by abc/. Closing the
     * overlay sends receiveWebviewResume to the page.
     */
    protected void openCheckout(String path) {

        // Nothing opens when the express page URL is empty.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.EXPRESS_PAGE)) {
            return;
        }

        ExpressCheckoutWebFragment fragment = new ExpressCheckoutWebFragment();
        fragment.setInputUrl(String.format("%s%s/", HKTVmallHostConfig.EXPRESS_PAGE, path));
        fragment.setCheckoutCompleteListener(new ExpressCheckoutWebFragment.Listener() {
            @Override
            public void checkoutComplete(String landingUrl) {
                // The landing URL becomes mUrl first. Unless urlChangeHandler takes it, the
                // cached-location lookup runs again, and executeWeb then loads that URL.
                setCurrentUrl(TakeawayWebFragment.this, landingUrl);
                if (!TakeawayWebFragment.this.urlChangeHandler(landingUrl)) {
                    fetchLastLocation(TakeawayWebFragment.this);
                }
            }

            @Override
            public void checkoutClosed() {
                sendResponseToWebview("receiveWebviewResume", "");
            }
        });


        if (getActivity() != null) {
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

    }

    static void setCurrentUrl(TakeawayWebFragment instance ,String url){
        instance.mUrl = url;
    }

    static void fetchCurrentLocation(TakeawayWebFragment instance){
        instance.getCurrentLocation();
    }

    static void fetchLastLocation(TakeawayWebFragment instance){
        instance.getLastLocation();
    }
    static void startExpressCheckout(TakeawayWebFragment instance , String path){
        instance.openExpressCheckout(path);
    }
    static void startFoodDeliveryCheckout(TakeawayWebFragment instance , String path){
        instance.openFoodDeliveryCheckout(path);
    }
    static void startTakeawayCheckout(TakeawayWebFragment instance , String path){
        instance.openTakeawayCheckout(path);
    }

    /**
     * An existing session refreshes the cookies and answers receiveLogin with success at once.
     * Otherwise LoginFragment opens in the logon container. Login success replies true, and cancel
     * replies false and pops the logon container.
     */
    protected void login() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }

        if (HKTVLib.isLoggedIn()) {
            TakeawayWebFragment.this.refreshIsAnonymousCookie(TakeawayWebFragment.this);
            TakeawayWebFragment.this.refreshOCCTokenCookie(TakeawayWebFragment.this , "receiveLogin" , true);
            return;
        }

        LoginFragment fragment = new LoginFragment();
        fragment.setMode(28);
        fragment.setListener(new LoginFragment.Listener() {

            @Override
            public void onLoggedIn() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                    // The logon container is closed only when the history helper instance exists.
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
                TakeawayWebFragment.this.refreshIsAnonymousCookie(TakeawayWebFragment.this);
                TakeawayWebFragment.this.refreshOCCTokenCookie(TakeawayWebFragment.this , "receiveLogin" , true);

            }

            @Override
            public void onExit() {

            }

            @Override
            public void onCancel() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                }
                TakeawayWebFragment.this.refreshIsAnonymousCookie(TakeawayWebFragment.this);
                TakeawayWebFragment.this.refreshOCCTokenCookie(TakeawayWebFragment.this , "receiveLogin" , false);
                if (TakeawayWebFragment.this.getActivity() != null) {
                    FragmentUtils.backPressed(TakeawayWebFragment.this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }
            }
        });
        // Set before the login overlay opens. onLoggedIn, onCancel, onWillShow and onDestroy clear
        // it again.
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(true);
        }

        if (getActivity() != null) {

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    protected void showSharePdpDialog(String url, String productName) {

        if (getActivity() == null) {
            return;
        }

        ShareFragment fragment = new ShareFragment();
        fragment.shareExpressProduct(url, productName);
        // Uses this fragment's own fragment manager, while openCheckout and login use the
        // activity's.
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    protected void showShareRestaurantDialog(String url, String storeName) {

        if (getActivity() == null) {
            return;
        }

        ShareFragment fragment = new ShareFragment();
        fragment.shareRestaurant(url, storeName);
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void deeplinkPreAction(DeeplinkType type) {
        super.deeplinkPreAction(type);

        // Following one of these three deeplink types also closes this page, after the base
        // pre-action.
        if (type == DeeplinkType.BackStackBrowser || type == DeeplinkType.SalesForceDomain || type == DeeplinkType.AlgoliaSearchResult) {
            performClose();
        }
    }

    /**
     * WebView history comes first. With no history on an express URL of more than one path
     * segment, it reloads the home page and marks the history for clearing. Otherwise it sets
     * setNinjaBack(true) and returns false so the host handles back; the home page itself, with
     * one segment, ends here.
     */
    @Override
    public boolean onBackPress() {
        WebView webView = getPageWebView();
        if (webView == null) {
            setNinjaBack(true);
            return false;
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(webView.getUrl());
        DeeplinkType deeplinkType = deeplinkParser.getType();

        if (webView.canGoBack() && supportWebBack()) {

            this.mIsGoBack = true;
            webView.goBack();
            return true;
        } else if (!webView.canGoBack() && supportWebBack() && deeplinkType == DeeplinkType.Express) {
            // Two segments, such as express then a store path, trigger the reload. A single
            // segment means the page is already the start and falls through.
            if (deeplinkParser.getPathSegments() != null && deeplinkParser.getPathSegments().size() > 1) {
                mNeedClearHistory = true;
                webView.loadUrl(getInitialUrl());
                return true;
            }
        }

        setNinjaBack(true);
        return false;
    }

    @Override
    protected void refreshTokenByRequest() {
        // Reset so this refresh can answer receiveRefreshToken once, either from onOCCTokenChanged
        // or from the error path.
        mAuthenticateHandled = false;
        // With no token package it returns without replying to the page.
        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {

            return;
        }
        final TokenUtils tokenUtils = TokenUtils.getInstance();
        addRefreshTokenListener(new TokenUtils.Listener() {
            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onAutoLoginSuccess() {

            }

            @Override
            public void onAutoLoginFail() {
                handleRefreshTokenError();
            }

            @Override
            public void onOCCTokenChanged() {
                // A changed token with a non-empty refresh token counts as success. Anything else
                // goes to the error path.
                if (!mAuthenticateHandled) {
                    if (tokenUtils.getOCCTokenPackage() != null
                            && !TextUtils.isEmpty(tokenUtils.getOCCTokenPackage().getOCCRefreshToken())) {
                        TakeawayWebFragment.this.refreshIsAnonymousCookie(TakeawayWebFragment.this);
                        TakeawayWebFragment.this.refreshOCCTokenCookie(TakeawayWebFragment.this , "receiveRefreshToken" , true);

                        mAuthenticateHandled = true;
                    } else {
                        TakeawayWebFragment.this.handleRefreshTokenError();
                    }
                }
            }

            @Override
            public void onOCCTokenError() {
                TakeawayWebFragment.this.handleRefreshTokenError();
            }

            @Override
            public void onOTTTokenError() {

            }

            @Override
            public void onOTTTokenChanged() {

            }

            @Override
            public void onForceLogoutUser() {

            }
        });
        // Starts the refresh. The result arrives through the listener added above.
        tokenUtils.handleOCCTokenError();
    }

    /**
     * Runs at most once per refresh because of mAuthenticateHandled. It broadcasts event 103,
     * updates the anonymous cookie and replies receiveRefreshToken with false.
     */
    @Override
    protected void handleRefreshTokenError() {
        if (getActivity() == null) {
            return;
        }
        if (!mAuthenticateHandled) {
            mAuthenticateHandled = true;
            if (HKTVLibEvent.getInstance() != null) {
                HKTVLibEvent.getInstance().broadcastEvent(103);
            }
            this.refreshIsAnonymousCookie(TakeawayWebFragment.this);
            this.refreshOCCTokenCookie(TakeawayWebFragment.this , "receiveRefreshToken" , false);
        }
    }

    @Override
    public void onStop() {
        // Stops any page load still running once the fragment is stopped.
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The history is cleared only here, after the home-page reload from onBackPress has
        // finished. Resetting the flag lets later loads keep their history.
        if (mNeedClearHistory) {
            view.clearHistory();
            mNeedClearHistory = false;
        }

        LogUtils.d(TAG, "Page Finish Load");
        // Each finished load is reported to GTM with its URL.
        GTMUtils.pingInAppWebview(getActivity(), url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQ_CODE_GOTO_MAP_PAGE) {
            // After a grant for code 400, this checks location services with gps false, so no
            // dialog appears. The result is not used, and no location request starts from here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.getDeviceLocationPermission(false);
            }
        }

    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);
        if (webView != null) {
            // Hardware layer rendering is set after the base class has configured the WebView.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * build returns a Bundle, not an Intent. Its ARG_INITIAL_URL entry is what the attach
     * callbacks read from the fragment's arguments.
     */
    public static class IntentBuilder {
        private final Bundle intent = new Bundle();

        private IntentBuilder(Context context) {
        }

        public Bundle build() {
            return intent;
        }

        public IntentBuilder setUrl(String url) {
            intent.putString(ARG_INITIAL_URL, url);
            return this;
        }
    }
}
