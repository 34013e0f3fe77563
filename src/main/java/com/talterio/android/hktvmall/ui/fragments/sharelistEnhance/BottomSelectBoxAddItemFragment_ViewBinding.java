/*
 * Binds the add-item bottom sheet fragment's views and two click handlers from an inflated layout,
 * and undoes that on unbind. The constructor looks up the close icon, the list, the title and the
 * create-list row by id and assigns them to the fragment's fields. The close icon and the
 * create-list row also get listeners that call closeView() and createList(). Both clickable views
 * are kept here so unbind() can detach their listeners after clearing the fragment's fields.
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

public class BottomSelectBoxAddItemFragment_ViewBinding implements Unbinder {
  private BottomSelectBoxAddItemFragment target;

  private View closeButtonView;

  private View createListView;

  /**
   * Each required lookup fails with an error naming the quoted field or method when the id is
   * missing from source or the view has another type, so the layout must contain all four ids.
   */
  public BottomSelectBoxAddItemFragment_ViewBinding(final BottomSelectBoxAddItemFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_bottom_select_box_close, "field 'ivClose' and method 'closeView'");
    target.ivClose = Utils.castView(view, R.id.iv_bottom_select_box_close, "field 'ivClose'", ImageView.class);
    closeButtonView = view;
    // DebouncingOnClickListener drops a second click arriving in the same frame, so closeView() is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rl_bottom_select_box_list, "field 'rvList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvBottomSelectBoxTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom_select_box_add_list, "field 'rlCreateList' and method 'createList'");
    target.rlCreateList = Utils.castView(view, R.id.rl_bottom_select_box_add_list, "field 'rlCreateList'", RelativeLayout.class);
    createListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createList();
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first call; the two listeners are
   * removed so the kept views no longer reach the fragment.
   */
  @Override
  public void unbind() {
    BottomSelectBoxAddItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvList = null;
    target.tvTitle = null;
    target.rlCreateList = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    createListView.setOnClickListener(null);
    createListView = null;
  }
}
