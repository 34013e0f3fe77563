/*
 * Binds a card-shaped filter cell with an icon and a filter-type label. inflate adds the layout to
 * a parent only on request and then calls bind. bind looks up the icon, takes the root card itself
 * as filterCard, looks up the label, and builds the binding. A missing child stops bind with a
 * NullPointerException naming its id.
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

public final class MyMallDollarFilterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView acivFilterIcon;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final TextView tvFilterType;

  private MyMallDollarFilterBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView acivFilterIcon, @NonNull MaterialCardView filterCard,
      @NonNull TextView tvFilterType) {
    this.rootView = rootView;
    this.acivFilterIcon = acivFilterIcon;
    this.filterCard = filterCard;
    this.tvFilterType = tvFilterType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMallDollarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_my_mall_dollar_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMallDollarFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.acivFilterIcon;
      AppCompatImageView acivFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (acivFilterIcon == null) {
        break missingId;
      }

      // No lookup happens here, because the root is the card, so filterCard and getRoot refer to
      // the same view. This cast comes after the icon lookup, so a missing icon is reported before
      // a wrong root type would be.
      MaterialCardView filterCard = (MaterialCardView) rootView;

      id = R.id.tvFilterType;
      TextView tvFilterType = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterType == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts apply to the same object, so this one
      // cannot fail once the cast above has succeeded.
      return new MyMallDollarFilterBinding((MaterialCardView) rootView, acivFilterIcon, filterCard,
          tvFilterType);
    }
    // If tvFilterType is missing, id holds R.id.tvFilterType from the last assignment and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
