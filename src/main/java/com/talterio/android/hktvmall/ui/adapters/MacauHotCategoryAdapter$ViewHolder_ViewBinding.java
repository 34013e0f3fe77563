/*
 * Binds a MacauHotCategoryAdapter.ViewHolder to its inflated cell. The constructor finds the cell
 * layout, both title views and the image view by resource id and stores them in the holder's
 * fields. It also sends debounced clicks on the cell layout to the holder's categoryClicked. The
 * cell view is kept so unbind can detach its listener. unbind clears every field it set and works
 * once; a second call throws because target is already null.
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

public class MacauHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MacauHotCategoryAdapter.ViewHolder target;
    private View reviewViewCellView;

    public MacauHotCategoryAdapter$ViewHolder_ViewBinding(final MacauHotCategoryAdapter.ViewHolder targetViewHolder, View view) {
        this.target = targetViewHolder;
        // findRequiredView throws if the id is absent, and its message names both the field and
        // the click method.
        View view2 = Utils.findRequiredView(view, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
        targetViewHolder.mReviewViewCell = Utils.castView(view2, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
        this.reviewViewCellView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                targetViewHolder.categoryClicked();
            }
        });
        targetViewHolder.titleTv = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
        targetViewHolder.titleTvBottom = Utils.findRequiredViewAsType(view, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
        targetViewHolder.iconIv = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        MacauHotCategoryAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.mReviewViewCell = null;
        viewHolder.titleTv = null;
        viewHolder.titleTvBottom = null;
        viewHolder.iconIv = null;
        // Removing the listener drops the anonymous listener's captured reference to the holder.
        this.reviewViewCellView.setOnClickListener(null);
        this.reviewViewCellView = null;
    }
}
