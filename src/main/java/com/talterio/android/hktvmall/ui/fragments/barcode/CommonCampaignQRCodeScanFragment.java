/*
 * Runs a camera screen that decodes QR codes from the legacy Camera preview with an ML Kit
 * BarcodeScanner and hands accepted codes to a registered CampaignScanListener. Lifecycle
 * callbacks drive setupCamera, which checks the camera permission, opens the camera, sizes the
 * preview and finder masks from the screen width, and starts a scan only while the fragment is
 * shown; onPause, onStop and onWillHide undo this through releaseCamera. startScan arms a
 * 15-second timeout guarded by a token, so only the newest session can time out. Decoded results
 * come back from the preview callback through the package-level static accessors into
 * processSymbol, which checks the text against a fixed pattern and shows a success or error
 * dialog. A runnable and a focus callback re-trigger autofocus every two seconds while
 * mAutoFocusEnable holds.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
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
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.BarcodeFormat;
import com.talterio.android.hktvmall.ui.utils.CameraPreview;
import com.talterio.android.hktvmall.ui.utils.CameraUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;


public class CommonCampaignQRCodeScanFragment extends HKTVInternetFragment {
    /*
     *
     * Static Variables
     *
     */

    private static final String TAG = "CommonCampaignQRCodeScanFragment";

    /**
     * Timeout in milliseconds for one scan session; startScan passes it as both the countdown
     * length and the tick interval, so only onFinish does any work.
     */
    private static final int SCAN_TIMEOUT = 15000;

    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult reacts only to
     * this code and calls setupCamera again when every result is granted.
     */
    private static final int REQ_CODE_GET_CAMERA = 200;
    /**
     * Request code for the app settings page opened by goToPermission; onActivityResult matches it
     * to restore the library language on return.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    /**
     * Vibration length in milliseconds passed to VirbateUtils after each decoded symbol.
     */
    private static final int VIRBATE_DEFAULT_TIME = 500;

    /**
     * Base name for analytics screen pings; processSymbol appends _AddSuccess and
     * showInvaildFormatMessage appends _AddFailure.
     */
    public static final String CITI_SCREEN_NAME = "Citihktvmallcreditcard_Application";

    /*
     * UI Variables
     */

    private boolean mIsShowState = false;

    // Scanner Settings
    private boolean mCameraSetupCalled = false;
    /**
     * Checked by onResume and onWillShow before they call setupCamera; setupCamera resets it to
     * false.
     */
    private boolean mCameraPausing = false;
    /**
     * Read by the mAutoFocus runnable on each run; releaseCamera clears it to end the two-second
     * focus loop and setupCamera sets it again.
     */
    private boolean mAutoFocusEnable = true;
    /**
     * True while a scan session is running; startScan refuses to start another while it is set,
     * and the timeout and releaseCamera clear it.
     */
    private boolean mPreviewEnable = false;
    /**
     * Tracks whether the torch is on, so switchLED knows which flash mode to set next and
     * releaseCamera can turn it off before releasing.
     */
    private boolean mLEDEnable = false;
    /**
     * Height over width of the chosen preview size, e.g. 1080 / 1920 = 0.5625 for a 1920x1080
     * preview.
     */
    private double mCameraPreviewRatio;

    // Views & Widigets
    private Camera mCamera;
    private CameraPreview mPreview;

    private FrameLayout mCameraLayout;
    private HKTVTextView mPermissionTv;
    private LinearLayout mBottomLayout;

    private View mScanLayout;
    private View mLoadingLayout;
    private View mLoadingBar;

    private LinearLayout mFocusWindow;
    private LinearLayout mFinderMaskTop;
    private LinearLayout mFinderMaskLeft;
    private LinearLayout mFinderMaskRight;
    private LinearLayout mFinderMaskBottom;
    private ImageView mScanningIndicator;
    private ObjectAnimator mScanningIndicatorAnimator;

    private View mContinueLayout;
    private LinearLayout mContinueWindow;
    private LinearLayout mContinueMaskTop;
    private LinearLayout mContinueMaskLeft;
    private LinearLayout mContinueMaskRight;
    private LinearLayout mContinueMaskBottom;

    private Button mScanButton;
    private Button mContinueButton;
    private OverlayCloseButton mOverlayCloseButton;

    // Variables
    private BarcodeScanner mScanner;
    private Handler mAutoFocusHandler;
    private CountDownTimer mCountDownTimer;
    /**
     * Incremented by every startScan; each timer captures its value and acts only if it still
     * equals this field, so a timer from an earlier session ends silently.
     */
    private int mCountDownToken;
    /**
     * Layer type of the shared content container, saved by setupCamera before it switches to
     * LAYER_TYPE_NONE and restored by releaseCamera.
     */
    private int mLastLayerType;
    private ExecutorService mCameraExecutor;
    // Dimensions
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private int mMenuBarHeight;
    private int mFocusWindowX;
    private int mFocusWindowY;
    private int mFocusWindowWidth;
    private int mFocusWindowHeight;
    private int mContinueWindowX;
    private int mContinueWindowY;
    private int mContinueWindowWidth;
    private int mContinueWindowHeight;
    /**
     * Height given to the preview view so the preview keeps its aspect ratio at full screen width;
     * it can exceed the visible finder, which is square.
     */
    private int mRealViewFinderHeight;
    /**
     * Side of the square visible finder, equal to the screen width; the focus and continue windows
     * are sized from it.
     */
    private int mVisualViewFinderHeight;
    private int mBottomLayoutWidth;
    private int mBottomLayoutHeight;

    /**
     * Receives the trimmed code when the user confirms the success dialog in processSymbol.
     */
    CampaignScanListener mScanListener;
    /**
     * Passed to the DefaultBackHandler built in setContentMenu.
     */
    BarcodeScanningFragment.Listener mListener;

    public interface CampaignScanListener {
        public void onQRCodeReceived(String code);
    }

    public interface Listener {
        void onRefreshRequired();
    }

    /**
     * Passes 650 to the base class's create delay; onCreateDelayed then calls setupCamera. The
     * executor created here is shut down in onStop.
     */
    public CommonCampaignQRCodeScanFragment() {
        setCreateDelay(650);
        mCameraExecutor = Executors.newSingleThreadExecutor();
    }

    /*
     *
     * UI Callbacks
     *
     */

    private final Camera.PreviewCallback mCameraPreviewCallback = new CampaignQRCodePreviewCallback(this);

    /**
     * This maps ML Kit format constants to the legacy barcode numbering that BarcodeFormat
     * expects. Unknown values pass through unchanged.
     */
    private int convertMLKitFormatToLegacy(final int format) {
        // The returned value is used only by processSymbol, which hands it to
        // BarcodeFormat.isQRCodeFormat.
        switch (format) {
            case 1:
                return 128;
            case 4:
                return 93;
            case 32:
                return 13;
            case 64:
                return 8;
            case 256:
                return 64;
            case 512:
                return 12;
            case 1024:
                return 9;
            default:
                return format;
        }
    }

    /*
     * Private Alogirhtms
     */

    private boolean permissionGranted(final int requestCode) {
        // Returns true at once when the camera permission is already held. Otherwise it asks the
        // system directly when no explanation is needed, or shows a yes/no dialog whose confirming
        // button opens the settings page through goToPermission; either way it returns false and
        // setupCamera stops, with onRequestPermissionsResult or a later lifecycle call retrying.
        String[] missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.CAMERA);
        if (missingPermissions.length == 0) {
            return true;
        }
        String[] showReceiptPermissions = PermissionUtils.needToShowExplain(getActivity(), missingPermissions);
        boolean showCamera = showReceiptPermissions.length != 0;

        if (!showCamera) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermissions);
        }

        // The IsShowing check keeps repeated setupCamera calls, e.g. from both onResume and
        // onWillShow, from stacking a second dialog.
        if (!YesNoHUD.IsShowing() && showCamera) {
            YesNoHUD.show(getActivity(), getSafeString(R.string.barcode_scanning_permission_guide), getSafeString(R.string._common_button_cancel), getSafeString(R.string._common_button_ok),
                    false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            showPermissionGuide(true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPermissionGuide(true);
                            YesNoHUD.hide();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToPermission();
                            YesNoHUD.hide();
                        }
                    });
        }
        return false;
    }

    /**
     * Trims the decoded text, then requires the QR format and a full match of two capital letters
     * followed by seven digits: " AB1234567\n" passes after trimming, while "ab1234567" or
     * "AB123456" gets the error dialog. On success the listener is called only when the user taps
     * the dialog button, after which the screen pops back and the success ping is sent. The phone
     * vibrates for every result unless the activity is gone.
     */
    private void processSymbol(int format, final String resultString) {
        final String trimmed = resultString.trim();

        if (BarcodeFormat.isQRCodeFormat(convertMLKitFormatToLegacy(format))) {
            if (getActivity() == null) {
                return;
            }

            // With no listener registered, a QR code shows no dialog at all, though the vibration
            // still runs.
            if (mScanListener != null) {
                if (Pattern.matches("[A-Z][A-Z][0-9]{7}", trimmed)) {
                    MessageHUD.show(getActivity(), getSafeString(R.string.co_brand_card_scan_success),
                            getSafeString(R.string.scan_back_wording), false, false,
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MessageHUD.hide();
                                    mScanListener.onQRCodeReceived(trimmed);

                                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);

                                    GTMUtils.pingScreenName(getActivity(), CITI_SCREEN_NAME + "_AddSuccess");
                                }
                            });
                } else {
                    showInvaildFormatMessage();
                }
            }
        } else {
            showInvaildFormatMessage();
        }
        virbate();
    }


    /**
     * Undoes setupCamera: restores the container's layer type and clears mCameraSetupCalled so the
     * next setupCamera rebuilds everything. The torch is switched off while mCamera is still set,
     * because switchLED returns early once it is null. Clearing the autofocus and preview flags
     * and detaching the preview callback before release stop the focus loop and frame handling
     * from reaching a released camera. The view is left on the loading layout until setup runs
     * again; any exception is printed and swallowed.
     */
    private void releaseCamera() {
        ContainerUtils.S_CONTENT_CONTAINER.setLayerType(mLastLayerType, null);
        mCameraSetupCalled = false;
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
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread because it changes the shared menu bar; the two runnables, in
        // order, open BarcodeScanningHistoryFragment with a slide animation and toggle the torch.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(103, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchScanButtons(false, false);

                final DefaultBackHandler defaultBackHandler = new DefaultBackHandler(getActivity());
                defaultBackHandler.setListener(mListener);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        defaultBackHandler,
                        new DefaultHomeHandler(getActivity()),
                        new Runnable() {
                            @Override
                            public void run() {
                                HKTVFragment fragment = new BarcodeScanningHistoryFragment();

                                fragment.requestHideMenubar();
                                FragmentUtils.transaction(
                                        getFragmentManager(),
                                        ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                switchLED();
                            }
                        }
                );
            }
        });
    }

    /**
     * Called repeatedly from onCreateDelayed, onResume, onWillShow, the continue button and the
     * permission result; mCameraSetupCalled lets only the first call after a release open the
     * camera, while any call that passes the permission check may start a scan when the fragment
     * is shown. It relies on the screen, status bar and menu bar sizes measured in onCreateView.
     */
    private void setupCamera() {

        if (getActivity() == null) {
            return;
        }

        // Without permission the hint text stays visible and nothing else is set up;
        // permissionGranted has already asked or shown its dialog.
        if (!permissionGranted(REQ_CODE_GET_CAMERA)) {
            mPermissionTv.setVisibility(View.VISIBLE);
            return;
        }

        if (!mCameraSetupCalled) {
            mPermissionTv.setVisibility(View.GONE);
            mCameraSetupCalled = true;
            mCameraPausing = false;


            mLastLayerType = ContainerUtils.S_CONTENT_CONTAINER.getLayerType();
            ContainerUtils.S_CONTENT_CONTAINER.setLayerType(View.LAYER_TYPE_NONE, null);

            mCamera = CameraUtils.getCameraInstance();
            if (mCamera == null) {
                // Unknown error: Show message and get out
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
                return;
            }

            final Camera.Parameters cameraParameters = mCamera.getParameters();
            // The preview size is picked for a square of screen width by
            // CameraPreview.getSquarePreviewSize, and its ratio then fixes the preview view's real
            // height.
            final Camera.Size size = CameraPreview.getSquarePreviewSize(cameraParameters.getSupportedPreviewSizes(), mScreenWidth, mScreenWidth);
            cameraParameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(cameraParameters);

            mCameraPreviewRatio = (double) size.height / size.width;

            // Get Final Dimensions
            mRealViewFinderHeight = (int) (mScreenWidth / mCameraPreviewRatio);
            mVisualViewFinderHeight = mScreenWidth;

            // The focus window is a centred square of 60 percent of the visible finder with 20
            // percent masks at each side: for a 1080 finder it is 648 pixels, with X = 216 and Y =
            // (1080 - 648) / 2 = 216. With a 1920x1080 preview the ratio is 0.5625 and the preview
            // view is 1080 / 0.5625 = 1920 tall.
            mFocusWindowHeight = mFocusWindowWidth = (int) (mVisualViewFinderHeight * 0.60);
            mFocusWindowX = (int) (mVisualViewFinderHeight * 0.20);
            mFocusWindowY = (mVisualViewFinderHeight - mFocusWindowHeight) / 2;

            // Dimensions
            mContinueWindowHeight = mContinueWindowWidth = (int) (mVisualViewFinderHeight * 0.80);
            // The continue window is 80 percent of the finder with 10 percent side masks, centred
            // in the height left after the menu and status bars: e.g. 864 pixels, X = 108, and on
            // a 2340 screen with a 150 menu bar and 60 status bar Y = (2340 - 150 - 60 - 864) / 2
            // = 633.
            mContinueWindowX = (int) (mVisualViewFinderHeight * 0.10);
            mContinueWindowY = (mScreenHeight - mMenuBarHeight - mStatusBarHeight - mContinueWindowHeight) / 2;


            // Bound to the calling thread's looper; the autofocus callback posts its two-second
            // retries here.
            mAutoFocusHandler = new Handler();
            // Read by the preview callback through getScanner.
            mScanner = BarcodeScanning.getClient();

            // Add Preview Object to Layout
            mPreview = new CameraPreview(getActivity(), mCamera, mCameraPreviewCallback, mAutoFocusCallback);
            // Clearing first leaves a single preview view when setup runs again after a release.
            mCameraLayout.removeAllViews();
            mCameraLayout.addView(mPreview);
            mPreview.getLayoutParams().width = mScreenWidth;
            mPreview.getLayoutParams().height = mRealViewFinderHeight;

            // Size the finder window and masks
            mFocusWindow.getLayoutParams().width = mFocusWindowWidth;
            mFocusWindow.getLayoutParams().height = mFocusWindowHeight;
            // Top and bottom masks both take the Y offset and side masks the X offset, so the four
            // masks surround the window.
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

            // Shows the scan overlay and hides the loading layout that releaseCamera left visible.
            mContinueLayout.setVisibility(View.INVISIBLE);
            mScanLayout.setVisibility(View.VISIBLE);

            mLoadingLayout.setVisibility(View.INVISIBLE);
            mLoadingBar.setVisibility(View.INVISIBLE);

            mAutoFocusEnable = true;
            // Preview starts disabled so startScan below can begin a session.
            mPreviewEnable = false;
        }

        // mIsShowState is true only between onWillShow and onWillHide, so a camera set up while
        // hidden waits without a session or timeout.
        if (mIsShowState) {
            startScan();
        }
    }


    /**
     * Error dialog for any non-QR symbol or text failing the pattern; the failure ping is sent as
     * it appears, and its button starts a new session through restartScan.
     */
    private void showInvaildFormatMessage() {
        MessageHUD.show(getActivity(), getSafeString(R.string.co_brand_card_scan_error), getSafeString(R.string.scan_back_wording), false, false, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageHUD.hide();
                restartScan(CommonCampaignQRCodeScanFragment.this);
            }
        });
        GTMUtils.pingScreenName(getActivity(), CITI_SCREEN_NAME + "_AddFailure");
    }

    private void showPermissionGuide(boolean show) {
    }

    /**
     * Does nothing before setup or while a session is running. Each new session bumps
     * mCountDownToken and starts a timer; on expiry it gives up if preview was disabled meanwhile
     * or a newer session holds the token, otherwise it disables preview and shows the timeout
     * dialog, whose button restarts scanning. Example: session 1 takes token 1, is released and
     * restarted as token 2, and the first timer then finds 1 != 2 and returns.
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
            public void onTick(long l) {
                // Ignore
            }

            @Override
            public void onFinish() {
                if (!isPreviewEnable(CommonCampaignQRCodeScanFragment.this)) {
                    return;
                }

                if (token != getCountDownToken(CommonCampaignQRCodeScanFragment.this)) {
                    return;
                }

                setPreviewEnable(CommonCampaignQRCodeScanFragment.this, false);

                MessageHUD.show(getActivity(), getSafeString(R.string.barcode_scanning_timeout),
                        getSafeString(R.string._common_button_ok), false, false,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                                restartScan(CommonCampaignQRCodeScanFragment.this);
                            }
                        });
            }
        }.start();
    }

    /**
     * Toggles between torch and off; the flag flips only after setParameters returns, and the
     * menu's light button is updated to match. With no camera or no flash support it does nothing,
     * so mLEDEnable stays false.
     */
    private void switchLED() {
        if (mCamera == null) {
            return;
        }
        if (!CameraUtils.isFlashSupported(mCamera)) {
            return;
        }

        final Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(mLEDEnable ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);
        mLEDEnable = !mLEDEnable;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchLightButton(mLEDEnable);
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
     * Opens this app's system details page so the user can grant the camera permission; the return
     * is matched in onActivityResult by REQ_CODE_SETTING_PERMISSIONS, and a failure to start the
     * activity is only logged.
     */
    protected void goToPermission() {
        try {
            if (getActivity() != null) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(localIntent, REQ_CODE_SETTING_PERMISSIONS);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from settings the library language is restored if unset: a stored Traditional
        // Chinese preference selects it, and anything else, including the empty default, selects
        // English; the currency is set to HKD in that case too.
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
    public void onCreateDelayed() {
        setupCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and screen sizes measured here, and setupCamera depends on both, so
        // it has to run after this method.
        View fragment = inflater.inflate(R.layout.fragment_common_campaign_scan, container, false);
        setContentMenu();

        // Find Views by ID
        mCameraLayout = (FrameLayout) fragment.findViewById(R.id.flCamera);
        mFocusWindow = (LinearLayout) fragment.findViewById(R.id.llFocusWindow);
        mFinderMaskTop = (LinearLayout) fragment.findViewById(R.id.llFinderMaskTop);
        mFinderMaskLeft = (LinearLayout) fragment.findViewById(R.id.llFinderMaskLeft);
        mFinderMaskBottom = (LinearLayout) fragment.findViewById(R.id.llFinderMaskBottom);
        mFinderMaskRight = (LinearLayout) fragment.findViewById(R.id.llFinderMaskRight);

        mLoadingLayout = fragment.findViewById(R.id.llLoading);
        mLoadingBar = fragment.findViewById(R.id.pbLoading);

        mScanLayout = fragment.findViewById(R.id.rlScan);
        mContinueLayout = fragment.findViewById(R.id.rlContinue);
        mContinueWindow = (LinearLayout) fragment.findViewById(R.id.llContinueWindow);
        mContinueMaskTop = (LinearLayout) fragment.findViewById(R.id.llContinueMaskTop);
        mContinueMaskLeft = (LinearLayout) fragment.findViewById(R.id.llContinueMaskLeft);
        mContinueMaskBottom = (LinearLayout) fragment.findViewById(R.id.llContinueMaskBottom);
        mContinueMaskRight = (LinearLayout) fragment.findViewById(R.id.llContinueMaskRight);

        mContinueButton = (HKTVButton) fragment.findViewById(R.id.btContinue);
        mPermissionTv = (HKTVTextView) fragment.findViewById(R.id.tvCameraPermission);

        //Measure
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        mStatusBarHeight = ScreenUtils.getStatusBarHeight();
        mMenuBarHeight = (int) getResources().getDimension(R.dimen.element_contentmenu_menubar_height);


        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click detector returns false for a repeated tap, which is then ignored;
                // otherwise the button retries setupCamera.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) // prevent double click
                    return;
                setupCamera();
            }
        });


        // Set true here and cleared again in onStop.
        HKTVmall.getInstance().setScanningBarcode(true);

        return fragment;
    }

    @Override
    public void onPause() {

        // Released before super.onPause; onResume sets the camera up again.
        releaseCamera();
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry counts as refusal; an empty grantResults array counts as granted and
        // retries setupCamera, which checks the permission itself.
        if (requestCode == REQ_CODE_GET_CAMERA) {
            boolean permissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                setupCamera();
            } else {
                showPermissionGuide(true);
            }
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
        // Shuts down the executor created in the constructor.
        if (mCameraExecutor != null) {
            mCameraExecutor.shutdown();
        }
        HKTVmall.getInstance().setScanningBarcode(false);
        super.onStop();
    }

    @Override
    public void onTopmost() {
        // Re-applies this screen's menu bar mode and handlers when it becomes topmost again.
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        // The show flag is cleared before releasing, so a later setupCamera while hidden does not
        // start a session.
        mIsShowState = false;
        releaseCamera();
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // The show flag is set before setupCamera so that setup ends by starting a scan.
        mIsShowState = true;

        if (!mCameraPausing) {
            setupCamera();
        }
    }

    public void setCampaignScanListener(CampaignScanListener listener) {
        mScanListener = listener;
    }

    public void setmListener(BarcodeScanningFragment.Listener mListener) {
        this.mListener = mListener;
    }

    /*
     * Static accessors for callbacks defined outside this class
     */

    static Runnable getAutoFocus(CommonCampaignQRCodeScanFragment fragment) {
        // These static accessors let classes in the same package, such as the
        // CampaignQRCodePreviewCallback built in the field initializer, read and change the
        // private scanner state, dimensions and methods.
        return fragment.mAutoFocus;
    }

    static Camera.AutoFocusCallback getAutoFocusCallback(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mAutoFocusCallback;
    }

    static boolean isAutoFocusEnable(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mAutoFocusEnable;
    }

    static Handler getAutoFocusHandler(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mAutoFocusHandler;
    }

    static Camera getCamera(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mCamera;
    }

    static int getCountDownToken(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mCountDownToken;
    }

    static int getFocusWindowHeight(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mFocusWindowHeight;
    }

    static int getFocusWindowWidth(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mFocusWindowWidth;
    }

    static int getFocusWindowX(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mFocusWindowX;
    }

    static int getFocusWindowY(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mFocusWindowY;
    }

    static boolean isPreviewEnable(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mPreviewEnable;
    }

    static int getRealViewFinderHeight(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mRealViewFinderHeight;
    }

    static BarcodeScanner getScanner(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mScanner;
    }

    static int getScreenWidth(CommonCampaignQRCodeScanFragment fragment) {
        return fragment.mScreenWidth;
    }

    static void setPreviewEnable(CommonCampaignQRCodeScanFragment fragment, boolean previewEnable) {
        fragment.mPreviewEnable = previewEnable;
    }

    /**
     * Entry point for decoded results; format is the ML Kit constant, converted inside
     * processSymbol.
     */
    static void handleScannedSymbol(CommonCampaignQRCodeScanFragment fragment, int format, String resultString) {
        fragment.processSymbol(format, resultString);
    }

    static void callSetupCamera(CommonCampaignQRCodeScanFragment fragment) {
        fragment.setupCamera();
    }

    static void callShowPermissionGuide(CommonCampaignQRCodeScanFragment fragment, boolean show) {
        fragment.showPermissionGuide(show);
    }

    /**
     * Used by the dialog buttons as well; startScan ignores the call while a session is still
     * running.
     */
    static void restartScan(CommonCampaignQRCodeScanFragment fragment) {
        fragment.startScan();
    }

    static void callSwitchLED(CommonCampaignQRCodeScanFragment fragment) {
        fragment.switchLED();
    }

    /**
     * Each finished focus attempt, successful or not, schedules mAutoFocus on mAutoFocusHandler
     * two seconds later, forming a repeating loop.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            mAutoFocusHandler.postDelayed(mAutoFocus, 2000);
        }
    };

    /**
     * Stops the loop when autofocus is disabled or the camera is gone; an exception from autoFocus
     * is logged and also ends the loop, since no retry is then posted.
     */
    private final Runnable mAutoFocus = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFocusEnable) {
                return;
            }

            if (mCamera == null) {
                return;
            }

            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (Exception e) {
                LogUtils.e(TAG, "camera auto focus failed", e);
            }
        }
    };
}
