/*
 * Supplies the text slot for one dropdown entry in the country code selector: the country name at
 * the start and its dialling code at the end. The selected look is fixed from selectedCountryCode
 * at construction, so a changed selection shows only once a new instance is built, which the
 * selector does on each composition.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Row showing a country's name and dialling code, highlighted when it is the selected one.
 */
internal class CountryCodeSelectorItemText(
    private val country: CountryCode,
    private val selectedCountryCode: String
) : @Composable () -> Unit {

    /**
     * Name and code switch to AppColor.primary02 and bold together, both at 16sp, so a selected
     * entry is marked in both columns at once.
     */
    @Composable
    override fun invoke() {
        // With fillMaxWidth and SpaceBetween, the name sits at the start and the code at the end
        // of the menu row, and both are centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Highlight is decided by comparing dialling codes, so every entry sharing the
            // selected code is highlighted, not just the tapped one.
            Text(
                text = country.displayName,
                color = if (country.code == selectedCountryCode) AppColor.primary02 else AppColor.black01,
                fontSize = 16.sp,
                fontWeight = if (country.code == selectedCountryCode) FontWeight.Bold else FontWeight.Normal
            )
            // Unselected codes use plain gray while unselected names use AppColor.black01, so the
            // code reads as secondary text.
            Text(
                text = country.code,
                color = if (country.code == selectedCountryCode) AppColor.primary02 else Color.Gray,
                fontSize = 16.sp,
                fontWeight = if (country.code == selectedCountryCode) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
