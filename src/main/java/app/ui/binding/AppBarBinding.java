/*
 * Wraps an inflated app-bar view tree in typed references. bind takes an existing view whose root
 * must be an AppBarLayout, looks up four required children by id, and hands them all to the
 * private constructor. Every lookup records its id first, so when one child is absent the shared
 * exit turns that id into a resource name for the exception message.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import resources.ViewIds;

public final class AppBarBinding implements ViewBinding {
  /**
   * Same object as appBar, since bind passes the cast root for both; getRoot returns it.
   */
  @NonNull private final AppBarLayout rootView;

  @NonNull public final AppCompatTextView tvTitle;
  @NonNull public final AppCompatImageView ivChatroomIcon;
  @NonNull public final AppBarLayout appBar;
  @NonNull public final AppCompatImageView iconThree;
  @NonNull public final AppCompatImageView ivBack;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivChatroomIcon,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivBack = ivBack;
    this.ivChatroomIcon = ivChatroomIcon;
    this.iconThree = iconThree;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not an AppBarLayout fails with
      // ClassCastException rather than with the missing-view exception.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = ViewIds.appBarIconOne;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.appBarIconTwo;
      AppCompatImageView ivChatroomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChatroomIcon == null) {
        break missingId;
      }

      id = ViewIds.appBarIconThree;
      AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ViewIds.appBarTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, appBar, ivBack, ivChatroomIcon, iconThree,
          tvTitle);
    }
    // Reached only via break, with id holding the last id tried; for example, it is appBarIconTwo
    // when ivChatroomIcon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
