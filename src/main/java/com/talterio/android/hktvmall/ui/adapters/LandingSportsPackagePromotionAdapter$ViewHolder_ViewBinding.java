/*
 * Connects a LandingSportsPackagePromotionAdapter.ViewHolder to its inflated cell. The constructor
 * looks up each child view by id and stores it in the holder's fields. It also attaches a
 * debounced click listener to the llLayout container that calls the holder's itemClick. unbind
 * undoes both: it nulls the holder's fields and detaches that listener, and it can succeed only
 * once per binding object.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingSportsPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {

  private LandingSportsPackagePromotionAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  private View layoutView;

  @UiThread
  public LandingSportsPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingSportsPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is absent from the
    // inflated layout, so a layout missing any of these ids fails at bind time.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils
        .findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils
        .findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils
        .findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils
        .findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils
        .findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils
        .findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    layoutView = view;
    // The debouncing listener keeps rapid repeated taps from reaching itemClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingSportsPackagePromotionAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding ends up here and
    // throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageRow1 = null;
    target.imageRow2 = null;
    target.imageSingle = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.title = null;

    // The listener is cleared before the reference is dropped, so the view no longer calls into
    // the released holder.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
