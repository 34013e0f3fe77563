package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import android.content.Context
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * Wraps ServiceDealTimePicker as an Android View
 */
object ServiceDealTimePickerWrapper {

    /**
     * Creates a ComposeView containing the ServiceDealTimePicker
     *
     * @param context The Android context
     * @param pKey The product key for identifying the service deal config
     * @param viewModel The ServiceDealViewModel
     * @param onServiceDealClose Callback when the picker is dismissed
     * @return ComposeView containing the time picker
     */
    @JvmStatic
    fun createComposeView(
        pKey: String,
        context: Context,
        viewModel: ServiceDealViewModel,
        onServiceDealClose: () -> Unit
    ): ComposeView {
        return ComposeView(context).apply {
            // Sets when the composition is disposed relative to the view's lifecycle, so it must
            // be applied before setContent.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The remember key is the callback itself, so the wrapper lambda is only rebuilt
                // when a different onServiceDealClose is passed. Otherwise the picker sees the
                // same instance on every recomposition.
                val stableOnServiceDealClose = remember(onServiceDealClose) { { onServiceDealClose() } }
                // Each confirmed selection is stored under pKey, so pickers created with different
                // keys keep separate entries in the ViewModel.
                ServiceDealTimePicker(
                    pKey = pKey,
                    viewModel = viewModel,
                    onServiceDealValueUpdated = { selectedHour, selectedMinute, selectedTime ->
                        // Update the ViewModel with the selected time data
                        viewModel.updateServiceDealData(
                            pKey,
                            ServiceDealTimeData(
                                selectedHour = selectedHour,
                                selectedMinute = selectedMinute,
                                selectedTime = selectedTime
                            )
                        )
                    },
                    dismissPicker = stableOnServiceDealClose
                )
            }
        }
    }
}
