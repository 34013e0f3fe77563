/*
 * Connects the order sub-entry cell layout to typed view references. inflate builds the view tree
 * from R.layout.element_order_subentry_cell and hands its root to bind. bind looks up each
 * required child by id and passes them all, plus the root cast to LinearLayout, to the private
 * constructor. Callers then reach the children through the public final fields and the root
 * through getRoot. Every field is set once in the constructor and never reassigned, so a binding
 * always reflects the tree it was built from.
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

/**
 * Instances come only from inflate or bind, because the constructor is private. A binding that is
 * returned at all has all ten child references found and non-null.
 */
public final class ElementOrderSubentryCellBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final ConstraintLayout rlQuantityAndPrice;

  @NonNull
  public final LinearLayout rowName;

  @NonNull
  public final LinearLayout rowStatus;

  @NonNull
  public final TextView tvBundleIndexName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvStatus;

  private ElementOrderSubentryCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStatus, @NonNull ConstraintLayout rlQuantityAndPrice,
      @NonNull LinearLayout rowName, @NonNull LinearLayout rowStatus,
      @NonNull TextView tvBundleIndexName, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvQty, @NonNull TextView tvQuantity, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.llStatus = llStatus;
    this.rlQuantityAndPrice = rlQuantityAndPrice;
    this.rowName = rowName;
    this.rowStatus = rowStatus;
    this.tvBundleIndexName = tvBundleIndexName;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvQty = tvQty;
    this.tvQuantity = tvQuantity;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is passed as false so that the inflater returns this layout's own root rather
   * than the parent, and bind must receive that root. When attachToParent is true the root is then
   * added by hand, which requires a non-null parent.
   */
  @NonNull
  public static ElementOrderSubentryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_order_subentry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOrderSubentryCellBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When the labeled block is left early it still names
    // the view that was not found, and the error message below reports that view.
    int id;
    // Lookups run in a fixed order and the first null result skips the rest. For example, if both
    // tvName and tvStatus are absent, the message names tvName only.
    missingId: {
      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.rlQuantityAndPrice;
      ConstraintLayout rlQuantityAndPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlQuantityAndPrice == null) {
        break missingId;
      }

      id = R.id.rowName;
      LinearLayout rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.rowStatus;
      LinearLayout rowStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowStatus == null) {
        break missingId;
      }

      id = R.id.tvBundleIndexName;
      TextView tvBundleIndexName = ViewBindings.findChildViewById(rootView, id);
      if (tvBundleIndexName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new ElementOrderSubentryCellBinding((LinearLayout) rootView, llStatus,
          rlQuantityAndPrice, rowName, rowStatus, tvBundleIndexName, tvName, tvPrice, tvQty,
          tvQuantity, tvStatus);
    }
    // Turns the numeric id into its resource name, so the message shows the id as declared in the
    // layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
