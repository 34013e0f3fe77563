/*
 * Zero-argument callback that, when invoked, passes the stored KocQcsSku's paylink URL to the
 * click handler given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import kotlin.jvm.internal.Lambda

internal class QcsSkuAddToCartAction(
    private val sku: KocQcsSku,
    private val onQcsSkuAddToCartClick: (String) -> Unit
) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        val nullablePaylinkUrl = sku.paylinkUrl
        // When the paylink URL is null, the handler is never called, so the click has no effect.
        nullablePaylinkUrl?.let {
            onQcsSkuAddToCartClick.invoke(nullablePaylinkUrl)
        }
    }
}
