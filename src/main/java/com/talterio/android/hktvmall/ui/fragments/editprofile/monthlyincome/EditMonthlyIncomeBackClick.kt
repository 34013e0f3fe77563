/*
 * Click handler for the monthly-income back button. It passes the single OnBack.INSTANCE value, so
 * every call sends the same object.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

/**
 * Sends OnBack through the screen-level action callback instead of the UI action one.
 */
internal class EditMonthlyIncomeBackClick(
    private val onScreenAction: (EditMonthlyIncomeScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onScreenAction.invoke(EditMonthlyIncomeScreenAction.OnBack.INSTANCE)
    }
}
