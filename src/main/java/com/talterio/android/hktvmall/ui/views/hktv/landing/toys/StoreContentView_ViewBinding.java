/*
 * Finds the two RecyclerViews by id in a source view and assigns them to a StoreContentView's
 * fields. ButterKnife's findRequiredViewAsType throws if either view is missing or has the wrong
 * type.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStoreContent = null;
    target.mBreadNavRv = null;
  }
}
