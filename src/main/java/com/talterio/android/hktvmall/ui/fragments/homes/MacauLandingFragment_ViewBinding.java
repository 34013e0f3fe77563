/*
 * Binds the fragment's main RecyclerView and its back-to-top view, sends debounced taps on that
 * view to backToTop, and reverses both in unbind, which throws if it is called twice.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MacauLandingFragment_ViewBinding implements Unbinder {
  private MacauLandingFragment target;

  private View view7f0a0fdd;

  public MacauLandingFragment_ViewBinding(final MacauLandingFragment target, View source) {
    this.target = target;

    target.mMainRv = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mMainRv'", RecyclerView.class);
    View view;
    // A single lookup fills the field and anchors the click handler; castView fails unless the
    // view is an HKTVTextView.
    target.mBackToTop = Utils.castView(view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'"), R.id.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    // Kept so unbind can detach the listener.
    view7f0a0fdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToTop();
      }
    });
  }

  @Override
  public void unbind() {
    MacauLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRv = null;
    target.mBackToTop = null;

    // The listener is cleared before the reference is dropped, because it captures the fragment.
    view7f0a0fdd.setOnClickListener(null);
    view7f0a0fdd = null;
  }
}
