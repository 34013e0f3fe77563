/*
 * A () -> Unit object, so one instance can fill any callback slot of that shape.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

/**
 * Deliberately empty handler: invoking it changes no state.
 */
internal object TopBarSheetSampleNoOpDismissed : () -> Unit {
    override fun invoke() {
    }
}
