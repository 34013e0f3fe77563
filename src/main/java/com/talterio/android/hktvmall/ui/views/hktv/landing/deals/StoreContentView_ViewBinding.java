/*
 * Looks up the two RecyclerViews by id in the source view and assigns them to the
 * StoreContentView's fields, and unbind clears them again. The one-argument constructor searches
 * the target view itself. Because unbind nulls target first, a second call throws
 * IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {
  private StoreContentView target;

  public StoreContentView_ViewBinding(StoreContentView target) {
    this(target, target);
  }

  public StoreContentView_ViewBinding(StoreContentView target, View source) {
    this.target = target;

    target.mRvStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
    target.mBreadNavRv = Utils.findRequiredViewAsType(source, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStoreContent = null;
    target.mBreadNavRv = null;
  }
}
