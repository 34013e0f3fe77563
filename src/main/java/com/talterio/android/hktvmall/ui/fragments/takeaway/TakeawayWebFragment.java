/*
 * Hosts the takeaway, express and food-delivery web pages in a WebView and links them to native
 * screens. Page script calls the methods of the JavaScript interface object. Most of these move
 * onto the UI thread and open native screens for checkout, order status, maps, sharing, login,
 * dialing and voice search. Results go back to the page through sendResponseToWebview, which loads
 * a javascript: URL that names a receiver function. When location permission is held, the first
 * page load waits for a last-known-location lookup, and getMoreCookies reports that position in a
 * cookie next to the token, language and login-state cookies. Login and token refresh rewrite
 * those cookies in place before telling the page the outcome.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.talterio.android.hktvlib.bg.objects.algolia.express.ExpressHitsItem;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.CuisinesItem;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.Geoloc;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.HitsItem;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RankingInfo;
import com.talterio.android.hktvlib.bg.objects.algolia.takeaway.RestaurantHitsItem;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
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
import com.talterio.android.hktvmall.ui.fragments.express.ExpressAddAddressMapFragment;
import com.talterio.android.hktvmall.ui.fragments.express.ExpressCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.express.ExpressOrderStatusFragment;
import com.talterio.android.hktvmall.ui.fragments.express.foodDelivery.FoodDeliveryCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web container whose header, cookies, back handling and script bridge are set up for the takeaway
 * and express pages; the base class drives the WebView and calls the overrides below.
 */
public class TakeawayWebFragment extends HKTVBaseWebViewFragment {
    /**
     * Bundle key for the URL to open first; both attach callbacks read it, and executeWeb prefers
     * it over getInitialUrl.
     */
    public static final String ARG_INITIAL_URL = "ARG_INITIAL_URL";

    //region Site Catalyst Event
    private static final String GA_SCREEN_NAME = "";
    //endregion

    //region Page Param
    private static final String GA_EVENT_CATEGORY = "express";
    //endregion

    //region Nested Fragment Param
    private static final int PERMISSION_REQ_CODE_GOTO_MAP_PAGE = 400;
    /**
     * Request code for the speech recognizer; onActivityResult matches on it to forward the
     * recognized text to the page.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    //endregion

    //region UI Views
    @BindView(R.id.ibImage)
    protected ImageButton mTakeawayIcon;
    @BindView(R.id.tvTitle)
    protected TextView mTitle;
    @BindView(R.id.rlTitlebar)
    protected RelativeLayout mTitleBar;
    //endregion

    //region Private Member
    private String mUrl;
    /**
     * Last known position, or null until a location task succeeds with a non-null fix;
     * addLatLongToString reads it for the _current-location cookie.
     */
    private LatLng currentLatLng;
    //endregion

