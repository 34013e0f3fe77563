/*
 * Binds a hot-brand ViewHolder to its layout. The image and the divider are required views, and
 * clicks on the image go through a debouncing listener to clickImage. The ad tag is looked up
 * optionally and stays null if the layout lacks it. unbind clears all three fields and the image
 * listener, and it throws if called twice.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class FashionLandingHotBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private FashionLandingHotBrandAdapter.ViewHolder target;

  private View imageView;

  public FashionLandingHotBrandAdapter$ViewHolder_ViewBinding(
      final FashionLandingHotBrandAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'image' and method 'clickImage'");
    target.image = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'image'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.vDivider, "field 'divider'");
    // An optional lookup returns null instead of throwing when ivAdTag is missing.
    target.adTag = Utils.findOptionalViewAsType(source, R.id.ivAdTag, "field 'adTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    FashionLandingHotBrandAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.divider = null;
    target.adTag = null;

    // The listener is detached before the reference is dropped.
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
