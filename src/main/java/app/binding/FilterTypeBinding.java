/*
 * Binds an already-created filter card whose root is a MaterialCardView holding an icon and a
 * label. There is no inflate, so callers pass an existing view to bind. bind finds both children,
 * treating the root as the card itself, and throws a NullPointerException naming the first ID it
 * cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;

public final class FilterTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView filterIcon;

  /**
   * The root itself, so filterCard and getRoot() return the same view.
   */
  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final TextView filterTypeText;

  private FilterTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView filterIcon, @NonNull MaterialCardView filterCard,
      @NonNull TextView filterTypeText) {
    this.rootView = rootView;
    this.filterIcon = filterIcon;
    this.filterCard = filterCard;
    this.filterTypeText = filterTypeText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acivFilterIcon;
      AppCompatImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      // The cast comes after the icon lookup. A root lacking acivFilterIcon reports that ID
      // whatever its type, while a root that has the icon but is of another type throws
      // ClassCastException here.
      MaterialCardView filterCard = (MaterialCardView) rootView;

      id = R.id.tvFilterType;
      TextView filterTypeText = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeText == null) {
        break missingId;
      }

      return new FilterTypeBinding((MaterialCardView) rootView, filterIcon, filterCard,
          filterTypeText);
    }
    // getResourceName yields the full package:id/name form, so a missing label shows as a name
    // ending in id/tvFilterType rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
