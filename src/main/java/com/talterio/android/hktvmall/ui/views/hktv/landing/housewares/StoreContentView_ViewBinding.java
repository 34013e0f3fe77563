/*
 * Binds StoreContentView's two RecyclerView fields to the views with ids rvStoreContent and
 * rvBreadNav, and clears them again on unbind. The one-argument constructor searches the target
 * view itself. unbind may run only once: a second call throws IllegalStateException because target
 * is already null.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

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

        // These are required lookups; ButterKnife raises an error naming the field if a view is
        // missing or of another type.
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
