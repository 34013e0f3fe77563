/*
 * Connects HubNovGame2023Fragment to its inflated layout: ButterKnife.bind locates this class by
 * name, and the constructor fills the fragment's view fields and attaches click listeners that
 * call bannerOnClick and retryOnClick. unbind reverses this by clearing the fields and listeners,
 * and must be called only once.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class HubNovGame2023Fragment_ViewBinding implements Unbinder {
  private HubNovGame2023Fragment target;

  /**
   * Kept so unbind can detach its listener; the retry button has no matching field on the
   * fragment.
   */
  private View retryButtonView;

  private View bannerImageView;

  public HubNovGame2023Fragment_ViewBinding(final HubNovGame2023Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, naming the field in its
    // message.
    target.mErrorView = Utils.findRequiredView(source, R.id.layout_error, "field 'mErrorView'");
    target.mBannerBlock = Utils.findRequiredView(source, R.id.block_nov_game_banner, "field 'mBannerBlock'");
    view = Utils.findRequiredView(source, R.id.iv_campaign_banner, "field 'mBannerImageView' and method 'bannerOnClick'");
    // The banner view serves as both a field and a click target, so it is cast to SimpleDraweeView
    // and also gets a listener.
    target.mBannerImageView = Utils.castView(view, R.id.iv_campaign_banner, "field 'mBannerImageView'", SimpleDraweeView.class);
    bannerImageView = view;
    // The debouncing listener drops rapid repeat clicks before they reach bannerOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bannerOnClick();
      }
    });
    target.mLoadingPB = Utils.findRequiredView(source, R.id.pbLoading, "field 'mLoadingPB'");
    target.mErrorViewTextMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mErrorViewTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRetry, "method 'retryOnClick'");
    retryButtonView = view;
    // Retry clicks are debounced the same way before reaching retryOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    HubNovGame2023Fragment target = this.target;
    // target is cleared on the first call, so a second unbind is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mBannerBlock = null;
    target.mBannerImageView = null;
    target.mLoadingPB = null;
    target.mErrorViewTextMessage = null;

    // Listeners are removed so the views no longer hold callbacks into the fragment.
    bannerImageView.setOnClickListener(null);
    bannerImageView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
