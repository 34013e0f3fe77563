/*
 * Binds the coupon countdown view to its layout by looking up ten required child views into its
 * fields. The outer container also gets a debounced click listener that calls wholeViewOnClick.
 * unbind nulls those fields and removes that listener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class PersonalCouponCountDownView_ViewBinding implements Unbinder {
  private PersonalCouponCountDownView target;

  /**
   * Kept so unbind can detach the click listener from the container after the field is nulled.
   */
  private View viewWhole;

  public PersonalCouponCountDownView_ViewBinding(PersonalCouponCountDownView target) {
    // The view is its own source, since its layout is inflated into itself.
    this(target, target);
  }

  public PersonalCouponCountDownView_ViewBinding(final PersonalCouponCountDownView target,
                                                 View source) {
    this.target = target;

    View view;
    // rlCD serves both as the rlCDLarge field and as the tap target; a missing id or a wrong view
    // type throws.
    view = Utils.findRequiredView(source, R.id.rlCD, "field 'rlCDLarge' and method 'wholeViewOnClick'");
    target.rlCDLarge = Utils.castView(view, R.id.rlCD, "field 'rlCDLarge'", RelativeLayout.class);
    viewWhole = view;
    // Debounced, so extra taps that arrive before the first one is handed off do not fire extra
    // callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wholeViewOnClick();
      }
    });
    target.tvNewTag = Utils.findRequiredViewAsType(source, R.id.tvNewTag, "field 'tvNewTag'", TextView.class);
    target.llCountDownView = Utils.findRequiredViewAsType(source, R.id.llCountDownView, "field 'llCountDownView'", LinearLayout.class);
    target.tvHourFirst = Utils.findRequiredViewAsType(source, R.id.tvHourFirst, "field 'tvHourFirst'", TextView.class);
    target.tvHourSec = Utils.findRequiredViewAsType(source, R.id.tvHourSec, "field 'tvHourSec'", TextView.class);
    target.tvMinFirst = Utils.findRequiredViewAsType(source, R.id.tvCDMinFirst, "field 'tvMinFirst'", TextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.tvCDMinSec, "field 'tvMinSec'", TextView.class);
    target.tvSecFirst = Utils.findRequiredViewAsType(source, R.id.tvCDSecFirst, "field 'tvSecFirst'", TextView.class);
    target.tvSecSec = Utils.findRequiredViewAsType(source, R.id.tvCDSecSec, "field 'tvSecSec'", TextView.class);
    target.llCDCountdownLarge = Utils.findRequiredViewAsType(source, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalCouponCountDownView target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCDLarge = null;
    target.tvNewTag = null;
    target.llCountDownView = null;
    target.tvHourFirst = null;
    target.tvHourSec = null;
    target.tvMinFirst = null;
    target.tvMinSec = null;
    target.tvSecFirst = null;
    target.tvSecSec = null;
    target.llCDCountdownLarge = null;

    viewWhole.setOnClickListener(null);
    viewWhole = null;
  }
}
