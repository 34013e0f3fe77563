/*
 * Looks up StoreContentView's two RecyclerView fields by id under a source view and assigns them,
 * then sets them back to null on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {

    private StoreContentView target;

    public StoreContentView_ViewBinding(StoreContentView target) {
        // With no separate source, the target view itself is the root that is searched for both
        // ids.
        this(target, target);
    }

    public StoreContentView_ViewBinding(StoreContentView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, and
        // the quoted field name appears in that error.
        target.mRvStoreContent = Utils.findRequiredViewAsType(source,
                                                   R.id.rvStoreContent,
                                                   "field 'mRvStoreContent'",
                                                   RecyclerView.class);
        target.mBreadNavRv = Utils.findRequiredViewAsType(source,
                                                 R.id.rvBreadNav,
                                                 "field 'mBreadNavRv'",
                                                 RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView target = this.target;
        // A second unbind throws, because the first one nulls target before it clears the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvStoreContent = null;
        target.mBreadNavRv = null;
    }
}
