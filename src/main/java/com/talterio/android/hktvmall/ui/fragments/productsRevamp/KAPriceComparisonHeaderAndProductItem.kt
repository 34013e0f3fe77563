/*
 * Holds the optional header, the product and maxDollarSaved, and composes them when the lazy list
 * calls it with its item scope. Keeping the header inside the same item means it can never be
 * shown apart from its product card.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import androidx.compose.ui.graphics.Color
import java.math.BigDecimal

/**
 * Lazy list item that draws the optional header above the product card on one shared surface, so
 * both scroll as a single item.
 */
internal class KAPriceComparisonHeaderAndProductItem(
    private val header: (@Composable () -> Unit)?,
    private val occProduct: OCCProduct,
    private val maxDollarSaved: BigDecimal
): @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // The white background fills behind both the header and the card, so the header shares the
        // card area's colour.
        Surface(
            color = Color.White,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null header skips the header and leaves only the product card in the column.
                header?.invoke()
                // maxDollarSaved is passed on unchanged, and this class does no price arithmetic
                // of its own.
                ProductCard(
                    product = occProduct,
                    maxDollarSaved = maxDollarSaved,
                )
            }
        }
    }
}
