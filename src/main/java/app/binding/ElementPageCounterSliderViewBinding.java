/*
 * Wraps one inflated counter-slider layout whose root is a FrameLayout, and exposes thirteen of
 * its descendant views as public final fields so callers can reach them without their own lookups.
 * inflate builds the view tree from the layout resource and hands it to bind; bind can also be
 * called directly on a tree that already exists. bind looks the views up one by one and either
 * returns a fully filled instance or throws, so an instance never holds a null field. getRoot
 * returns the same root that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;

public final class ElementPageCounterSliderViewBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which narrows the ViewBinding return
   * type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeCountDownTimer;

  @NonNull
  public final ComposeView composeProductList;

  @NonNull
  public final ImageView ivBgBanner;

  @NonNull
  public final ImageView ivTitleBanner;

  @NonNull
  public final LinearLayout llCountDownArea;

  @NonNull
  public final ConstraintLayout mainFrame;

  @NonNull
  public final MaterialCardView mcvCounterSlider;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final TextView tvCountHour;

  @NonNull
  public final TextView tvCountMinute;

  @NonNull
  public final TextView tvCountSecond;

  @NonNull
  public final TextView tvFirstColon;

  @NonNull
  public final TextView tvSecondColon;

  /**
   * Private so that instances only come from bind, which has already checked every argument
   * against null before calling here.
   */
  private ElementPageCounterSliderViewBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeCountDownTimer, @NonNull ComposeView composeProductList,
      @NonNull ImageView ivBgBanner, @NonNull ImageView ivTitleBanner,
      @NonNull LinearLayout llCountDownArea, @NonNull ConstraintLayout mainFrame,
      @NonNull MaterialCardView mcvCounterSlider, @NonNull RecyclerView rvProductList,
      @NonNull TextView tvCountHour, @NonNull TextView tvCountMinute, @NonNull TextView tvCountSecond,
      @NonNull TextView tvFirstColon, @NonNull TextView tvSecondColon) {
    this.rootView = rootView;
    this.composeCountDownTimer = composeCountDownTimer;
    this.composeProductList = composeProductList;
    this.ivBgBanner = ivBgBanner;
    this.ivTitleBanner = ivTitleBanner;
    this.llCountDownArea = llCountDownArea;
    this.mainFrame = mainFrame;
    this.mcvCounterSlider = mcvCounterSlider;
    this.rvProductList = rvProductList;
    this.tvCountHour = tvCountHour;
    this.tvCountMinute = tvCountMinute;
    this.tvCountSecond = tvCountSecond;
    this.tvFirstColon = tvFirstColon;
    this.tvSecondColon = tvSecondColon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPageCounterSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it; attaching is done by hand below. parent may be null only when
    // attachToParent is false, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.element_page_counter_slider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout that lacks a required id leaves the root already
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ElementPageCounterSliderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so after a break it names the first view that was not
    // found. Lookups run in field order, so if both tvCountHour and tvCountMinute are missing, the
    // message names tvCountHour.
    missingId: {
      id = R.id.composeCountDownTimer;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when nothing matches; the assignment casts the result to ComposeView, so a
      // view of another class under this id throws ClassCastException here instead of breaking
      // out.
      ComposeView composeCountDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (composeCountDownTimer == null) {
        break missingId;
      }

      id = R.id.composeProductList;
      ComposeView composeProductList = ViewBindings.findChildViewById(rootView, id);
      if (composeProductList == null) {
        break missingId;
      }

      id = R.id.ivBgBanner;
      ImageView ivBgBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBanner == null) {
        break missingId;
      }

      id = R.id.ivTitleBanner;
      ImageView ivTitleBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBanner == null) {
        break missingId;
      }

      id = R.id.llCountDownArea;
      LinearLayout llCountDownArea = ViewBindings.findChildViewById(rootView, id);
      if (llCountDownArea == null) {
        break missingId;
      }

      id = R.id.mainFrame;
      ConstraintLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.mcvCounterSlider;
      MaterialCardView mcvCounterSlider = ViewBindings.findChildViewById(rootView, id);
      if (mcvCounterSlider == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.tvCountHour;
      TextView tvCountHour = ViewBindings.findChildViewById(rootView, id);
      if (tvCountHour == null) {
        break missingId;
      }

      id = R.id.tvCountMinute;
      TextView tvCountMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMinute == null) {
        break missingId;
      }

      id = R.id.tvCountSecond;
      TextView tvCountSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSecond == null) {
        break missingId;
      }

      id = R.id.tvFirstColon;
      TextView tvFirstColon = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstColon == null) {
        break missingId;
      }

      id = R.id.tvSecondColon;
      TextView tvSecondColon = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondColon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the root to be a
      // FrameLayout; any other root class throws ClassCastException.
      return new ElementPageCounterSliderViewBinding((FrameLayout) rootView, composeCountDownTimer,
          composeProductList, ivBgBanner, ivTitleBanner, llCountDownArea, mainFrame,
          mcvCounterSlider, rvProductList, tvCountHour, tvCountMinute, tvCountSecond, tvFirstColon,
          tvSecondColon);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so a
    // missing tvSecondColon yields "Missing required view with ID: <package>:id/tvSecondColon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
