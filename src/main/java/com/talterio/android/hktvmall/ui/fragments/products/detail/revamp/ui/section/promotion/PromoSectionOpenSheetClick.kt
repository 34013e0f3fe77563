/*
 * Click callback that opens the promotion sheet by writing true to the caller's flag;
 * PromoSheetDismissRequest writes false to such a flag.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.runtime.MutableState

/**
 * Open handler: sets the shared flag so the promotion sheet is shown.
 */
internal class PromoSectionOpenSheetClick(private val isShowSheet: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        isShowSheet.value = true
    }
}
