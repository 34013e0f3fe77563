/*
 * Binds the landmarks landing screen's main list and back-to-top text to the fragment, and sends
 * taps on that text to the fragment's backToTop(). unbind() clears both fields and detaches the
 * click listener.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class LandmarksLandingFragment_ViewBinding implements Unbinder {
  private LandmarksLandingFragment target;

  /**
   * Kept so unbind() can remove the click listener without another lookup.
   */
  private View backToTopClickTarget;

  public LandmarksLandingFragment_ViewBinding(final LandmarksLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, and the message names both.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopClickTarget = view;
    // The debouncing listener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    LandmarksLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Detaching the listener stops later taps from calling into the fragment after unbind.
    backToTopClickTarget.setOnClickListener(null);
    backToTopClickTarget = null;
  }
}
