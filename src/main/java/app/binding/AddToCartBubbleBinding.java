/*
 * Wraps the add-to-cart bubble layout in a holder whose public final fields point at its named
 * child views, so callers can reach them without repeated lookups. A caller either uses inflate,
 * which builds the layout and hands the new root to bind, or calls bind on a root it already
 * holds. bind fetches twenty-one children one at a time in a fixed order and builds the holder
 * only when every one is present. The first absent ID stops the search, and a NullPointerException
 * reports that ID by name. Once constructed, the holder never reassigns any of its fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.AddToCartBubbleProductView;

public final class AddToCartBubbleBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind also stores this same object in bubbleContent.
   */
  private final RelativeLayout rootView;

  public final ComposeView flashSaleRevampHint;

  public final ComposeView suggestionHint;

  public final ImageView closeIcon;

  public final ImageView envelopeIcon;

  public final ImageView envelopeUpperIcon;

  public final RelativeLayout addToCartBubbleHeader;

  public final LinearLayout flashSaleRevampContainer;

  public final LinearLayout pppContainer;

  public final LinearLayout suggestionContainer;

  /**
   * Not found by ID: bind assigns the root itself here, so this is always the object that getRoot
   * returns.
   */
  public final RelativeLayout bubbleContent;

  public final RelativeLayout bubbleContentLayout;

  public final RelativeLayout pppMoreLayout;

  public final TextView suggestionViewHintText;

  public final TextView flashSaleRevampTitle;

  public final TextView pppHeaderText;

  public final TextView pppMoreText;

  public final TextView pppTitle;

  public final TextView suggestionTitle;

  public final AddToCartBubbleProductView flashSaleRevampProductView;

  public final AddToCartBubbleProductView pppProductView;

  public final AddToCartBubbleProductView suggestionProductView;

  public final View divider;

  private AddToCartBubbleBinding(RelativeLayout rootView, ComposeView flashSaleRevampHint,
      ComposeView suggestionHint, ImageView closeIcon, ImageView envelopeIcon,
      ImageView envelopeUpperIcon, RelativeLayout addToCartBubbleHeader,
      LinearLayout flashSaleRevampContainer, LinearLayout pppContainer,
      LinearLayout suggestionContainer, RelativeLayout bubbleContent,
      RelativeLayout bubbleContentLayout, RelativeLayout pppMoreLayout,
      TextView suggestionViewHintText, TextView flashSaleRevampTitle, TextView pppHeaderText,
      TextView pppMoreText, TextView pppTitle, TextView suggestionTitle,
      AddToCartBubbleProductView flashSaleRevampProductView,
      AddToCartBubbleProductView pppProductView, AddToCartBubbleProductView suggestionProductView,
      View divider) {
    this.rootView = rootView;
    this.flashSaleRevampHint = flashSaleRevampHint;
    this.suggestionHint = suggestionHint;
    this.closeIcon = closeIcon;
    this.envelopeIcon = envelopeIcon;
    this.envelopeUpperIcon = envelopeUpperIcon;
    this.addToCartBubbleHeader = addToCartBubbleHeader;
    this.flashSaleRevampContainer = flashSaleRevampContainer;
    this.pppContainer = pppContainer;
    this.suggestionContainer = suggestionContainer;
    this.bubbleContent = bubbleContent;
    this.bubbleContentLayout = bubbleContentLayout;
    this.pppMoreLayout = pppMoreLayout;
    this.suggestionViewHintText = suggestionViewHintText;
    this.flashSaleRevampTitle = flashSaleRevampTitle;
    this.pppHeaderText = pppHeaderText;
    this.pppMoreText = pppMoreText;
    this.pppTitle = pppTitle;
    this.suggestionTitle = suggestionTitle;
    this.flashSaleRevampProductView = flashSaleRevampProductView;
    this.pppProductView = pppProductView;
    this.suggestionProductView = suggestionProductView;
    this.divider = divider;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers need no
   * cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attach set to false, so the parent only supplies layout
   * params; the root is then added by hand when attachToParent is true, and parent must be
   * non-null in that case because addView is called on it. The new root goes straight into bind,
   * so a layout that lacks any required child fails here as well.
   */
  public static AddToCartBubbleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_to_cart_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddToCartBubbleBinding bind(View rootView) {
    // Holds the ID of the latest lookup; when a lookup returns null the block is left with id
    // still naming that view, and the error message is built from it.
    int id;
    // Labeled block: any break skips the return and falls through to the error path, so only a
    // fully resolved set of views reaches the constructor.
    missingId: {
      // The lookups run in a fixed order and stop at the first missing view; for example, if
      // ivEnvelope is absent the message names ivEnvelope, and none of the later IDs are checked.
      id = R.id.composableFlashSaleRevampViewHint;
      ComposeView flashSaleRevampHint = ViewBindings.findChildViewById(rootView, id);
      if (flashSaleRevampHint == null) {
        break missingId;
      }

      id = R.id.composableSuggestionViewHint;
      ComposeView suggestionHint = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHint == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivEnvelope;
      ImageView envelopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (envelopeIcon == null) {
        break missingId;
      }

      id = R.id.ivEnvelopeUpper;
      ImageView envelopeUpperIcon = ViewBindings.findChildViewById(rootView, id);
      if (envelopeUpperIcon == null) {
        break missingId;
      }

      id = R.id.llAddToCartBubbleHeader;
      RelativeLayout addToCartBubbleHeader = ViewBindings.findChildViewById(rootView, id);
      if (addToCartBubbleHeader == null) {
        break missingId;
      }

      id = R.id.llFlashSaleRevampView;
      LinearLayout flashSaleRevampContainer = ViewBindings.findChildViewById(rootView, id);
      if (flashSaleRevampContainer == null) {
        break missingId;
      }

      id = R.id.llPPPView;
      LinearLayout pppContainer = ViewBindings.findChildViewById(rootView, id);
      if (pppContainer == null) {
        break missingId;
      }

      id = R.id.llSuggestionView;
      LinearLayout suggestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionContainer == null) {
        break missingId;
      }

      // The root is used directly and is not searched for, since findChildViewById looks only
      // among the root's descendants. If the root is not a RelativeLayout, this cast throws
      // ClassCastException rather than the missing-view exception, and it does so only after the
      // nine earlier lookups have succeeded.
      RelativeLayout bubbleContent = (RelativeLayout) rootView;

      id = R.id.rlAddToCartBubbleContent;
      RelativeLayout bubbleContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContentLayout == null) {
        break missingId;
      }

      id = R.id.rvPPPMoreLayout;
      RelativeLayout pppMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (pppMoreLayout == null) {
        break missingId;
      }

      id = R.id.suggestionViewHint;
      TextView suggestionViewHintText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionViewHintText == null) {
        break missingId;
      }

      id = R.id.tvFlashSaleRevampTitle;
      TextView flashSaleRevampTitle = ViewBindings.findChildViewById(rootView, id);
      if (flashSaleRevampTitle == null) {
        break missingId;
      }

      id = R.id.tvPPPHeader;
      TextView pppHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pppHeaderText == null) {
        break missingId;
      }

      id = R.id.tvPPPMore;
      TextView pppMoreText = ViewBindings.findChildViewById(rootView, id);
      if (pppMoreText == null) {
        break missingId;
      }

      id = R.id.tvPPPTitle;
      TextView pppTitle = ViewBindings.findChildViewById(rootView, id);
      if (pppTitle == null) {
        break missingId;
      }

      id = R.id.tvSuggestionTitle;
      TextView suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      id = R.id.vAddToCartBubbleFlashSaleRevampProductView;
      AddToCartBubbleProductView flashSaleRevampProductView = ViewBindings.findChildViewById(rootView, id);
      if (flashSaleRevampProductView == null) {
        break missingId;
      }

      id = R.id.vAddToCartBubblePPPProductView;
      AddToCartBubbleProductView pppProductView = ViewBindings.findChildViewById(rootView, id);
      if (pppProductView == null) {
        break missingId;
      }

      id = R.id.vAddToCartBubbleSuggestionProductView;
      AddToCartBubbleProductView suggestionProductView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionProductView == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as bubbleContent, so both fields refer to one
      // view.
      return new AddToCartBubbleBinding((RelativeLayout) rootView, flashSaleRevampHint,
          suggestionHint, closeIcon, envelopeIcon, envelopeUpperIcon, addToCartBubbleHeader,
          flashSaleRevampContainer, pppContainer, suggestionContainer, bubbleContent,
          bubbleContentLayout, pppMoreLayout, suggestionViewHintText, flashSaleRevampTitle,
          pppHeaderText, pppMoreText, pppTitle, suggestionTitle, flashSaleRevampProductView,
          pppProductView, suggestionProductView, divider);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name so that the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
