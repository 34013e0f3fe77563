/*
 * Binds the finance landing fragment to its layout by storing the main recycler view and the
 * back-to-top text view in the fragment's fields, and by wiring a debounced click on back-to-top
 * to the fragment's backToTop method. unbind clears both fields and the listener, and a second
 * unbind throws.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class FinanceLandingFragment_ViewBinding implements Unbinder {
  private FinanceLandingFragment target;

  private View viewBackToTop;

  public FinanceLandingFragment_ViewBinding(final FinanceLandingFragment target, View source) {
    this.target = target;

    View view;
    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    // The description names both field and method because the back-to-top view fills a field and
    // also receives a click listener.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    viewBackToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // backToTop takes no argument, so the clicked view is not passed on.
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    FinanceLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    viewBackToTop.setOnClickListener(null);
    viewBackToTop = null;
  }
}
