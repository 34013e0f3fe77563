/*
 * Binds the quick-checkout web fragment's close button, title text, web view and cart-loading
 * image from the inflated layout into the fragment's fields, and clears them again on unbind,
 * layered on the base web-view fragment binding, which handles its own fields.
 */
package com.talterio.android.hktvmall.ui.fragments.quick_checkout_system;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment_ViewBinding;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class QuickCheckoutWebFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private QuickCheckoutWebFragment target;

  public QuickCheckoutWebFragment_ViewBinding(QuickCheckoutWebFragment target, View source) {
    // The base binding runs first, so its fields are set before the ones below. Each lookup throws
    // if its id is missing or the view has another type.
    super(target, source);

    this.target = target;

    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
    target.mSdCartLoading = Utils.findRequiredViewAsType(source, R.id.sdCartLoading, "field 'mSdCartLoading'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    QuickCheckoutWebFragment target = this.target;
    // A second unbind finds a null target and throws, so each binding is cleared only once. The
    // subclass fields are nulled before super.unbind clears the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayCloseButton = null;
    target.mTitleTV = null;
    target.mWebView = null;
    target.mSdCartLoading = null;

    super.unbind();
  }
}
