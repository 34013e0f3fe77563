package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// The Kotlin form of UnitExtensionsKt.java (left out of the build: from Java it can't reach Density's
// value-class methods): conversions that read the current density from the composition.

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

/**
 * This reads LocalDensity, so it works only in composition. The sp result also depends on the
 * current font scale.
 */
@Composable
fun Dp.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

/**
 * Int and Float receivers are pixels; for example, 300 at density 3 gives 100.dp.
 */
@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

@Composable
fun Int.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

@Composable
fun Float.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

/**
 * It is narrowed to Float before converting, so Double precision beyond Float is dropped.
 */
@Composable
fun Double.toDp(): Dp = with(LocalDensity.current) { this@toDp.toFloat().toDp() }
