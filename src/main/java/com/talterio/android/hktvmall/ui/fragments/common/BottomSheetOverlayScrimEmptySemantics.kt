/*
 * Shared no-op semantics block for the scrim; being an object, every use passes the same instance.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BottomSheetOverlayScrimEmptySemantics : Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Left empty, so no semantics properties are added to the scrim.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
