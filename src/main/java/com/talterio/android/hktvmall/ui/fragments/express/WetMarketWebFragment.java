/*
 * Hosts the wet market web page in a WebView, either full screen or as a half-height bottom sheet,
 * chosen by the "mIsFullscreen" argument. On creation it checks Google Play services and looks up
 * the device's last known location, and only then calls initialWebView, so currentLatLng can
 * already be set when getMoreCookies builds the "_current-location" cookie. The page drives the
 * native side through WetMarketJavascriptInterface: each bridge method reads a small JSON string
 * and posts work to the UI thread for calls, clipboard, location, external links, share sheets,
 * header style and checkout mode. Checkout mode, set by the page, is shared state. While it is on,
 * back presses are swallowed, every URL stays in the web view and a blocking image shows on pause.
 * Location access needs the app's location permissions and at least one enabled device provider; a
 * missing piece leads to runtime prompts or settings screens.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.BottomSheetUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.Priority;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class WetMarketWebFragment extends ExpressCheckoutWebFragment {

    private static final String TAG = "WetMarketWebFragment";
    /**
     * Request code shared by the runtime location permission request in permissionGranted and the
     * app settings screen opened by goToPermission; onRequestPermissionsResult reacts only to this
     * code.
     */
    private static final int PERMISSION_REQ_CODE_GOTO_MAP_PAGE = 400;
    /**
     * Holds the most recent instance built by either newInstance overload; each call overwrites
     * it.
     */
    static WetMarketWebFragment fragment;
    /**
     * Close button used by the new header style; setHeaderUI shows it and hides the title bar and
     * the older close button.
     */
    protected @BindView(R.id.btnOverlayCloseNew)
    OverlayCloseButton btnOverlayCloseNew;
    protected @BindView(R.id.rlTitlebar)
    RelativeLayout rlTitlebar;
    /**
     * Covers the page while the fragment is paused during checkout (see onPause) and is hidden
     * again in onResume.
     */
    protected @BindView(R.id.ivBlockView)
    ImageView ivBlockView;
    /**
     * Gets bottom sheet state changes from the content click and the drag indicator swipe. Set it
     * before onCreateView, because the swipe listener is built with the value held at that moment.
     */
    private BottomSheetUtils.Listener mBottomSheetStateListener;
    private boolean mIsFullscreen = true; // false = Bottom Sheet
    /**
     * True selects the new header: overlay close button and no title bar. The page can change it
     * at any time through setHeaderBar.
     */
    private boolean mIsNew = true; // default is true
    /**
     * Set by the page via setCheckoutMode. While true, onBackPress consumes back, urlExtraHandling
     * keeps every URL in the web view, isNeedKeepSetOpened returns true and onPause shows
     * ivBlockView.
     */
    private boolean mIsCheckingOut = false;
    /**
     * Guards against starting a second one-shot location request. It is set when a request starts
     * and cleared by that request's callback or by mExpiredRunnable.
     */
    private boolean mUpdatingCurrentLocation = false;
    /**
     * Set by onBackPress before it reloads the landing URL; extraActionForOnPageFinished clears
     * WebView history once and resets it.
     */
    private boolean mNeedClearHistory = false;
    /**
     * Latest position from a last-location lookup. It stays null until one succeeds, and while
     * null addLatLongToString returns an empty string.
     */
    private LatLng currentLatLng;
    /**
     * Result of the Play services availability check in onCreateDelayed; 0 is
     * ConnectionResult.SUCCESS, and fused location calls run only when it is 0.
     */
    private int connectionStatusCode;
    /**
     * Created in onCreateDelayed on the calling thread's looper; here it only posts and cancels
     * mExpiredRunnable.
     */
    private Handler mInternalHandler;
    /**
     * Posted 10100 ms after a request starts, 100 ms past the request's 10000 ms expiration. If no
     * fix arrives, this releases the guard flag so the page can ask again.
     */
    private final Runnable mExpiredRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatingCurrentLocation = false;
        }
    };

    /**
     * Builds a full-screen instance, the same as newInstance(true).
     */
    public static WetMarketWebFragment newInstance() {
        fragment = new WetMarketWebFragment();
        final Bundle args = new Bundle();
        args.putBoolean("mIsFullscreen", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prepare landing full screen or bottom sheet
     * @param isFullscreen boolean: false if bottom sheet; true otherwise
     * @return WetMarketWebFragment object
     */
    public static WetMarketWebFragment newInstance(final boolean isFullscreen) {
        // The flag goes into the arguments bundle so it is kept when the fragment is re-created;
        // onCreateView reads it back.
        fragment = new WetMarketWebFragment();
        final Bundle args = new Bundle();
        args.putBoolean("mIsFullscreen", isFullscreen);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBottomSheetStateListener(BottomSheetUtils.Listener mBottomSheetStateListener) {
        this.mBottomSheetStateListener = mBottomSheetStateListener;
    }

    /**
     * getLastLocation calls initialWebView itself once the location lookup settles.
     */
    @Override
    protected boolean isRunInitialWebViewOnCreateDelayed() {
        return false;
    }

    @Override
    protected boolean isShowAnimation() {
        return false;
    }

    /**
     * Bottom sheet mode uses its own layout; onCreateView looks in it for rlWebWMBottomSheet and
     * the drag indicator. The result depends on mIsFullscreen having been read from the arguments.
     */
    @Override
    protected int getLayoutResId() {
        if (!mIsFullscreen) {
            return R.layout.fragment_web_wet_market_bottom_sheet;
        }

        return R.layout.fragment_web_wet_market;
    }

    @Override
    protected boolean isNewHeader() {
        return mIsNew;
    }

    /**
     * Returns whichever close button matches the current header style, so callers get the visible
     * one.
     */
    @Override
    protected OverlayCloseButton getCloseButton() {
        if (mIsNew) {
            return btnOverlayCloseNew;
        }
        return mOverlayCloseButton;
    }

    @Override
    public void closeSelf() {
        super.closeSelf();
    }

    /**
     * Opens this app's system settings page so the user can grant location after the explanation
     * dialog. It is started for result with the shared request code, and a failure to launch is
     * only logged.
     */
    protected void goToPermission() {
        if (getActivity() == null) {
            return;
        }

        try {
            Intent myAppSettings = new Intent();
            myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
            myAppSettings.setData(Uri.parse("package:" + getActivity().getPackageName()));
            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(myAppSettings, PERMISSION_REQ_CODE_GOTO_MAP_PAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Each call returns a new bridge object, which adds the wet market methods to those of
     * CheckoutJavascriptInterface.
     */
    protected @Override
    Object getJavascriptInterface() {
        return new WetMarketJavascriptInterface();
    }

    /**
     * Landing page URL, which onBackPress reloads when leaving a deep wet market page.
     */
    private String getInitialUrl() {
        return HKTVmallHostConfig.WET_MARKET_PAGE;
    }

    /**
     * If a user is already logged in, it refreshes the login cookies and tells the page at once
     * with "receiveLogin" true. Otherwise it pushes LoginFragment into the logon container with
     * slide animations and marks OCCPageHistoryHelper as logging in. Login or cancel clears that
     * mark, refreshes the cookies and sends "receiveLogin" true or false.
     */
    protected @Override
    void nativeLogin() {
        if (getActivity() == null || getActivity().getFragmentManager() == null) {
            return;
        }

        final boolean isShowSignedInAccount = HKTVLib.isLoggedIn();
        if (isShowSignedInAccount) {
            updateCookieIsAnonymous();
            updateCookieOCCToken("receiveLogin", true);
            return;
        }

        final LoginFragment fragment = new LoginFragment();
        fragment.setMode(28);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }

                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", true);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onCancel() {
                if (OCCPageHistoryHelper.getInstance() != null) {
                    OCCPageHistoryHelper.getInstance().setIsLoggingIn(false);
                }

                updateCookieIsAnonymous();
                updateCookieOCCToken("receiveLogin", false);

                // On cancel the logon container is popped with a back press; on login it is closed
                // through ContainerUtils instead.
                if (getActivity() != null) {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }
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
     * The Play services status and the handler are set up first because getLastLocation and
     * getCurrentLocation read them. getLastLocation then starts the web view after the lookup, or
     * at once when location cannot be read.
     */
    @Override
    public void onCreateDelayed() {
        connectionStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        mInternalHandler = new Handler();
        setHeaderUI(mIsNew);
        super.onCreateDelayed();
        getLastLocation();
    }

    /**
     * Reads the fullscreen flag and sets up the bottom sheet views when not fullscreen
     * @return the view for the fragment UI, or null
     */
    public @Override
    View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Read before super.onCreateView because getLayoutResId chooses the layout from this flag.
        // Without arguments, the default true (full screen) stays.
        if (getArguments() != null) {
            mIsFullscreen = getArguments().getBoolean("mIsFullscreen");
        }

        final View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            return null;
        }

        // Bottom sheet setup: the container background is cleared, a tap on the content reports
        // state 3 to the listener, and the sheet gets a half-screen height with swipe handling on
        // the drag indicator.
        if (!mIsFullscreen) {
            if (container != null) {
                container.setBackground(null);
            }

            // expand the bottom sheet
            contentView.setOnClickListener(v -> {
                if (mBottomSheetStateListener != null) {
                    mBottomSheetStateListener.bottomSheetState(3);
                }
            });

            // Returns early if the layout has no sheet root; only the click listener is wired in
            // that case.
            if (contentView.findViewById(R.id.rlWebWMBottomSheet) == null) {
                return contentView;
            }
            RelativeLayout rlWebWMBottomSheet = contentView.findViewById(R.id.rlWebWMBottomSheet);
            // ivDragIndicator is a LinearLayout in this layout; touches on it go to the swipe
            // listener, which drives the sheet state.
            LinearLayout ll = rlWebWMBottomSheet.findViewById(R.id.ivDragIndicator);
            BottomSheetUtils.OnSwipeTouchListener onSwipeTouchListener = new BottomSheetUtils.OnSwipeTouchListener(getContext(), rlWebWMBottomSheet, mBottomSheetStateListener);
            ViewGroup.LayoutParams lp = rlWebWMBottomSheet.getLayoutParams();
            lp.height = onSwipeTouchListener.getHalfScreenHeight();
            rlWebWMBottomSheet.setLayoutParams(lp);
            ll.setOnTouchListener(onSwipeTouchListener);
        }

        return contentView;
    }

    /**
     * Clears the wet-market-opened flag that onResume and onWillShow set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setWetMarketOpened(false);
        }
    }

    /**
     * Handles only the location request code. When the first result is granted, it checks the
     * device providers again without showing the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQ_CODE_GOTO_MAP_PAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    getDeviceLocationPermission(false);
                }
                break;
            }
        }
    }

    /**
     * Reports checkout mode, as set by the page, as the keep-opened state.
     */
    @Override
    protected boolean isNeedKeepSetOpened() {
        return mIsCheckingOut;
    }

    /**
     * Marks wet market as opened, reapplies the status bar colour for the current mode and hides
     * the block image shown by onPause.
     */
    public void onResume() {
        super.onResume();

        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setWetMarketOpened(true);
        }

        setStatusBarColor();

        if (ivBlockView != null) {
            ivBlockView.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the status bar colour when the fragment becomes topmost again.
     */
    public void onTopmost() {
        super.onTopmost();
        setStatusBarColor();
    }

    /**
     * During checkout the block image covers the page while paused; onResume hides it.
     */
    public void onPause() {
        super.onPause();
        if (mIsCheckingOut && ivBlockView != null) {
            ivBlockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after each page load. The first load to finish after onBackPress sets mNeedClearHistory
     * clears the history once, so the landing page becomes the first entry.
     */
    @Override
    protected void extraActionForOnPageFinished(WebView webView) {
        if (mNeedClearHistory && webView != null) {
            webView.clearHistory();
            mNeedClearHistory = false;
        }
    }

    /**
    * true means the catch/override this url, not load to mallwebview.
    *
    * @param deeplinkParser - mUniversalParser
    * @param deeplinkType - called deeplinkType
    * @param url - url to load
    * @param activity - current activity
    * @return true = not load to mallWebView, false = load to mallWebView
    */
    @Override
    protected boolean urlExtraHandling(DeeplinkParser deeplinkParser, DeeplinkType deeplinkType, String url, Activity activity) {
        // Outside checkout, any link that is not wet market goes to DeeplinkExecutor. External
        // browsers are allowed and the WetMarket type is ignored, and the executor's result
        // decides whether the web view skips the URL. During checkout, or for a wet market link,
        // false keeps the URL in the web view.
        if (!mIsCheckingOut && deeplinkType != DeeplinkType.WetMarket) {
            // Anything not Wet Market, deeplinking from express web
            final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser);
            deeplinkExecutor.setAllowExternalBrowser(true);
            deeplinkExecutor.setIgnoreTypes(DeeplinkType.WetMarket);
            return deeplinkExecutor.execute();
        }

        return false;
    }

    /**
     * Sends the "wmexpress_back_to_mall" analytics event with category "wmexpress" and label "NA".
     */
    protected @Override
    void closeBtnGATrigger() {
        GTMUtils.gaEventBuilder("wmexpress_back_to_mall").setCategoryId("wmexpress").setLabelId("NA").ping(getActivity());

    }

    /**
     * Wires the new close button: it closes, sends the analytics event, then opens the default
     * home screen unless the button's tag marks the click as coming from the JS bridge.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (btnOverlayCloseNew != null) {
            btnOverlayCloseNew.setOnClickListener(v -> {
                closeSelf();
                closeBtnGATrigger();

                // A JsiCandidate tag whose isInvokeByJSI is true stops here, before the home
                // handler. closeSelf and the analytics event have already run.
                if (v.getTag() instanceof JsiCandidate && ((JsiCandidate) v.getTag()).isInvokeByJSI()) {
                    return;
                }

                final FragmentActivity activity = getFragmentActivity();
                if (activity == null) {
                    return;
                }

                DefaultHomeHandler handler = new DefaultHomeHandler(activity);
                handler.run();
            });
        }
    }

    /**
     * Sets the flag when the fragment is about to show as well as on resume.
     */
    public void onWillShow() {
        super.onWillShow();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setWetMarketOpened(true);
        }
    }

    /**
     * Copies non-empty text as plain clip data, using the text as both label and content. Null or
     * empty text, or no attached activity, does nothing.
     */
    public void copyToClipboard(String content) {
        if (getActivity() != null && !StringUtils.isNullOrEmpty(content)) {
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(content, content));
        }
    }

    /**
     * Sends the cached last location to the page as "receiveUpdatedLocation" JSON, or lat and lng
     * as null when the lookup fails or has no fix. Nothing is sent when Play services,
     * permissions, device providers or the location client are unavailable, and the permission
     * check may show the device location dialog.
     */
    private void sendLastLocationToWebview() {
        if (getActivity() == null) {
            return;
        }
        if (connectionStatusCode == 0 && checkPermission(getActivity(), true) && HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
            Task lastLocation = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
            if (lastLocation == null) {
                return;
            }

            try {
                lastLocation.addOnCompleteListener(getActivity(), new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            currentLatLng = new LatLng(((Location) task.getResult()).getLatitude(), ((Location) task.getResult()).getLongitude());
                            // %s with a double uses its default string form; for example, lat 22.5
                            // and lng 114.25 give { "lat": 22.5,"lng": 114.25 }.
                            String latlng = String.format("{ \"lat\": %s,\"lng\": %s }", currentLatLng.latitude, currentLatLng.longitude);
                            sendResponseToWebview("receiveUpdatedLocation", latlng);
                        } else {
                            sendResponseToWebview("receiveUpdatedLocation", "{ \"lat\": null,\"lng\": null }");
                        }
                    }
                });
            } catch (Exception e) {
                // If registering the listener fails, an analytics event records it and the page
                // gets no reply.
                GTMUtils.pingEvent(getActivity(), "WetMarket", "lastLocationResult", "addOnCompleteListener Error sendLastLocationToWebview", 0L);
            }
        }
    }

    /**
     * Tries to fill currentLatLng and then starts the web view. initialWebView runs directly when
     * Play services, permissions or the client are unavailable, and from the task listeners
     * otherwise. Unlike sendLastLocationToWebview, the permission check here never shows a dialog.
     */
    private void getLastLocation() {
        try {
            if (getActivity() == null) {
                return;
            }
            if (connectionStatusCode == 0 && checkPermission(getActivity(), false) && HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                Task lastLocation = HKTVmall.getInstance().getFusedLocationProviderClient().getLastLocation();
                if (lastLocation == null) {
                    return;
                }
                try {
                    lastLocation.addOnCompleteListener(getActivity(), new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            // A missing or failed fix leaves currentLatLng as it was; the web view
                            // starts either way.
                            if (task.isSuccessful() && task.getResult() != null) {
                                currentLatLng = new LatLng(((Location) task.getResult()).getLatitude(), ((Location) task.getResult()).getLongitude());
                            }

                            initialWebView();
                        }
                    });
                } catch (Exception e) {
                    GTMUtils.pingEvent(getActivity(), "WetMarket", "lastLocationResult", "addOnCompleteListener Error getLastLocation", 0L);
                    initialWebView();
                }

                try {
                    lastLocation.addOnFailureListener(getActivity(), new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            initialWebView();
                        }
                    });
                } catch (Exception e) {
                    GTMUtils.pingEvent(getActivity(), "WetMarket", "lastLocationResult", "addOnFailureListener Error getLastLocation", 0L);
                    initialWebView();
                }
            } else {
                initialWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the page's location request. Without full location access it starts the grant flow
     * and returns. Otherwise it first sends the cached location, then starts one high-accuracy
     * update unless one is already running.
     */
    private void getCurrentLocation() {
        if (getActivity() == null) {
            return;
        }
        if (!checkPermission(getActivity(), true)) {
            grantDeviceGPSPermission();
            return;
        }
        // send Last location to Webview, then get Latest device current location
        sendLastLocationToWebview();
        // request latest device current location once only
        if (!mUpdatingCurrentLocation) {
            // Asks for one fix only, with batching up to 2000 ms and expiry after 10000 ms;
            // mExpiredRunnable is posted slightly later as a backstop for the guard flag.
            final LocationRequest request = LocationRequest.create();
            request.setInterval(1000);
            request.setFastestInterval(1000);
            request.setMaxWaitTime(2000);
            request.setNumUpdates(1);

            request.setExpirationDuration(10000);
            request.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
            if (mInternalHandler != null) {
                mInternalHandler.postDelayed(mExpiredRunnable, 10100);
            }
            // Set before the Play services check, so when no request can be made the flag stays
            // set until mExpiredRunnable clears it about 10 s later.
            mUpdatingCurrentLocation = true;
            if (connectionStatusCode == 0 && HKTVmall.getInstance() != null && HKTVmall.getInstance().getFusedLocationProviderClient() != null) {
                HKTVmall.getInstance().getFusedLocationProviderClient().requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // The callback unregisters itself, cancels the backstop runnable and
                        // releases the guard flag.
                        HKTVmall.getInstance().getFusedLocationProviderClient().removeLocationUpdates(this);
                        mInternalHandler.removeCallbacks(mExpiredRunnable);
                        mUpdatingCurrentLocation = false;
                    }

                }, null);
            }
        }
    }

    /**
     * True only when the app holds both fine and coarse location and at least one device provider
     * is on. The provider check runs first, so its dialog can appear even when app permission is
     * missing. Example: with permissions granted, GPS off and network on, the result is true.
     */
    public boolean checkPermission(Activity activity, final boolean showGrantDeviceLocationPermission) {
        if (activity == null) {
            return false;
        }

        boolean hasAppLevelGPSPermission = false;
        PackageManager pm = activity.getPackageManager();

        int hasPermFine = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getPackageName());
        int hasPermCoarse = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, activity.getPackageName());
        if (hasPermFine == PackageManager.PERMISSION_GRANTED && hasPermCoarse == PackageManager.PERMISSION_GRANTED) {
            hasAppLevelGPSPermission = true;
        }

        return getDeviceLocationPermission(showGrantDeviceLocationPermission) && hasAppLevelGPSPermission;
    }

    /**
     * Checks whether the GPS or network provider is enabled, and treats an exception from either
     * query as disabled. When both are off it returns false. If asked, and no YesNoHUD is already
     * showing, it also offers a dialog whose confirm button opens the system location settings.
     */
    public boolean getDeviceLocationPermission(final boolean showGrantDeviceLocationPermission) {
        if (getActivity() == null) {
            return false;
        }

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            if (showGrantDeviceLocationPermission && !YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.takeaway_device_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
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
                                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(settingsIntent);
                                YesNoHUD.hide();
                            }
                        }
                );
            }

            return false;
        }

        return true;
    }

    /**
     * Asks for app permissions first; only when they are already held does it check the device
     * providers, with the settings dialog if they are off. A false result may mean a prompt is now
     * pending.
     */
    public boolean grantDeviceGPSPermission() {
        boolean isGranted = permissionGranted(PERMISSION_REQ_CODE_GOTO_MAP_PAGE);

        if (isGranted) {
            return getDeviceLocationPermission(true);
        }

        return false;
    }

    /**
     * Returns true only when no location permission is missing. Otherwise it returns false after
     * either asking the system directly, when no rationale is needed, or showing a dialog that
     * leads to app settings. The runtime answer arrives in onRequestPermissionsResult with
     * reqCode.
     */
    public boolean permissionGranted(final int reqCode) {
        final String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        final String[] needPermissions = PermissionUtils.missingPermissions(getActivity(), requiredPermissions);

        if (needPermissions == null || needPermissions.length == 0) {
            return true;
        }

        final String[] explainPermissions = PermissionUtils.needToShowExplain(getActivity(), needPermissions);
        // A null rationale list takes the dialog branch, the same as a non-empty one.
        if (explainPermissions != null && explainPermissions.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), reqCode, needPermissions);
        } else if (YesNoHUD.IsShowing() == false) {
            YesNoHUD.show(getActivity(), getString(R.string.takeaway_grant_location_permission), getString(R.string.takeaway_grant_location_later), getString(R.string.takeaway_grant_location_confirm), false, false, new DialogInterface.OnCancelListener() {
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
                    }
            );
        }

        return false;
    }

    /**
     * Example: with currentLatLng at 22.5, 114.25 the cookie is "_current-location=22.5,114.25";
     * before any fix it is "_current-location=" with an empty value.
     */
    @Override
    public String[] getMoreCookies() {
        List<String> cookies = new ArrayList<>();
        cookies.add("_current-location=" + addLatLongToString());
        return cookies.toArray(new String[0]);
    }

    /**
     * Joins latitude and longitude with a comma, using the default double format.
     */
    public String addLatLongToString() {
        if (currentLatLng == null) {
            return "";
        }

        return currentLatLng.latitude + "," + currentLatLng.longitude;
    }

    /**
     * New style hides the title bar, shows the overlay close button and lets the web view fill its
     * parent, placed below the drag indicator in bottom sheet mode. Old style shows the title bar
     * and puts the web view under it. It uses views without null checks, so it needs bound views
     * and the UI thread.
     */
    private void setHeaderUI(boolean newHeader) {
        if (newHeader) {
            rlTitlebar.setVisibility(View.GONE);
            btnOverlayCloseNew.setVisibility(View.VISIBLE);
            mOverlayCloseButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (!mIsFullscreen) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.ivDragIndicator);
            }
            mWebView.setLayoutParams(layoutParams);
        } else {
            rlTitlebar.setVisibility(View.VISIBLE);
            btnOverlayCloseNew.setVisibility(View.GONE);
            mOverlayCloseButton.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, rlTitlebar.getId());
            mWebView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clearing translucent status and turning on system bar background drawing lets
     * setStatusBarColor take effect. The bar is black for the bottom sheet and white for full
     * screen.
     */
    private void setStatusBarColor() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!mIsFullscreen) {
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    /**
     * Copies checkout mode into the takeaway checkout flag of OCCPageHistoryHelper.
     */
    private void updateOpened(boolean isOpened) {
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setTakeawayCheckoutOpened(isOpened);
        }
    }

    /**
     * Opens a URL from the page through DeeplinkExecutor with external browsers allowed. Unlike
     * urlExtraHandling, no type is ignored, so the executor also handles wet market links.
     */
    private void openDeeplink(String url) {
        if (getActivity() == null) {
            return;
        }

        final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
        final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
        deeplinkExecutor.setAllowExternalBrowser(true);
        deeplinkExecutor.execute();
    }

    /**
     * Pushes a ShareFragment for the store into the menu overlay container, using this fragment's
     * own manager rather than the activity's.
     */
    private void showShareRestaurantDialog(String url, String storeName) {
        if (getActivity() == null) {
            return;
        }

        final ShareFragment fragment = new ShareFragment();
        fragment.shareRestaurant(url, storeName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Same flow as showShareRestaurantDialog, for an express product.
     */
    protected void showSharePdpDialog(String url, String productName) {
        if (getActivity() == null) {
            return;
        }

        final ShareFragment fragment = new ShareFragment();
        fragment.shareExpressProduct(url, productName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Handles back in order: checkout swallows it; then the web history goes back; then a wet
     * market URL with more than four path segments reloads the landing page and schedules a
     * history clear. Otherwise it returns false so the caller handles back. Example: five segments
     * and no history reload the landing page, while four return false.
     */
    @Override
    public boolean onBackPress() {
        if (mIsCheckingOut) {
            return true;
        }
        DeeplinkParser mUniversalParser = DeeplinkParser.Parse(mWebView.getUrl());
        DeeplinkType deeplinkType = mUniversalParser.getType();
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        if (!mWebView.canGoBack() && deeplinkType == DeeplinkType.WetMarket && mUniversalParser.getPathSegments() != null && mUniversalParser.getPathSegments().size() > 4) {
            mNeedClearHistory = true;
            mWebView.loadUrl(getInitialUrl());
            return true;
        }

        return false;
    }

    /**
     * The WebView calls bridge methods on a background thread, so each moves its work to the UI
     * thread. With no attached activity they return without effect, and parse or runtime errors
     * are only printed.
     */
    private class WetMarketJavascriptInterface extends CheckoutJavascriptInterface {

        /**
         * Expects {"number": ...} and passes the value to this fragment's call method.
         */
        @JavascriptInterface
        public void call(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String number = jsonObject.getString("number");
                        WetMarketWebFragment.this.call(number);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Expects {"text": ...}; the value goes to the fragment's copyToClipboard, which skips
         * empty text.
         */
        @JavascriptInterface
        public void copyToClipboard(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String content = jsonObject.getString("text");
                        WetMarketWebFragment.this.copyToClipboard(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Takes no arguments; any reply reaches the page later through "receiveUpdatedLocation".
         */
        @JavascriptInterface
        public void getCurrentLocation() {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WetMarketWebFragment.this.getCurrentLocation();
                }
            });
        }

        /**
         * Expects {"url": ...}. The JSON is parsed on the bridge thread, and an empty URL is
         * ignored.
         */
        @JavascriptInterface
        public void openLinkInExternal(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            try {
                final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                String url = jsonObject.getString("url");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                openDeeplink(url);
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

        /**
         * Expects {"isCheckingOut": bool}. The field is written on the bridge thread at once, and
         * the helper flag is updated later on the UI thread.
         */
        @JavascriptInterface
        public void setCheckoutMode(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            try {
                final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                final boolean isCheckingOut = jsonObject.getBoolean("isCheckingOut");
                mIsCheckingOut = isCheckingOut;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateOpened(isCheckingOut);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects {"isNew": bool}. mIsNew changes at once, and the header views are switched on
         * the UI thread.
         */
        @JavascriptInterface
        public void setHeaderBar(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            try {
                final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                final boolean isNew = jsonObject.getBoolean("isNew");
                mIsNew = isNew;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setHeaderUI(isNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects {"url", "productName"}; without a URL no share sheet opens.
         */
        @JavascriptInterface
        public void shareProduct(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");
                        String productName = jsonObject.getString("productName");

                        if (!StringUtils.isNullOrEmpty(url)) {
                            showSharePdpDialog(url, productName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Expects {"url", "storeName"}, with the same rules as shareProduct.
         */
        @JavascriptInterface
        public void shareRestaurant(final String jsonDataStr) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonDataStr);
                        String url = jsonObject.getString("url");
                        String storeName = jsonObject.getString("storeName");

                        if (!StringUtils.isNullOrEmpty(url)) {
                            showShareRestaurantDialog(url, storeName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
