/*
 * Renders a "recently viewed" featured-logo module: a rounded, blurred backdrop, a one-line title,
 * then the logos in one of two layouts picked by the display type. HORIZONTAL_SCROLL shows up to
 * 100 logos in a horizontally scrolling grid whose row count and height follow `line`. Any other
 * value, null included, shows up to 60 logos in a pager with three logos per page and a page
 * indicator that reads the same pager state. In the paged layout each logo gives its one-based
 * position to both the appear and the click callbacks.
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedDisplayType
import com.talterio.android.hktvmall.ui.compose.PagerIndicator
import kotlin.math.ceil

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecentlyViewedFeaturedLogos(
    title: String,
    displayType: RecentlyViewedDisplayType?,
    line: Int,
    moduleFontColor: Color,
    moduleBackgroundColor: Color?,
    logos: List<FeaturedLogo>,
    onLogoClick: (FeaturedLogo, Int) -> Unit,
    onLogoAppear: (FeaturedLogo, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // With no logos the function returns before emitting anything, so neither the title nor the
    // backdrop is drawn.
    if (logos.isEmpty()) return

    Box(
        modifier = modifier
    ) {
        // matchParentSize sizes this backdrop to the Column drawn above it without adding to the
        // outer Box's measured size. The blur applies only to this layer, so the title and logos
        // stay sharp. With no background color given, it falls back to translucent black.
        Box(
            modifier = Modifier.matchParentSize()
                .clip(RoundedCornerShape(24.dp))
                .background(moduleBackgroundColor ?: Color.Black.copy(alpha = 0.2f))
                .blur(10.dp)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .padding(vertical = 16.dp)
        ) {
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
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // A null display type matches no named case and falls through to the paged layout.
            when(displayType) {
                RecentlyViewedDisplayType.HORIZONTAL_SCROLL -> {
                    // Rows use `line` raised to at least 1, and the height allows 110dp per line
                    // plus 16dp, e.g. line = 2 gives 2 rows in a 236dp-tall grid.
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(line.coerceAtLeast(1)),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier.fillMaxWidth()
                            .height((line*110+16).dp),
                        contentPadding = PaddingValues(
                            horizontal = 16.dp, vertical = 0.dp
                        )
                    ) {
                        // The grid is capped at the first 100 logos; the count, content type and
                        // item content all read this same capped list so their indices agree.
                        val recentlyItems = logos.take(100)
                        items(
                            count = recentlyItems.size,
                            contentType = RecentlyViewedFeaturedLogosGridContentType(recentlyItems),
                            itemContent = RecentlyViewedFeaturedLogosGridItem(
                                recentlyItems,
                                moduleFontColor,
                                onLogoAppear,
                                onLogoClick
                            )
                        )
                    }
                }
                else -> {
                    // Capping at 60 logos limits the pager to 20 pages, e.g. 10 logos give ceil(10
                    // / 3.0) = 4 pages, the last holding only index 9.
                    val filteredLogos = logos.take(60)
                    // Three logos per page
                    val pagerState = rememberPagerState(pageCount = {
                        ceil(filteredLogos.size/3.toDouble()).toInt()
                    })
                    HorizontalPager(
                        state = pagerState,
                        contentPadding = PaddingValues(
                            horizontal = 16.dp, vertical = 0.dp
                        ),
                        pageSpacing = 16.dp,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // `it` is the page index, so page 1 covers list indices 3, 4 and 5.
                            for (n in 3*it until 3*(it+1)) {
                                val logo = filteredLogos.getOrNull(n)
                                // Indices past the end of the list on the last page return null
                                // from getOrNull instead of throwing.
                                if (logo != null) {
                                    // Keyed only on Unit, so the appear callback runs once when
                                    // this slot enters composition and not on recomposition. It
                                    // runs again if the pager disposes the page and composes it
                                    // later.
                                    LaunchedEffect(
                                        Unit,
                                        RecentlyViewedFeaturedLogosPagedLogoAppearEffect(onLogoAppear, logo, n+1)
                                    )
                                    WaterfallFeaturedLogo(
                                        logo,
                                        moduleFontColor,
                                        onClick = RecentlyViewedFeaturedLogosPagedLogoClick(onLogoClick, logo, n+1),
                                        modifier = Modifier.weight(1f)
                                    )
                                } else {
                                    // An empty weighted box fills each missing slot, so logos on a
                                    // short last page keep their one-third width instead of
                                    // stretching.
                                    Box(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                    // Sharing pagerState keeps the indicator in step with the page shown and its
                    // page count.
                    PagerIndicator(
                        pagerState = pagerState,
                        selectedIndicatorColor = Color.Black,
                        unSelectedIndicatorColor = Color.Black.copy(alpha = 0.2f),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Previews the paged layout with ten mock logos, which fill three full pages and a fourth page
 * with one logo, and uses no-op callbacks.
 */
@Preview(widthDp = 320, heightDp = 680, showBackground = false, showSystemUi = false)
@Composable
private fun RecentlyViewedFeaturedLogosPreview() {
    RecentlyViewedFeaturedLogos(
        title = "Recently Viewed",
        displayType = RecentlyViewedDisplayType.PAGE,
        line = 1,
        moduleFontColor = Color.White,
        moduleBackgroundColor = Color(0xFF1C1C25),
        logos = (0 until 10).map { FeaturedLogo.mock() },
        onLogoClick = RecentlyViewedFeaturedLogosPreviewNoOpLogoClick,
        onLogoAppear = RecentlyViewedFeaturedLogosPreviewNoOpLogoAppear
    )
}
