/*
 * Binds the landing fragment's main list and its back-to-top text view from the layout, and routes
 * clicks on that text view to the fragment's backToTop. unbind reverses all of this and throws if
 * it is called twice.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class HealthLandingFragment_ViewBinding implements Unbinder {
  private HealthLandingFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View backToTopView;

  public HealthLandingFragment_ViewBinding(final HealthLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopView = view;
    // The debouncing listener drops any click that arrives before the main thread re-enables
    // clicking, so rapid taps call backToTop at most once until then.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    HealthLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener stops it, since it holds target, from keeping the fragment reachable
    // through the view.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
