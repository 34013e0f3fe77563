/*
 * One instance is made per FacilityUiOption, and all instances share the same onToggle, so the
 * handler tells options apart only by the item it receives.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.FacilityUiOption

/**
 * Binds one option to the shared onToggle so a checkbox can report only its new Boolean state.
 */
internal class HotelSearchAllFilterOptionToggle<CAT>(
    private val onToggle: (FacilityUiOption<CAT>, Boolean) -> Unit,
    private val item: FacilityUiOption<CAT>
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        onToggle.invoke(item, it)
    }
}
