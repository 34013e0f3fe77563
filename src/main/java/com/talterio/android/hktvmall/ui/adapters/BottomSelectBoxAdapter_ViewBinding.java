/*
 * Fills BottomSelectBoxAdapter's four color fields from color resources. The View constructor
 * passes the view's context to the Context constructor, which resolves each color with
 * ContextCompat.getColor. unbind does nothing, because only int values are assigned.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public BottomSelectBoxAdapter_ViewBinding(BottomSelectBoxAdapter target, View source) {
    this(target, source.getContext());
  }

  public BottomSelectBoxAdapter_ViewBinding(BottomSelectBoxAdapter target, Context context) {
    // Selected rows take the filter-active color as background and white text. Unselected rows
    // take a white background and the list title color.
    target.selectedColor = ContextCompat.getColor(context, R.color.shared_list_mylist_filter_active);
    target.selectTextColor = ContextCompat.getColor(context, R.color.white);
    target.unselectedColor = ContextCompat.getColor(context, R.color.white);
    target.unselectTextColor = ContextCompat.getColor(context, R.color.shared_list_mylist_item_title_color);
  }

  @Override
  public void unbind() {
  }
}
