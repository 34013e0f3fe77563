/*
 * Connects StoreOfTheDayView's fields to views found by id under a source view, and forwards
 * banner clicks to bannerClick through a debouncing click listener. Both views are required, so a
 * layout missing either id fails at bind time. unbind clears the fields and the listener and may
 * be called only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class StoreOfTheDayView_ViewBinding implements Unbinder {
  private StoreOfTheDayView target;

  /**
   * Kept so unbind can remove the click listener from the banner view.
   */
  private View view7f0a0510;

  @UiThread
  public StoreOfTheDayView_ViewBinding(StoreOfTheDayView target) {
    // The target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public StoreOfTheDayView_ViewBinding(final StoreOfTheDayView target, View source) {
    this.target = target;

    View view;
    target.mRvStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBanner, "field 'mBannerImage' and method 'bannerClick'");
    target.mBannerImage = Utils.castView(view, R.id.ivBanner, "field 'mBannerImage'", SimpleDraweeView.class);
    view7f0a0510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bannerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOfTheDayView target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStoreContent = null;
    target.mBannerImage = null;

    view7f0a0510.setOnClickListener(null);
    view7f0a0510 = null;
  }
}
