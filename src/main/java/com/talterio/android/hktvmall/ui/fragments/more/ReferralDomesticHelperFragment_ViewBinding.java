/*
 * Binds the RecyclerView field of ReferralDomesticHelperFragment from the source view and clears
 * it on unbind; target doubles as the bound state, so a second unbind throws.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReferralDomesticHelperFragment_ViewBinding implements Unbinder {
   private ReferralDomesticHelperFragment target;

   @UiThread
   public ReferralDomesticHelperFragment_ViewBinding(ReferralDomesticHelperFragment target, View source) {
      this.target = target;
      // Throws if source lacks the id or the view is not a RecyclerView.
      target.mDomesticHelpRv = Utils.findRequiredViewAsType(source, R.id.rvReferralDomesticHelper, "field 'mDomesticHelpRv'", RecyclerView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      ReferralDomesticHelperFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared before the field so a repeated call hits the exception above.
         this.target = null;
         target.mDomesticHelpRv = null;
      }
   }
}
