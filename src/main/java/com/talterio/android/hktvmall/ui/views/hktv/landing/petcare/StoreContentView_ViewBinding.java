/*
 * Binds StoreContentView's two RecyclerView fields to rvStoreContent and rvBreadNav found under a
 * root view, and clears them again on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.petcare;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {

    private StoreContentView target;

    public StoreContentView_ViewBinding(StoreContentView storeContentView) {
        // The view is its own search root here.
        this(storeContentView, storeContentView);
    }

    public StoreContentView_ViewBinding(StoreContentView target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or has another type, and names the
        // field in its message.
        target.mRvStoreContent = Utils.findRequiredViewAsType(view, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
        target.mBreadNavRv = Utils.findRequiredViewAsType(view, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView target = this.target;
        if (target == null) {
            // A second unbind throws because target is nulled on the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRvStoreContent = null;
        target.mBreadNavRv = null;
    }
}
