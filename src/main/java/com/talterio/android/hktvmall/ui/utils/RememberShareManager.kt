package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The composable form of ShareManagerKt.rememberShareManager (compiler-generated Java that takes the
 * Composer by hand, so Kotlin callers can't call it as a composable): a ShareManager remembered for
 * the current context.
 */
@Composable
fun rememberShareManager(): ShareManager = ShareManagerKt.rememberShareManager(currentComposer, 0)
