/*
 * Fills the followed-row holder's list container and empty-state view from the row view, and
 * clears both on unbind. Unbind may run only once: after that the stored target is null and a
 * repeat call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MediaListAdapter$MyListStoreFollowedViewHolder_ViewBinding implements Unbinder {
  private MediaListAdapter.MyListStoreFollowedViewHolder target;

  public MediaListAdapter$MyListStoreFollowedViewHolder_ViewBinding(
      MediaListAdapter.MyListStoreFollowedViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain both ids or binding fails with an
    // error naming the field.
    target.llFollowed = Utils.findRequiredViewAsType(source, R.id.llMyListStoreFollowed, "field 'llFollowed'", LinearLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llMyListStoreFollowedEmpty, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListAdapter.MyListStoreFollowedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFollowed = null;
    target.llEmptyView = null;
  }
}
