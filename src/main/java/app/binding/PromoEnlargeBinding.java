/*
 * Binds the enlarged promo layout, which has a close button, a go-to-promo button, a page-number
 * text and a ViewPager image slider under a RelativeLayout root. inflate builds an instance with
 * no parent, while inflateAndAttach lets the caller supply one; both end in bind. bind resolves
 * the four children in order and throws a NullPointerException that names the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class PromoEnlargeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills this field by casting the root, not by looking up an ID.
   */
  public final RelativeLayout container;

  public final ImageButton closeButton;

  public final Button gotoPromoButton;

  public final HKTVTextView pageNumberText;

  public final ViewPager imageSlider;

  private PromoEnlargeBinding(RelativeLayout rootView, RelativeLayout container,
      ImageButton closeButton, Button gotoPromoButton, HKTVTextView pageNumberText,
      ViewPager imageSlider) {
    this.rootView = rootView;
    this.container = container;
    this.closeButton = closeButton;
    this.gotoPromoButton = gotoPromoButton;
    this.pageNumberText = pageNumberText;
    this.imageSlider = imageSlider;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a parent and is never attached;
   * the caller must add it to a container itself.
   */
  public static PromoEnlargeBinding inflate(LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  public static PromoEnlargeBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promo_enlarge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PromoEnlargeBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before any missing ID can be reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.btnCancel;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnGotoPromo;
      Button gotoPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoPromoButton == null) {
        break missingId;
      }

      id = R.id.tvPageNumber;
      HKTVTextView pageNumberText = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberText == null) {
        break missingId;
      }

      id = R.id.vpImageSlider;
      ViewPager imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      return new PromoEnlargeBinding((RelativeLayout) rootView, container, closeButton,
          gotoPromoButton, pageNumberText, imageSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
