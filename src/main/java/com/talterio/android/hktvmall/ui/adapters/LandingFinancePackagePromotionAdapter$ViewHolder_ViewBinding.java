/*
 * Connects a package-promotion row holder to its inflated layout. The constructor looks up each
 * required child view by id and stores it in the holder's fields. It then sends clicks on the
 * outer layout to the holder's itemClick. unbind undoes this once by clearing those fields and
 * removing the click listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LandingFinancePackagePromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private LandingFinancePackagePromotionAdapter.ViewHolder target;

  /**
   * The holder has no field for the clickable layout, so it is kept here so that unbind can remove
   * its listener.
   */
  private View llLayoutView;

  public LandingFinancePackagePromotionAdapter$ViewHolder_ViewBinding(final LandingFinancePackagePromotionAdapter.ViewHolder target,
                                                                      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout; the string names the field
    // in that error.
    target.imageRow1 = Utils.findRequiredView(source, R.id.llImageRow1, "field 'imageRow1'");
    target.imageRow2 = Utils.findRequiredView(source, R.id.llImageRow2, "field 'imageRow2'");
    target.imageSingle = Utils.findRequiredViewAsType(source, R.id.ivImageSingle, "field 'imageSingle'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'image4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    // The description names the method being bound, for the error thrown if the clickable layout
    // is missing.
    view = Utils.findRequiredView(source, R.id.llLayout, "method 'itemClick'");
    llLayoutView = view;
    // Clicks are filtered through ButterKnife's debouncing listener before reaching itemClick, so
    // rapid repeat taps are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LandingFinancePackagePromotionAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of clearing an already-released holder.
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

    // Removing the listener drops the anonymous class's reference to the holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
