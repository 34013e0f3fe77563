/*
 * Wraps a layout whose root view is itself a ComposeView. inflate builds the tree without
 * attaching it, optionally adds it to the parent, then passes it to bind, which casts the root and
 * keeps it both as the getRoot value and the public composeView field.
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

public final class GreenLabStoreItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private GreenLabStoreItemBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static GreenLabStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand returns the layout root rather than
    // the parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.element_product_listview_green_lab_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GreenLabStoreItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails here with ClassCastException.
    ComposeView composeView = (ComposeView) rootView;
    return new GreenLabStoreItemBinding((ComposeView) rootView, composeView);
  }
}
