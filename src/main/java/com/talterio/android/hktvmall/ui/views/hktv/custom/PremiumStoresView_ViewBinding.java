/*
 * Binds the slider container and the banner into a PremiumStoresView and routes taps on
 * tvShowMoreBtn to onMoreClick through a debouncing listener. `unbind` clears those fields and
 * removes the listener. The one-argument constructor searches the view itself, which works because
 * initial inflates the content layout into that view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class PremiumStoresView_ViewBinding implements Unbinder {
  private PremiumStoresView target;

  /**
   * Kept so that `unbind` can remove the click listener.
   */
  private View viewTvShowMoreBtn;

  public PremiumStoresView_ViewBinding(PremiumStoresView target) {
    this(target, target);
  }

  public PremiumStoresView_ViewBinding(final PremiumStoresView target, View source) {
    this.target = target;

    View view;
    target.mRvPremiumStoresSlider = Utils.findRequiredViewAsType(source, R.id.rvPremiumStoresSlider, "field 'mRvPremiumStoresSlider'", LinearLayout.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'mIvBanner'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.tvShowMoreBtn, "method 'onMoreClick'");
    viewTvShowMoreBtn = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before it has re-enabled
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumStoresView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPremiumStoresSlider = null;
    target.mIvBanner = null;

    viewTvShowMoreBtn.setOnClickListener(null);
    viewTvShowMoreBtn = null;
  }
}
