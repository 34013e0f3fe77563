/*
 * A no-argument callback whose invoke does nothing, usable wherever a () -> Unit is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

internal object RecordsAndPopularPreviewToggleExpand : () -> Unit {

    override fun invoke() {
    }
}
