/*
 * Draws a rounded module of featured store logos under a one-line title and arrow, choosing
 * between a multi-row lazy grid and a three-per-page pager from displayType. Both paths take order
 * and count from businessIds and resolve each id through businessIdToFeaturedLogoMap. The grid
 * hands each cell to FeaturedLogosGridItem, while the pager builds a
 * FeaturedLogosPagedLogoAppearEffect and a FeaturedLogosPagedLogoClick for each slot. Events only
 * pass through to the caller's callbacks, and the only state held is the pager state shared with
 * PagerIndicator.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.FeaturedLogoDisplayType
import com.talterio.android.hktvmall.ui.compose.PagerIndicator
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlin.math.ceil

/**
 * The featured businesses of a page component, in businessIds order, each looked up in
 * businessIdToFeaturedLogoMap (an id with no logo leaves no cell but keeps its position). A
 * HORIZONTAL_SCROLL row is a grid of [line] rows; any other display type pages three logos at a
 * time. Positions reported to the callbacks are one-based. The first logo carries the tutorial
 * highlight. The arrow beside the title calls onRequestScrollToItem.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeaturedLogos(
    title: String,
    displayType: FeaturedLogoDisplayType?,
    line: Int,
    moduleFontColor: Color,
    moduleBackgroundColor: Color?,
    businessIdToFeaturedLogoMap: Map<String, FeaturedLogo>,
    businessIds: List<String>,
    tutorialState: TutorialHelper.TutorialState?,
    onLogoClick: (String, FeaturedLogo, Int) -> Unit,
    onLogoAppear: (String, FeaturedLogo, Int) -> Unit,
    onRequestScrollToItem: () -> Unit,
    modifier: Modifier = Modifier,
    showUpliftBadge: Boolean = false,
) {
    // Nothing is drawn when there are no businesses, so the pager never starts with zero pages.
    if (businessIds.isEmpty()) return

    // The background layer uses matchParentSize, so it takes the Column's measured size instead of
    // adding to it.
    Box(modifier = modifier) {
        // A null moduleBackgroundColor falls back to transparent, so the rounded shape shows
        // whatever lies behind it.
        Box(
            modifier = Modifier.matchParentSize()
                .clip(RoundedCornerShape(24.dp))
                .background(moduleBackgroundColor ?: Color.Transparent)
        )
        // No horizontal padding is set here: the title row and the grid or pager each inset
        // themselves by 16dp, so the lists can scroll edge to edge.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .padding(vertical = 16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            ) {
                // Weight 1f gives the title all the width the 24dp arrow leaves, so a long title
                // ellipsizes instead of pushing the arrow out.
                Text(
                    title,
                    color = moduleFontColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight(600),
                        fontSize = 20.sp
                    ),
                    modifier = Modifier.weight(1f)
                )
                // A tap on the arrow only calls onRequestScrollToItem; the arrow has no content
                // description.
                Icon(
                    painter = painterResource(R.drawable.ic_cashback_arrow_right),
                    contentDescription = null,
                    tint = moduleFontColor,
                    modifier = Modifier.size(24.dp).clickableNoRipple { onRequestScrollToItem() }
                )
            }
            // Only HORIZONTAL_SCROLL picks the grid; WATERFALL, any other value and null all take
            // the pager branch.
            when (displayType) {
                FeaturedLogoDisplayType.HORIZONTAL_SCROLL -> {
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(line.coerceAtLeast(1)),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.fillMaxWidth()
                            .height((line.coerceAtLeast(1) * 130 + (line.coerceAtLeast(1) - 1) * 16).dp),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        // The count, content type and item content all index the same businessIds
                        // list, so every index the grid asks for is in range.
                        items(
                            count = businessIds.size,
                            contentType = FeaturedLogosGridContentType(businessIds),
                            itemContent = FeaturedLogosGridItem(
                                businessIds,
                                businessIdToFeaturedLogoMap,
                                tutorialState,
                                moduleFontColor,
                                showUpliftBadge,
                                onLogoAppear,
                                title,
                                onLogoClick,
                            )
                        )
                    }
                }
                else -> {
                    // Three businesses per page.
                    val pagerState = rememberPagerState(pageCount = {
                        ceil(businessIds.size / 3.toDouble()).toInt()
                    })
                    // Page count is ceil(size / 3.0): 3 ids give 1 page, and 4 or 5 ids give 2.
                    HorizontalPager(
                        state = pagerState,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                        pageSpacing = 16.dp,
                        modifier = Modifier.fillMaxWidth()
                    ) { page ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Slot n runs over global indices 3*page to 3*page+2, so page 1 holds
                            // indices 3 to 5, reported as positions 4 to 6.
                            for (n in 3 * page until 3 * (page + 1)) {
                                // getOrNull maps an index past the end to null, and a missing map
                                // entry also gives null. With five ids, the third slot of page 1
                                // is empty.
                                val logo = businessIds.getOrNull(n)?.let { businessIdToFeaturedLogoMap[it] }
                                if (logo != null) {
                                    // Unit is the key and the effect object is the block, so a
                                    // fresh FeaturedLogosPagedLogoAppearEffect built on
                                    // recomposition does not restart it; the report runs when the
                                    // slot enters composition.
                                    LaunchedEffect(
                                        Unit,
                                        FeaturedLogosPagedLogoAppearEffect(onLogoAppear, title, logo, n + 1)
                                    )
                                    // Only global index 0, the first slot of page 0, gets
                                    // tutorialState; if that id has no logo, no logo carries it.
                                    WaterfallFeaturedLogo(
                                        logo,
                                        moduleFontColor,
                                        onClick = FeaturedLogosPagedLogoClick(onLogoClick, title, logo, n + 1),
                                        modifier = Modifier.weight(1f),
                                        showUpliftBadge = showUpliftBadge,
                                        tutorialState = if (n == 0) tutorialState else null,
                                    )
                                } else {
                                    // An empty weighted box keeps the other logos at one-third
                                    // width each.
                                    Box(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                    // The indicator reads the same pagerState, so it follows swipes with no extra
                    // state.
                    PagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Waterfall preview: five mock logos fill two pages, the second holding two logos and one empty
 * box.
 */
