/*
 * Binds rlMemberHeaderBar to CSGoldVIPHotlineFragment after the base binding's views are bound,
 * and clears it again on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment_ViewBinding;

public class CSGoldVIPHotlineFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private CSGoldVIPHotlineFragment target;

  public CSGoldVIPHotlineFragment_ViewBinding(CSGoldVIPHotlineFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rlMemberHeaderBar = Utils.findRequiredViewAsType(source, R.id.rlMemberHeaderBar, "field 'rlMemberHeaderBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CSGoldVIPHotlineFragment target = this.target;
    // A second unbind throws IllegalStateException because target has already been cleared. The
    // field is nulled before super.unbind clears the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMemberHeaderBar = null;

    super.unbind();
  }
}
