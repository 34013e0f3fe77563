/*
 * Holds typed references to the views of a product-item card whose root is a MaterialCardView.
 * bind looks up each child by resource ID in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names that ID. Only when every lookup succeeds does
 * it construct the binding. The root is cast rather than looked up, and it is exposed both through
 * getRoot and the cardRoot field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public final class SkuItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatCheckBox cbSkuTick;

  @NonNull
  public final ComposeView composeView;

  /**
   * The same object as rootView; both come from the single cast of the root in bind.
   */
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final CardView skuImageCard;

  @NonNull
  public final MaterialCardView skuSponsorCard;

  @NonNull
  public final CardView tractionCard;

  @NonNull
  public final Guideline centerVerticalGuideline;

  @NonNull
  public final AppCompatImageView skuActionIcon;

  @NonNull
  public final AppCompatImageView skuImage;

  @NonNull
  public final ConstraintLayout legacyView;

  @NonNull
  public final TextView skuBlurCoverText;

  @NonNull
  public final HKTVTextView rightVipPriceTag;

  @NonNull
  public final TextView skuProductName;

  @NonNull
  public final PriceTextView skuPrice;

  @NonNull
  public final TextView skuPriceNote;

  @NonNull
  public final TextView tvSkuQty;

  @NonNull
  public final TextView skuRecommendationRank;

  @NonNull
  public final PriceTextView skuRawPrice;

  /**
   * Stores the references as given. The argument order must match the positional call at the end
   * of bind, where cardRoot is passed for both the first and the fourth parameter.
   */
  private SkuItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatCheckBox cbSkuTick, @NonNull ComposeView composeView,
      @NonNull MaterialCardView cardRoot, @NonNull CardView skuImageCard,
      @NonNull MaterialCardView skuSponsorCard, @NonNull CardView tractionCard,
      @NonNull Guideline centerVerticalGuideline,
      @NonNull AppCompatImageView skuActionIcon, @NonNull AppCompatImageView skuImage,
      @NonNull ConstraintLayout legacyView, @NonNull TextView skuBlurCoverText,
      @NonNull HKTVTextView rightVipPriceTag, @NonNull TextView skuProductName,
      @NonNull PriceTextView skuPrice, @NonNull TextView skuPriceNote,
      @NonNull TextView tvSkuQty, @NonNull TextView skuRecommendationRank,
      @NonNull PriceTextView skuRawPrice) {
    this.rootView = rootView;
    this.cbSkuTick = cbSkuTick;
    this.composeView = composeView;
    this.cardRoot = cardRoot;
    this.skuImageCard = skuImageCard;
    this.skuSponsorCard = skuSponsorCard;
    this.tractionCard = tractionCard;
    this.centerVerticalGuideline = centerVerticalGuideline;
    this.skuActionIcon = skuActionIcon;
    this.skuImage = skuImage;
    this.legacyView = legacyView;
    this.skuBlurCoverText = skuBlurCoverText;
    this.rightVipPriceTag = rightVipPriceTag;
    this.skuProductName = skuProductName;
    this.skuPrice = skuPrice;
    this.skuPriceNote = skuPriceNote;
    this.tvSkuQty = tvSkuQty;
    this.skuRecommendationRank = skuRecommendationRank;
    this.skuRawPrice = skuRawPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed, which is then turned into a name for the error message.
    int id;
    // Each break leaves this block and skips the constructor. The lookup order decides which ID is
    // reported when several are absent: if both cbSkuTick and tvSkuQty are missing, only cbSkuTick
    // is named.
    missingId: {
      id = R.id.cbSkuTick;
      // findChildViewById searches the views below rootView for the ID and returns null when none
      // matches. The type comes from the assignment target, so a view of another class under this
      // ID fails with a cast error instead of a null.
      AppCompatCheckBox cbSkuTick = ViewBindings.findChildViewById(rootView, id);
      if (cbSkuTick == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Not a lookup, because the root itself is the card. A root of another type throws
      // ClassCastException before any later missing-ID check can run.
      MaterialCardView cardRoot = (MaterialCardView) rootView;

      id = R.id.cvSkuImage;
      CardView skuImageCard = ViewBindings.findChildViewById(rootView, id);
      if (skuImageCard == null) {
        break missingId;
      }

      id = R.id.cvSkuSponsor;
      MaterialCardView skuSponsorCard = ViewBindings.findChildViewById(rootView, id);
      if (skuSponsorCard == null) {
        break missingId;
      }

      id = R.id.cvTraction;
      CardView tractionCard = ViewBindings.findChildViewById(rootView, id);
      if (tractionCard == null) {
        break missingId;
      }

      id = R.id.g_center_vertical;
      Guideline centerVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.ivSkuAction;
      AppCompatImageView skuActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (skuActionIcon == null) {
        break missingId;
      }

      id = R.id.ivSkuImage;
      AppCompatImageView skuImage = ViewBindings.findChildViewById(rootView, id);
      if (skuImage == null) {
        break missingId;
      }

      id = R.id.legacyView;
      ConstraintLayout legacyView = ViewBindings.findChildViewById(rootView, id);
      if (legacyView == null) {
        break missingId;
      }

      id = R.id.tvBlurCover;
      TextView skuBlurCoverText = ViewBindings.findChildViewById(rootView, id);
      if (skuBlurCoverText == null) {
        break missingId;
      }

      id = R.id.tvRightVipPriceTag;
      HKTVTextView rightVipPriceTag = ViewBindings.findChildViewById(rootView, id);
      if (rightVipPriceTag == null) {
        break missingId;
      }

      id = R.id.tvSkuName;
      TextView skuProductName = ViewBindings.findChildViewById(rootView, id);
      if (skuProductName == null) {
        break missingId;
      }

      id = R.id.tvSkuPrice;
      PriceTextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.tvSkuPriceNote;
      TextView skuPriceNote = ViewBindings.findChildViewById(rootView, id);
      if (skuPriceNote == null) {
        break missingId;
      }

      id = R.id.tvSkuQty;
      TextView tvSkuQty = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuQty == null) {
        break missingId;
      }

      id = R.id.tvSkuRank;
      TextView skuRecommendationRank = ViewBindings.findChildViewById(rootView, id);
      if (skuRecommendationRank == null) {
        break missingId;
      }

      id = R.id.tvSkuRawPrice;
      PriceTextView skuRawPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuRawPrice == null) {
        break missingId;
      }

      // cardRoot fills both the private root slot and the public cardRoot field, so getRoot() and
      // cardRoot return the same view.
      return new SkuItemBinding(cardRoot, cbSkuTick, composeView, cardRoot, skuImageCard,
          skuSponsorCard, tractionCard, centerVerticalGuideline, skuActionIcon, skuImage,
          legacyView, skuBlurCoverText, rightVipPriceTag, skuProductName, skuPrice,
          skuPriceNote, tvSkuQty, skuRecommendationRank, skuRawPrice);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/name
    // form, so a failed tvSkuName lookup yields a message ending in id/tvSkuName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
