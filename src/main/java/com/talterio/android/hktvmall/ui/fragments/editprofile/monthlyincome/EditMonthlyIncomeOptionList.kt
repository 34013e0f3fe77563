/*
 * Fills a lazy list with one 44dp row per entry of uiState.incomeOptions and marks the row equal
 * to uiState.selectedIncome as selected. A click on a row first logs the analytics event that
 * matches the option's value string. It then sends SelectIncome with that option through
 * onUiAction, leaving the actual selection to whatever handles that action.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EditMonthlyIncomeOptionList(
    private val uiState: EditMonthlyIncomeUiState,
    private val context: Context,
    private val onUiAction: (EditMonthlyIncomeUiAction) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Selection is tested with ==, so it depends on the option type's equality; if no option
     * equals selectedIncome, no row is marked. The when matches exact strings, so a value that
     * differs in case or spacing falls through to else.
     */
    override fun invoke(listScope: LazyListScope) {
        // The analytics ping fires before the selection is dispatched, and an unknown item.value
        // pings nothing but still selects the item.
        listScope.items(uiState.incomeOptions) { item ->
            OptionItem(
                option = item,
                isSelected = item == uiState.selectedIncome,
                onClick = {
                    when (item.value) {
                        "INCOMERANGE_LESS_8000" -> EditMonthlyIncomeAnalytics.SelectBelow8000OrBelow.ping(context)
                        "INCOMERANGE_8000_9999" -> EditMonthlyIncomeAnalytics.Select8000To9999.ping(context)
                        "INCOMERANGE_10000_19999" -> EditMonthlyIncomeAnalytics.Select10000To19999.ping(context)
                        "INCOMERANGE_20000_29999" -> EditMonthlyIncomeAnalytics.Select20000To29999.ping(context)
                        "INCOMERANGE_30000_39999" -> EditMonthlyIncomeAnalytics.Select30000To39999.ping(context)
                        "INCOMERANGE_40000_49999" -> EditMonthlyIncomeAnalytics.Select40000To49999.ping(context)
                        "INCOMERANGE_50000_59999" -> EditMonthlyIncomeAnalytics.Select50000To59999.ping(context)
                        "INCOMERANGE_60000_69999" -> EditMonthlyIncomeAnalytics.Select60000To69999.ping(context)
                        "INCOMERANGE_70000_PLUS" -> EditMonthlyIncomeAnalytics.Select70000OrAbove.ping(context)
                        else -> {}
                    }
                    onUiAction.invoke(EditMonthlyIncomeUiAction.SelectIncome(item))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            )
        }
    }
}
