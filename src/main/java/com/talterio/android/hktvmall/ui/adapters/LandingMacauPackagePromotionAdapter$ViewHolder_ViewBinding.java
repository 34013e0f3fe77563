/*
 * Binds a LandingMacauPackagePromotionAdapter.ViewHolder to its item layout. The constructor looks
 * up each required child view by id, stores it in the holder's fields, and wires a debounced click
 * on llLayout to the holder's itemClick. unbind reverses this once, so the binding keeps both the
 * holder and the clicked view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingMacauPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LandingMacauPackagePromotionAdapter.ViewHolder target;

  private View llLayoutView;

  public LandingMacauPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingMacauPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    View view;
    // Butter Knife's required lookup throws if llLayout is missing, and the description names
    // itemClick so the error points at the click method.
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    llLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingMacauPackagePromotionAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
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

    // Removing the listener drops the anonymous class's reference to the old holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
