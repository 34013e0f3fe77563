package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Looks up each ViewHolder field by id and wires the card click; a missing view throws at bind
 * time.
 */
public class LandingPetCarePackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingPetCarePackagePromotionAdapter.ViewHolder target;

  private View llLayoutView;

  public LandingPetCarePackagePromotionAdapter$ViewHolder_ViewBinding(
      final LandingPetCarePackagePromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    // The click goes through a debouncing listener, so rapid repeated taps trigger itemClick once.
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    llLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingPetCarePackagePromotionAdapter.ViewHolder target = this.target;
    // Unbinding twice is a state error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first so a second unbind is caught by the check above.
    this.target = null;

    target.imageRow1 = null;
    target.imageRow2 = null;
    target.imageSingle = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.title = null;

    // Detaches the click listener so the layout no longer refers to the holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
