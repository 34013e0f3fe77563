/*
 * Holds the monthly income screen's state: offered ranges, the selection (null when none) and
 * whether an update is loading.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

data class EditMonthlyIncomeUiState(
    val incomeOptions: List<IncomeRange> = emptyList(),
    val selectedIncome: IncomeRange? = null,
    val isLoadingUpdateIncome: Boolean = false
)
