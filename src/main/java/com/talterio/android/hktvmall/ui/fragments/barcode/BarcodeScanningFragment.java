/*
 * Runs a camera barcode scanner inside a fragment and routes each decoded code to the matching
 * screen. onCreateView binds the views and measures the screen. setupCamera opens the camera,
 * sizes a square viewfinder with masks around a focus window, and installs a preview whose
 * callback object receives this fragment. Pressing the scan button turns on mPreviewEnable and
 * starts a 15 s timeout. The callback reaches private state through the static accessors and hands
 * results to processSymbol. QR-type codes go to a deeplink executor, Code93-type codes to a
 * keyword search, and all others to a barcode lookup API whose listener opens a product, list or
 * search page. mCameraSetupCalled and mCameraPausing decide whether lifecycle calls reopen the
 * camera or wait for the continue button.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCSearchBarcodeAPI;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.QRCodeFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LinkageWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.BarcodeFormat;
import com.talterio.android.hktvmall.ui.utils.CameraPreview;
import com.talterio.android.hktvmall.ui.utils.CameraUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.TutorialUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;


/**
 * Camera and API setup happen in onCreateDelayed, not in onCreateView, because the camera sizing
 * needs the views and screen sizes that onCreateView stores first.
 */
public class BarcodeScanningFragment extends HKTVInternetFragment {

