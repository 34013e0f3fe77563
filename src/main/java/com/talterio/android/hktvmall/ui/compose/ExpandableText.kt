/*
 * Collapsible text in two layers: ContentText draws BasicText, stores each layout and maps
 * gestures to character offsets, while ExpandableText holds expanded and cutIndex state and swaps
 * in a shortened string ending in the show-more label. The first overflowing collapsed layout sets
 * cutIndex and triggers a recomposition with the shortened string, whose own layout leaves
 * cutIndex alone. Both states reset when text changes.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

/**
 * Text cut to [collapsedMaxLines] lines, ending in "… [showMoreText]" when it is longer. A tap is
 * first offered to [onClick] with the character offset under it; when that does not take it (returns
 * false) and the text can be shown in full, the tap expands it.
 */
@Composable
fun ExpandableText(
    text: String,
    showMoreText: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    showMoreStyle: SpanStyle = SpanStyle(fontWeight = FontWeight.Bold),
    collapsedMaxLines: Int = 2,
    shouldShowMore: () -> Boolean = { true },
    onClick: (Int) -> Boolean = { false },
    onLongPress: (Int) -> Unit = {},
    onTextLayout: (TextLayoutResult) -> Unit = ExpandableTextNoOpTextLayout,
) {
    // Keyed on text only, so new text starts collapsed, while a changed collapsedMaxLines leaves
    // expanded text expanded.
    var expanded by remember(text) { mutableStateOf(false) }
    // Offset in text where the collapsed form is cut, known once the full text has been laid out.
    var cutIndex by remember(text, collapsedMaxLines) { mutableStateOf<Int?>(null) }

    // shouldShowMore is called on every composition, so its answer can switch between the full and
    // the shortened string at any time.
    val displayText = if (expanded || cutIndex == null || !shouldShowMore()) {
        AnnotatedString(text)
    } else {
        buildAnnotatedString {
            append(text.substring(0, cutIndex!!))
            append("… ")
            withStyle(showMoreStyle) { append(showMoreText) }
        }
    }

    ContentText(
        text = displayText,
        modifier = modifier,
        style = style,
        maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines,
        onTextLayout = { result ->
            if (!expanded && cutIndex == null && result.hasVisualOverflow) {
                // Example: collapsedMaxLines 2 on a five-line layout gives lastLine 1; the cap
                // matters only when fewer lines were laid out than allowed.
                val lastLine = (collapsedMaxLines - 1).coerceAtMost(result.lineCount - 1)
                // Example: a visible line end of 80 with a 9-character showMoreText gives cutIndex
                // 80 - 9 - 2 = 69, kept within 0..text.length.
                val lineEnd = result.getLineEnd(lastLine, visibleEnd = true)
                // Room for the "… " and the show-more text on the last line.
                cutIndex = (lineEnd - showMoreText.length - 2).coerceIn(0, text.length)
            }
            onTextLayout(result)
        },
        onLongPress = onLongPress,
        onClick = { offset ->
            if (!onClick(offset) && cutIndex != null && shouldShowMore()) {
                // Nothing here sets expanded back to false; only new text, through the remember
                // key, collapses it again.
                expanded = true
            }
        },
    )
}

@Composable
private fun ContentText(
    text: AnnotatedString,
    modifier: Modifier,
    style: TextStyle,
    maxLines: Int,
    onLongPress: (Int) -> Unit,
    onClick: (Int) -> Unit,
    onTextLayout: (TextLayoutResult) -> Unit = ContentTextNoOpTextLayout,
) {
    // Unkeyed, so it survives text changes and always holds whatever layout ran last for the
    // gesture handlers.
    val layoutResult: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
    BasicText(
        text = text,
        modifier = modifier.pointerInput(onLongPress, onClick) {
            // pointerInput restarts this block when onLongPress or onClick change; the handlers
            // read layoutResult per event, so a new layout needs no restart.
            detectTapGestures(
                onLongPress = ContentTextLongPressHandler(layoutResult, onLongPress),
                onTap = ContentTextTapHandler(layoutResult, onClick),
            )
        },
        style = style,
        maxLines = maxLines,
        overflow = TextOverflow.Clip,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout(it)
        },
    )
}
