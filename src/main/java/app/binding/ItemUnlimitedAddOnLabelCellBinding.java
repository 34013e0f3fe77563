/*
 * Binds an add-on label cell: a frame holding a background image and an info image, plus a
 * description text view of a custom type. inflate builds the layout and delegates to bind. bind
 * resolves the four children by id, in order, and throws naming the first one missing. The root is
 * cast to LinearLayout only when the binding is constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * It shares three ids with the delivery-label cell bindings but has no name text or info row. It
 * is also the only one among them whose text field is the custom text view type.
 */
public final class ItemUnlimitedAddOnLabelCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flUnlimitedAddOnLabelInfo;

  @NonNull
  public final ImageView ivUnlimitedAddOnLabelBg;

  @NonNull
  public final ImageView ivUnlimitedAddOnLabelInfo;

  @NonNull
  public final HKTVTextView tvDeliveryLabelDesc;

  /**
   * The two ImageView parameters are positional, so their order in the bind call must match this
   * list.
   */
  private ItemUnlimitedAddOnLabelCellBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flUnlimitedAddOnLabelInfo, @NonNull ImageView ivUnlimitedAddOnLabelBg,
      @NonNull ImageView ivUnlimitedAddOnLabelInfo, @NonNull HKTVTextView tvDeliveryLabelDesc) {
    this.rootView = rootView;
    this.flUnlimitedAddOnLabelInfo = flUnlimitedAddOnLabelInfo;
    this.ivUnlimitedAddOnLabelBg = ivUnlimitedAddOnLabelBg;
    this.ivUnlimitedAddOnLabelInfo = ivUnlimitedAddOnLabelInfo;
    this.tvDeliveryLabelDesc = tvDeliveryLabelDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnlimitedAddOnLabelCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets its layout params from the parent but is attached only when attachToParent is
    // true. A null parent is allowed only when it is false.
    View root = inflater.inflate(R.layout.item_unlimited_add_on_label_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnlimitedAddOnLabelCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups share one error path through the labeled break. With several children absent, the
    // error names the earliest in order. Example: if both the frame and the description are
    // missing, flUnlimitedAddOnLabelInfo is reported.
    missingId: {
      id = R.id.flUnlimitedAddOnLabelInfo;
      FrameLayout flUnlimitedAddOnLabelInfo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flUnlimitedAddOnLabelInfo == null) {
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

      id = R.id.tvDeliveryLabelDesc;
      // The cast requires the custom text view class or a subclass under this id. A plain TextView
      // there throws ClassCastException rather than the missing-view error.
      HKTVTextView tvDeliveryLabelDesc = (HKTVTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryLabelDesc == null) {
        break missingId;
      }

      // The root cast is deferred until all four children are found, so a wrong root type is
      // detected only here.
      return new ItemUnlimitedAddOnLabelCellBinding((LinearLayout) rootView,
          flUnlimitedAddOnLabelInfo, ivUnlimitedAddOnLabelBg, ivUnlimitedAddOnLabelInfo,
          tvDeliveryLabelDesc);
    }
    // Only a break reaches this line. The message carries the full resource name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
