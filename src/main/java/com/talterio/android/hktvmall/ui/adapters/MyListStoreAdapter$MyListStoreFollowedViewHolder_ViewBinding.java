/*
 * Looks up the followed-stores list and its empty placeholder in a row's view, stores them on a
 * MyListStoreFollowedViewHolder, and nulls both on unbind. The target field doubles as a bound
 * flag: unbind takes it, clears it, and throws if it is already null, so each binding can be
 * released only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MyListStoreAdapter$MyListStoreFollowedViewHolder_ViewBinding implements Unbinder {
  private MyListStoreAdapter.MyListStoreFollowedViewHolder target;

  @UiThread
  public MyListStoreAdapter$MyListStoreFollowedViewHolder_ViewBinding(
      MyListStoreAdapter.MyListStoreFollowedViewHolder target, View source) {
    this.target = target;

    target.llFollowed = Utils.findRequiredViewAsType(source, R.id.llMyListStoreFollowed, "field 'llFollowed'", LinearLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llMyListStoreFollowedEmpty, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyListStoreAdapter.MyListStoreFollowedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFollowed = null;
    target.llEmptyView = null;
  }
}
