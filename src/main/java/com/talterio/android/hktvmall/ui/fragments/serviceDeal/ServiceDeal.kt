/*
 * Turns service deal components into input fields. Text fields write typed values straight into
 * ServiceDealViewModel, while date and time boxes show its display value and leave picking to the
 * host through openServiceDealPicker.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.OCCProduct

/** Which input a service deal component takes, from its option. */
internal fun OCCProduct.ServiceDealOption.Component.serviceDealType(): VariantServiceDealType = when {
    // Conditions are checked in order, so an option containing both words, such as "DateTime",
    // becomes DATE_PICKER; matching ignores case and finds the word anywhere in the option.
    option == null -> VariantServiceDealType.NONE
    option.contains("date", ignoreCase = true) -> VariantServiceDealType.DATE_PICKER
    option.contains("time", ignoreCase = true) -> VariantServiceDealType.TIME_PICKER
    else -> VariantServiceDealType.INPUT
}

/**
 * The service deal inputs of a product: one labelled field per component. Date and time fields
 * open their picker through openServiceDealPicker; text fields are typed into. Each field reports
 * its measured height so the host can place the picker under it. Tapping outside hides the
 * keyboard.
 */
@Composable
fun ServiceDeal(
    viewModel: ServiceDealViewModel,
    openServiceDealPicker: (VariantServiceDealType, String) -> Unit,
    components: List<OCCProduct.ServiceDealOption.Component>,
    onServiceDealValueUpdated: () -> Unit,
    onMetricsMeasured: (ServiceDealPickerPosition, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collecting the state makes this composable recompose whenever any entered value changes,
    // including values stored by the pickers.
    val uiState by viewModel.uiState.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) { detectTapGestures { keyboardController?.hide() } },
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A component without pKey is skipped entirely, with no label or field, since values are
        // stored under that key.
        components.forEach { component ->
            val pKey = component.pKey ?: return@forEach
            val type = component.serviceDealType()
            // onGloballyPositioned runs on every layout change, so the host may receive the same
            // key's height, in pixels, more than once.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { onMetricsMeasured(ServiceDealPickerPosition(it.size.height), pKey) }
            ) {
                Text(text = component.displayName.orEmpty(), fontSize = 14.sp, color = Color(0xFF333333))
                val fieldModifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .border(1.dp, Color(0xFFDDDDDD), RoundedCornerShape(4.dp))
                if (type == VariantServiceDealType.INPUT) {
                    // The field is controlled: it shows only what the view model holds, so a
                    // non-String value shows as empty. The view model is updated before
                    // onServiceDealValueUpdated, so the callback already sees the new text.
                    BasicTextField(
                        value = uiState.serviceDealValue[pKey] as? String ?: "",
                        onValueChange = {
                            viewModel.updateServiceDealData(pKey, it)
                            onServiceDealValueUpdated()
                        },
                        singleLine = true,
                        textStyle = TextStyle(fontSize = 14.sp),
                        modifier = fieldModifier.padding(12.dp)
                    )
                } else {
                    // A component with no option gets a box that cannot be tapped. The other boxes
                    // close any open keyboard before asking the host to show the picker.
                    Box(
                        modifier = fieldModifier
                            .clickable(enabled = type != VariantServiceDealType.NONE) {
                                keyboardController?.hide()
                                openServiceDealPicker(type, pKey)
                            }
                            .padding(12.dp)
                    ) {
                        // getDisplayValue reads the view model's current state, not the let
                        // argument. It is the collected uiState that triggers the redraw, and a
                        // component with nothing entered shows an empty box.
                        Text(
                            text = uiState.let { viewModel.getDisplayValue(pKey) }.orEmpty(),
                            fontSize = 14.sp,
                            color = Color(0xFF333333)
                        )
                    }
                }
            }
        }
    }
}
