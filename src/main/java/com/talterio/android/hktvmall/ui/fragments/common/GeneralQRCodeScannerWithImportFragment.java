/*
 * Scans QR codes with the device camera or from a picked gallery image, and routes family-linkage
 * deep links to a verification flow. setupCamera opens the camera, sizes the preview and mask
 * views from the screen width, and creates an ML Kit scanner; startScan arms a 15-second timeout.
 * A separate preview callback object reads this fragment's state through the static accessors, and
 * it can hand a decoded string back through processSymbol. Imported images are decoded with ZXing
 * in scanQRImage and go through the same processSymbol path. Lifecycle callbacks re-run
 * setupCamera on show and resume, and release the camera on hide, pause and stop.
 */
package com.talterio.android.hktvmall.ui.fragments.common;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.common.HybridBinarizer;

import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.LinkedAccountInfoFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.LinkageWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.CameraPreview;
import com.talterio.android.hktvmall.ui.utils.CameraUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.LinkageUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.utils.system.VirbateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;

public class GeneralQRCodeScannerWithImportFragment extends HKTVInternetFragment {
    private static final String TAG = "GeneralQRCodeScannerWithImportFragment";
    /**
     * Request code passed to the system camera-permission prompt; onRequestPermissionsResult
     * matches on it before retrying setupCamera.
     */
    private static final int REQ_CODE_GET_CAMERA = 200;
    /**
     * Request code for the app-settings screen opened by goToPermission; onActivityResult uses it
     * to restore language and currency after returning.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    /**
     * Request code for the gallery picker; onActivityResult decodes the returned image only when
     * it sees this code and a non-null data Uri.
     */
    private static final int ACTIVITY_RESULT_PICK = 100001;

    protected OverlayBackButton mOverlayBackButton;

    /**
     * True between onWillShow and onWillHide; setupCamera starts a scan only while this is set.
     */
    private boolean mIsShowState = false;

    private FrameLayout mCameraLayout;
    private LinearLayout mFinderMaskTop;
    private LinearLayout mFinderMaskLeft;
    private LinearLayout mFinderMaskBottom;
    private LinearLayout mFinderMaskRight;
    private LinearLayout mFocusWindow;
    private View mLoadingLayout;
    private View mLoadingBar;
    private View mScanLayout;
    private View mContinueLayout;
    private LinearLayout mContinueWindow;
    private LinearLayout mContinueMaskTop;
    private LinearLayout mContinueMaskLeft;
    private LinearLayout mContinueMaskBottom;
    private LinearLayout mContinueMaskRight;
    TextView mBtnImportImage;
    private OverlayCloseButton mOverlayCloseButton;
    private Button mScanButton;
    private Button mContinueButton;
    private LinearLayout mBottomLayout;

    private HKTVTextView mPermissionTv;

    private CameraPreview mPreview;
    /**
     * Guards setupCamera so the camera is opened and laid out once; releaseCamera and pauseCamera
     * clear it so the next setupCamera opens the camera again.
     */
    private boolean mCameraSetupCalled = false;
    private BarcodeScanner mScanner;
    private Camera mCamera;
    private Handler mAutoFocusHandler;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private int mMenuBarHeight;
    private int mBottomLayoutHeight;
    private int mBottomLayoutWidth;
    private int mVisualViewFinderHeight;
    private int mRealViewFinderHeight;
    private int mFocusWindowWidth;
    private int mFocusWindowHeight;
    private int mFocusWindowX;
    private int mFocusWindowY;
    private int mContinueWindowWidth;
    private int mContinueWindowHeight;
    private int mContinueWindowX;
    private int mContinueWindowY;
    /**
     * Preview height divided by width, e.g. 1080/1920 = 0.5625 for a 1920x1080 preview size; used
     * to derive mRealViewFinderHeight.
     */
    private double mCameraPreviewRatio;

    private CountDownTimer mCountDownTimer;
    /**
     * Incremented on each startScan; a timer's onFinish only acts if its captured token still
     * equals this, so an older timer cannot fire a stale failure dialog.
     */
    private int mCountDownToken;

    /**
     * Read by onResume and onWillShow to decide whether to call setupCamera; setupCamera resets it
     * to false.
     */
    private boolean mCameraPausing = false;
    private boolean mAutoFocusEnable = true;
    /**
     * True while a scan is armed; startScan returns early when it is already true, and the
     * timeout, releaseCamera and pauseCamera set it back to false.
     */
    private boolean mPreviewEnable = false;
    private boolean mLEDEnable = false;

