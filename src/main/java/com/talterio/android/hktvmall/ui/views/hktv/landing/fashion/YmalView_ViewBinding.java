/*
 * Extends the parent YMAL binding so it also looks up the dash line view on a YmalView and clears
 * it again on unbind. The parent constructor binds the inherited fields first. On unbind, this
 * level clears its own field before it hands off to the parent.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.view.View;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.landing.general.GeneralYmalView_ViewBinding;

public class YmalView_ViewBinding extends GeneralYmalView_ViewBinding {
  private YmalView target;

  public YmalView_ViewBinding(YmalView target) {
    this(target, target);
  }

  public YmalView_ViewBinding(YmalView target, View source) {
    super(target, source);

    this.target = target;

    target.mDashLineV = Utils.findRequiredView(source, R.id.dash_line_view, "field 'mDashLineV'");
  }

  @Override
  public void unbind() {
    YmalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDashLineV = null;

    super.unbind();
  }
}
