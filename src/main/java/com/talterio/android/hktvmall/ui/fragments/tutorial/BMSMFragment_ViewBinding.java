/*
 * Connects BMSMFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's fields and attaches debouncing click listeners that forward to the
 * fragment's handlers. unbind later clears those fields and listeners. Every lookup is required,
 * so a layout lacking any of these ids fails during construction and not later, when a step is
 * shown. A second unbind throws IllegalStateException.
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

public class BMSMFragment_ViewBinding implements Unbinder {
  private BMSMFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach each one; the whole-page container
   * has no field in the fragment, so this is its only reference here.
   */
  private View vStep2ClickListenerView;
  private View vStep3ClickListenerView;
  private View vStep4ClickListenerView;
  private View ivCloseClickListenerView;
  private View wholeContainerClickListenerView;

  /**
   * target is final so the anonymous listeners below can call back into the fragment.
   */
  public BMSMFragment_ViewBinding(final BMSMFragment target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_bmsm_tutorial_top_image, "field 'ivBackground'", ImageView.class);
    target.ivBottomButton = Utils.findRequiredViewAsType(source, R.id.iv_bmsm_tutorial_bottom, "field 'ivBottomButton'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_bmsm_tutorial_background, "field 'rlBackground'", RelativeLayout.class);
    target.ivStep2Hand = Utils.findRequiredViewAsType(source, R.id.iv_bmsm_tutorial_step_2_hand, "field 'ivStep2Hand'", SimpleDraweeView.class);
    // The description text names both the field and the method and appears in the exception if the
    // id is not in the layout.
    view = Utils.findRequiredView(source, R.id.v_bmsm_tutorial_step_2_click, "field 'vStep2Click' and method 'viewStep2OnClick'");
    target.vStep2Click = view;
    vStep2ClickListenerView = view;
    // DebouncingOnClickListener ignores a further click until it re-enables itself on the main
    // thread, so a fast double tap cannot call toNextStep twice and skip a step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStep2OnClick();
      }
    });
    target.ivStep3Hand = Utils.findRequiredViewAsType(source, R.id.iv_bmsm_tutorial_step_3_hand, "field 'ivStep3Hand'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.v_bmsm_tutorial_step_3_click, "field 'vStep3Click' and method 'viewStep3OnClick'");
    target.vStep3Click = view;
    vStep3ClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStep3OnClick();
      }
    });
    target.ivStep4Hand = Utils.findRequiredViewAsType(source, R.id.iv_bmsm_tutorial_step_4_hand, "field 'ivStep4Hand'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.v_bmsm_tutorial_step_4_click, "field 'vStep4Click' and method 'viewStep4OnClick'");
    target.vStep4Click = view;
    vStep4ClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStep4OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bmsm_tutorial_cross, "field 'ivClose' and method 'crossOnClick'");
    // castView checks that the found view is an ImageView before assigning the field, while the
    // uncast view keeps the listener.
    target.ivClose = Utils.castView(view, R.id.iv_bmsm_tutorial_cross, "field 'ivClose'", ImageView.class);
    ivCloseClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crossOnClick();
      }
    });
    // Only a method is bound for the container, so no fragment field is set here.
    view = Utils.findRequiredView(source, R.id.rl_bmsm_tutorial_whole_container, "method 'wholePageOnClick'");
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
    BMSMFragment target = this.target;
    // Clearing target first makes any repeated unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any call into the fragment's step or visibility methods would dereference these
    // nulls.
    target.ivBackground = null;
    target.ivBottomButton = null;
    target.rlBackground = null;
    target.ivStep2Hand = null;
    target.vStep2Click = null;
    target.ivStep3Hand = null;
    target.vStep3Click = null;
    target.ivStep4Hand = null;
    target.vStep4Click = null;
    target.ivClose = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through the anonymous listeners.
    vStep2ClickListenerView.setOnClickListener(null);
    vStep2ClickListenerView = null;
    vStep3ClickListenerView.setOnClickListener(null);
    vStep3ClickListenerView = null;
    vStep4ClickListenerView.setOnClickListener(null);
    vStep4ClickListenerView = null;
    ivCloseClickListenerView.setOnClickListener(null);
    ivCloseClickListenerView = null;
    wholeContainerClickListenerView.setOnClickListener(null);
    wholeContainerClickListenerView = null;
  }
}
