/*
 * Closed set of events the green lab store module reports: a traction event, a click on one
 * product, or a banner click that carries no data.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.utils.product.greenlab.StoreModuleTraction

sealed interface GreenLabStoreItemAction {
  data class OnTraction(val traction: StoreModuleTraction) : GreenLabStoreItemAction
  data class OnClickPdp(val sku: OCCProduct) : GreenLabStoreItemAction
  data object OnClickBanner : GreenLabStoreItemAction
}
