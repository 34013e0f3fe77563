/*
 * Binds one master-SKU report row to its layout: the constructor looks up each child view in the
 * given root by resource id, stores it in the matching holder field, and gives tappable views a
 * click listener that calls a no-argument method on the holder. Views that get a listener are also
 * kept in this object's own fields. unbind then clears every holder field, detaches those
 * listeners and drops the holder reference, so it works once per binding and a second call throws.
 * The holder's view fields are valid only between construction and unbind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Fulfils the butterknife Unbinder contract for
 * ReportSkuReportProductRecyclerAdapter.MasterSkuViewHolder. Each instance binds exactly one
 * holder to exactly one view tree.
 */
public class ReportSkuReportProductRecyclerAdapter$MasterSkuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is non-null from construction until unbind, and unbind uses null here
   * to detect that it has already run.
   */
  private ReportSkuReportProductRecyclerAdapter.MasterSkuViewHolder target;

  /**
   * Clickable views are cached here apart from the holder's fields. unbind nulls the holder fields
   * first and still needs these references afterwards to remove each listener. There are 17 such
   * fields, one per setOnClickListener call in the constructor.
   */
  private View viewBtnReportSame;

  private View viewBtnSelectReason;

  private View viewBtnSelectQuantity;

  private View viewTvSelectorRefund;

  private View viewTvSelectorReplace;

  private View viewTvCancelReportItem;

  private View viewTvSpecialQuestionInfo;

  /**
   * One cache field per upload slot, indexed 1 to 5 to match rlUpload1 to rlUpload5.
   */
  private View viewRlUpload1;

  private View viewRlUpload2;

  private View viewRlUpload3;

  private View viewRlUpload4;

  private View viewRlUpload5;

  /**
   * One cache field per delete icon, indexed 1 to 5 to match ivDelete1 to ivDelete5 and the upload
   * slot of the same number.
   */
  private View viewIvDelete1;

  private View viewIvDelete2;

  private View viewIvDelete3;

  private View viewIvDelete4;

  private View viewIvDelete5;

  /**
   * Assignments run top to bottom. If a required id is missing from source, or its view is not of
   * the expected class, the Utils call fails with an exception that quotes the description string.
   * Fields set before that point stay set, and later ones stay untouched. The source must
   * therefore be a row inflated from the layout that holds all these ids.
   */
  public ReportSkuReportProductRecyclerAdapter$MasterSkuViewHolder_ViewBinding(ReportSkuReportProductRecyclerAdapter.MasterSkuViewHolder target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view, holding the untyped lookup result across
    // the cast, caching and listener steps.
    View view;
    // The quoted strings only label error messages; they do not affect which view is found.
    target.mTextReasonHeader = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'mTextReasonHeader'", TextView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'mHeaderText'", TextView.class);
    target.mReportQtyHeader = Utils.findRequiredViewAsType(source, R.id.tvRequireReportQty, "field 'mReportQtyHeader'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'mTvProductName'", TextView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvReportProductPrice, "field 'mTvProductPrice'", TextView.class);
    // Clickable views take two steps, findRequiredView and then castView, because the untyped View
    // is needed again for the cache field and the listener. The description names both the field
    // and the handler method so an error points at both.
    view = Utils.findRequiredView(source, R.id.btnReportSame, "field 'mBtnReportSame' and method 'onReportSameClick'");
    target.mBtnReportSame = Utils.castView(view, R.id.btnReportSame, "field 'mBtnReportSame'", Button.class);
    viewBtnReportSame = view;
    // DebouncingOnClickListener drops a click that comes in while an earlier debounced click is
    // still being handled. For example, a rapid double tap on this button calls onReportSameClick
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls go through the constructor's target parameter, captured by the listener, not
        // through this.target. Nulling the field in unbind therefore does not silence this
        // listener; only removing the listener does.
        target.onReportSameClick();
      }
    });
    target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'mDescriptionEt'", EditText.class);
    target.mReportQuantity = Utils.findRequiredViewAsType(source, R.id.tvReportProductQuantity, "field 'mReportQuantity'", TextView.class);
    target.mIvProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'mIvProductImage'", ImageView.class);
    // The reason selector is cast to HKTVTextView, not Button. A layout change that makes
    // btnSelectReason a different view class fails at the cast.
    view = Utils.findRequiredView(source, R.id.btnSelectReason, "field 'mTVBtnReportReason' and method 'selectReason'");
    target.mTVBtnReportReason = Utils.castView(view, R.id.btnSelectReason, "field 'mTVBtnReportReason'", HKTVTextView.class);
    viewBtnSelectReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectReason();
      }
    });
    // The quantity selector is also an HKTVTextView and forwards to selectQuantity.
    view = Utils.findRequiredView(source, R.id.btnSelectQuantity, "field 'mSelectQuantityBtn' and method 'selectQuantity'");
    target.mSelectQuantityBtn = Utils.castView(view, R.id.btnSelectQuantity, "field 'mSelectQuantityBtn'", HKTVTextView.class);
    viewBtnSelectQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectQuantity();
      }
    });
    // Header, description, product cell and follow-up message views are bound as plain references
    // with no listener. They are not cached here, so unbind only nulls their holder fields.
    target.mTvRefundActionHeader = Utils.findRequiredViewAsType(source, R.id.tvRefundActionHeader, "field 'mTvRefundActionHeader'", TextView.class);
    target.mTvProblemDesc = Utils.findRequiredViewAsType(source, R.id.tvProblemDesc, "field 'mTvProblemDesc'", TextView.class);
    target.mProductBrief = Utils.findRequiredViewAsType(source, R.id.llProductCell, "field 'mProductBrief'", LinearLayout.class);
    target.mTvFollowUpHardCodeMessage = Utils.findRequiredViewAsType(source, R.id.tvActionFollowUpMessageHardCode, "field 'mTvFollowUpHardCodeMessage'", TextView.class);
    target.mTvFollowUpMessageDynamic = Utils.findRequiredViewAsType(source, R.id.tvActionFollowUpMessage, "field 'mTvFollowUpMessageDynamic'", TextView.class);
    // Two alternative containers are bound: one holds the refund/replace selectors and the other a
    // message block. Only the references are set here; nothing in this binding chooses which is
    // shown.
    target.mLLHandleWithSelectorRefundOrReplace = Utils.findRequiredViewAsType(source, R.id.llRefundActionSelector, "field 'mLLHandleWithSelectorRefundOrReplace'", LinearLayout.class);
    target.mLLHandleWithMessageBlock = Utils.findRequiredViewAsType(source, R.id.llTvHandleWithMessage, "field 'mLLHandleWithMessageBlock'", LinearLayout.class);
    // The refund and replace selectors each forward to their own holder method. The method names
    // are used exactly as the holder declares them.
    view = Utils.findRequiredView(source, R.id.tvSelectorRefund, "field 'mSelectorRefund' and method 'oRefundActionClick'");
    target.mSelectorRefund = Utils.castView(view, R.id.tvSelectorRefund, "field 'mSelectorRefund'", TextView.class);
    viewTvSelectorRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oRefundActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectorReplace, "field 'mSelectorReplacement' and method 'oReplaceActionClick'");
    target.mSelectorReplacement = Utils.castView(view, R.id.tvSelectorReplace, "field 'mSelectorReplacement'", TextView.class);
    viewTvSelectorReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oReplaceActionClick();
      }
    });
    // Cancel forwards to onCancelClick with no argument. The holder must work out which item is
    // cancelled from its own state.
    view = Utils.findRequiredView(source, R.id.tvCancelReportItem, "field 'mTvCancelReportItem' and method 'onCancelClick'");
    target.mTvCancelReportItem = Utils.castView(view, R.id.tvCancelReportItem, "field 'mTvCancelReportItem'", TextView.class);
    viewTvCancelReportItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.mTvHandleHeaderAction = Utils.findRequiredViewAsType(source, R.id.tvHandleAction, "field 'mTvHandleHeaderAction'", TextView.class);
    target.mBundleProductName = Utils.findRequiredViewAsType(source, R.id.tvProductBundleName, "field 'mBundleProductName'", TextView.class);
    target.mLlSpecialQuestionArea = Utils.findRequiredViewAsType(source, R.id.llSpecialQuestionArea, "field 'mLlSpecialQuestionArea'", LinearLayout.class);
    target.mTvSpecialQuestion = Utils.findRequiredViewAsType(source, R.id.tvSpecialQuestion, "field 'mTvSpecialQuestion'", TextView.class);
    // The info view beside the special question is the only clickable view in that area. The
    // question text, container and answer list below have no listener.
    view = Utils.findRequiredView(source, R.id.tvSpecialQuestionInfo, "field 'mTvSpecialQuestionInfo' and method 'specialQuestionInfoClicked'");
    target.mTvSpecialQuestionInfo = Utils.castView(view, R.id.tvSpecialQuestionInfo, "field 'mTvSpecialQuestionInfo'", TextView.class);
    viewTvSpecialQuestionInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.specialQuestionInfoClicked();
      }
    });
    // Only the RecyclerView reference is bound here. Its adapter and layout manager are not
    // touched by this binding.
    target.mRvSpecialQuestionAnswers = Utils.findRequiredViewAsType(source, R.id.rvSpecialQuestionAnswers, "field 'mRvSpecialQuestionAnswers'", RecyclerView.class);
    target.mTvUploadImageHeader = Utils.findRequiredViewAsType(source, R.id.tvUploadImageHeader, "field 'mTvUploadImageHeader'", TextView.class);
    // Upload slots 1 to 5 each map to their own field, cache field and handler: rlUpload1 goes to
    // imageUpload1, and so on up to rlUpload5 and imageUpload5. No index is passed, so adding a
    // sixth slot needs a new holder field and method, a new cache field, a binding block here and
    // two lines in unbind.
    view = Utils.findRequiredView(source, R.id.rlUpload1, "field 'mUploadLayout1' and method 'imageUpload1'");
    target.mUploadLayout1 = Utils.castView(view, R.id.rlUpload1, "field 'mUploadLayout1'", SquareWidthRelativeLayout.class);
    viewRlUpload1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload2, "field 'mUploadLayout2' and method 'imageUpload2'");
    target.mUploadLayout2 = Utils.castView(view, R.id.rlUpload2, "field 'mUploadLayout2'", SquareWidthRelativeLayout.class);
    viewRlUpload2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload3, "field 'mUploadLayout3' and method 'imageUpload3'");
    target.mUploadLayout3 = Utils.castView(view, R.id.rlUpload3, "field 'mUploadLayout3'", SquareWidthRelativeLayout.class);
    viewRlUpload3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload4, "field 'mUploadLayout4' and method 'imageUpload4'");
    target.mUploadLayout4 = Utils.castView(view, R.id.rlUpload4, "field 'mUploadLayout4'", SquareWidthRelativeLayout.class);
    viewRlUpload4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload4();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload5, "field 'mUploadLayout5' and method 'imageUpload5'");
    target.mUploadLayout5 = Utils.castView(view, R.id.rlUpload5, "field 'mUploadLayout5'", SquareWidthRelativeLayout.class);
    viewRlUpload5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload5();
      }
    });
    // The five preview images match the upload slots by number but get no listener. Taps on a slot
    // reach the holder through the slot layout's handler.
    target.mUploadImage1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'mUploadImage1'", RoundedImageView.class);
    target.mUploadImage2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'mUploadImage2'", RoundedImageView.class);
    target.mUploadImage3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'mUploadImage3'", RoundedImageView.class);
    target.mUploadImage4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'mUploadImage4'", RoundedImageView.class);
    target.mUploadImage5 = Utils.findRequiredViewAsType(source, R.id.ivImage5, "field 'mUploadImage5'", RoundedImageView.class);
    // Delete icons 1 to 5 follow the same per-index pattern as the upload slots, with ivDelete1
    // calling imageDelete1 and so on up to 5.
    view = Utils.findRequiredView(source, R.id.ivDelete1, "field 'mUploadDelete1' and method 'imageDelete1'");
    target.mUploadDelete1 = Utils.castView(view, R.id.ivDelete1, "field 'mUploadDelete1'", ImageView.class);
    viewIvDelete1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete2, "field 'mUploadDelete2' and method 'imageDelete2'");
    target.mUploadDelete2 = Utils.castView(view, R.id.ivDelete2, "field 'mUploadDelete2'", ImageView.class);
    viewIvDelete2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete3, "field 'mUploadDelete3' and method 'imageDelete3'");
    target.mUploadDelete3 = Utils.castView(view, R.id.ivDelete3, "field 'mUploadDelete3'", ImageView.class);
    viewIvDelete3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete4, "field 'mUploadDelete4' and method 'imageDelete4'");
    target.mUploadDelete4 = Utils.castView(view, R.id.ivDelete4, "field 'mUploadDelete4'", ImageView.class);
    viewIvDelete4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete5, "field 'mUploadDelete5' and method 'imageDelete5'");
    target.mUploadDelete5 = Utils.castView(view, R.id.ivDelete5, "field 'mUploadDelete5'", ImageView.class);
    viewIvDelete5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete5();
      }
    });
    // The out-of-stock warning is the last view bound. If any earlier lookup throws, this field
    // stays unset.
    target.mOOSWarning = Utils.findRequiredViewAsType(source, R.id.tvOOSwaring, "field 'mOOSWarning'", TextView.class);
  }

  /**
   * Releases the binding. It must run at most once, after the constructor has completed.
   */
  @Override
  public void unbind() {
    // The holder is read into a local first so the field can be cleared at once while the holder's
    // views are still reachable for clearing.
    ReportSkuReportProductRecyclerAdapter.MasterSkuViewHolder target = this.target;
    // A repeated call sees target already null and throws instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other work means the binding counts as released from this point
    // on. A later failure in this method still blocks a second call.
    this.target = null;

    // Every view field the constructor set on the holder is nulled, 44 in all. Code in the holder
    // that reads these fields after unbind gets null.
    target.mTextReasonHeader = null;
    target.mHeaderText = null;
    target.mReportQtyHeader = null;
    target.mTvProductName = null;
    target.mTvProductPrice = null;
    target.mBtnReportSame = null;
    target.mDescriptionEt = null;
    target.mReportQuantity = null;
    target.mIvProductImage = null;
    target.mTVBtnReportReason = null;
    target.mSelectQuantityBtn = null;
    target.mTvRefundActionHeader = null;
    target.mTvProblemDesc = null;
    target.mProductBrief = null;
    target.mTvFollowUpHardCodeMessage = null;
    target.mTvFollowUpMessageDynamic = null;
    target.mLLHandleWithSelectorRefundOrReplace = null;
    target.mLLHandleWithMessageBlock = null;
    target.mSelectorRefund = null;
    target.mSelectorReplacement = null;
    target.mTvCancelReportItem = null;
    target.mTvHandleHeaderAction = null;
    target.mBundleProductName = null;
    target.mLlSpecialQuestionArea = null;
    target.mTvSpecialQuestion = null;
    target.mTvSpecialQuestionInfo = null;
    target.mRvSpecialQuestionAnswers = null;
    target.mTvUploadImageHeader = null;
    target.mUploadLayout1 = null;
    target.mUploadLayout2 = null;
    target.mUploadLayout3 = null;
    target.mUploadLayout4 = null;
    target.mUploadLayout5 = null;
    target.mUploadImage1 = null;
    target.mUploadImage2 = null;
    target.mUploadImage3 = null;
    target.mUploadImage4 = null;
    target.mUploadImage5 = null;
    target.mUploadDelete1 = null;
    target.mUploadDelete2 = null;
    target.mUploadDelete3 = null;
    target.mUploadDelete4 = null;
    target.mUploadDelete5 = null;
    target.mOOSWarning = null;

    // Listeners come off the cached views, not the holder fields, which are already null at this
    // point. Each removal is followed by dropping the cached reference. All 17 cache fields must
    // be non-null here, which holds only if the constructor finished.
    viewBtnReportSame.setOnClickListener(null);
    viewBtnReportSame = null;
    viewBtnSelectReason.setOnClickListener(null);
    viewBtnSelectReason = null;
    viewBtnSelectQuantity.setOnClickListener(null);
    viewBtnSelectQuantity = null;
    viewTvSelectorRefund.setOnClickListener(null);
    viewTvSelectorRefund = null;
    viewTvSelectorReplace.setOnClickListener(null);
    viewTvSelectorReplace = null;
    viewTvCancelReportItem.setOnClickListener(null);
    viewTvCancelReportItem = null;
    viewTvSpecialQuestionInfo.setOnClickListener(null);
    viewTvSpecialQuestionInfo = null;
    // Upload slot listeners are removed in index order 1 to 5, matching their installation order.
    viewRlUpload1.setOnClickListener(null);
    viewRlUpload1 = null;
    viewRlUpload2.setOnClickListener(null);
    viewRlUpload2 = null;
    viewRlUpload3.setOnClickListener(null);
    viewRlUpload3 = null;
    viewRlUpload4.setOnClickListener(null);
    viewRlUpload4 = null;
    viewRlUpload5.setOnClickListener(null);
    viewRlUpload5 = null;
    // Delete icon listeners come last, again 1 to 5. After this, nothing in this object refers to
    // the view tree.
    viewIvDelete1.setOnClickListener(null);
    viewIvDelete1 = null;
    viewIvDelete2.setOnClickListener(null);
    viewIvDelete2 = null;
    viewIvDelete3.setOnClickListener(null);
    viewIvDelete3 = null;
    viewIvDelete4.setOnClickListener(null);
    viewIvDelete4 = null;
    viewIvDelete5.setOnClickListener(null);
    viewIvDelete5 = null;
  }
}
