/*
 * Finds the row view and title text inside an inflated sort row and stores them on the holder. Row
 * clicks go to the holder's itemClicked through a debouncing listener. The constructor does all
 * the binding, and unbind clears the fields and the click listener.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class SearchSortAdapter$ViewHolder_ViewBinding implements Unbinder {
   private SearchSortAdapter.ViewHolder target;
   private View rowView;

   public SearchSortAdapter$ViewHolder_ViewBinding(SearchSortAdapter.ViewHolder target, View view) {
      this.target = target;
      // findRequiredView fails at bind time, quoting this description, if the inflated row has no
      // view with this id.
      View rowVView = Utils.findRequiredView(view, R.id.vItemRow, "field 'rowV' and method 'itemClicked'");
      target.rowV = rowVView;
      this.rowView = rowVView;
      rowVView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.itemClicked();
         }
      });
      target.titleTv = Utils.findRequiredViewAsType(view, R.id.tvItemTitle, "field 'titleTv'", TextView.class);
   }

   public void unbind() {
      SearchSortAdapter.ViewHolder target = this.target;
      // A second unbind finds target already null and throws, so each binding can be unbound only
      // once.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.rowV = null;
         target.titleTv = null;
         this.rowView.setOnClickListener(null);
         this.rowView = null;
      }
   }
}
