/*
 * Supplies the click handler for one entry in the country code dropdown.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.runtime.MutableState

/**
 * Reports the chosen country's code and closes the selector.
 */
internal class CountryCodeSelectorItemClick(
    private val onCountryCodeSelected: (String) -> Unit,
    private val country: CountryCode,
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The callback runs before the menu closes, so the new code is reported even though
        // closing recomposes the selector.
        onCountryCodeSelected(country.code)
        // The DropdownMenu reads this same expanded state, so setting it to false is what closes
        // the menu.
        expanded.value = false
    }
}
