/*
 * Builds a preview screen for the post comment bottom-sheet-like layout out of composable lambdas
 * stored as vals, with experimental Material 3 APIs opted in for the whole file. The Surface
 * wrapper composes sampleScreen, which remembers a Boolean flag, a sheet state and a coroutine
 * scope. It shows an open button above text readouts of all three. While the flag is true, the
 * sheet layout is composed with that state, a dismiss callback built on the flag, the stored drag
 * handle and bottom bar, and sample content. The flag is read and written only through openValue
 * and setOpenValue.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    object PostCommentBottomSheetLikeLayoutKt {

        /**
         * Being vals of an object, these lambdas are created once on first access, so each
         * recomposition passes the same instances rather than new ones.
         */
        internal val openButtonLabel: @Composable RowScope.() -> Unit = PostCommentSheetPreviewOpenButtonLabel

        internal val sampleDragHandle: @Composable () -> Unit = PostCommentSheetPreviewDragHandle

        internal val sampleBottomBar: @Composable () -> Unit = PostCommentSheetPreviewBottomBar

        internal val closeButtonLabel: @Composable RowScope.() -> Unit = PostCommentSheetPreviewCloseButtonLabel

        internal val indexItem: @Composable LazyItemScope.(Int) -> Unit = PostCommentSheetPreviewIndexItem

        /**
         * The flag is read during composition, so a write to it recomposes this lambda and adds or
         * removes the sheet layout.
         */
        internal val sampleScreen: @Composable () -> Unit = {
            Box(Modifier.fillMaxSize()) {
                // Remembered "sheet open" flag, starting closed.
                val open = remember { mutableStateOf(false) }
                val bottomSheetState = rememberPostCommentBottomSheetState()
                // The scope is cancelled when this composition leaves, so work launched from the
                // sheet's button does not outlive the screen.
                val scope = rememberCoroutineScope()
                Column(Modifier.align(Alignment.Center)) {
                    Button(
                        onClick = remember { PostCommentSheetPreviewOpenClick(open) },
                        content = openButtonLabel,
                    )
                    // The local flag next to the sheet state's current and target values shows
                    // the sheet move between states while it animates.
                    Text("open = " + openValue(open))
                    Text("currentValue = " + bottomSheetState.currentValue)
                    Text("targetValue = " + bottomSheetState.targetValue)
                }
                // Bottom sheet, shown only while open
                if (openValue(open)) {
                    PostCommentBottomSheetLikeLayout(
                        bottomSheetState,
                        remember { PostCommentSheetPreviewDismissRequest(open) },
                        sampleDragHandle,
                        sampleBottomBar,
                    ) {
                        // One value serves as both the content inset and the gap under the
                        // headline, so a change here moves both by the same 16 dp.
                        val padding = 16.dp
                        Box(Modifier.fillMaxSize().background(Color.White).padding(padding)) {
                            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("Comment Bottom Sheet", style = MaterialTheme.typography.headlineSmall)
                                Spacer(Modifier.height(padding))
                                Text(
                                    "This is a sample content for the bottom sheet",
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                Spacer(Modifier.height(24.dp))
                                Button(
                                    onClick = PostCommentSheetPreviewHideClick(scope, bottomSheetState),
                                    content = closeButtonLabel,
                                )
                                // Column measures this list after the children above it, so
                                // fillMaxSize gives it only the height left below the close
                                // button.
                                LazyColumn(
                                    Modifier.fillMaxSize(),
                                    content = PostCommentSheetPreviewIndexList,
                                )
                            }
                        }
                    }
                }
            }
        }

        internal val sampleScreenOnSurface: @Composable () -> Unit = {
            // The preview root is a full-size Surface whose content is sampleScreen, so the Surface
            // supplies the background and content colour for everything inside it.
            Surface(Modifier.fillMaxSize(), content = sampleScreen)
        }

    }

    /**
     * Reading the value inside a composable records the read, which is what lets a later write
     * trigger recomposition.
     */
    private fun openValue(open: MutableState<Boolean>): Boolean = open.value

    /**
     * A write recomposes readers only when the new value differs, because mutableStateOf uses
     * structural equality by default, so setting false on a closed flag changes nothing.
     */
    internal fun setOpenValue(open: MutableState<Boolean>, value: Boolean) {
        open.value = value
    }

}
