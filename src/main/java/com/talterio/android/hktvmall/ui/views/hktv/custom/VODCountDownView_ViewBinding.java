/*
 * Connects a VODCountDownView to its layout. The constructor finds the hour, minute and second
 * digit views and the countdown container by id, and stores them in the view's fields. It sends
 * container clicks to wholeViewOnClick through a debouncing listener, so a quick double tap acts
 * once. unbind nulls those fields and detaches the listener; it works once, and a later call
 * throws.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class VODCountDownView_ViewBinding implements Unbinder {
  private VODCountDownView target;

  private View llCDCountdownLargeView;

  public VODCountDownView_ViewBinding(VODCountDownView target) {
    // Searches the view's own children, so its layout must already be inflated.
    this(target, target);
  }

  public VODCountDownView_ViewBinding(final VODCountDownView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvHourFirst = Utils.findRequiredViewAsType(source, R.id.tvHourFirst, "field 'tvHourFirst'", TextView.class);
    target.tvHourSec = Utils.findRequiredViewAsType(source, R.id.tvHourSec, "field 'tvHourSec'", TextView.class);
    target.tvMinFirst = Utils.findRequiredViewAsType(source, R.id.tvCDMinFirst, "field 'tvMinFirst'", TextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.tvCDMinSec, "field 'tvMinSec'", TextView.class);
    target.tvSecFirst = Utils.findRequiredViewAsType(source, R.id.tvCDSecFirst, "field 'tvSecFirst'", TextView.class);
    target.tvSecSec = Utils.findRequiredViewAsType(source, R.id.tvCDSecSec, "field 'tvSecSec'", TextView.class);
    // Throws if the id is missing; the cast below throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge' and method 'wholeViewOnClick'");
    target.llCDCountdownLarge = Utils.castView(view, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge'", LinearLayout.class);
    // Kept so unbind can still reach the container after nulling the target field.
    llCDCountdownLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wholeViewOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    VODCountDownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHourFirst = null;
    target.tvHourSec = null;
    target.tvMinFirst = null;
    target.tvMinSec = null;
    target.tvSecFirst = null;
    target.tvSecSec = null;
    target.llCDCountdownLarge = null;

    llCDCountdownLargeView.setOnClickListener(null);
    llCDCountdownLargeView = null;
  }
}
