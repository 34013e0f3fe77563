package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import resources.ViewIds;

/**
 * Binding for an app bar layout whose root is an AppBarLayout; the appBar field is that same root.
 */
public final class AppBarBinding implements ViewBinding {
  @NonNull private final AppBarLayout rootView;

  @NonNull public final AppCompatTextView titleText;
  @NonNull public final AppCompatImageView iconTwo;
  @NonNull public final AppBarLayout appBar;
  @NonNull public final AppCompatImageView iconThree;
  @NonNull public final AppCompatImageView iconOne;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id set to the view that could not be found.
    missingId: {
      // This cast runs before any ID is assigned; it cannot reach the failure path, because
      // failure there would need id to be set.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = ViewIds.appBarIconOne;
      AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.appBarIconTwo;
      AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.appBarIconThree;
      AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ViewIds.appBarTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and appBar are passed as the same object under two names.
      return new AppBarBinding((AppBarLayout) rootView, appBar, iconOne, iconTwo, iconThree,
          titleText);
    }
    // Converts the failing numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
