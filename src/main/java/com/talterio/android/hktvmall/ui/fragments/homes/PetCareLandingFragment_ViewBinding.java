/*
 * Binds the landing fragment's main recycler view and its back to top text view by resource id,
 * and routes clicks on the back to top view to the fragment's backToTop method. unbind clears both
 * fields and removes the click listener, and can run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;

public class PetCareLandingFragment_ViewBinding implements Unbinder {
  private PetCareLandingFragment target;

  /**
   * Holds the back to top view so unbind can detach its click listener after the fragment's field
   * is cleared.
   */
  private View backToTopView;

  public PetCareLandingFragment_ViewBinding(final PetCareLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", LandingRecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error message names both if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap runs backToTop once. The
    // anonymous listener captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    PetCareLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removes the listener before dropping the view reference, so the view no longer holds the
    // listener that points back at the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
