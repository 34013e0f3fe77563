/*
 * Looks up five child views of a StoreVouchersView by id under a source view and stores them in
 * the view's banner, expand, shrink, search-more and main-layout fields. The constructor fills all
 * five fields, and unbind nulls them again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class StoreVouchersView_ViewBinding implements Unbinder {
  private StoreVouchersView target;

  public StoreVouchersView_ViewBinding(StoreVouchersView target) {
    // The view itself is the root that is searched, so every id must be inside its own hierarchy.
    this(target, target);
  }

  public StoreVouchersView_ViewBinding(StoreVouchersView target, View source) {
    this.target = target;

    // This call fails if the id is missing or the view has the wrong type, and the quoted field
    // name appears in that error.
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'mIvBanner'", SimpleDraweeView.class);
    target.mExpandBtn = Utils.findRequiredViewAsType(source, R.id.tvExpandBtn, "field 'mExpandBtn'", TextView.class);
    target.mShrinkBtn = Utils.findRequiredViewAsType(source, R.id.tvShrinkBtn, "field 'mShrinkBtn'", TextView.class);
    target.mSearchMoreBtn = Utils.findRequiredViewAsType(source, R.id.tvSearchMoreBtn, "field 'mSearchMoreBtn'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreVouchersView target = this.target;
    // Calling unbind a second time finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mExpandBtn = null;
    target.mShrinkBtn = null;
    target.mSearchMoreBtn = null;
    target.mMainLayout = null;
  }
}
