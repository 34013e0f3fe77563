/*
 * Draws animated loading placeholders for product grids in Jetpack Compose.
 * StaggeredListProductSkeleton measures its available space, asks computeColumnCount how many
 * square cells fill it, and paints each cell with a sweeping gradient from
 * rememberHorizontalShimmerBrush. StaggeredGridSkeleton instead lays out a fixed number of cards
 * of alternating height, tinted by rememberPagePulseBrush, whose single color fades in and out. In
 * each skeleton one brush is created per composition and shared by every cell, so all cells
 * animate in step.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

@Composable
fun StaggeredListProductSkeleton(
    columns: Int = 4
) {
    // Created outside BoxWithConstraints so a single animation drives every cell rather than one
    // per cell.
    val shimmerBrush = rememberHorizontalShimmerBrush()
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {

        // Number of placeholder cells needed to fill the available space
        val itemCount = remember(maxHeight, maxWidth, columns) {
            // Keyed on the measured size and column count, so the count is recomputed only when
            // the space or the column count changes.
            computeColumnCount(
                height = maxHeight,
                width = maxWidth,
                columns = columns
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp, bottom = 8.dp)
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(
                    count = itemCount
                ) {
                    // aspectRatio(1f) keeps each cell square, which computeColumnCount relies on
                    // when it uses the column width as the row height.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                brush = shimmerBrush,
                            )
                    )
                }
            }
        }
    }
}

/**
 * Returns a cell count, not a column count: the rows that fit times columns. For example, with
 * width 400dp, height 800dp and 4 columns, itemSize is (400 - 24 - 24) / 4 = 88dp and rows are
 * ceil((800 - 64 - 12 + 8) / 96) = ceil(7.625) = 8, giving 32 cells. Because of ceil, a partly
 * visible last row is still filled.
 */
private fun computeColumnCount(
    height: Dp,
    width: Dp,
    columns: Int
): Int {
    val reservedHeight: Dp = 64.dp
    val bottomPadding: Dp = 12.dp
    // Matches the grid's 12dp start and end content padding; bottomPadding and spacing likewise
    // mirror its bottom padding and 8dp gaps.
    val horizontalPadding: Dp = 24.dp

    val totalHorizontalSpacing = ((columns - 1) * 8).dp
    // Added once to the numerator because n rows span n * itemSize + (n - 1) * spacing, which then
    // divides evenly by itemSize + spacing.
    val spacing = 8.dp

    // Square cells: the cell height equals the width left for each column
    val itemSize = (width - horizontalPadding - totalHorizontalSpacing) / columns

    // Rows that fit vertically, times the cells per row
    return ceil(
        (height - reservedHeight - bottomPadding + spacing) / (itemSize + spacing)
    ).toInt() * columns
}

@Composable
private fun rememberHorizontalShimmerBrush(): Brush {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Reading translateAnim.value below makes the brush rebuild on every frame as the band slides
    // from -500 to 1200 pixels over 2500ms, then jumps back.
    val translateAnim = transition.animateFloat(
        initialValue = -500f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate"
    )

    // Symmetric stops put the brightest color at the centre of the band, fading to the faintest at
    // both ends.
    val shimmerColors = listOf(
        Color(0xFFE0E0E0).copy(alpha = 0.3f),
        Color(0xFFE0E0E0).copy(alpha = 0.5f),
        Color(0xFFF8F8F8).copy(alpha = 0.8f), // Pulse color
        Color(0xFFE0E0E0).copy(alpha = 0.5f),
        Color(0xFFE0E0E0).copy(alpha = 0.3f),
    )

    // The gradient spans 600 pixels centred on the animated value; outside it the default clamp
    // tiling fills with the end color.
    return Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim.value - 300f, 0f),
        end = Offset(translateAnim.value + 300f, 0f)
    )
}

@Composable
fun rememberPagePulseBrush(): Brush {
    // Alpha swings 0.3 to 0.6 over 800ms and back, so one full pulse takes 1600ms.
    val infiniteTransition = rememberInfiniteTransition(label = "pagePulse")

    // 1. Pulsing Alpha Animation (Fades the block in and out)
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 800,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseAnim"
    )

    // Both gradient stops use this color, so the result is a solid fill passed as a Brush.
    val pulseColor = Color.LightGray.copy(alpha = alpha)

    // Returns a Solid brush with the pulsing alpha
    return Brush.linearGradient(
        listOf(pulseColor, pulseColor)
    )
}

@Composable
fun StaggeredGridSkeleton(columns: Int = 2, itemCount: Int = 10) {
    // 1. Pulse brush shared by all skeleton cards
    val shimmerBrush = rememberPagePulseBrush()

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 2. Generate a list of dummy items to fill the height
        items(itemCount) { index ->

            // Alternating heights make it look like a real Staggered Grid
            val height = when (index % 4) {
                // Indices repeat as 300, 200, 200, 300dp, so the pattern restarts every four
                // items.
                0 -> 300.dp
                2 -> 200.dp
                1 -> 200.dp
                else -> 300.dp
            }

            // 3. The Skeleton Card
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .clip(RoundedCornerShape(8.dp))
                    .background(brush = shimmerBrush)
            )
        }
    }
}
