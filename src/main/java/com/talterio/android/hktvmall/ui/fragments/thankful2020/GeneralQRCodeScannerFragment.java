/*
 * Runs a camera-based QR code and barcode scanner inside a fragment and passes each decoded value
 * to a pluggable verify handler. Several entry points call setupCamera: onCreateDelayed, onResume,
 * onWillShow, the continue button and a granted permission result. It checks the camera
 * permission, opens the camera, sizes the preview and mask views, and attaches a preview callback.
 * Decoding happens only while mPreviewEnable is true, and startScan sets it only when the fragment
 * is shown, with a 15-second timeout. The first decoded symbol clears the flag and goes through
 * processSymbol to baseQRCodeHandler. Outside code then ends the flow through showScanSuccess,
 * showErrorMessage or hideLoadingDialog, and pausing, stopping or hiding releases the camera.
 */
package com.talterio.android.hktvmall.ui.fragments.thankful2020;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.BuildConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.fragments.thankful2020.QRCodeHandler.BaseQRCodeVerifyHandler;
import com.talterio.android.hktvmall.ui.utils.CameraPreview;
import com.talterio.android.hktvmall.ui.utils.CameraUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scanner.ChatNode;
import scanner.ChatRepository;
import scanner.ChatRepositoryFactory;

public class GeneralQRCodeScannerFragment extends HKTVInternetFragment {
    private static final String TAG = "GeneralQRCodeScannerFragment";
    private static final int REQ_CODE_GET_CAMERA = 200;
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    private static final int VIRBATE_DEFAULT_TIME = 500;
    /**
     * Milliseconds a scan may run without a result before the timeout dialog appears; used as both
     * the length and the tick interval, so onTick never does useful work.
     */
    private static final int SCAN_TIMEOUT = 15000;

    private CameraPreview mPreview;

    private Camera mCamera;
    private ChatRepository mScanner;
    /**
     * Layer type of the shared container saved before setupCamera switches it to LAYER_TYPE_NONE;
     * releaseCamera writes it back.
     */
    private int mLastLayerType;
    /**
     * Increases on every startScan, so a CountDownTimer left over from an earlier scan can tell
     * that it is stale and do nothing.
     */
    private int mCountDownToken;

    private int mScreenWidth;
    private int mScreenHeight;

    private int mStatusBarHeight;
    private int mMenuBarHeight;

    private double mCameraPreviewRatio;
    /**
     * Pixel height the preview is laid out at so that, at full screen width, it keeps the camera's
     * preview aspect ratio.
     */
    private int mRealViewFinderHeight;
    private int mVisualViewFinderHeight;
    private FrameLayout mCameraLayout;
    private View mLoadingLayout;
    private View mLoadingBar;
    private View mScanLayout;
    private View mContinueLayout;
    protected OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;
    private HKTVTextView mPermissionTv;

    private ImageView mScanningIndicator;
    private ObjectAnimator mScanningIndicatorAnimator;

    private int mFocusWindowHeight;
    private int mFocusWindowWidth;
    /**
     * Top-left corner of the square decode region, in view pixels, handed to the scanner together
     * with its width and height.
     */
    private int mFocusWindowX;
    private int mFocusWindowY;
    private LinearLayout mFocusWindow;
    private LinearLayout mFinderMaskTop;
    private LinearLayout mFinderMaskLeft;
    private LinearLayout mFinderMaskBottom;
    private LinearLayout mFinderMaskRight;

    private Button mScanButton;
    private LinearLayout mBottomLayout;
    private int mBottomLayoutWidth;
    private int mBottomLayoutHeight;

    private int mContinueWindowHeight;
    private int mContinueWindowWidth;
    private int mContinueWindowX;
    private int mContinueWindowY;
    private LinearLayout mContinueWindow;
    private LinearLayout mContinueMaskTop;
    private LinearLayout mContinueMaskLeft;
    private LinearLayout mContinueMaskBottom;
    private LinearLayout mContinueMaskRight;
    private Button mContinueButton;
    /**
     * True between onWillShow and onWillHide; setupCamera only starts decoding while this is set.
     */
    private boolean mIsShowState = false;
    /**
     * True while a camera is open and the views are sized; it stops a second setupCamera from
     * reopening the camera, and releaseCamera clears it.
     */
    private boolean mCameraSetupCalled = false;
    private boolean mCameraPausing = false;
    private Handler mAutoFocusHandler;
    private CountDownTimer mCountDownTimer;
    private boolean mAutoFocusEnable = true;
    /**
     * Gate for decoding frames and for the timeout timer; a successful decode, a timeout or
     * releaseCamera clears it, and only startScan sets it.
     */
    private boolean mPreviewEnable = false;
    private boolean mLEDEnable = false;

