/*
 * Connects the feature cell's views to a SearchRecommendFeatureAdapter.ViewHolder and releases
 * them again. The constructor finds each required view in the inflated row: the icon, the image
 * layout, the label and the whole feature layout. It stores each one on the holder, then gives the
 * feature layout a debounced click that calls the holder's onBrandImageClick. unbind nulls the
 * four fields and the click listener, and it throws on a second call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class SearchRecommendFeatureAdapter$ViewHolder_ViewBinding implements Unbinder {

  private SearchRecommendFeatureAdapter.ViewHolder target;

  private View llFeatureLayoutView;

  @UiThread
  public SearchRecommendFeatureAdapter$ViewHolder_ViewBinding(final SearchRecommendFeatureAdapter.ViewHolder target,
      View source) {
    this.target = target;
    View view;
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivStoreImage, "field 'iconIv'", SimpleDraweeView.class);
    target.lvImageLayout = Utils.findRequiredViewAsType(source, R.id.lvStoreImage, "field 'lvImageLayout'", LinearLayout.class);
    target.tvLabelName = Utils.findRequiredViewAsType(source, R.id.tvLabelName, "field 'tvLabelName'", TextView.class);
    // The click is bound to the whole feature layout rather than to the icon, so a tap anywhere in
    // the cell triggers it.
    view = Utils.findRequiredView(source, R.id.llFeatureLayout, "field 'llFeatureLayout' and method 'onBrandImageClick'");
    target.llFeatureLayout = Utils.castView(view, R.id.llFeatureLayout, "field 'llFeatureLayout'", LinearLayout.class);
    // The layout view is kept here so unbind can still remove its listener after the holder's
    // field has been cleared.
    llFeatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecommendFeatureAdapter.ViewHolder target = this.target;
    // Because target is nulled immediately after this check, calling unbind twice always throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.lvImageLayout = null;
    target.tvLabelName = null;
    target.llFeatureLayout = null;

    llFeatureLayoutView.setOnClickListener(null);
    llFeatureLayoutView = null;
  }
}
