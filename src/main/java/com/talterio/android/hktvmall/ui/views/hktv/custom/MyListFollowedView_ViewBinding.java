/*
 * Connects the followed-store view to its layout: the binding looks up the required linear layout
 * into llFollowed, and unbind clears that field again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MyListFollowedView_ViewBinding implements Unbinder {
  private MyListFollowedView target;

  public MyListFollowedView_ViewBinding(MyListFollowedView target) {
    this(target, target);
  }

  public MyListFollowedView_ViewBinding(MyListFollowedView target, View source) {
    this.target = target;

    target.llFollowed = Utils.findRequiredViewAsType(source, R.id.llMyListStoreFollowed, "field 'llFollowed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyListFollowedView target = this.target;
    // A second unbind on the same binding throws here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFollowed = null;
  }
}
