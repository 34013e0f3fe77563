/*
 * Holds typed references to the child views of one entry from the view_order_list_order_item
 * layout, whose root is a CardView. Among them are an action view with its icon and text, four
 * image slots, a row layout and several text views. inflate creates the view and passes it to
 * bind. bind checks 17 child IDs in alphabetical order, casts the root once along the way, and
 * either returns a holder or throws a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvmall.R;

public final class OrderListOrderItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from R.id.btnAction, and the view must be a ConstraintLayout, not a Button.
   */
  @NonNull
  public final ConstraintLayout actionButton;

  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final ConstraintLayout skuImagesLayout;

  @NonNull
  public final TextView amountText;

  /**
   * The root card itself, so cardView and getRoot() return the same object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView deliveryTypeText;

  @NonNull
  public final ImageView orderListArrow;

  /**
   * Bound from R.id.llRow2, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final LinearLayout skuRowLayout;

  /**
   * skuImage1 to skuImage4 map to sivSku1 to sivSku4, and each is required: all four must exist in
   * the layout or bind throws.
   */
  @NonNull
  public final ShapeableImageView skuImage1;

  @NonNull
  public final ShapeableImageView skuImage2;

  @NonNull
  public final ShapeableImageView skuImage3;

  @NonNull
  public final ShapeableImageView skuImage4;

  @NonNull
  public final TextView liveShowOrderTagText;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView skuMoreText;

  @NonNull
  public final TextView transactionDescriptionText;

  @NonNull
  public final TextView transactionStatusText;

  /**
   * Private, and bind passes arguments by position. Most are TextView or ShapeableImageView, so
   * swapping two of the same type compiles but binds the wrong view.
   */
  private OrderListOrderItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout actionButton, @NonNull AppCompatImageView buttonIcon,
      @NonNull TextView buttonText, @NonNull ConstraintLayout skuImagesLayout,
      @NonNull TextView amountText, @NonNull CardView cardView,
      @NonNull TextView deliveryTypeText, @NonNull ImageView orderListArrow,
      @NonNull LinearLayout skuRowLayout, @NonNull ShapeableImageView skuImage1,
      @NonNull ShapeableImageView skuImage2, @NonNull ShapeableImageView skuImage3,
      @NonNull ShapeableImageView skuImage4, @NonNull TextView liveShowOrderTagText,
      @NonNull TextView orderNumberText, @NonNull TextView skuMoreText,
      @NonNull TextView transactionDescriptionText, @NonNull TextView transactionStatusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonIcon = buttonIcon;
    this.buttonText = buttonText;
    this.skuImagesLayout = skuImagesLayout;
    this.amountText = amountText;
    this.cardView = cardView;
    this.deliveryTypeText = deliveryTypeText;
    this.orderListArrow = orderListArrow;
    this.skuRowLayout = skuRowLayout;
    this.skuImage1 = skuImage1;
    this.skuImage2 = skuImage2;
    this.skuImage3 = skuImage3;
    this.skuImage4 = skuImage4;
    this.liveShowOrderTagText = liveShowOrderTagText;
    this.orderNumberText = orderNumberText;
    this.skuMoreText = skuMoreText;
    this.transactionDescriptionText = transactionDescriptionText;
    this.transactionStatusText = transactionStatusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only provides layout parameters. Attachment
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_order_list_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks to the throw after it, with id left on the failing ID.
    // Only a run in which all lookups succeed reaches the return.
    missingId: {
      id = R.id.btnAction;
      ConstraintLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.buttonIcon;
      AppCompatImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.clSkuImages;
      ConstraintLayout skuImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (skuImagesLayout == null) {
        break missingId;
      }

      // The root cast sits between the clSkuImages and deliveryType lookups. If btnAction,
      // buttonIcon, buttonText or clSkuImages is absent, the missing ID is reported even for a
      // non-CardView root. Past this point, a non-CardView root throws ClassCastException.
      CardView cardView = (CardView) rootView;

      // deliveryType has no type prefix, so it sorts among the c and i IDs rather than with the tv
      // IDs.
      id = R.id.deliveryType;
      TextView deliveryTypeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTypeText == null) {
        break missingId;
      }

      id = R.id.ivOrderListArrow;
      ImageView orderListArrow = ViewBindings.findChildViewById(rootView, id);
      if (orderListArrow == null) {
        break missingId;
      }

      id = R.id.llRow2;
      LinearLayout skuRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (skuRowLayout == null) {
        break missingId;
      }

      // The four image lookups run in number order, so if sivSku2 and sivSku4 are both absent the
      // message names sivSku2.
      id = R.id.sivSku1;
      ShapeableImageView skuImage1 = ViewBindings.findChildViewById(rootView, id);
      if (skuImage1 == null) {
        break missingId;
      }

      id = R.id.sivSku2;
      ShapeableImageView skuImage2 = ViewBindings.findChildViewById(rootView, id);
      if (skuImage2 == null) {
        break missingId;
      }

      id = R.id.sivSku3;
      ShapeableImageView skuImage3 = ViewBindings.findChildViewById(rootView, id);
      if (skuImage3 == null) {
        break missingId;
      }

      id = R.id.sivSku4;
      ShapeableImageView skuImage4 = ViewBindings.findChildViewById(rootView, id);
      if (skuImage4 == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tvLiveShowOrderTag;
      TextView liveShowOrderTagText = ViewBindings.findChildViewById(rootView, id);
      if (liveShowOrderTagText == null) {
        break missingId;
      }

      // This is the same R.id.tvOrderNumber constant the order details summary uses. Lookups are
      // confined to this root, so the two layouts do not interfere.
      id = R.id.tvOrderNumber;
      TextView orderNumberText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.tvSkuMore;
      TextView skuMoreText = ViewBindings.findChildViewById(rootView, id);
      if (skuMoreText == null) {
        break missingId;
      }

      id = R.id.tvTransactionDescription;
      TextView transactionDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (transactionDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvTransactionStatus;
      TextView transactionStatusText = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatusText == null) {
        break missingId;
      }

      // The root is cast to CardView again here. It is the same object already stored in cardView,
      // so both fields reference one view.
      return new OrderListOrderItemBinding((CardView) rootView, actionButton, buttonIcon,
          buttonText, skuImagesLayout, amountText, cardView, deliveryTypeText, orderListArrow,
          skuRowLayout, skuImage1, skuImage2, skuImage3, skuImage4, liveShowOrderTagText,
          orderNumberText, skuMoreText, transactionDescriptionText, transactionStatusText);
    }
    // Resolves the failing ID to its full package:id/name string, so a missing tvSkuMore, for
    // example, appears by name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
