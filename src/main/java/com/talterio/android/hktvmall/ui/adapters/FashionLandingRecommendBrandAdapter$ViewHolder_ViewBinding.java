/*
 * Finds the brand cell's image, divider and ad-tag views and stores them in a
 * FashionLandingRecommendBrandAdapter.ViewHolder. Clicks on the image go to the holder's
 * clickImage method. unbind clears the fields and the listener and can run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class FashionLandingRecommendBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FashionLandingRecommendBrandAdapter.ViewHolder target;

  private View imageView;

  public FashionLandingRecommendBrandAdapter$ViewHolder_ViewBinding(
      final FashionLandingRecommendBrandAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the image field and the click target, so the same view is cast and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'image' and method 'clickImage'");
    target.image = Utils.castView(view, R.id.ivImage, "field 'image'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.vDivider, "field 'divider'");
    target.adTag = Utils.findRequiredViewAsType(source, R.id.ivAdTag, "field 'adTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    FashionLandingRecommendBrandAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.divider = null;
    target.adTag = null;

    imageView.setOnClickListener(null);
    imageView = null;
  }
}
