/*
 * Binds a StoreContentView's two RecyclerView fields to the views with matching ids under the
 * source view. The one-argument constructor uses the target itself as the source. unbind clears
 * both fields once, and a second call throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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

        // Butter Knife's required lookup fails with an exception, naming the field, when the id is
        // missing or the view is not a RecyclerView.
        target.mRvStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
        target.mBreadNavRv = Utils.findRequiredViewAsType(source, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView target = this.target;
        // Clearing target first makes any later unbind hit the exception above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvStoreContent = null;
        target.mBreadNavRv = null;
    }
}
