/*
 * Lists the user actions the same-store section reports; being sealed, a `when` over them can
 * cover every case without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

sealed interface SameStoreAction {
   data class OnClickProduct(val sku: OCCProduct) : SameStoreAction

   data class OnClickProductPromo(val sku: OCCProduct) : SameStoreAction

   data object OnLogoClick : SameStoreAction

   /**
    * storeId is nullable, so the handler must cope with a missing store id.
    */
   data class OnGoToStoreLink(val storeId: String?) : SameStoreAction

   data class OnTraction(val traction: PdpTraction.SameStoreSkuKafka) : SameStoreAction
}
