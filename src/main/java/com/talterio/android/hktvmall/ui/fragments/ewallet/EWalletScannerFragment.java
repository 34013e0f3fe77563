/*
 * Runs the wallet's QR payment scanner. It opens the camera once permission is granted, sizes a
 * preview with a square focus window over it, and feeds preview frames to an ML Kit barcode client
 * through EWalletScannerPreviewCallback. The fragment and that callback share state through
 * package-level static accessors, chiefly mPreviewEnable, which gates frame scanning: startScan
 * turns it on, a detected barcode turns it off, and the error dialogs turn it back on. A decoded
 * value goes to ScannerViewModel, whose loading flag and events are observed here to navigate,
 * show errors or close the wallet. Camera setup is repeated from onCreateDelayed, onResume,
 * onWillShow and a granted permission result, while onPause and onWillHide release it, so setup
 * must stay safe to call many times.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionData;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.CameraPreview;
import com.talterio.android.hktvmall.ui.utils.CameraUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PopupNotificationAlertHelper;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.wallet.ScannerViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

/**
 * The e-wallet's home: a camera finder that reads a shop's payment QR code. A scanned code is
 * looked up through ScannerViewModel; a valid transaction opens EWalletTransactionFragment, an
 * invalid code or an API error is shown and scanning starts again, and a wallet status error closes
 * the wallet. Pages that hand the user back here after enrolling (1001), enabling the wallet (1002)
 * or resetting the passcode (1003) ask for a one-off success alert with requireAlertMessage.
 */
public class EWalletScannerFragment extends BaseWalletFragment {

    private static final String TAG = "EWalletScannerFragment";

    /**
     * Request code for the runtime camera permission; onRequestPermissionsResult ignores every
     * other code.
     */
    private static final int REQ_CODE_GET_CAMERA = 300;
    /**
     * Request code for the app settings page opened by goToPermission; the permission is checked
     * again by setupCamera when the fragment resumes after settings closes.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 301;
    private static final int VIBRATE_TIME = 500;

    /**
     * Codes accepted by requireAlertMessage; each picks an icon and message in showRequiredAlert,
     * and any other non-zero code is cleared without an alert.
     */
    private static final int ALERT_ENROLLED_BIO_AUTH = 1001;
    private static final int ALERT_WALLET_ENABLED = 1002;
    private static final int ALERT_PASSCODE_RESET = 1003;

    /**
     * True between onWillShow and onWillHide; setupCamera starts scanning only while it is set, so
     * a camera opened while the fragment is not shown stays idle.
     */
    private boolean mIsShowState = false;
    /**
     * Guards the one-time camera build in setupCamera. It is set before the camera is opened, so a
     * failed open is not retried until releaseCamera clears it.
     */
    private boolean mCameraSetupCalled = false;
    /**
     * Read by the mAutoFocus runnable; releaseCamera clears it so a focus attempt that is already
     * posted does nothing.
     */
    private boolean mAutoFocusEnable = true;
    /**
     * Gates frame scanning in EWalletScannerPreviewCallback; it starts false after each setup and
     * is turned on only by startScan.
     */
    private boolean mPreviewEnable = false;
    /**
     * Pending success alert code; 0 means none, and showRequiredAlert resets it to 0 after one
     * use.
     */
    private int mAlertMessageCode = 0;

    private Camera mCamera;
    private BarcodeScanner mScanner;
    private Handler mAutoFocusHandler;
    private ScannerViewModel mScannerViewModel;

    private FrameLayout mCameraLayout;
    private LinearLayout mFocusWindow;
    private LinearLayout mFinderMaskTop;
    private LinearLayout mFinderMaskLeft;
    private LinearLayout mFinderMaskRight;
    private LinearLayout mFinderMaskBottom;
    private View mPermissionTv;
    private View mLoadingLayout;

    /**
     * Preview and focus-window geometry in pixels, computed in setupCamera and read by the preview
     * callback through the static accessors below.
     */
    private int mScreenWidth;
    private int mRealViewFinderHeight;
    private int mFocusWindowX;
    private int mFocusWindowY;
    private int mFocusWindowWidth;
    private int mFocusWindowHeight;

    /**
     * Holds this fragment so frames can read the scan flag and geometry; the same instance is
     * handed to every camera that setupCamera builds.
     */
    private final Camera.PreviewCallback mCameraPreviewCallback = new EWalletScannerPreviewCallback(this);

    public EWalletScannerFragment() {
        setCreateDelay(650);
    }

    /** Shows the success alert for [code] (1001, 1002 or 1003) once the scanner is on screen. */
    public void requireAlertMessage(int code) {
        // Only stores the code; nothing is shown until onWillShow calls showRequiredAlert, so the
        // code must be set before the fragment is shown.
        mAlertMessageCode = code;
    }

