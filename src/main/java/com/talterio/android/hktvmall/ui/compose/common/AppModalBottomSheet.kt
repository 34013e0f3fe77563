/*
 * Shows content in a Material 3 modal bottom sheet that opens and closes with a `visible` flag,
 * with corner radius, colours and partial expansion taken from `AppBottomSheetConfig`. A keyed
 * effect moves the sheet state when `visible` changes. The sheet is composed only while `visible`
 * is true. `DefaultSheetHeader` draws a centred title, an optional grip and a close button.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import kotlinx.coroutines.launch

/**
 * 一個高度可定製的彈窗包裝器,支持 Material You 設計風格。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheet(
    modifier: Modifier = Modifier,
    visible: Boolean,
    defaultHeaderTitle: String? = null,
    onDismissRequest: () -> Unit,
    config: AppBottomSheetConfig = AppBottomSheetConfig(),
    header: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // This scope outlives single callbacks, so dismissal can launch the hide animation and the
    // sized content can receive it too.
    val scope = rememberCoroutineScope()

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = config.skipPartiallyExpanded)

    // Drive the sheet state whenever the visibility changes
    LaunchedEffect(visible) {
        // A partial stop is used only if the config allows it and the state reports one. For
        // example, `skipPartiallyExpanded = false` with `hasPartiallyExpandedState = true` calls
        // `partialExpand`; any other combination calls `expand`.
        if (visible) {
            if (!config.skipPartiallyExpanded && sheetState.hasPartiallyExpandedState) {
                sheetState.partialExpand()
            } else {
                sheetState.expand()
            }
        } else {
            sheetState.hide()
        }
    }

    // Returning here keeps `ModalBottomSheet` out of composition while hidden, so a false
    // `visible` shows nothing.
    if (!visible) return

    // `onDismissRequest` runs right after launching the hide action, without waiting for it to
    // finish. The empty `dragHandle` removes the default handle, so any grip comes from the
    // header. Only the top corners are rounded.
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch(block = AppModalBottomSheetHideAction(sheetState))
            onDismissRequest()
        },
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = config.cornerRadius, topEnd = config.cornerRadius),
        containerColor = config.containerColor,
        scrimColor = config.scrimColor,
        dragHandle = {},
    ) {
        // `fillMaxWidth` makes the constraints seen inside match the sheet's full width. The
        // content receives the state, scope and dismiss callback so it can drive the sheet itself.
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            content = AppModalBottomSheetSizedContent(
                config,
                header,
                defaultHeaderTitle,
                content,
                scope,
                onDismissRequest,
                sheetState
            )
        )
    }
}

@Composable
@PreviewThemes
private fun AppModalBottomSheet_Preview() {
    // The preview wraps a stored demo surface in the default `MaterialTheme`.
    MaterialTheme(content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoPreviewSurface)
}

@Composable
internal fun DefaultSheetHeader(
    title: String,
    showGrip: Boolean,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 13.dp, top = 13.dp, end = 13.dp, bottom = 13.dp)
    ) {
        // `RoundedCornerShape(100)` is a percentage, so the 36×4 dp grip gets fully rounded ends.
        // The 8 dp gap exists only when the grip does.
        if (showGrip) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 36.dp, height = 4.dp)
                    .background(Color(0xFFE6E6E6), RoundedCornerShape(100))
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            // The equal 43 dp side padding keeps the title truly centred while leaving room for
            // the 24 dp close button at the end.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 43.dp, end = 43.dp),
                color = Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center
            )
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(24.dp)
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
    }
}
