package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

/**
 * Binding for the list screen layout; bind fails on the first of its seven required child views
 * that is absent.
 */
public final class ListScreenBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView itemList;
  @NonNull public final AppCompatTextView titleText;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final LinearLayout loadingLayout;
  @NonNull public final AppCompatTextView subtitleText;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final AppCompatImageView iconImage;

  private ListScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView itemList,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.loadingLayout = loadingLayout;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a shared failure path: any null lookup jumps past the return with
    // id still set to the ID that failed.
    missingId: {
      id = ViewIds.listIcon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.listContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.listLoading;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.listProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.listItems;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.listSubtitle;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Constructor argument order differs from field declaration order, so reordering parameters
      // here must match the private constructor exactly.
      return new ListScreenBinding2((ConstraintLayout) rootView, iconImage, contentLayout,
          loadingLayout, progressBar, itemList, titleText, subtitleText);
    }
    // Only the first missing view is reported; later views are never looked up after a failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root keeps its layout params from parent but is
    // not yet added, letting the attach happen separately below.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    // When attachToParent is true, parent must be non-null despite the Nullable annotation, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
