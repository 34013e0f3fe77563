/*
 * Shows the pickup code of an order as text and as a QR image, with a horizontal list to switch
 * between several pickup entries. The caller hands in the entries and the order number through
 * setPickupData before the view is created. onCreateView then builds the adapter and calls
 * setupCode, which selects the first entry and renders it through setupQrCode. Tapping another
 * entry in the list selects and renders that one instead. The QR bitmap belongs to the fragment
 * and is recycled whenever it is replaced or the view is destroyed.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import com.google.zxing.BarcodeFormat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.ui.adapters.OrderDetailPickUpMultiAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;


public class OrderPickUpFragment extends HKTVFragment {
    /**
     * Bundle key under which storeState writes mPickupCode and from which onViewCreated reads it
     * back.
     */
    private static final String BUNDLETAG_ORDER_ID = "A";

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.tvOrderNumber)
    protected TextView mOrderNumber;
    @BindView(R.id.tvDeliveryRemark)
    protected TextView mTvDeliveryRemark;
    @BindView(R.id.tvOrderPickUpCode)
    protected TextView mOrderPickupCode;
    @BindView(R.id.ivOrderNumberQr)
    protected ImageView mHeaderOrderNumberQrCode;
    @BindView(R.id.rvMain)
    protected RecyclerView mRvMain;
    @BindView(R.id.llPickupCodeInfoText)
    protected LinearLayout mPickupTitleText;
    @BindView(R.id.llStatusMessage)
    protected LinearLayout mLayoutStatusMessage;
    @BindView(R.id.ivPickUpStatus)
    protected ImageView mIvPickupStatus;
    @BindView(R.id.tvOrderPickupTitle)
    protected TextView mTvOrderPickUpCodeTitle;
    @BindView(R.id.tvOrderPickUpErrorCode)
    protected TextView mTvOrderPickUpErrorCode;
    @BindView(R.id.tvStatusMessage)
    protected TextView mTvStatusMessage;
    @BindView(R.id.llPackageCountLayout)
    protected LinearLayout mPackageCountLayout;
    @BindView(R.id.tvPackageCount)
    protected TextView mPackageCountTextView;
    @BindView(R.id.rlOrderNumber)
    protected RelativeLayout rlOrderBackground;


    /**
     * A fresh bundle on first creation, otherwise the restored one; it is passed to storeState
     * when saving.
     */
    private Bundle mBundle;

    private OrderDetailPickUpMultiAdapter mOrderDetailPickUpMultiAdapter;
    /**
     * The same list object is given to the adapter through setData. Selection flags are set
     * directly on these objects, so the adapter sees them after notifyDataSetChanged.
     */
    private List<OrderBase.OrderPickupDetail> mOrderPickupDetails;
    private String mPickupCode;
    private String mOrderNumberString;
    /**
     * Bitmap now shown in mHeaderOrderNumberQrCode, or null; it is kept so it can be recycled
     * before another replaces it.
     */
    private Bitmap mBarcodeBitmap;

    /**
     * Status values compared with each entry's mStatus; the switch in setupQrCode matches them
     * exactly, including case.
     */
    private final String PICKUP_INVAILD = "PICKUP_INVAILD";
    private final String PICKUP_TAKEN = "PICKUP_TAKEN";
    private final String PICKUP_AVAILABLE = "PICKUP_AVAILABLE";


    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_pick_up_qr_code, container, false);
        // Fills the @BindView fields through OrderPickUpFragment_ViewBinding; every field used
        // below depends on this running first.
        ButterKnife.bind(this, view);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        // A layout manager that is already set is kept; otherwise the list scrolls horizontally.
        if (mRvMain.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mRvMain.setLayoutManager(manager);
        }

        mOrderDetailPickUpMultiAdapter = new OrderDetailPickUpMultiAdapter(getActivity());
        mOrderDetailPickUpMultiAdapter.setListener(new OrderDetailPickUpMultiAdapter.Listener() {
            @Override
            public void onFilterClick(int position) {
                // Marks only the tapped position as selected, refreshes the list and renders that
                // entry; tapping position 2 of 3 clears entries 0 and 1.
                for (int i = 0; i < mOrderPickupDetails.size(); i++) {
                    mOrderPickupDetails.get(i).setSelected(position == i);
                }
                mOrderDetailPickUpMultiAdapter.notifyDataSetChanged();

                OrderBase.OrderPickupDetail detail = mOrderPickupDetails.get(position);
                setupQrCode(detail.mPickupCode, detail.mRemark, detail.mStatus, detail.getPackageCountText());
            }
        });
        mRvMain.setAdapter(mOrderDetailPickUpMultiAdapter);
        // Renders the first entry if setPickupData supplied any; with null or empty data the views
        // keep what the layout gives them.
        setupCode();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the bitmap once the views are gone, so it does not outlive them.
        releaseBarcodeBitmap();
    }

    private void releaseBarcodeBitmap() {
        // The image view is cleared first, so it never draws a bitmap after it has been recycled.
        mHeaderOrderNumberQrCode.setImageBitmap(null);
        if (mBarcodeBitmap != null) {
            mBarcodeBitmap.recycle();
            mBarcodeBitmap = null;
        }
    }

    private void setupCode() {
        // With no entries, nothing is handed to the adapter or rendered.
        if (mOrderPickupDetails == null || mOrderPickupDetails.size() == 0) {
            return;
        }

        mOrderDetailPickUpMultiAdapter.setData(mOrderPickupDetails, mOrderNumberString);
        OrderBase.OrderPickupDetail detail = mOrderPickupDetails.get(0);

        // Select entry 0 and clear every other flag, to match the entry rendered below.
        for (int i = 0; i < mOrderPickupDetails.size(); i++) {
            mOrderPickupDetails.get(i).setSelected(i == 0);
        }

        setupQrCode(detail.mPickupCode, detail.mRemark, detail.mStatus, detail.getPackageCountText());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On recreation the saved bundle is reused and mPickupCode is read from it, with the empty
        // string as the default.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
        } else {
            mBundle = savedInstanceState;
            mPickupCode = savedInstanceState.getString(BUNDLETAG_ORDER_ID, "");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState writes into outState before the superclass saves it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle inState) {
        // Adds mPickupCode to the bundle the superclass prepared.
        Bundle bundle = super.storeState(outState, inState);

        bundle.putString(BUNDLETAG_ORDER_ID, mPickupCode);

        return bundle;
    }

    /**
     * Renders one pickup entry: order number, remark, code, status colours and message, package
     * count and QR image. It changes nothing if the fragment is detached or the image view is not
     * bound.
     */
    private void setupQrCode(String code, String remark, String status, String packageCount) {
        Context activity = getActivity();
        if (mHeaderOrderNumberQrCode == null || activity == null) {
            return;
        }

        mOrderNumber.setText(getString(R.string.account_order_detail_elocker_detail_order_number, mOrderNumberString));
        // The text is always set, but the view is hidden when the order number is null or empty.
        mOrderNumber.setVisibility(TextUtils.isEmpty(mOrderNumberString) ? View.GONE : View.VISIBLE);

        mTvDeliveryRemark.setText(remark);
        mTvDeliveryRemark.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);

        // A null or empty code hides the code, its title and its background and shows the error
        // text instead; the code text is still set below.
        if (StringUtils.isNullOrEmpty(code)) {
            mOrderPickupCode.setVisibility(View.GONE);
            mPickupTitleText.setVisibility(View.GONE);
            rlOrderBackground.setVisibility(View.GONE);
            mTvOrderPickUpErrorCode.setVisibility(View.VISIBLE);
        } else {
            mOrderPickupCode.setVisibility(View.VISIBLE);
            mPickupTitleText.setVisibility(View.VISIBLE);
            rlOrderBackground.setVisibility(View.VISIBLE);
            mTvOrderPickUpErrorCode.setVisibility(View.GONE);
        }

        mOrderPickupCode.setText(code);

        // The package count is hidden first and shown again only in the available case below.
        mPackageCountLayout.setVisibility(View.GONE);

        // A null status is handled like an unknown one. Any unknown status
        // leaves the message layout as it was.
        switch (status == null ? "" : status) {
            case PICKUP_AVAILABLE:
                mLayoutStatusMessage.setVisibility(View.GONE);
                mOrderPickupCode.setTextColor(Color.parseColor("#222222"));
                mTvOrderPickUpCodeTitle.setTextColor(Color.parseColor("#222222"));
                // The count is shown only when it is non-empty and not the text "null" in any
                // case.
                if (!StringUtils.isNullOrEmpty(packageCount) && !"null".equalsIgnoreCase(packageCount)) {
                    mPackageCountLayout.setVisibility(View.VISIBLE);
                    mPackageCountTextView.setText(packageCount);
                }
                break;
            // Taken and invalid entries both show the message row; they differ only in icon,
            // message and message colour.
            case PICKUP_TAKEN:
                mLayoutStatusMessage.setVisibility(View.VISIBLE);
                mIvPickupStatus.setImageResource(R.drawable.ic_order_pickup_taken);
                mOrderPickupCode.setTextColor(Color.BLACK);
                mTvOrderPickUpCodeTitle.setTextColor(Color.BLACK);
                mTvStatusMessage.setText(getActivity().getResources().getString(R.string.account_order_detail_elocker_detail_order_message_taken));
                mTvStatusMessage.setTextColor(Color.parseColor("#3a993a"));
                break;
            case PICKUP_INVAILD:
                mLayoutStatusMessage.setVisibility(View.VISIBLE);
                mIvPickupStatus.setImageResource(R.drawable.ic_order_pickup_invaild);
                mOrderPickupCode.setTextColor(Color.BLACK);
                mTvOrderPickUpCodeTitle.setTextColor(Color.BLACK);
                mTvStatusMessage.setText(getActivity().getResources().getString(R.string.account_order_detail_elocker_detail_order_message_invaild));
                mTvStatusMessage.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                mPackageCountLayout.setVisibility(View.GONE);
                break;
        }

        try {
            // The QR image is square, with this dimension on each side.
            int size = activity.getResources().getDimensionPixelSize(R.dimen.order_number_qr_code_size);
            // The previous bitmap is recycled before a new one is made, so switching entries never
            // keeps two alive.
            releaseBarcodeBitmap();
            // This check ignores case while the switch above does not, so a status of
            // "pickup_taken" gets the grey code but the default status layout.
            if ( PICKUP_TAKEN.equalsIgnoreCase(status) || PICKUP_INVAILD.equalsIgnoreCase(status)) {
                //add grey barcode
                mBarcodeBitmap = BarcodeUtils.createGreyBarCode(code, BarcodeFormat.QR_CODE, size, size, null);
            } else {
                mBarcodeBitmap = BarcodeUtils.createBarcode(code, BarcodeFormat.QR_CODE, size, size);
            }
            if (mBarcodeBitmap != null) {
                mHeaderOrderNumberQrCode.setImageBitmap(mBarcodeBitmap);
            }
            // A null result hides the image, and any exception from sizing or barcode creation
            // hides it in the catch below.
            mHeaderOrderNumberQrCode.setVisibility(mBarcodeBitmap == null ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            mHeaderOrderNumberQrCode.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the list and the order number without rendering them; call it before the view is
     * created, since only onCreateView renders them.
     */
    public void setPickupData(List<OrderBase.OrderPickupDetail> orderPickupDetails, String orderNumber) {
        mOrderPickupDetails = orderPickupDetails;
        mOrderNumberString = orderNumber;
    }
}
