/*
 * Binds and unbinds the view fields of OrderPickUpFragment for ButterKnife. The constructor runs
 * when ButterKnife.bind is called on the fragment and looks up each of the sixteen annotated
 * fields in the inflated view by id and type. unbind drops those references and may be called only
 * once per instance.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class OrderPickUpFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
     */
    private OrderPickUpFragment target;

    public OrderPickUpFragment_ViewBinding(OrderPickUpFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from
        // source or the view has another type, so each id here must exist in the layout with a
        // matching class.
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'mOrderNumber'", TextView.class);
        target.mTvDeliveryRemark = Utils.findRequiredViewAsType(source, R.id.tvDeliveryRemark, "field 'mTvDeliveryRemark'", TextView.class);
        target.mOrderPickupCode = Utils.findRequiredViewAsType(source, R.id.tvOrderPickUpCode, "field 'mOrderPickupCode'", TextView.class);
        target.mHeaderOrderNumberQrCode = Utils.findRequiredViewAsType(source, R.id.ivOrderNumberQr, "field 'mHeaderOrderNumberQrCode'", ImageView.class);
        target.mRvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mRvMain'", RecyclerView.class);
        target.mPickupTitleText = Utils.findRequiredViewAsType(source, R.id.llPickupCodeInfoText, "field 'mPickupTitleText'", LinearLayout.class);
        target.mLayoutStatusMessage = Utils.findRequiredViewAsType(source, R.id.llStatusMessage, "field 'mLayoutStatusMessage'", LinearLayout.class);
        target.mIvPickupStatus = Utils.findRequiredViewAsType(source, R.id.ivPickUpStatus, "field 'mIvPickupStatus'", ImageView.class);
        target.mTvOrderPickUpCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderPickupTitle, "field 'mTvOrderPickUpCodeTitle'", TextView.class);
        target.mTvOrderPickUpErrorCode = Utils.findRequiredViewAsType(source, R.id.tvOrderPickUpErrorCode, "field 'mTvOrderPickUpErrorCode'", TextView.class);
        target.mTvStatusMessage = Utils.findRequiredViewAsType(source, R.id.tvStatusMessage, "field 'mTvStatusMessage'", TextView.class);
        target.mPackageCountLayout = Utils.findRequiredViewAsType(source, R.id.llPackageCountLayout, "field 'mPackageCountLayout'", LinearLayout.class);
        target.mPackageCountTextView = Utils.findRequiredViewAsType(source, R.id.tvPackageCount, "field 'mPackageCountTextView'", TextView.class);
        target.rlOrderBackground = Utils.findRequiredViewAsType(source, R.id.rlOrderNumber, "field 'rlOrderBackground'", RelativeLayout.class);
    }

    /**
     * A second call throws IllegalStateException. The target reference is cleared first, then
     * every bound field is set to null so the fragment stops holding the destroyed views.
     */
    @Override
    public void unbind() {
        OrderPickUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor must also be cleared here, so adding a binding means
        // adding a line in both places.
        target.mOverlayCloseButton = null;
        target.mOverlayBackButton = null;
        target.mOrderNumber = null;
        target.mTvDeliveryRemark = null;
        target.mOrderPickupCode = null;
        target.mHeaderOrderNumberQrCode = null;
        target.mRvMain = null;
        target.mPickupTitleText = null;
        target.mLayoutStatusMessage = null;
        target.mIvPickupStatus = null;
        target.mTvOrderPickUpCodeTitle = null;
        target.mTvOrderPickUpErrorCode = null;
        target.mTvStatusMessage = null;
        target.mPackageCountLayout = null;
        target.mPackageCountTextView = null;
        target.rlOrderBackground = null;
    }
}
