/*
 * Connects a footer holder of the SKU report list to the views in its layout: the constructor
 * looks up twelve views under source by id and stores them in the holder's fields, and unbind
 * clears them again. The views form four groups (expired, undelivered, cancelled and unabled),
 * each with a header text, a list layout and an outer block. unbind may run only once after
 * construction.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuAllListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, and that null marks the bindings as
   * cleared.
   */
  private ReportSkuAllListAdapter.FooterViewHolder target;

  public ReportSkuAllListAdapter$FooterViewHolder_ViewBinding(
      ReportSkuAllListAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source as the given class, and the quoted field
    // text names the field in the error raised when it does not. The footer layout must therefore
    // carry all twelve ids.
    target.mExpiredHeader = Utils.findRequiredViewAsType(source, R.id.tvExpiredHeader, "field 'mExpiredHeader'", HKTVTextView.class);
    target.mUndeliveredHeader = Utils.findRequiredViewAsType(source, R.id.tvUndeliveredHeader, "field 'mUndeliveredHeader'", HKTVTextView.class);
    target.mCancelledHeader = Utils.findRequiredViewAsType(source, R.id.tvCancelledHeader, "field 'mCancelledHeader'", HKTVTextView.class);
    target.mUnabledHeader = Utils.findRequiredViewAsType(source, R.id.tvUnabledHeader, "field 'mUnabledHeader'", HKTVTextView.class);
    target.mExpiredLayout = Utils.findRequiredViewAsType(source, R.id.llExpired, "field 'mExpiredLayout'", LinearLayout.class);
    target.mUndeliveredLayout = Utils.findRequiredViewAsType(source, R.id.llUndelivered, "field 'mUndeliveredLayout'", LinearLayout.class);
    target.mCancelledLayout = Utils.findRequiredViewAsType(source, R.id.llCancelled, "field 'mCancelledLayout'", LinearLayout.class);
    target.mUnabledLayout = Utils.findRequiredViewAsType(source, R.id.llUnabled, "field 'mUnabledLayout'", LinearLayout.class);
    target.mExpiredBlock = Utils.findRequiredViewAsType(source, R.id.llExpiredBlock, "field 'mExpiredBlock'", LinearLayout.class);
    target.mUndeliveredBlock = Utils.findRequiredViewAsType(source, R.id.llUndeliveredBlock, "field 'mUndeliveredBlock'", LinearLayout.class);
    target.mCancelledBlock = Utils.findRequiredViewAsType(source, R.id.llCancelledBlock, "field 'mCancelledBlock'", LinearLayout.class);
    target.mUnabledBlock = Utils.findRequiredViewAsType(source, R.id.llUnabledBlock, "field 'mUnabledBlock'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportSkuAllListAdapter.FooterViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields hold no view references, so the holder no longer keeps the bound
    // views reachable through them.
    target.mExpiredHeader = null;
    target.mUndeliveredHeader = null;
    target.mCancelledHeader = null;
    target.mUnabledHeader = null;
    target.mExpiredLayout = null;
    target.mUndeliveredLayout = null;
    target.mCancelledLayout = null;
    target.mUnabledLayout = null;
    target.mExpiredBlock = null;
    target.mUndeliveredBlock = null;
    target.mCancelledBlock = null;
    target.mUnabledBlock = null;
  }
}
