/*
 * Wires the views of one promotion row to its holder's fields and routes clicks on the row layout
 * to the holder's itemClick. The constructor must run before the holder's fields are used. unbind
 * undoes both steps, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingHealthPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private LandingHealthPackagePromotionAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener it set.
   */
  private View layoutView;

  public LandingHealthPackagePromotionAdapter$ViewHolder_ViewBinding(final LandingHealthPackagePromotionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated layout, so a layout without any of
    // these views fails at bind time rather than later in onBindViewHolder.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    // The quoted text names the click method and appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    layoutView = view;
    // The debouncing listener drops a repeat click that arrives in quick succession, so one tap
    // fires itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingHealthPackagePromotionAdapter.ViewHolder target = this.target;
    // Guards against a second unbind; the fields would already be null.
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

    // Detaching the listener stops the row view from holding a reference to the old holder.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
