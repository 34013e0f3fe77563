/*
 * Binds a DisneyLandingFragment to its main RecyclerView and its back-to-top text view, and routes
 * debounced taps on that text view to the fragment's backToTop method. unbind clears both fields
 * and removes the listener, once only.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class DisneyLandingFragment_ViewBinding implements Unbinder {
  private DisneyLandingFragment target;

  /**
   * Holds the tapped view so that unbind can still detach its listener after the fragment's
   * mBackToTop field has been nulled.
   */
  private View viewBackToTop;

  public DisneyLandingFragment_ViewBinding(final DisneyLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an HKTVTextView and throws IllegalStateException otherwise.
    view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
    target.mBackToTop = Utils.castView(view, R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    viewBackToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    DisneyLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    viewBackToTop.setOnClickListener(null);
    viewBackToTop = null;
  }
}
