/*
 * Compose Modifier and Canvas extensions for drawing, clicks, window insets and layout. boxShadow
 * draws a blurred, spread and offset copy of a shape either below the content or, when inset, on
 * top of it and clipped to it; the inset path uses clipToOutline and an alpha-inverting layer. The
 * three bar-padding modifiers use Compose's inset padding on API 30 and above, and below that read
 * insets from the Activity window through EdgeToEdgeUtils. clickableNoRipple and fillWidthOfParent
 * wrap clickable and a custom layout.
 */
package com.talterio.android.hktvmall.ui.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BlurMaskFilter
import android.os.Build

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding as composeNavigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding as composeStatusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding as composeSystemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ColorMatrixColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils

fun Modifier.boxShadow(
    color: Color,
    blurRadius: Dp,
    spreadRadius: Dp = 0.dp,
    offset: DpOffset = DpOffset.Zero,
    shape: Shape = RectangleShape,
    clip: Boolean = true,
    inset: Boolean = false
) : Modifier {
    // These checks throw IllegalArgumentException when the modifier is built, before anything is
    // drawn; a negative spreadRadius is accepted.
    require(color != Color.Unspecified) { "color must be specified." }
    require(blurRadius.isSpecified) { "blurRadius must be specified." }
    require(spreadRadius.isSpecified) { "spreadRadius must be specified." }
    require(blurRadius.value >= 0f) { "blurRadius can't be negative." }
    require(offset.isSpecified) { "offset must be specified." }

    val drawModifier = drawWithCache {
        onDrawWithContent {
            // An inset shadow is drawn on top of the content, an outer one below it
            if (inset) {
                drawContent()
            }
            drawIntoCanvas { canvas ->
                val colorArgb = color.toArgb()
                // A zero or infinite blur adds no mask filter, so the shadow gets hard edges.
                val isBlurEnabled = blurRadius.value.isFinite() && blurRadius.value != 0f
                val paint = Paint()
                val frameworkPaint = paint.asFrameworkPaint()
                if (isBlurEnabled) {
                    frameworkPaint.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
                }
                frameworkPaint.color = colorArgb

                // For an inset shadow the spread is negated, which shrinks the shape instead of
                // growing it. For example, spread 4px on a 100x100 box gives a 108x108 outer
                // shadow or a 92x92 inset one.
                val spreadRadiusPx = if (inset) -spreadRadius.toPx() else spreadRadius.toPx()
                val hasSpread = spreadRadiusPx != 0f
                val shapeDensity = Density(density, fontScale)

                // Despite its name, this holds the shadow's size, which is the content size grown
                // by the spread on every side.
                val differentRadius = if (hasSpread) {
                    Size(
                        size.width + (2 * spreadRadiusPx),
                        size.height + (2 * spreadRadiusPx)
                    )
                } else {
                    size
                }

                val shadowOutline = shape.createOutline(
                    differentRadius,
                    layoutDirection,
                    shapeDensity
                )

                val nativeCanvas = canvas.nativeCanvas
                // The save count is kept so that restoreToCount in finally undoes the clip, the
                // saveLayer and the translate, even if drawing throws.
                val save = nativeCanvas.save()
                try {
                    if (inset) {
                        // The clip uses the unspread content size. Without spread the two outlines
                        // match, so the shadow outline is reused.
                        val contentOutline = if (hasSpread) {
                            shape.createOutline(size, layoutDirection, shapeDensity)
                        } else {
                            shadowOutline
                        }
                        // Clipping to the content's outline keeps the inset shadow from drawing
                        // outside the shape.
                        canvas.clipToOutline(contentOutline)
                        val bounds = contentOutline.bounds
                        // Inverts the alpha of the layer so the shadow only shows inside the shape's edges
                        val layerPaint = android.graphics.Paint().apply {
                            // The matrix keeps RGB and sets the new alpha to color.alpha*255 minus
                            // the old alpha. With alpha 0.5, a fully covered pixel (127.5) becomes
                            // 0 and an empty pixel becomes 127.5, so the shadow appears only where
                            // the shifted shape does not cover.
                            colorFilter = ColorMatrixColorFilter(
                                ColorMatrix(
                                    floatArrayOf(
                                        1f, 0f, 0f, 0f, 0f,
                                        0f, 1f, 0f, 0f, 0f,
                                        0f, 0f, 1f, 0f, 0f,
                                        0f, 0f, 0f, -1f, color.alpha * 255f
                                    )
                                )
                            ).asAndroidColorFilter()
                        }
                        // The layer is bounded by the content outline, and the filter is applied
                        // when restoreToCount pops it.
                        nativeCanvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, layerPaint)
                    }
                    // The enlarged outline starts at (0,0), so shifting back by the spread centres
                    // it on the content. For example, spread 4 with zero offset moves it by -4, so
                    // a 108px shadow spans -4 to 104.
                    canvas.translate(offset.x.toPx() - spreadRadiusPx, offset.y.toPx() - spreadRadiusPx)
                    canvas.drawOutline(shadowOutline, paint)
                } finally {
                    nativeCanvas.restoreToCount(save)
                }
            }
            if (!inset) {
                drawContent()
            }
        }
    }
    // The clip comes after the draw modifier in the chain, so it clips what drawContent draws,
    // while the outer shadow drawn here stays unclipped.
    return if (clip) drawModifier.clip(shape) else drawModifier
}

