/*
 * Connects the views of one promotion row to the fields of
 * LandingDisneyPackagePromotionAdapter.ViewHolder and routes taps on llLayout to the holder's
 * itemClick. The constructor finds each view by id in the source row and casts it to the field's
 * type. unbind clears those fields, removes the click listener and can run only once for each
 * binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingDisneyPackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingDisneyPackagePromotionAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View itemClickView;

  public LandingDisneyPackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingDisneyPackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is missing from the row, and the quoted text
    // names the field in that error.
    view = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow1 = view;
    view = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageRow2 = view;
    view = Utils.findRequiredView(source, R.id.ivImageSingle, "field 'imageSingle'");
    target.imageSingle = Utils.castView(view, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImage1, "field 'image1'");
    target.image1 = Utils.castView(view, R.id.ivImage1, "field 'image1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImage2, "field 'image2'");
    target.image2 = Utils.castView(view, R.id.ivImage2, "field 'image2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImage3, "field 'image3'");
    target.image3 = Utils.castView(view, R.id.ivImage3, "field 'image3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImage4, "field 'image4'");
    target.image4 = Utils.castView(view, R.id.ivImage4, "field 'image4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'title'");
    target.title = Utils.castView(view, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    itemClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives in quick
    // succession, so one tap gives a single itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingDisneyPackagePromotionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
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

    // The listener holds target, so it is removed to release the holder together with its views.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
