/*
 * Gives typed access to the element_page_unlimited_sku_waterfall_view layout, a FrameLayout root
 * holding one RecyclerView. inflate creates the tree and passes its root to bind, which looks up
 * rvProductList and throws a NullPointerException naming that ID if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class UnlimitedSkuWaterfallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView productList;

  /**
   * The root itself, the same object getRoot returns. bind takes it by a cast, not by a lookup.
   */
  @NonNull
  public final FrameLayout rootContainer;

  private UnlimitedSkuWaterfallBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView productList, @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.productList = productList;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedSkuWaterfallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_page_unlimited_sku_waterfall_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedSkuWaterfallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvProductList;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      // Cast after the list lookup succeeds, so a root that is not a FrameLayout throws
      // ClassCastException here. The same cast is repeated for the constructor's first argument.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new UnlimitedSkuWaterfallBinding((FrameLayout) rootView, productList, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
