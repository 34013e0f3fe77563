/*
 * Binds a dialog layout with a LinearLayout root that holds a plain View with ID content_div, a
 * RecyclerView and a title TextView. inflate builds the layout detached, optionally adds it to
 * parent, then calls bind. bind finds the three children in that order and either builds the
 * instance or throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class ProductLabelInfoBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Typed as plain View, so any view class under content_div satisfies bind; only its absence
   * fails.
   */
  public final View contentDiv;

  public final RecyclerView rvDeliveryLabelInfo;

  public final TextView tvDeliveryTitle;

  private ProductLabelInfoBinding(LinearLayout root, View contentDiv,
      RecyclerView rvDeliveryLabelInfo, TextView tvDeliveryTitle) {
    this.root = root;
    this.contentDiv = contentDiv;
    this.rvDeliveryLabelInfo = rvDeliveryLabelInfo;
    this.tvDeliveryTitle = tvDeliveryTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ProductLabelInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_product_label_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ProductLabelInfoBinding.bind(root);
  }

  public static ProductLabelInfoBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Resource IDs here use underscore names while the fields use camel case, so the error
      // message shows the resource form, such as one ending in id/content_div.
      id = R.id.content_div;
      View contentDiv = ViewBindings.findChildViewById(rootView, id);
      if (contentDiv == null) {
        break missingId;
      }

      id = R.id.rv_delivery_label_info;
      RecyclerView rvDeliveryLabelInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvDeliveryLabelInfo == null) {
        break missingId;
      }

      id = R.id.tv_delivery_title;
      TextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      // The root is cast only after all three children exist, so a wrong root type shows up as
      // ClassCastException, not as a missing ID.
      return new ProductLabelInfoBinding((LinearLayout) rootView, contentDiv, rvDeliveryLabelInfo,
          tvDeliveryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
