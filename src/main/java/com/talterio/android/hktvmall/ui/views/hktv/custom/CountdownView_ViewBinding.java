/*
 * Wires CountdownView to its layout. It looks up each required child id under source, casts it
 * into the matching package-visible field, and attaches a click listener to the rlCD layout that
 * calls wholeViewOnClick. unbind nulls every field, detaches that listener, and throws if called
 * twice.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class CountdownView_ViewBinding implements Unbinder {
  private CountdownView target;

  private View rlCDClickView;

  public CountdownView_ViewBinding(CountdownView target) {
    this(target, target);
  }

  public CountdownView_ViewBinding(final CountdownView target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the click method because one lookup serves both; it
    // appears only in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rlCD, "field 'rlCDLarge' and method 'wholeViewOnClick'");
    target.rlCDLarge = Utils.castView(view, R.id.rlCD, "field 'rlCDLarge'", RelativeLayout.class);
    // Kept separately because unbind nulls target.rlCDLarge first but still needs this view to
    // remove its listener.
    rlCDClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls wholeViewOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wholeViewOnClick();
      }
    });
    target.ivCDLeft = Utils.findRequiredViewAsType(source, R.id.ivCDLeft, "field 'ivCDLeft'", SimpleDraweeView.class);
    target.tvDayFirst = Utils.findRequiredViewAsType(source, R.id.tvCDDayFirst, "field 'tvDayFirst'", TextView.class);
    target.tvDaySec = Utils.findRequiredViewAsType(source, R.id.tvCDDaySec, "field 'tvDaySec'", TextView.class);
    target.tvHourFirst = Utils.findRequiredViewAsType(source, R.id.tvHourFirst, "field 'tvHourFirst'", TextView.class);
    target.tvHourSec = Utils.findRequiredViewAsType(source, R.id.tvHourSec, "field 'tvHourSec'", TextView.class);
    target.tvMinFirst = Utils.findRequiredViewAsType(source, R.id.tvCDMinFirst, "field 'tvMinFirst'", TextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.tvCDMinSec, "field 'tvMinSec'", TextView.class);
    target.tvSecFirst = Utils.findRequiredViewAsType(source, R.id.tvCDSecFirst, "field 'tvSecFirst'", TextView.class);
    target.tvSecSec = Utils.findRequiredViewAsType(source, R.id.tvCDSecSec, "field 'tvSecSec'", TextView.class);
    target.ivCDCover = Utils.findRequiredViewAsType(source, R.id.ivCDCover, "field 'ivCDCover'", SimpleDraweeView.class);
    target.llCDCountdownLarge = Utils.findRequiredViewAsType(source, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCDLarge = null;
    target.ivCDLeft = null;
    target.tvDayFirst = null;
    target.tvDaySec = null;
    target.tvHourFirst = null;
    target.tvHourSec = null;
    target.tvMinFirst = null;
    target.tvMinSec = null;
    target.tvSecFirst = null;
    target.tvSecSec = null;
    target.ivCDCover = null;
    target.llCDCountdownLarge = null;

    // Removing the listener drops the anonymous class that holds target, so a later click cannot
    // call into the unbound CountdownView.
    rlCDClickView.setOnClickListener(null);
    rlCDClickView = null;
  }
}
