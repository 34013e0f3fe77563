/*
 * Binds an order QR code fragment to its layout. It looks up eight views by id: the overlay close
 * and back buttons, the order number text, the QR image, the banner image and its description, the
 * member-type text and the order-number background layout. Each is stored in the fragment's
 * fields. No click listeners are attached, so the binding holds only the fragment reference, and
 * unbind clears that reference along with the eight fields.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class OrderQrCodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second call is detected and rejected.
   */
  private OrderQrCodeFragment target;

  public OrderQrCodeFragment_ViewBinding(OrderQrCodeFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view class stops binding with an exception, and any fields set
    // before the failure stay assigned.
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'mOrderNumber'", HKTVTextView.class);
    target.mHeaderOrderNumberQrCode = Utils.findRequiredViewAsType(source, R.id.ivOrderNumberQr, "field 'mHeaderOrderNumberQrCode'", ImageView.class);
    target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'mImgBanner'", ImageView.class);
    target.mTvBannerDesc = Utils.findRequiredViewAsType(source, R.id.tvBannerDesc, "field 'mTvBannerDesc'", TextView.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tvOrderNumberMemType, "field 'tvMemberType'", TextView.class);
    target.rlOrderBackground = Utils.findRequiredViewAsType(source, R.id.rlOrderNumber, "field 'rlOrderBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderQrCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so the fragment must not touch them until it
    // is bound again.
    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.mOrderNumber = null;
    target.mHeaderOrderNumberQrCode = null;
    target.mImgBanner = null;
    target.mTvBannerDesc = null;
    target.tvMemberType = null;
    target.rlOrderBackground = null;
  }
}
