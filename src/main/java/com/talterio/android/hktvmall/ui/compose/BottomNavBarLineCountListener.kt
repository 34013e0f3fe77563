/*
 * Line-count callback that sets the shared isDisplayMultipleLineDelegate to true for any count of
 * 2 or more, while counts of 0 or 1 leave it untouched.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.MutableState

internal class BottomNavBarLineCountListener(
        private val isDisplayMultipleLineDelegate: MutableState<Boolean>
) : Function1<Int, Unit> {
    override fun invoke(lineCount: Int) {
        // The flag is only ever set, never cleared, so once a count above 1 is seen it stays true.
        if (lineCount > 1) isDisplayMultipleLineDelegate.value = true
    }
}
