/*
 * Wraps a list of green lab products, empty by default, as one store module search result.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import com.talterio.android.hktvlib.bg.objects.AlgoliaData

interface GreenLabItemViewType {
  data class StoreModule(
    val greenSkuList: List<GreenLabSku> = emptyList()
  ) : AlgoliaData(), GreenLabItemViewType
}
