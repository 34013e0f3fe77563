/*
 * Binds the banner holder's two view fields by id from the row view and sets them back to null on
 * unbind. The target is kept so that unbind can clear it, and a second unbind finds it null and
 * throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MediaListAdapter$MyListStoreBannerViewHolder_ViewBinding implements Unbinder {
  private MediaListAdapter.MyListStoreBannerViewHolder target;

  public MediaListAdapter$MyListStoreBannerViewHolder_ViewBinding(
      MediaListAdapter.MyListStoreBannerViewHolder target, View source) {
    this.target = target;

    // The row container is looked up under llMyListStoreBanner. A missing id or a wrong view type
    // fails at once with the quoted field name.
    target.llMyListStoreWhole = Utils.findRequiredViewAsType(source, R.id.llMyListStoreBanner, "field 'llMyListStoreWhole'", LinearLayout.class);
    target.ivMyListStoreBanner = Utils.findRequiredViewAsType(source, R.id.ivMyListStoreBanner, "field 'ivMyListStoreBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListAdapter.MyListStoreBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyListStoreWhole = null;
    target.ivMyListStoreBanner = null;
  }
}
