/*
 * Builds a lazy-list item that shows the user's monthly income range and opens the income editor
 * when tapped, followed by a gray divider. The stored incomeRange is matched by value against the
 * profile's incomeRangeOptions to get a display label. A null profile, a missing option list or no
 * matching option all give an empty label.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile

/** Monthly income row of the edit profile list. */
internal fun EditListMonthlyIncomeRow(
    occUserDetail: OccUserProfile?,
    onNavigateTo: (NavigationTarget) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val rangeLabel = occUserDetail?.info?.incomeRange
    val monthlyIncomeLabel = occUserDetail?.incomeRangeOptions
        ?.find { it.value == rangeLabel }?.label
        ?: ""
    EditListItemRow(
        stringResource(R.string.edit_profile_incomes),
        if (monthlyIncomeLabel.isBlank()) {
            // Shown when no label resolved, for example incomeRange "X" with no option whose value
            // is "X"; the flag passed after true is then false as well.
            stringResource(R.string.edit_profile_insert_incomes)
        } else {
            monthlyIncomeLabel
        },
        true,
        monthlyIncomeLabel.isNotBlank(),
        { onNavigateTo(NavigationTarget.EditMonthlyIncomePage.INSTANCE) }
    )
    HorizontalGrayLine()
}
