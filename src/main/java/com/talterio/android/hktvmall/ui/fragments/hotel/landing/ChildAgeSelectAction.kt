/*
 * Click action for one age row: it stores the age in the shared state first, so the state already
 * holds it when the callback runs.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.MutableState

internal class ChildAgeSelectAction(
    private val age: Int,
    private val onAgeSelected: (Int) -> Unit,
    private val selectedAge: MutableState<Int>,
): Function0<Unit> {
    override fun invoke(): Unit = {
        selectedAge.value = age
        onAgeSelected(age)
    }()
}
