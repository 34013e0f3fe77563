/*
 * Finds the style promo cell's image view and stores it in a
 * FashionLandingStylePromoAdapter.ViewHolder. Clicks on the rlLayout container go to the holder's
 * itemClick method. unbind clears the image field and the listener and throws if it is called a
 * second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class FashionLandingStylePromoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FashionLandingStylePromoAdapter.ViewHolder target;

  private View layoutView;

  public FashionLandingStylePromoAdapter$ViewHolder_ViewBinding(
      final FashionLandingStylePromoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.imgSilde, "field 'image'", ImageView.class);
    // The container view has no field of its own; it is kept only in layoutView so that unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.rlLayout, "method 'itemClick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FashionLandingStylePromoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
