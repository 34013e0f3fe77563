/*
 * Binds the general bottom sheet fragment's close icon, list, title and create-list row from the
 * inflated layout, and clears them on unbind. Only the close icon gets a click listener, which
 * calls closeView(); the create-list row is looked up but receives no handler here.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxGeneralFragment_ViewBinding implements Unbinder {
  private BottomSelectBoxGeneralFragment target;

  private View closeButtonView;

  /**
   * If any of the four ids is missing from source or has another view type, the lookup fails with
   * the quoted field name.
   */
  public BottomSelectBoxGeneralFragment_ViewBinding(final BottomSelectBoxGeneralFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_bottom_select_box_close, "field 'ivClose' and method 'closeView'");
    target.ivClose = Utils.castView(view, R.id.iv_bottom_select_box_close, "field 'ivClose'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rl_bottom_select_box_list, "field 'rvList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomSelectBoxTitle, "field 'tvTitle'", TextView.class);
    target.rlCreateList = Utils.findRequiredViewAsType(source, R.id.rl_bottom_select_box_add_list, "field 'rlCreateList'", RelativeLayout.class);
  }

  /**
   * Throws on a second call, since target is nulled on the first; the close icon's listener is
   * removed so it no longer holds the fragment.
   */
  @Override
  public void unbind() {
    BottomSelectBoxGeneralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvList = null;
    target.tvTitle = null;
    target.rlCreateList = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
