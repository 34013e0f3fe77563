/*
 * Binds CategoriesView's hot-category grid and show-all button under a root view, routes button
 * clicks to showAllCategory, and undoes both on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {

    private CategoriesView target;

    /**
     * Kept separately so unbind can detach the click listener after the target's field is cleared.
     */
    private View expandBtnView;

    public CategoriesView_ViewBinding(CategoriesView categoriesView) {
        this(categoriesView, categoriesView);
    }

    public CategoriesView_ViewBinding(final CategoriesView target, View view) {
        this.target = target;
        target.mHotCateRv = Utils.findRequiredViewAsType(view, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
        View btnShowAllCategory = Utils.findRequiredView(view, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
        target.mExpandBtn = btnShowAllCategory;
        this.expandBtnView = btnShowAllCategory;
        // The debouncing listener filters rapid repeat clicks before calling showAllCategory on
        // the target.
        btnShowAllCategory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showAllCategory();
            }
        });
    }

    @Override
    public void unbind() {
        CategoriesView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw.
        this.target = null;
        target.mHotCateRv = null;
        target.mExpandBtn = null;
        // Detaching the listener drops its reference to the target, which was captured as final in
        // the constructor.
        this.expandBtnView.setOnClickListener(null);
        this.expandBtnView = null;
    }
}
