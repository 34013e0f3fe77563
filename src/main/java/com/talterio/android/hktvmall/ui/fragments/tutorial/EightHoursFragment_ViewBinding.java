/*
 * Links EightHoursFragment to its layout by finding each required view, filling the fragment's
 * fields and wiring debouncing click listeners to viewStep2OnClick and wholePageOnClick. unbind
 * reverses all of this and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class EightHoursFragment_ViewBinding implements Unbinder {
  private EightHoursFragment target;

  private View ivStep2HandClickListenerView;
  private View wholeContainerClickListenerView;

  public EightHoursFragment_ViewBinding(final EightHoursFragment target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_eight_hours_tutorial_top_image, "field 'ivBackground'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_eight_hours_tutorial_background, "field 'rlBackground'", RelativeLayout.class);
    // The step 2 image serves both as a field and as a click source, so the uncast view is kept
    // for its listener and a SimpleDraweeView cast of it fills the field.
    view = Utils.findRequiredView(source, R.id.iv_eight_hours_tutorial_step_2_hand, "field 'ivStep2Hand' and method 'viewStep2OnClick'");
    target.ivStep2Hand = Utils.castView(view, R.id.iv_eight_hours_tutorial_step_2_hand, "field 'ivStep2Hand'", SimpleDraweeView.class);
    ivStep2HandClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStep2OnClick();
      }
    });
    // Only the click method is bound for the container, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.rl_eight_hours_tutorial_whole_container, "method 'wholePageOnClick'");
    wholeContainerClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wholePageOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    EightHoursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.ivBackground = null;
    target.rlBackground = null;
    target.ivStep2Hand = null;

    // Both listeners are detached so the views drop their references to the fragment.
    ivStep2HandClickListenerView.setOnClickListener(null);
    ivStep2HandClickListenerView = null;
    wholeContainerClickListenerView.setOnClickListener(null);
    wholeContainerClickListenerView = null;
  }
}
