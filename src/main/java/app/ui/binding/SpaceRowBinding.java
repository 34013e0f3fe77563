/*
 * Binds a small row holding a Space and two text labels. It has only bind; DetailScreenBinding2
 * calls it on the view of its included row. bind requires all three children and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class SpaceRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView leftLabel;

  @NonNull
  public final AppCompatTextView rightLabel;

  private SpaceRowBinding(@NonNull ConstraintLayout rootView, @NonNull Space space,
      @NonNull AppCompatTextView leftLabel, @NonNull AppCompatTextView rightLabel) {
    this.rootView = rootView;
    this.space = space;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceRowBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves the failing id for the message after the
    // block.
    missingId: {
      id = ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.leftLabel;
      AppCompatTextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = ViewIds.rightLabel;
      AppCompatTextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      // The row's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SpaceRowBinding((ConstraintLayout) rootView, space, leftLabel, rightLabel);
    }
    // Converts the failing id to its resource name; the exception then reaches whichever binding
    // called this bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
