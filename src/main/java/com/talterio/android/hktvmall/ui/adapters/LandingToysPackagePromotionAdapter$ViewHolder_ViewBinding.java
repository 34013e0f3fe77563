/*
 * Connects a LandingToysPackagePromotionAdapter.ViewHolder to the views of its inflated cell. The
 * constructor looks up each required view by id, stores it in the holder's fields and routes
 * clicks on llLayout to the holder's itemClick. unbind reverses this by clearing every field and
 * the click listener, and it may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingToysPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null and checks it to detect a second call.
   */
  private LandingToysPackagePromotionAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View itemClickView;

  public LandingToysPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingToysPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an error naming the quoted field when the id is absent,
    // so a cell layout missing any of these ids fails here instead of later in binding.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    itemClickView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap reaches itemClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingToysPackagePromotionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of quietly clearing an already detached holder.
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

    // Detaching the listener drops the anonymous listener, which holds target, from the view.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
