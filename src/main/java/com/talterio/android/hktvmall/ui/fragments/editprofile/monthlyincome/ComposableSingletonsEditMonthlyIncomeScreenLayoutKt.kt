/*
 * Renders Compose previews for the monthly income edit screen and for its single option row, using
 * fixed sample data and no-op callbacks, so both can be inspected in the IDE without a running
 * screen. The screen preview feeds the layout a state built from nine consecutive income ranges,
 * from the lowest open-ended band to the highest. The row preview stacks three rows that differ
 * only in a boolean flag.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.emptyFlow

@Composable
@Preview
private fun EditMonthlyIncomeScreenLayoutPreview() {
    Surface(modifier = Modifier.fillMaxSize()) {
        // The layout gets the nine-range state, a flow that completes without emitting any value,
        // two empty lambdas and a full-size modifier.
        EditMonthlyIncomeScreenLayout(
            EditMonthlyIncomeUiState(
                listOf(
                    IncomeRange("INCOMERANGE_LESS_8000", "8,000 以下"),
                    IncomeRange("INCOMERANGE_8000_9999", "8,000 - 9,999"),
                    IncomeRange("INCOMERANGE_10000_19999", "10,000 - 19,999"),
                    IncomeRange("INCOMERANGE_20000_29999", "20,000 - 29,999"),
                    IncomeRange("INCOMERANGE_30000_39999", "30,000 - 39,999"),
                    IncomeRange("INCOMERANGE_40000_49999", "40,000 - 49,999"),
                    IncomeRange("INCOMERANGE_50000_59999", "50,000 - 59,999"),
                    IncomeRange("INCOMERANGE_60000_69999", "60,000 - 69,999"),
                    IncomeRange("INCOMERANGE_70000_PLUS", "70,000 或以上")
                )
            ),
            emptyFlow(),
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}

@Composable
@Preview
private fun OptionItemPreview() {
    Surface {
        // Rows sit 8 dp apart inside 16 dp padding on every side.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(16.dp)
        ) {
            // This row and the next two use the same range and differ only in the boolean
            // argument: this one passes true and the other two pass false.
            OptionItem(
                IncomeRange("INCOMERANGE_LESS_8000", "8,000 以下"),
                true,
                {},
                Modifier.fillMaxWidth()
            )

            OptionItem(
                IncomeRange("INCOMERANGE_LESS_8000", "8,000 以下"),
                false,
                {},
                Modifier.fillMaxWidth()
            )

            // This row repeats the previous call exactly, so the preview shows two identical rows
            // under the first.
            OptionItem(
                IncomeRange("INCOMERANGE_LESS_8000", "8,000 以下"),
                false,
                {},
                Modifier.fillMaxWidth()
            )
        }
    }
}
