package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shape created from a path.
 *
 * @param path The path defining the shape.
 */
class CustomShape(val path: Path, private val matrix: Matrix = Matrix()) : Shape {
  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
    // The same Matrix is reused on every call, so it must be reset or transforms from earlier
    // outlines would accumulate.
    matrix.reset()
    val bounds: Rect = path.getBounds()
    // Scale the path's bounds to the requested size and move them to the origin
    matrix.scale(size.width / bounds.width, size.height / bounds.height)
    // Translation is applied to a matrix that already scales, so the offset is in source-path
    // units; a bounds left of 10 moves the path left by 10 before scaling.
    matrix.translate(-bounds.left, -bounds.top)
    // This mutates the shared path in place, so later calls start from the already transformed
    // bounds rather than the original geometry.
    path.transform(matrix)
    return Outline.Generic(path)
  }
}
