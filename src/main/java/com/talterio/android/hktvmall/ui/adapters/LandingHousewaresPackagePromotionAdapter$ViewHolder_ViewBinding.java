/*
 * Wires the package-promotion view holder's fields to the views with matching ids in the item
 * layout, and sends taps on the outer layout to the holder's itemClick through a debouncing click
 * listener. The constructor fills every field and registers the listener. unbind clears them all
 * and detaches the listener, and it may run only once, because a second call finds target already
 * null and throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingHousewaresPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingHousewaresPackagePromotionAdapter.ViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View llLayoutView;

  public LandingHousewaresPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingHousewaresPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description strings only label the field in Butter Knife's error when the required view
    // is missing from the layout.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    llLayoutView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // calls itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingHousewaresPackagePromotionAdapter.ViewHolder target = this.target;
    // Fails loudly on a repeated unbind instead of nulling fields on a holder that is already
    // cleared.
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

    // Removing the listener stops the anonymous class from keeping the target holder reachable
    // through the view.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
