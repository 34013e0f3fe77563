/*
 * Shows the customer's in-store payment QR code, drawn from a code held in memory or fetched from
 * the server. On delayed creation it uses the code already in the shared token package if there is
 * one. If not, setupAPI builds the caller and parser, and initialData starts the fetch. The parser
 * callback hands the new code to the token package and to preferences, then renders it. Any
 * failure hides the main layout and shows a warning area whose retry button rebuilds the caller
 * and parser and fetches again. Screen brightness is forced to maximum while the view exists and
 * restored in onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import com.google.zxing.BarcodeFormat;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCustomerPosStatusCaller;
import com.talterio.android.hktvlib.bg.parser.occ.GetCustomerPosStatusParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.QRCodeMemberLVHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;


public class PosNativeQRCodeFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "PosNativeQRCodeFragment";
    private static final String GA_SCREENNAME = "pay_at_store";

    /**
     * Stays null until setupAPI runs, and each retry replaces it. Both callbacks compare the
     * caller they receive against this field by reference, so only the current caller's results
     * are acted on.
     */
    GetCustomerPosStatusCaller mGetCustomerPosStatusCaller;
    GetCustomerPosStatusParser mGetCustomerPosStatusParser;
    /**
     * Holds the state bundle that is passed to the caller, to parseLast and to storeState. It is
     * assigned in onViewCreated, so setupAPI must not run before that.
     */
    private Bundle mBundle;

    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.tvOrderNumber) protected HKTVTextView mOrderNumber;
    @BindView(R.id.ivOrderNumberQr) protected ImageView mHeaderOrderNumberQrCode;
    @BindView(R.id.llOnWarningArea) protected RelativeLayout mllOnWarningArea;
    @BindView(R.id.btnRetry) protected HKTVButton mRetryButton;
    @BindView(R.id.tvMessage) protected HKTVTextView mMessageText;
    @BindView(R.id.lvMain) protected RelativeLayout mlvMain;
    @BindView(R.id.tvOrderNumberMemType) protected TextView tvMemberType;
    @BindView(R.id.rlOrderNumber) protected RelativeLayout rvOrderBackground;

    /**
     * The one bitmap this fragment owns. It is recycled through releaseBarcodeBitmap before any
     * replacement is created.
     */
    private Bitmap mBarcodeBitmap;
    private String mQrCodeCid = "";
    TokenUtils.OCCTokenPackage occTokenPackage = new TokenUtils.OCCTokenPackage();


    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Needs setupAPI to have run first, or the caller is still null. The spinner turned on here is
     * turned off again by the parser callback or by onFailure.
     */
    public void initialData() {
        setProgressBar(true);

        mGetCustomerPosStatusCaller.fetch();

    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);

        // A non-empty code already in the token package skips the network call entirely;
        // setupQrCode then hides the spinner shown just above.
        if (!StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getPosCustomerQrCode())) {
            //Use from local memory
            String qrCode = TokenUtils.getInstance().getOCCTokenPackage().getPosCustomerQrCode();
            mlvMain.setVisibility(View.VISIBLE);
            setupQrCode(qrCode);
            setupMemberTypeBG();
        } else {
            setupAPI();
            initialData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_native_pos_qr_code, container, false);
        ButterKnife.bind(this, view);
        // Paired with the false call in onDestroy, so brightness stays raised for the whole life
        // of the fragment.
        CommonUtils.setBrightnessMax(getActivity(), true);
        // This default text is what the warning area shows whenever showCommonErrorMessage makes
        // it visible.
        mMessageText.setText(getSafeString(R.string._common_internal_server_error));
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.setBrightnessMax(getActivity(), false);
    }

    /**
     * A failed fetch shows the warning area with retry and hides the spinner. Only a failure from
     * the current POS status caller also raises a long toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, final Exception ex) {
        ex.printStackTrace();
        showCommonErrorMessage(ex);
        setProgressBar(false);
        if (caller == mGetCustomerPosStatusCaller) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState is given mBundle so the request state is saved with the instance and handed
        // back in onViewCreated.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetCustomerPosStatusCaller) {
            // A successful fetch only starts parsing. The result arrives through the parser
            // callback set in setupAPI, which updates the views.
            mGetCustomerPosStatusParser.parseLast(mBundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On a fresh start the bundle is new and empty. On recreation the saved bundle is reused
        // as it is.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
        } else {
            mBundle = savedInstanceState;
        }
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Builds a new caller and parser on each call, so retry throws the old pair away and never
     * re-registers callbacks on them.
     */
    public void setupAPI() {

        mGetCustomerPosStatusCaller = new GetCustomerPosStatusCaller(mBundle);
        mGetCustomerPosStatusCaller.setCallerCallback(this);

        mGetCustomerPosStatusParser = new GetCustomerPosStatusParser();
        mGetCustomerPosStatusParser.setCallback(new GetCustomerPosStatusParser.Callback() {
            @Override
            public void onSuccess(String posCustomerQrCode) {
                // On success the code is stored in the token package and saved under the
                // preference key. A later onCreateDelayed can then show it without a fetch.
                setProgressBar(false);
                //set tempQrCode in OccTokenPackage and SharedPreference
                TokenUtils.getInstance().getOCCTokenPackage().setPosQrCode(posCustomerQrCode);
                HKTVLibPreference.setAndCommit("OCC_USER_POS_QRCODE", posCustomerQrCode);
                PosNativeQRCodeFragment.this.setupQrCode(posCustomerQrCode);
                mllOnWarningArea.setVisibility(View.GONE);
                mlvMain.setVisibility(View.VISIBLE);
                // Logs whether this callback is running on the main thread, which matters because
                // it changes view visibility.
                LogUtils.d(TAG, Looper.myLooper() == Looper.getMainLooper() ? "yes" : "no");
                setupMemberTypeBG();
                LogUtils.d(TAG, "Gereneated QR Code ");
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
                showCommonErrorMessage(ex);
                LogUtils.d(TAG, "fail to get status ");

            }
        });
    }

    private void releaseBarcodeBitmap() {
        // The image view is cleared before the bitmap is recycled, so the view is never left
        // drawing a recycled bitmap.
        mHeaderOrderNumberQrCode.setImageBitmap(null);
        if (mBarcodeBitmap != null) {
            mBarcodeBitmap.recycle();
            mBarcodeBitmap = null;
        }
    }

    private void retry() {
        // Retry hides the warning area and its button straight away, then runs the same setup and
        // fetch as a first load.
        mRetryButton.setVisibility(View.INVISIBLE);
        mllOnWarningArea.setVisibility(View.GONE);
        setupAPI();
        initialData();
    }

    /**
     * Swaps the main layout for the warning area and retry button. The exception does not change
     * what is shown.
     */
    private void showCommonErrorMessage(Exception ex) {
        mllOnWarningArea.setVisibility(View.VISIBLE);
        mRetryButton.setVisibility(View.VISIBLE);
        mlvMain.setVisibility(View.GONE);
    }

    /**
     * Returns quietly when the views are unbound or the fragment has no activity. An empty code
     * hides only the QR image. The spinner is hidden in every case.
     */
    private void setupQrCode(String qrCodeCid) {
        setProgressBar(false);
        final Context context = getActivity();
        if (mHeaderOrderNumberQrCode == null) {
            return;
        }
        if (context != null) {
            mQrCodeCid = qrCodeCid;
            if (TextUtils.isEmpty(mQrCodeCid)) {
                mHeaderOrderNumberQrCode.setVisibility(View.GONE);
                return;
            }

            mOrderNumber.setText(mQrCodeCid);
            mOrderNumber.setVisibility(TextUtils.isEmpty(mQrCodeCid) ? View.GONE : View.VISIBLE);
            try {
                // The dimension resource gives one edge length, so the QR bitmap is a square of
                // size by size pixels.
                final int size = context.getResources().getDimensionPixelSize(R.dimen.order_number_qr_code_size);
                //Release old bitmap
                releaseBarcodeBitmap();
                mBarcodeBitmap = BarcodeUtils.createBarcode(mQrCodeCid, BarcodeFormat.QR_CODE, size, size);
                if (mBarcodeBitmap != null) {
                    mHeaderOrderNumberQrCode.setImageBitmap(mBarcodeBitmap);
                }
                mHeaderOrderNumberQrCode.setVisibility(mBarcodeBitmap == null ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                mHeaderOrderNumberQrCode.setVisibility(View.GONE);
            }
        }
    }

    public void setupMemberTypeBG() {

        // The helper styles the member-type label and the order-number background together, using
        // the fragment's activity.
        QRCodeMemberLVHelper.setBG(getActivity(), tvMemberType, rvOrderBackground);

    }

}
