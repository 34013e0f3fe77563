/*
 * Stacks the tooltip vertically. When displayPosition places the popup below its target, an upward
 * arrow goes above the card; when the popup is above, a downward arrow goes under it. The card is
 * at least 270 dp wide and at most 70% of screenWidth read as dp, so on a 400 dp screen it can
 * widen to 280 dp. Its body is a TutorialTooltipCardContent built from the same step, state,
 * colours and callbacks. Vertical placement comes from displayPosition, and sideways alignment
 * comes from the step.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R

/**
 * Animated content for the tooltip popup.
 * Contains the popup surface with inner content and arrow decoration.
 */
internal class TutorialTooltipAnimatedContent(
    private val step: TutorialStep,
    private val displayPosition: TutorialHelper.TooltipPositionInfo,
    private val screenWidth: Float,
    private val popupBackgroundColor: Color,
    private val popupTextColor: Color,
    private val state: TutorialHelper.TutorialState,
    private val onPrev: () -> Unit,
    private val previousButtonImageResource: Int,
    private val actionButtonBackgroundColor: Color,
    private val stepData: FeaturedLogo?,
    private val onFeaturedClick: (FeaturedLogo) -> Unit,
    private val onNext: () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
  /**
   * Only BOTTOM and TOP placements draw an arrow; any other placement shows the card alone. The
   * arrow's column position follows the same alignment as the card, so START and END arrows sit at
   * the card's edges, inset by the step's arrow padding.
   */
  @Composable
  override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
    // Calculate horizontal alignment based on popup alignment
    val horizontalAlignment = when (step.alignment) {
      // START and END map to the column's own start and end, so in a right-to-left layout they
      // swap sides.
      TutorialPopupAlignment.START -> Alignment.Start
      // The outer column wraps its content, and the card, at least 270 dp wide, is normally its
      // widest child. So the column's end edge is the card's edge, and an END arrow lines up with
      // the card's end corner.
      TutorialPopupAlignment.END -> Alignment.End
      // For CENTER the arrow padding is added on both sides, so it widens the arrow's slot without
      // moving it off the middle. The when has no else branch, so a new TutorialPopupAlignment
      // value must be mapped here before the code compiles.
      TutorialPopupAlignment.CENTER -> Alignment.CenterHorizontally
    }

    // Column layout: arrow and popup aligned based on popup alignment
    Column(
      modifier = Modifier.wrapContentSize(),
      horizontalAlignment = horizontalAlignment,
    ) {
      // Arrow (pointing up when tooltip is below)
      if (displayPosition.placement == TutorialHelper.TooltipPlacement.BOTTOM) {
        // The arrow goes above the card, before it in the column, so its tip points up at the
        // element under the tooltip. Its padding shifts it sideways from the aligned edge.
        Column(
          modifier = Modifier
            .wrapContentSize()
            .padding(
              horizontal = step.arrowHorizontalPadding.dp,
            ),
        ) {
          // The tint uses the card's container colour so the arrow reads as part of the popup
          // surface.
          Icon(
            painter = painterResource(
              R.drawable.img_featured_text_earning_bar_deco_arrow,
            ),
            contentDescription = null,
            modifier = Modifier.height(8.dp).width(32.dp),
            tint = popupBackgroundColor,
          )
        }
      }

      // Popup Surface
      Card(
        modifier = Modifier.widthIn(
          min = 270.dp,
          max = (screenWidth * 0.7f).dp,
        ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
          containerColor = popupBackgroundColor,
        ),
        content = TutorialTooltipCardContent(
          step,
          popupTextColor,
          state,
          onPrev,
          previousButtonImageResource,
          actionButtonBackgroundColor,
          stepData,
          onFeaturedClick,
          onNext,
        ),
      )

      // Arrow (pointing down when tooltip is above)
      if (displayPosition.placement == TutorialHelper.TooltipPlacement.TOP) {
        // The arrow stays below the card so it points from the tooltip down to the highlighted
        // element; the 180 degree rotation reuses the upward arrow drawable.
        Column(
          modifier = Modifier
            .wrapContentSize()
            .padding(
              horizontal = step.arrowHorizontalPadding.dp,
            ),
        ) {
          // This arrow uses the same 32 by 8 dp box as the upper one. rotate only turns the
          // drawing, not the layout slot, so the column reserves the same space either way.
          Icon(
            painter = painterResource(
              R.drawable.img_featured_text_earning_bar_deco_arrow,
            ),
            contentDescription = null,
            modifier = Modifier.height(8.dp).width(32.dp).rotate(180f),
            tint = popupBackgroundColor,
          )
        }
      }
    }
  }
}
