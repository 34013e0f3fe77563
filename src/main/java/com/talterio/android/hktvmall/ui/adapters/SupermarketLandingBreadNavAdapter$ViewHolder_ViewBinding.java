/*
 * Connects a SupermarketLandingBreadNavAdapter.ViewHolder to its category title view, storing the
 * view in the holder and routing its clicks through a debouncing listener to onTitleClick. unbind
 * clears the field and the listener, and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SupermarketLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SupermarketLandingBreadNavAdapter.ViewHolder target;

    /**
     * Held only so unbind can remove the listener set here.
     */
    private View clickableTitleView;

    public SupermarketLandingBreadNavAdapter$ViewHolder_ViewBinding(SupermarketLandingBreadNavAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the row layout has no tvCategoryTitle view.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
        target.categoryTitleTv = butterknife.internal.Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
        clickableTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SupermarketLandingBreadNavAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTitleTv = null;

        clickableTitleView.setOnClickListener(null);
        clickableTitleView = null;
    }
}
