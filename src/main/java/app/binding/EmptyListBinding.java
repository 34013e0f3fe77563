/*
 * Holds typed references to an empty-list layout's button, image and two HKTVTextViews under a
 * ConstraintLayout root. inflate creates the tree unattached, optionally adds it to the parent,
 * then passes it to bind. bind finds each required child and builds the immutable holder, or
 * throws naming the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class EmptyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final HKTVButton btnEmpty;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final HKTVTextView tvEmptyDesc;

  @NonNull
  public final HKTVTextView tvEmptyTitle;

  private EmptyListBinding(@NonNull ConstraintLayout rootView, @NonNull HKTVButton btnEmpty,
      @NonNull AppCompatImageView ivEmpty, @NonNull HKTVTextView tvEmptyDesc,
      @NonNull HKTVTextView tvEmptyTitle) {
    this.root = rootView;
    this.btnEmpty = btnEmpty;
    this.ivEmpty = ivEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, so only the first absent child is reported. For example, with
    // btnEmpty and ivEmpty present but tvEmptyDesc absent, id holds R.id.tvEmptyDesc and the
    // message ends in <package>:id/tvEmptyDesc.
    missingId: {
      id = R.id.btnEmpty;
      HKTVButton btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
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

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new EmptyListBinding((ConstraintLayout) rootView, btnEmpty, ivEmpty, tvEmptyDesc,
          tvEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent while leaving the add to the next step.
    View root = inflater.inflate(R.layout.revamp_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
