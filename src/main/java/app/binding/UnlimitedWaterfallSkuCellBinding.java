/*
 * Holds the views of one unlimited_waterfall_sku_cell: the product image, a label row with its
 * curve image and text, the product name and three price views. A caller inflates through one of
 * the two inflate methods, or calls bind on an existing view. bind finds each child by id, throws
 * naming the first missing one, and otherwise builds this holder with final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

/**
 * Binding for R.layout.unlimited_waterfall_sku_cell, a SKU cell of the unlimited waterfall list.
 */
public final class UnlimitedWaterfallSkuCellBinding implements ViewBinding {
  /**
   * The cell's root, handed to bind and cast there. It is not searched for by id, since the lookup
   * covers only its descendants.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView productImage;
  @NonNull
  public final LinearLayout labelLayout;
  @NonNull
  public final ImageView curveLabel;
  @NonNull
  public final TextView labelText;
  @NonNull
  public final TextView productName;
  @NonNull
  public final PriceTextView priceOne;
  @NonNull
  public final PriceTextView priceTwo;
  @NonNull
  public final TextView priceThree;
  /**
   * Private, so instances come only from bind once all eight children are found.
   */
  private UnlimitedWaterfallSkuCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView productImage,
      @NonNull LinearLayout labelLayout,
      @NonNull ImageView curveLabel,
      @NonNull TextView labelText,
      @NonNull TextView productName,
      @NonNull PriceTextView priceOne,
      @NonNull PriceTextView priceTwo,
      @NonNull TextView priceThree) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.labelLayout = labelLayout;
    this.curveLabel = curveLabel;
    this.labelText = labelText;
    this.productName = productName;
    this.priceOne = priceOne;
    this.priceTwo = priceTwo;
    this.priceThree = priceThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: with nothing to build layout params from, the inflater drops the
   * root's own layout size attributes. The view gets params when it is later added somewhere.
   */
  @NonNull
  public static UnlimitedWaterfallSkuCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedWaterfallSkuCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, and the view is attached by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.unlimited_waterfall_sku_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedWaterfallSkuCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this labelled block to the throw after it, so reaching the
    // return means every view was found.
    missingId: {
      // The order of lookups decides which id is reported when several are missing; productImage
      // is checked first.
      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.curveLabel;
      ImageView curveLabel = ViewBindings.findChildViewById(rootView, id);
      if (curveLabel == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.priceOne;
      PriceTextView priceOne = ViewBindings.findChildViewById(rootView, id);
      if (priceOne == null) {
        break missingId;
      }

      id = R.id.priceTwo;
      PriceTextView priceTwo = ViewBindings.findChildViewById(rootView, id);
      if (priceTwo == null) {
        break missingId;
      }

      id = R.id.priceThree;
      TextView priceThree = ViewBindings.findChildViewById(rootView, id);
      if (priceThree == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new UnlimitedWaterfallSkuCellBinding((LinearLayout) rootView, productImage, labelLayout, curveLabel, labelText, productName, priceOne, priceTwo, priceThree);
    }
    // The failed id becomes its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
