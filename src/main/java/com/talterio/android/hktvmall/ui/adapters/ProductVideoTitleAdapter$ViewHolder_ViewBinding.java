/*
 * Connects a ProductVideoTitleAdapter.ViewHolder to its cell view. The constructor stores the
 * tvName text view into the holder's mNameTv and routes clicks on vItemRow to the holder's
 * itemClick through a debouncing listener. unbind reverses this by clearing the holder field and
 * detaching the listener, and it may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ProductVideoTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
   private ProductVideoTitleAdapter.ViewHolder target;
   /**
    * Kept so that unbind can detach the click listener from the row.
    */
   private View itemRowView;

   public ProductVideoTitleAdapter$ViewHolder_ViewBinding(final ProductVideoTitleAdapter.ViewHolder target, View source) {
      this.target = target;
      target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mNameTv'", TextView.class);
      View view = Utils.findRequiredView(source, R.id.vItemRow, "method 'itemClick'");
      this.itemRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.itemClick(v);
         }
      });
   }

   public void unbind() {
      ProductVideoTitleAdapter.ViewHolder target = this.target;
      // A second unbind finds target already null and throws IllegalStateException.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mNameTv = null;
         this.itemRowView.setOnClickListener(null);
         this.itemRowView = null;
      }
   }
}
