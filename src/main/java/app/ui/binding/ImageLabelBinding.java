/*
 * Binds a ConstraintLayout-rooted item holding a title, an icon and a subtitle, found by id in
 * that order. When any of them is absent, bind throws a NullPointerException whose message carries
 * the missing view's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ImageLabelBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Typed as plain TextView, unlike the AppCompat text views in the other bindings, so only
   * TextView members are available without a cast.
   */
  @NonNull public final TextView titleText;
  @NonNull public final AppCompatImageView iconImage;
  @NonNull public final TextView subtitleText;

  private ImageLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull AppCompatImageView iconImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.imageLabelTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.imageLabelIcon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.imageLabelSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type is only detected after all three children
      // were found.
      return new ImageLabelBinding((ConstraintLayout) rootView, titleText, iconImage, subtitleText
      );
    }
    // id names the first missing child, since each lookup assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
