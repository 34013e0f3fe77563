/*
 * Binds a layout that pairs an add-list button with a RecyclerView for the content. bind finds
 * both by id, button first, and throws naming the first one missing. inflate wraps layout creation
 * around bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.talterio.android.hktvmall.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The RecyclerView is only referenced here. Setting its adapter and layout manager is left to the
 * caller.
 */
public final class FragmentMyListGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton mbAddList;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentMyListGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton mbAddList, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.mbAddList = mbAddList;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyListGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but not attached. It is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_list_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyListGridBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Both lookups share the error path below. If both children are absent, only mbAddList is
    // named, because it is checked first.
    missingId: {
      id = R.id.mbAddList;
      MaterialButton mbAddList = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (mbAddList == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. A different root
      // type fails here with ClassCastException.
      return new FragmentMyListGridBinding((ConstraintLayout) rootView, mbAddList, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
