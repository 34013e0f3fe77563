package com.talterio.android.hktvmall.ui.views.hktv.bottomsheet

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.tooling.preview.Preview

/**
 * A sheet's top handle: the canvas is clipped to [shape], the notch path is filled with
 * [backgroundColor], then the rounded indicator bar is drawn on top of it in [indicatorColor].
 */
@Composable
fun BottomSheetHandle(
    shape: Shape,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    indicatorColor: Color = Color(4292467161L)
) {
    Canvas(modifier.clip(shape)) {
        val path = createSvgPath()
        val canvasWidth = size.width
        val two = 2f
        // Centre the notch path horizontally, scaled from its design units to pixels
        val pathStartX = canvasWidth / two - path.getBounds().width * density / two
        val matrix = Matrix()
        matrix.scale(density, density)
        path.transform(matrix)
        path.translate(Offset(pathStartX, 0.0f))
        // Fill only the area inside the notch path with the background colour
        clipPath(path, ClipOp.Intersect) {
            drawRect(backgroundColor)
        }
        val indicatorSize = Size(37 * density, 4 * density)
        val indicatorTopLeft = Offset(
            size.width / two - indicatorSize.width / two,
            two * density
        )
        val cornerRadius = CornerRadius(indicatorSize.height / two, indicatorSize.height / two)
        drawRoundRect(indicatorColor, indicatorTopLeft, indicatorSize, cornerRadius)
    }
}

@Preview
@Composable
private fun Preview() {
    MaterialTheme(content = `ComposableSingletons$BottomSheetHandleKt`.handleOnWhiteSurface)
}

/**
 * Path in design units, about 111 wide and 15 tall. It is scaled by density when drawn, so its
 * on-screen width is 110.96 times density.
 */
private fun createSvgPath(): Path {
    val path = Path()
    path.moveTo(110.96f, 0.0f)
    path.lineTo(0.0f, 0.0f)
    path.cubicTo(7.51f, 0.0f, 14.8f, 2.48f, 20.75f, 7.05f)
    path.lineTo(21.89f, 7.95f)
    path.cubicTo(27.83f, 12.52f, 35.12f, 15.0f, 42.63f, 15.0f)
    path.lineTo(68.32f, 15.0f)
    path.cubicTo(75.83f, 15.0f, 83.12f, 12.52f, 89.07f, 7.95f)
    path.lineTo(90.21f, 7.05f)
    path.cubicTo(96.15f, 2.48f, 103.45f, 0.0f, 110.96f, 0.0f)
    path.close()
    return path
}
