/*
 * Fills StoreContentView's two RecyclerView fields by id from a source view and sets them back to
 * null on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {
    private StoreContentView target;

    public StoreContentView_ViewBinding(StoreContentView target) {
        // The view itself is used as the source, so the ids are looked up inside it.
        this(target, target);
    }

    public StoreContentView_ViewBinding(StoreContentView view, View source) {
        this.target = view;

        // ButterKnife throws when the id is missing or the view is not a RecyclerView; the quoted
        // text names the field in that error.
        view.mRvStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
        view.mBreadNavRv = Utils.findRequiredViewAsType(source, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView view = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            view.mRvStoreContent = null;
            view.mBreadNavRv = null;
        }
    }
}
