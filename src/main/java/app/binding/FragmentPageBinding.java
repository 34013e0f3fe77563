/*
 * Binds the page fragment layout, whose root is a RelativeLayout, to typed fields for its search
 * bar, error view, floating banner, list and back-to-top label. inflate loads
 * R.layout.fragment_page and defers to bind. bind resolves ten child ids in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names it. The root view is
 * stored twice, as the private rootView returned by getRoot and as the public rootContainer, so
 * both fields refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FloatingBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class FragmentPageBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingBannerView clFloatingBanner;

  @NonNull
  public final AnimatedHintEditText etSearchTextArea;

  @NonNull
  public final ImageView ivMagnifierSearchKeyword;

  @NonNull
  public final LinearLayout llContentMenuSearchBar;

  @NonNull
  public final LinearLayout llErrorView;

  @NonNull
  public final LinearLayout llSearchBarBlock;

  /**
   * Not looked up by id: bind fills it with the root view itself. Changes made through this field
   * and through getRoot therefore act on the same view.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final HKTVTextView tvBackToTop;

  @NonNull
  public final HKTVTextView tvErrorMessage;

  @NonNull
  public final TextView tvSearchButton;

  private FragmentPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingBannerView clFloatingBanner, @NonNull AnimatedHintEditText etSearchTextArea,
      @NonNull ImageView ivMagnifierSearchKeyword, @NonNull LinearLayout llContentMenuSearchBar,
      @NonNull LinearLayout llErrorView, @NonNull LinearLayout llSearchBarBlock,
      @NonNull RelativeLayout rootContainer, @NonNull RecyclerView rvMain,
      @NonNull HKTVTextView tvBackToTop, @NonNull HKTVTextView tvErrorMessage,
      @NonNull TextView tvSearchButton) {
    this.rootView = rootView;
    this.clFloatingBanner = clFloatingBanner;
    this.etSearchTextArea = etSearchTextArea;
    this.ivMagnifierSearchKeyword = ivMagnifierSearchKeyword;
    this.llContentMenuSearchBar = llContentMenuSearchBar;
    this.llErrorView = llErrorView;
    this.llSearchBarBlock = llSearchBarBlock;
    this.rootContainer = rootContainer;
    this.rvMain = rvMain;
    this.tvBackToTop = tvBackToTop;
    this.tvErrorMessage = tvErrorMessage;
    this.tvSearchButton = tvSearchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so it returns this layout's root instead of the parent.
   * The manual addView that follows needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageBinding bind(@NonNull View rootView) {
    // Carries the last id attempted out of the labeled block, so the failure path can name the
    // exact view that was absent.
    int id;
    missingId: {
      id = R.id.clFloatingBanner;
      FloatingBannerView clFloatingBanner = ViewBindings.findChildViewById(rootView, id);
      if (clFloatingBanner == null) {
        break missingId;
      }

      id = R.id.etSearchTextArea;
      AnimatedHintEditText etSearchTextArea = ViewBindings.findChildViewById(rootView, id);
      if (etSearchTextArea == null) {
        break missingId;
      }

      id = R.id.ivMagnifierSearchKeyword;
      ImageView ivMagnifierSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (ivMagnifierSearchKeyword == null) {
        break missingId;
      }

      id = R.id.llContentMenuSearchBar;
      LinearLayout llContentMenuSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llContentMenuSearchBar == null) {
        break missingId;
      }

      id = R.id.llErrorView;
      LinearLayout llErrorView = ViewBindings.findChildViewById(rootView, id);
      if (llErrorView == null) {
        break missingId;
      }

      id = R.id.llSearchBarBlock;
      LinearLayout llSearchBarBlock = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBarBlock == null) {
        break missingId;
      }

      // The root is cast here, before rvMain is looked up. A root of another type therefore throws
      // ClassCastException once the six earlier lookups pass, even if rvMain or later views are
      // also missing.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvMain;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.tvBackToTop;
      HKTVTextView tvBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToTop == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      HKTVTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvSearchButton;
      TextView tvSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchButton == null) {
        break missingId;
      }

      // The root is cast again for rootView, yielding the same object already held in
      // rootContainer.
      return new FragmentPageBinding((RelativeLayout) rootView, clFloatingBanner, etSearchTextArea,
          ivMagnifierSearchKeyword, llContentMenuSearchBar, llErrorView, llSearchBarBlock,
          rootContainer, rvMain, tvBackToTop, tvErrorMessage, tvSearchButton);
    }
    // For example, if tvErrorMessage is absent but all earlier views exist, id still holds
    // R.id.tvErrorMessage at this point, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
