/*
 * Wires the twelve views of a BMSMPromotionHelper.ViewHolder to children of a source view and
 * later releases them. The constructor finds each child by resource id and assigns it to the
 * matching holder field, while unbind nulls the same fields so the holder no longer keeps those
 * views. The two must run in that order, and unbind works only once per binding.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BMSMPromotionHelper$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  private BMSMPromotionHelper.ViewHolder target;

  /**
   * Each required lookup fails with an exception naming the field in its description string if the
   * id is absent or the view has the wrong type.
   */
  public BMSMPromotionHelper$ViewHolder_ViewBinding(BMSMPromotionHelper.ViewHolder target,
      View source) {
    this.target = target;

    target.rlBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem0Left, "field 'rlBMSMLeftItem0'", RelativeLayout.class);
    target.ivBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem0Left, "field 'ivBMSMLeftItem0'", ImageView.class);
    target.tvBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem0Left, "field 'tvBMSMLeftItem0'", TextView.class);
    target.rlBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem1Left, "field 'rlBMSMLeftItem1'", RelativeLayout.class);
    target.ivBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem1Left, "field 'ivBMSMLeftItem1'", ImageView.class);
    target.tvBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem1Left, "field 'tvBMSMLeftItem1'", TextView.class);
    target.rlBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem2Left, "field 'rlBMSMLeftItem2'", RelativeLayout.class);
    target.ivBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem2Left, "field 'ivBMSMLeftItem2'", ImageView.class);
    target.tvBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem2Left, "field 'tvBMSMLeftItem2'", TextView.class);
    target.llBMSMTopTitleLeft = Utils.findRequiredViewAsType(source, R.id.llPLItemBMSLeftTitle, "field 'llBMSMTopTitleLeft'", LinearLayout.class);
    // These two divider views are found as plain View with no type cast.
    target.vBMSMItem1Left = Utils.findRequiredView(source, R.id.vPLItemBMSItem1Left, "field 'vBMSMItem1Left'");
    target.vBMSMItem2Left = Utils.findRequiredView(source, R.id.vPLItemBMSItem2Left, "field 'vBMSMItem2Left'");
  }

  @Override
  public void unbind() {
    BMSMPromotionHelper.ViewHolder target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference even if a later step fails.
    this.target = null;

    target.rlBMSMLeftItem0 = null;
    target.ivBMSMLeftItem0 = null;
    target.tvBMSMLeftItem0 = null;
    target.rlBMSMLeftItem1 = null;
    target.ivBMSMLeftItem1 = null;
    target.tvBMSMLeftItem1 = null;
    target.rlBMSMLeftItem2 = null;
    target.ivBMSMLeftItem2 = null;
    target.tvBMSMLeftItem2 = null;
    target.llBMSMTopTitleLeft = null;
    target.vBMSMItem1Left = null;
    target.vBMSMItem2Left = null;
  }
}
