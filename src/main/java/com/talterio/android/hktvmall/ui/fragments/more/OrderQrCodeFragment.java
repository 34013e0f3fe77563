/*
 * Shows an order's pickup QR code on screen, with an optional promotional banner and a description
 * below it. The host passes the order id, pk, banner and description through the setters.
 * onCreateView binds the views, turns on maximum brightness and logs the screen view, and
 * onCreateDelayed renders the member-level background and the QR code. A non-empty pk takes
 * precedence over the order id, both as the printed code and as the encoded content. State is
 * written in storeState and read back in onViewCreated, and onDestroyView turns maximum brightness
 * off, recycles the bitmap and clears the opened flag.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PickUpQrCodeBanner;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.QRCodeMemberLVHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import com.google.zxing.BarcodeFormat;

public class OrderQrCodeFragment extends HKTVFragment {

    OverlayCloseButton mOverlayCloseButton;
    OverlayBackButton mOverlayBackButton;
    ImageView mHeaderOrderNumberQrCode;
    HKTVTextView mOrderNumber;
    ImageView mImgBanner;
    private String mOrderPickUpCodeTitle;
    private String mPickupQrCodeBannerDesc;
    TextView mTvBannerDesc;

    /**
     * The bitmap currently drawn in the QR image view; this fragment owns it and frees it through
     * releaseBarcodeBitmap.
     */
    private Bitmap mBarcodeBitmap;
    TextView tvMemberType;
    RelativeLayout rlOrderBackground;
    /**
     * Either a fresh Bundle on first creation or the restored saved state; it is passed to
     * storeState as its second argument when saving.
     */
    private Bundle mBundle;
    /**
     * Keys for the saved-state bundle; they only need to be distinct from each other and from the
     * keys the base class writes.
     */
    private final static String BUNDLETAG_ORDER_ID = "A";
    private final static String BUNDLETAG_ORDER_PK = "B";
    private final static String BUNDLETAG_BANNER_DESC = "C";
    private final static String BUNDLETAG_BANNER = "D";
    private String mOrderId;
    private String mOrderPk;
    private PickUpQrCodeBanner mPickUpQrCodeBanner;

    /**
     * Returns early on a null view, which leaves every view field null.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }

        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        mOrderNumber = view.findViewById(R.id.tvOrderNumber);
        mHeaderOrderNumberQrCode = view.findViewById(R.id.ivOrderNumberQr);
        mImgBanner = view.findViewById(R.id.imgBanner);
        mTvBannerDesc = view.findViewById(R.id.tvBannerDesc);
        tvMemberType = view.findViewById(R.id.tvOrderNumberMemType);
        rlOrderBackground = view.findViewById(R.id.rlOrderNumber);
    }

    /**
     * The image view is cleared before the bitmap is recycled, so the view never holds a recycled
     * bitmap, which would throw when drawn.
     */
    private void releaseBarcodeBitmap() {
        if (mHeaderOrderNumberQrCode == null) {
            return;
        }

        mHeaderOrderNumberQrCode.setImageBitmap(null);
        if (mBarcodeBitmap != null) {
            mBarcodeBitmap.recycle();
            mBarcodeBitmap = null;
        }
    }

    private void setupMemberTypeBG() {
        QRCodeMemberLVHelper.setBG(getActivity(), tvMemberType, rlOrderBackground);
    }

    /**
     * Example: with orderNumber "123" and mOrderPk null, the label and the QR both carry "123";
     * with mOrderPk "P9", both carry "P9", while the analytics label still uses "123". An empty
     * orderNumber hides the QR and returns before the banner and description are set up, so they
     * keep their layout defaults.
     */
    private void setupQrCode(final String orderNumber) {
        final Activity activity = getActivity();
        if (mHeaderOrderNumberQrCode == null || activity == null) return;

        if (TextUtils.isEmpty(orderNumber)) {
            mHeaderOrderNumberQrCode.setVisibility(View.GONE);
            return;
        }

        // Depends on mOrderPickUpCodeTitle having been loaded in onCreateView; String.format fills
        // it with the chosen code.
        mOrderNumber.setText(String.format(mOrderPickUpCodeTitle, StringUtils.isNullOrEmpty(mOrderPk)
                ? orderNumber : mOrderPk));
        mOrderNumber.setVisibility(TextUtils.isEmpty(orderNumber) ? View.GONE : View.VISIBLE);

        try {
            String orderPickUpCode = StringUtils.isNullOrEmpty(mOrderPk) ? orderNumber : mOrderPk;
            if (orderPickUpCode != null && !orderPickUpCode.isEmpty()) {
                int qrCodeSize = activity.getResources()
                        .getDimensionPixelSize(R.dimen.order_number_qr_code_size);

                // The previous bitmap is freed before a new one is made, so repeated calls keep at
                // most one bitmap alive.
                releaseBarcodeBitmap();
                mBarcodeBitmap = BarcodeUtils.createBarcode(orderPickUpCode,
                        BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize);
                if (mBarcodeBitmap != null) {
                    mHeaderOrderNumberQrCode.setImageBitmap(mBarcodeBitmap);
                }

                // A null result from createBarcode hides the view instead of leaving an empty
                // frame.
                mHeaderOrderNumberQrCode.setVisibility(mBarcodeBitmap == null ? View.GONE : View.VISIBLE);
            } else {
                mHeaderOrderNumberQrCode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure in sizing or encoding hides only the QR; the banner and description
            // below are still set up.
            mHeaderOrderNumberQrCode.setVisibility(View.GONE);
        }

        // qr code banner
        if (mPickUpQrCodeBanner != null && !StringUtils.isNullOrEmpty(mPickUpQrCodeBanner.getImage().getUrl())) {
            mImgBanner.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mPickUpQrCodeBanner.getImage().getUrl()), mImgBanner);
            mImgBanner.setOnClickListener((v) -> {
                // The deeplink opens inside the app because external browsers are disallowed;
                // after that, a click event and a promotion click are logged, with "NA" filled in
                // for a missing URL or alt text.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mPickUpQrCodeBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(false)
                        .execute();

                GTMUtils.pingEvent(activity, GA_EVENT_CATEGORY, StringUtils.join("_", GA_EVENT_CATEGORY, GA_PROMO_BANNER_CREATIVE), orderNumber, 0L);
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, GA_PROMO_BANNER_CREATIVE)
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(mPickUpQrCodeBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mPickUpQrCodeBanner.getImage().getAltText(), "NA"),
                                QR_CODE_BANNER_POSITION
                        )
                        .ping(getActivity());
            });

            // The view impression is logged each time this method reaches a displayable banner,
            // not once per fragment.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, GA_PROMO_BANNER_CREATIVE)
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mPickUpQrCodeBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mPickUpQrCodeBanner.getImage().getAltText(), "NA"),
                            QR_CODE_BANNER_POSITION
                    )
                    .ping(getActivity());
        } else {
            mImgBanner.setVisibility(View.GONE);
        }

        // The description is set up independently of the banner, so it can appear without an
        // image.
        if (!StringUtils.isNullOrEmpty(mPickupQrCodeBannerDesc)) {
            mTvBannerDesc.setText(mPickupQrCodeBannerDesc);
            mTvBannerDesc.setVisibility(View.VISIBLE);
        } else {
            mTvBannerDesc.setVisibility(View.GONE);
        }
    }


    /**************************************************************************************
     *                                                                                    *
     *                                    System Override                                 *
     *                                                                                    *
     **************************************************************************************/

    // Google Analytics
    private final String GA_EVENT_CATEGORY = "order_history";
    private final String GA_SCREENNAME = "order_detail_package_qr_code";
    private final String GA_PROMO_BANNER_CREATIVE = "package_qr_code_banner";
    private final String QR_CODE_BANNER_POSITION = "bottom";

    @Override
    public String getGAScreenName() { return GA_SCREENNAME; }

    /**
     * Rendering reads mOrderId, so setOrderId must have been called, or state restored, before
     * this runs. The history helper's opened flag stays true until onDestroyView.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupMemberTypeBG();
        setupQrCode(mOrderId);

        OCCPageHistoryHelper.getInstance().setOrderQRCodeOpened(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_qr_code, container, false);

        initViews(view);

        if (mOverlayCloseButton != null) {
            mOverlayCloseButton.setFragment(this);
        }

        if (mOverlayBackButton != null) {
            mOverlayBackButton.setFragment(this);
        }

        // Loaded here so that setupQrCode has the format string once it runs.
        mOrderPickUpCodeTitle = getSafeString(R.string.order_qr_code_lbl_order_number);
        // Maximum brightness stays on for the whole time the view exists and is turned off in
        // onDestroyView.
        CommonUtils.setBrightnessMax(getActivity(), true);

        // Google Analytics (GA)
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        CommonUtils.setBrightnessMax(getActivity(), false);
        releaseBarcodeBitmap();

        OCCPageHistoryHelper.getInstance().setOrderQRCodeOpened(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On first creation, the fields keep the values given through the setters. On restore,
        // they are overwritten from the bundle. Bundle.getString with a default returns "" for a
        // missing or null order id, so setupQrCode hides the QR instead of receiving null.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
        } else {
            mBundle = savedInstanceState;
            mOrderId = mBundle.getString(BUNDLETAG_ORDER_ID, "");
            mOrderPk = mBundle.getString(BUNDLETAG_ORDER_PK);
            mPickupQrCodeBannerDesc = mBundle.getString(BUNDLETAG_BANNER_DESC);
            mPickUpQrCodeBanner = mBundle.getParcelable(BUNDLETAG_BANNER);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fields are written into outState before the base class saves it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle fragmentState, Bundle bundle) {
        // The fields are stored on top of whatever the base class returns. A null pk, description
        // or banner is stored as null and comes back as null on restore.
        Bundle bundle_temp = super.storeState(fragmentState, bundle);

        // The order id, pk, banner and description are saved here.
        bundle_temp.putString(BUNDLETAG_ORDER_ID, mOrderId);
        bundle_temp.putString(BUNDLETAG_ORDER_PK, mOrderPk);
        bundle_temp.putString(BUNDLETAG_BANNER_DESC, mPickupQrCodeBannerDesc);
        bundle_temp.putParcelable(BUNDLETAG_BANNER, mPickUpQrCodeBanner);

        return bundle_temp;
    }

    /**
     * These setters only store values. Anything set after onCreateDelayed has run is not shown
     * until setupQrCode runs again, but it is still saved by storeState.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setOrderPk(String orderPk) {
        mOrderPk = orderPk;
    }

    public void setmPickUpQrCodeBanner(PickUpQrCodeBanner mPickUpQrCodeBanner) {
        this.mPickUpQrCodeBanner = mPickUpQrCodeBanner;
    }

    public void setmPickupQrCodeBannerDesc(String qrCodeBannerText) {
        mPickupQrCodeBannerDesc = qrCodeBannerText;
    }
}
