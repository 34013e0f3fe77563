/*
 * Pairs a product with an isGreenLab flag, true by default when GreenLabHelper finds a deadline
 * for that product.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper

data class GreenLabSku(
  val sku: OCCProduct,
  override val isGreenLab: Boolean = GreenLabHelper.whichDeadlineBelong(sku) != null
) : GreenLabSkuSpec
