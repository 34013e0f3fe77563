/*
 * Binds a reset-cart block whose LinearLayout root holds a single HKTVButton. bind finds the
 * button, reuses the root as rootLayout and builds the holder. inflate creates the view,
 * optionally attaches it and binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

public final class ResetCartBlockBinding implements ViewBinding {
  @NonNull
  public final HKTVButton btnResetCart;

  /**
   * The same view as root, exposed under a second name.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ResetCartBlockBinding(@NonNull LinearLayout rootView,
      @NonNull HKTVButton btnResetCart, @NonNull LinearLayout rootLayout) {
    this.root = rootView;
    this.btnResetCart = btnResetCart;
    this.rootLayout = rootLayout;
  }

  @NonNull
  private final LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ResetCartBlockBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnResetCart;
      HKTVButton btnResetCart = ViewBindings.findChildViewById(rootView, id);
      if (btnResetCart == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup because child searches skip the root itself. This
      // cast runs only after the button is found, so a missing button is reported before any
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ResetCartBlockBinding((LinearLayout) rootView, btnResetCart, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ResetCartBlockBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // is what bind casts.
    View root = inflater.inflate(R.layout.reset_cart_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
