/*
 * Binds the settings bottom sheet fragment's close icon, list, title and create-list row from the
 * inflated layout. It attaches a click listener on the close icon that calls closeView() and fills
 * the fragment's two string-array fields from resources. unbind() reverses the view fields and the
 * listener.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxSettingFragment_ViewBinding implements Unbinder {
  private BottomSelectBoxSettingFragment target;

  private View closeButtonView;

  /**
   * Lookups fail with the quoted field name if an id is missing or belongs to another view type.
   */
  public BottomSelectBoxSettingFragment_ViewBinding(final BottomSelectBoxSettingFragment target,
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

    // The arrays come from the resources of the inflated view's context, so they follow that
    // context's locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.myListSettingArray = res.getStringArray(R.array.shared_list_mylist_setting);
    target.myListSettingNoRemoveArray = res.getStringArray(R.array.shared_list_mylist_setting_no_rename);
  }

  /**
   * A second call throws, because target is nulled first; only the view fields and the close
   * icon's listener are cleared, and the string arrays stay on the fragment.
   */
  @Override
  public void unbind() {
    BottomSelectBoxSettingFragment target = this.target;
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
