/*
 * The layout composes the more sheet only while this flag is true, so clearing it removes the
 * sheet along with its report and share options.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.MutableState

/**
 * Hides the more-options bottom sheet by setting its state to false.
 */
internal class PostDetailMoreBottomSheetDismiss(private val showMoreBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMoreBottomSheet.value = false
    }

}
