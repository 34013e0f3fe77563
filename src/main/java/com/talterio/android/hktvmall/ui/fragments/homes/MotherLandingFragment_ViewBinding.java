/*
 * Binds the main landing fragment's recycler view and back-to-top text view, routes taps on the
 * text view to the fragment's backToTop method, and undoes both in unbind, which may run only
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class MotherLandingFragment_ViewBinding implements Unbinder {
  private MotherLandingFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  private View backToTopClickView;

  public MotherLandingFragment_ViewBinding(final MotherLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the missing-view error. castView then checks that the view is an HKTVTextView.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so backToTop() does not fire several times
    // for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    MotherLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener releases the anonymous listener, which holds the fragment it captured.
    backToTopClickView.setOnClickListener(null);
    backToTopClickView = null;
  }
}
