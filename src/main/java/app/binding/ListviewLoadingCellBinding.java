/*
 * Binds a loading cell whose LinearLayout root contains a ProgressBar. bind casts the root, finds
 * the progress bar beneath it and builds the holder. inflate feeds a freshly inflated, optionally
 * attached view into bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class ListviewLoadingCellBinding implements ViewBinding {
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar pbLoading;

  private ListviewLoadingCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingLayout, @NonNull ProgressBar pbLoading) {
    this.root = rootView;
    this.loadingLayout = loadingLayout;
    this.pbLoading = pbLoading;
  }

  @NonNull
  private final LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListviewLoadingCellBinding bind(@NonNull View rootView) {
    // Cast before the lookup because child searches do not match the root itself. A root that is
    // not a LinearLayout fails here with ClassCastException before pbLoading is checked.
    LinearLayout loadingLayout = (LinearLayout) rootView;

    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      return new ListviewLoadingCellBinding((LinearLayout) rootView, loadingLayout, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListviewLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_listview_loading_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
