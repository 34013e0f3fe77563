/*
 * Connects the brand cell's views to a SearchRecommendBrandAdapter.ViewHolder and releases them
 * again. The constructor finds each required view in the inflated row and stores it on the holder.
 * It also gives the store image a debounced click that calls the holder's onBrandImageClick.
 * unbind clears those fields and the click listener, and it throws if it is called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class SearchRecommendBrandAdapter$ViewHolder_ViewBinding implements Unbinder {

  private SearchRecommendBrandAdapter.ViewHolder target;

  private View iconIvView;

  @UiThread
  public SearchRecommendBrandAdapter$ViewHolder_ViewBinding(final SearchRecommendBrandAdapter.ViewHolder target,
      View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.ivStoreImage, "field 'iconIv' and method 'onBrandImageClick'");
    target.iconIv = Utils.castView(view, R.id.ivStoreImage, "field 'iconIv'", SimpleDraweeView.class);
    // The image view is kept here so unbind can still detach its click listener after the holder's
    // iconIv field has been set to null.
    iconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandImageClick();
      }
    });
    target.rvImageLayout = Utils.findRequiredViewAsType(source, R.id.rvStoreImage, "field 'rvImageLayout'", RelativeLayout.class);
    target.adTag = Utils.findRequiredViewAsType(source, R.id.ivAdsLabel, "field 'adTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecommendBrandAdapter.ViewHolder target = this.target;
    // target is set to null right after this check, so a second unbind call always reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.rvImageLayout = null;
    target.adTag = null;

    iconIvView.setOnClickListener(null);
    iconIvView = null;
  }
}
