/*
 * Provides the content for the sheet's Surface: a full-width column that stacks the drag handle
 * over the caller's content. Both composables are captured at construction. The layout builds a
 * new instance each time it composes, so the latest lambdas are always used.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding

class PostCommentSheetSurfaceContent(
    private val content: @Composable () -> Unit,
    private val dragHandle: @Composable () -> Unit
) : @Composable () -> Unit {
    /**
     * Lays the drag handle above the content, with both kept below the status bar.
     */
    @Composable
    override fun invoke() {
        // The status bar padding keeps a fully expanded sheet from drawing under the status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        ) {
            // The box centres only the handle; the content still fills the full width.
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) { dragHandle() }
            // It comes after the handle in the column, so the content starts below the handle's
            // measured height.
            content()
        }
    }
}
