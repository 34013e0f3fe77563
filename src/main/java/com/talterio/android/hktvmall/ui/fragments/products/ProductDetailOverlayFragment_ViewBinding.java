/*
 * Binds views of a ProductDetailOverlayFragment in the ButterKnife style. The constructor looks up
 * seven views by id in the source view and stores them in the target's fields, each with its
 * expected type. unbind clears the same fields and detaches the target, and calling it a second
 * time throws.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;

public class ProductDetailOverlayFragment_ViewBinding implements Unbinder {
  private ProductDetailOverlayFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException if a view id is missing or the view has
   * the wrong type, so the layout must contain all seven views.
   */
  public ProductDetailOverlayFragment_ViewBinding(ProductDetailOverlayFragment target, View source) {
    this.target = target;

    // The web view stored in wvDeliveryReturn is looked up by the id tvShippingText.
    target.wvDeliveryReturn = Utils.findRequiredViewAsType(source, R.id.tvShippingText, "field 'wvDeliveryReturn'", HKTVWebView.class);
    target.wvSpec = Utils.findRequiredViewAsType(source, R.id.wvSpecText, "field 'wvSpec'", HKTVWebView.class);
    target.wvStoreTC = Utils.findRequiredViewAsType(source, R.id.tvStoreTCText, "field 'wvStoreTC'", HKTVWebView.class);
    target.wvReserveTC = Utils.findRequiredViewAsType(source, R.id.tvReserveTCText, "field 'wvReserveTC'", HKTVWebView.class);
    target.llDetailActionSpec = Utils.findRequiredViewAsType(source, R.id.llDetailActionSpec, "field 'llDetailActionSpec'", LinearLayout.class);
    target.llDetailActionStoreTerms = Utils.findRequiredViewAsType(source, R.id.llDetailActionStoreTerms, "field 'llDetailActionStoreTerms'", LinearLayout.class);
    target.llDetailActionReserveTC = Utils.findRequiredViewAsType(source, R.id.llDetailActionReserveTC, "field 'llDetailActionReserveTC'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailOverlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind fail with the exception above.
    this.target = null;

    // Nulling the fields stops the fragment from holding references to views that belong to a
    // destroyed layout.
    target.wvDeliveryReturn = null;
    target.wvSpec = null;
    target.wvStoreTC = null;
    target.wvReserveTC = null;
    target.llDetailActionSpec = null;
    target.llDetailActionStoreTerms = null;
    target.llDetailActionReserveTC = null;
  }
}
