/*
 * Gives typed, direct access to the child views of one inflated layout resource whose root is a
 * LinearLayout. Callers reach it through inflate, which inflates the layout and optionally
 * attaches it to a parent, or through bind when the view tree already exists; inflate ends in
 * bind, which resolves each child ID in a fixed order and passes the results to the private
 * constructor. Every field is final and set once, so a binding belongs to the single view tree it
 * was built from, and a new tree needs a new binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Instances come only from inflate or bind, since the constructor is private; holding one avoids
 * repeated findViewById calls each time the views are filled.
 */
public final class ElementReportSkuHistoryCellBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it is given to LinearLayout, so
   * the root of the layout has to stay a LinearLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only editable view in the binding; its current text lives in the view itself, so callers
   * read it from here rather than from any copy held by this class.
   */
  @NonNull
  public final EditText etDescription;

  /**
   * Looked up by the resource ID of the same name; like every other field it is never null once
   * bind has returned.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * The delete icons, image views and upload layouts each come in a set numbered 1 to 5; this
   * class ties the sets together only through that shared numbering, and no code here links
   * ivDelete1 to ivImage1 or rlUpload1.
   */
  @NonNull
  public final ImageView ivDelete1;

  @NonNull
  public final ImageView ivDelete2;

  @NonNull
  public final ImageView ivDelete3;

  @NonNull
  public final ImageView ivDelete4;

  @NonNull
  public final ImageView ivDelete5;

  /**
   * Declared with the RoundedImageView type rather than ImageView, so callers can use that view's
   * own API without a cast.
   */
  @NonNull
  public final RoundedImageView ivImage1;

  @NonNull
  public final RoundedImageView ivImage2;

  @NonNull
  public final RoundedImageView ivImage3;

  @NonNull
  public final RoundedImageView ivImage4;

  @NonNull
  public final RoundedImageView ivImage5;

  @NonNull
  public final ImageView ivProductImage;

  /**
   * The LinearLayout fields are containers; code that shows or hides a whole block of the cell can
   * change the visibility of one of these instead of each child inside it.
   */
  @NonNull
  public final LinearLayout llDetailBlock;

  @NonNull
  public final LinearLayout llHandleBlockDynamic;

  @NonNull
  public final LinearLayout llHandleMethod;

  @NonNull
  public final LinearLayout llProductBrief;

  @NonNull
  public final LinearLayout llProductBriefLeft;

  @NonNull
  public final LinearLayout llProductCell;

  @NonNull
  public final LinearLayout llReportHistoryBlock;

  @NonNull
  public final LinearLayout llReportUploadImage;

  @NonNull
  public final LinearLayout llStatusBlock;

  @NonNull
  public final LinearLayout llSupplementBlock;

  @NonNull
  public final LinearLayout llSupplementBtn;

  @NonNull
  public final LinearLayout llSupplementInputBlock;

  @NonNull
  public final LinearLayout llSupplementSave;

  @NonNull
  public final LinearLayout llUpload;

  /**
   * Typed as ConstraintLayout, so the layout must declare this ID on a ConstraintLayout, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout receivalCode;

  @NonNull
  public final AppCompatImageView receivalIcon;

  /**
   * A custom layout from the app's own view package; the binding only stores the reference and
   * adds no sizing logic of its own.
   */
  @NonNull
  public final SquareWidthRelativeLayout rlUpload1;

  @NonNull
  public final SquareWidthRelativeLayout rlUpload2;

  @NonNull
  public final SquareWidthRelativeLayout rlUpload3;

  @NonNull
  public final SquareWidthRelativeLayout rlUpload4;

  @NonNull
  public final SquareWidthRelativeLayout rlUpload5;

  /**
   * The TextView fields carry no formatting here; callers set their text, and any text set earlier
   * stays until it is replaced.
   */
  @NonNull
  public final TextView tvCancelReportItem;

  @NonNull
  public final TextView tvCaseNumber;

  @NonNull
  public final TextView tvFilterTypeTagOne;

  @NonNull
  public final TextView tvFilterTypeTagTwo;

  @NonNull
  public final TextView tvFilteredCount;

  @NonNull
  public final TextView tvHandleMethod;

  @NonNull
  public final TextView tvNothingResult;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvReportProductPrice;

  @NonNull
  public final TextView tvReportProductQuantity;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusLastUpdatedTime;

  @NonNull
  public final TextView tvStatusOfProblem;

  @NonNull
  public final TextView tvTypeOfProblem;

  @NonNull
  public final TextView tvUploadImageHeader;

  @NonNull
  public final TextView tvUploadSupplmentDesc;

  /**
   * Parameters follow the same order as the arguments bind passes; since many share a type,
   * swapping two of them would still compile and would quietly wire a field to the wrong view.
   */
  private ElementReportSkuHistoryCellBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDescription, @NonNull ImageView imageView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivDelete1, @NonNull ImageView ivDelete2, @NonNull ImageView ivDelete3,
      @NonNull ImageView ivDelete4, @NonNull ImageView ivDelete5,
      @NonNull RoundedImageView ivImage1, @NonNull RoundedImageView ivImage2,
      @NonNull RoundedImageView ivImage3, @NonNull RoundedImageView ivImage4,
      @NonNull RoundedImageView ivImage5, @NonNull ImageView ivProductImage,
      @NonNull LinearLayout llDetailBlock, @NonNull LinearLayout llHandleBlockDynamic,
      @NonNull LinearLayout llHandleMethod, @NonNull LinearLayout llProductBrief,
      @NonNull LinearLayout llProductBriefLeft, @NonNull LinearLayout llProductCell,
      @NonNull LinearLayout llReportHistoryBlock, @NonNull LinearLayout llReportUploadImage,
      @NonNull LinearLayout llStatusBlock, @NonNull LinearLayout llSupplementBlock,
      @NonNull LinearLayout llSupplementBtn, @NonNull LinearLayout llSupplementInputBlock,
      @NonNull LinearLayout llSupplementSave, @NonNull LinearLayout llUpload,
      @NonNull ConstraintLayout receivalCode, @NonNull AppCompatImageView receivalIcon,
      @NonNull SquareWidthRelativeLayout rlUpload1, @NonNull SquareWidthRelativeLayout rlUpload2,
      @NonNull SquareWidthRelativeLayout rlUpload3, @NonNull SquareWidthRelativeLayout rlUpload4,
      @NonNull SquareWidthRelativeLayout rlUpload5, @NonNull TextView tvCancelReportItem,
      @NonNull TextView tvCaseNumber, @NonNull TextView tvFilterTypeTagOne,
      @NonNull TextView tvFilterTypeTagTwo, @NonNull TextView tvFilteredCount,
      @NonNull TextView tvHandleMethod, @NonNull TextView tvNothingResult,
      @NonNull TextView tvProductName, @NonNull TextView tvReportProductPrice,
      @NonNull TextView tvReportProductQuantity, @NonNull TextView tvStatus,
      @NonNull TextView tvStatusLastUpdatedTime, @NonNull TextView tvStatusOfProblem,
      @NonNull TextView tvTypeOfProblem, @NonNull TextView tvUploadImageHeader,
      @NonNull TextView tvUploadSupplmentDesc) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.imageView = imageView;
    this.ivArrow = ivArrow;
    this.ivDelete1 = ivDelete1;
    this.ivDelete2 = ivDelete2;
    this.ivDelete3 = ivDelete3;
    this.ivDelete4 = ivDelete4;
    this.ivDelete5 = ivDelete5;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImage4 = ivImage4;
    this.ivImage5 = ivImage5;
    this.ivProductImage = ivProductImage;
    this.llDetailBlock = llDetailBlock;
    this.llHandleBlockDynamic = llHandleBlockDynamic;
    this.llHandleMethod = llHandleMethod;
    this.llProductBrief = llProductBrief;
    this.llProductBriefLeft = llProductBriefLeft;
    this.llProductCell = llProductCell;
    this.llReportHistoryBlock = llReportHistoryBlock;
    this.llReportUploadImage = llReportUploadImage;
    this.llStatusBlock = llStatusBlock;
    this.llSupplementBlock = llSupplementBlock;
    this.llSupplementBtn = llSupplementBtn;
    this.llSupplementInputBlock = llSupplementInputBlock;
    this.llSupplementSave = llSupplementSave;
    this.llUpload = llUpload;
    this.receivalCode = receivalCode;
    this.receivalIcon = receivalIcon;
    this.rlUpload1 = rlUpload1;
    this.rlUpload2 = rlUpload2;
    this.rlUpload3 = rlUpload3;
    this.rlUpload4 = rlUpload4;
    this.rlUpload5 = rlUpload5;
    this.tvCancelReportItem = tvCancelReportItem;
    this.tvCaseNumber = tvCaseNumber;
    this.tvFilterTypeTagOne = tvFilterTypeTagOne;
    this.tvFilterTypeTagTwo = tvFilterTypeTagTwo;
    this.tvFilteredCount = tvFilteredCount;
    this.tvHandleMethod = tvHandleMethod;
    this.tvNothingResult = tvNothingResult;
    this.tvProductName = tvProductName;
    this.tvReportProductPrice = tvReportProductPrice;
    this.tvReportProductQuantity = tvReportProductQuantity;
    this.tvStatus = tvStatus;
    this.tvStatusLastUpdatedTime = tvStatusLastUpdatedTime;
    this.tvStatusOfProblem = tvStatusOfProblem;
    this.tvTypeOfProblem = tvTypeOfProblem;
    this.tvUploadImageHeader = tvUploadImageHeader;
    this.tvUploadSupplmentDesc = tvUploadSupplmentDesc;
  }

  /**
   * Returns the narrower LinearLayout type, which ViewBinding's getRoot allows, so callers needing
   * LinearLayout methods on the root avoid a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the parent must not be null, because the code calls parent.addView
   * directly; for example inflate(inflater, null, true) throws a NullPointerException after the
   * layout has already been inflated.
   */
  @NonNull
  public static ElementReportSkuHistoryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that LayoutInflater can build the root's
    // layout params for that parent while still returning the inflated root itself; passing true
    // would return the parent instead and leave nothing to bind.
    View root = inflater.inflate(com.talterio.android.hktvmall.R.layout.element_report_sku_history_cell, parent, false);
    // Attaching is done by hand after inflating, so the returned binding always wraps the new root
    // whether or not it was added.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing child is reported only once the root may
    // already sit inside the parent.
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, for example one held by a recycled list row,
   * and does not inflate anything itself.
   */
  @NonNull
  public static ElementReportSkuHistoryCellBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an exception.
    int id;
    // The labelled block is a single exit for every failed lookup: each break skips the return and
    // reaches the throw below with id still holding the ID that failed. For example, if ivDelete3
    // is absent, the three earlier lookups succeed, id equals the ivDelete3 ID, and the message
    // ends with that ID's resource name.
    missingId: {
      id = com.talterio.android.hktvmall.R.id.etDescription;
      // The generic return type is inferred from the local variable, so a view with the right ID
      // but the wrong class fails with a ClassCastException on this assignment rather than giving
      // null.
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The lookups run in the same order as the constructor's parameters; only the first missing
      // view is reported, even if later ones are missing as well.
      id = com.talterio.android.hktvmall.R.id.ivDelete1;
      ImageView ivDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete1 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivDelete2;
      ImageView ivDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete2 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivDelete3;
      ImageView ivDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete3 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivDelete4;
      ImageView ivDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete4 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivDelete5;
      ImageView ivDelete5 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete5 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivImage1;
      RoundedImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivImage2;
      RoundedImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivImage3;
      RoundedImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivImage4;
      RoundedImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage4 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivImage5;
      RoundedImageView ivImage5 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage5 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llDetailBlock;
      LinearLayout llDetailBlock = ViewBindings.findChildViewById(rootView, id);
      if (llDetailBlock == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llHandleBlockDynamic;
      LinearLayout llHandleBlockDynamic = ViewBindings.findChildViewById(rootView, id);
      if (llHandleBlockDynamic == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llHandleMethod;
      LinearLayout llHandleMethod = ViewBindings.findChildViewById(rootView, id);
      if (llHandleMethod == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llProductBrief;
      LinearLayout llProductBrief = ViewBindings.findChildViewById(rootView, id);
      if (llProductBrief == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llProductBriefLeft;
      LinearLayout llProductBriefLeft = ViewBindings.findChildViewById(rootView, id);
      if (llProductBriefLeft == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llProductCell;
      LinearLayout llProductCell = ViewBindings.findChildViewById(rootView, id);
      if (llProductCell == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llReportHistoryBlock;
      LinearLayout llReportHistoryBlock = ViewBindings.findChildViewById(rootView, id);
      if (llReportHistoryBlock == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llReportUploadImage;
      LinearLayout llReportUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (llReportUploadImage == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llStatusBlock;
      LinearLayout llStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBlock == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llSupplementBlock;
      LinearLayout llSupplementBlock = ViewBindings.findChildViewById(rootView, id);
      if (llSupplementBlock == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llSupplementBtn;
      LinearLayout llSupplementBtn = ViewBindings.findChildViewById(rootView, id);
      if (llSupplementBtn == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llSupplementInputBlock;
      LinearLayout llSupplementInputBlock = ViewBindings.findChildViewById(rootView, id);
      if (llSupplementInputBlock == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llSupplementSave;
      LinearLayout llSupplementSave = ViewBindings.findChildViewById(rootView, id);
      if (llSupplementSave == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.llUpload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.receivalCode;
      ConstraintLayout receivalCode = ViewBindings.findChildViewById(rootView, id);
      if (receivalCode == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.receivalIcon;
      AppCompatImageView receivalIcon = ViewBindings.findChildViewById(rootView, id);
      if (receivalIcon == null) {
        break missingId;
      }

      // Lookups use the app's generated R class with its full package; if a view's ID is renamed
      // in the layout, this reference stops compiling instead of failing at runtime.
      id = com.talterio.android.hktvmall.R.id.rlUpload1;
      SquareWidthRelativeLayout rlUpload1 = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload1 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.rlUpload2;
      SquareWidthRelativeLayout rlUpload2 = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload2 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.rlUpload3;
      SquareWidthRelativeLayout rlUpload3 = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload3 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.rlUpload4;
      SquareWidthRelativeLayout rlUpload4 = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload4 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.rlUpload5;
      SquareWidthRelativeLayout rlUpload5 = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload5 == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvCancelReportItem;
      TextView tvCancelReportItem = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelReportItem == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvCaseNumber;
      TextView tvCaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseNumber == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvFilterTypeTagOne;
      TextView tvFilterTypeTagOne = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTypeTagOne == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvFilterTypeTagTwo;
      TextView tvFilterTypeTagTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTypeTagTwo == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvFilteredCount;
      TextView tvFilteredCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFilteredCount == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvHandleMethod;
      TextView tvHandleMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleMethod == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvNothingResult;
      TextView tvNothingResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNothingResult == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvReportProductPrice;
      TextView tvReportProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvReportProductPrice == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvReportProductQuantity;
      TextView tvReportProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvReportProductQuantity == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvStatusLastUpdatedTime;
      TextView tvStatusLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLastUpdatedTime == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvStatusOfProblem;
      TextView tvStatusOfProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusOfProblem == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvTypeOfProblem;
      TextView tvTypeOfProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOfProblem == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvUploadImageHeader;
      TextView tvUploadImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImageHeader == null) {
        break missingId;
      }

      id = com.talterio.android.hktvmall.R.id.tvUploadSupplmentDesc;
      TextView tvUploadSupplmentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSupplmentDesc == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a root of the wrong type
      // that holds all the children fails here with a ClassCastException, not with the
      // missing-view exception.
      return new ElementReportSkuHistoryCellBinding((LinearLayout) rootView, etDescription,
          imageView, ivArrow, ivDelete1, ivDelete2, ivDelete3, ivDelete4, ivDelete5, ivImage1,
          ivImage2, ivImage3, ivImage4, ivImage5, ivProductImage, llDetailBlock,
          llHandleBlockDynamic, llHandleMethod, llProductBrief, llProductBriefLeft, llProductCell,
          llReportHistoryBlock, llReportUploadImage, llStatusBlock, llSupplementBlock,
          llSupplementBtn, llSupplementInputBlock, llSupplementSave, llUpload, receivalCode,
          receivalIcon, rlUpload1, rlUpload2, rlUpload3, rlUpload4, rlUpload5, tvCancelReportItem,
          tvCaseNumber, tvFilterTypeTagOne, tvFilterTypeTagTwo, tvFilteredCount, tvHandleMethod,
          tvNothingResult, tvProductName, tvReportProductPrice, tvReportProductQuantity, tvStatus,
          tvStatusLastUpdatedTime, tvStatusOfProblem, tvTypeOfProblem, tvUploadImageHeader,
          tvUploadSupplmentDesc);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the message names
    // the view; an ID unknown to the resources would throw Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind, so callers never have
    // to null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
