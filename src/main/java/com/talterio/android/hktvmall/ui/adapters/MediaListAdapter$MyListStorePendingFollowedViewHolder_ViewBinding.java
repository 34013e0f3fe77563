/*
 * Attaches the pending-follow row holder to its list container and empty-state view, both found in
 * the row view, and detaches them on unbind. Clearing this.target first makes a second unbind
 * throw instead of writing into a holder that was already released.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MediaListAdapter$MyListStorePendingFollowedViewHolder_ViewBinding implements Unbinder {
  private MediaListAdapter.MyListStorePendingFollowedViewHolder target;

  public MediaListAdapter$MyListStorePendingFollowedViewHolder_ViewBinding(
      MediaListAdapter.MyListStorePendingFollowedViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is absent or the view is not a
    // LinearLayout.
    target.llMyListStorePendingFollowed = Utils.findRequiredViewAsType(source, R.id.llMyListStorePendingFollowed, "field 'llMyListStorePendingFollowed'", LinearLayout.class);
    target.llMyListStorePendingEmptyView = Utils.findRequiredViewAsType(source, R.id.llMyListStorePendingFollowedEmpty, "field 'llMyListStorePendingEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListAdapter.MyListStorePendingFollowedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyListStorePendingFollowed = null;
    target.llMyListStorePendingEmptyView = null;
  }
}
