/*
 * Builds an Android ComposeView whose content is the ServiceDeal composable, so view-based screens
 * can host it. The view model, component list and three callbacks are handed to ServiceDeal
 * unchanged, and the caller gets back the ready view to add to its layout.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.talterio.android.hktvlib.bg.objects.OCCProduct

object ServiceDealInputWrapper {
    /**
     * Lets Java callers invoke this as a plain static method.
     */
    @JvmStatic
    fun createComposeView(
        context: Context,
        viewModel: ServiceDealViewModel,
        openServiceDealPicker: (VariantServiceDealType, String) -> Unit,
        components: List<OCCProduct.ServiceDealOption.Component>,
        onServiceDealValueUpdated: () -> Unit,
        onMetricsMeasured: (ServiceDealPickerPosition, String) -> Unit
    ): ComposeView {
        val view = ComposeView(context)
        // Keeps the composition alive across window detach until the hosting view tree's lifecycle
        // is destroyed.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            ServiceDeal(
                viewModel = viewModel,
                openServiceDealPicker = openServiceDealPicker,
                components = components,
                onServiceDealValueUpdated = onServiceDealValueUpdated,
                onMetricsMeasured = onMetricsMeasured
            )
        }
        return view
    }
}
