/*
 * Binds a delivery-label cell from its own layout resource. It has the same six view ids, types
 * and lookup order as the other delivery-label cell binding. inflate creates the layout and calls
 * bind. bind checks the children in turn and throws naming the first one absent. Because bind
 * depends only on ids and view types, it would accept any view tree that has these ids with
 * matching types, whatever layout it came from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvmall.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The fields mirror the other delivery-label binding one for one. A change to either layout's ids
 * needs the matching binding to be regenerated, or bind will throw.
 */
public final class ItemDeliveryLabelsCellRevampBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flUnlimitedAddOnLabelInfo;

  @NonNull
  public final ImageView ivDeliveryLabelInfo;

  @NonNull
  public final ImageView ivUnlimitedAddOnLabelBg;

  @NonNull
  public final ImageView ivUnlimitedAddOnLabelInfo;

  @NonNull
  public final LinearLayout llDeliveryLabelInfo;

  @NonNull
  public final TextView tvDeliveryLabelName;

  /**
   * Arguments are positional, and three of them share the ImageView type, so the order in bind
   * must follow this parameter list exactly.
   */
  private ItemDeliveryLabelsCellRevampBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flUnlimitedAddOnLabelInfo, @NonNull ImageView ivDeliveryLabelInfo,
      @NonNull ImageView ivUnlimitedAddOnLabelBg, @NonNull ImageView ivUnlimitedAddOnLabelInfo,
      @NonNull LinearLayout llDeliveryLabelInfo, @NonNull TextView tvDeliveryLabelName) {
    this.rootView = rootView;
    this.flUnlimitedAddOnLabelInfo = flUnlimitedAddOnLabelInfo;
    this.ivDeliveryLabelInfo = ivDeliveryLabelInfo;
    this.ivUnlimitedAddOnLabelBg = ivUnlimitedAddOnLabelBg;
    this.ivUnlimitedAddOnLabelInfo = ivUnlimitedAddOnLabelInfo;
    this.llDeliveryLabelInfo = llDeliveryLabelInfo;
    this.tvDeliveryLabelName = tvDeliveryLabelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryLabelsCellRevampBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource here is the only difference from the other delivery-label binding's
    // inflate. The root gets the parent's layout params and is attached only when attachToParent
    // is true, with a non-null parent.
    View root = inflater.inflate(R.layout.item_delivery_labels_cell_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryLabelsCellRevampBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out with id set to the child just searched. Example: if only
    // ivUnlimitedAddOnLabelInfo is missing, the first three lookups pass and the error names that
    // id.
    missingId: {
      id = R.id.flUnlimitedAddOnLabelInfo;
      FrameLayout flUnlimitedAddOnLabelInfo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flUnlimitedAddOnLabelInfo == null) {
        break missingId;
      }

      id = R.id.ivDeliveryLabelInfo;
      ImageView ivDeliveryLabelInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDeliveryLabelInfo == null) {
        break missingId;
      }

      id = R.id.ivUnlimitedAddOnLabelBg;
      ImageView ivUnlimitedAddOnLabelBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUnlimitedAddOnLabelBg == null) {
        break missingId;
      }

      id = R.id.ivUnlimitedAddOnLabelInfo;
      ImageView ivUnlimitedAddOnLabelInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUnlimitedAddOnLabelInfo == null) {
        break missingId;
      }

      id = R.id.llDeliveryLabelInfo;
      LinearLayout llDeliveryLabelInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDeliveryLabelInfo == null) {
        break missingId;
      }

      // The final lookup is reached only when the five before it succeeded. A TextView is all that
      // is required here, so any TextView subclass under this id is accepted.
      id = R.id.tvDeliveryLabelName;
      TextView tvDeliveryLabelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryLabelName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after every child is found. A different root type
      // raises ClassCastException instead of the missing-view error.
      return new ItemDeliveryLabelsCellRevampBinding((LinearLayout) rootView,
          flUnlimitedAddOnLabelInfo, ivDeliveryLabelInfo, ivUnlimitedAddOnLabelBg,
          ivUnlimitedAddOnLabelInfo, llDeliveryLabelInfo, tvDeliveryLabelName);
    }
    // Reached only through a break. getResourceName gives the readable id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
