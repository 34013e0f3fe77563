package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * Lets the variant overlay embed ServiceDealDatePicker as a view; a picked day is stored in the
 * view model under pKey before the picker is dismissed.
 */
object VariantDatePickerWrapper {
    @JvmStatic
    fun createComposeView(
        pKey: String,
        context: Context,
        viewModel: ServiceDealViewModel,
        onServiceDealClose: () -> Unit
    ): ComposeView {
        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached. The picker can therefore be removed and re-added inside the
            // overlay without losing its state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The picked day is stored under pKey here, as a CalendarDay, which
                // getDisplayValue then turns into its date text.
                ServiceDealDatePicker(
                    pKey = pKey,
                    viewModel = viewModel,
                    onServiceDealValueUpdated = { day -> viewModel.updateServiceDealData(pKey, day) },
                    dismissPicker = onServiceDealClose
                )
            }
        }
    }
}
