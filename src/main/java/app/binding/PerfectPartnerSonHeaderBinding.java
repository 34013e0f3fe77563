/*
 * Gives typed access to the element_perfect_partner_son_product_list_header layout: a LinearLayout
 * root holding a TabLayout and two text views. bind looks them up by IDs tabSon, tvSonDesc and
 * tvSonTitle, in that order, and builds the binding only when all three are found. Otherwise it
 * throws a NullPointerException naming the first missing ID. inflate builds the tree from the
 * layout and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class PerfectPartnerSonHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material Components TabLayout. The binding only holds the reference and adds no tabs or
   * listeners to it.
   */
  @NonNull
  public final TabLayout tabSon;

  @NonNull
  public final HKTVTextView sonDesc;

  @NonNull
  public final HKTVTextView sonTitle;

  private PerfectPartnerSonHeaderBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabSon,
      @NonNull HKTVTextView sonDesc, @NonNull HKTVTextView sonTitle) {
    this.rootView = rootView;
    this.tabSon = tabSon;
    this.sonDesc = sonDesc;
    this.sonTitle = sonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerfectPartnerSonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout parameters here without being attached, because attaching
    // through the inflater would return parent instead of the root.
    View root = inflater.inflate(R.layout.element_perfect_partner_son_product_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerfectPartnerSonHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabSon;
      TabLayout tabSon = ViewBindings.findChildViewById(rootView, id);
      if (tabSon == null) {
        break missingId;
      }

      id = R.id.tvSonDesc;
      HKTVTextView sonDesc = ViewBindings.findChildViewById(rootView, id);
      if (sonDesc == null) {
        break missingId;
      }

      id = R.id.tvSonTitle;
      HKTVTextView sonTitle = ViewBindings.findChildViewById(rootView, id);
      if (sonTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all lookups succeed.
      return new PerfectPartnerSonHeaderBinding((LinearLayout) rootView, tabSon, sonDesc, sonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
