/*
 * Binds a voucher landing content layout: a LinearLayout root holding a SimpleDraweeView, an inner
 * LinearLayout and three TextViews. bind looks each child up beneath the root and fails on the
 * first missing one. inflate produces the view tree and routes it through bind, attaching it to
 * the parent only on request.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public final class LandingVouchersContentBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView ivBanner;

  /**
   * This view is found by id among the root's descendants, so it is a separate view from the root
   * even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout llMainLayout;

  @NonNull
  public final TextView tvExpandBtn;

  @NonNull
  public final TextView tvSearchMoreBtn;

  @NonNull
  public final TextView tvShrinkBtn;

  private LandingVouchersContentBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivBanner, @NonNull LinearLayout llMainLayout,
      @NonNull TextView tvExpandBtn, @NonNull TextView tvSearchMoreBtn,
      @NonNull TextView tvShrinkBtn) {
    this.root = rootView;
    this.ivBanner = ivBanner;
    this.llMainLayout = llMainLayout;
    this.tvExpandBtn = tvExpandBtn;
    this.tvSearchMoreBtn = tvSearchMoreBtn;
    this.tvShrinkBtn = tvShrinkBtn;
  }

  /**
   * Declared after the constructor but still assigned there. getRoot returns it as the
   * LinearLayout that bind cast.
   */
  @NonNull
  private final LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LandingVouchersContentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Checks run in the order ivBanner, llMainLayout, tvExpandBtn, tvSearchMoreBtn, tvShrinkBtn.
    // If ivBanner is absent, the error names ivBanner even when later views are also absent.
    missingId: {
      id = R.id.ivBanner;
      SimpleDraweeView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.llMainLayout;
      LinearLayout llMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMainLayout == null) {
        break missingId;
      }

      id = R.id.tvExpandBtn;
      TextView tvExpandBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandBtn == null) {
        break missingId;
      }

      id = R.id.tvSearchMoreBtn;
      TextView tvSearchMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchMoreBtn == null) {
        break missingId;
      }

      id = R.id.tvShrinkBtn;
      TextView tvShrinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvShrinkBtn == null) {
        break missingId;
      }

      return new LandingVouchersContentBinding((LinearLayout) rootView, ivBanner, llMainLayout,
          tvExpandBtn, tvSearchMoreBtn, tvShrinkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LandingVouchersContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Parent is used here only to build layout params. The root joins parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.element_landing_vouchers_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
