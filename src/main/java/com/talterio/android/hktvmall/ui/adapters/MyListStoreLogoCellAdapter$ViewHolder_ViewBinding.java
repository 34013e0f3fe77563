/*
 * Binds the logo cell's image and container to its holder and routes taps on the image to the
 * holder's onBrandImageClick. The image view is kept in a field so that unbind can detach the
 * click listener after clearing the holder's fields.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class MyListStoreLogoCellAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyListStoreLogoCellAdapter.ViewHolder target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View ivStoreImageView;

  public MyListStoreLogoCellAdapter$ViewHolder_ViewBinding(
      final MyListStoreLogoCellAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivStoreImage, "field 'iconIv' and method 'onBrandImageClick'");
    target.iconIv = Utils.castView(view, R.id.ivStoreImage, "field 'iconIv'", SimpleDraweeView.class);
    ivStoreImageView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reports one brand click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBrandImageClick();
      }
    });
    target.rvImageLayout = Utils.findRequiredViewAsType(source, R.id.rvStoreImage, "field 'rvImageLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyListStoreLogoCellAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.rvImageLayout = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    ivStoreImageView.setOnClickListener(null);
    ivStoreImageView = null;
  }
}
