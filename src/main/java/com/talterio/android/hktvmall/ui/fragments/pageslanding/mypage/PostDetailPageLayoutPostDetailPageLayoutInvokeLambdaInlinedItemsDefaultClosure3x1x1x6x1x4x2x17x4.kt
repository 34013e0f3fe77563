package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.ui.fragments.post.details.ProductItemCard
import kotlin.jvm.internal.Lambda

class PostDetailPageLayoutPostDetailPageLayoutInvokeLambdaInlinedItemsDefaultClosure3x1x1x6x1x4x2x17x4(
    private val items: List<Any?>,
    private val cardModifier: Modifier,
    private val onQcsSkuAddToCartClick: (String) -> Unit
) : Lambda<Unit>(4),
    (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 0xe == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if (changed and 0x70 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Renders unless both scope and index are known unchanged and the composer permits
        // skipping.
        if (dirty and 0x2db != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // Every entry in items must be a KocQcsSku, or this cast throws.
            val sku = items[index] as KocQcsSku

            composer.startReplaceableGroup(23097272)
            val photoUrl = sku.imageUrl
            val mainTitle = sku.name
            val price = sku.price
            val noOpAction = QcsSkuNoOpAction

            composer.startReplaceableGroup(1940423890)
            val inputsChanged =
                composer.changed(sku) or composer.changed(onQcsSkuAddToCartClick)
            var rememberOnClick =
                composer.rememberedValue()
            // Rebuilds the add-to-cart action only when the sku or callback changes, or on first
            // composition.
            if (inputsChanged || rememberOnClick === Composer.Empty) {
                rememberOnClick = QcsSkuAddToCartAction(sku, onQcsSkuAddToCartClick)
                composer.updateRememberedValue(rememberOnClick)
            }
            composer.endReplaceableGroup()
            // The card gets no follow-buy value, a no-op main click, and the remembered
            // add-to-cart action in the secondary slot.
            ProductItemCard(
                photoUrl,
                mainTitle,
                null,
                price,
                cardModifier,
                noOpAction,
                rememberOnClick as () -> Unit,
                composer,
                196992,
                0
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
