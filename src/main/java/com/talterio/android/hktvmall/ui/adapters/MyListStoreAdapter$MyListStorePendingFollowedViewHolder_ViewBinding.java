/*
 * Binds the pending-followed holder's list container and its empty-state container to fields by
 * id, and nulls both on unbind so the holder no longer keeps the views.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MyListStoreAdapter$MyListStorePendingFollowedViewHolder_ViewBinding implements Unbinder {
  private MyListStoreAdapter.MyListStorePendingFollowedViewHolder target;

  public MyListStoreAdapter$MyListStorePendingFollowedViewHolder_ViewBinding(
      MyListStoreAdapter.MyListStorePendingFollowedViewHolder target, View source) {
    this.target = target;

    target.llMyListStorePendingFollowed = Utils.findRequiredViewAsType(source, R.id.llMyListStorePendingFollowed, "field 'llMyListStorePendingFollowed'", LinearLayout.class);
    // The field name and the id differ here: llMyListStorePendingEmptyView is found under
    // R.id.llMyListStorePendingFollowedEmpty.
    target.llMyListStorePendingEmptyView = Utils.findRequiredViewAsType(source, R.id.llMyListStorePendingFollowedEmpty, "field 'llMyListStorePendingEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyListStoreAdapter.MyListStorePendingFollowedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw instead of nulling the fields a
    // second time.
    this.target = null;

    target.llMyListStorePendingFollowed = null;
    target.llMyListStorePendingEmptyView = null;
  }
}
