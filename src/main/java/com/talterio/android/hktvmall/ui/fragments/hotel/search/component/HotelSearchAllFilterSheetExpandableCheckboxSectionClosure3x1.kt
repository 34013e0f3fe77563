package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.FacilityUiOption

/**
 * Binds one option to the shared onToggle so a checkbox can report only its new Boolean state.
 */
internal class HotelSearchAllFilterSheetExpandableCheckboxSectionClosure3x1(
    private val onToggle: (FacilityUiOption<*>, Boolean) -> Unit,
    private val item: FacilityUiOption<*>
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        onToggle.invoke(item, it)
    }
}
