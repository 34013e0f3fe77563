/*
 * Shows a title, an order-number label and a QR code for a request number that the creator sets
 * before the fragment is shown. The creator assigns title and calls setRequestNumber on the
 * instance. onCreateView binds the views and writes the title, and onCreateDelayed passes
 * requestNumber to setupQrCode. The generated bitmap is kept in one field, so each new render
 * recycles the previous one before replacing it.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import com.google.zxing.BarcodeFormat;

public class ReportSkuQRCodeFragment extends HKTVInternetFragment {

    @BindView(R.id.rlTitlebar) protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.tvOrderNumber) protected HKTVTextView mOrderNumber;
    @BindView(R.id.ivOrderNumberQr) protected ImageView mHeaderOrderNumberQrCode;

    /**
     * Read only once, in onCreateView, so changing it after the view exists has no effect on the
     * shown title.
     */
    public String title;
    public String requestNumber;

    /**
     * Holds the bitmap currently shown in mHeaderOrderNumberQrCode, or null; owned by this
     * fragment and recycled in releaseBarcodeBitmap.
     */
    private Bitmap mBarcodeBitmap;

    /**
     * The view is cleared before the bitmap is recycled, so it never draws a recycled bitmap. The
     * image view must already be bound, since it is used without a null check. Nulling the field
     * makes a second call only clear the view.
     */
    private void releaseBarcodeBitmap() {
        mHeaderOrderNumberQrCode.setImageBitmap(null);
        if (mBarcodeBitmap != null) {
            mBarcodeBitmap.recycle();
            mBarcodeBitmap = null;
        }
    }

    /**
     * Returns without drawing anything if the image view is not bound or there is no activity,
     * because both are needed to size and show the code.
     */
    private void setupQrCode(String resultNumber){
        Context context = getActivity();
        if (mHeaderOrderNumberQrCode == null || context == null) {
            return;
        }

        // A null or empty number hides only the QR image. The order-number label keeps whatever
        // text and visibility it already had.
        if (TextUtils.isEmpty(resultNumber)) {
            mHeaderOrderNumberQrCode.setVisibility(View.GONE);
            return;
        }

        String orderNumberStr = String.format(getSafeString(R.string.report_sku_record_qr_code_order_number), resultNumber);
        mOrderNumber.setText(orderNumberStr);
        mOrderNumber.setVisibility(TextUtils.isEmpty(resultNumber) ? View.GONE : View.VISIBLE);
        try {
            // The same pixel size is used for width and height, giving a square code sized by the
            // resources.
            int qrCodeSize = context.getResources().getDimensionPixelSize(R.dimen.order_number_qr_code_size);
            // The old bitmap is released before a new one is made, so repeated calls hold at most
            // one bitmap at a time.
            releaseBarcodeBitmap();
            mBarcodeBitmap = BarcodeUtils.createBarcode(resultNumber, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize);
            if (mBarcodeBitmap != null) {
                mHeaderOrderNumberQrCode.setImageBitmap(mBarcodeBitmap);
            }
            // If createBarcode returns null, the image view is hidden rather than left on screen
            // empty after it was cleared.
            mHeaderOrderNumberQrCode.setVisibility(mBarcodeBitmap == null ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            mHeaderOrderNumberQrCode.setVisibility(View.GONE);
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupQrCode(requestNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view    = inflater.inflate(R.layout.fragment_reportsku_qr_code, container, false);

        ButterKnife.bind(this, view);
        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);
        mTitleTv.setText(title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Only stores the value. It is used when onCreateDelayed calls setupQrCode, so it must be set
     * before the fragment is shown.
     */
    public void setRequestNumber(String requestNumber){
        this.requestNumber = requestNumber;
    }
}