    private final Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames arrive continuously from the preview, but they are decoded only during an
            // active scan and once a scanner exists.
            if (mPreviewEnable && mScanner != null) {
                try {
                    // decode QR Code / Bar Code
                    ChatNode symbol = mScanner.scan(data, mScreenWidth, mRealViewFinderHeight, mFocusWindowX, mFocusWindowY, mFocusWindowWidth, mFocusWindowHeight);
                    if (symbol != null) {
                        final int symbolType = symbol.caseType;
                        final String symbolData = symbol.caseId;

                        String format = " ";

                        // Cleared at once so that later frames, which keep arriving, cannot
                        // deliver the same or another symbol while this one is being handled.
                        mPreviewEnable = false;

                        // Builds whose ENV is not "prod" first show the decoded text in a dialog
                        // and call processSymbol only after the button is tapped; prod builds
                        // process it right away.
                        if(!BuildConfig.ENV.equals("prod")) {
                            MessageHUD.show(getActivity(),
                                getSafeString(R.string.barcode_scanning_result_title) + format + ":\n" + symbolData,
                                getSafeString(R.string.barcode_scanning_result_continue), true,
                                false,
                                null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                        GeneralQRCodeScannerFragment.this.processSymbol(symbolType, symbolData);
                                    }
                                });
                        }else{
                            processSymbol(symbolType, symbolData);
                        }

                        virbate();

                    }
                } catch (Exception e) {
                    // Any decoding or dialog failure is only logged; the frame is dropped and
                    // decoding continues with the next frame if the gate is still open.
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Each finished autofocus cycle, whether it succeeded or not, schedules mAutoFocus again after
     * 2000 ms, which keeps a refocus loop going for as long as the camera stays open.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // trigger another auto focus in 2000 milliseconds
            mAutoFocusHandler.postDelayed(mAutoFocus, 2000);
        }
    };

    private final Runnable mAutoFocus = new Runnable() {
        @Override
        public void run() {
            // Ends the refocus loop once releaseCamera has cleared mAutoFocusEnable or dropped the
            // camera; exceptions from autoFocus are logged and end the loop too.
            if (mAutoFocusEnable && mCamera != null) {
                try {
                    mCamera.autoFocus(mAutoFocusCallback);
                } catch (Exception e) {
                    LogUtils.e(TAG, "camera auto focus failed", e);
                }
            }
        }
    };
    private ExecutorService mCameraExecutor;

    BaseQRCodeVerifyHandler baseQRCodeHandler;

    public GeneralQRCodeScannerFragment() {
        // Passes a delay of 650 to the base class; the camera work itself runs in onCreateDelayed.
        super.setCreateDelay(650);
        mCameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns true only when the camera permission is already held. Otherwise it either asks the
     * system directly (no explanation needed) or shows a cancel/OK guide dialog, unless one is
     * already showing, and returns false. The permission result then comes back through
     * onRequestPermissionsResult, and the OK button opens the app settings through goToPermission.
     */
    private boolean permissionGranted(int requestCode) {
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.CAMERA);
        if (missingPermissions.length == 0) {
            return true;
        }

        String[] needToShowExplainToReqPermissions = PermissionUtils.needToShowExplain(getActivity(), missingPermissions);
        if (needToShowExplainToReqPermissions.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermissions);
        } else if (!YesNoHUD.IsShowing()) {
            YesNoHUD.show(getActivity(), getSafeString(R.string.barcode_scanning_permission_guide),
                    getSafeString(R.string._common_button_cancel),
                    getSafeString(R.string._common_button_ok),
                    false,
                    false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GeneralQRCodeScannerFragment.this.showPermissionGuide(true);
                        }
                    },
                    new View.OnClickListener() { // response for left button
                        @Override
                        public void onClick(View v) {
                            GeneralQRCodeScannerFragment.this.showPermissionGuide(true);
                            YesNoHUD.hide();
                        }
                    },
                    new View.OnClickListener() { // response for right button
                        @Override
                        public void onClick(View v) {
                            GeneralQRCodeScannerFragment.this.goToPermission();
                            YesNoHUD.hide();
                        }
                    }
            );
        }
        return false;
    }

    private void processSymbol(int symbolType, String symbolData) {
        // Surrounding whitespace is trimmed before the value reaches the handler; a null
        // symbolData would throw here.
        final String data = symbolData.trim();
        final int caseType = symbolType;

        // A detached fragment has no activity for the progress dialog, so the symbol is dropped.
        if (getActivity() == null) {
            return;
        }

        // The progress dialog stays up until outside code calls hideLoadingDialog, showScanSuccess
        // or showErrorMessage; with no handler set, the symbol only triggers a vibration.
        if(baseQRCodeHandler != null){
            showLoadingDialog();
            baseQRCodeHandler.validateQRCodePattern(caseType, data);
        }

        virbate();
    }

    /**
     * Undoes setupCamera so that the next setupCamera call opens the camera again. Views switch
     * back to the loading state, and the autofocus loop and frame decoding are stopped.
     */
    private void releaseCamera() {
        // Runs even when no camera is open, writing back whatever mLastLayerType holds.
        ContainerUtils.S_LOGON_CONTAINER.setLayerType(mLastLayerType, null);
        mCameraSetupCalled = false;
        if (mCamera != null) {
            try {
                // The torch is switched off while mCamera is still non-null, because switchLED
                // does nothing once the camera is gone.
                if (mLEDEnable) {
                    switchLED();
                }

                mAutoFocusEnable = false;
                mPreviewEnable = false;
                // The preview callback is removed before release so that no further frames reach
                // mCameraPreviewCallback.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;

                mCameraLayout.removeAllViews();
                mContinueLayout.setVisibility(View.INVISIBLE);
                mScanLayout.setVisibility(View.INVISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setContentMenu() {
        getActivity();
    }

    /**
     * Needs onCreateView to have run first, because it reads the screen sizes and view references
     * bound there. It returns early if the activity is gone or the permission is missing, and it
     * opens and lays out the camera only once per release cycle. It may start a scan each time it
     * is called while the fragment is shown.
     */
    private void setupCamera() {
        if(getActivity() == null){
            return;
        }

        // While the permission is missing, a hint text is shown; a later grant brings control back
        // here through onRequestPermissionsResult.
        if (!permissionGranted(REQ_CODE_GET_CAMERA)) {
            mPermissionTv.setVisibility(View.VISIBLE);
            return;
        }

        if (!mCameraSetupCalled) {
            mPermissionTv.setVisibility(View.GONE);
            mLastLayerType = ContainerUtils.S_LOGON_CONTAINER.getLayerType();
            ContainerUtils.S_LOGON_CONTAINER.setLayerType(View.LAYER_TYPE_NONE, null);
            mCameraSetupCalled = true;
            mCameraPausing = false;
            // Create an instance of Camera
            mCamera = CameraUtils.getCameraInstance();


            // No camera could be opened, so an error toast is shown and this fragment is popped
            // from the container.
            if (mCamera == null) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                return;
            }

            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size previewSizes = CameraPreview.determineBestPreviewSize(parameters);
            parameters.setPreviewSize(previewSizes.width, previewSizes.height);
            LogUtils.d(TAG, "previewSizes: width: " + previewSizes.width + " height: " + previewSizes.height);
            mCamera.setParameters(parameters);

            // Height-over-width of the chosen preview size. For example, a 1920x1080 preview gives
            // 1080 / 1920 = 0.5625.
            mCameraPreviewRatio = (double)previewSizes.height / previewSizes.width;

            // Screen width divided by the ratio, so with a 1080 px screen width and ratio 0.5625
            // the preview is laid out 1920 px tall; the visible finder is treated as a square of
            // screen width.
            mRealViewFinderHeight = (int)((double)mScreenWidth / mCameraPreviewRatio);
            mVisualViewFinderHeight = mScreenWidth;

            // The focus window is a centred square 60% of the screen width. At 1080 px it is 648 x
            // 648, with X = 216 and Y = (1080 - 648) / 2 = 216, so the top and bottom masks are
            // 216 px high and the side masks 216 px wide.
            mFocusWindowWidth = (int)(mScreenWidth * 0.6);
            mFocusWindowHeight = (int)(mScreenWidth * 0.6);
            mFocusWindowX = (int)(mScreenWidth * 0.2);
            mFocusWindowY = (mScreenWidth - mFocusWindowHeight)/2;

            // The continue window is 80% of the width and centred vertically in the space left
            // below the status bar and menu bar. With a 2340 px screen, a 150 px menu bar and an
            // 80 px status bar: 864 px square, X = 108, Y = (2340 - 150 - 80 - 864) / 2 = 623.
            mContinueWindowWidth = (int)(mScreenWidth * 0.8);
            mContinueWindowHeight = (int)(mScreenWidth * 0.8);
            mContinueWindowX = (int)(mScreenWidth * 0.1);
            mContinueWindowY = (mScreenHeight -mMenuBarHeight - mStatusBarHeight - mContinueWindowHeight)/2;

            // Created on the calling thread, so mAutoFocus callbacks posted through it run on that
            // thread's looper.
            mAutoFocusHandler = new Handler();

            mScanner = ChatRepositoryFactory.create();

            // The preview receives both callbacks; frame decoding stays off until startScan sets
            // mPreviewEnable.
            mPreview = new CameraPreview(getActivity(), mCamera, mCameraPreviewCallback, mAutoFocusCallback);
            mCameraLayout.removeAllViews();
            mCameraLayout.addView(mPreview);
            mPreview.getLayoutParams().width = mScreenWidth;
            mPreview.getLayoutParams().height = mRealViewFinderHeight;

            mFocusWindow.getLayoutParams().width = mFocusWindowWidth;
            mFocusWindow.getLayoutParams().height = mFocusWindowHeight;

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


            mContinueLayout.setVisibility(View.INVISIBLE);
            mScanLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.INVISIBLE);
            mLoadingBar.setVisibility(View.INVISIBLE);

            // Re-enables the autofocus loop that releaseCamera switched off; decoding stays off
            // until startScan.
            mAutoFocusEnable = true;
            mPreviewEnable = false;

        }

        // When the fragment is not shown, the camera stays prepared and onWillShow will start
        // scanning later.
        if (mIsShowState) {
            startScan();
        } else {
            // do nothing
        }
    }

    private void showPermissionGuide(boolean isVisible) {
    }

    /**
     * Does nothing without a prepared camera or while a scan is already running. Each call takes a
     * new token, so the timer's onFinish shows the timeout dialog only if this scan is still the
     * latest one and still running. The dialog's OK button starts a fresh scan.
     */
    private void startScan() {
        if (!mCameraSetupCalled) {
            return;
        }

        if (mPreviewEnable) {
            return;
        }
        mPreviewEnable = true;
        final int token = ++mCountDownToken;
        mCountDownTimer = new CountDownTimer(SCAN_TIMEOUT, SCAN_TIMEOUT) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A decode, a release or a newer scan may have happened during the 15 s; timers
                // are never cancelled, so these checks make a stale timer do nothing.
                if (!mPreviewEnable) {
                    return;
                }
                if (token != mCountDownToken) {
                    return;
                }
                mPreviewEnable = false;
                MessageHUD.show(getActivity(), getSafeString(R.string.barcode_scanning_timeout), getSafeString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        startScan();
                    }
                });
            }
        }.start();
    }

    /**
     * Toggles between torch and off, and flips mLEDEnable only after the new flash mode has been
     * applied. It does nothing without a camera or without flash support.
     */
    private void switchLED() {
        if (mCamera == null) {
            return;
        }

        if (!CameraUtils.isFlashSupported(mCamera)) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mLEDEnable ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
        mLEDEnable = !mLEDEnable;
    }

    private void virbate() {
        if (getActivity() == null) {
            return;
        }
        VirbateUtils.vibrateFor(getActivity(), VIRBATE_DEFAULT_TIME);
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    /**
     * Opens the system app-details screen for this package, kept out of recents. The return is
     * handled in onActivityResult under REQ_CODE_SETTING_PERMISSIONS, and any failure is only
     * logged.
     */
    protected void goToPermission() {
        try {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    public void hideLoadingDialog() {
        ProgressHUD.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After returning from the settings screen, if the library has no language, it sets HKD as
        // the currency and restores the language from preferences. A stored value matching
        // TraditionalChinese gives that language; anything else, including the empty default,
        // gives English.
        if (requestCode == REQ_CODE_SETTING_PERMISSIONS) {
            if (HKTVLib.getLanguage() == null) {
                String defaultLang = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");

                HKTVLib.setCurrency(CurrencyEnum.HKD);
                LanguageEnum traditionalChinese = LanguageEnum.TraditionalChinese;
                HKTVLib.setLanguage(traditionalChinese.equalsName(defaultLang) ? traditionalChinese : LanguageEnum.English);
            }
        }
    }

    @Override
    public void onCreateDelayed() {
        setupCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_general_qr_code_scan, container, false);
        setContentMenu();
        // Binds every view that setupCamera later resizes or shows; these lookups must come before
        // any setupCamera call.
        mCameraLayout = rootView.findViewById(R.id.flCamera);
        mFocusWindow = rootView.findViewById(R.id.llFocusWindow);
        mFinderMaskTop = rootView.findViewById(R.id.llFinderMaskTop);
        mFinderMaskLeft = rootView.findViewById(R.id.llFinderMaskLeft);
        mFinderMaskBottom = rootView.findViewById(R.id.llFinderMaskBottom);
        mFinderMaskRight = rootView.findViewById(R.id.llFinderMaskRight);
        mLoadingLayout = rootView.findViewById(R.id.llLoading);
        mLoadingBar = rootView.findViewById(R.id.pbLoading);
        mScanLayout = rootView.findViewById(R.id.rlScan);
        mContinueLayout = rootView.findViewById(R.id.rlContinue);
        mContinueWindow = rootView.findViewById(R.id.llContinueWindow);
        mContinueMaskTop = rootView.findViewById(R.id.llContinueMaskTop);
        mContinueMaskLeft = rootView.findViewById(R.id.llContinueMaskLeft);
        mContinueMaskBottom = rootView.findViewById(R.id.llContinueMaskBottom);
        mContinueMaskRight = rootView.findViewById(R.id.llContinueMaskRight);
        mContinueButton = (HKTVButton) rootView.findViewById(R.id.btContinue);
        mPermissionTv = rootView.findViewById(R.id.tvCameraPermission);
        mOverlayBackButton = rootView.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        // Screen metrics cached here feed all of setupCamera's geometry.
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();

        mStatusBarHeight = ScreenUtils.getStatusBarHeight();

        mMenuBarHeight = (int)getResources().getDimension(R.dimen.element_contentmenu_menubar_height);

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that the application's click event detector rejects is ignored.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                setupCamera();
            }});

        // Marks on the application instance that barcode scanning is active; onStop clears the
        // flag.
        HKTVmall.getInstance().setScanningBarcode(true);

        return rootView;
    }

    @Override
    public void onPause() {
        // The camera is released on every pause; onResume opens it again through setupCamera.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_CODE_GET_CAMERA) {
            boolean allGranted = true;
            // Stops at the first denied result and shows the guide. An empty results array skips
            // the loop and still reaches setupCamera, which checks the permission again itself.
            for (int grantResult : grantResults) {
                allGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
                if (!allGranted) {
                    showPermissionGuide(true);
                    return;
                }
            }
            setupCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mCameraPausing) {
            setupCamera();
        } else {
            // do nothing
        }
    }

    @Override
    public void onStop() {
        // Releases the camera and shuts down the single-thread executor, so that executor cannot
        // accept new tasks after the fragment stops.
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
        // Cleared before releasing, so a later setupCamera (for example from onResume) prepares
        // the camera without starting to decode.
        mIsShowState = false;
        releaseCamera();
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Set before setupCamera so that the call also starts a scan.
        mIsShowState = true;
        if (!mCameraPausing) {
            setupCamera();
        } else {
            // do nothing
        }
    }

    public interface Listener {
        void onRefreshRequired();
    }

    /**
     * Handler that validates each decoded value; with none set, decoded symbols only cause a
     * vibration.
     */
    public void setQRCodeVerifyHandler(BaseQRCodeVerifyHandler baseQRCodeHandler){
        this.baseQRCodeHandler = baseQRCodeHandler;
    }

    BarcodeScanningFragment.Listener mListener;

    public interface CampaignScanListener{
        void onQRCodeReceived(String qrCodeValue);
    }

    public void setmListener(BarcodeScanningFragment.Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Pops this fragment from the container, which triggers the hide, pause and stop paths that
     * release the camera.
     */
    public void showScanSuccess() {
        FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
    }

    /**
     * Shows the message in a dialog; OK starts a new scan with a fresh timeout, provided the
     * camera is still set up. It does nothing if the fragment is detached.
     */
    public void showErrorMessage(String message){
        if (getActivity() == null) {
            return;
        }

        MessageHUD.show(getActivity(),
                message,
                getSafeString(R.string.thankful_game_2020_qr_code_dialog_ok),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        startScan();
                    }
                });
    }

    public void showLoadingDialog(){
        ProgressHUD.show(getActivity(), "", false, false, null);
    }
}