@SuppressLint("ComposableModifierFactory")
@Composable
fun Modifier.clickableNoRipple(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = clickable(
    interactionSource = interactionSource,
    indication = null,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick
)

/**
 * Each Outline subtype maps to a clip call. A Rounded outline is turned into a Path so it can go
 * through clipPath.
 */
fun Canvas.clipToOutline(outline: Outline, clipOp: ClipOp = ClipOp.Intersect) {
    when(outline) {
        is Outline.Generic -> clipPath(outline.path, clipOp)
        is Outline.Rectangle -> clipRect(outline.rect, clipOp)
        is Outline.Rounded -> {
            val path = Path()
            path.addRoundRect(outline.roundRect)
            clipPath(path, clipOp)
        }
    }
}

/**
 * Returns the height of statusBar as a padding.
 */
@Composable
fun Modifier.statusBarsPadding(): Modifier {
    // On API 30 and above, Compose's own status bar padding is used. Below that, the top inset is
    // read from the window during composition.
    val modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        composeStatusBarsPadding()
    } else {
        (LocalContext.current as? Activity)?.let { activity ->
            val topInset = EdgeToEdgeUtils.getWindowInsets(activity.window)?.top?.toDp()
            // When the window insets are null, the padding falls back to 0dp.
            padding(top = topInset ?: 0.dp)
        }
    }

    // this is returned unchanged only when, below API 30, LocalContext is not an Activity, because
    // let then yields null.
    return modifier ?: this
}

/**
 * Returns the height of navigationBar as a padding.
 */
@Composable
fun Modifier.navigationBarsPadding(): Modifier {
    // This follows the same split as statusBarsPadding, but uses the bottom inset.
    val modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        composeNavigationBarsPadding()
    } else {
        (LocalContext.current as? Activity)?.let { activity ->
            val bottomInset = EdgeToEdgeUtils.getWindowInsets(activity.window)?.bottom?.toDp()
            padding(bottom = bottomInset ?: 0.dp)
        }
    }

    return modifier ?: this
}

/**
 * Returns the height of statusBar and navigationBar as a padding.
 */
@Composable
fun Modifier.systemBarsPadding(): Modifier {
    // Below API 30, one insets lookup supplies both the top and the bottom padding; each side
    // falls back to 0dp on its own.
    val modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        composeSystemBarsPadding()
    } else {
        (LocalContext.current as? Activity)?.let { activity ->
            val windowInsets = EdgeToEdgeUtils.getWindowInsets(activity.window)
            val topInset = windowInsets?.top?.toDp()
            val bottomInset = windowInsets?.bottom?.toDp()
            padding(top = topInset ?: 0.dp, bottom = bottomInset ?: 0.dp)
        }
    }

    return modifier ?: this
}

/**
 * Widens the measured content by the parent's horizontal padding on both sides.
 */
fun Modifier.fillWidthOfParent(parentPadding: Dp): Modifier {
    // The child is measured with maxWidth raised by twice the padding. For example, a maxWidth of
    // 300px with 16dp at density 2 gives 300 + 64 = 364px. When the reported width exceeds the
    // incoming constraints, Compose clamps the size the parent sees and centres the placeable, so
    // the content overhangs by the padding on each side.
    return layout { measurable, constraints ->
        val placeable = measurable.measure(constraints.copy(
            maxWidth = constraints.maxWidth + parentPadding.roundToPx() * 2
        ))
        layout(
            placeable.width,
            placeable.height,
        ) {
            placeable.let {
                it.place(0, 0)
            }
        }
    }
}
