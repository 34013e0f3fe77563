/*
 * Holds no state, so one shared object serves every scrim that uses it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object StickyBarSheetScrimSemantics : (SemanticsPropertyReceiver) -> Unit {
    // The scrim's semantics are cleared and nothing is added back.
    override fun invoke(semantics: SemanticsPropertyReceiver) {}
}
