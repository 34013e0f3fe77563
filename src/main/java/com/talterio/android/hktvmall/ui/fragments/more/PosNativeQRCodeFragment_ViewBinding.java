/*
 * ButterKnife binding for the QR code fragment. The constructor looks up each of the ten annotated
 * views by id in the inflated layout and assigns it to the matching field of the fragment. unbind
 * sets all of those fields back to null and can be called only once.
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PosNativeQRCodeFragment_ViewBinding implements Unbinder {
  private PosNativeQRCodeFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or its view has the wrong
   * type. The quoted field name is used only in that error message.
   */
  public PosNativeQRCodeFragment_ViewBinding(PosNativeQRCodeFragment target, View source) {
    this.target = target;

    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'mOrderNumber'", HKTVTextView.class);
    target.mHeaderOrderNumberQrCode = Utils.findRequiredViewAsType(source, R.id.ivOrderNumberQr, "field 'mHeaderOrderNumberQrCode'", ImageView.class);
    target.mllOnWarningArea = Utils.findRequiredViewAsType(source, R.id.llOnWarningArea, "field 'mllOnWarningArea'", RelativeLayout.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'mRetryButton'", HKTVButton.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mMessageText'", HKTVTextView.class);
    target.mlvMain = Utils.findRequiredViewAsType(source, R.id.lvMain, "field 'mlvMain'", RelativeLayout.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tvOrderNumberMemType, "field 'tvMemberType'", TextView.class);
    target.rvOrderBackground = Utils.findRequiredViewAsType(source, R.id.rlOrderNumber, "field 'rvOrderBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PosNativeQRCodeFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent, even though the fields are
    // only nulled after this line.
    this.target = null;

    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.mOrderNumber = null;
    target.mHeaderOrderNumberQrCode = null;
    target.mllOnWarningArea = null;
    target.mRetryButton = null;
    target.mMessageText = null;
    target.mlvMain = null;
    target.tvMemberType = null;
    target.rvOrderBackground = null;
  }
}
