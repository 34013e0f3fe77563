/*
 * Connects a SupermarketBulkCategoryAdapter.ViewHolder to its row views. The constructor looks up
 * the layout, image and title views by id, stores them in the holder's fields, and routes clicks
 * on the layout to the holder's clickCategory. unbind reverses this and may run only once per
 * binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthRelativeLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SupermarketBulkCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SupermarketBulkCategoryAdapter.ViewHolder target;

    private View clickableLayoutView;

    public SupermarketBulkCategoryAdapter$ViewHolder_ViewBinding(SupermarketBulkCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The layout view is required, and the description string names both the field and the
        // click method that depend on it when the lookup fails.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rlLayout, "field 'mAspectLayout' and method 'clickCategory'");
        target.mAspectLayout = butterknife.internal.Utils.castView(view, R.id.rlLayout, "field 'mAspectLayout'", AspectRatioWidthRelativeLayout.class);
        // Kept so unbind can detach the click listener after the holder's fields are cleared.
        clickableLayoutView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so
        // clickCategory is not fired twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCategory(p0);
            }
        });
        target.mImageDv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mImageDv'", SimpleDraweeView.class);
        target.mTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", HKTVTextView.class);
    }

    @Override
    public void unbind() {
        SupermarketBulkCategoryAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAspectLayout = null;
        target.mImageDv = null;
        target.mTitleTv = null;

        clickableLayoutView.setOnClickListener(null);
        clickableLayoutView = null;
    }
}
