/*
 * Binds InsuranceStoreLogoView's llInsuranceStoreLogos field to the view with that id under a
 * source view, and clears the field on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class InsuranceStoreLogoView_ViewBinding implements Unbinder {
  private InsuranceStoreLogoView target;

  public InsuranceStoreLogoView_ViewBinding(InsuranceStoreLogoView target) {
    this(target, target);
  }

  public InsuranceStoreLogoView_ViewBinding(InsuranceStoreLogoView target, View source) {
    this.target = target;

    // Throws if the source layout lacks a view with id llInsuranceStoreLogos.
    target.llInsuranceStoreLogos = Utils.findRequiredViewAsType(source, R.id.llInsuranceStoreLogos, "field 'llInsuranceStoreLogos'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InsuranceStoreLogoView target = this.target;
    // unbind may run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInsuranceStoreLogos = null;
  }
}
