/*
 * Connects a SportsHotCategoryAdapter.ViewHolder to its views. The constructor looks up each
 * required view in the source, casts it and stores it in the holder, and routes debounced clicks
 * on the cell layout to categoryClicked. unbind clears these references and the listener, and may
 * be called only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SportsHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SportsHotCategoryAdapter.ViewHolder target;

    private View layoutView;

    public SportsHotCategoryAdapter$ViewHolder_ViewBinding(final SportsHotCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, and castView
        // fails if the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
        target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
        // The view is kept so unbind can detach its click listener.
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.categoryClicked();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SportsHotCategoryAdapter.ViewHolder target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReviewViewCell = null;
        target.titleTv = null;
        target.titleTvBottom = null;
        target.iconIv = null;

        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