    public BarcodeScanningFragment() {
        // Passes 650 to the base's create delay. Camera and API setup are then done by the
        // onCreateDelayed override below.
        super.setCreateDelay(650);
        // Created once per instance, in the constructor, and shut down in onStop.
        mCameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Lets the host learn that it should refresh. It fires from onBackPress and is also handed to
     * the back handler that setContentMenu installs on the menu bar.
     */
    public interface Listener {

        void onRefreshRequired();

    }
    /**
     * Set this before the menu bar is configured. setContentMenu reads the field when it runs, so
     * a later change is only seen after onTopmost re-runs it.
     */
    public void setmListener(Listener mListener) {
        this.mListener = mListener;
    }
    /**
     * May be null; onBackPress checks it before calling it.
     */
    Listener mListener;
    // ========================================================================
    // Static
    // ========================================================================

    private static final String TAG = "BarcodeScanningFragment";
    /**
     * Returned by getGAScreenName and sent as a screen-view event at the end of onCreateView.
     */
    private static final String GA_SCREENNAME = "scan";

    /**
     * Request code for the runtime camera permission prompt. onRequestPermissionsResult matches it
     * to retry setupCamera.
     */
    private static final int REQ_CODE_GET_CAMERA = 200;
    /**
     * Request code for the app-details settings screen opened by goToPermission. onActivityResult
     * matches it.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    /**
     * Used as both the total time and the tick interval of the scan timer, so only onFinish does
     * any work, 15 s after the scan button is pressed.
     */
    private static final int SCAN_TIMEOUT = 15000;
    /**
     * Vibration length in milliseconds after each processed symbol.
     */
    private static final int VIRBATE_DEFAULT_TIME = 500;

    // ========================================================================
    // Accessors for callback classes declared in other files
    // ========================================================================

    static Runnable getAutoFocus(BarcodeScanningFragment fragment) {
        // Each accessor below only reads, writes or forwards one private member. This lets package
        // classes such as the preview callback drive the fragment without widening field
        // visibility.
        return fragment.mAutoFocus;
    }

    static Camera.AutoFocusCallback getAutoFocusCallback(BarcodeScanningFragment fragment) {
        return fragment.mAutoFocusCallback;
    }

    static boolean isAutoFocusEnable(BarcodeScanningFragment fragment) {
        // False once the camera is released or paused. Readers should treat false as "stop the
        // focus loop".
        return fragment.mAutoFocusEnable;
    }

    static Handler getAutoFocusHandler(BarcodeScanningFragment fragment) {
        return fragment.mAutoFocusHandler;
    }

    static Camera getCamera(BarcodeScanningFragment fragment) {
        return fragment.mCamera;
    }

    static View getContinueLayout(BarcodeScanningFragment fragment) {
        return fragment.mContinueLayout;
    }

    static int getCountDownToken(BarcodeScanningFragment fragment) {
        // Compare with a token captured earlier: a timer whose token no longer matches belongs to
        // an older scan press.
        return fragment.mCountDownToken;
    }

    static View getLoadingBar(BarcodeScanningFragment fragment) {
        return fragment.mLoadingBar;
    }

    static View getLoadingLayout(BarcodeScanningFragment fragment) {
        return fragment.mLoadingLayout;
    }

    static boolean isPreviewEnable(BarcodeScanningFragment fragment) {
        // True only between a scan button press and either the timeout or a caller turning it off
        // through setPreviewEnable.
        return fragment.mPreviewEnable;
    }

    static View getScanLayout(BarcodeScanningFragment fragment) {
        return fragment.mScanLayout;
    }

    static BarcodeScanner getScanner(BarcodeScanningFragment fragment) {
        // Null until setupApi runs in onCreateDelayed.
        return fragment.mScanner;
    }

    static void setCountDownTimer(BarcodeScanningFragment fragment, CountDownTimer mCountDownTimer) {
        fragment.mCountDownTimer = mCountDownTimer;
    }

    static void setCountDownToken(BarcodeScanningFragment fragment, int mCountDownToken) {
        // Writers must keep the token in step with the scan button, which increments it. A stale
        // timer is ignored only when its captured token differs.
        fragment.mCountDownToken = mCountDownToken;
    }

    static void setPreviewEnable(BarcodeScanningFragment fragment, boolean mPreviewEnable) {
        // Does not update the button or the indicator. Follow it with callSwitchScanButton so the
        // UI matches the flag.
        fragment.mPreviewEnable = mPreviewEnable;
    }

    static void callPauseCamera(BarcodeScanningFragment fragment) {
        // pauseCamera shows the continue overlay after one second, so scanning then restarts only
        // from the continue button.
        fragment.pauseCamera();
    }

    static void callProcessSymbol(BarcodeScanningFragment fragment, int symbology, String symbol) {
        // symbology is expected in ML Kit format numbering. processSymbol converts it before
        // choosing a branch.
        fragment.processSymbol(symbology, symbol);
    }

    static void callSetupCamera(BarcodeScanningFragment fragment) {
        fragment.setupCamera();
    }

    static void callShowPermissionGuide(BarcodeScanningFragment fragment, boolean show) {
        fragment.showPermissionGuide(show);
    }

    static void callSwitchLED(BarcodeScanningFragment fragment) {
        fragment.switchLED();
    }

    static void callSwitchScanButton(BarcodeScanningFragment fragment) {
        fragment.switchScanButton();
    }

    static void callVirbate(BarcodeScanningFragment fragment) {
        fragment.virbate();
    }

    // ========================================================================
    // Members
    // ========================================================================

    private int mLastLayerType;

    /**
     * Loading views are shown by releaseCamera while no camera is open. They are hidden again by
     * setupCamera or by pauseCamera's delayed runnable.
     */
    private View mLoadingLayout;

    private View mLoadingBar;

    /**
     * Read from ScreenUtils in onCreateView. It is subtracted in the continue-window and
     * bottom-layout height math.
     */
    private int mStatusBarHeight;

    /**
     * Menu bar height from a dimension resource, truncated to whole pixels.
     */
    private int mMenuBarHeight;

    /**
     * Also the side of the square visible viewfinder. Every focus-window and continue-window size
     * is a fraction of it.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Holds the CameraPreview. It is emptied whenever the camera is released or paused.
     */
    private FrameLayout mCameraLayout;

    /**
     * Square scan window, 60% of the screen width, framed by the four finder masks.
     */
    private LinearLayout mFocusWindow;

    private int mFocusWindowWidth;

    private int mFocusWindowHeight;

    /**
     * Used as the width of the left and right finder masks.
     */
    private int mFocusWindowX;

    /**
     * Used as the height of both the top and bottom finder masks. It can shrink when the bottom
     * layout is extended for the scan button.
     */
    private int mFocusWindowY;

    private ImageView mScanningIndicator;

    private ObjectAnimator mScanningIndicatorAnimator;

    /**
     * The four masks surround the focus window. Their sizes are set in setupCamera, not in the
     * layout.
     */
    private LinearLayout mFinderMaskTop;

    private LinearLayout mFinderMaskLeft;

    private LinearLayout mFinderMaskBottom;

    private LinearLayout mFinderMaskRight;

    /**
     * Height of the preview view that keeps the camera's aspect ratio at screen width. It can be
     * taller than the square, so part of the preview is cropped.
     */
    private int mRealViewFinderHeight;

    /**
     * Overlay shown after pauseCamera. Its continue button calls setupCamera again.
     */
    private View mContinueLayout;

    /**
     * Window in the continue overlay, 80% of the screen width and centered below the status and
     * menu bars.
     */
    private LinearLayout mContinueWindow;

    private int mContinueWindowWidth;

    private int mContinueWindowHeight;

    private int mContinueWindowX;

    private int mContinueWindowY;

    private LinearLayout mContinueMaskTop;

    private LinearLayout mContinueMaskLeft;

    private LinearLayout mContinueMaskBottom;

    private LinearLayout mContinueMaskRight;

    /**
     * Scan controls, visible while a camera is open and hidden by releaseCamera.
     */
    private View mScanLayout;

    private CameraPreview mPreview;

    /**
     * Null whenever the camera is released. Every method that touches it checks for null first.
     */
    private Camera mCamera;

    /**
     * Height divided by width of the chosen preview size, used to derive mRealViewFinderHeight.
     */
    private double mCameraPreviewRatio;

    private int mVisualViewFinderHeight;

    /**
     * Guard so setupCamera opens the camera only once. Both pauseCamera and releaseCamera clear
     * it.
     */
    private boolean mCameraSetupCalled = false;

    /**
     * Set by pauseCamera and cleared by setupCamera. While true, onResume and onWillShow skip
     * automatic setup, so the user must tap continue.
     */
    private boolean mCameraPausing = false;

    /**
     * Created in setupCamera with the no-argument constructor, so it is bound to the looper of the
     * thread that calls setupCamera.
     */
    private Handler mAutoFocusHandler;

    /**
     * Cleared on release or pause so a pending mAutoFocus run does nothing and the focus loop
     * ends.
     */
    private boolean mAutoFocusEnable = true;

    private boolean mPreviewEnable = false;

    /**
     * Torch state. Release and pause turn the torch off through switchLED first so the menu bar
     * button matches.
     */
    private boolean mLEDEnable = false;

    /**
     * Passed to CameraPreview in setupCamera. It receives this fragment so it can use the static
     * accessors.
     */
    private final Camera.PreviewCallback mCameraPreviewCallback = new BarcodeScanningPreviewCallback(this);

    /**
     * Runs after each focus attempt, successful or not. Together with mAutoFocus it forms a loop
     * that refocuses every 2 s while enabled.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            // Relies on mAutoFocusHandler being non-null. setupCamera creates it before the
            // CameraPreview receives this callback.
            mAutoFocusHandler.postDelayed(mAutoFocus, 2000);
        }
    };

    private final Runnable mAutoFocus = new Runnable() {
        @Override
        public void run() {
            // This check ends the loop after release: no autoFocus call means no callback, so
            // nothing is reposted.
            if (mAutoFocusEnable && mCamera != null) {
                try {
                    // Camera.autoFocus throws a RuntimeException when it fails. The exception is
                    // logged, and because no callback follows, the loop stops.
                    mCamera.autoFocus(mAutoFocusCallback);
                } catch (Exception e) {
                    LogUtils.e(TAG, "camera auto focus failed", e);
                }
            }
        }
    };

    /**
     * Area below the square viewfinder that holds the scan button. Its size is set in setupCamera.
     */
    private LinearLayout mBottomLayout;

    private int mBottomLayoutWidth;

    private int mBottomLayoutHeight;

    private Button mScanButton;

    /**
     * Incremented on each scan press. Each timer captures the value so only the newest press can
     * time out.
     */
    private int mCountDownToken;

    /**
     * Holds the most recently started timeout timer.
     */
    private CountDownTimer mCountDownTimer;

    private Button mContinueButton;

    /**
     * Shown when camera permission is missing and hidden once setupCamera gets past the permission
     * and setup checks.
     */
    private HKTVTextView mPermissionTv;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * ML Kit client created in setupApi and read by other classes through getScanner.
     */
    private BarcodeScanner mScanner;

    private ExecutorService mCameraExecutor;

    // Maps ML Kit barcode format values to the legacy scanner's format values
    private int convertMLKitFormatToLegacy(int mlkitFormat) {
        // Table lookup. Any value not listed passes through unchanged, for example 256 becomes 64
        // while 2 is returned as 2. The BarcodeFormat helpers in processSymbol test the mapped
        // value.
        switch (mlkitFormat) {
            case 1: return 128;
            case 4: return 93;
            case 32: return 13;
            case 64: return 8;
            case 256: return 64;
            case 512: return 12;
            case 1024: return 9;
        }
        return mlkitFormat;
    }

    private void showPermissionGuide(boolean show) {
    }

    /**
     * Stops the camera after a scanned link opens an overlay. Unlike releaseCamera, it sets
     * mCameraPausing and, after one second, shows the continue overlay instead of the loading
     * views.
     */
    private void pauseCamera() {
        // Restores the content container's layer type that setupCamera saved before switching it
        // to LAYER_TYPE_NONE for the preview.
        ContainerUtils.S_CONTENT_CONTAINER.setLayerType(mLastLayerType, null);

        mCameraSetupCalled = false;
        // Blocks the automatic restart in onResume and onWillShow until setupCamera runs from the
        // continue button.
        mCameraPausing = true;

        if (mCamera != null) {
            try {
                // Turned off through switchLED while the camera is still open, so the flag and the
                // menu bar light button flip as well.
                if (mLEDEnable) {
                    switchLED();
                }

                // Stops the focus loop and scanning before release so no queued work touches a
                // released camera.
                mAutoFocusEnable = false;
                mPreviewEnable = false;

                // Detaches the frame callback before release so no frame is delivered afterwards.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;

                mCameraLayout.removeAllViews();
            } catch (Exception e) {
                // Only printed. The delayed UI change below still runs.
                e.printStackTrace();
            }
        }

        // Runs after 1000 ms whether or not a camera was open, showing the continue and scan
        // layouts and hiding the loading views.
        mContinueLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContinueLayout.setVisibility(View.VISIBLE);
                mScanLayout.setVisibility(View.VISIBLE);

                mLoadingLayout.setVisibility(View.INVISIBLE);
                mLoadingBar.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * Returns true only if CAMERA is already granted. Otherwise it starts a system prompt or a
     * rationale dialog and returns false, so the caller must wait for onRequestPermissionsResult
     * or a return from settings.
     */
    private boolean permissionGranted(final int request) {
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.CAMERA);
        if (missingPermissions.length == 0) {
            return true;
        } else {
            String[] needToShowExplain = PermissionUtils.needToShowExplain(getActivity(), missingPermissions);
            // No rationale is needed, so the system dialog is requested directly. Its result comes
            // back with the given request code.
            if (needToShowExplain.length == 0) {
                PermissionUtils.askForSystemPermissions(getActivity(), request, missingPermissions);
            } else {
                // setupCamera can run repeatedly from lifecycle calls, so this avoids stacking
                // rationale dialogs.
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(
                            getActivity(),
                            getSafeString(R.string.barcode_scanning_permission_guide),
                            getSafeString(R.string._common_button_cancel),
                            getSafeString(R.string._common_button_ok),
                            false,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(final DialogInterface dialogInterface) {
                                    showPermissionGuide(true);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    showPermissionGuide(true);
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                // Opens the app's settings page through goToPermission. The return
                                // is seen in onActivityResult with REQ_CODE_SETTING_PERMISSIONS.
                                @Override
                                public void onClick(final View view) {
                                    // Direct to settings page
                                    goToPermission();
                                    YesNoHUD.hide();
                                }
                            }
                    );
                }
            }
            // Also returned after a prompt or dialog is shown. setupCamera then shows the
            // permission text and stops.
            return false;
        }
    }

