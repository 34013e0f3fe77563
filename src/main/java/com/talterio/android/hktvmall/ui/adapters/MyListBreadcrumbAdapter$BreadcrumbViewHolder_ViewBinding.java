/*
 * Binds the breadcrumb row's views from its inflated layout into the holder's fields and routes
 * taps on the title to the holder's itemClicked through ButterKnife's debouncing listener. unbind
 * later clears those fields and removes the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MyListBreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding implements Unbinder {
    private MyListBreadcrumbAdapter.BreadcrumbViewHolder target;

    private View titleView;

    public MyListBreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding(final MyListBreadcrumbAdapter.BreadcrumbViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks this id, and the quoted description names
        // the field in the error message.
        target.categoryArrowV = Utils.findRequiredView(source, R.id.ivCategoryArrow, "field 'categoryArrowV'");
        View view;
        view = Utils.findRequiredView(source, R.id.tvItemTitle, "field 'titleTv' and method 'itemClicked'");
        target.titleTv = Utils.castView(view, R.id.tvItemTitle, "field 'titleTv'", TextView.class);
        // The title view is kept here as well as in the holder because unbind clears the holder's
        // field before it removes the listener.
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClicked();
            }
        });
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.tvItemTotal, "field 'totalTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MyListBreadcrumbAdapter.BreadcrumbViewHolder target = this.target;
        // Unbinding works only once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryArrowV = null;
        target.titleTv = null;
        target.totalTv = null;

        titleView.setOnClickListener(null);
        titleView = null;
    }
}
