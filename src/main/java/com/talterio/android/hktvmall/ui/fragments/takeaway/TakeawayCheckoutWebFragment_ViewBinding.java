/*
 * Fills five view fields of a TakeawayCheckoutWebFragment from the given source view and clears
 * them again in unbind. No listeners are attached, so releasing the binding is only a matter of
 * nulling fields.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class TakeawayCheckoutWebFragment_ViewBinding implements Unbinder {
  private TakeawayCheckoutWebFragment target;

  public TakeawayCheckoutWebFragment_ViewBinding(TakeawayCheckoutWebFragment target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException when its id is absent from source or the view
    // is not the named class. Fields assigned before the failing lookup stay set.
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
    target.mSdCartLoading = Utils.findRequiredViewAsType(source, R.id.sdCartLoading, "field 'mSdCartLoading'", SimpleDraweeView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before the fields makes any second call throw at the check above instead
    // of running again.
    TakeawayCheckoutWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayCloseButton = null;
    target.mTitleTV = null;
    target.mWebView = null;
    target.mSdCartLoading = null;
    target.mTitleBar = null;
  }
}
