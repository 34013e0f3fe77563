/*
 * Butter Knife view binding for LandingBeautyPackagePromotionAdapter.ViewHolder. The constructor
 * looks up each child view of the cell into the holder's fields and wires clicks on llLayout to
 * itemClick. unbind clears those fields and the click listener, and may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingBeautyPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingBeautyPackagePromotionAdapter.ViewHolder target;

  private View llLayoutView;

  public LandingBeautyPackagePromotionAdapter$ViewHolder_ViewBinding(LandingBeautyPackagePromotionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the cell. Its message names the field that
    // failed.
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
    // The debouncing listener drops rapid repeat clicks before calling the holder's itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingBeautyPackagePromotionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of failing silently.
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

    // Removing the listener stops the cell view from holding a reference to the cleared holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
