/*
 * Connects a LandingElectricalPackagePromotionAdapter.ViewHolder to its cell views. The
 * constructor looks up the two image rows, the single image, the four grid images and the title by
 * id, stores them in the holder, and routes taps on the llLayout container to the holder's
 * itemClick. unbind clears those fields and the listener. It throws if called a second time,
 * because the first call nulls the target.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingElectricalPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the binding as already cleared.
   */
  private LandingElectricalPackagePromotionAdapter.ViewHolder target;

  /**
   * Remembered so unbind can detach the listener it set.
   */
  private View llLayoutView;

  @UiThread
  public LandingElectricalPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingElectricalPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the inflated layout, so a mismatched layout
    // fails as soon as the holder is built.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    llLayoutView = view;
    // Debounced, so rapid repeated taps on the container reach itemClick once. The tapped view is
    // not passed on, because itemClick takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingElectricalPackagePromotionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageRow1 = null;
    target.imageRow2 = null;
    target.imageSingle = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.title = null;

    // The listener is removed before the reference is dropped, so the container can no longer call
    // into the cleared holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
