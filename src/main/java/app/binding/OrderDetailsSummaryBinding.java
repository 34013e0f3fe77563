/*
 * Holds typed references to the 29 child views of the view_order_details_summary layout, whose
 * root is a LinearLayout, including text, layout, image and button views. inflate creates the view
 * and hands its root to bind. bind looks up each child by ID in a fixed order, stopping at the
 * first absent one and throwing a NullPointerException that names it. Only bind reaches the
 * private constructor, so every field of a returned instance refers to a found view of the
 * declared type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class OrderDetailsSummaryBinding implements ViewBinding {
  /**
   * The LinearLayout root. bind casts the view it receives to this type only after all child
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accessOriginalOrderButton;

  @NonNull
  public final Button amendDeliveryInfoButton;

  /**
   * Bound from R.id.buttonIcon. findChildViewById returns its result as the declared type, so a
   * view of another class under that ID makes bind fail with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final LinearLayout bottomMenuLayout;

  @NonNull
  public final Button copyOrderNumberButton;

  @NonNull
  public final Button downloadInvoicesButton;

  @NonNull
  public final Button goToInsuranceHistoryPageButton;

  /**
   * Bound from R.id.cvNewIcon. The field name does not follow the ID, so search the layout by the
   * ID when editing it.
   */
  @NonNull
  public final CardView newIconCard;

  @NonNull
  public final ConstraintLayout orderNumberLayout;

  @NonNull
  public final LinearLayout orderDateLayout;

  /**
   * Bound from R.id.btnOrderReceival despite its ConstraintLayout type, so the view behind this
   * field carries a btn-prefixed ID.
   */
  @NonNull
  public final ConstraintLayout orderReceivalLayout;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView orderNumberLabelText;

  @NonNull
  public final TextView orderDateText;

  @NonNull
  public final TextView orderDateLabelText;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final Button overseasDeliveryButton;

  @NonNull
  public final Button reportSkuButton;

  @NonNull
  public final TextView receivalText;

  /**
   * Bound from R.id.btnRecyclePackaging, while recyclePackagingButton below comes from
   * R.id.tvRecyclePackaging. The ID prefixes do not match the field types, so rename by ID, not by
   * field.
   */
  @NonNull
  public final ConstraintLayout recyclePackagingLayout;

  /**
   * Bound from R.id.tvRecyclePackaging, and the view must be a Button or a subclass of it in the
   * layout.
   */
  @NonNull
  public final Button recyclePackagingButton;

  @NonNull
  public final ImageView recyclePackagingArrow;

  @NonNull
  public final TextView sectionTitleText;

  @NonNull
  public final LinearLayout sectionHeaderLayout;

  @NonNull
  public final LinearLayout transactionStatusLayout;

  @NonNull
  public final TextView transactionStatusLabelText;

  @NonNull
  public final Button writeDeliveryReviewButton;

  @NonNull
  public final Button writeReviewButton;

  /**
   * Declared last and passed last to the constructor, yet bind looks it up sixth, right after
   * btnGoToInsuranceHistoryPage.
   */
  @NonNull
  public final Button lockerPickUpButton;

  /**
   * Private, so bind is the only way to build an instance. Arguments are matched by position, and
   * many share a type (Button, TextView, LinearLayout, ConstraintLayout). Two swapped arguments at
   * the call in bind therefore still compile but wire a field to the wrong view.
   */
  private OrderDetailsSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button accessOriginalOrderButton, @NonNull Button amendDeliveryInfoButton,
      @NonNull AppCompatImageView buttonIcon, @NonNull LinearLayout bottomMenuLayout,
      @NonNull Button copyOrderNumberButton, @NonNull Button downloadInvoicesButton,
      @NonNull Button goToInsuranceHistoryPageButton, @NonNull CardView newIconCard,
      @NonNull ConstraintLayout orderNumberLayout, @NonNull LinearLayout orderDateLayout,
      @NonNull ConstraintLayout orderReceivalLayout, @NonNull TextView orderNumberText,
      @NonNull TextView orderNumberLabelText, @NonNull TextView orderDateText,
      @NonNull TextView orderDateLabelText, @NonNull TextView paymentText,
      @NonNull Button overseasDeliveryButton, @NonNull Button reportSkuButton,
      @NonNull TextView receivalText, @NonNull ConstraintLayout recyclePackagingLayout,
      @NonNull Button recyclePackagingButton, @NonNull ImageView recyclePackagingArrow,
      @NonNull TextView sectionTitleText, @NonNull LinearLayout sectionHeaderLayout,
      @NonNull LinearLayout transactionStatusLayout, @NonNull TextView transactionStatusLabelText,
      @NonNull Button writeDeliveryReviewButton, @NonNull Button writeReviewButton,
      @NonNull Button lockerPickUpButton) {
    this.rootView = rootView;
    this.accessOriginalOrderButton = accessOriginalOrderButton;
    this.amendDeliveryInfoButton = amendDeliveryInfoButton;
    this.buttonIcon = buttonIcon;
    this.bottomMenuLayout = bottomMenuLayout;
    this.copyOrderNumberButton = copyOrderNumberButton;
    this.downloadInvoicesButton = downloadInvoicesButton;
    this.goToInsuranceHistoryPageButton = goToInsuranceHistoryPageButton;
    this.newIconCard = newIconCard;
    this.orderNumberLayout = orderNumberLayout;
    this.orderDateLayout = orderDateLayout;
    this.orderReceivalLayout = orderReceivalLayout;
    this.orderNumberText = orderNumberText;
    this.orderNumberLabelText = orderNumberLabelText;
    this.orderDateText = orderDateText;
    this.orderDateLabelText = orderDateLabelText;
    this.paymentText = paymentText;
    this.overseasDeliveryButton = overseasDeliveryButton;
    this.reportSkuButton = reportSkuButton;
    this.receivalText = receivalText;
    this.recyclePackagingLayout = recyclePackagingLayout;
    this.recyclePackagingButton = recyclePackagingButton;
    this.recyclePackagingArrow = recyclePackagingArrow;
    this.sectionTitleText = sectionTitleText;
    this.sectionHeaderLayout = sectionHeaderLayout;
    this.transactionStatusLayout = transactionStatusLayout;
    this.transactionStatusLabelText = transactionStatusLabelText;
    this.writeDeliveryReviewButton = writeDeliveryReviewButton;
    this.writeReviewButton = writeReviewButton;
    this.lockerPickUpButton = lockerPickUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and the addView below performs the attachment
    // when attachToParent is true. That case therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_order_details_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsSummaryBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that failed.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name (btn, buttonIcon, cl, cv, iv, ll,
      // receivalText, tv), not in field order. When several views are absent, only the first in
      // this order is reported: if btnWriteReview and tvPayment were both absent, the message
      // names btnWriteReview.
      id = R.id.btnAccessOriginalOrder;
      Button accessOriginalOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (accessOriginalOrderButton == null) {
        break missingId;
      }

      id = R.id.btnAmendDeliveryInfo;
      Button amendDeliveryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (amendDeliveryInfoButton == null) {
        break missingId;
      }

      id = R.id.btnCopyOrderNumber;
      Button copyOrderNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (copyOrderNumberButton == null) {
        break missingId;
      }

      id = R.id.btnDownloadInvoices;
      Button downloadInvoicesButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadInvoicesButton == null) {
        break missingId;
      }

      id = R.id.btnGoToInsuranceHistoryPage;
      Button goToInsuranceHistoryPageButton = ViewBindings.findChildViewById(rootView, id);
      if (goToInsuranceHistoryPageButton == null) {
        break missingId;
      }

      id = R.id.btnLockerPickUp;
      Button lockerPickUpButton = ViewBindings.findChildViewById(rootView, id);
      if (lockerPickUpButton == null) {
        break missingId;
      }

      // The btnOrderReceival ID is looked up as a ConstraintLayout, not a Button, so a Button
      // under this ID would fail with ClassCastException.
      id = R.id.btnOrderReceival;
      ConstraintLayout orderReceivalLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderReceivalLayout == null) {
        break missingId;
      }

      id = R.id.btnOverseasDelivery;
      Button overseasDeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (overseasDeliveryButton == null) {
        break missingId;
      }

      // A ConstraintLayout despite the btn prefix. Its Button counterpart is looked up later under
      // R.id.tvRecyclePackaging.
      id = R.id.btnRecyclePackaging;
      ConstraintLayout recyclePackagingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclePackagingLayout == null) {
        break missingId;
      }

      id = R.id.btnReportSku;
      Button reportSkuButton = ViewBindings.findChildViewById(rootView, id);
      if (reportSkuButton == null) {
        break missingId;
      }

      id = R.id.btnWriteDeliveryReview;
      Button writeDeliveryReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeDeliveryReviewButton == null) {
        break missingId;
      }

      id = R.id.btnWriteReview;
      Button writeReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeReviewButton == null) {
        break missingId;
      }

      // R.id.buttonIcon is a shared ID constant. findChildViewById searches only under this root,
      // so the same ID used in other layouts does not collide.
      id = R.id.buttonIcon;
      AppCompatImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.clOrderNumberLayout;
      ConstraintLayout orderNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLayout == null) {
        break missingId;
      }

      id = R.id.cvNewIcon;
      CardView newIconCard = ViewBindings.findChildViewById(rootView, id);
      if (newIconCard == null) {
        break missingId;
      }

      id = R.id.ivRecyclePackagingArrow;
      ImageView recyclePackagingArrow = ViewBindings.findChildViewById(rootView, id);
      if (recyclePackagingArrow == null) {
        break missingId;
      }

      id = R.id.llBottomMenuLayout;
      LinearLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.llOrderDateLayout;
      LinearLayout orderDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderDateLayout == null) {
        break missingId;
      }

      id = R.id.llSectionHeader;
      LinearLayout sectionHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderLayout == null) {
        break missingId;
      }

      id = R.id.llTransactionStatusLayout;
      LinearLayout transactionStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatusLayout == null) {
        break missingId;
      }

      // receivalText is the only ID here without a type prefix, so it sorts between the ll and tv
      // lookups.
      id = R.id.receivalText;
      TextView receivalText = ViewBindings.findChildViewById(rootView, id);
      if (receivalText == null) {
        break missingId;
      }

      id = R.id.tvOrderDate;
      TextView orderDateText = ViewBindings.findChildViewById(rootView, id);
      if (orderDateText == null) {
        break missingId;
      }

      id = R.id.tvOrderDateLabel;
      TextView orderDateLabelText = ViewBindings.findChildViewById(rootView, id);
      if (orderDateLabelText == null) {
        break missingId;
      }

      id = R.id.tvOrderNumber;
      TextView orderNumberText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.tvOrderNumberLabel;
      TextView orderNumberLabelText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLabelText == null) {
        break missingId;
      }

      id = R.id.tvPayment;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      // Although its ID has a tv prefix, this view must be a Button. A plain TextView here throws
      // ClassCastException rather than reaching the missing-ID path.
      id = R.id.tvRecyclePackaging;
      Button recyclePackagingButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclePackagingButton == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView sectionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleText == null) {
        break missingId;
      }

      id = R.id.tvTransactionStatusLabel;
      TextView transactionStatusLabelText = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatusLabelText == null) {
        break missingId;
      }

      // Every lookup has passed at this point, so the LinearLayout cast is the last check. A root
      // of another type throws ClassCastException here instead of the NullPointerException below.
      return new OrderDetailsSummaryBinding((LinearLayout) rootView, accessOriginalOrderButton,
          amendDeliveryInfoButton, buttonIcon, bottomMenuLayout, copyOrderNumberButton,
          downloadInvoicesButton, goToInsuranceHistoryPageButton, newIconCard, orderNumberLayout,
          orderDateLayout, orderReceivalLayout, orderNumberText, orderNumberLabelText, orderDateText,
          orderDateLabelText, paymentText, overseasDeliveryButton, reportSkuButton, receivalText,
          recyclePackagingLayout, recyclePackagingButton, recyclePackagingArrow, sectionTitleText,
          sectionHeaderLayout, transactionStatusLayout, transactionStatusLabelText,
          writeDeliveryReviewButton, writeReviewButton, lockerPickUpButton);
    }
    // getResourceName turns the failing ID into its full package:id/name form, so the message
    // shows, for example, id/tvPayment rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