    /**
     * Converts the ML Kit format, then dispatches. QR-type codes go to deeplinks, Code93-type
     * codes to keyword search, and anything else to the barcode lookup API. Then it vibrates,
     * except when the QR branch returns early because the fragment is detached.
     */
    private void processSymbol(final int symbology, final String symbol){
        // symbol must be non-null, since trim is called on it. Surrounding whitespace is dropped
        // before any routing or history recording.
        final String s = symbol.trim();
        final int mappedSymbology = convertMLKitFormatToLegacy(symbology);
        if (BarcodeFormat.isQRCodeFormat(mappedSymbology)) {
            final Activity activity = getActivity();
            // Detached fragment: nothing is routed and there is no vibration.
            if (activity == null) {
                return;
            }
            final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(s);
            // The subclass records a history entry before delegating each of these destinations to
            // the base executor.
            DeeplinkExecutor deeplinkExecutor = new DeeplinkExecutor(activity, deeplinkParser) {
                @Override
                public boolean gotoBrowser() {
                    // The parser decides between the back-stack browser and the in-app browser.
                    if (mDeeplinkParser.isBackStack()) {
                        return super.gotoBackStackBrowser();
                    } else {
                        return super.gotoInAppBrowser();
                    }
                }

                @Override
                protected boolean gotoDealsLanding() {
                    // The history entry is keyed by the parsed URL and labelled with the deals
                    // zone name.
                    new BarcodeAddHistoryCallback(mDeeplinkParser.getUrl()).addHistoryNativeLink(BarcodeScanningFragment.this.getSafeString(R.string.zone_name_deals));
                    return super.gotoDealsLanding();
                }

                @Override
                protected boolean gotoLanding(Integer zoneId) {
                    {
                        // Zone ids 0 to 5 each pick one label, and any other id leaves an empty
                        // label. For example, zoneId 3 selects the home-and-family label. Each
                        // comparison unboxes zoneId, so it must be non-null.
                        String temp = "";
                        temp =  ( zoneId == 0 ) ? (getSafeString(R.string.zone_name_supermarket)) : temp ;
                        temp =  ( zoneId == 1 ) ? (getSafeString(R.string.zone_name_beauty)) : temp ;
                        temp =  ( zoneId == 2 ) ? (getSafeString(R.string.zone_name_fashion)) : temp ;
                        temp =  ( zoneId == 3 ) ? (getSafeString(R.string.zone_name_homenfamily)) : temp ;
                        temp =  ( zoneId == 4 ) ? (getSafeString(R.string.zone_name_deals)) : temp ;
                        temp =  ( zoneId == 5 ) ? (getSafeString(R.string.zone_name_housewares)) : temp ;
                        new BarcodeAddHistoryCallback(mDeeplinkParser.getUrl()).addHistoryNativeLink(temp);
                    }
                    return super.gotoLanding(zoneId);
                }

                @Override
                protected boolean gotoReviewWall() {
                    new BarcodeAddHistoryCallback(mDeeplinkParser.getUrl()).addHistoryNativeLink(BarcodeScanningFragment.this.getSafeString(R.string.barcode_scanning_history_reviewwall));
                    return super.gotoReviewWall();
                }

                @Override
                protected boolean gotoStoreDirectory() {
                    new BarcodeAddHistoryCallback(mDeeplinkParser.getUrl()).addHistoryNativeLink(BarcodeScanningFragment.this.getSafeString(R.string.barcode_scanning_history_storedirectory));
                    return super.gotoStoreDirectory();
                }
            };
            // External browsers are allowed, the referrer is tagged as QR input, and a history
            // entry is keyed by the trimmed raw text. The post action then decides whether to
            // pause the camera.
            deeplinkExecutor.setAllowExternalBrowser(true)
                    .setPageReferral(Referrer.Input_QRCode)
                    .setBarcodeAddHistoryCallback(new BarcodeAddHistoryCallback(s))
                    .setPostAction(new Runnable() {
                        @Override
                        public void run() {
                            // The camera is paused only if navigation opened an overlay. Otherwise
                            // the preview keeps running.
                            if (ContainerUtils.isOverlayOpen()) {
                                pauseCamera();
                            }
                        }
                    });

            // An unrecognised QR payload is not executed. It only shows the fail message.
            if (deeplinkParser.isDefined()) {
                deeplinkExecutor.execute();
            } else {
                MessageHUD.show(
                /*Context*/              getActivity(),
                /*Content*/             getSafeString(R.string.barcode_scanning_result_fail),
                /*Button Text*/         getSafeString(R.string._common_button_ok),
                /*Cancellable*/         false,
                /*Show Drop Shadow*/    true,
                /*On Cancel Listener*/  new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MessageHUD.hide();
                    }
                },
                /*On Close Listener*/   new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                }
                );
            }

        } else if (BarcodeFormat.isCode93Format(mappedSymbology)) {
            // Code93-type values are treated as search keywords in the current street, with
            // history and referrer recorded on the results page.
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            searchResultFragment.searchKeyword(
                    s,
                    HKTVLib.getCurrentStreetId()
            );
            searchResultFragment.setBarcodeAddHistoryCallback(new BarcodeAddHistoryCallback(s));
            searchResultFragment.setReferrer(Referrer.Input_Barcode);
            FragmentUtils.transaction(/*FragmentManager*/getFragmentManager(),
                    /*Container*/ContainerUtils.S_CONTENT_CONTAINER,
                    /*Container ResId*/ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    /*Fragment*/searchResultFragment,
                    /*addToBackStack*/true,
                    /*animate*/true,
                    /*animStart*/R.anim.slide_in_from_right,
                    /*animStop*/R.anim.slide_out_to_right);
        } else {
            // All remaining formats go through the product lookup. Its listener in setupApi
            // handles the outcome.
            searchBarcode(s);
        }
        virbate();
    }

    /**
     * Releases the camera for onPause, onStop and onWillHide. Unlike pauseCamera, it leaves
     * mCameraPausing as is, so a later resume reopens the camera automatically. The loading state
     * is shown only if a camera was actually open.
     */
    private void releaseCamera() {
        ContainerUtils.S_CONTENT_CONTAINER.setLayerType(mLastLayerType, null);

        mCameraSetupCalled = false;

        // All view changes are inside this branch, so with no open camera the layouts keep their
        // current visibility.
        if (mCamera != null) {
            try {
                if (mLEDEnable) {
                    switchLED();
                }

                mAutoFocusEnable = false;
                mPreviewEnable = false;

                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;

                mCameraLayout.removeAllViews();

                // Hides the scan and continue layouts and shows the loading views until
                // setupCamera runs again.
                mContinueLayout.setVisibility(View.INVISIBLE);
                mScanLayout.setVisibility(View.INVISIBLE);

                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in setupApi. searchBarcode needs setupApi to have run first.
     */
    private OCCSearchBarcodeAPI mSearchBarcodeAPI;

    /**
     * Shows a non-cancellable progress HUD when attached. Each listener outcome in setupApi hides
     * it.
     */
    private void searchBarcode(final String barcode) {
        if (getActivity() != null) {
            ProgressHUD.show(getActivity(), "", false, false, null);
        }
        mSearchBarcodeAPI.get(barcode);
    }

    /**
     * Opens the system app-details settings for this package. It is started for a result so
     * onActivityResult sees code 201. Failures such as a missing settings activity are only
     * logged.
     */
    protected void goToPermission() {
        try {
            if (getActivity() != null) {
                final Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // Keeps the settings screen out of the recent-apps list.
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(i, REQ_CODE_SETTING_PERMISSIONS);
            }
        } catch (final Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Configures the shared menu bar on the UI thread: mode, scan buttons, and back, home, history
     * and light handlers. It is called from onCreateView and onTopmost, so the bar is reset
     * whenever this fragment returns to the top.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(103, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchScanButtons(false, true);
                final DefaultBackHandler defaultBackHandler = new DefaultBackHandler(getActivity());
                // Reads mListener when the runnable executes, so a listener set later is only
                // picked up on the next setContentMenu.
                defaultBackHandler.setListener(BarcodeScanningFragment.this.mListener);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        defaultBackHandler,
                        new DefaultHomeHandler(getActivity()),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Opens the scan history page without animation and with its menu
                                // bar hidden, then sends an analytics event.
                                HKTVFragment fragment = new BarcodeScanningHistoryFragment();
                                fragment.requestHideMenubar();
                                FragmentUtils.transaction(
                                        /*FragmentManager*/getFragmentManager(),
                                        /*Container*/ContainerUtils.S_CONTENT_CONTAINER,
                                        /*Container ResId*/ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        /*Fragment*/fragment,
                                        /*addToBackStack*/true,
                                        /*animate*/false,
                                        /*animStart*/R.anim.slide_in_from_right,
                                        /*animStop*/R.anim.slide_out_to_right);
                                GTMUtils.gaEventBuilder("qr_code_history").setCategoryId("search").setLabelId("NA").ping(BarcodeScanningFragment.this.getActivity());
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // The menu bar's light button toggles the torch. With no camera or
                                // flash it does nothing.
                                switchLED();
                            }
                        });
            }
        });
    }

    private void setupApi() {
        // Creates the ML Kit scanner client and the lookup API. Its listener turns each lookup
        // outcome into navigation or a message.
        mScanner = BarcodeScanning.getClient();
        mSearchBarcodeAPI = new OCCSearchBarcodeAPI();
        mSearchBarcodeAPI.setListener(new OCCSearchBarcodeAPI.Listener() {
            @Override
            public void onSuccess(List<OCCProduct> products, final String barcode) {
                if (getActivity() == null) {
                    return;
                }
                ProgressHUD.hide();
                // Exactly one product opens its product page directly. Any other count, including
                // zero, opens the list page.
                if (products.size() == 1) {
                    DefaultShowProductHandlerExtKt.openPdpInBarCode(products.get(0), getFragmentActivity());
                } else {
                    BarcodeScanningProductListFragment fragment = new BarcodeScanningProductListFragment();
                    fragment.setProductList(products);
                    FragmentUtils.transaction(
                            /*FragmentManager*/getFragmentManager(),
                            /*Container*/ContainerUtils.S_CONTENT_CONTAINER,
                            /*Container ResId*/ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            /*Fragment*/fragment,
                            /*addToBackStack*/true,
                            /*animate*/false,
                            /*animStart*/R.anim.slide_in_from_right,
                            /*animStop*/R.anim.slide_out_to_right);
                    // Here the barcode is recorded in history only for the list case.
                    BarcodeAddHistoryCallback record = new BarcodeAddHistoryCallback();
                    record.addHistoryBarcode(barcode);
                }
            }

            @Override
            public void onSuccess(String barcode, int resultCount) {
                ProgressHUD.hide();
                // This outcome carries only a count and opens the barcode search results page for
                // the scanned text.
                BarcodeScanningSearchResultFragment fragment = new BarcodeScanningSearchResultFragment();
                fragment.setQuery(barcode);
                FragmentUtils.transaction(
                        /*FragmentManager*/getFragmentManager(),
                        /*Container*/ContainerUtils.S_CONTENT_CONTAINER,
                        /*Container ResId*/ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        /*Fragment*/fragment,
                        /*addToBackStack*/true,
                        /*animate*/false,
                        /*animStart*/R.anim.slide_in_from_right,
                        /*animStop*/R.anim.slide_out_to_right);
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                // Any exception ends with a long toast. Scanning state is not changed.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onFail() {
                ProgressHUD.hide();
                // The fail message is shown only when attached. The HUD has already been hidden
                // either way.
                if (getActivity() != null) {
                    MessageHUD.show(
                    /*Context*/             getActivity(),
                    /*Content*/             getSafeString(R.string.barcode_scanning_result_fail),
                    /*Button Text*/         getSafeString(R.string._common_button_ok),
                    /*Cancellable*/         false,
                    /*Show Drop Shadow*/    true,
                    /*On Cancel Listener*/  new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            MessageHUD.hide();
                        }
                    },
                    /*On Close Listener*/   new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageHUD.hide();
                        }
                    }
                    );
                }
            }
        });
    }

    /**
     * Steps in order: attached check, permission, once-only guard, layer type, open camera, pick
     * preview size, compute geometry, build the preview, size the views, reset visibility and
     * scanning state. It needs the views and screen sizes from onCreateView.
     */
    private void setupCamera() {
        if (getActivity() == null) {
            return;
        }

        // The permission check comes before the guard, so the permission text is updated even when
        // setup already ran.
        if (!permissionGranted(REQ_CODE_GET_CAMERA)) {
            mPermissionTv.setVisibility(View.VISIBLE);
            return;
        }

        // Keeps repeated calls from onResume, onWillShow or the continue button from reopening an
        // already open camera.
        if (mCameraSetupCalled) {
            return;
        }

        mPermissionTv.setVisibility(View.GONE);

        // Saved so pauseCamera and releaseCamera can restore it.
        mLastLayerType = ContainerUtils.S_CONTENT_CONTAINER.getLayerType();
        ContainerUtils.S_CONTENT_CONTAINER.setLayerType(View.LAYER_TYPE_NONE, null);

        mCameraSetupCalled = true;
        mCameraPausing = false;

        mCamera = CameraUtils.getCameraInstance();
        // With no camera available, the user gets a toast and this fragment is popped.
        if (mCamera == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
            return;
        }

        Camera.Parameters mParameters = mCamera.getParameters();
        List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
        // Asks for a preview size close to a square of screen width on both sides.
        Camera.Size optimalSize = CameraPreview.getSquarePreviewSize(sizes, mScreenWidth, mScreenWidth);
        mParameters.setPreviewSize(optimalSize.width, optimalSize.height);
        mCamera.setParameters(mParameters);

        // Example: a 1280x720 preview gives a ratio of 0.5625. On a 1080-wide screen the preview
        // view is then 1080 / 0.5625 = 1920 tall, taller than the visible square.
        mCameraPreviewRatio = (double)optimalSize.height / optimalSize.width;
        mRealViewFinderHeight = (int)(mScreenWidth / mCameraPreviewRatio);
        mVisualViewFinderHeight = mScreenWidth;

        // Example with width 1080: the window is 648 square, X is 216, and Y is (1080 - 648) / 2 =
        // 216, so it is centered in the square.
        mFocusWindowWidth = (int)(mScreenWidth * 0.6);
        mFocusWindowHeight = mFocusWindowWidth;

        mFocusWindowX = (int)(mScreenWidth * 0.2);
        mFocusWindowY = (mScreenWidth - mFocusWindowHeight) / 2;

        // Example with width 1080, height 2340, menu 150 and status 80: the window is 864 square,
        // X is 108, and Y is (2340 - 150 - 80 - 864) / 2 = 623.
        mContinueWindowWidth = (int)(mScreenWidth * 0.8);
        mContinueWindowHeight = mContinueWindowWidth;

        mContinueWindowX = (int)(mScreenWidth * 0.1);
        mContinueWindowY = (mScreenHeight - mMenuBarHeight - mStatusBarHeight - mContinueWindowHeight) / 2;

        mBottomLayoutWidth = mScreenWidth;
        // Space left under the square. With the numbers above it is 2340 - 1080 - 150 - 80 = 1030.
        mBottomLayoutHeight = mScreenHeight - mScreenWidth - mMenuBarHeight - mStatusBarHeight;

        /** Extending mBottomLayout upwards to include scan button **/
        int scanButtonHeight = mScanButton.getLayoutParams().height;
        // If the space is shorter than the scan button, it grows to the button height and the
        // focus window moves up by half the extra. Example: space 100, button 160 gives 60 extra,
        // a height of 160 and a focus Y of 216 - 30 = 186.
        if (mBottomLayoutHeight < scanButtonHeight) {
            int extendHeight = scanButtonHeight - mBottomLayoutHeight;
            mBottomLayoutHeight += extendHeight;
            mFocusWindowY -= extendHeight / 2;
        }

        // Created before the preview so the autofocus callback has a handler to post to.
        mAutoFocusHandler = new Handler();
        mPreview = new CameraPreview(
            getActivity(),
            mCamera,
            mCameraPreviewCallback,
            mAutoFocusCallback);
        // Clears any leftover preview before adding the new one.
        mCameraLayout.removeAllViews();
        mCameraLayout.addView(mPreview);

        mPreview.getLayoutParams().width = mScreenWidth;
        mPreview.getLayoutParams().height = mRealViewFinderHeight;

        mBottomLayout.getLayoutParams().width = mBottomLayoutWidth;
        mBottomLayout.getLayoutParams().height = mBottomLayoutHeight;

        mFocusWindow.getLayoutParams().width = mFocusWindowWidth;
        mFocusWindow.getLayoutParams().height = mFocusWindowHeight;

        // Top and bottom masks share one height, and left and right masks share one width, which
        // keeps the focus window centered.
        mFinderMaskTop.getLayoutParams().height = mFocusWindowY;
        mFinderMaskLeft.getLayoutParams().width = mFocusWindowX;
        mFinderMaskLeft.getLayoutParams().height = mFocusWindowHeight;
        mFinderMaskBottom.getLayoutParams().height = mFocusWindowY;
        mFinderMaskRight.getLayoutParams().width = mFocusWindowX;
        mFinderMaskRight.getLayoutParams().height = mFocusWindowHeight;

        mContinueWindow.getLayoutParams().width = mContinueWindowWidth;
        mContinueWindow.getLayoutParams().height = mContinueWindowHeight;

        mContinueMaskTop.getLayoutParams().height = mContinueWindowY;
        mContinueMaskLeft.getLayoutParams().width = mContinueWindowX;
        mContinueMaskLeft.getLayoutParams().height = mContinueWindowHeight;
        mContinueMaskBottom.getLayoutParams().height = mContinueWindowY;
        mContinueMaskRight.getLayoutParams().width = mContinueWindowX;
        mContinueMaskRight.getLayoutParams().height = mContinueWindowHeight;

        // Starting state: scan layout visible, continue and loading views hidden.
        mContinueLayout.setVisibility(View.INVISIBLE);
        mScanLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mLoadingBar.setVisibility(View.INVISIBLE);

        // Autofocus is re-enabled and scanning stays off until the button is pressed.
        // switchScanButton then enables the button with its idle text.
        mAutoFocusEnable = true;
        mPreviewEnable = false;
        switchScanButton();

        Log.i(TAG, "mScreen w, h: " + mScreenWidth + ", " + mScreenHeight);
        Log.i(TAG, "mPreviewSize w, h: " +  optimalSize.width + ", " + optimalSize.height);
        Log.i(TAG, "mMenuBarHeight: " +  mMenuBarHeight);
        Log.i(TAG, "mStatusBarHeight: " +  mStatusBarHeight);
        Log.i(TAG, "mRealViewFinderHeight: " +  mRealViewFinderHeight);
        Log.i(TAG, "mBottomView w, h: " + mBottomLayout.getLayoutParams().width + ", " + mBottomLayout.getLayoutParams().height);
        Log.i(TAG, "mFocusWindow w, h: " + mFocusWindowWidth + ", " + mFocusWindowHeight);
        Log.i(TAG, "mFocusWindow x, y: " + mFocusWindowX + ", " + mFocusWindowY);
    }

    /**
     * Does nothing without a camera or flash support. Otherwise it toggles between torch and off,
     * flips the flag, updates the menu bar button and sends an analytics event.
     */
    private void switchLED() {
        if (mCamera == null) {
            return;
        }

        if (!CameraUtils.isFlashSupported(mCamera)) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        // The mode is chosen from the current flag before the flag is flipped below.
        parameters.setFlashMode(mLEDEnable ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);

        mLEDEnable = !mLEDEnable;
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchLightButton(mLEDEnable);

        GTMUtils.gaEventBuilder("qr_code_light").setCategoryId("search").setLabelId("NA").ping(getActivity());
    }

    /**
     * Syncs the button and the indicator with mPreviewEnable. The button is disabled while
     * scanning, and the indicator sweeps from just above the focus window to its bottom every 2 s.
     * An analytics event is sent on every call, including from setupCamera and the timeout.
     */
    private void switchScanButton() {
        mScanButton.setEnabled(!mPreviewEnable);
        mScanButton.setText(getSafeString(mPreviewEnable ? R.string.barcode_scanning_button_active : R.string.barcode_scanning_button));
        if (mPreviewEnable) {
            mScanningIndicator.setVisibility(View.VISIBLE);

            // Measured heights are 0 before layout, and then the indicator does not move.
            int scanningHeight = mScanningIndicator.getMeasuredHeight();
            int scanningSpaceHeight = mFocusWindow.getMeasuredHeight();

            mScanningIndicatorAnimator = ObjectAnimator.ofFloat(mScanningIndicator, "translationY", -scanningHeight, scanningSpaceHeight);
            mScanningIndicatorAnimator.setRepeatMode(ValueAnimator.RESTART);
            // A repeat count of Integer.MAX_VALUE makes the sweep effectively endless until end is
            // called.
            mScanningIndicatorAnimator.setRepeatCount(Integer.MAX_VALUE);
            mScanningIndicatorAnimator.setDuration(2000);
            mScanningIndicatorAnimator.start();
        } else {
            mScanningIndicator.setVisibility(View.GONE);
            if (mScanningIndicatorAnimator != null) {
                // end jumps the animation to its final value and stops it.
                mScanningIndicatorAnimator.end();
            }
        }
        GTMUtils.gaEventBuilder("qr_code_scan").setCategoryId("search").setLabelId("NA").ping(getActivity());
    }

    /**
     * Vibrates for 500 ms. It is skipped when the fragment is detached.
     */
    private void virbate() {
        if (getActivity() == null) {
            return;
        }

        VirbateUtils.vibrateFor(getActivity(), VIRBATE_DEFAULT_TIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTING_PERMISSIONS) {
            if (HKTVLib.getLanguage() == null) {
                String language = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
                HKTVLib.setCurrency(CurrencyEnum.HKD);

                if (LanguageEnum.TraditionalChinese.equalsName(language)) {
                    HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
                } else {
                    HKTVLib.setLanguage(LanguageEnum.English);
                }
            }
        }
    }

    @Override
    public boolean onBackPress() {
        if (mListener != null){
            mListener.onRefreshRequired();
        }
        return super.onBackPress();
    }

    @Override
    public void onCreateDelayed() {
        setupCamera();
        setupApi();

        if (!HKTVmallPreference.get("TUTORIAL_QRCODE_SHOWN", false)) {
            // show tutorial
            if (TutorialUtils.hasABCTutorial()) {
                QRCodeFragment fragment = new QRCodeFragment();
                FragmentUtils.transaction(
                /*FragmentManager*/     getFragmentManager(),
                /*Container*/           ContainerUtils.S_LOGON_CONTAINER,
                /*Container ResId*/     ContainerUtils.S_LOGON_CONTAINER_RESID,
                /*Fragment*/            fragment,
                /*addToBackStack*/      true,
                /*animate*/             true,
                /*animStart*/           R.anim.fade_in,
                /*animStop*/            R.anim.fade_out);

                HKTVmallPreference.setAndCommit("TUTORIAL_QRCODE_SHOWN", true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanning, container, false);
        setContentMenu();

        mCameraLayout = (FrameLayout)view.findViewById(R.id.flCamera);
        mFocusWindow = (LinearLayout)view.findViewById(R.id.llFocusWindow);
        mScanningIndicator = (ImageView)view.findViewById(R.id.ivScanning);

        mFinderMaskTop = (LinearLayout)view.findViewById(R.id.llFinderMaskTop);
        mFinderMaskLeft = (LinearLayout)view.findViewById(R.id.llFinderMaskLeft);
        mFinderMaskBottom = (LinearLayout)view.findViewById(R.id.llFinderMaskBottom);
        mFinderMaskRight = (LinearLayout)view.findViewById(R.id.llFinderMaskRight);

        mLoadingLayout = view.findViewById(R.id.llLoading);
        mLoadingBar = view.findViewById(R.id.pbLoading);

        mScanLayout = view.findViewById(R.id.rlScan);
        mBottomLayout = (LinearLayout)view.findViewById(R.id.llBottom);
        mScanButton = (Button)view.findViewById(R.id.btScan);

        mContinueLayout = view.findViewById(R.id.rlContinue);
        mContinueWindow = (LinearLayout)view.findViewById(R.id.llContinueWindow);
        mContinueMaskTop = (LinearLayout)view.findViewById(R.id.llContinueMaskTop);
        mContinueMaskLeft = (LinearLayout)view.findViewById(R.id.llContinueMaskLeft);
        mContinueMaskBottom = (LinearLayout)view.findViewById(R.id.llContinueMaskBottom);
        mContinueMaskRight = (LinearLayout)view.findViewById(R.id.llContinueMaskRight);
        mContinueButton = (HKTVButton)view.findViewById(R.id.btContinue);

        mPermissionTv = (HKTVTextView)view.findViewById(R.id.tvCameraPermission);

        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        mStatusBarHeight = ScreenUtils.getStatusBarHeight();
        mMenuBarHeight = (int) getResources().getDimension(R.dimen.element_contentmenu_menubar_height);

        // A press enables scanning, takes a new token and starts a 15 s timeout.
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewEnable = true;
                switchScanButton();

                // Example: two presses start timers with tokens 1 and 2. When the first fires, 1
                // != 2, so only the second press can time out.
                final int token = ++mCountDownToken;
                mCountDownTimer = new CountDownTimer(SCAN_TIMEOUT, SCAN_TIMEOUT) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Scanning already stopped, so no timeout message is shown.
                        if (!mPreviewEnable) {
                            return;
                        }

                        if (token != mCountDownToken) {
                            return;
                        }

                        // Timeout: scanning stops, the button returns to idle and a message is
                        // shown.
                        mPreviewEnable = false;
                        switchScanButton();

                        MessageHUD.show(
                                /*Context*/             getActivity(),
                                /*Content*/             getSafeString(R.string.barcode_scanning_timeout),
                                /*Button Text*/         getSafeString(R.string._common_button_ok),
                                /*Cancellable*/         false,
                                /*Show Drop Shadow*/    false,
                                /*On Cancel Listener*/  null,
                                /*On Close Listener*/   new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                }
                        );
                    }
                };
                mCountDownTimer.start();
            }
        });

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the app's click detector rejects are ignored.
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                // Restarts the camera. This works because pauseCamera cleared the once-only guard.
                setupCamera();
            }
        });
        
        // App-wide scanning flag, cleared in onStop.
        HKTVmall.getInstance().setScanningBarcode(true);
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return view;
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_GET_CAMERA: {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionGuide(true);
                        return;
                    }
                }
                setupCamera();
            } break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mCameraPausing) {
            setupCamera();
        }
    }

    @Override
    public void onStop() {
        releaseCamera();
        if (mCameraExecutor != null) {
            mCameraExecutor.shutdown();
        }
        HKTVmall.getInstance().setScanningBarcode(false);
        super.onStop();
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        releaseCamera();
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        if (!mCameraPausing) {
            setupCamera();
        }
    }

    /**
     * Pushes a login page into the logon container. On success it removes that page, refreshes the
     * more menu if it is topmost in the overlay container, then runs the continuation. Cancel pops
     * the logon container.
     */
    protected void login(final Runnable loggedInRunnable, final boolean removeTopmost, final int mode) {
        //show Login Page
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(mode);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onExit() {

            }

            @Override
            public void onCancel() {
                // Needs the fragment to be attached when cancel fires, since getActivity is
                // dereferenced.
                FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onLoggedIn() {
                // true closes the whole logon container. false removes only the login page, so
                // pages pushed afterwards stay.
                if (removeTopmost) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        loginFragment,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
                }

                final HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                // instanceof is already false for null, so only a shown more menu is refreshed.
                if (topmostFragment != null && topmostFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment)topmostFragment).refreshFragment();
                }
                // loggedInRunnable must be non-null.
                loggedInRunnable.run();
            }
        });
        FragmentUtils.transaction(
        /*FragmentManager*/     getActivity().getFragmentManager(),
        /*Container*/           ContainerUtils.S_LOGON_CONTAINER,
        /*Container ResId*/     ContainerUtils.S_LOGON_CONTAINER_RESID,
        /*Fragment*/            loginFragment,
        /*addToBackStack*/      true,
        /*animate*/             true,
        /*animStart*/           R.anim.slide_in_from_bottom,
        /*animStop*/            R.anim.slide_out_to_bottom);
    }

    /**
     * Opens the linkage web page with the map's entries as query pairs. It runs at once when
     * logged in, or after login with the login page removed so the linkage page stays in the logon
     * container.
     */
    public void goToLinkage(
                final HashMap<String, String> linkageDetail){
        final Runnable toLinkage = new Runnable() {
            @Override
            public void run() {
                // A null map opens nothing, even after a login.
                if (linkageDetail == null) {
                    return;
                }
                final LinkageWebViewFragment fragment = new LinkageWebViewFragment();
                final List<NameValuePair> queries = new ArrayList<>();
                for (Map.Entry<String, String> entry : linkageDetail.entrySet()) {
                    // Entries with an empty or null key or value are skipped. For example,
                    // {"a":"1","b":""} yields only a=1. HashMap order is unspecified, so the pair
                    // order can vary.
                    if (entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    queries.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                fragment.addQuery(queries, false);
                FragmentUtils.transaction(
                /*FragmentManager*/     getFragmentManager(),
                /*Container*/           ContainerUtils.S_LOGON_CONTAINER,
                /*Container ResId*/     ContainerUtils.S_LOGON_CONTAINER_RESID,
                /*Fragment*/            fragment,
                /*addToBackStack*/      true,
                /*animate*/             false,
                /*animStart*/           R.anim.slide_in_from_right,
                /*animStop*/            R.anim.slide_out_to_right);
            }
        };

        if (HKTVLib.isLoggedIn()) {
            toLinkage.run();
        } else {
            login(toLinkage, false, 24);
        }
    }
}
