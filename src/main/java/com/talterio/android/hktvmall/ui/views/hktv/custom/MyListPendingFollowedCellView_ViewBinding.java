/*
 * Wires the pending-followed row to its layout by finding six required child views into the row's
 * fields. It also attaches debounced click listeners that forward to the follow, remove and
 * whole-cell handlers. The cell container is kept only for its listener and has no field of its
 * own. unbind reverses both steps, nulling the fields and detaching every listener it set.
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

public class MyListPendingFollowedCellView_ViewBinding implements Unbinder {
  private MyListPendingFollowedCellView target;

  /**
   * The three clickable views are held here so unbind can still remove their listeners after the
   * row's fields are nulled.
   */
  private View viewFollowButton;

  private View viewRemove;

  private View viewCell;

  public MyListPendingFollowedCellView_ViewBinding(MyListPendingFollowedCellView target) {
    // The row itself is the source because its layout is inflated directly into it.
    this(target, target);
  }

  public MyListPendingFollowedCellView_ViewBinding(final MyListPendingFollowedCellView target,
                                                   View source) {
    this.target = target;

    View view;
    target.ivMyListStoreCellIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListStoreCellStoreIcon, "field 'ivMyListStoreCellIcon'", ImageView.class);
    target.tvMyListStoreCellTitle = Utils.findRequiredViewAsType(source, R.id.tvMylistStoreCellTitle, "field 'tvMyListStoreCellTitle'", TextView.class);
    // Throws an exception naming the field and method if the layout lacks this id; castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tvMyListStoreCellButton, "field 'tvMylistStoreCellFollowButton' and method 'mylistCellFollowButtonOnClick'");
    target.tvMylistStoreCellFollowButton = Utils.castView(view, R.id.tvMyListStoreCellButton, "field 'tvMylistStoreCellFollowButton'", TextView.class);
    viewFollowButton = view;
    // The debouncing listener ignores further clicks until the current one has been handed off, so
    // a quick double tap triggers one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mylistCellFollowButtonOnClick();
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swlMyList, "field 'swipeLayout'", SwipeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlMyListStorePendingRemove, "field 'rlRemove' and method 'mylistCellRemoveOnClick'");
    target.rlRemove = Utils.castView(view, R.id.rlMyListStorePendingRemove, "field 'rlRemove'", RelativeLayout.class);
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mylistCellRemoveOnClick();
      }
    });
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.ivMyListStorePendingPosition, "field 'ivPosition'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlMyListStoreCell, "method 'mylistCellOnClick'");
    viewCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mylistCellOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyListPendingFollowedCellView target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMyListStoreCellIcon = null;
    target.tvMyListStoreCellTitle = null;
    target.tvMylistStoreCellFollowButton = null;
    target.swipeLayout = null;
    target.rlRemove = null;
    target.ivPosition = null;

    viewFollowButton.setOnClickListener(null);
    viewFollowButton = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewCell.setOnClickListener(null);
    viewCell = null;
  }
}
