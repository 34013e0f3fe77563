/*
 * Draws the first row of the child age list, which stands for age 0. It shows itself as selected
 * while the shared state holds 0, and its remembered click action writes 0.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.stringResource

internal class ChildAgeHeaderContent(
    private val selectedAge: MutableState<Int>,
    private val onAgeSelected: (Int) -> Unit,
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(`$this$item`: LazyItemScope) {
        // The age slot gets "< 1" instead of a number because this row stands for age 0.
        val label = stringResource(R.string.hotel_capacity_child_age_format_year_old).replace("{{age}}", "< 1")
        val isSelected = selectedAge.value == 0
        AgeOptionItem(
            label = label,
            isSelected = isSelected,
            onClick = remember(selectedAge, onAgeSelected) { ChildAgeZeroSelectAction(onAgeSelected, selectedAge) },
        )
    }
}
