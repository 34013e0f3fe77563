/*
 * Binds a MacauLandingBreadNavAdapter.ViewHolder to its cell by finding the category title view
 * and storing it in the holder. Debounced clicks on that view are sent to the holder's
 * onTitleClick along with the clicked view. The title view is kept so unbind can remove its
 * listener; unbind clears the field and the listener, and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MacauLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MacauLandingBreadNavAdapter.ViewHolder target;
    private View categoryTitleView;

    public MacauLandingBreadNavAdapter$ViewHolder_ViewBinding(final MacauLandingBreadNavAdapter.ViewHolder targetViewHolder, View view) {
        this.target = targetViewHolder;
        View view2 = Utils.findRequiredView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
        targetViewHolder.categoryTitleTv = Utils.castView(view2, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
        this.categoryTitleView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                targetViewHolder.onTitleClick(view3);
            }
        });
    }

    @Override
    public void unbind() {
        MacauLandingBreadNavAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.categoryTitleTv = null;
        // Detaching the listener releases the holder captured by the anonymous click listener.
        this.categoryTitleView.setOnClickListener(null);
        this.categoryTitleView = null;
    }
}
