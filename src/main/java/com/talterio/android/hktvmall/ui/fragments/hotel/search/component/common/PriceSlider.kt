/*
 * Builds a price range filter: a Material 3 RangeSlider over bounds, and under it a min and a max
 * text field, each led by a dollar sign. It keeps no price state of its own. The slider reports
 * moves through onRangeChange, and the fields report typed text through onMinTextChange and
 * onMaxTextChange. The caller passes range, minValue and maxValue back in, so slider and text
 * agree only if the caller keeps them in step. When a field gains focus, a coroutine from the
 * remembered scope waits briefly and then scrolls that field into view.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlinx.coroutines.launch

/**
 * Price filter: a range slider over bounds with an outlined thumb at each end, and a min and a max
 * text field under it. The fields show minValue and maxValue as typed; a max at the upper bound
 * is shown with a "+" suffix, as the range is open above it.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PriceSlider(
    range: ClosedFloatingPointRange<Float>,
    bounds: ClosedFloatingPointRange<Float>,
    minValue: String,
    maxValue: String,
    onRangeChange: (ClosedFloatingPointRange<Float>) -> Unit,
    onMinTextChange: (String) -> Unit,
    onMaxTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tied to this composition, so a pending scroll-into-view is cancelled if the slider leaves
    // the screen.
    val scope = rememberCoroutineScope()
    // One requester per field, remembered so the same instance survives recomposition and stays
    // attached to its field's modifier.
    val minRequester = remember { BringIntoViewRequester() }
    val maxRequester = remember { BringIntoViewRequester() }
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        // Every move goes straight to the caller with nothing clamped or rounded here; the thumbs
        // move only when the caller passes a new range.
        RangeSlider(
            value = range,
            onValueChange = onRangeChange,
            valueRange = bounds,
            colors = SliderDefaults.colors(
                activeTrackColor = AppColor.green0,
                inactiveTrackColor = AppColor.grey,
            ),
            startThumb = { OutlineThumb() },
            endThumb = { OutlineThumb() },
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Typed text is passed on as is, with a number keyboard; nothing here parses or
            // range-checks it, so the caller handles empty or out-of-range input.
            OutlinedTextField(
                value = minValue,
                onValueChange = onMinTextChange,
                modifier = Modifier
                    .weight(1f)
                    .bringIntoViewRequester(minRequester)
                    .onFocusChanged {
                        // onFocusChanged also fires when focus is lost, but only a gain launches
                        // the scroll; each new focus launches a fresh coroutine.
                        if (it.isFocused) scope.launch(block = PriceSliderBringMinFieldIntoView(minRequester))
                    },
                leadingIcon = { PrefixText(Modifier.padding(start = 8.dp)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            Text(text = "-", color = AppColor.textPrimary)
            OutlinedTextField(
                value = maxValue,
                onValueChange = onMaxTextChange,
                modifier = Modifier
                    .weight(1f)
                    .bringIntoViewRequester(maxRequester)
                    .onFocusChanged {
                        if (it.isFocused) scope.launch(block = PriceSliderBringMaxFieldIntoView(maxRequester))
                    },
                leadingIcon = { PrefixText(Modifier.padding(start = 8.dp)) },
                visualTransformation = if (maxValue.toFloatOrNull() == bounds.endInclusive) {
                    // Example: with bounds 0f..5000f, maxValue "5000" parses to 5000f, which
                    // equals the bound, so the field shows "5000+"; "5000.0" matches too, because
                    // only the parsed Float is compared.
                    PlusSuffixTransformation
                } else {
                    // Empty or non-numeric text parses to null, and any other number fails the
                    // equality, so those show without the suffix.
                    VisualTransformation.None
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
        }
    }
}

/** Appends "+" to the shown text; the cursor mapping keeps the cursor out of the suffix. */
private object PlusSuffixTransformation : VisualTransformation {
    /**
     * A new mapping is built from each text given, so cursor offsets follow its current length;
     * raw "100" shows as "100+".
     */
    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(
            AnnotatedString(text.text + "+"),
            PriceSliderPlusSuffixOffsetMapping(text.text),
        )
}

/**
 * A 24dp white circle with a 2dp green ring, the border drawn over the background in the same
 * circle.
 */
@Composable
internal fun OutlineThumb() {
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(AppColor.white, CircleShape)
            .border(2.dp, AppColor.green0, CircleShape),
    )
}

/**
 * The dollar sign takes its padding from the caller: the fields here pad its start, while
 * PriceSliderMinFieldPrefix pads its end.
 */
@Composable
internal fun PrefixText(modifier: Modifier = Modifier) {
    Text(text = "$", modifier = modifier, color = AppColor.textPrimary)
}
