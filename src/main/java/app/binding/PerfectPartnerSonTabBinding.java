/*
 * Binds the element_perfect_partner_son_tab layout, whose LinearLayout root serves as
 * contentLayout and holds the tvSonTabName text view. inflate inflates the layout and passes the
 * root to bind. bind casts the root, looks up the one child id, and throws a NullPointerException
 * naming that id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class PerfectPartnerSonTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the same LinearLayout as rootView, so getRoot and contentLayout return one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final HKTVTextView tvSonTabName;

  private PerfectPartnerSonTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull HKTVTextView tvSonTabName) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvSonTabName = tvSonTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerfectPartnerSonTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_perfect_partner_son_tab, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerfectPartnerSonTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than searched for, because it is itself the content layout. A root
      // that is not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvSonTabName;
      HKTVTextView tvSonTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvSonTabName == null) {
        break missingId;
      }

      return new PerfectPartnerSonTabBinding((LinearLayout) rootView, contentLayout, tvSonTabName);
    }
    // Reached only when the tvSonTabName lookup returns null, so id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
