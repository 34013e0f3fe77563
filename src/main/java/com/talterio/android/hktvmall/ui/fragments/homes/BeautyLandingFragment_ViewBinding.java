/*
 * Binds BeautyLandingFragment's main list and back-to-top text view by using Butter Knife, and
 * routes clicks on that text view to the fragment's backToTop(). unbind() clears both fields and
 * removes the click listener.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class BeautyLandingFragment_ViewBinding implements Unbinder {
  private BeautyLandingFragment target;

  /**
   * Kept separately so that unbind() can remove the listener from this same view after the typed
   * field has been set to null.
   */
  private View backToTopView;

  public BeautyLandingFragment_ViewBinding(final BeautyLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still pending, so a quick double tap calls backToTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    BeautyLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener releases the anonymous listener's reference to the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
