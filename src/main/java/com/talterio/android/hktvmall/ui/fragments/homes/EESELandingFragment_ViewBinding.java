/*
 * Binds the EESE landing fragment's main RecyclerView and back-to-top text view from its layout,
 * wires a click on the latter to backToTop, and undoes both on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class EESELandingFragment_ViewBinding implements Unbinder {
  private EESELandingFragment target;

  /**
   * Kept so that unbind can take the click listener off the view after the target's field is
   * nulled.
   */
  private View backToTopView;

  public EESELandingFragment_ViewBinding(final EESELandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    backToTopView = view;
    // The debouncing listener drops a click that follows another one too closely, so rapid taps do
    // not call backToTop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    EESELandingFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // Removing the listener drops the view's reference to the captured target.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
