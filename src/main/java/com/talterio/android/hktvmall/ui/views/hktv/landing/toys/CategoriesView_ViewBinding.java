/*
 * Connects a CategoriesView to the views in its inflated layout. Each id is looked up under a
 * source view, cast to the field's type and stored straight into the target's fields. Three of
 * those views also get click listeners that call the target's handlers. unbind reverses this by
 * clearing the fields and the listeners, and it may run only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
    private CategoriesView target;

    private View leftTabView;
    private View expandBtnView;
    private View rightShowAllCategoryView;

    /**
     * Uses the target itself as the source, so lookups search the view's own children.
     */
    public CategoriesView_ViewBinding(CategoriesView target) {
        this(target, target);
    }

    /**
     * Every lookup is required, so a missing id or a wrong view type throws at once, with the
     * quoted field name in the message.
     */
    public CategoriesView_ViewBinding(final CategoriesView target, View source) {
        this.target = target;

        View view;
        target.mOldUI = Utils.findRequiredViewAsType(source, R.id.llOldUI, "field 'mOldUI'", LinearLayout.class);
        target.mNewUI = Utils.findRequiredViewAsType(source, R.id.llNewUI, "field 'mNewUI'", LinearLayout.class);
        // One lookup serves both the field and the click handler; the view is kept so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.llLeftTab, "field 'mLeftTab' and method 'leftTabOnClick'");
        target.mLeftTab = Utils.castView(view, R.id.llLeftTab, "field 'mLeftTab'", LinearLayout.class);
        leftTabView = view;
        // The debouncing listener drops a tap that arrives before the previous one has finished,
        // so a double tap runs leftTabOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.leftTabOnClick();
            }
        });
        target.mLeftTabList = Utils.findRequiredViewAsType(source, R.id.llLeftTabList, "field 'mLeftTabList'", LinearLayout.class);
        target.mRightTabList = Utils.findRequiredViewAsType(source, R.id.llRightTabList, "field 'mRightTabList'", LinearLayout.class);
        target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
        target.mBulkList = Utils.findRequiredViewAsType(source, R.id.rvBulkList, "field 'mBulkList'", RecyclerView.class);
        // The field is a plain View, so no cast step is needed.
        view = Utils.findRequiredView(source, R.id.btnLeftShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
        target.mExpandBtn = view;
        expandBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAllCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRightShowAllCategory, "field 'mRightShowAllCategory' and method 'showAllBulkCategory'");
        target.mRightShowAllCategory = view;
        rightShowAllCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAllBulkCategory();
            }
        });
    }

    /**
     * Clears target first, so a second call finds it null and throws IllegalStateException. The
     * view references kept at bind time let the listeners be removed afterwards.
     */
    @Override
    public void unbind() {
        CategoriesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOldUI = null;
        target.mNewUI = null;
        target.mLeftTab = null;
        target.mLeftTabList = null;
        target.mRightTabList = null;
        target.mHotCateRv = null;
        target.mBulkList = null;
        target.mExpandBtn = null;
        target.mRightShowAllCategory = null;

        leftTabView.setOnClickListener(null);
        leftTabView = null;
        expandBtnView.setOnClickListener(null);
        expandBtnView = null;
        rightShowAllCategoryView.setOnClickListener(null);
        rightShowAllCategoryView = null;
    }
}
