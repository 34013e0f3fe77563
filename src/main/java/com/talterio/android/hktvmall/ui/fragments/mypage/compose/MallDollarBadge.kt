/*
 * Draws an orange rounded badge that shows a rebate balance, with a small pointer centered under
 * it. The badge takes its text from the balance alone. A positive amount is formatted and followed
 * by one string resource, while zero or a negative amount shows a different resource instead. Two
 * radial gradients are painted between the fill and the text, and a private preview renders the
 * badge with a sample balance.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import java.math.BigDecimal
import java.text.DecimalFormat

@Composable
fun MallDollarBadge(
    modifier: Modifier = Modifier,
    mallDollarBalance: BigDecimal,
) {
    Column(modifier = modifier) {
        // Modifier order matters here. Clip comes first, so the background and the glows are cut
        // to the 8dp corners. drawBehind follows padding, so its origin is the top-left of the
        // content inside the 7dp start padding.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF78902))
                .padding(
                    start = 7.dp,
                    end = 7.dp,
                )
                .drawBehind {
                    // Two soft radial glows painted behind the badge text
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color(0xFFFDAF01),
                                Color(0xFFFDAF01).copy(alpha = 0.6f),
                                Color.Transparent,
                            ),
                            center = Offset(-5f, 50f),
                            radius = 14.dp.toPx(),
                        ),
                        radius = 14.dp.toPx(),
                        center = Offset(-5f, 50f),
                    )
                    // Each gradient shares its circle's center and radius, so it fades to
                    // transparent right at the rim. The centers are raw pixels while the radii are
                    // in dp, so where the glows sit relative to their size shifts with screen
                    // density.
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color(0xFFFF5900),
                                Color(0xFFFF5900).copy(alpha = 0.5f),
                                Color.Transparent,
                            ),
                            center = Offset(140f, -15f),
                            radius = 22.dp.toPx(),
                        ),
                        radius = 22.dp.toPx(),
                        center = Offset(140f, -15f),
                    )
                },
        ) {
            // DecimalFormat("#.##") keeps at most two decimals and drops trailing zeros. So 123.45
            // shows "$123.45" and 7.999 shows "$8", each followed by the to-use string; the
            // leading $ is literal text.
            Text(
                text = if (mallDollarBalance > BigDecimal.ZERO) {
                    "$${DecimalFormat("#.##").format(mallDollarBalance)}${stringResource(R.string.my_page_landing_shortcut_rebates_to_use)}"
                } else {
                    stringResource(R.string.my_page_landing_shortcut_rebates_earn_now)
                },
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.2f),
                        offset = Offset(2f, 2f),
                        blurRadius = 2f,
                    ),
                ),
            )
        }

        // The offset moves the pointer 16dp left of center when drawn, without changing the
        // Column's layout.
        MallDollarBadgePointer(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(12.dp, 7.dp)
                .offset(x = -16.dp, y = 0.dp)
        )
    }
}

@Composable
private fun MallDollarBadgePreview() {
    // The sample balance is positive, so the preview shows the formatted-amount branch.
    MallDollarBadge(modifier = Modifier.padding(16.dp), mallDollarBalance = BigDecimal("123.45"))
}
