/*
 * Binds the main landing list and the back-to-top label of a SportsLandingFragment, and sends
 * label taps to the fragment's backToTop method. unbind reverses this: it nulls both fields and
 * detaches the click listener. A second unbind call throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class SportsLandingFragment_ViewBinding implements Unbinder {
  private SportsLandingFragment target;

  /**
   * Kept so unbind can remove the click listener; the anonymous listener captures the fragment, so
   * this link stays until unbind detaches it.
   */
  private View backToTopView;

  public SportsLandingFragment_ViewBinding(final SportsLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    // Looked up once as a plain View because it serves both the field and the listener; the
    // description names both so a missing id reports each.
    View backToTopView = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(backToTopView, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    this.backToTopView = backToTopView;
    // DebouncingOnClickListener filters out rapid repeated taps, so each tap results in at most one
    // scroll to the top.
    backToTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    SportsLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Detached before the reference is dropped; otherwise the view would keep the listener, and
    // through it the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
