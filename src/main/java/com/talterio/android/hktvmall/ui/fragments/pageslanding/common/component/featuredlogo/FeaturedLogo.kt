/*
 * Draws a featured cashback business as a clickable column of logo, name and rebate percentage.
 * The two public entry points differ only in logo size, corner radius and uplift tag offset, which
 * they pass to one private body. An optional tutorial state links the logo to cashback tutorial
 * step 2: the logo is stored as that step's data, and the logo box is highlighted.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory.BusinessLogoImage
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

/**
 * A featured business in a paged row: the logo card filling the given width, then the name and
 * the rebate percentage. With showUpliftBadge an uplift business gets the uplift tag over the
 * card's top-left corner. A tutorial state highlights the card as cashback tutorial step 2 and
 * makes this logo the step's data.
 */
@Composable
fun WaterfallFeaturedLogo(
    logoData: FeaturedLogo,
    moduleFontColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showUpliftBadge: Boolean = false,
    tutorialState: TutorialHelper.TutorialState? = null,
) {
    // The square logo with 16dp corners grows with whatever width the caller gives the column.
    FeaturedLogoContent(
        logoData,
        moduleFontColor,
        onClick,
        modifier,
        Modifier.fillMaxWidth().aspectRatio(1f),
        16.dp,
        WaterfallFeaturedLogoUpliftTagShift,
        showUpliftBadge,
        tutorialState,
    )
}

/**
 * A featured business in a scrolling grid: a 64dp logo, then the name and the rebate percentage;
 * the uplift tag and the tutorial work as in [WaterfallFeaturedLogo].
 */
@Composable
fun HorizontalFeaturedLogo(
    logoData: FeaturedLogo,
    moduleFontColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showUpliftBadge: Boolean = false,
    tutorialState: TutorialHelper.TutorialState? = null,
) {
    // A fixed 64dp logo with 12dp corners keeps every entry the same size whatever the cell width.
    // The column still takes the caller's modifier.
    FeaturedLogoContent(
        logoData,
        moduleFontColor,
        onClick,
        modifier,
        Modifier.size(64.dp),
        12.dp,
        HorizontalFeaturedLogoUpliftTagShift,
        showUpliftBadge,
        tutorialState,
    )
}

/**
 * Shared body of both layouts. logoModifier sizes the logo box, cornerRadius rounds the image, and
 * upliftTagShift is applied as a graphics layer. That layer moves where the uplift tag draws, not
 * the layout space it takes.
 */
@Composable
private fun FeaturedLogoContent(
    logoData: FeaturedLogo,
    moduleFontColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    logoModifier: Modifier,
    cornerRadius: Dp,
    upliftTagShift: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit,
    showUpliftBadge: Boolean,
    tutorialState: TutorialHelper.TutorialState?,
) {
    // The effect is only entered while a tutorial state is given. If the state later becomes null,
    // the effect leaves composition, and this code does not clear the step data it set.
    if (tutorialState != null) {
        // The effect is keyed on both the state and the logo. A new logo or a new tutorial state
        // sets the step data again, while recompositions with the same pair do not.
        LaunchedEffect(tutorialState, logoData) {
            tutorialState.setStepData(CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_2.id, logoData)
        }
    }
    // The click covers the whole column, logo and texts alike, and shows no ripple.
    Column(
        modifier = modifier.clickableNoRipple { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(
            modifier = with(TutorialHelper) {
                tutorialState?.let {
                    logoModifier.highlightElement(it, CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_2.id)
                }
            } ?: logoModifier
        ) {
            // squareLogo is preferred, with logoUrl as the fallback. matchParentSize makes the
            // image take the box's size from logoModifier without adding to it.
            BusinessLogoImage(
                model = logoData.squareLogo ?: logoData.logoUrl,
                modifier = Modifier.matchParentSize().clip(RoundedCornerShape(cornerRadius)),
                contentScale = ContentScale.Crop,
                errorContentScale = ContentScale.Inside,
                errorContentPadding = PaddingValues(8.dp),
                contentDescription = logoData.name,
                error = painterResource(R.drawable.img_featured_logo_placeholder),
                background = colorResource(R.color.brand_search_result_card_background),
            )
            // The tag needs both the caller's opt-in and an uplift business, so the same logo can
            // be shown with or without it.
            if (showUpliftBadge && logoData.isUpliftRebate) {
                // Drawn after the image inside the Box, so it sits on top of the logo. The clip
                // rounds three corners and leaves the bottom-left corner square.
                Box(
                    modifier = Modifier
                        .graphicsLayer(upliftTagShift)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(topStartPercent = 50, topEndPercent = 50, bottomEndPercent = 50))
                        .background(Color(0xFFFF6C40))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = stringResource(R.string.page_v2_featured_logo_uplift_rebate),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        maxLines = 1,
                    )
                }
            }
        }
        // A missing name shows as empty text. Long names are cut to one line with an ellipsis.
        Text(
            text = logoData.name ?: "",
            color = moduleFontColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // With no rebate percentage, the line is left out and the column is shorter. For 5, the
        // text is "5" followed by the unit string, drawn in the uplift orange when the business
        // has an uplift rebate.
        logoData.rebatePercentage?.let { percentage ->
            Text(
                text = "$percentage" + stringResource(R.string.cashback_business_generate_percent_unit),
                color = if (logoData.isUpliftRebate) Color(0xFFFF6C40) else moduleFontColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}
