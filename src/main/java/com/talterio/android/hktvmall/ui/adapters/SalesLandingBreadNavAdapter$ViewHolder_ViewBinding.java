/*
 * Connects a SalesLandingBreadNavAdapter.ViewHolder to its inflated row. It finds the required
 * title view, casts it into the holder's categoryTitleTv field and sends debounced clicks on that
 * view to onTitleClick. unbind undoes all of this, clearing the field and the listener, and it may
 * run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SalesLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SalesLandingBreadNavAdapter.ViewHolder target;

    private View titleClickView;

    public SalesLandingBreadNavAdapter$ViewHolder_ViewBinding(final SalesLandingBreadNavAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
        target.categoryTitleTv = butterknife.internal.Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
        // The view is kept here because unbind has to detach the listener after the target
        // reference has already been cleared.
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onTitleClick(p0);
          }
        });
    }

    @Override
    public void unbind() {
        SalesLandingBreadNavAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so any second call fails here rather than silently
        // clearing views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTitleTv = null;

        titleClickView.setOnClickListener(null);
        titleClickView = null;
    }
}
