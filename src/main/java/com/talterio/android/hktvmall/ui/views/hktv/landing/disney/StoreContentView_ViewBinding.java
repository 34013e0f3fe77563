/*
 * Fills StoreContentView's two RecyclerView fields by looking up their ids in the source view, and
 * sets them back to null on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreContentView_ViewBinding implements Unbinder {
    private StoreContentView target;

    @UiThread
    public StoreContentView_ViewBinding(StoreContentView target) {
        this(target, target);
    }

    @UiThread
    public StoreContentView_ViewBinding(StoreContentView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view is
        // not a RecyclerView.
        target.mRvStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContent, "field 'mRvStoreContent'", RecyclerView.class);
        target.mBreadNavRv = Utils.findRequiredViewAsType(source, R.id.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreContentView target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvStoreContent = null;
        target.mBreadNavRv = null;
    }
}
