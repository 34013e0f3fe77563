/*
 * Fills SinglePhotoFragment's view fields from the inflated layout and sends clicks on the close
 * view to dismissPhoto. unbind clears those fields and the listener and may run only once per
 * binding.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.talterio.android.hktvmall.R;

public class SinglePhotoFragment_ViewBinding implements Unbinder {
  private SinglePhotoFragment target;

  private View viewClose;

  public SinglePhotoFragment_ViewBinding(final SinglePhotoFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the layout lacks the id, naming the field in the
    // message.
    target.mPromoImage = Utils.findRequiredViewAsType(source, R.id.ivPromoImage, "field 'mPromoImage'", PhotoView.class);
    target.mPbLoading = Utils.findRequiredView(source, R.id.pbLoading, "field 'mPbLoading'");
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'dismissPhoto'");
    viewClose = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so dismissPhoto is not
    // called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    SinglePhotoFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromoImage = null;
    target.mPbLoading = null;

    // Clearing the listener drops the view's reference to the fragment through the anonymous
    // listener.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
