/*
 * Binds the two views of a store banner row to a MyListStoreBannerViewHolder through ButterKnife
 * and clears them again on unbind. The constructor looks up each view by id in the source view and
 * throws if one is missing; unbind may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MyListStoreAdapter$MyListStoreBannerViewHolder_ViewBinding implements Unbinder {
  private MyListStoreAdapter.MyListStoreBannerViewHolder target;

  @UiThread
  public MyListStoreAdapter$MyListStoreBannerViewHolder_ViewBinding(
      MyListStoreAdapter.MyListStoreBannerViewHolder target, View source) {
    this.target = target;

    target.llMyListStoreWhole = Utils.findRequiredViewAsType(source, R.id.llMyListStoreBanner, "field 'llMyListStoreWhole'", LinearLayout.class);
    target.ivMyListStoreBanner = Utils.findRequiredViewAsType(source, R.id.ivMyListStoreBanner, "field 'ivMyListStoreBanner'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    MyListStoreAdapter.MyListStoreBannerViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyListStoreWhole = null;
    target.ivMyListStoreBanner = null;
  }
}
