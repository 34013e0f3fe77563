/*
 * Wraps an inflated search-bar layout so callers reach its text field, magnifier icon and inner
 * bar through typed fields instead of repeated id lookups. inflate builds the view tree and passes
 * it to bind. bind resolves each child by resource id and throws on the first one it cannot find.
 * The finished binding only holds final references, so it stays tied to the one view tree it was
 * built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvmall.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ElementCompPageEightHrsSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchTextArea;

  @NonNull
  public final ImageView ivMagnifierSearchKeyword;

  @NonNull
  public final LinearLayout llContentMenuSearchBar;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by searching
   * for it.
   */
  @NonNull
  public final LinearLayout searchBarRoot;

  private ElementCompPageEightHrsSearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearchTextArea, @NonNull ImageView ivMagnifierSearchKeyword,
      @NonNull LinearLayout llContentMenuSearchBar, @NonNull LinearLayout searchBarRoot) {
    this.rootView = rootView;
    this.etSearchTextArea = etSearchTextArea;
    this.ivMagnifierSearchKeyword = ivMagnifierSearchKeyword;
    this.llContentMenuSearchBar = llContentMenuSearchBar;
    this.searchBarRoot = searchBarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCompPageEightHrsSearchBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build the root's layout params from
    // the parent without attaching it. Attaching happens in the next step, and only on request.
    // The parent must be non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.element_comp_page_eight_hrs_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCompPageEightHrsSearchBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the view that was missing, so a single throw covers every lookup. The checks run in
    // a fixed order: if both the text field and the icon are absent, only the text field's id is
    // reported.
    missingId: {
      id = R.id.etSearchTextArea;
      EditText etSearchTextArea = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearchTextArea == null) {
        break missingId;
      }

      id = R.id.ivMagnifierSearchKeyword;
      ImageView ivMagnifierSearchKeyword = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMagnifierSearchKeyword == null) {
        break missingId;
      }

      id = R.id.llContentMenuSearchBar;
      LinearLayout llContentMenuSearchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContentMenuSearchBar == null) {
        break missingId;
      }

      // There is no lookup here because this view is the root itself. The cast also means a root
      // that is not a LinearLayout fails with ClassCastException, not with the missing-view
      // message.
      LinearLayout searchBarRoot = (LinearLayout) rootView;

      return new ElementCompPageEightHrsSearchBarBinding((LinearLayout) rootView, etSearchTextArea,
          ivMagnifierSearchKeyword, llContentMenuSearchBar, searchBarRoot);
    }
    // Reached only through a break, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
