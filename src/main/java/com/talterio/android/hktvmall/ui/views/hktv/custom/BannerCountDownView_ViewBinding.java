/*
 * ButterKnife binding for BannerCountDownView, found by its ButterKnife.bind call. The constructor
 * looks up each annotated field's view by id in the inflated layout and assigns it, and unbind
 * releases them again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BannerCountDownView_ViewBinding implements Unbinder {
  private BannerCountDownView target;

  public BannerCountDownView_ViewBinding(BannerCountDownView target) {
    // Searches the target's own view hierarchy.
    this(target, target);
  }

  public BannerCountDownView_ViewBinding(BannerCountDownView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or its view has
    // another type, so the layout must contain all of these ids. Several ids differ from their
    // field names; for example, rlCD fills rlCDLarge.
    target.rlCDLarge = Utils.findRequiredViewAsType(source, R.id.rlCD, "field 'rlCDLarge'", RelativeLayout.class);
    target.llCountDownView = Utils.findRequiredViewAsType(source, R.id.llCountDownView, "field 'llCountDownView'", LinearLayout.class);
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tvLeftText, "field 'tvLeftText'", TextView.class);
    target.tvHourFirst = Utils.findRequiredViewAsType(source, R.id.tvHourFirst, "field 'tvHourFirst'", TextView.class);
    target.tvHourSec = Utils.findRequiredViewAsType(source, R.id.tvHourSec, "field 'tvHourSec'", TextView.class);
    target.tvFirstColon = Utils.findRequiredViewAsType(source, R.id.tvFirstColon, "field 'tvFirstColon'", TextView.class);
    target.tvMinFirst = Utils.findRequiredViewAsType(source, R.id.tvCDMinFirst, "field 'tvMinFirst'", TextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.tvCDMinSec, "field 'tvMinSec'", TextView.class);
    target.tvSecColon = Utils.findRequiredViewAsType(source, R.id.tvSecColon, "field 'tvSecColon'", TextView.class);
    target.tvSecFirst = Utils.findRequiredViewAsType(source, R.id.tvCDSecFirst, "field 'tvSecFirst'", TextView.class);
    target.tvSecSec = Utils.findRequiredViewAsType(source, R.id.tvCDSecSec, "field 'tvSecSec'", TextView.class);
    target.llCDCountdownLarge = Utils.findRequiredViewAsType(source, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BannerCountDownView target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references held by the target.
    target.rlCDLarge = null;
    target.llCountDownView = null;
    target.tvLeftText = null;
    target.tvHourFirst = null;
    target.tvHourSec = null;
    target.tvFirstColon = null;
    target.tvMinFirst = null;
    target.tvMinSec = null;
    target.tvSecColon = null;
    target.tvSecFirst = null;
    target.tvSecSec = null;
    target.llCDCountdownLarge = null;
  }
}
