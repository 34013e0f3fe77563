/*
 * Renders one price entry of a lazy list by index. It takes items[index] from its own list, casts
 * it to KAPrice and draws it with the product given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct

class KAPriceComparisonPriceRowItem(
    private val items: List<Any>,
    private val occProduct: OCCProduct
): @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The first parameter, named items, is the LazyItemScope and shadows the field, which is why
     * the list is read as this.items.
     */
    @Composable
    override operator fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        // Every element of items must be a KAPrice, or this cast throws ClassCastException.
        val item: KAPrice = this.items[index] as KAPrice
        KAPriceRow(item, occProduct)
        // Leaves a 12dp gap below each price row, including the last one.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
