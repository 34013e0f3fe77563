/*
 * Gives typed access to a cell whose root is a ConstraintLayout holding one ComposeView. inflate
 * builds the view from the element_product_listview_everuts_no_result_cell layout and passes the
 * root to bind. bind casts the root, looks up the ComposeView, and either returns a holder or
 * throws an exception that names the absent ID.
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

public final class ElementProductListviewEverutsNoResultCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the one root and stores it in both fields.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ComposeView composeView;

  private ElementProductListviewEverutsNoResultCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ComposeView composeView) {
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
  public static ElementProductListviewEverutsNoResultCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout parameters apply, and attachment is left to the
    // addView below. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.element_product_listview_everuts_no_result_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementProductListviewEverutsNoResultCellBinding bind(@NonNull View rootView) {
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    // A failed lookup breaks out of this labeled block past the return. That leaves id set to the
    // ID that was not found, for the throw below.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ElementProductListviewEverutsNoResultCellBinding((ConstraintLayout) rootView,
          constraintLayout, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
