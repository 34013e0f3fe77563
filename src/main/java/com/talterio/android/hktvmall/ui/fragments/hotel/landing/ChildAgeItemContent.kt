/*
 * Draws the row for the age at the given index, which must lie within items. The row counts as
 * selected when the shared state equals that age.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ChildAgeItemContent(
    private val items: List<Int>,
    private val selectedAge: MutableState<Int>,
    private val onAgeSelected: (Int) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
    ) {
        val age = items[index]
        // The number fills "{{age}}" of the age format.
        val label = ageLabel(age)
        val isSelected = selectedAge.value == age
        // The remember call is keyed on the age as well, so a row reused for another age gets a
        // new action instead of one that writes the old age.
        AgeOptionItem(
            label = label,
            isSelected = isSelected,
            onClick = remember(selectedAge, age, onAgeSelected) { ChildAgeSelectAction(age, onAgeSelected, selectedAge) },
        )
    }
}
