/*
 * Wraps the views of one unlimited_sku_item cell: the product image, title, two price views, an
 * extra price text and a label area. inflate builds the layout and sends its root to bind. bind
 * looks up the eight children by id in a fixed order, throws an exception naming the first absent
 * one, and otherwise builds the holder. The fields are final, so one instance stays tied to one
 * inflated view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

/**
 * Holds the views of the unlimited_sku_item layout, one product cell of the unlimited SKU
 * waterfall.
 */
public final class UnlimitedSkuItemBinding implements ViewBinding {
  /**
   * The inflated root, passed to bind and cast there. It is not found by id, since the lookup
   * searches only below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final HKTVImageView productImage;

  @NonNull
  public final TextView tvPriceExtra;

  @NonNull
  public final PriceTextView tvPriceOne;

  @NonNull
  public final PriceTextView tvPriceTwo;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvSamePriceLabel;

  /**
   * Private, so instances exist only through bind, once every view below has been found.
   */
  private UnlimitedSkuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLabel,
      @NonNull LinearLayout labelContainer, @NonNull HKTVImageView productImage,
      @NonNull TextView tvPriceExtra, @NonNull PriceTextView tvPriceOne,
      @NonNull PriceTextView tvPriceTwo, @NonNull TextView tvProductTitle,
      @NonNull TextView tvSamePriceLabel) {
    this.rootView = rootView;
    this.ivLabel = ivLabel;
    this.labelContainer = labelContainer;
    this.productImage = productImage;
    this.tvPriceExtra = tvPriceExtra;
    this.tvPriceOne = tvPriceOne;
    this.tvPriceTwo = tvPriceTwo;
    this.tvProductTitle = tvProductTitle;
    this.tvSamePriceLabel = tvSamePriceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedSkuItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only lends its layout params. The view is added on the
    // next line when the caller asks for it.
    View root = inflater.inflate(R.layout.unlimited_sku_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedSkuItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block to the throw below, so the constructor runs
    // only when all eight views exist.
    missingId: {
      // Lookups run in this order and id is overwritten each time, so if several views are
      // missing, the one reported is the earliest: ivLabel before labelContainer, and so on.
      id = R.id.ivLabel;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.productImage;
      HKTVImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.tvPriceExtra;
      TextView tvPriceExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceExtra == null) {
        break missingId;
      }

      id = R.id.tvPriceOne;
      PriceTextView tvPriceOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOne == null) {
        break missingId;
      }

      id = R.id.tvPriceTwo;
      PriceTextView tvPriceTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTwo == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tvSamePriceLabel;
      TextView tvSamePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSamePriceLabel == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new UnlimitedSkuItemBinding((LinearLayout) rootView, ivLabel, labelContainer,
          productImage, tvPriceExtra, tvPriceOne, tvPriceTwo, tvProductTitle, tvSamePriceLabel);
    }
    // getResourceName turns the remembered id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
