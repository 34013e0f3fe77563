/*
 * Binds the three views of a customer-feature bubble cell to the fields of
 * DynamicCustomerFeaturesAdapter.ViewHolder and clears them on unbind(). Lookups fail if the
 * inflated layout lacks any of the three ids.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;

public class DynamicCustomerFeaturesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DynamicCustomerFeaturesAdapter.ViewHolder target;

  @UiThread
  public DynamicCustomerFeaturesAdapter$ViewHolder_ViewBinding(
      DynamicCustomerFeaturesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType both finds the view and casts it to the given class, failing if
    // the view is missing.
    target.mFullCell = Utils.findRequiredViewAsType(source, R.id.llZone, "field 'mFullCell'", LinearLayout.class);
    target.tabIconIv = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'tabIconIv'", SimpleDraweeView.class);
    target.tabTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tabTitleTv'", EllipsizingTextView.class);
  }

  @Override
  public void unbind() {
    DynamicCustomerFeaturesAdapter.ViewHolder target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullCell = null;
    target.tabIconIv = null;
    target.tabTitleTv = null;
  }
}
