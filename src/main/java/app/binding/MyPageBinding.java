/*
 * Binds the my-page fragment layout: a RelativeLayout root holding a ComposeView plus a
 * LinearLayout and an HKTVTextView. bind finds the three children beneath the root in order and
 * fails on the first one missing. inflate builds the tree, optionally attaches it and binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class MyPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound from id cv_main, whose spelling differs from this field's name.
   */
  @NonNull
  public final ComposeView cvMain;

  @NonNull
  public final LinearLayout llErrorView;

  @NonNull
  public final HKTVTextView tvErrorMessage;

  private MyPageBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView cvMain,
      @NonNull LinearLayout llErrorView, @NonNull HKTVTextView tvErrorMessage) {
    this.root = rootView;
    this.cvMain = cvMain;
    this.llErrorView = llErrorView;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyPageBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // A missing cv_main is reported by its own resource name, ending in id/cv_main, before
      // llErrorView or tvErrorMessage are checked.
      id = R.id.cv_main;
      ComposeView cvMain = ViewBindings.findChildViewById(rootView, id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.llErrorView;
      LinearLayout llErrorView = ViewBindings.findChildViewById(rootView, id);
      if (llErrorView == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      HKTVTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // The ComposeView and both error-area views must all be present for the holder to exist;
      // nothing here chooses which one is visible.
      return new MyPageBinding((RelativeLayout) rootView, cvMain, llErrorView, tvErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
