/*
 * Being a @Composable () -> Unit, an instance can be given as the header of
 * KAPriceComparisonHeaderAndProductItem. It captures nothing but the dismiss lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import androidx.compose.runtime.Composable

/**
 * Header slot for the price sheet that hands onDismiss on to SheetHeader.
 */
internal class PriceBottomSheetDialogHeader(
    private val onDismiss: () -> Unit
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SheetHeader(onClose = onDismiss)
    }
}
