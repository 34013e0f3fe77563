/*
 * Fills the tooltip card with the step's title and description from string resources, then a
 * footer row with a step counter at the start and the navigation controls at the end. The counter
 * and the previous image both read currentStepIndex from the shared state, so they change together
 * as the step moves. The action button forwards stepData and advances, while the round image goes
 * back through onPrev.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Tooltip card content layout.
 */
internal class TutorialTooltipCardContent(
    private val step: TutorialStep,
    private val popupTextColor: Color,
    private val state: TutorialHelper.TutorialState,
    private val onPrev: () -> Unit,
    private val previousButtonImageResource: Int,
    private val actionButtonBackgroundColor: Color,
    private val stepData: FeaturedLogo?,
    private val onFeaturedClick: (FeaturedLogo) -> Unit,
    private val onNext: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    /**
     * The ColumnScope the card passes in is not used; everything goes into a nested Column that
     * fills the card's width.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The 16 dp padding applies to the whole card body, so title, description and controls
        // share one inset.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            // title, description and buttonText are string resource ids, so the text follows the
            // app's current locale.
            Text(
                text = stringResource(step.title),
                color = popupTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        
            // 8 dp separates the title from the description, and the 16 dp spacer below separates
            // the text from the footer.
            Spacer(modifier = Modifier.height(8.dp))
        
            Text(
                text = stringResource(step.description),
                color = popupTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        
            Spacer(modifier = Modifier.height(16.dp))

            // SpaceBetween puts the counter at the start and the control group at the end; when
            // the card is narrow, the gap between them shrinks toward zero.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The step index is zero-based, so the first of five steps shows as 1/5.
                Text(
                    text = "${state.currentStepIndex + 1}/${state.totalStepSize}",
                    color = popupTextColor.copy(alpha = 0.75f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )

                // The inner row keeps the previous image and the action button together as one
                // group, centred vertically on each other.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The previous button is shown from the second step on
                    if (state.currentStepIndex > 0) {
                        // No size modifier is set, so the image is drawn at its resource's own
                        // size. It is clipped to a circle, and tapping it calls onPrev.
                        Image(
                            modifier = Modifier
                                .clip(CircleShape)
                                .clickableNoRipple { onPrev() },
                            painter = painterResource(id = previousButtonImageResource),
                            contentDescription = null
                        )
                        // The gap is added only together with the image, so on the first step the
                        // action button sits alone at the end of the footer.
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The featured logo callback runs before onNext, and only when stepData is
                    // non-null; onNext always runs.
                    Button(
                        onClick = {
                            stepData?.let { logo -> onFeaturedClick(logo) }
                            onNext()
                        },
                        modifier = Modifier.clip(RoundedCornerShape(24.dp)),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = actionButtonBackgroundColor),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        // A single line keeps the pill button's height fixed whatever the length
                        // of the button text.
                        Text(
                            text = stringResource(step.buttonText),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
