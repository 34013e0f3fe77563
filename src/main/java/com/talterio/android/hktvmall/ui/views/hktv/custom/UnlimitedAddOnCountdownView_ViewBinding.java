/*
 * Connects an UnlimitedAddOnCountdownView to its layout. The constructor finds the clickable
 * container and the day, hour, minute and countdown views by id, and stores them in the view's
 * fields. It sends container clicks to wholeViewOnClick through a debouncing listener, so a quick
 * double tap acts once. unbind nulls the same fields and detaches the listener; after the first
 * call the target is gone, and a second call throws.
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

public class UnlimitedAddOnCountdownView_ViewBinding implements Unbinder {
  private UnlimitedAddOnCountdownView target;

  private View rlCDView;

  public UnlimitedAddOnCountdownView_ViewBinding(UnlimitedAddOnCountdownView target) {
    // Searches the view's own children, so its layout must already be inflated.
    this(target, target);
  }

  public UnlimitedAddOnCountdownView_ViewBinding(final UnlimitedAddOnCountdownView target,
      View source) {
    this.target = target;

    View view;
    // Throws if no view has this id, and the cast below throws if the view has another type; the
    // quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rlCD, "field 'rlCDLarge' and method 'wholeViewOnClick'");
    target.rlCDLarge = Utils.castView(view, R.id.rlCD, "field 'rlCDLarge'", RelativeLayout.class);
    // Held for unbind, which must still reach the container after the target field is nulled.
    rlCDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wholeViewOnClick();
      }
    });
    target.tvDayFirst = Utils.findRequiredViewAsType(source, R.id.tvCDDayFirst, "field 'tvDayFirst'", TextView.class);
    target.tvDaySec = Utils.findRequiredViewAsType(source, R.id.tvCDDaySec, "field 'tvDaySec'", TextView.class);
    target.tvHourFirst = Utils.findRequiredViewAsType(source, R.id.tvHourFirst, "field 'tvHourFirst'", TextView.class);
    target.tvHourSec = Utils.findRequiredViewAsType(source, R.id.tvHourSec, "field 'tvHourSec'", TextView.class);
    target.tvMinFirst = Utils.findRequiredViewAsType(source, R.id.tvCDMinFirst, "field 'tvMinFirst'", TextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.tvCDMinSec, "field 'tvMinSec'", TextView.class);
    target.llCDCountdownLarge = Utils.findRequiredViewAsType(source, R.id.llCDCountdownLarge, "field 'llCDCountdownLarge'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnlimitedAddOnCountdownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCDLarge = null;
    target.tvDayFirst = null;
    target.tvDaySec = null;
    target.tvHourFirst = null;
    target.tvHourSec = null;
    target.tvMinFirst = null;
    target.tvMinSec = null;
    target.llCDCountdownLarge = null;

    rlCDView.setOnClickListener(null);
    rlCDView = null;
  }
}
