/*
 * Dismiss callback for the promotion sheet; it writes false to the caller's flag, the reverse of
 * PromoSectionOpenSheetClick, and repeated calls leave it false.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.runtime.MutableState

/**
 * Close handler: clears the shared flag, hiding the promotion sheet.
 */
internal class PromoSheetDismissRequest(private val isShowSheet: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        isShowSheet.value = false
    }
}
