/*
 * Binds the my-list fragment layout under a ConstraintLayout root, including three included
 * sub-layouts exposed as their own binding objects. bind walks a fixed order of ids. For each
 * include it finds the included root view and wraps it with that layout's bind; for plain children
 * it keeps the typed view. The first missing id ends the walk with a NullPointerException naming
 * it. inflate only creates the tree, optionally attaches it and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.talterio.android.hktvmall.R;

public final class MyListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Wraps the included layout found under id btmInclude; the nested holder's views are reached
   * through this field.
   */
  @NonNull
  public final SelectionBarBinding btmInclude;

  /**
   * btnCategory and btnSort hold two separate FilterTypeBinding instances over two inclusions of
   * the same layout, told apart only by their include ids.
   */
  @NonNull
  public final FilterTypeBinding btnCategory;

  @NonNull
  public final FilterTypeBinding btnSort;

  @NonNull
  public final ConstraintLayout clFilters;

  /**
   * A ConstraintLayout Group controls visibility of the widgets it references rather than
   * containing them as children.
   */
  @NonNull
  public final Group gCustomIndex;

  @NonNull
  public final MaterialButton mbCustomListHint;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final MaterialToolbar tbTitleLayout;

  @NonNull
  public final TextView tvTitle;

  private MyListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectionBarBinding btmInclude, @NonNull FilterTypeBinding btnCategory,
      @NonNull FilterTypeBinding btnSort, @NonNull ConstraintLayout clFilters,
      @NonNull Group gCustomIndex, @NonNull MaterialButton mbCustomListHint,
      @NonNull RecyclerView rvContent, @NonNull MaterialToolbar tbTitleLayout,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.btmInclude = btmInclude;
    this.btnCategory = btnCategory;
    this.btnSort = btnSort;
    this.clFilters = clFilters;
    this.gCustomIndex = gCustomIndex;
    this.mbCustomListHint = mbCustomListHint;
    this.rvContent = rvContent;
    this.tbTitleLayout = tbTitleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyListFragmentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btmInclude;
      // Included layouts are looked up as plain View because only the nested binding fixes the
      // included root's type.
      View btmInclude = ViewBindings.findChildViewById(rootView, id);
      if (btmInclude == null) {
        break missingId;
      }
      // The nested bind runs inside the labeled block, so any exception it throws propagates as is
      // instead of becoming this method's missing-id message.
      SelectionBarBinding binding_btmInclude = SelectionBarBinding.bind(btmInclude);

      id = R.id.btnCategory;
      View btnCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnCategory == null) {
        break missingId;
      }
      FilterTypeBinding binding_btnCategory = FilterTypeBinding.bind(btnCategory);

      id = R.id.btnSort;
      View btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }
      FilterTypeBinding binding_btnSort = FilterTypeBinding.bind(btnSort);

      id = R.id.clFilters;
      ConstraintLayout clFilters = ViewBindings.findChildViewById(rootView, id);
      if (clFilters == null) {
        break missingId;
      }

      id = R.id.gCustomIndex;
      Group gCustomIndex = ViewBindings.findChildViewById(rootView, id);
      if (gCustomIndex == null) {
        break missingId;
      }

      id = R.id.mbCustomListHint;
      MaterialButton mbCustomListHint = ViewBindings.findChildViewById(rootView, id);
      if (mbCustomListHint == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tbTitleLayout;
      MaterialToolbar tbTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only the nested bindings, not the raw include views, are passed on. The root cast happens
      // here, after all lookups.
      return new MyListFragmentBinding((ConstraintLayout) rootView, binding_btmInclude,
          binding_btnCategory, binding_btnSort, clFilters, gCustomIndex, mbCustomListHint,
          rvContent, tbTitleLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is @Nullable here. With null, no parent-based layout params are built, and
    // attachToParent must be false because addView is called on parent.
    View root = inflater.inflate(R.layout.fragment_my_list_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
