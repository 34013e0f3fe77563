/*
 * A no-argument callback that does nothing when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

internal object RecordsAndPopularPreviewClearAll : () -> Unit {

    override fun invoke() {
    }
}
