/*
 * Binds a layout whose root is a LinearLayout holding one required RecyclerView, rvProductContent;
 * inflate creates the tree and passes it to bind, which returns the binding or throws if the list
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class FragmentPerfectPartnerSonContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProductContent;

  private FragmentPerfectPartnerSonContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProductContent) {
    this.rootView = rootView;
    this.rvProductContent = rvProductContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerfectPartnerSonContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching; attaching happens next only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_perfect_partner_son_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerfectPartnerSonContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rvProductContent;
      RecyclerView rvProductContent = ViewBindings.findChildViewById(rootView, id);
      if (rvProductContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPerfectPartnerSonContentBinding((LinearLayout) rootView, rvProductContent);
    }
    // The only id that can reach this line is rvProductContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
