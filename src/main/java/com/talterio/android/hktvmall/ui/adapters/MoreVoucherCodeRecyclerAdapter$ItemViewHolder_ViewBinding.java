/*
 * Connects an item view holder of MoreVoucherCodeRecyclerAdapter to the views of its row layout,
 * and later releases them. The constructor looks up each required child of the source view by
 * resource id, checks its type and stores it in a field of the holder. The views cover a section
 * header with an expand control, a landing-page strip, a normal voucher block and an exclusive
 * voucher block. unbind reverses this by clearing the holder's fields and works once per binding;
 * no click listeners are attached here, so only field references need clearing.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MoreVoucherCodeRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MoreVoucherCodeRecyclerAdapter.ItemViewHolder target;

  /**
   * Each lookup throws an exception naming the field when the source view has no child with that
   * id or the child is not of the requested type. The row layout must therefore contain all of
   * these ids with matching widget classes. Lookups run in order, so the first failure leaves the
   * later fields unset.
   */
  public MoreVoucherCodeRecyclerAdapter$ItemViewHolder_ViewBinding(
      MoreVoucherCodeRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mTvSectionHeader = Utils.findRequiredViewAsType(source, R.id.tvSectionHeader, "field 'mTvSectionHeader'", TextView.class);
    target.mTvExpandBtn = Utils.findRequiredViewAsType(source, R.id.tvExpandBtn, "field 'mTvExpandBtn'", TextView.class);
    target.mLLVoucherLandingPage = Utils.findRequiredViewAsType(source, R.id.llVoucherLandingPage, "field 'mLLVoucherLandingPage'", LinearLayout.class);
    target.mImgVoucherLandingPageLogo = Utils.findRequiredViewAsType(source, R.id.imgVoucherLandingPageLogo, "field 'mImgVoucherLandingPageLogo'", ImageView.class);
    target.mTvVoucherLandingPageName = Utils.findRequiredViewAsType(source, R.id.tvVoucherLandingPageName, "field 'mTvVoucherLandingPageName'", TextView.class);
    target.mLLVoucherContent = Utils.findRequiredViewAsType(source, R.id.llVoucherContent, "field 'mLLVoucherContent'", LinearLayout.class);
    // Field and id names differ in places: this layout field is bound to the llVoucherRight id.
    target.mLLVoucherRightLayout = Utils.findRequiredViewAsType(source, R.id.llVoucherRight, "field 'mLLVoucherRightLayout'", LinearLayout.class);
    // The copy button field is bound to the btnGetVoucherAction id.
    target.mBtnCopyAction = Utils.findRequiredViewAsType(source, R.id.btnGetVoucherAction, "field 'mBtnCopyAction'", Button.class);
    target.mTvVoucherCode = Utils.findRequiredViewAsType(source, R.id.tvVoucherCode, "field 'mTvVoucherCode'", TextView.class);
    target.mTvVoucherCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvVoucherCodeTitle, "field 'mTvVoucherCodeTitle'", TextView.class);
    target.mTvVoucherDetailValue = Utils.findRequiredViewAsType(source, R.id.tvVoucherDetailValue, "field 'mTvVoucherDetailValue'", TextView.class);
    target.mTvVoucherDetailDesc = Utils.findRequiredViewAsType(source, R.id.tvVoucherDetailDesc, "field 'mTvVoucherDetailDesc'", TextView.class);
    target.mTvVoucherValidDatePeriod = Utils.findRequiredViewAsType(source, R.id.tvVoucherValidDatePeriod, "field 'mTvVoucherValidDatePeriod'", TextView.class);
    target.mTvVoucherTnc = Utils.findRequiredViewAsType(source, R.id.tvVoucherTnc, "field 'mTvVoucherTnc'", TextView.class);
    target.mTvNothingMessage = Utils.findRequiredViewAsType(source, R.id.tvNothing, "field 'mTvNothingMessage'", TextView.class);
    // From here on the views form the exclusive voucher block, which has its own value,
    // description, usage, date, code and button views, separate from the normal voucher block
    // above.
    target.mLLExclusive = Utils.findRequiredViewAsType(source, R.id.llExclusive, "field 'mLLExclusive'", LinearLayout.class);
    target.mTvExclusiveVoucherDetailValue = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherDetailValue, "field 'mTvExclusiveVoucherDetailValue'", TextView.class);
    target.mTvExclusiveVoucherDetailDesc = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherDetailDesc, "field 'mTvExclusiveVoucherDetailDesc'", TextView.class);
    // The remaining-amount field reads from the tvExclusiveVoucherUsage view.
    target.mTvExclusiveVoucherRemainingAmount = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherUsage, "field 'mTvExclusiveVoucherRemainingAmount'", TextView.class);
    target.mTvExclusiveVoucherValidDatePeriod = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherValidDatePeriod, "field 'mTvExclusiveVoucherValidDatePeriod'", TextView.class);
    target.mLLExclusiveVoucherRight = Utils.findRequiredViewAsType(source, R.id.llExclusiveVoucherRight, "field 'mLLExclusiveVoucherRight'", LinearLayout.class);
    target.mTvExclusiveVoucherCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherCodeTitle, "field 'mTvExclusiveVoucherCodeTitle'", TextView.class);
    target.mTvExclusiveVoucherCode = Utils.findRequiredViewAsType(source, R.id.tvExclusiveVoucherCode, "field 'mTvExclusiveVoucherCode'", TextView.class);
    target.mBtnExclusiveCopyAction = Utils.findRequiredViewAsType(source, R.id.btnGetExclusiveVoucherAction, "field 'mBtnExclusiveCopyAction'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before this.target is cleared, so its fields can still be
    // nulled after the binding is marked as released.
    MoreVoucherCodeRecyclerAdapter.ItemViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the holder no longer keeps the row's views reachable through
    // these fields.
    target.mTvSectionHeader = null;
    target.mTvExpandBtn = null;
    target.mLLVoucherLandingPage = null;
    target.mImgVoucherLandingPageLogo = null;
    target.mTvVoucherLandingPageName = null;
    target.mLLVoucherContent = null;
    target.mLLVoucherRightLayout = null;
    target.mBtnCopyAction = null;
    target.mTvVoucherCode = null;
    target.mTvVoucherCodeTitle = null;
    target.mTvVoucherDetailValue = null;
    target.mTvVoucherDetailDesc = null;
    target.mTvVoucherValidDatePeriod = null;
    target.mTvVoucherTnc = null;
    target.mTvNothingMessage = null;
    target.mLLExclusive = null;
    target.mTvExclusiveVoucherDetailValue = null;
    target.mTvExclusiveVoucherDetailDesc = null;
    target.mTvExclusiveVoucherRemainingAmount = null;
    target.mTvExclusiveVoucherValidDatePeriod = null;
    target.mLLExclusiveVoucherRight = null;
    target.mTvExclusiveVoucherCodeTitle = null;
    target.mTvExclusiveVoucherCode = null;
    target.mBtnExclusiveCopyAction = null;
  }
}
