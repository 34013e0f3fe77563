/*
 * Holds only onExpandedChange and keeps no expanded state of its own, so repeated clicks send true
 * again each time.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

/**
 * Passes true to onExpandedChange every time, so this action can only expand the section and never
 * collapse it.
 */
internal class HotelSearchAllFilterShowMoreClick(
    private val onExpandedChange: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onExpandedChange.invoke(true)
    }
}