    /**
     * Milliseconds before an armed scan with no result shows the failure dialog.
     */
    private static final int SCAN_TIMEOUT = 15 * 1000;
    private static final int VIRBATE_DEFAULT_TIME = 500;

    private ExecutorService mCameraExecutor;

    private ObjectAnimator mScanningIndicatorAnimator;
    private ImageView mScanningIndicator;

    /**
     * Layer type of the logon container saved by setupCamera before forcing LAYER_TYPE_NONE, so
     * release can put it back.
     */
    private int mLastLayerType;

    public interface Listener{
        void onRefreshRequired();
    }

    private final String GA_EVENT_CATEGORY = "linkage";

    BarcodeScanningFragment.Listener mListener;

    public GeneralQRCodeScannerWithImportFragment(){
        // Passes 650 ms to the base class; onCreateDelayed is where this fragment first calls
        // setupCamera.
        super.setCreateDelay(650);
        mCameraExecutor = Executors.newSingleThreadExecutor();
    }

    // Accessors for the camera preview callback
    static int accessFocusWindowHeight(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mFocusWindowHeight;
    }

    static int accessFocusWindowWidth(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mFocusWindowWidth;
    }

    static int accessFocusWindowX(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mFocusWindowX;
    }

    static int accessFocusWindowY(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mFocusWindowY;
    }

    static boolean accessPreviewEnable(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mPreviewEnable;
    }

    static int accessRealViewFinderHeight(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mRealViewFinderHeight;
    }

    static BarcodeScanner accessScanner(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mScanner;
    }

    static int accessScreenWidth(GeneralQRCodeScannerWithImportFragment fragment) {
        return fragment.mScreenWidth;
    }

    static void accessSetPreviewEnable(GeneralQRCodeScannerWithImportFragment fragment, boolean previewEnable) {
        fragment.mPreviewEnable = previewEnable;
    }

    static void accessProcessSymbol(GeneralQRCodeScannerWithImportFragment fragment, String symbol) {
        fragment.processSymbol(symbol);
    }

    static void accessVirbate(GeneralQRCodeScannerWithImportFragment fragment) {
        fragment.virbate();
    }

