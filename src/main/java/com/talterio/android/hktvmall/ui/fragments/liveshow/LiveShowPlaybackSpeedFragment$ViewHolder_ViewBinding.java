/*
 * Binds a playback-speed row's views to the fields of LiveShowPlaybackSpeedFragment.ViewHolder and
 * routes taps on the row to its onClick method. The constructor looks up each view by id inside
 * the given source view. unbind clears those fields and the click listener, and it may run only
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.liveshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class LiveShowPlaybackSpeedFragment$ViewHolder_ViewBinding implements Unbinder {
  private LiveShowPlaybackSpeedFragment.ViewHolder target;

  private View rlPlaybackSpeedRowView;

  public LiveShowPlaybackSpeedFragment$ViewHolder_ViewBinding(final LiveShowPlaybackSpeedFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing from the source, so
    // a missing row view fails at bind time.
    view = Utils.findRequiredView(source, R.id.rlPlaybackSpeedRow, "field 'rlPlaybackSpeedRow' and method 'onClick'");
    target.rlPlaybackSpeedRow = view;
    // Kept so unbind can detach the click listener after the target's own field is cleared.
    rlPlaybackSpeedRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvPlaybackSpeedItem = Utils.findRequiredViewAsType(source, R.id.tvPlaybackSpeedItem, "field 'tvPlaybackSpeedItem'", TextView.class);
    target.ivCheckMark = Utils.findRequiredViewAsType(source, R.id.ivCheckMark, "field 'ivCheckMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveShowPlaybackSpeedFragment.ViewHolder target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPlaybackSpeedRow = null;
    target.tvPlaybackSpeedItem = null;
    target.ivCheckMark = null;

    rlPlaybackSpeedRowView.setOnClickListener(null);
    rlPlaybackSpeedRowView = null;
  }
}
