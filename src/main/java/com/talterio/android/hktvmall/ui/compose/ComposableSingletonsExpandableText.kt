/*
 * Holds a reusable composable lambda that shows ExpandableText with a long fixed paragraph, a Show
 * More label, full width and black text, collapsed to one line.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Because this is an object, the lambda is created once, and every caller shares that same
 * instance instead of rebuilding it on each recomposition.
 */
public object ComposableSingletonsExpandableText {
    // Sample content for ExpandableText with a single collapsed line
    internal val collapsedExpandableTextSample: @Composable () -> Unit = {
        ExpandableText(
            "Test a long long long long long long long long long long long long long long long long long long long long long long long long long long long long long long paragraph",
            "Show More",
            Modifier.fillMaxWidth(),
            style = TextStyle(color = Color.Black),
            collapsedMaxLines = 1,
            shouldShowMore = { false }
        )
    }
}
