/*
 * Binds a card-shaped tab cell made of an icon and a title. inflate builds
 * R.layout.holder_my_list_tab_custom and hands its root to bind. bind takes the root card itself
 * as the tab card, so only the icon and the title need lookups. The binding is returned once both
 * are found; otherwise a NullPointerException names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;

public final class MyListTabBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView tabCard;

  @NonNull
  public final AppCompatImageView ivTabIcon;

  @NonNull
  public final TextView tvTabTitle;

  private MyListTabBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView tabCard,
      @NonNull AppCompatImageView ivTabIcon, @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.tabCard = tabCard;
    this.ivTabIcon = ivTabIcon;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_my_list_tab_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyListTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as tabCard, so this field and getRoot return the same object. A root that
      // is not a MaterialCardView throws a ClassCastException here, before any id lookup runs.
      MaterialCardView tabCard = (MaterialCardView) rootView;

      id = R.id.ivTabIcon;
      AppCompatImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.tvTabTitle;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. Both casts apply to the same object, so
      // they always succeed or fail together.
      return new MyListTabBinding((MaterialCardView) rootView, tabCard, ivTabIcon, tvTabTitle);
    }
    // id is assigned only before the two lookups, so a break from either one leaves it pointing at
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