    //region Override Methods
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_takeaway;
    }


    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Returns true when the back press is used up inside the page. Web history is walked first.
     * With no history left but a Takeaway or Express deeplink that has more than one path segment,
     * the initial page is reloaded, and mNeedClearHistory makes onPageFinished drop the old
     * entries so that page becomes the root. Every other case sets the ninja-back flag and returns
     * false so the container handles the press.
     */
    @Override
    public boolean onBackPress() {
        WebView webView = getPageWebView();
        // Without a WebView there is nothing to navigate, so the press is passed on.
        if (webView == null) {
            setNinjaBack(true);
            return false;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(webView.getUrl());
        DeeplinkType type = parser.getType();

        // mIsGoBack marks this navigation as a history step for the base class before goBack runs.
        if (webView.canGoBack() && supportWebBack()) {
            mIsGoBack = true;
            webView.goBack();
            return true;
        } else if (!webView.canGoBack() && supportWebBack() && (type == DeeplinkType.Takeaway || type == DeeplinkType.Express)) {
            List<String> paths = parser.getPathSegments();
            // With one path segment or none, no reload happens and the press is passed on.
            if (paths != null && paths.size() > 1) {
                mNeedClearHistory = true;
                webView.loadUrl(getInitialUrl());
                return true;
            }
        }
        setNinjaBack(true);
        return false;
    }


    /**
     * Reads the initial URL argument; onAttachActivity repeats the same read, so either callback
     * leaves mUrl set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        // Without arguments mUrl stays null and executeWeb falls back to getInitialUrl.
        if (args != null) {
            mUrl = args.getString(ARG_INITIAL_URL);
        }
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);

        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(ARG_INITIAL_URL);
        }
    }


    /**
     * Button visibility comes from flags: onCreateView clears the back flag, and the page can
     * toggle the close flag through setInappCloseBtn before the header is rebuilt.
     */
    @Override
    protected boolean hasBackBtn() {
        return mShowBackBtn;
    }

    @Override
    protected boolean hasCloseBtn() {
        return mShowCloseBtn;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before the base class builds the view, so the header starts without a back
        // button.
        mShowBackBtn = false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupWebView(WebView mWebView) {
        super.setupWebView(mWebView);

        if (mWebView != null) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Starts the location permission prompt and the last-location lookup. The lookup's callbacks
     * call executeWeb, and that call performs the first page load because needSetupUrlOnCreateView
     * returns false.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fragment = this;
        grantDeviceGPSPermission();
        getLastLocation();
        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs a header_close analytics event under the express category before
                    // closing.
                    GTMUtils.gaEventBuilder("header_close")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(getActivity());

                    performClose();
                }
            });
        }

        if (mWebView != null) {
            // The long-click listener returns true and so uses up the event, which stops the
            // WebView's default long-press handling.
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
     * Loads mUrl when it is set and otherwise the express root from getInitialUrl. It runs at the
     * end of every getLastLocation path, including the one that follows a completed checkout which
     * stored a new mUrl.
     */
    private void executeWeb() {
        WebView webView = getPageWebView();
        // Nothing loads before the WebView exists.
        if (webView == null) return;

        if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
            setupUrl(mUrl);
        } else {
            setupUrl(getInitialUrl());
        }
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        // Each method of this bridge is called by page script on the WebView's JavaScript thread,
        // not the UI thread, so most wrap their work in runOnUiThread. Payloads are JSON strings.
        // A parse failure is caught and printed, and the page then gets no reply.
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            //region JS Call Native
            @JavascriptInterface
            public void shareRestaurant(final String jsonDataStr) {
                // Calls that arrive after the fragment has detached have no activity to post to
                // and are dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                            String url = data.getString("url");
                            String storeName = data.getString("storeName");
                            // A missing or empty url skips the share sheet; the store name is
                            // passed through as given.
                            if (!StringUtils.isNullOrEmpty(url)) {
                                showShareRestaurantDialog(url, storeName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void shareProduct(final String jsonDataStr) {

                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject data = new IndiaJSONObject(jsonDataStr);
                            String url = data.getString("url");
                            String productName = data.getString("productName");
                            if (!StringUtils.isNullOrEmpty(url)) {
                                showSharePdpDialog(url, productName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openCheckout(final String data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject pathObj = new IndiaJSONObject(data);
                            String path = pathObj.getString("path");
                            // The qualified call reaches the fragment's private openCheckout
                            // rather than this bridge method of the same name.
                            TakeawayWebFragment.this.openCheckout(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openOrderStatus(final String data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject value = new IndiaJSONObject(data);
                            String orderNumber = value.getString("orderNumber");
                            String type = value.getString("type");
                            // Pages that leave out the type get the express order status screen.
                            if (StringUtils.isNullOrEmpty(type)) {
                                type = "express";
                            }

                            TakeawayWebFragment.this.openOrderStatus(orderNumber, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Runs directly on the JavaScript thread. It copies the search app id, search key and
            // three index names from systemVariable into static config fields shared across the
            // app. If a read throws part way, the fields assigned before it keep their new values.
            @JavascriptInterface
            public void systemVariableReady(String data) {
                try {
                    IndiaJSONObject object = new IndiaJSONObject(data);
                    IndiaJSONObject systemVariable = object.getJSONObject("systemVariable");
                    IndiaJSONObject algoliaObj = systemVariable.getJSONObject("algoliaConfigData");
                    OCCSystemConfig.TAKEAWAY_ALGOLIA_APP_ID = algoliaObj.getString("appId");
                    OCCSystemConfig.TAKEAWAY_ALGOLIA_APP_SEARCH_KEY = algoliaObj.getString("searchKey");
                    OCCSystemConfig.TAKEAWAY_DELIVERY_ADDRESS_INDEX = systemVariable.getString("deliveryAddressIndex");
                    OCCSystemConfig.TAKEAWAY_RESTAURANT_INDEX = systemVariable.getString("restaurantAddressIndex");
                    OCCSystemConfig.EXPRESS_ADDRESS_INDEX = systemVariable.getString("expressAddressIndex");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void setInappCloseBtn(String data) {
                if (getActivity() == null) return;
                try {
                    IndiaJSONObject object = new IndiaJSONObject(data);
                    // The flag is written on the JavaScript thread, and the header is rebuilt on
                    // the UI thread, where hasCloseBtn returns the new value.
                    mShowCloseBtn = object.getBoolean("show");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setupHeaderBar();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            @JavascriptInterface
            public void setInappTitle(String data) {
                if (getActivity() == null) return;
                try {
                    IndiaJSONObject object = new IndiaJSONObject(data);
                    mJsTitle = object.getString("title");
                    // An empty title leaves the header unchanged, although mJsTitle has already
                    // been overwritten with the empty value.
                    if (TextUtils.isEmpty(mJsTitle)) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The text title replaces the logo button, the reverse of
                            // setInappImageTitle.
                            mTakeawayIcon.setVisibility(View.GONE);
                            if (mTitleTV != null) {
                                mTitleTV.setVisibility(View.VISIBLE);
                                setupHeaderBar();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @JavascriptInterface
            public void setInappImageTitle() {
                if (getActivity() == null) return;
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Logo shown, text title hidden; the header is not rebuilt here.
                            mTakeawayIcon.setVisibility(View.VISIBLE);
                            if (mTitleTV != null) {
                                mTitleTV.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void getCurrentLocation() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Delegates to the private location method, which first replies with the
                        // last known position.
                        TakeawayWebFragment.this.getCurrentLocation();
                    }
                });
            }

            @JavascriptInterface
            public void call(final String s) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject object = new IndiaJSONObject(s);
                            String phoneNumber = object.getString("number");
                            // Only the number from the payload is passed; call adds the +852
                            // prefix itself.
                            TakeawayWebFragment.this.call(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openExpressCheckout(final String data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject pathObj = new IndiaJSONObject(data);
                            String path = pathObj.getString("path");
                            TakeawayWebFragment.this.openExpressCheckout(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openFoodDeliveryCheckout(final String data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject pathObj = new IndiaJSONObject(data);
                            String path = pathObj.getString("path");
                            TakeawayWebFragment.this.openFoodDeliveryCheckout(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openOneHourMap(String data) {
                if (getActivity() == null) return;
                try {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // When the app-wide click detector rejects the event, the map is not
                            // opened.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                            gotoExpressMap();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void openMap(final String jsonDataStr) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                        // A null payload opens nothing; gotoFoodMap also returns early on an empty
                        // one.
                        if (jsonDataStr != null) {
                            gotoFoodMap(jsonDataStr);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void voiceSearch() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startDefaultVoiceInput();
                    }
                });
            }

            @JavascriptInterface
            public void login() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TakeawayWebFragment.this.login();
                    }
                });
            }
            //endregion
        };
    }

    @Override
    protected boolean onProgressChangeShowLoading(int newProgress) {
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean deeplinkAllowExternalBrowser() {
        return true;
    }

    /**
     * Returns false only when mUrl equals TAKEAWAY_PAGE ignoring case; a null mUrl gives true
     * because equalsIgnoreCase(null) is false.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        if (!HKTVmallHostConfig.TAKEAWAY_PAGE.equalsIgnoreCase(mUrl)) {
            return true;
        }

        return false;
    }

    @Override
    protected void goToUrlPage(WebView view, Uri uri) {
        super.goToUrlPage(view, uri);
    }


    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.Takeaway,
                DeeplinkType.Express
        };
    }

    /**
     * The express page acts as the root: executeWeb falls back to it, onBackPress reloads it and
     * openCheckout puts it in front of checkout paths.
     */
    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.EXPRESS_PAGE;
    }

    /**
     * Initial loading is left to executeWeb, which the location lookup started in onCreateDelayed
     * triggers.
     */
    @Override
    protected boolean needSetupUrlOnCreateView() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null) {
                        // Only the first recognition result is sent. Example: speech recognized as
                        // hello produces {"keywords": "hello"}, quoted by toScriptJsonString so it
                        // survives inside the single-quoted script argument.
                        sendResponseToWebview("receiveVoiceSearch", String.format("{\"keywords\": %s}", toScriptJsonString(result.get(0))));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQ_CODE_GOTO_MAP_PAGE:
                // Only a grant of the first requested permission counts. The follow-up checks that
                // GPS or network location is on and offers settings if it is not; the page is not
                // reloaded here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceLocationPermission();
                }
                break;
        }
    }

    /**
     * Returns true only when fine and coarse location are both already granted. Otherwise it
     * starts the system request, or shows a dialog that leads to the app's settings. Both of those
     * paths return false, and the outcome arrives later through onRequestPermissionsResult.
     */
    private boolean permissionGranted(int reqCode) {
        String[] missing = PermissionUtils.missingPermissions(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (missing == null || missing.length == 0) {
            // GRANTED
            return true;
        }

        String[] toRationale = PermissionUtils.needToShowExplain(getActivity(), missing);
        // An empty rationale list means the system dialog can still be shown. A null or non-empty
        // list leads to the settings dialog instead.
        if (toRationale != null && toRationale.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), reqCode, missing);
        } else {
            // Show HUD tell the user go to grant permission at Settings
            if (!YesNoHUD.IsShowing()) {
                // IsShowing stops a second dialog from stacking. The later button only hides the
                // dialog, while the confirm button opens app settings and then hides it.
                YesNoHUD.show(getActivity(), getString(R.string.takeaway_grant_location_permission), getString(R.string.takeaway_grant_location_later), getString(R.string.takeaway_grant_location_confirm),
                        false, false, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });
            }
        }
        return false;
    }

    /**
     * Produces a JSON string literal that can sit inside the single-quoted second argument of
     * JS_WEB_RECEIVE_MESSAGE. JSONObject.quote adds the double quotes and JSON escapes. Each
     * backslash is then doubled and each single quote escaped, so the script string decodes back
     * to the JSON text. Example: It's becomes "It\'s", and a\b, quoted as "a\\b", becomes
     * "a\\\\b".
     */
    private static String toScriptJsonString(String value) {
        String json = JSONObject.quote(value);
        // Eight extra characters of capacity absorb a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(json.length() + 8);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == (char) 0x2028) {
                sb.append("\\u2028");
            } else if (c == (char) 0x2029) {
                sb.append("\\u2029");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Calls InappCommunicationManager.receiveMessage in the page by loading a javascript: URL.
     * Function and data fill the two single-quoted slots without further escaping, so data must
     * carry no bare single quote. Example: receiveLogin with {"success": true} loads
     * ...receiveMessage('receiveLogin','{"success": true}').
     */
    public void sendResponseToWebview(String function, String data) {
        if (mWebView != null && JS_WEB_RECEIVE_MESSAGE != null) {
            mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, function, data));


            LogUtils.d(TAG, "send to js message: " + function + " | " + data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the logging-in flag so it does not stay set if the fragment is destroyed while a
        // login it opened is still showing.
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
        }
    }

    /**
     * Opens the dialer with +852 put in front of the given number; ACTION_DIAL only prefills the
     * number and does not place the call. Example: 1234 becomes tel:+8521234. Devices that report
     * no phone type get nothing.
     */
    public void call(String number) {
        if (getActivity() == null) return;
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return;
        }

        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+852" + number, null));
        startActivity(callIntent);
    }

    /**
     * Free-form recognition with language tag zh_HK and a localized prompt; the result comes back
     * through onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    public void startDefaultVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh_HK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getResources().getString(R.string.search_panel_voice_search));

        startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
    }

    /**
     * True only when both location permissions are granted and a GPS or network provider is on.
     * getDeviceLocationPermission runs even when permissions are missing, so its location-off
     * dialog can appear in either case.
     */
    public boolean checkPermission(Activity activity) {
        if (activity == null) return false;
        PackageManager pm = activity.getPackageManager();
        boolean hasPermission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED) &&
                (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean getLocation = getDeviceLocationPermission();
        return hasPermission && getLocation;
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. Each query is wrapped
     * on its own, so a check that throws counts as disabled without hiding the other. With both
     * off, a dialog offers the system location settings and false is returned.
     */
    private boolean getDeviceLocationPermission() {
        if (getActivity() == null) return false;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        if (!gpsEnabled && !networkEnabled) {
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.takeaway_device_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok),
                        false, false, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(viewIntent);
                                YesNoHUD.hide();
                            }
                        });
            }
            return false;
        }
        return true;
    }

    /**
     * Short-circuit: the device location check, and its dialog, run only after both permissions
     * are already granted.
     */
    public boolean grantDeviceGPSPermission() {
        return permissionGranted(PERMISSION_REQ_CODE_GOTO_MAP_PAGE) && getDeviceLocationPermission();
    }

    /**
     * Opens this app's page in system settings, kept out of recents. The request code is the one
     * shared with the permission request, and this class's onActivityResult has no case for it.
     */
    protected void goToPermission() {
        if (getActivity() == null) {
            return;
        }
        try {
            Intent callIntent = new Intent();
            callIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            callIntent.addCategory(Intent.CATEGORY_DEFAULT);
            callIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(callIntent, PERMISSION_REQ_CODE_GOTO_MAP_PAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Finishes the reset begun in onBackPress. Clearing history only after the reloaded page has
     * loaded leaves it as the only entry, so canGoBack is false afterwards. Each finished load is
     * also reported to analytics.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        if (mNeedClearHistory) {
            webView.clearHistory();
            mNeedClearHistory = false;
        }

        LogUtils.d(TAG, "Page Finish Load");

        GTMUtils.pingInAppWebview(getActivity(), url);
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        super.onPageStarted(webView, url);

    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // The logging-in flag is cleared only when this fragment is the topmost one in the topmost
        // container.
        if (FragmentUtils.findTopmostFragment(ContainerUtils.findTopmostContainer()) instanceof TakeawayWebFragment) {
            if (OCCPageHistoryHelper.getInstance() != null) {
                OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes pending WebView cookies to storage before the fragment goes to the background.
        if (CookieSyncManager.getInstance() != null) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();

        setStatusBarColor();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Stops any load in progress once the fragment is no longer visible.
            mWebView.stopLoading();
        }
    }

    /**
     * Without a token package, only the app-secret cookie is sent. Otherwise the list adds the
     * token, the language enum name (for example English), the mall user id, the last position,
     * the login state as _is-anonymous, two fixed feature flags and, when a context exists, the
     * numeric app version code.
     */
    @Override
    public String[] getMoreCookies() {
        if (TokenUtils.getInstance() == null || TokenUtils.getInstance().getOCCTokenPackage() == null) {
            return new String[]{
                    "hktv-appsecret=YOUR_APP_SECRET"
            };
        }

        List<String> cookies = new ArrayList<>();
        cookies.add("hktv-appsecret=YOUR_APP_SECRET");

        cookies.add("_occ-token=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        if (HKTVLib.getLanguage() != null) {
            cookies.add("_lang=" + HKTVLib.getLanguage().name());
        }
        cookies.add("_muid=" + TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        // The value is latitude,longitude, or empty before any fix, so the page must accept an
        // empty position.
        cookies.add("_current-location=" + addLatLongToString());
        cookies.add("_is-anonymous=" + (HKTVLib.isLoggedIn() ? "false" : "true"));
        cookies.add("isExpress=true");
        cookies.add("isFoodDelivery=true");

        if (getContext() != null) {
            int versionCode = CommonUtils.getAppVersionCode(getContext());
            cookies.add("app-version=" + versionCode);
        }

        return cookies.toArray(new String[0]);
    }



    /**
     * Each call replaces the listener of the previous one (removed at destroy). mAuthenticateHandled makes each
     * refresh report to the page once, whichever of success or error comes first.
     */
    @Override
    protected void refreshTokenByRequest() {
        // Reset so this refresh can report to the page once.
        mAuthenticateHandled = false;
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            final TokenUtils tokenInstance = TokenUtils.getInstance();
            // The listener reads the token package from the same TokenUtils instance that starts
            // the refresh.
            addRefreshTokenListener(new TokenUtils.Listener() {
                @Override
                public void onForceLogoutUser() {
                }

                @Override
                public void onOCCTokenChanged() {
                    if (!mAuthenticateHandled) {
                        // A changed token without a refresh token is treated as a failed refresh.
                        if (tokenInstance.getOCCTokenPackage() != null && !TextUtils.isEmpty(tokenInstance.getOCCTokenPackage().getOCCRefreshToken())) {
                            updateCookieIsAnonymous();
                            // Success path: the cookies get the new token, then the page receives
                            // receiveRefreshToken with success true.
                            updateCookieOCCToken("receiveRefreshToken", true);
                            mAuthenticateHandled = true;
                        } else {
                            handleRefreshTokenError();
                        }
                    }
                }

                @Override
                public void onOCCTokenError() {
                    handleRefreshTokenError();
                }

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
                public void onOTTTokenChanged() {

                }

                @Override
                public void onOTTTokenError() {

                }
            });
            // Triggers TokenUtils' error handling, whose listener callbacks above report the
            // outcome.
            tokenInstance.handleOCCTokenError();
        }
    }

    /**
     * Runs at most once per refresh, because it sets mAuthenticateHandled. It broadcasts library
     * event 103, refreshes the anonymity cookie and tells the page that receiveRefreshToken
     * failed, leaving the token cookie unchanged.
     */
    @Override
    protected void handleRefreshTokenError() {
        if (getActivity() != null && !mAuthenticateHandled) {
            mAuthenticateHandled = true;

            if (HKTVLibEvent.getInstance() != null) {
                HKTVLibEvent.getInstance().broadcastEvent(103);
            }

            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveRefreshToken", false);
        }
    }

    //endregion

    //region Public Methods
    private void getLastLocation() {
        // Reads the fused provider's last known fix into currentLatLng and then loads the page
        // through executeWeb. Without permission, location settings or a provider client, the page
        // loads at once. checkPermission may show dialogs, so this lookup can prompt the user.
        try {
            if (getActivity() == null) return;
            if (checkPermission(getActivity()) && HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                Task<Location> task =
                        HKTVmall.getInstance().getFusedLocationProviderClient()
                                .getLastLocation(); //get lat, lon
                if (task == null) return;
                // Completion and failure listeners are both attached. A failed task is left to
                // the failure listener, so executeWeb runs once.
                task.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // A null result still loads the page; currentLatLng then keeps its earlier
                        // value.
                        if (task.getResult() != null) {
                            currentLatLng = new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                        }
                        executeWeb();
                    }
                });
                task.addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        executeWeb();
                    }
                });
            } else {
                executeWeb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses Java's default double text. Example: 22.3 and 114.2 give 22.3,114.2. Returns an empty
     * string when no fix is known.
     */
    public String addLatLongToString() {
        if (currentLatLng == null) return "";
        String myLatLngStr = currentLatLng.latitude + "," + currentLatLng.longitude;
        return myLatLngStr;
    }

    /**
     * Answers the page's location request with the last known fix. Then, unless a request is
     * already running, it asks the fused provider for one high-accuracy update. Missing permission
     * or location settings only prompts again, and the page gets no reply in that case.
     */
    private void getCurrentLocation() {
        if (getActivity() == null) return;
        if (!checkPermission(getActivity())) {
            grantDeviceGPSPermission();
            return;
        }
        sendLastLocationToWebview();

        // The busy flag stops repeated page calls from stacking requests; it clears when an update
        // arrives or when mExpiredRunnable fires.
        if (!mUpdatingCurrentLocation) {
            // Requests a single update that expires after ten seconds.
            LocationRequest request = LocationRequest.create();
            request.setInterval(1000L); // 1 * 1000 = 1 second
            request.setFastestInterval(1000L); // 1 * 1000 = 1 second
            request.setMaxWaitTime(2000L); // 2 * 1000 = 2 second
            request.setNumUpdates(1);
            request.setExpirationDuration(10000L); // 10 * 1000 = 10 second
            request.setPriority(Priority.PRIORITY_HIGH_ACCURACY);

            // Stop waiting for an update shortly after the request expires
            mInternalHandler.postDelayed(mExpiredRunnable, 10100);

            mUpdatingCurrentLocation = true;

            if (HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // The callback only unregisters itself, cancels the expiry runnable and
                        // clears the busy flag; the page's answer was already sent by
                        // sendLastLocationToWebview.
                        HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                        mInternalHandler.removeCallbacks(mExpiredRunnable);
                        mUpdatingCurrentLocation = false;
                    }
                }, null);
            }
        }
    }

    /**
     * Replies with receiveUpdatedLocation: lat and lng from a successful non-null fix, which is
     * also stored in currentLatLng, or both null otherwise. Nothing is sent when the permission
     * checks fail or no task is returned.
     */
    private void sendLastLocationToWebview() {
        if (getActivity() == null) return;

        if (checkPermission(getActivity()) && HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
            Task<Location> task =
                    HKTVmall.getInstance().getFusedLocationProviderClient()
                            .getLastLocation(); //get lat, lon
            if (task == null) return;
            task.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        currentLatLng = new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                        sendResponseToWebview("receiveUpdatedLocation", String.format("{ \"lat\": %s,\"lng\": %s }", currentLatLng.latitude, currentLatLng.longitude));
                    } else {
                        sendResponseToWebview("receiveUpdatedLocation", "{ \"lat\": null,\"lng\": null }");
                    }
                }
            });
        }
    }


    /**
     * This methods will update the cookie [_is-anonymous] to current WebView
     */
    private void updateCookieIsAnonymous() {
        String value = HKTVLib.isLoggedIn() ? "false" : "true";
        updateCookies("_is-anonymous", value);
    }

    /**
     * This methods will update the cookie [_occ-token] to current WebView
     */
    private void updateCookieOCCToken(String callbackName, boolean isSuccess) {
        String cookieName = "_occ-token";
        // The token cookie is rewritten only on success, but the page always gets the callback
        // with success true or false.
        if (isSuccess && TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            String cookieValue = TokenUtils.getInstance().getOCCTokenPackage().getOCCToken();
            updateCookies(cookieName, cookieValue);
        }

        String resultStr = String.format("{\"success\": %s}", isSuccess);
        sendResponseToWebview(callbackName, resultStr);
    }

    /**
     * Sets one cookie for the scheme and host of the page now shown, without path or query, then
     * syncs so the WebView sees it. Nothing is written without a WebView or a sync manager.
     */
    private void updateCookies(String cookieName, String cookieValue) {
        if (mWebView == null) return;
        CookieManager cookieManager = CookieManager.getInstance();
        Uri originalUri = Uri.parse((mWebView).getUrl());
        CookieSyncManager cookieSyncManager = null;

        if (originalUri != null && cookieManager != null && CookieSyncManager.getInstance() != null) {
            cookieSyncManager = CookieSyncManager.getInstance();
            String domain = String.format("%s://%s", originalUri.getScheme(), originalUri.getHost());
            cookieManager.setCookie(domain, String.format("%s=%s", cookieName, cookieValue));
            cookieSyncManager.sync();
        }
    }

    /**
     * A user who is already logged in gets the cookies refreshed and an immediate receiveLogin
     * success. Otherwise a login screen slides up in the logon container. The logging-in flag is
     * set before it opens, and each of cancel, login and exit clears the flag and reports
     * receiveLogin with the matching result.
     */
    protected void login() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }

        if (HKTVLib.isLoggedIn()) {
            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveLogin", true);
            return;
        }

        LoginFragment fragment = new LoginFragment();
        fragment.setMode(28);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                }
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", false);
                if (getActivity() != null) {
                    // Cancel also pops the logon container.
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }
            }

            @Override
            public void onLoggedIn() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                    // The logon container is closed only when the history helper exists.
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", true);
            }

            @Override
            public void onExit() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                }
                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", false);
            }
        });
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setIsLoggingIn(true);
        }
        if (getActivity() != null) {
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Tapping the logo closes the page, the same as the overlay close button.
     */
    @OnClick(R.id.ibImage)
    protected void iconClicked() {
        performClose();
    }

    /**
     * Opens the takeaway checkout over the menu overlay at the express root plus path, with no
     * slash added. Closing it sends receiveWebviewResume. On completion the returned URL becomes
     * mUrl and, unless urlChangeHandler takes it, getLastLocation reloads the page at that URL.
     */
    private void openCheckout(String path) {
        TakeawayCheckoutWebFragment fragment = new TakeawayCheckoutWebFragment();
        fragment.setCheckoutPath(path);
        fragment.setInputUrl(String.format("%s%s", getInitialUrl(), path));
        fragment.setCheckoutCompleteListener(new TakeawayCheckoutWebFragment.Listener() {
            @Override
            public void checkoutClosed() {
                sendResponseToWebview("receiveWebviewResume", "");
            }

            @Override
            public void checkoutComplete(String url) {
                mUrl = url;
                if (urlChangeHandler(url)) {
                    return;
                }
                getLastLocation();
            }
        });
        if (getActivity() != null) {
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Same flow as openCheckout, but the URL is EXPRESS_PAGE plus path plus a slash; for example,
     * path /cart gives EXPRESS_PAGE/cart/. Does nothing when EXPRESS_PAGE is unset. The checkout
     * can also open an express order status screen.
     */
    private void openExpressCheckout(String path) {
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.EXPRESS_PAGE)) return;

        ExpressCheckoutWebFragment fragment = new ExpressCheckoutWebFragment();
        fragment.setCheckoutPath(path);
        fragment.setInputUrl(String.format("%s%s/", HKTVmallHostConfig.EXPRESS_PAGE, path));
        fragment.setCheckoutCompleteListener(new ExpressCheckoutWebFragment.Listener() {
            @Override
            public void checkoutClosed() {
                sendResponseToWebview("receiveWebviewResume", "");
            }

            @Override
            public void checkoutComplete(String url) {
                mUrl = url;
                if (urlChangeHandler(url)) {
                    return;
                }
                getLastLocation();
            }

            public void openOrderStatus(String orderNumber) {
                TakeawayWebFragment.this.openOrderStatus(orderNumber, "express");
            }
        });
        if (getActivity() != null) {
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Food-delivery version of the same flow: it uses the FOOD_DELIVERY_PAGE base, adds a trailing
     * slash and opens order status with type foodDelivery.
     */
    private void openFoodDeliveryCheckout(String path) {
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.FOOD_DELIVERY_PAGE)) return;

        FoodDeliveryCheckoutWebFragment fragment = new FoodDeliveryCheckoutWebFragment();
        fragment.setCheckoutPath(path);
        fragment.setInputUrl(String.format("%s%s/", HKTVmallHostConfig.FOOD_DELIVERY_PAGE, path));
        fragment.setCheckoutCompleteListener(new FoodDeliveryCheckoutWebFragment.Listener() {
            @Override
            public void checkoutClosed() {
                sendResponseToWebview("receiveWebviewResume", "");
            }

            @Override
            public void checkoutComplete(String url) {
                mUrl = url;
                if (urlChangeHandler(url)) {
                    return;
                }
                getLastLocation();
            }

            @Override
            public void openOrderStatus(String orderNumber) {
                TakeawayWebFragment.this.openOrderStatus(orderNumber, "foodDelivery");
            }
        });
        if (getActivity() != null) {
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Shows the order status screen in the ninja overlay and registers it with this fragment;
     * closing it sends receiveWebviewResume.
     */
    protected void openOrderStatus(String orderNumber, String type) {
        ExpressOrderStatusFragment fragment = new ExpressOrderStatusFragment();
        fragment.setOrderNumber(orderNumber);
        fragment.setType(type);
        fragment.setOrderStatusListener(new ExpressOrderStatusFragment.Listener() {
            @Override
            public void orderStatusClosed() {
                sendResponseToWebview("receiveWebviewResume", "");
            }
        });
        FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_in_from_bottom));
    }

    /**
     * Chooses by the payload's action: add and edit open the delivery-address map, search and
     * display open the restaurant map, and any other action opens nothing. Parse errors are caught
     * and printed.
     */
    private void gotoFoodMap(String json) {
        if (StringUtils.isNullOrEmpty(json)) return;
        try {
            IndiaJSONObject jsonValue = new IndiaJSONObject(json);
            String action = jsonValue.getString("action");
            switch (action) {
                case "add":
                case "edit":
                    TakeawayDeliveryAddressMapFragment fragment1 = new TakeawayDeliveryAddressMapFragment();
                    boolean isValid = true;
                    if (action.equals("edit")) {
                        fragment1.setAction(TakeawayDeliveryAddressMapFragment.Action.edit);

                        String editLocationName = jsonValue.getString("editLocationName");

                        double lat = jsonValue.getDouble("lat");
                        double lng = jsonValue.getDouble("lng");
                        // Out-of-range coordinates, for example lat 95, mark the request invalid,
                        // and the map is not shown.
                        if (lat > 90 || lat < -90 || lng > 180 || lng < -180) {
                            isValid = false;
                        } else {
                            fragment1.setInitialLatLng(lat, lng);
                            fragment1.setTargetEditAddressName(editLocationName);
                        }
                    } else {
                        fragment1.setAction(TakeawayDeliveryAddressMapFragment.Action.add);
                    }
                    fragment1.setListener(new TakeawayDeliveryAddressMapFragment.Listener() {
                        @Override
                        public void onComplete(HitsItem item) {
                            String resultStr;
                            // A picked item without a raw response is sent as customAddress with
                            // its coordinates and the estate or street name, in English when the
                            // language is en and in Chinese otherwise.
                            if (item.getRawResponse() == null && HKTVLib.getLanguage() != null && item.getGeoloc() != null) {
                                String name = HKTVLib.getLanguage().equalsName("en") ? item.getEstateOrStreetNameEn() : item.getEstateOrStreetNameZh();

                                resultStr = String.format("{\"customAddress\": {\"lat\": %s, \"lng\": %s, \"name\": %s}}",
                                        item.getGeoloc().getLat(), item.getGeoloc().getLng(), toScriptJsonString(name));
                                sendResponseToWebview("receiveLocation", resultStr);
                            } else {
                                try {
                                    // Otherwise the escaped raw response is sent as address, with
                                    // single quotes removed because they would end the
                                    // single-quoted script argument.
                                    String rawResponse = StringUtils.escapeString(item.getRawResponse());
                                    if (rawResponse != null) {
                                        rawResponse = rawResponse.replace("'","");
                                    }
                                    resultStr = String.format("{\"address\": %s}", rawResponse);
                                    sendResponseToWebview("receiveLocation", resultStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (isValid) {
                        FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment1, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom));
                    }
                    break;
                case "search":
                case "display":
                    TakeawayRestaurantMapFragment fragment = new TakeawayRestaurantMapFragment();
                    if (action.equals("search")) {
                        fragment.setAction(TakeawayRestaurantMapFragment.Action.search);
                        // Search opens the map at the page's coordinates without the range check
                        // that edit and display apply.
                        double lat = jsonValue.getDouble("lat");
                        double lng = jsonValue.getDouble("lng");
                        fragment.setInitialLatLng(lat, lng);

                        fragment.setListener(new TakeawayRestaurantMapFragment.Listener() {
                            @Override
                            public void onComplete(RestaurantHitsItem item) {
                                String data = String.format("{\"restaurant\": %s}", toScriptJsonString(item.getStoreCode()));
                                sendResponseToWebview("receiveLocation", data);
                            }
                        });
                    } else {
                        fragment.setAction(TakeawayRestaurantMapFragment.Action.display);
                        fragment.setListener(new TakeawayRestaurantMapFragment.Listener() {
                            @Override
                            public void onComplete(RestaurantHitsItem item) {
                                // Display always replies with the fixed restaurant value, whatever
                                // item is picked.
                                String data = "{\"restaurant\": \"takeaway\"}";
                                sendResponseToWebview("receiveLocation", data);
                            }
                        });

                        IndiaJSONObject target = jsonValue.getJSONObject("restaurant");

                        double lat = target.getDouble("lat");
                        double lng = target.getDouble("lng");

                        // Out-of-range coordinates end the method before the screen opens.
                        if (lat > 90 || lat < -90 || lng > 180 || lng < -180) {
                            return;
                        }

                        String imageURL = target.getString("imageURL");
                        int mealPreparationTime = target.getInt("mealPreparationTime");
                        String nameZh = target.getString("nameZh");
                        String nameEn = target.getString("nameEn");
                        int rating = target.getInt("rating");
                        int reviewNumber = target.getInt("reviewNumber");
                        int distance = target.getInt("distance");
                        String cuisinesEn = target.getString("cuisinesEn");
                        String cuisinesZh = target.getString("cuisinesZh");

                        // The page's flat restaurant fields are rebuilt into a RestaurantHitsItem:
                        // distance goes into the ranking info and the two cuisine names into one
                        // cuisine entry.
                        Geoloc geoloc = new Geoloc(lat, lng);

                        RankingInfo rankingInfo = new RankingInfo();
                        rankingInfo.setGeoDistance(distance);

                        CuisinesItem tempCuisinesItem = new CuisinesItem();
                        tempCuisinesItem.setNameEn(cuisinesEn);
                        tempCuisinesItem.setNameZh(cuisinesZh);

                        RestaurantHitsItem restaurant = new RestaurantHitsItem();
                        restaurant.setImageURL(imageURL);
                        restaurant.setMealPreparationTime(mealPreparationTime);
                        restaurant.setNameEn(nameEn);
                        restaurant.setNameZh(nameZh);
                        restaurant.setRating(rating);
                        restaurant.setReviewNumber(reviewNumber);
                        restaurant.setGeoloc(geoloc);
                        restaurant.setRankingInfo(rankingInfo);
                        restaurant.setCuisines(Collections.singletonList(tempCuisinesItem));

                        fragment.setTargetDisplayRestaurant(restaurant);
                    }
                    FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the express address map. A picked address goes back as receiveOneHourLocation with the
     * address and the integer case, using the escaped raw response with single quotes removed when
     * one exists and the item serialized by Gson otherwise. Closing the map sends
     * receiveWebviewResume.
     */
    protected void gotoExpressMap() {
        ExpressAddAddressMapFragment fragment = new ExpressAddAddressMapFragment();
        fragment.setListener(new ExpressAddAddressMapFragment.Listener() {
            @Override
            public void onComplete(ExpressHitsItem item, int caseOfAddress) {
                String resultStr;
                String rawResponse = item.getRawResponse();
                if (rawResponse != null) {
                    rawResponse = StringUtils.escapeString(rawResponse);
                    if (rawResponse != null) {
                        rawResponse = rawResponse.replace("'","");
                    }
                    resultStr = String.format("{\"address\": %s, \"case\": %d}", rawResponse, caseOfAddress);
                    sendResponseToWebview("receiveOneHourLocation", resultStr);
                } else {
                    resultStr = String.format("{\"address\": %s, \"case\": %d}", GsonUtils.get().toJson(item), caseOfAddress);
                    sendResponseToWebview("receiveOneHourLocation", resultStr);
                }
            }

            @Override
            public void onMapClose() {
                sendResponseToWebview("receiveWebviewResume", "");
            }
        });
        FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom));
    }

    /**
     * Shares an express product link with the product name as the title, over the menu overlay.
     */
    protected void showSharePdpDialog(String link, String name) {
        if (getActivity() == null) return;
        ShareFragment fragment = new ShareFragment();
        String title = name;
        fragment.shareExpressProduct(link, title);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    protected void showShareRestaurantDialog(String link, String name) {
        if (getActivity() == null) return;
        ShareFragment fragment = new ShareFragment();
        fragment.shareRestaurant(link, name);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

    }

    /**
     * Shows a one-button message dialog whose button only hides it.
     */
    public void showErrorMessage(String msg) {
        if (getActivity() == null) return;
        MessageHUD.show(getActivity(), msg, getSafeString(R.string.takeaway_error_dialog_ok), false, false, null, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MessageHUD.hide();
            }
        });
    }

    /**
     * From API 21, switches to a white status bar with a dark header and picks the English or
     * Traditional Chinese logo; other languages keep the current drawable. Runs on resume and
     * whenever the fragment becomes topmost.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null && getActivity().getWindow() != null) {
            Window window = getActivity().getWindow();
            // Translucent status has to be cleared and system bar backgrounds enabled before
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
            mTitle.setTextColor(getSafeColor(R.color.black));
            mTitleBar.setBackgroundColor(getSafeColor(R.color.white));
            if (HKTVLib.getLanguage() != null) {
                switch (HKTVLib.getLanguage()) {
                    case English:
                        mTakeawayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_logo_en));
                        break;
                    case TraditionalChinese:
                        mTakeawayIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_logo));
                        break;
                }
            }
            if (mOverlayBackButton != null) {
                mOverlayBackButton.setColorFilter(getSafeColor(R.color.black));
            }
            if (mOverlayCloseButton != null) {
                mOverlayCloseButton.setColorFilter(getSafeColor(R.color.black));
            }
        }
    }
    //endregion

    //region Public static methods
    public static IntentBuilder newIntent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Builds the argument Bundle that onAttach reads; setUrl stores the initial URL under
     * ARG_INITIAL_URL.
     */
    public static class IntentBuilder {
        private final Bundle intent;

        private IntentBuilder(Context context) {
            intent = new Bundle();
        }

        public TakeawayWebFragment.IntentBuilder setUrl(String value) {
            intent.putString(ARG_INITIAL_URL, value);
            return this;
        }

        public Bundle build() {
            return intent;
        }
    }
    //endregion

    //region Private Member
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Set by addExtraParams when it removes a data parameter; dataPara holds that parameter's
     * value.
     */
    boolean receiveDataParaInit = false;
    String dataPara = "";

    /**
     * Set by onBackPress before it reloads the root page; onPageFinished clears history once and
     * resets the flag.
     */
    boolean mNeedClearHistory = false;

    /**
     * Assigned this in onCreateDelayed.
     */
    TakeawayWebFragment fragment;
    //endregion

    //region Unavoidable Method
    @Override
    public void addExtraParams(String url, List<NameValuePair> params) {
        // After the base class adds its parameters, every parameter named data, in any case, is
        // removed through the iterator, which avoids a ConcurrentModificationException. When there
        // are several, dataPara keeps the last value.
        super.addExtraParams(url, params);
        if (params != null) {
            Iterator<NameValuePair> iterator = params.iterator();
            while (iterator.hasNext()) {
                NameValuePair pair = iterator.next();
                if ("data".equalsIgnoreCase(pair.getName())) {
                    receiveDataParaInit = true;
                    dataPara = pair.getValue();
                    iterator.remove();
                }
            }
        }
    }
    //endregion

    private boolean mUpdatingCurrentLocation = false;
    /**
     * Posts the expiry runnable; it is bound to the looper of the thread that creates the
     * fragment.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Fires 10.1 s after a location request, 100 ms after its 10 s expiration, and clears the busy
     * flag so getCurrentLocation can request again when no update arrived.
     */
    private final Runnable mExpiredRunnable = new Runnable() {

        @Override
        public void run() {
            mUpdatingCurrentLocation = false;
        }
    };
}
