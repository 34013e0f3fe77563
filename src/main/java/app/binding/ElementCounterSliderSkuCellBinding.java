/*
 * Holds typed references to a product cell's image, card, price text and price container, taken
 * from an inflated layout. Callers get a binding from inflate, which builds the layout, or from
 * bind, which works on a view tree they already have. bind looks up four children by id in a fixed
 * order and throws naming the first absent one. The root's ConstraintLayout type is checked only
 * by a cast when the binding is constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvmall.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ElementCounterSliderSkuCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CardView llProductBriefCell;

  @NonNull
  public final TextView price;

  @NonNull
  public final FrameLayout priceContainer;

  private ElementCounterSliderSkuCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImage, @NonNull CardView llProductBriefCell, @NonNull TextView price,
      @NonNull FrameLayout priceContainer) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llProductBriefCell = llProductBriefCell;
    this.price = price;
    this.priceContainer = priceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCounterSliderSkuCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached, so it gets the parent's layout
    // params. It is added to the parent only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_counter_slider_sku_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCounterSliderSkuCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup stores its id before searching, so a break leaves the name of the missing view
    // available below. Example: with both price and price_container absent, price is checked first
    // and is the one reported.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llProductBriefCell;
      CardView llProductBriefCell = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (llProductBriefCell == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      FrameLayout priceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root of the wrong type
      // therefore fails here with ClassCastException, not in the lookups.
      return new ElementCounterSliderSkuCellBinding((ConstraintLayout) rootView, ivImage,
          llProductBriefCell, price, priceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the full resource name of the id that failed, from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
