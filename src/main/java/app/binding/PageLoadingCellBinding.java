/*
 * Gives typed access to the element_page_loading_cell layout, whose root is a RelativeLayout.
 * inflate creates the tree and bind fills the binding. Five children are found by ID, and the root
 * itself is exposed a second time as rootContainer. Any missing child ends bind with a
 * NullPointerException naming the first absent ID, checked in the order leftDivider, msgContainer,
 * msgText, pbLoading, rightDivider, vFooter.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class PageLoadingCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View leftDivider;

  /**
   * The same object as rootView and getRoot. It is taken by casting the root, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ConstraintLayout msgContainer;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final View vFooter;

  private PageLoadingCellBinding(@NonNull RelativeLayout rootView, @NonNull View leftDivider,
      @NonNull RelativeLayout rootContainer, @NonNull ConstraintLayout msgContainer,
      @NonNull TextView msgText, @NonNull ProgressBar pbLoading, @NonNull View rightDivider,
      @NonNull View vFooter) {
    this.rootView = rootView;
    this.leftDivider = leftDivider;
    this.rootContainer = rootContainer;
    this.msgContainer = msgContainer;
    this.msgText = msgText;
    this.pbLoading = pbLoading;
    this.rightDivider = rightDivider;
    this.vFooter = vFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_page_loading_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLoadingCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftDivider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      // No lookup is done for rootContainer. If the root is not a RelativeLayout, this cast throws
      // ClassCastException rather than the missing-ID error, and it does so before the remaining
      // children are checked.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.msgContainer;
      ConstraintLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.msgText;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rightDivider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = R.id.vFooter;
      View vFooter = ViewBindings.findChildViewById(rootView, id);
      if (vFooter == null) {
        break missingId;
      }

      return new PageLoadingCellBinding((RelativeLayout) rootView, leftDivider, rootContainer,
          msgContainer, msgText, pbLoading, rightDivider, vFooter);
    }
    // Reached only through a break, so id is the ID of the child whose lookup returned null.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
