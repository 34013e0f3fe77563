/*
 * Binds a layout whose FrameLayout root holds one required RecyclerView, rvProductContent. inflate
 * loads R.layout.fragment_perfect_partner_parent_content and passes its root to bind. bind finds
 * the list by id, or throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class FragmentPerfectPartnerParentContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvProductContent;

  private FragmentPerfectPartnerParentContentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvProductContent) {
    this.rootView = rootView;
    this.rvProductContent = rvProductContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerfectPartnerParentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root. The optional attach
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_perfect_partner_parent_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerfectPartnerParentContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvProductContent;
      RecyclerView rvProductContent = ViewBindings.findChildViewById(rootView, id);
      if (rvProductContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a FrameLayout, even when the
      // list itself was found.
      return new FragmentPerfectPartnerParentContentBinding((FrameLayout) rootView,
          rvProductContent);
    }
    // Only one id is ever tried, so this message can only name rvProductContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
