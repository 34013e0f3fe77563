/*
 * Wraps PrefixText as a no-argument composable object, the shape of a text field's icon or prefix
 * slot, so one shared instance can be passed in.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PriceSliderMinFieldPrefix : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // End padding of 8 dp keeps the prefix away from the value that follows it.
        PrefixText(Modifier.padding(end = 8.dp))
    }
}
