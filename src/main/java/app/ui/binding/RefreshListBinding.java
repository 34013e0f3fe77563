/*
 * Binds a list screen with pull-to-refresh: a header and a footer as nested bindings, a loading
 * progress bar, two RecyclerViews and a SwipeRefreshLayout. inflate builds the tree from
 * LayoutIds.refreshList. bind then looks up each child below the root by id, wraps the two
 * included layouts, and reuses the root as container. The first missing child ends bind with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view with id ViewIds.appBar and wrapped by AppBarBinding.bind.
   */
  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from the view with id ViewIds.headerItem and wrapped by LabeledIconItemBinding.bind.
   */
  @NonNull
  public final LabeledIconItemBinding footer;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from ViewIds.resultRecyclerView.
   */
  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The parameter order differs from the field order; the final call in bind follows this list.
   * Passing recyclerView and secondRecyclerView in swapped order would still compile.
   */
  private RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding header,
      @NonNull LabeledIconItemBinding footer, @NonNull ConstraintLayout container,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView secondRecyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.container = container;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the layout root, then added explicitly. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.refreshList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.appBar;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(header);

      id = ViewIds.headerItem;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      LabeledIconItemBinding binding_headerItem = LabeledIconItemBinding.bind(footer);

      // The root is cast, not looked up, since findChildViewById does not match rootView itself. A
      // root of another type throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.resultRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The locals binding_appBar and binding_headerItem become the header and footer fields.
      return new RefreshListBinding((ConstraintLayout) rootView, binding_appBar,
          binding_headerItem, container, progressBar, recyclerView, secondRecyclerView, swipeRefresh);
    }
    // Reached only after a break; id names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
