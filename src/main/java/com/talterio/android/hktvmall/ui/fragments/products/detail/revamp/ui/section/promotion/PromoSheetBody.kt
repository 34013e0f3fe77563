/*
 * Builds the content of the full-screen promotion sheet. It wraps the section's action handler so
 * that each sheet action is converted by signalConverter and then forwarded. It passes that
 * wrapper, the promotion list and the impression bridge to PromoSheetContent. After forwarding any
 * non-tracking action, it clears the visibility flag it was given.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge

/**
 * Body of the full screen promotion sheet; sheet actions are converted and forwarded to the
 * section handler.
 */
internal class PromoSheetBody(    private val allData: List<IPromo>,
                                      private val pingedMapBridge: PdpImpressionBridge?,
                                      private val onPromoAction: (PromoSectionAction) -> Unit,
                                      private val isShowSheet: MutableState<Boolean>,

): @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        sheetScope: ColumnScope,
    ) {
        // a full screen bottom sheet
        val modifier = Modifier.fillMaxSize().background(Color.White)
        // Keyed on onPromoAction so the wrapper is rebuilt only when the outer handler changes,
        // not on every recomposition.
        val onSheetAction = remember(onPromoAction) {
            { action: PromoSheetAction ->
                onPromoAction(signalConverter(action))
                // Traction (tracking) actions keep the sheet open; any other sheet action closes
                // it after being forwarded.
                if (action !is PromoSheetAction.OnTraction) isShowSheet.value = false
            }
        }
        // PromoSheetContent gets the list and the bridge unchanged; only the action callback is
        // wrapped, so every action it raises goes through the conversion and close logic above.
        PromoSheetContent(
            modifier,
            allData,
            pingedMapBridge,
            onSheetAction,
        )
    }

}
