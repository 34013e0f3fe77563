/*
 * Draws a row of stars in which each star is filled in proportion to the rating, so fractional
 * ratings show partly filled stars. RatingStarsRow works out a fill fraction for each star and
 * passes it to FractionStar. FractionStar stacks a base image under a tinted copy that is clipped
 * horizontally to that fraction.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

@Composable
fun RatingStarsRow(
  rating: Double,                // e.g., 3.5
  max: Int = 5,
  starSize: Dp = 16.dp,
  starPainter: Painter = painterResource(R.drawable.ic_pdp_revamp_review_star_grey),          // all stars use this asset
  gap: Dp = 0.dp,
  // Colors
  filledColor: Color = Color(0xFFFD7C0A),
) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    for (i in 0 until max) {
      // Star i gets the rating minus i, clamped to 0..1. With a rating of 3.5, stars 0 to 2 get
      // 1.0, star 3 gets 0.5 and star 4 gets 0.0. Negative ratings, or ratings above max, simply
      // clamp.
      val fill = (rating - i).coerceIn(0.0, 1.0).toFloat()
      FractionStar(
        fraction = fill,
        painter = starPainter,
        size = starSize,
        filledColor = filledColor
      )
      // Gaps go only between stars, so the row is max × starSize + (max − 1) × gap wide.
      if (i < max - 1) Spacer(Modifier.width(gap))
    }
  }
}

@Composable
internal fun FractionStar(
  fraction: Float,
  painter: Painter,
  size: Dp = 18.dp,
  filledColor: Color = Color(0xFFFF9500),
  emptyTint: Color? = null
) {
  // The fraction is clamped again because any internal caller can pass an out-of-range value.
  val clamped = fraction.coerceIn(0f, 1f)
  // Use Box lambda form so children are in BoxScope (so `matchParentSize()` works)
  Box(modifier = Modifier.size(size)) {
    // base star
    Image(
      painter = painter,
      contentDescription = null,
      modifier = Modifier.matchParentSize(),
      colorFilter = emptyTint?.let { ColorFilter.tint(it) }
    )
    // overlay filled portion
    if (clamped > 0f) {
      // The tinted copy is drawn on top of the base star and fills from the left edge.
      Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .matchParentSize()
            .drawWithContent {
              // The clip width is in pixels. At a fraction of 0.5, only the left half of the
              // star's width is kept.
              val w = this.size.width * clamped
              clipRect(left = 0f, top = 0f, right = w, bottom = this.size.height) {
                // drawContent is qualified with the outer scope because the clipRect block's
                // receiver does not provide it.
                this@drawWithContent.drawContent()
              }
            },
        colorFilter = ColorFilter.tint(filledColor)
      )
    }
  }
}

@Preview
@Composable
fun RatingStarsRowPreview() {
  RatingStarsRow(
    rating = 3.5
  )
}
