/*
 * Binds the views of one report-problem list row to the fields of a
 * ReportProblemAdapter.ListItemViewHolder and sends their clicks to the holder's handler methods,
 * then undoes both on unbind. The constructor looks up each view in source by resource id and
 * casts it to the widget type the holder expects. It stores each view on target, and for clickable
 * ones also keeps the view here and attaches a debouncing listener that calls one target method.
 * unbind() may succeed only once per binding: it drops the target reference, nulls every holder
 * field and detaches each kept listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReportProblemAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated; unbind() sets this to null, and that null is how a second unbind()
   * call is detected.
   */
  private ReportProblemAdapter.ListItemViewHolder target;

  // Views that got click listeners, kept so unbind() can clear them.
  private View viewHideItem;

  private View viewSelectReason;

  /**
   * Each of the five upload slots keeps its own view so unbind() can detach each listener
   * separately; the number matches the imageUpload method it calls.
   */
  private View viewUpload1;

  private View viewUpload2;

  private View viewUpload3;

  private View viewUpload4;

  private View viewUpload5;

  /**
   * Delete icons are kept per slot in the same way, numbered to match their upload slot and
   * imageDelete method.
   */
  private View viewDelete1;

  private View viewDelete2;

  private View viewDelete3;

  private View viewDelete4;

  private View viewDelete5;

  private View viewSelectQuantity;

  /**
   * source must be a view whose hierarchy holds every id below. Utils.findRequiredView throws
   * IllegalStateException with the quoted description if an id is missing, and castView throws if
   * the view is not of the requested class, so the layout and the holder's field types must agree.
   */
  public ReportProblemAdapter$ListItemViewHolder_ViewBinding(
      final ReportProblemAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so the same instance goes into the holder
    // field, the kept field here and setOnClickListener.
    View view;
    target.mItemTopLayout = Utils.findRequiredViewAsType(source, R.id.llItemTop, "field 'mItemTopLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnHideItem, "field 'mHideItem' and method 'hideItem'");
    target.mHideItem = Utils.castView(view, R.id.btnHideItem, "field 'mHideItem'", Button.class);
    viewHideItem = view;
    // Butterknife's DebouncingOnClickListener ignores rapid repeat clicks. The listener captures
    // the final constructor parameter, not this.target, so nulling the field in unbind() does not
    // stop it; only removing the listener there does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideItem();
      }
    });
    target.mReportReasonTv = Utils.findRequiredViewAsType(source, R.id.tvReportReason, "field 'mReportReasonTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSelectReason, "field 'mSelectReasonBtn' and method 'selectReason'");
    target.mSelectReasonBtn = Utils.castView(view, R.id.btnSelectReason, "field 'mSelectReasonBtn'", HKTVTextView.class);
    viewSelectReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectReason();
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which does the lookup and the cast in
    // one step and keeps no extra reference here.
    target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'mDescriptionEt'", EditText.class);
    target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.tvUpload, "field 'mUploadTv'", HKTVTextView.class);
    // Upload slots one to five repeat one pattern; for example, tapping rlUpload3 calls
    // target.imageUpload3() and nothing else.
    view = Utils.findRequiredView(source, R.id.rlUpload1, "field 'mUploadLayout1' and method 'imageUpload1'");
    target.mUploadLayout1 = Utils.castView(view, R.id.rlUpload1, "field 'mUploadLayout1'", SquareWidthRelativeLayout.class);
    viewUpload1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload2, "field 'mUploadLayout2' and method 'imageUpload2'");
    target.mUploadLayout2 = Utils.castView(view, R.id.rlUpload2, "field 'mUploadLayout2'", SquareWidthRelativeLayout.class);
    viewUpload2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload3, "field 'mUploadLayout3' and method 'imageUpload3'");
    target.mUploadLayout3 = Utils.castView(view, R.id.rlUpload3, "field 'mUploadLayout3'", SquareWidthRelativeLayout.class);
    viewUpload3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload4, "field 'mUploadLayout4' and method 'imageUpload4'");
    target.mUploadLayout4 = Utils.castView(view, R.id.rlUpload4, "field 'mUploadLayout4'", SquareWidthRelativeLayout.class);
    viewUpload4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload4();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpload5, "field 'mUploadLayout5' and method 'imageUpload5'");
    target.mUploadLayout5 = Utils.castView(view, R.id.rlUpload5, "field 'mUploadLayout5'", SquareWidthRelativeLayout.class);
    viewUpload5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageUpload5();
      }
    });
    // The five image views are bound only as fields, with no listeners, so unbind() only nulls
    // them.
    target.mUploadImage1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'mUploadImage1'", RoundedImageView.class);
    target.mUploadImage2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'mUploadImage2'", RoundedImageView.class);
    target.mUploadImage3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'mUploadImage3'", RoundedImageView.class);
    target.mUploadImage4 = Utils.findRequiredViewAsType(source, R.id.ivImage4, "field 'mUploadImage4'", RoundedImageView.class);
    target.mUploadImage5 = Utils.findRequiredViewAsType(source, R.id.ivImage5, "field 'mUploadImage5'", RoundedImageView.class);
    // Tapping ivDelete2, for example, calls target.imageDelete2(); the slot number is fixed by
    // this wiring, not computed.
    view = Utils.findRequiredView(source, R.id.ivDelete1, "field 'mUploadDelete1' and method 'imageDelete1'");
    target.mUploadDelete1 = Utils.castView(view, R.id.ivDelete1, "field 'mUploadDelete1'", ImageView.class);
    viewDelete1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete2, "field 'mUploadDelete2' and method 'imageDelete2'");
    target.mUploadDelete2 = Utils.castView(view, R.id.ivDelete2, "field 'mUploadDelete2'", ImageView.class);
    viewDelete2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete3, "field 'mUploadDelete3' and method 'imageDelete3'");
    target.mUploadDelete3 = Utils.castView(view, R.id.ivDelete3, "field 'mUploadDelete3'", ImageView.class);
    viewDelete3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete4, "field 'mUploadDelete4' and method 'imageDelete4'");
    target.mUploadDelete4 = Utils.castView(view, R.id.ivDelete4, "field 'mUploadDelete4'", ImageView.class);
    viewDelete4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete5, "field 'mUploadDelete5' and method 'imageDelete5'");
    target.mUploadDelete5 = Utils.castView(view, R.id.ivDelete5, "field 'mUploadDelete5'", ImageView.class);
    viewDelete5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageDelete5();
      }
    });
    // Last clickable view; it follows the same find, cast, keep and listen order as the others.
    view = Utils.findRequiredView(source, R.id.btnSelectQuantity, "field 'mSelectQuantityBtn' and method 'selectQuantity'");
    target.mSelectQuantityBtn = Utils.castView(view, R.id.btnSelectQuantity, "field 'mSelectQuantityBtn'", HKTVTextView.class);
    viewSelectQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectQuantity();
      }
    });
  }

  @Override
  public void unbind() {
    ReportProblemAdapter.ListItemViewHolder target = this.target;
    // Guards against double unbind: the first call clears the field, so any later call fails here
    // before touching a view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder fields are nulled, so the binding counts as released even if a
    // later step fails.
    this.target = null;

    // Nulling the holder's fields lets the row's views be freed while the holder object lives on;
    // holder code that reads these fields after this point sees null.
    target.mItemTopLayout = null;
    target.mHideItem = null;
    target.mReportReasonTv = null;
    target.mSelectReasonBtn = null;
    target.mDescriptionEt = null;
    target.mUploadTv = null;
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
    target.mSelectQuantityBtn = null;

    // Each kept view first loses its listener, so later clicks no longer reach the holder, and
    // then its reference here is dropped.
    viewHideItem.setOnClickListener(null);
    viewHideItem = null;
    viewSelectReason.setOnClickListener(null);
    viewSelectReason = null;
    viewUpload1.setOnClickListener(null);
    viewUpload1 = null;
    viewUpload2.setOnClickListener(null);
    viewUpload2 = null;
    viewUpload3.setOnClickListener(null);
    viewUpload3 = null;
    viewUpload4.setOnClickListener(null);
    viewUpload4 = null;
    viewUpload5.setOnClickListener(null);
    viewUpload5 = null;
    viewDelete1.setOnClickListener(null);
    viewDelete1 = null;
    viewDelete2.setOnClickListener(null);
    viewDelete2 = null;
    viewDelete3.setOnClickListener(null);
    viewDelete3 = null;
    viewDelete4.setOnClickListener(null);
    viewDelete4 = null;
    viewDelete5.setOnClickListener(null);
    viewDelete5 = null;
    // Final detach; after this the binding holds no views and no target.
    viewSelectQuantity.setOnClickListener(null);
    viewSelectQuantity = null;
  }
}
