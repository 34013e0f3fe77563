/*
 * Binds an error page layout with a ConstraintLayout root to its retry button, image and two text
 * views. inflate loads R.layout.revamp_error_page and passes the root to bind. bind finds
 * btnRetry, ivEmpty, tvEmptyDesc and tvEmptyTitle in that order, and throws a NullPointerException
 * naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class RevampErrorPageBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout, not through a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HKTVButton btnRetry;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final HKTVTextView tvEmptyDesc;

  @NonNull
  public final HKTVTextView tvEmptyTitle;

  private RevampErrorPageBinding(@NonNull ConstraintLayout rootView, @NonNull HKTVButton btnRetry,
      @NonNull AppCompatImageView ivEmpty, @NonNull HKTVTextView tvEmptyDesc,
      @NonNull HKTVTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivEmpty = ivEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevampErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this layout's root because attachToRoot is false. When attachToParent
    // is true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.revamp_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevampErrorPageBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the failure path can name the exact view that was not found.
    int id;
    // If both ivEmpty and tvEmptyTitle are absent, checking stops at ivEmpty and only that id is
    // reported.
    missingId: {
      id = R.id.btnRetry;
      HKTVButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      HKTVTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      HKTVTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a
      // ConstraintLayout, even after all four children were found.
      return new RevampErrorPageBinding((ConstraintLayout) rootView, btnRetry, ivEmpty, tvEmptyDesc,
          tvEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
