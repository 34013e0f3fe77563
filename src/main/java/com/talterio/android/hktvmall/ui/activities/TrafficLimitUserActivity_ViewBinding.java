/*
 * Connects TrafficLimitUserActivity's view fields to the views in its layout and routes clicks on
 * the retry and customer-service buttons to btnOnClicks. The constructor does all lookups at once.
 * unbind reverses them, clearing the fields and click listeners so the views no longer reference
 * the activity.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class TrafficLimitUserActivity_ViewBinding implements Unbinder {
  private TrafficLimitUserActivity target;

  private View btnRetryView;

  private View btnCSView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public TrafficLimitUserActivity_ViewBinding(TrafficLimitUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrafficLimitUserActivity_ViewBinding(final TrafficLimitUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'btnOnClicks'");
    target.btnRetry = Utils.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap calls
    // btnOnClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnOnClicks(v);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.mCustomerPickUpInfoBlock = Utils.findRequiredView(source, R.id.ll_customer_pick_up_info, "field 'mCustomerPickUpInfoBlock'");
    target.mPosCustomerQrCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_pos_customer_qr_code, "field 'mPosCustomerQrCodeIv'", ImageView.class);
    target.mPosCustomerPkTv = Utils.findRequiredViewAsType(source, R.id.tv_pos_customer_pk, "field 'mPosCustomerPkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCS, "field 'btnCS' and method 'btnOnClicks'");
    target.btnCS = Utils.castView(view, R.id.btnCS, "field 'btnCS'", Button.class);
    btnCSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnOnClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrafficLimitUserActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRetry = null;
    target.tvMessage = null;
    target.mCustomerPickUpInfoBlock = null;
    target.mPosCustomerQrCodeIv = null;
    target.mPosCustomerPkTv = null;
    target.btnCS = null;

    // Removing the listeners drops the remaining references from the buttons back to the activity.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnCSView.setOnClickListener(null);
    btnCSView = null;
  }
}
