/*
 * Binds an inflated banner whose root is a ConstraintLayout to typed fields: one image and two
 * text children found by id, plus the root itself exposed as contentLayout. bind is the only way
 * to build it, and a missing child ends in a NullPointerException naming that child's resource id.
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

public final class BannerBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView iconImage;
  @NonNull public final AppCompatTextView captionText;
  @NonNull public final AppCompatTextView actionText;
  /**
   * Not a child lookup: bind fills it with the root view, so it is the same object getRoot()
   * returns.
   */
  @NonNull public final ConstraintLayout contentLayout;

  private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.captionText = captionText;
    this.actionText = actionText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.bannerIcon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Cast after the icon lookup, so with a missing icon the missing-view error wins even when
      // the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.bannerCaption;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.bannerAction;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new BannerBinding((ConstraintLayout) rootView, iconImage, contentLayout, captionText,
          actionText);
    }
    // id still holds the value set just before the failing lookup, which is why each step assigns
    // id before calling findChildViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
