/*
 * Assigns MediaPendingFollowedCellView's bound fields from views found under a source view. It
 * sets debouncing click listeners that call the target's follow, remove and row-click handlers. It
 * keeps each clickable view so unbind can remove its listener, and unbind nulls every field it
 * assigned. The pending-order text view is looked up by the target itself and is not touched here.
 * Calling unbind twice throws.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvmall.R;

public class MediaPendingFollowedCellView_ViewBinding implements Unbinder {
    private MediaPendingFollowedCellView target;

    private View followButtonView;
    private View removeView;
    private View cellView;

    /**
     * Searches the target's own hierarchy for the child ids.
     */
    public MediaPendingFollowedCellView_ViewBinding(MediaPendingFollowedCellView target) {
        this(target, target);
    }

    public MediaPendingFollowedCellView_ViewBinding(final MediaPendingFollowedCellView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the id is missing or has
        // another type, so layout mismatches surface at bind time.
        target.ivMyListStoreCellIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListStoreCellStoreIcon, "field 'ivMyListStoreCellIcon'", ImageView.class);
        target.tvMyListStoreCellTitle = Utils.findRequiredViewAsType(source, R.id.tvMylistStoreCellTitle, "field 'tvMyListStoreCellTitle'", TextView.class);

        View followButtonUtilsView;
        followButtonUtilsView = Utils.findRequiredView(source, R.id.tvListCellButton, "field 'tvMylistStoreCellFollowButton' and method 'mylistCellFollowButtonOnClick'");
        target.tvMylistStoreCellFollowButton = Utils.castView(followButtonUtilsView, R.id.tvListCellButton, "field 'tvMylistStoreCellFollowButton'", TextView.class);
        this.followButtonView = followButtonUtilsView;
        // A debouncing listener ignores further clicks until its posted re-enable runs, so a
        // double tap triggers the follow callback once.
        followButtonUtilsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.mylistCellFollowButtonOnClick();
            }
        });

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swlMyList, "field 'swipeLayout'", SwipeLayout.class);

        View rlRemoveToListUtilsView;
        rlRemoveToListUtilsView = Utils.findRequiredView(source, R.id.rlListPendingRemove, "field 'rlRemove' and method 'mylistCellRemoveOnClick'");
        target.rlRemove = Utils.castView(rlRemoveToListUtilsView, R.id.rlListPendingRemove, "field 'rlRemove'", RelativeLayout.class);
        this.removeView = rlRemoveToListUtilsView;
        rlRemoveToListUtilsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.mylistCellRemoveOnClick();
            }
        });

        // The row is only needed for its click, so no field on the target is assigned for it.
        this.cellView = Utils.findRequiredView(source, R.id.rlMyListStoreCell, "method 'mylistCellOnClick'");
        this.cellView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.mylistCellOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        MediaPendingFollowedCellView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMyListStoreCellIcon = null;
        target.tvMyListStoreCellTitle = null;
        target.tvMylistStoreCellFollowButton = null;
        target.swipeLayout = null;
        target.rlRemove = null;

        // Listeners are cleared before the references are dropped, since afterwards the views
        // could no longer be reached.
        this.followButtonView.setOnClickListener(null);
        this.followButtonView = null;
        this.removeView.setOnClickListener(null);
        this.removeView = null;

        this.cellView.setOnClickListener(null);
        this.cellView = null;
    }
}
