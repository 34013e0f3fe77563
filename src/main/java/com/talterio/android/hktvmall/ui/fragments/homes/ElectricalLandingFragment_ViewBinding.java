/*
 * Binds ElectricalLandingFragment's main recycler and back-to-top text view. It also routes clicks
 * on the text view to target.backToTop() through ButterKnife's debouncing listener, which ignores
 * rapid repeat clicks. unbind clears both fields and removes the listener; a second call throws.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class ElectricalLandingFragment_ViewBinding implements Unbinder {
  private ElectricalLandingFragment target;

  /**
   * Holds the clicked view on its own, so unbind can detach the listener after the target's field
   * is nulled.
   */
  private View backToTopView;

  public ElectricalLandingFragment_ViewBinding(final ElectricalLandingFragment target, View source) {
    this.target = target;

    View view;
    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    // The plain View is fetched first because that same instance is both cast into mBackToTop and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    ElectricalLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener ensures the view no longer holds the anonymous listener, which
    // captures the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
