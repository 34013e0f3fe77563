package com.talterio.android.hktvmall.ui.compose.common

/**
 * Marks a composable preview to be drawn in the app's themes. The preview tooling
 * (ui-tooling-preview, whose @Preview it would carry) is not on the build's class path, so here it
 * only marks the function.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class PreviewThemes
