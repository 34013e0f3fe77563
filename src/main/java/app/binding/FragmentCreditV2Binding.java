/*
 * Holds typed references to the views of the fragment_credit_v2 layout, so callers can use them
 * without findViewById or casts. A caller gets an instance from inflate, which inflates the layout
 * and hands the new root to bind, or from bind on a view that already holds this layout. bind
 * looks up the required children by id in a fixed order. It throws an exception naming the first
 * id it can't find, and builds the object only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;

/**
 * Binds the mall dollar list screen (CreditFragmentV2): top app bar, a collapsing header with the balance and the filter chips, and the record list.
 */
public final class FragmentCreditV2Binding implements ViewBinding {
  /**
   * The view handed to bind. getRoot returns it, and rootContainer holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clTopDashBoard;

  /**
   * Never looked up by id: bind passes the root itself here. findChildViewById searches only below
   * the root, so the root's own id would never be found.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvFilters;

  @NonNull
  public final RecyclerView rvMallDollar;

  @NonNull
  public final SettingLayoutTopAppBarView toolbar;

  @NonNull
  public final TextView tvFilterTitle;

  @NonNull
  public final TextView tvRemainDeadline;

  @NonNull
  public final TextView tvRemainTitle;

  @NonNull
  public final TextView tvRemainValue;

  /**
   * Private, so the only way to get an instance is through bind, after every required view has
   * been found.
   */
  private FragmentCreditV2Binding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clTopDashBoard,
      @NonNull LinearLayout rootContainer,
      @NonNull RecyclerView rvFilters,
      @NonNull RecyclerView rvMallDollar,
      @NonNull SettingLayoutTopAppBarView toolbar,
      @NonNull TextView tvFilterTitle,
      @NonNull TextView tvRemainDeadline,
      @NonNull TextView tvRemainTitle,
      @NonNull TextView tvRemainValue) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clHeader = clHeader;
    this.clTopDashBoard = clTopDashBoard;
    this.rootContainer = rootContainer;
    this.rvFilters = rvFilters;
    this.rvMallDollar = rvMallDollar;
    this.toolbar = toolbar;
    this.tvFilterTitle = tvFilterTitle;
    this.tvRemainDeadline = tvRemainDeadline;
    this.tvRemainTitle = tvRemainTitle;
    this.tvRemainValue = tvRemainValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToParent false, so the inflater can build layout
    // params from it without adding the view. The view is added by hand on the next line only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_credit_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditV2Binding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this labelled block to the error path after it.
    // Reaching the return means all ten views were found.
    missingId: {
      // id is set before each lookup, so after a break it still holds the failed id. If two views
      // are missing, only the first one in this order is reported.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.clTopDashBoard;
      ConstraintLayout clTopDashBoard = ViewBindings.findChildViewById(rootView, id);
      if (clTopDashBoard == null) {
        break missingId;
      }

      id = R.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.rvMallDollar;
      RecyclerView rvMallDollar = ViewBindings.findChildViewById(rootView, id);
      if (rvMallDollar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SettingLayoutTopAppBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFilterTitle;
      TextView tvFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTitle == null) {
        break missingId;
      }

      id = R.id.tvRemainDeadline;
      TextView tvRemainDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDeadline == null) {
        break missingId;
      }

      id = R.id.tvRemainTitle;
      TextView tvRemainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTitle == null) {
        break missingId;
      }

      id = R.id.tvRemainValue;
      TextView tvRemainValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here. The same root fills both rootView and rootContainer.
      return new FragmentCreditV2Binding((LinearLayout) rootView, appBar, clHeader, clTopDashBoard, (LinearLayout) rootView, rvFilters, rvMallDollar, toolbar, tvFilterTitle, tvRemainDeadline, tvRemainTitle, tvRemainValue);
    }
    // getResourceName turns the failed id into its resource name, so the message names the absent
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
