/*
 * Binds a list item made of an icon, a title, a subtitle and a divider. There is no inflate
 * method, so the caller must inflate the view itself and pass it to bind. bind resolves four
 * children by id, takes the root itself as container, and throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ItemImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView itemIcon;

  /**
   * The same object as the root; it is kept as a named field alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView itemTitle;

  @NonNull
  public final AppCompatTextView itemSubtitle;

  private ItemImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView itemIcon, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView itemTitle, @NonNull AppCompatTextView itemSubtitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemIcon = itemIcon;
    this.container = container;
    this.itemTitle = itemTitle;
    this.itemSubtitle = itemSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a break leaves the id of the missing view for the
    // message below.
    missingId: {
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.itemIcon;
      AppCompatImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // Cast, not looked up, because findChildViewById does not match the root view itself. This
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.itemTitle;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = ViewIds.itemSubtitle;
      AppCompatTextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      // rootView is cast again here, and it is the same instance as container.
      return new ItemImageTextBinding((ConstraintLayout) rootView, divider, itemIcon,
          container, itemTitle, itemSubtitle);
    }
    // Reached only through a break; getResourceName converts id to a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
