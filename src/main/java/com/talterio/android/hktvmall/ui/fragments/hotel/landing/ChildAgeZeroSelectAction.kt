/*
 * Click action for the age-zero header row: it sets the shared state to 0 first, then calls the
 * callback with 0.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.MutableState

internal class ChildAgeZeroSelectAction(
    private val onAgeSelected: (Int) -> Unit,
    private val selectedAge: MutableState<Int>,
): Function0<Unit> {
    override fun invoke(): Unit = {
        selectedAge.value = 0
        onAgeSelected(0)
    }()
}
