package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.ui.fragments.post.details.ProductItemCard
import kotlin.jvm.internal.Lambda

class PostDetailPageLayoutPostDetailPageLayoutInvokeLambdaInlinedItemsDefaultClosure3x1x1x6x1x4x2x13x4(
    private val items: List<Any?>,
    private val cardModifier: Modifier,
    private val onLittleMallSkuClick: (KocLittleMallSku) -> Unit
) : Lambda<Unit>(4),
    (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // If the caller has not already reported whether scope changed, ask the composer: 4 marks
        // changed, 2 marks unchanged.
        if (changed and 0xe == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Same check for index in the next bit field: 32 marks changed, 16 marks unchanged.
        if (changed and 0x70 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 means both inputs are known unchanged, so the body may be skipped only when the
        // composer also allows skipping.
        if (dirty and 0x2db != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // Every entry in items must be a KocLittleMallSku, or this cast throws.
            val sku = items[index] as KocLittleMallSku

            composer.startReplaceableGroup(21306247)
            val photoUrl = sku.mainPhoto
            // Prefer the name in the current language, falling back to the other one
            val skuName = if (LanguageCodeUtils.getOCCLangCode() == "zh") {
                sku.skuNameCh?.takeIf { it.isNotEmpty() } ?: sku.skuNameEn?.takeIf { it.isNotEmpty() } ?: ""
            } else {
                sku.skuNameEn?.takeIf { it.isNotEmpty() } ?: sku.skuNameCh?.takeIf { it.isNotEmpty() } ?: ""
            }
            val followBuy = sku.followBuy
            // An empty or null selling price falls back to the original price, which may itself be
            // null.
            val displayPrice = sku.sellingPrice?.takeIf { it.isNotEmpty() } ?: sku.originalPrice
            composer.startReplaceableGroup(1940385196)
            val inputsChanged =
                composer.changed(sku) or composer.changed(onLittleMallSkuClick)
            var rememberOnClick =
                composer.rememberedValue()
            // The click lambda is rebuilt only when the sku or the callback changes, so the card
            // keeps a stable lambda across recompositions.
            if (inputsChanged || rememberOnClick === Composer.Empty) {
                rememberOnClick = PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x4x2x2x2x6x1(sku, onLittleMallSkuClick)
                composer.updateRememberedValue(rememberOnClick)
            }
            composer.endReplaceableGroup()
            // The remembered click goes in the main click slot and the secondary action is a
            // no-op, the reverse of the QCS card.
            ProductItemCard(
                photoUrl,
                skuName,
                followBuy,
                displayPrice,
                cardModifier,
                rememberOnClick as () -> Unit,
                LittleMallSkuNoOpAction,
                composer,
                1572864,
                0
            )
            // Closes the group opened before photoUrl; start and end calls must stay paired.
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
