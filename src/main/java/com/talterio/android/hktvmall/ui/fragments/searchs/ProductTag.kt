/*
 * Tags a product with one of two recent-history markers, or with a remote pick label that carries
 * the product and its label details.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail
import com.talterio.android.hktvlib.bg.objects.OCCProduct

 sealed interface ProductTag {
  data object RecentlyViewed : ProductTag
  data object RecentlyPurchased : ProductTag
  data class RemotePickLabel(val occProduct: OCCProduct, val pickLabel: HKTVPickLabelPromoDetail) : ProductTag
}