    @Override
    public String getGAScreenName() {
        return "e-wallet_scanner";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_scanner, container, false);
        mCameraLayout = view.findViewById(R.id.flCamera);
        mFocusWindow = view.findViewById(R.id.llFocusWindow);
        mFinderMaskTop = view.findViewById(R.id.llFinderMaskTop);
        mFinderMaskLeft = view.findViewById(R.id.llFinderMaskLeft);
        mFinderMaskRight = view.findViewById(R.id.llFinderMaskRight);
        mFinderMaskBottom = view.findViewById(R.id.llFinderMaskBottom);
        mPermissionTv = view.findViewById(R.id.tvCameraPermission);
        mLoadingLayout = view.findViewById(R.id.llLoading);
        OverlayCloseButton closeButton = view.findViewById(R.id.btnOverlayClose);
        closeButton.setOnClickListener(v -> closeWallet());
        mPermissionTv.setOnClickListener(v -> goToPermission());

        mScreenWidth = ScreenUtils.getScreenWidth();

        // The view model is stored in this fragment's own ViewModelStore, so it outlives a
        // recreated view and is not shared with other fragments.
        mScannerViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(ScannerViewModel.class);
        // Only Boolean.TRUE shows the loading layout; false or null hides it. Observing with the
        // view lifecycle owner drops these observers when the view is destroyed.
        mScannerViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), loading ->
                mLoadingLayout.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        // Every scanner event goes to onScannerEvent, which decides whether scanning resumes.
        mScannerViewModel.getEvent().observe(getViewLifecycleOwner(), event -> onScannerEvent((ViewModelEvent) event));
        return view;
    }

    /**
     * Maps each ScannerViewModel event to a next step: a transaction opens the details page,
     * invalid codes and API errors offer a rescan, and a wallet status error forces the wallet
     * closed.
     */
    private void onScannerEvent(ViewModelEvent event) {
        switch (event.getName()) {
            case ScannerViewModel.EVENT_RECEIVED_TRANSACTION_DATA: {
                // The transaction data is passed unchanged as the serializable argument of
                // EWalletTransactionFragment, which opens in the menu overlay container with slide
                // animations. mPreviewEnable stays false on this path, so no further code is
                // scanned from it.
                EwalletTransactionData data = (EwalletTransactionData) event.getBundle().getSerializable(ScannerViewModel.BUNDLE_TRANSACTION_DATA);
                EWalletTransactionFragment fragment = new EWalletTransactionFragment();
                Bundle args = new Bundle();
                args.putSerializable(EWalletTransactionFragment.BUNDLE_TRANSACTION_DETAILS, data);
                fragment.setArguments(args);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                break;
            }
            case ScannerViewModel.EVENT_INVALID_QR_CODE: {
                // A missing bundle or message falls back to the scan error string; dismissing the
                // dialog calls startScan so the next frame can be read.
                String message = event.getBundle() != null ? event.getBundle().getString(ScannerViewModel.BUNDLE_ERROR_MESSAGE) : null;
                showUnexpectedErrorDialog(message != null ? message : getSafeString(R.string.co_brand_card_scan_error), v -> startScan());
                break;
            }
            case ScannerViewModel.EVENT_WALLET_STATUS_ERROR: {
                // The message stays null if the bundle or exception is missing; when an exception
                // is present, its type is also sent as a screen name after the e-wallet_error_
                // prefix.
                String message = null;
                if (event.getBundle() != null) {
                    WalletStatusException exception = (WalletStatusException) event.getBundle().getSerializable(ScannerViewModel.BUNDLE_WALLET_STATUS_EXCEPTION);
                    if (exception != null) {
                        message = exception.getMessage();
                        GTMUtils.pingScreenName(getActivity(), "e-wallet_error_" + exception.getType());
                    }
                }
                // This path never calls startScan; the dialog's only action closes the wallet.
                showForceLeaveUnexpectedErrorDialog(message, v -> closeWallet());
                break;
            }
            // API errors and any unknown event name share the generic dialog, and both restart
            // scanning when it is dismissed.
            case ScannerViewModel.EVENT_API_UNEXPECTED_ERROR:
            default:
                showUnexpectedErrorDialog(v -> startScan());
                break;
        }
    }

    /**
     * Returns early when no code is pending or the fragment has no activity or view; the code is
     * then kept and shown on a later onWillShow.
     */
    private void showRequiredAlert() {
        if (mAlertMessageCode == 0 || getActivity() == null || getView() == null) {
            return;
        }
        int iconRes;
        String message;
        switch (mAlertMessageCode) {
            case ALERT_ENROLLED_BIO_AUTH:
                iconRes = R.drawable.ic_wallet_status_bar_fingerprint;
                message = getString(R.string.wallet_status_bar_success_enable_fingerprint_authentication);
                break;
            case ALERT_WALLET_ENABLED:
                iconRes = R.drawable.ic_wallet_status_bar_wallet;
                message = getString(R.string.wallet_status_bar_success_enable_wallet);
                break;
            case ALERT_PASSCODE_RESET:
                iconRes = R.drawable.ic_wallet_status_bar_lock;
                message = getString(R.string.wallet_status_bar_success_reset_passcode);
                break;
            default:
                mAlertMessageCode = 0;
                return;
        }
        // Cleared before the popup is built, so the alert appears once. For example,
        // requireAlertMessage(1002) followed by onWillShow shows the wallet icon and the
        // enable-wallet message, and a second onWillShow shows nothing.
        mAlertMessageCode = 0;
        PopupNotificationAlertHelper alertHelper = new PopupNotificationAlertHelper(getActivity(), true);
        alertHelper.initialView(getView(), Gravity.TOP, 0, 0, getResources().getDrawable(iconRes), message);
    }

    /**
     * Returns true only when the camera permission is already held. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    private boolean permissionGranted() {
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.CAMERA);
        if (missingPermissions.length == 0) {
            return true;
        }
        PermissionUtils.askForSystemPermissions(getActivity(), REQ_CODE_GET_CAMERA, missingPermissions);
        return false;
    }

    /**
     * Opens the camera once, lays out the finder, then turns scanning on if the fragment is shown.
     * With no activity or inflated layout it does nothing, and without permission it shows the
     * permission hint instead.
     */
    private void setupCamera() {
        if (getActivity() == null || mCameraLayout == null) {
            return;
        }
        if (!permissionGranted()) {
            mPermissionTv.setVisibility(View.VISIBLE);
            return;
        }
        if (!mCameraSetupCalled) {
            mPermissionTv.setVisibility(View.GONE);
            mCameraSetupCalled = true;
            mCamera = CameraUtils.getCameraInstance();
            // With no camera the user is sent out of the wallet, and scanning never starts because
            // the method returns before startScan.
            if (mCamera == null) {
                showForceLeaveUnexpectedErrorDialog(v -> finishSelf());
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // The chosen size is written back to the camera; its width and height set the finder
            // height below.
            Camera.Size size = CameraPreview.getSquarePreviewSize(parameters.getSupportedPreviewSizes(), mScreenWidth, mScreenWidth);
            parameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(parameters);

            // The preview keeps the camera's aspect ratio at full width; the finder shows its top
            // square, with a focus window of 60% centred in it.
            double previewRatio = (double) size.height / size.width;
            // For example, a 1080 px screen and a 1280 x 720 preview give a ratio of 0.5625 and a
            // finder 1920 px tall. The focus window is then 648 px square at x 216 and y 216,
            // leaving 216 px of mask on each side of the top square.
            mRealViewFinderHeight = (int) (mScreenWidth / previewRatio);
            mFocusWindowHeight = mFocusWindowWidth = (int) (mScreenWidth * 0.60);
            mFocusWindowX = (int) (mScreenWidth * 0.20);
            mFocusWindowY = (mScreenWidth - mFocusWindowHeight) / 2;

            // The Handler is bound to the calling thread's looper and runs the auto-focus loop;
            // the barcode client is shared with the preview callback through getScanner.
            mAutoFocusHandler = new Handler();
            mScanner = BarcodeScanning.getClient();

            // Old preview views are removed first, so setups repeated after releaseCamera never
            // stack two previews. The new preview is then forced to full width and the computed
            // finder height.
            CameraPreview preview = new CameraPreview(getActivity(), mCamera, mCameraPreviewCallback, mAutoFocusCallback);
            mCameraLayout.removeAllViews();
            mCameraLayout.addView(preview);
            preview.getLayoutParams().width = mScreenWidth;
            preview.getLayoutParams().height = mRealViewFinderHeight;

            // The four masks frame the focus window: top and bottom take the vertical margin,
            // while left and right take the horizontal margin at the window's height.
            mFocusWindow.getLayoutParams().width = mFocusWindowWidth;
            mFocusWindow.getLayoutParams().height = mFocusWindowHeight;
            mFinderMaskTop.getLayoutParams().height = mFocusWindowY;
            mFinderMaskLeft.getLayoutParams().width = mFocusWindowX;
            mFinderMaskLeft.getLayoutParams().height = mFocusWindowHeight;
            mFinderMaskBottom.getLayoutParams().height = mFocusWindowY;
            mFinderMaskRight.getLayoutParams().width = mFocusWindowX;
            mFinderMaskRight.getLayoutParams().height = mFocusWindowHeight;

            // Auto focus is re-armed for the new camera, and scanning stays off until startScan.
            mAutoFocusEnable = true;
            mPreviewEnable = false;
        }
        // This check runs on every call, not only the first, so a shown fragment that resumes, or
        // is shown again after a lookup, starts scanning again.
        if (mIsShowState) {
            startScan();
        }
    }

    /**
     * Enables frame scanning only after a camera has been set up; before setup, or after
     * releaseCamera, the call has no effect.
     */
    private void startScan() {
        if (mCameraSetupCalled) {
            mPreviewEnable = true;
        }
    }

    /**
     * Clears the setup flag first so the next setupCamera call rebuilds everything. The preview
     * callback is detached before release so no frame reaches the scanner after the camera is
     * gone; an exception is logged and the remaining steps of the block are skipped.
     */
    private void releaseCamera() {
        mCameraSetupCalled = false;
        if (mCamera != null) {
            try {
                mAutoFocusEnable = false;
                mPreviewEnable = false;
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                mCameraLayout.removeAllViews();
            } catch (Exception e) {
                LogUtils.e(TAG, "release camera failed", e);
            }
        }
    }

    /**
     * Opens this app's system settings page, kept out of recent apps, where a camera permission
     * that was denied can be granted.
     */
    protected void goToPermission() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled. An empty result array, as for a cancelled request,
        // skips the loop and calls setupCamera, which checks the permission again and may ask once
        // more.
        if (requestCode != REQ_CODE_GET_CAMERA) {
            return;
        }
        // Any denied entry leaves the permission hint visible and the camera closed.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mPermissionTv.setVisibility(View.VISIBLE);
                return;
            }
        }
        setupCamera();
    }

    /**
     * This hook and onResume both call setupCamera; the mCameraSetupCalled guard keeps the camera
     * from being opened twice.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCamera();
    }

    @Override
    public void onPause() {
        // The camera is released before the base class pauses, because the legacy Camera stays
        // held until release; onResume rebuilds it through setupCamera.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // The show flag is set before setupCamera so that setup ends by enabling scanning; the
        // alert follows once the view exists.
        mIsShowState = true;
        setupCamera();
        showRequiredAlert();
    }

    @Override
    public void onWillHide() {
        // The flag is cleared first so nothing re-enables scanning while the camera is released.
        mIsShowState = false;
        releaseCamera();
        super.onWillHide();
    }

    /*
     * Accessors for the camera preview callback (EWalletScannerPreviewCallback).
     */

    static String getLogTag() {
        return TAG;
    }

    static boolean isPreviewEnable(EWalletScannerFragment fragment) {
        return fragment.mPreviewEnable;
    }

    /**
     * The preview callback calls this with false when a barcode appears; startScan is what sets it
     * back to true.
     */
    static void setPreviewEnable(EWalletScannerFragment fragment, boolean previewEnable) {
        fragment.mPreviewEnable = previewEnable;
    }

    static int getRealViewFinderHeight(EWalletScannerFragment fragment) {
        return fragment.mRealViewFinderHeight;
    }

    static int getScreenWidth(EWalletScannerFragment fragment) {
        return fragment.mScreenWidth;
    }

    static int getFocusWindowX(EWalletScannerFragment fragment) {
        return fragment.mFocusWindowX;
    }

    static int getFocusWindowY(EWalletScannerFragment fragment) {
        return fragment.mFocusWindowY;
    }

    static int getFocusWindowWidth(EWalletScannerFragment fragment) {
        return fragment.mFocusWindowWidth;
    }

    static int getFocusWindowHeight(EWalletScannerFragment fragment) {
        return fragment.mFocusWindowHeight;
    }

    static BarcodeScanner getScanner(EWalletScannerFragment fragment) {
        return fragment.mScanner;
    }

    /** Looks the scanned payment code up; scanning stays off until the result is handled. */
    static void dispatchSymbol(EWalletScannerFragment fragment, String rawValue) {
        // Surrounding whitespace is trimmed before the lookup, so a raw value with a trailing
        // newline is sent without it.
        fragment.mScannerViewModel.fetchTransactionDetails(rawValue.trim());
    }

    static void runVibrate(EWalletScannerFragment fragment) {
        // Skipped when the fragment no longer has an activity.
        if (fragment.getActivity() != null) {
            VirbateUtils.vibrateFor(fragment.getActivity(), VIBRATE_TIME);
        }
    }

    /**
     * Each finished focus attempt, successful or not, schedules the next one 2000 ms later,
     * forming a repeating loop.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = (success, camera) -> {
        if (mAutoFocusHandler != null) {
            mAutoFocusHandler.postDelayed(EWalletScannerFragment.this.mAutoFocus, 2000);
        }
    };

    /**
     * Ends the loop once releaseCamera has cleared mAutoFocusEnable or the camera is gone, so
     * runnables posted before release do nothing. If autoFocus throws, the error is logged and no
     * callback follows, so the loop stops.
     */
    private final Runnable mAutoFocus = () -> {
        if (!mAutoFocusEnable || mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            LogUtils.e(TAG, "camera auto focus failed", e);
        }
    };
}
