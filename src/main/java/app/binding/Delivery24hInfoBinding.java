/*
 * Holds the two text views of the 24-hour delivery info layout so that callers can set their
 * content directly. inflate builds the layout and passes its root to bind, which looks up both
 * children in order. If either child is absent, bind throws a NullPointerException that names the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class Delivery24hInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final HKTVTextView delivery24hContent;

  public final HKTVTextView deliveryDaysContent;

  private Delivery24hInfoBinding(LinearLayout rootView, HKTVTextView delivery24hContent,
      HKTVTextView deliveryDaysContent) {
    this.rootView = rootView;
    this.delivery24hContent = delivery24hContent;
    this.deliveryDaysContent = deliveryDaysContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated unattached and is added afterwards only when attachToParent is
   * true; parent must be non-null in that case.
   */
  public static Delivery24hInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_24h_delivery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static Delivery24hInfoBinding bind(View rootView) {
    int id;
    // If delivery_24h_content is missing, the search stops there: delivery_days_content is never
    // looked up, and the error names delivery_24h_content.
    missingId: {
      id = R.id.delivery_24h_content;
      HKTVTextView delivery24hContent = ViewBindings.findChildViewById(rootView, id);
      if (delivery24hContent == null) {
        break missingId;
      }

      id = R.id.delivery_days_content;
      HKTVTextView deliveryDaysContent = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDaysContent == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new Delivery24hInfoBinding((LinearLayout) rootView, delivery24hContent,
          deliveryDaysContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
