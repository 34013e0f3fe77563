package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import c0.f_2
import hl.b_2
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ServiceDealDatePickerKt` {
    // Month header shown above each month of the calendar
    internal val `lambda-1`: @Composable f_2.(b_2) -> Unit = { month ->
        MonthHeader(month)
    }
}