    /**
     * Full teardown used by onPause, onStop and onWillHide: restores the saved layer type, turns
     * the torch off while mCamera is still non-null, stops autofocus and the preview callback,
     * then resets the UI to the loading state.
     */
    private void releaseCamera() {
        ContainerUtils.S_LOGON_CONTAINER.setLayerType(mLastLayerType, null);
        mCameraSetupCalled = false;
        if(mCamera != null) {
            try {
                // switchLED only acts when mCamera is non-null, so the torch must be turned off
                // before release and nulling.
                if(mLEDEnable) {
                    switchLED();
                }
                mAutoFocusEnable = false;
                mPreviewEnable = false;
                // Clearing the preview callback before release keeps the callback from running
                // against a released camera.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                mCameraLayout.removeAllViews();
                mContinueLayout.setVisibility(View.INVISIBLE);
                mScanLayout.setVisibility(View.INVISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lighter teardown used before opening the gallery: releases the camera like releaseCamera but
     * leaves the scan and loading layouts as they are. Because mCameraSetupCalled is cleared, the
     * next setupCamera, such as from onResume after the picker returns, opens the camera again.
     */
    private void pauseCamera() {
        ContainerUtils.S_CONTENT_CONTAINER.setLayerType(mLastLayerType, null);
        mCameraSetupCalled = false;
        if(mCamera != null) {
            try {
                if(mLEDEnable) {
                    switchLED();
                }
                mAutoFocusEnable = false;
                mPreviewEnable = false;
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                mCameraLayout.removeAllViews();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the camera permission is already held. Otherwise it either asks the
     * system directly, when no rationale is needed, or shows a YesNoHUD whose confirm button opens
     * app settings. It returns false in both cases, so the caller shows the permission text and
     * waits.
     */
    private boolean permissionGranted(int requestCode) {
        String[] mPermissions = PermissionUtils.missingPermissions(getActivity(), android.Manifest.permission.CAMERA);
        if (mPermissions.length == 0) {
            return true;
        }

        String[] showExplain = PermissionUtils.needToShowExplain(getActivity(), mPermissions);
        if (showExplain.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, mPermissions);
        }
        else {
            // Avoids stacking a second guide dialog when setupCamera runs again while one is
            // already open.
            if (YesNoHUD.IsShowing()) {
                return false;
            }

            YesNoHUD.show(getActivity(), getSafeString(R.string.barcode_scanning_permission_guide), getSafeString(R.string._common_button_cancel), getSafeString(R.string._common_button_confirm), false, false, new DialogInterface.OnCancelListener() {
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

        return false;
    }

    /**
     * Handles a decoded string from the live preview or from an imported image. A string that
     * starts with the family-linkage deep link goes to goToVerifyLinkage, but only when both the
     * host flag and the token's linkage flag are on; anything else shows the failure dialog. The
     * device vibrates in both cases.
     */
    private void processSymbol(String symbol) {
        if(symbol == null)
            return;

        // Trimming first lets the startsWith prefix test match even when the code carries leading
        // whitespace.
        symbol = symbol.trim();

        if(getActivity() == null) {
            return;
        }

        if (HKTVmallHostConfig.ENABLE_SENIOR_LINKAGE &&
                TokenUtils.getInstance().getOCCTokenPackage().isEnableFamilylinkage() &&
                symbol.startsWith(HKTVmallHostConfig.FAMILY_LINKAGE_DEEPLINK)) {
            goToVerifyLinkage(symbol);
        }
        else {
            MessageHUD.show(getActivity(), getSafeString(R.string.linakge_scanner_fail), getSafeString(R.string._common_button_confirm), false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageHUD.hide();
                    // Confirming the failure dialog calls setupCamera, which reopens the camera if
                    // it was released and starts a scan if the fragment is shown.
                    setupCamera();

                    GTMUtils.gaEventBuilder("link_account_error_qr_code_scanned_fail").setCategoryId("linkage").setLabelId("NA").ping(getActivity());
                }
            });
        }

        virbate();
    }

    private void setContentMenu() {
        getActivity();
    }

    /**
     * Opens and lays out the camera once per setup cycle, then starts a scan when shown. Worked
     * example with mScreenWidth 1080 and a 1920x1080 preview: ratio 0.5625, preview height
     * 1080/0.5625 = 1920, focus window 648x648, focusX = 216, focusY = (1080-648)/2 = 216, so the
     * top and bottom masks are 186 high. The continue window is 864 wide at X 108.
     */
    private void setupCamera() {
        if(getActivity() == null){
            return;
        }

        // With permission missing, the explanatory text is shown and setup stops;
        // onRequestPermissionsResult calls back here once the permission is granted.
        if(!permissionGranted(REQ_CODE_GET_CAMERA)) {
            mPermissionTv.setVisibility(View.VISIBLE);
            return;
        }
        if(!mCameraSetupCalled) {
            mPermissionTv.setVisibility(View.GONE);
            // The logon container's layer type is saved here and set to NONE while the camera
            // runs; releaseCamera restores the saved value.
            mLastLayerType = ContainerUtils.S_LOGON_CONTAINER.getLayerType();
            ContainerUtils.S_LOGON_CONTAINER.setLayerType(View.LAYER_TYPE_NONE, null);
            mCameraSetupCalled = true;
            mCameraPausing = false;
            mCamera = CameraUtils.getCameraInstance();
            // When no camera can be opened, a toast is shown and the fragment is popped from the
            // logon container.
            if(mCamera == null) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                return;
            }

            Camera.Parameters mCameraParameter = mCamera.getParameters();
            Camera.Size mPreviewSize = CameraPreview.determineBestPreviewSize(mCameraParameter);
            mCameraParameter.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            LogUtils.d(TAG, "previewSizes: width: " + mPreviewSize.width + " height: " + mPreviewSize.height);
            mCamera.setParameters(mCameraParameter);

            mCameraPreviewRatio = ((double)mPreviewSize.height) / ((double)mPreviewSize.width);
            mRealViewFinderHeight = (int)((double)(mScreenWidth) / mCameraPreviewRatio);
            mVisualViewFinderHeight = mScreenWidth;
            mFocusWindowWidth = (int)((double)(mScreenWidth) * 0.6);
            mFocusWindowHeight = mFocusWindowWidth;
            // The X inset uses the square visual finder height, which equals the screen width, so
            // 20% each side plus the 60% window spans the full width.
            mFocusWindowX = (int)((double)mVisualViewFinderHeight * 0.2);
            mFocusWindowY = (int)((double)(mVisualViewFinderHeight - mFocusWindowHeight) / 2);
            mContinueWindowWidth = (int)((double)mScreenWidth * 0.8);
            mContinueWindowHeight = mContinueWindowWidth;
            mContinueWindowX = (int)((double)mScreenWidth * 0.1);
            // Centres the continue window in the space below the status and menu bars, e.g. (2160
            // - 150 - 60 - 864) / 2 = 543.
            mContinueWindowY = (int)(((double)(mScreenHeight - mMenuBarHeight - mStatusBarHeight) - mContinueWindowHeight) / 2);

            mAutoFocusHandler = new Handler();

            mScanner = BarcodeScanning.getClient();
            mPreview = new CameraPreview(getActivity(), mCamera, mCameraPreviewCallback, mAutoFocusCallback);
            mCameraLayout.removeAllViews();
            mCameraLayout.addView(mPreview);

            mPreview.getLayoutParams().width = mScreenWidth;
            mPreview.getLayoutParams().height = mRealViewFinderHeight;
            mFocusWindow.getLayoutParams().width = mFocusWindowWidth;
            mFocusWindow.getLayoutParams().height = mFocusWindowHeight;
            // The top and bottom masks are 30 px shorter than focusY.
            mFinderMaskTop.getLayoutParams().height = mFocusWindowY - 30;
            mFinderMaskLeft.getLayoutParams().width = mFocusWindowX;
            mFinderMaskLeft.getLayoutParams().height = mFocusWindowHeight;
            mFinderMaskBottom.getLayoutParams().height = mFocusWindowY - 30;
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

            mAutoFocusEnable = true;
            // The preview starts disarmed; startScan, called just below when shown, sets this to
            // true.
            mPreviewEnable = false;
        }

        if(mIsShowState) {
            startScan();
        }
    }

    /**
     * Asks for any openable image through ACTION_GET_CONTENT; the result comes back to
     * onActivityResult under ACTIVITY_RESULT_PICK.
     */
    private void openGalleryToPickPhoto() {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, ACTIVITY_RESULT_PICK);
    }

    /**
     * Arms one scan: it needs a set-up camera and no scan already running, then starts a one-shot
     * 15-second timer. Because the interval equals the duration, only onFinish does work.
     */
    private void startScan() {
        if(!mCameraSetupCalled) {
            return;
        }
        if(mPreviewEnable) {
            return;
        }

        mPreviewEnable = true;

        ++mCountDownToken;
        final int token = mCountDownToken;
        mCountDownTimer = new CountDownTimer(SCAN_TIMEOUT, SCAN_TIMEOUT) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The timer is ignored if the scan already ended (preview disarmed) or a newer
                // startScan replaced it (token mismatch).
                if(mPreviewEnable != true) {
                    return;
                }
                if(token != mCountDownToken) {
                    return;
                }
                mPreviewEnable = false;
                MessageHUD.show(getActivity(), getSafeString(R.string.linakge_scanner_fail), getSafeString(R.string._common_button_confirm), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                        // Confirming restarts the scan with a fresh token and timer.
                        startScan();
                    }
                });
            }
        }.start();
    }

    private void virbate() {
        if(getActivity() == null) {
            return;
        }
        VirbateUtils.vibrateFor(getActivity(), VIRBATE_DEFAULT_TIME);
    }

    /**
     * Flips the torch between TORCH and OFF and then inverts mLEDEnable. It does nothing when
     * there is no camera or the camera has no flash, and in that case mLEDEnable is left
     * unchanged.
     */
    private void switchLED() {
        if(mCamera == null) {
            return;
        }
        if(CameraUtils.isFlashSupported(mCamera) == false) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mLEDEnable ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);

        mLEDEnable = !mLEDEnable;
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    /**
     * Scales so the longer side becomes newHeight and keeps the aspect ratio. For example,
     * 1080x1920 with 540 gives aspect 0.5625 and a result of 303x540, while 2000x1000 gives aspect
     * 2 and a result of 540x270. It returns null for a null bitmap.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        if (bm == null)
            return null;

        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = (float) width / (float) height;

        int newWidth = newHeight;
        if (aspectRatio > 1) {
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newWidth = (int) (newHeight * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Opens this app's system details page, where the user can grant the camera permission, and
     * keeps it out of recents. Any exception is logged rather than thrown.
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

    /**
     * Reads the raw query of the scanned deep link and passes it to LinkageUtils.verifyLinkage. A
     * null result leads to the linked-account info overlay and an "occupied" analytics event. A
     * non-null map opens the linkage web view with its entries as query parameters. Logged-out or
     * guest users go through login mode 24 first, and the chosen runnable runs after they log in.
     */
    public void goToVerifyLinkage(String data) {
        URI uri = URI.create(data);
        if (uri == null)
            return;

        final HashMap linkageDetail = LinkageUtils.verifyLinkage(uri.getRawQuery());

        Runnable webViewRunnable = new Runnable() {
            @Override
            public void run() {
                if (linkageDetail == null)
                    return;

                LinkageWebViewFragment webViewFragment = new LinkageWebViewFragment();
                List<NameValuePair> query = new ArrayList<>();
                // Only entries with a non-empty key and a non-empty value become query pairs; keys
                // and values are cast to String.
                for (Object object : linkageDetail.entrySet()) {
                    Map.Entry entry = (Map.Entry) object;
                    if (entry != null) {
                        if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                            query.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                        }
                    }
                }
                webViewFragment.addQuery(query, false);

                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, webViewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        };

        Runnable accountInfoRunnable = new Runnable() {
            @Override
            public void run() {
                LinkedAccountInfoFragment linkedAccountInfoFragment = new LinkedAccountInfoFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, linkedAccountInfoFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        Runnable r;
        if (linkageDetail == null) {
            r = accountInfoRunnable;
            GTMUtils.gaEventBuilder("link_account_error_qr_code_occupied").setCategoryId("linkage").setLabelId(StringUtils.getFirstNonEmptyString(data, "NA")).ping(getActivity());
        } else
            r = webViewRunnable;

        if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            login(r, true, 24);
        } else {
            r.run();
        }

    }

    /**
     * Pushes a LoginFragment onto the logon container and runs the runnable after a successful
     * login. With closeLogonContainer true the whole logon container closes; otherwise only the
     * login fragment is removed from the back stack. Cancel pops the logon container.
     */
    protected void login(final Runnable runnable, final boolean closeLogonContainer, int mode) {
        final LoginFragment fragment = new LoginFragment();
        fragment.setMode(mode);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                if (closeLogonContainer) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                } else {
                    FragmentUtils.removeFromBackStack(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, fragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }

                // refresh more fragment if any
                HKTVFragment topmost = FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER);
                if (topmost != null && topmost instanceof MoreMenuFragment) {
                    MoreMenuFragment moreFragment = (MoreMenuFragment) topmost;
                    moreFragment.refreshFragment();
                }

                runnable.run();
            }
        });

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTING_PERMISSIONS) {
            // After the settings screen returns, a null language is restored from preferences: the
            // stored code selects Traditional Chinese when it matches, otherwise English, with
            // currency set to HKD.
            if (HKTVLib.getLanguage() == null) {
                String languageCode = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");

                HKTVLib.setCurrency(CurrencyEnum.HKD);
                LanguageEnum language = LanguageEnum.TraditionalChinese;
                if (!language.equalsName(languageCode)) {
                    language = LanguageEnum.English;
                }
                HKTVLib.setLanguage(language);
            }
        } else if (requestCode == ACTIVITY_RESULT_PICK && data != null && data.getData() != null) {
            // The picked image is decoded with ZXing; a non-null result goes to processSymbol and
            // returns early. A null result or any exception falls through to the failure dialog.
            try {
                Uri uri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                String decodedString = scanQRImage(bitmap);

                if (decodedString != null) {
                    processSymbol(decodedString);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MessageHUD.show(getActivity(), getSafeString(R.string.linakge_scanner_fail), getSafeString(R.string._common_button_confirm), false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageHUD.hide();
                    // The camera was released by pauseCamera before picking; startScan returns
                    // early unless setupCamera has run again since then.
                    startScan();

                }
            });
        }
    }

    @Override
    public void onCreateDelayed() {
        setupCamera();
        OCCPageHistoryHelper.getInstance().setCheckFamilyLinkageOpened(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_scanner, container, false);

        setContentMenu();

        mCameraLayout = (FrameLayout)view.findViewById(R.id.flCamera);
        mFocusWindow = (LinearLayout)view.findViewById(R.id.llFocusWindow);
        mFinderMaskTop = (LinearLayout)view.findViewById(R.id.llFinderMaskTop);
        mFinderMaskLeft = (LinearLayout)view.findViewById(R.id.llFinderMaskLeft);
        mFinderMaskBottom = (LinearLayout)view.findViewById(R.id.llFinderMaskBottom);
        mFinderMaskRight = (LinearLayout)view.findViewById(R.id.llFinderMaskRight);
        mLoadingLayout = view.findViewById(R.id.llLoading);
        mLoadingBar = view.findViewById(R.id.pbLoading);
        mScanLayout = view.findViewById(R.id.rlScan);
        mContinueLayout = view.findViewById(R.id.rlContinue);
        mContinueWindow = (LinearLayout)view.findViewById(R.id.llContinueWindow);
        mContinueMaskTop = (LinearLayout)view.findViewById(R.id.llContinueMaskTop);
        mContinueMaskLeft = (LinearLayout)view.findViewById(R.id.llContinueMaskLeft);
        mContinueMaskBottom = (LinearLayout)view.findViewById(R.id.llContinueMaskBottom);
        mContinueMaskRight = (LinearLayout)view.findViewById(R.id.llContinueMaskRight);
        mContinueButton = (HKTVButton)view.findViewById(R.id.btContinue);
        mPermissionTv = (HKTVTextView)view.findViewById(R.id.tvCameraPermission);

        mOverlayBackButton = (OverlayBackButton)view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        mStatusBarHeight = ScreenUtils.getStatusBarHeight();
        mMenuBarHeight = (int)(getResources().getDimension(R.dimen.element_contentmenu_menubar_height));

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass through the shared click detector first and return early when
                // it rejects the event.
                if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                setupCamera();
            }
        });


        mBtnImportImage = (TextView) view.findViewById(R.id.btnImportImage);
        mBtnImportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // The camera is released before the picker opens; the import is then handled in
                // onActivityResult.
                pauseCamera();
                openGalleryToPickPhoto();
                GTMUtils.gaEventBuilder("link_account_import_image").setCategoryId(GA_EVENT_CATEGORY).setLabelId("NA").ping(getActivity());

            }
        });

        // Marks the app as scanning a barcode; onStop clears the mark.
        HKTVmall.getInstance().setScanningBarcode(true);

        GTMUtils.screenViewEventBuilder("linkage_scan").ping(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setCheckFamilyLinkageOpened(false);
    }

    @Override
    public void onPause() {
        // Releasing in onPause frees the camera whenever the fragment leaves the foreground.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry stops here. Otherwise setupCamera runs, and it checks the permission
        // again before opening the camera.
        if (requestCode == REQ_CODE_GET_CAMERA) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            setupCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera on resume, for example after the gallery picker or settings screen
        // returns.
        if(!mCameraPausing) {
            setupCamera();
        }
    }

    @Override
    public void onStop() {
        releaseCamera();
        // The executor is created once in the constructor and shut down here.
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
        // Clearing the show flag before release stops setupCamera from arming a scan while the
        // fragment is hidden.
        mIsShowState = false;
        releaseCamera();
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Set before setupCamera so the scan starts as soon as the camera is ready.
        mIsShowState = true;
        if(!mCameraPausing) {
            setupCamera();
        }
    }

    /**
     * One autofocus step: it asks the camera to focus with mAutoFocusCallback and logs any
     * failure. It stops when autofocus is disabled or the camera is gone.
     */
    private final Runnable mAutoFocus = new Runnable() {
        @Override
        public void run() {
            if(!mAutoFocusEnable) {
                return;
            }

            if(mCamera == null) {
                return;
            }

            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (Exception e) {
                LogUtils.e(TAG, "camera auto focus failed", e);
            }
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Each completed focus, successful or not, schedules the next one 2 s later, so
            // focusing repeats until mAutoFocusEnable is cleared or mCamera is null.
            mAutoFocusHandler.postDelayed(mAutoFocus, 2000);
        }
    };

    /**
     * Built with this fragment so it can use the static accessors above.
     */
    private final Camera.PreviewCallback mCameraPreviewCallback = new GeneralQRCodeScannerWithImportPreviewCallback(this);

    /**
     * Decodes a QR code from a still image. The bitmap is scaled to a 540 px longer side, its ARGB
     * pixels feed an RGBLuminanceSource with a HybridBinarizer, and QRCodeReader decodes it. It
     * returns null when decoding throws and an empty string when the bitmap is null; processSymbol
     * then shows the failure dialog for the empty string.
     */
    public String scanQRImage(Bitmap b) {
        b = getResizedBitmap(b, 540);
        if (b == null)
            return "";
        int[] intArray = new int[b.getWidth() * b.getHeight()];
        b.getPixels(intArray, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), intArray);
        com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new com.google.zxing.qrcode.QRCodeReader();

        String result;
        try {
            result = reader.decode(bitmap).getText();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public void setmListener(BarcodeScanningFragment.Listener mListener) {
        this.mListener = mListener;
    }

    public interface CampaignScanListener {
        void onQRCodeReceived(String symbol);
    }
}
