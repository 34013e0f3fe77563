/*
 * Lays out a modal bottom sheet's body inside a constraints scope. It caps the column height using
 * the available height and the config, adds navigation-bar and keyboard insets, then draws an
 * optional header followed by the caller's content. The default header's close action does two
 * things: it starts hiding the sheet state in the given scope and it reports the dismissal. This
 * keeps the caller's visibility flag and the sheet animation moving together.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class AppModalBottomSheetSizedContent(
    private val config: AppBottomSheetConfig,
    private val header: (@Composable () -> Unit)?,
    private val defaultHeaderTitle: String?,
    private val content: @Composable (ColumnScope.() -> Unit),
    private val scope: CoroutineScope,
    private val onDismissRequest: () -> Unit,
    private val sheetState: SheetState,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Height is the smaller of the fraction and the cap; e.g. 800dp max height at fraction 0.9
        // gives 720dp, cut to 600dp if initialMaxHeight is 600dp.
        val sheetHeight = (boxScope.maxHeight * config.initialHeightFraction)
            .coerceAtMost(config.initialMaxHeight)
        // heightIn only sets a maximum, so short content keeps its own height. The insets are
        // applied inside that cap, so they take space from the content rather than making the
        // sheet taller.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = sheetHeight)
                .navigationBarsPadding()
                .imePadding(),
        ) {
            // A custom header takes precedence over the default title; with both null no header is
            // drawn and content starts at the top.
            when {
                header != null -> header()
                // onClose launches the hide without waiting for it and calls onDismissRequest
                // right away, so the dismissal is reported while the sheet is still animating out.
                defaultHeaderTitle != null -> DefaultSheetHeader(
                    title = defaultHeaderTitle,
                    showGrip = config.showGrip,
                    onClose = {
                        scope.launch { sheetState.hide() }
                        onDismissRequest()
                    },
                )
            }
            content()
        }
    }
}
