/*
 * Binds the views of the view_order_details_batch_entry layout, whose root is a ConstraintLayout,
 * to twelve typed fields. inflate inflates the layout and hands its root to bind. bind looks up
 * each required id in order, then either builds the instance through the private constructor or,
 * on the first missing id, throws a NullPointerException naming that id. Fields are final and are
 * set only after every lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Final, with a private constructor, so bind is the only way to obtain an instance; getRoot
 * satisfies the ViewBinding contract.
 */
public final class OrderDetailsBatchEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under this id must be a RoundedImageView or a subclass of it, or the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivImage;

  /**
   * The two LinearLayout containers are only referenced here; nothing in this class adds children
   * to them.
   */
  @NonNull
  public final LinearLayout llServiceDealOptionsContainer;

  @NonNull
  public final LinearLayout llSubEntriesBlock;

  /**
   * All fields from here down are plain TextViews, each assigned non-null by bind.
   */
  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvExpiredDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOption;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvQuantityLabel;

  @NonNull
  public final TextView tvRemovalService;

  @NonNull
  public final TextView tvStatusMessage;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Arguments must follow the order used in the call in bind. Most are TextViews, so a swap would
   * compile and put text into the wrong view.
   */
  private OrderDetailsBatchEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivImage, @NonNull LinearLayout llServiceDealOptionsContainer,
      @NonNull LinearLayout llSubEntriesBlock, @NonNull TextView tvDetail,
      @NonNull TextView tvExpiredDate, @NonNull TextView tvName, @NonNull TextView tvOption,
      @NonNull TextView tvQuantity, @NonNull TextView tvQuantityLabel,
      @NonNull TextView tvRemovalService, @NonNull TextView tvStatusMessage,
      @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llServiceDealOptionsContainer = llServiceDealOptionsContainer;
    this.llSubEntriesBlock = llSubEntriesBlock;
    this.tvDetail = tvDetail;
    this.tvExpiredDate = tvExpiredDate;
    this.tvName = tvName;
    this.tvOption = tvOption;
    this.tvQuantity = tvQuantity;
    this.tvQuantityLabel = tvQuantityLabel;
    this.tvRemovalService = tvRemovalService;
    this.tvStatusMessage = tvStatusMessage;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsBatchEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root, not parent, and
    // attaches it afterwards.
    View root = inflater.inflate(R.layout.view_order_details_batch_entry, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsBatchEntryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Example: if tvQuantityLabel is the first absent id, eight lookups succeed, id equals
    // R.id.tvQuantityLabel when the break runs, and the exception names that id.
    missingId: {
      id = R.id.ivImage;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llServiceDealOptionsContainer;
      LinearLayout llServiceDealOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llServiceDealOptionsContainer == null) {
        break missingId;
      }

      id = R.id.llSubEntriesBlock;
      LinearLayout llSubEntriesBlock = ViewBindings.findChildViewById(rootView, id);
      if (llSubEntriesBlock == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvExpiredDate;
      TextView tvExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOption;
      TextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvQuantityLabel;
      TextView tvQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityLabel == null) {
        break missingId;
      }

      id = R.id.tvRemovalService;
      TextView tvRemovalService = ViewBindings.findChildViewById(rootView, id);
      if (tvRemovalService == null) {
        break missingId;
      }

      id = R.id.tvStatusMessage;
      TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it runs only after all twelve
      // lookups have passed.
      return new OrderDetailsBatchEntryBinding((ConstraintLayout) rootView, ivImage,
          llServiceDealOptionsContainer, llSubEntriesBlock, tvDetail, tvExpiredDate, tvName, tvOption,
          tvQuantity, tvQuantityLabel, tvRemovalService, tvStatusMessage, tvTotalPrice);
    }
    // Only reached by a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
