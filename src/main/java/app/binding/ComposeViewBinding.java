/*
 * Wraps a layout whose root view is itself a ComposeView, so there are no child lookups: inflate
 * builds the view and hands it to bind, which only null-checks and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.talterio.android.hktvmall.R;

public final class ComposeViewBinding implements ViewBinding {
  @NonNull
  private final ComposeView root;

  private ComposeViewBinding(@NonNull ComposeView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return root;
  }

  @NonNull
  public static ComposeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type fails here with ClassCastException instead of a missing-view error.
    return new ComposeViewBinding((ComposeView) rootView);
  }

  @NonNull
  public static ComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_compose_view, parent, false);
    // A non-null parent is required whenever attachToParent is true, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
