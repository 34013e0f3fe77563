/*
 * Wires the view holder's image, discount tag and delete views to views looked up in an item's
 * layout, and sends clicks on the delete view to the holder's deleteItem. The constructor does all
 * lookups and sets the listener. unbind then clears the holder's fields and the listener, and may
 * run only once, since a second call throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PerfectPartnerProductInCartBaseAdapter$ProductInCartViewHolder_ViewBinding implements Unbinder {
  private PerfectPartnerProductInCartBaseAdapter.ProductInCartViewHolder target;

  /**
   * Kept apart from target.mDeleteV so unbind can still detach the click listener after the
   * holder's fields are nulled.
   */
  private View deleteView;

  public PerfectPartnerProductInCartBaseAdapter$ProductInCartViewHolder_ViewBinding(final PerfectPartnerProductInCartBaseAdapter.ProductInCartViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under source; the quoted text names the field in that error.
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mImageIv'", SimpleDraweeView.class);
    target.mDiscountTagTv = Utils.findRequiredViewAsType(source, R.id.tvDiscountTag, "field 'mDiscountTagTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'mDeleteV' and method 'deleteItem'");
    target.mDeleteV = view;
    deleteView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run deleteItem
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteItem();
      }
    });
  }

  @Override
  public void unbind() {
    PerfectPartnerProductInCartBaseAdapter.ProductInCartViewHolder target = this.target;
    // Nulling target first makes a repeated unbind fail at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIv = null;
    target.mDiscountTagTv = null;
    target.mDeleteV = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
