/*
 * Connects a SalesLandingFeaturedAdapter.ViewHolder to its row by finding and casting the image
 * and title views into thumbIv and tvTitle. It also attaches a debounced click listener on
 * item_view that calls itemClicked. unbind clears both fields and the listener, and it throws if
 * called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SalesLandingFeaturedAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SalesLandingFeaturedAdapter.ViewHolder target;

    private View itemClickView;

    public SalesLandingFeaturedAdapter$ViewHolder_ViewBinding(final SalesLandingFeaturedAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.thumbIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'thumbIv'", SimpleDraweeView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", HKTVTextView.class);
        // item_view has no matching field in the holder; it is looked up only so the click handler
        // can be attached.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.item_view, "method 'itemClicked'");
        // Kept so unbind can remove the listener once target has been cleared.
        itemClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.itemClicked(p0);
          }
        });
    }

    @Override
    public void unbind() {
        SalesLandingFeaturedAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbIv = null;
        target.tvTitle = null;

        itemClickView.setOnClickListener(null);
        itemClickView = null;
    }
}
