/*
 * Binds the views of one hot-category cell to the fields of SaleHotCategoryAdapter.ViewHolder and
 * sends taps on the cell layout to its categoryClicked method. The constructor looks up each
 * required view in source and checks its type. It keeps the tapped layout in cellView so that
 * unbind can detach the listener after the holder's fields are cleared. unbind may run only once
 * per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SaleHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SaleHotCategoryAdapter.ViewHolder target;

    /**
     * Kept apart from target.mReviewViewCell so the click listener can still be removed after
     * unbind nulls the holder's fields.
     */
    private View cellView;

    public SaleHotCategoryAdapter$ViewHolder_ViewBinding(final SaleHotCategoryAdapter.ViewHolder target, final View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this view. If the id is
        // missing from source, the lookup fails with an error that carries this text.
        view = Utils.findRequiredView(source,
                                      R.id.llLayout,
                                      "field 'mReviewViewCell' and method 'categoryClicked'");
        target.mReviewViewCell = Utils.castView(view,
                                                 R.id.llLayout,
                                                 "field 'mReviewViewCell'",
                                                 RelativeLayout.class);
        cellView = view;
        // The debouncing listener drops rapid repeated taps, so one quick double tap does not call
        // categoryClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.categoryClicked();
            }
        });

        target.titleTv = Utils.findRequiredViewAsType(source,
                                                       R.id.tvTitle,
                                                       "field 'titleTv'",
                                                       HKTVTextView.class);
        target.iconIv = Utils.findRequiredViewAsType(source,
                                                      R.id.ivImage,
                                                      "field 'iconIv'",
                                                      SimpleDraweeView.class);
        target.titleTvBottom = Utils.findRequiredViewAsType(source,
                                                             R.id.tvTitleBottom,
                                                             "field 'titleTvBottom'",
                                                             TextView.class);
    }

    @Override
    public void unbind() {
        final SaleHotCategoryAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the check above, even if a step
        // below fails.
        this.target = null;

        target.mReviewViewCell = null;
        target.titleTv = null;
        target.iconIv = null;
        target.titleTvBottom = null;

        // Detaching the listener drops the anonymous class, which still references the holder it
        // was created with.
        cellView.setOnClickListener(null);
        cellView = null;
    }
}
