/*
 * Binds the profile list layout: a header area (layout, icon and text), a title, a row of actions,
 * a progress bar and a RecyclerView. inflate creates the tree from LayoutIds.profileList. bind
 * looks up seven children by id in a fixed order before calling the constructor. The first absent
 * child aborts bind with a NullPointerException carrying its resource name, so a returned binding
 * always has every field set.
 */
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

public final class ProfileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView headerIcon;

  /**
   * Parameters follow the lookup order in bind, not the field order above. The final call in bind
   * must match this list, and several neighbouring parameters share a type, so a swap would still
   * compile.
   */
  private ProfileListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView headerText,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView headerIcon,
      @NonNull LinearLayout actionsLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView listRecyclerView, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.actionsLayout = actionsLayout;
    this.progressBar = progressBar;
    this.listRecyclerView = listRecyclerView;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.headerIcon = headerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind always sees this layout's root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.profileList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileListBinding bind(@NonNull View rootView) {
    int id;
    // break missingId jumps past the return to the error path; id then holds the lookup that
    // returned null.
    missingId: {
      id = ViewIds.headerText;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.headerIcon;
      AppCompatImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.actionsLayout;
      // Typed as LinearLayout; a view with this id but another class fails with
      // ClassCastException, not with the missing-id error.
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.listRecyclerView;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException after all
      // lookups have succeeded.
      return new ProfileListBinding((ConstraintLayout) rootView, headerText, headerLayout, headerIcon,
          actionsLayout, progressBar, listRecyclerView, titleText);
    }
    // Turns the numeric id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
