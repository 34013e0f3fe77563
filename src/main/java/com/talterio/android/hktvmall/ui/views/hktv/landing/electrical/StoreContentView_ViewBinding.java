/*
 * Fills StoreContentView's two RecyclerView fields by id from a root view, and sets them back to
 * null on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {
    private StoreContentView target;

    public StoreContentView_ViewBinding(StoreContentView target) {
        // Uses the target view itself as the root to search for the ids.
        this(target, target);
    }

    public StoreContentView_ViewBinding(StoreContentView target, View view) {
        this.target = target;

        // Throws if the id is absent or is not a RecyclerView; the quoted field name is used in
        // that error message.
        target.mRvStoreContent = Utils.findRequiredViewAsType(view, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
        target.mBreadNavRv = Utils.findRequiredViewAsType(view, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvStoreContent = null;
        target.mBreadNavRv = null;
    }
}
