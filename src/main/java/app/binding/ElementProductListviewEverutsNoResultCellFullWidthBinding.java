/*
 * Does the same binding as the no-result cell, but for the
 * element_product_listview_everuts_no_result_cell_full_width layout: a ConstraintLayout root with
 * one required ComposeView. inflate creates the view, then bind casts the root and finds the
 * child. It returns a holder whose getRoot and constraintLayout both point at the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class ElementProductListviewEverutsNoResultCellFullWidthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ComposeView composeView;

  private ElementProductListviewEverutsNoResultCellFullWidthBinding(
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementProductListviewEverutsNoResultCellFullWidthBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent set layout parameters without attaching
    // the view. The explicit addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.element_product_listview_everuts_no_result_cell_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementProductListviewEverutsNoResultCellFullWidthBinding bind(
      @NonNull View rootView) {
    // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
    // is searched.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ElementProductListviewEverutsNoResultCellFullWidthBinding(
          (ConstraintLayout) rootView, constraintLayout, composeView);
    }
    // Reached only through the break, so id holds R.id.composeView, and the message carries its
    // full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
