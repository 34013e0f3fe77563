/*
 * Binds the my-list tab layout: a ConstraintLayout root containing an AppBarLayout, a
 * CollapsingToolbarLayout, a MaterialCardView with a SimpleDraweeView, two TabLayouts and a
 * ViewPager2. bind resolves each child id in a fixed order and stops at the first missing one with
 * a NullPointerException that names its resource. inflate creates the tree without attaching it,
 * adds it to parent when asked, and finishes through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvmall.R;

public final class MyListTabBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from the id app_bar_layout, whose spelling differs from this field's name, so search
   * layouts for app_bar_layout.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Looked up as a descendant, so it is a separate ConstraintLayout from root.
   */
  @NonNull
  public final ConstraintLayout clTabs2Short;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final MaterialCardView cvBannerLayout;

  @NonNull
  public final SimpleDraweeView ivMabsBanner;

  /**
   * tabs1Tall and tabs2Short are two independent TabLayout instances; nothing in this holder links
   * either one to viewPager2.
   */
  @NonNull
  public final TabLayout tabs1Tall;

  @NonNull
  public final TabLayout tabs2Short;

  @NonNull
  public final ViewPager2 viewPager2;

  private MyListTabBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout clTabs2Short,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull MaterialCardView cvBannerLayout, @NonNull SimpleDraweeView ivMabsBanner,
      @NonNull TabLayout tabs1Tall, @NonNull TabLayout tabs2Short,
      @NonNull ViewPager2 viewPager2) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.clTabs2Short = clTabs2Short;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.cvBannerLayout = cvBannerLayout;
    this.ivMabsBanner = ivMabsBanner;
    this.tabs1Tall = tabs1Tall;
    this.tabs2Short = tabs2Short;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyListTabBinding2 bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // The order is app_bar_layout, clTabs2Short, collapsingToolbarLayout, cvBannerLayout,
    // ivMabsBanner, tabs1Tall, tabs2Short, viewPager2. For example, if both tab layouts are
    // absent, only tabs1Tall is reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.clTabs2Short;
      ConstraintLayout clTabs2Short = ViewBindings.findChildViewById(rootView, id);
      if (clTabs2Short == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.cvBannerLayout;
      MaterialCardView cvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvBannerLayout == null) {
        break missingId;
      }

      id = R.id.ivMabsBanner;
      SimpleDraweeView ivMabsBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivMabsBanner == null) {
        break missingId;
      }

      id = R.id.tabs1Tall;
      TabLayout tabs1Tall = ViewBindings.findChildViewById(rootView, id);
      if (tabs1Tall == null) {
        break missingId;
      }

      id = R.id.tabs2Short;
      TabLayout tabs2Short = ViewBindings.findChildViewById(rootView, id);
      if (tabs2Short == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return means all eight ids resolved.
      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after the lookups, so a wrong root type with all
      // children present throws ClassCastException here.
      return new MyListTabBinding2((ConstraintLayout) rootView, appBarLayout, clTabs2Short,
          collapsingToolbarLayout, cvBannerLayout, ivMabsBanner, tabs1Tall, tabs2Short, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyListTabBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, the root gets no parent-derived layout params, and attachToParent must
    // be false because addView dereferences parent.
    View root = inflater.inflate(R.layout.fragment_my_list_tab_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
