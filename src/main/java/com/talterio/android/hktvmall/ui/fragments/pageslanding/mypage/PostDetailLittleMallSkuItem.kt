/*
 * Item content for a lazy list of little mall SKUs. For a list index it casts the entry, picks the
 * name for the current language and the price to show, and then renders a ProductItemCard whose
 * click sends the SKU uuid to the caller. A new language or callback takes effect on the next
 * composition of the item.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.ui.fragments.post.details.ProductItemCard

class PostDetailLittleMallSkuItem(
    private val items: List<Any?>,
    private val cardModifier: Modifier,
    private val onLittleMallSkuClick: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * index comes from the lazy list and must be within items, or the lookup throws.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a KocLittleMallSku, or this cast throws.
        val sku = items[index] as KocLittleMallSku
        // Prefer the name in the current language, falling back to the other one
        val skuName = if (LanguageCodeUtils.getOCCLangCode() == "zh") {
            // Example: in zh with skuNameCh empty and skuNameEn "Tea", the card shows "Tea"; when
            // both are null or empty it shows an empty name.
            sku.skuNameCh?.takeIf { it.isNotEmpty() } ?: sku.skuNameEn?.takeIf { it.isNotEmpty() } ?: ""
        } else {
            // Any language code other than zh tries the English name first.
            sku.skuNameEn?.takeIf { it.isNotEmpty() } ?: sku.skuNameCh?.takeIf { it.isNotEmpty() } ?: ""
        }
        // An empty or null selling price falls back to the original price, which may itself be
        // null.
        val displayPrice = sku.sellingPrice?.takeIf { it.isNotEmpty() } ?: sku.originalPrice
        // The click lambda is rebuilt only when the sku or the callback changes.
        val onClick = remember(sku, onLittleMallSkuClick) {
            PostDetailLittleMallSkuCardClick(sku, onLittleMallSkuClick)
        }
        // The remembered click goes in the main click slot and the secondary action is a
        // no-op, the reverse of the QCS card.
        ProductItemCard(sku.mainPhoto, skuName, sku.followBuy, displayPrice, cardModifier, onClick, LittleMallSkuNoOpAction)
    }
}