@Preview
@Composable
private fun FeaturedLogoPreview() {
    // Each mock logo gets its index as businessId, so the map keys and the id list match and the
    // !! below always succeeds.
    val logos = (0 until 5).map { FeaturedLogo.mock().copy(businessId = "$it") }
    // Arguments follow the parameter order of FeaturedLogos; the line value of 1 is unused on the
    // pager path.
    FeaturedLogos(
        "Featured Stores",
        FeaturedLogoDisplayType.WATERFALL,
        1,
        Color.White,
        Color(0xFF1C1C25),
        logos.associateBy { it.businessId!! },
        logos.map { it.businessId!! },
        null,
        FeaturedLogoPreviewNoOpLogoClick,
        FeaturedLogoPreviewNoOpLogoAppear,
        FeaturedLogoPreviewNoOpScrollRequest,
    )
}

@Preview
@Composable
private fun HorizontalFeaturedLogoPreview() {
    val logos = (0 until 5).map { FeaturedLogo.mock().copy(businessId = "$it") }
    FeaturedLogos(
        "Featured Stores",
        FeaturedLogoDisplayType.HORIZONTAL_SCROLL,
        2,
        Color.White,
        Color(0xFF1C1C25),
        logos.associateBy { it.businessId!! },
        logos.map { it.businessId!! },
        null,
        HorizontalFeaturedLogoPreviewNoOpLogoClick,
        HorizontalFeaturedLogoPreviewNoOpLogoAppear,
        HorizontalFeaturedLogoPreviewNoOpScrollRequest,
    )
}
