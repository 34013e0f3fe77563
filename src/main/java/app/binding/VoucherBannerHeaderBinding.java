/*
 * Gives direct access to the single banner image view of the voucher list banner header layout,
 * whose root is a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public final class VoucherBannerHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleDraweeView banner;

  private VoucherBannerHeaderBinding(LinearLayout rootView, SimpleDraweeView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the root to parent only when attachToParent is true, in
   * which case parent must not be null.
   */
  public static VoucherBannerHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_voucher_list_banner_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VoucherBannerHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      // ivBanner is the only required child; when it is absent, the error path reports it by name,
      // and the LinearLayout cast is never reached.
      id = R.id.ivBanner;
      SimpleDraweeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      return new VoucherBannerHeaderBinding((LinearLayout) rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
