/*
 * Binds the views of a StoreEnhancedAdapter.StorePickViewHolder. The constructor finds the pick
 * name text, the "more" view and the product RecyclerView by id in source, stores them on the
 * holder, and routes clicks on the "more" view to the holder's goToMore. unbind clears those
 * fields and the click listener, and can run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class StoreEnhancedAdapter$StorePickViewHolder_ViewBinding implements Unbinder {
    private StoreEnhancedAdapter.StorePickViewHolder target;

    /**
     * Kept separately so unbind can detach the click listener after target's fields are cleared.
     */
    private View moreBtnView;

    public StoreEnhancedAdapter$StorePickViewHolder_ViewBinding(final StoreEnhancedAdapter.StorePickViewHolder target, View source) {
        this.target = target;

        target.storePickTv = Utils.findRequiredViewAsType(source, R.id.tv_store_pick_name, "field 'storePickTv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.llMore, "field 'moreBtn' and method 'goToMore'");
        target.moreBtn = view;
        moreBtnView = view;
        // Butter Knife's debouncing listener ignores a click that arrives while a previous one is
        // still being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMore(v);
            }
        });

        target.pickProductRv = Utils.findRequiredViewAsType(source, R.id.rv_pick_product, "field 'pickProductRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreEnhancedAdapter.StorePickViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.storePickTv = null;
        target.moreBtn = null;
        target.pickProductRv = null;

        moreBtnView.setOnClickListener(null);
        moreBtnView = null;
    }
}
