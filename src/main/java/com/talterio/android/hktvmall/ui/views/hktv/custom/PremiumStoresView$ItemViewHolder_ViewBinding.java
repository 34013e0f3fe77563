/*
 * Finds the five child views of one premium-store item cell in a source view and stores them in
 * the holder's fields, and `unbind` sets them back to null. ButterKnife.bind finds this class from
 * the holder's binary class name with `_ViewBinding` added. The one-argument constructor uses the
 * holder itself as the source view. findRequiredViewAsType fails if an ID is missing or the view
 * has another class, so the cell layout must contain all five IDs with these types.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;

public class PremiumStoresView$ItemViewHolder_ViewBinding implements Unbinder {
  private PremiumStoresView.ItemViewHolder target;

  public PremiumStoresView$ItemViewHolder_ViewBinding(PremiumStoresView.ItemViewHolder target) {
    this(target, target);
  }

  public PremiumStoresView$ItemViewHolder_ViewBinding(PremiumStoresView.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'mTvStoreName'", TextView.class);
    target.mTvClickToStore = Utils.findRequiredViewAsType(source, R.id.tvClickToStore, "field 'mTvClickToStore'", TextView.class);
    target.mStickyGallery = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mStickyGallery'", StickyGallery.class);
    target.mArrowLeft = Utils.findRequiredViewAsType(source, R.id.llArrowLeft, "field 'mArrowLeft'", LinearLayout.class);
    target.mArrowRight = Utils.findRequiredViewAsType(source, R.id.llArrowRight, "field 'mArrowRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PremiumStoresView.ItemViewHolder target = this.target;
    // After the first call `target` is null, so a second `unbind` throws. The holder is copied to
    // a local first so its fields can still be cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStoreName = null;
    target.mTvClickToStore = null;
    target.mStickyGallery = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;
  }
}
