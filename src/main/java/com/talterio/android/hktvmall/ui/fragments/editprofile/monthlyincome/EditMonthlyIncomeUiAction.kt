/*
 * Models user actions on the monthly income edit screen, such as choosing an IncomeRange.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

interface EditMonthlyIncomeUiAction {
    data class SelectIncome(val income: IncomeRange): EditMonthlyIncomeUiAction
}
