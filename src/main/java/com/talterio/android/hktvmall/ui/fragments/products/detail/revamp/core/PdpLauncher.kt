/*
 * Decides whether a product id opens the legacy or revamp detail page, then passes the chosen page
 * to two caller callbacks in order.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker

object PdpLauncher {
    fun deliveryPdp(
        productId: String?,
        cateCode: String? = null,
        isSdmOrSfs: Boolean = false,
        onInitArgs: (PdpPage) -> Unit,
        onPdpReady: (HKTVFragment) -> Unit,
    ) {
        // A null or blank id only logs an error; neither callback runs.
        with(productId?.takeIf(String::isNotBlank)) {
            if (this != null) {
                val revampConfig = RevampChecker.isPdpRevampPatGroup()
                val isMapiCategory = isMapiCateCode(cateCode)

                LogUtils.d("9556Launcher", "isMapiCategory -> $isMapiCategory")

                // Outside the revamp group every product stays legacy; inside it, isSdmOrSfs
                // forces revamp, otherwise the category decides.
                val target = when {
                    !revampConfig -> PdpPage.LegacyPdpPage(this)
                    isSdmOrSfs -> PdpPage.RevampPdpPage(this)
                    isMapiCategory -> PdpPage.RevampPdpPage(this)
                    else -> PdpPage.LegacyPdpPage(this)
                }

                // onInitArgs runs first so the caller can prepare target.instance before
                // onPdpReady receives it.
                onInitArgs(target)
                onPdpReady(target.instance)
            } else {
                LogUtils.e("PdpLauncher", "pdp could not open when skuId is null or blank.")
            }
        }
    }

    private fun isMapiCateCode(cateCode: String?): Boolean {
        val list = HKTVLibHostConfig.PDP_REVAMP_CATEGORY_LIST
        // No configured category list means every category qualifies
        if (list.isNullOrEmpty()) return true
        // With a non-empty list, a missing category never qualifies; matching ignores case.
        if (cateCode.isNullOrBlank()) return false

        return list.any { s -> cateCode.equals(s, ignoreCase = true) }
    }
}
