/*
 * Renders a product page's promotions block in Compose: an inline card showing a short subset of
 * promos, plus a bottom sheet listing all of them. renderPromoSection picks the data (the built-in
 * dummyList in mock mode, otherwise PromoDelegate lists built from section.data) and adds one
 * full-width grid item. That item holds the sheet's visibility state and passes it to the open
 * click, the dismiss handler, the header and the body. Inline rows and sheet rows are drawn by
 * RenderPromoSectionItem and PromoSheetItemRender, which report a view impression once per promo
 * through the bridge's pinged map and send click and traction actions to their callback.
 * signalConverter maps sheet actions onto section actions, and replaceHtmlTagBr turns br tags in
 * descriptions into line breaks.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.compose.common.AppBottomSheetConfig
import com.talterio.android.hktvmall.ui.compose.common.AppModalBottomSheet
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.views.hktv.poppins

import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.text.style.TextAlign

/**
 * Nine sample promos used in mock mode and by the preview. Only index 0 is a RealPromo, so it is
 * the only sample that can trigger impression or traction reporting and the only one that shows
 * the free-gift badge.
 */
private val dummyList: List<IPromo> = buildList {
    repeat(9) {
        // The first slot is a free-gift PromoEntry3Rule. return@repeat ends just this iteration,
        // so slots 1 to 8 still fall through to the mock entries below.
        if (it == 0) {
            add(
                RealPromo.PromoEntry3Rule(BundlePromotion(), "mock.jpg","滿$399 送 Detergent", "日本No.1衣物留香珠885ml (甜柔麝香)<br> ", null, null, null, isFreeGift = true)
            )
            return@repeat
        }
        // The image index is four times the slot, so slot 3 uses dummyImage(12) and the images
        // differ per row.
        val image: String = dummyImage(it * 4)
        var s1 = ""
        // The description repeats the sample line slot+1 times. For example, slot 3 gets 4 copies,
        // which exercises the two-line limit and the br replacement on long text.
        repeat(it + 1) {
            s1 += "日本No.1衣物留香珠885ml (甜柔麝香)<br> "
        }
        add(
            PromoEntry0Mock(
                imgUrl = image,
                title = "滿$399 送 Detergent",
                desc = s1
            )
        )
    }
}

/**
 * Shows the sheet body with the dummy data and a null bridge. With no bridge, the impression
 * effects find no pinged list, so nothing is reported.
 */
@Composable
private fun PreviewPromoSheetContent() {
    PromoSheetContent(Modifier, dummyList, null, PromoSheetContentPreviewNoOpAction)
}

/**
 * Draws a vertical separator with half-circle notches at its top and bottom edges, placed between
 * a promo's text column and its chevron. Its width is fixed at 8.dp whatever the modifier says,
 * and its height comes from the caller (fillMaxHeight in the sheet row).
 */
@Composable
fun CutTopBottomCircleDivider(
    modifier: Modifier,
    capColor: Color = Color.White,
    circleWidth: Dp = 8.dp,
    circleHeight: Dp = 3.dp
) {
    // Modifier order matters: drawWithContent comes first, so its fill and caps are painted
    // underneath the clipped background and the centre line drawn by drawContent.
    Box(
        modifier = modifier
            .width(8.dp)
            .drawWithContent {
                // clipRect keeps drawing inside the box, so each cap circle centred on an edge
                // shows only its inner half. When capColor matches the surface around the row, the
                // edges look cut out.
                clipRect {
                    // The cap diameter is capped at the box width. With the defaults (8.dp circle,
                    // 8.dp box) the diameter fills the whole width and each cap has a radius of
                    // 4.dp.
                    val circleDiameter = circleWidth.toPx().coerceAtMost(size.width)
                    val centerX = size.width / 2

                    // Fill the whole area behind the caps
                    drawRect(
                        color = Color(0xFFFFF2E6),
                    )

                    val circleRadius = circleDiameter / 2

                    // Top cap
                    drawCircle(
                        color = capColor,
                        radius = circleRadius,
                        center = Offset(centerX, 0f)
                    )

                    // Bottom cap
                    drawCircle(
                        color = capColor,
                        radius = circleRadius,
                        center = Offset(centerX, size.height)
                    )
                }

                // Drawing the content after the caps lets the shape-clipped background and the
                // 1.dp line paint over them.
                drawContent()
            }
            .clip(TopBottomInsetCircleShape(circleWidth, circleHeight))
            .background(Color(0xFFFFF2E6))
    ) {
        // A 1.dp line down the centre, at the full height of the divider.
        Spacer(
            modifier = Modifier
                .align(Alignment.Center)
                .width(1.dp)
                .fillMaxHeight()
                .background(Color(0x1AFD7C0A))
        )
    }
}

/**
 * Scrollable body of the promotions bottom sheet. It lays out every promo in a column with 12.dp
 * gaps and 16.dp side padding.
 */
@Composable
internal fun PromoSheetContent(
    modifier: Modifier,
    list: List<IPromo>,
    bridge: PdpImpressionBridge?,
    onPromoSheetAction: (PromoSheetAction) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // One slot per promo, filled by the content PromoSheetListItem builds from the whole list.
        // No keys are passed, so slots are identified by their position.
        items(list.size, itemContent = PromoSheetListItem(list, bridge, onPromoSheetAction))
    }
}

/**
 * Draws one sheet row: an optional 80.dp thumbnail, then a tappable card with the title,
 * description, notched divider and chevron. Tapping the thumbnail sends OnIconClick only. Tapping
 * the card sends OnEntryClick, and for a RealPromo also a SelectPromotionPopUp traction with the
 * row index.
 */
@Composable
internal fun PromoSheetItemRender(
    bridge: PdpImpressionBridge?,
    onPromoSheetAction: (PromoSheetAction) -> Unit,
    promo: IPromo,
    index: Int
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        (promo as? RealPromo)?.let {
            // Sheet impressions are tracked under their own key, separate from the inline banner
            // key used in RenderPromoSectionItem.
            val mapKey = PdpImpression.ViewPromoPopUp
            // The id is built from title and description: title "A" with desc "B" gives
            // "banner_popup_A_B". Two promos with the same title and description share an id, so
            // only the first is reported.
            val currentId = "banner_popup_${it.title}_${it.desc}"
            // This is read during composition to decide whether to launch the effect. A missing
            // bridge or map entry counts as "not yet seen".
            val current = bridge?.readPingedMap?.get(mapKey) ?: emptyList()

            // Report the popup impression only once per promo
            if (!current.contains(currentId)) {
                // Keyed on Unit, so the effect runs once each time the row enters composition. It
                // adds the id before reporting, so later recompositions see the id and skip the
                // effect.
                LaunchedEffect(Unit) {
                    // Nothing is recorded or reported unless the bridge has a list for this key.
                    // The list is mutated in place, so the map owner's data changes too.
                    bridge?.readPingedMap?.get(mapKey)?.let { pinged ->
                        pinged.add(currentId)
                        onPromoSheetAction(PromoSheetAction.OnTraction(PdpTraction.PromotionKafka.ViewPromotionPopUp(promo as RealPromo, index)))
                    }
                }
            }
        }

        // The thumbnail and its badge appear only when imgUrl is non-null; otherwise the card
        // takes the full row width.
        promo.imgUrl?.let {
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFE8E8E8))
            ) {
                AppAsyncImage(
                    model = it,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableNoRipple(onClick = {
                            onPromoSheetAction(
                                PromoSheetAction.OnIconClick(promo)
                            )
                        }),
                    placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
                    error = painterResource(R.drawable.ic_hktv_placeholder_square)
                )
                (promo as? RealPromo.PromoEntry3Rule)
                    ?.takeIf(RealPromo.PromoEntry3Rule::isFreeGift)
                    ?.let {
                        // The free-gift badge sits in the bottom-left corner of the thumbnail and
                        // appears only for a PromoEntry3Rule whose isFreeGift is true.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 4.dp, bottom = 4.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.pdp_revamp_promo_free_gift),
                                modifier = Modifier
                                    .background(Color(0xFFE36A00), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 4.dp),
                                style = TextStyle.poppins(
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
            }
        }
        // Intrinsic min height makes the row as tall as its text column, or at least 80.dp. The
        // fillMaxHeight divider and chevron box then stretch to that height instead of the whole
        // sheet.
        Row(
            modifier = Modifier
                .background(Color(0xFFFFF2E6), RoundedCornerShape(8.dp))
                .heightIn(min = 80.dp)
                .height(IntrinsicSize.Min)
                .weight(1f)
                .clickableNoRipple(onClick = {
                    onPromoSheetAction(PromoSheetAction.OnEntryClick(promo))
                    (promo as? RealPromo)?.let {
                        onPromoSheetAction(
                            PromoSheetAction.OnTraction(
                                PdpTraction.PromotionKafka.SelectPromotionPopUp(
                                    it,
                                    index
                                )
                            )
                        )
                    }
                })
        ) {
            // Fills the space left over after the 8.dp divider and 40.dp chevron box. Its 66.dp
            // minimum plus the 14.dp of vertical padding matches the card's 80.dp minimum.
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 7.dp)
                    .heightIn(min = 66.dp)
                    .weight(1f)
            ) {
                Text(
                    text = promo.title,
                    modifier = Modifier.wrapContentHeight(),
                    maxLines = 1,
                    style = TextStyle.poppins(
                        color = Color(0xFFFF6C40),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                )
                // The description is cut to two lines with an ellipsis. The title above is limited
                // to a single line.
                Text(
                    text = promo.desc.replaceHtmlTagBr(),
                    modifier = Modifier.wrapContentHeight(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle.poppins(
                        color = Color(0xFF4D4D4D),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                )
            }

            // Divider caps default to white, which suits the sheet surface this row sits on.
            CutTopBottomCircleDivider(modifier = Modifier.fillMaxHeight())

            // A fixed 40.dp column holding the chevron, centred vertically at the row's full
            // height.
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Color(0xFFFD7C0A)
                )
            }
        }
    }
}

/**
 * A two-column staggered grid whose items come from SawPromoSectionGridContent.
 */
@Composable
private fun SawPromoSection() {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center,
        content = SawPromoSectionGridContent
    )
}

/**
 * Builds a remote sample image address for the given index.
 */
private fun dummyImage(index: Int) =
    "https://picsum.photos/id/$index/200/300"

/**
 * Adds the promotions card to a staggered product grid as one item that spans every column. bridge
 * may be null, in which case no impressions are reported. Every click and traction from both the
 * inline rows and the sheet goes to onPromoAction.
 */
fun LazyStaggeredGridScope.renderPromoSection(
    section: PdpSection.PromotionSection,
    bridge: PdpImpressionBridge?,
    onPromoAction: (PromoSectionAction) -> Unit
) {
    // The full list feeds the sheet and the count. In mock mode it is all nine dummy entries.
    val data = when (section.isMockMode) {
        true -> dummyList
        false -> PromoDelegate.provideAllList(section.data)
    }
    // The count is taken from the full list, not from the rows shown inline, so in mock mode the
    // header reads (9) while three rows are shown.
    val count = data.size
    // The inline card shows a shorter list: the first three dummy entries in mock mode, otherwise
    // the abstraction list PromoDelegate builds from the same section data.
    val displayData = when (section.isMockMode) {
        true -> dummyList.take(3)
        false -> PromoDelegate.provideAbstractionList(section.data)
    }

    // Everything sits inside this single item, so a lazy grid can drop it when it scrolls away,
    // resetting the remembered sheet state below.
    item(span = StaggeredGridItemSpan.FullLine) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(24.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A single visibility flag shared by the show-more click, the dismiss request, and the
            // sheet header and body. All of them receive this same holder, so a change from any
            // one of them is seen by the sheet.
            val sheetVisible = remember { mutableStateOf(false) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.pdp_revamp_promo_title),
                    style = TextStyle.poppins(
                        color = Color(0xFF1C1C25),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.width(2.dp))
                // Shows the full promo count in brackets, for example (9) for the mock data.
                Text(
                    text = "($count)",
                    style = TextStyle.poppins(
                        color = Color(0xFF8B8B8B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.weight(1f))
                // The show-more control: the label and icon together form the tap target that
                // opens the sheet.
                Row(
                    modifier = Modifier
                        .height(24.dp)
                        .clickableNoRipple(onClick = PromoSectionOpenSheetClick(sheetVisible)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.pdp_revamp_promo_show_more),
                        modifier = Modifier.fillMaxHeight(),
                        style = TextStyle.poppins(
                            color = Color(0xFF8B8B8B),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified
                    )
                }

                // The sheet is always composed and is driven by visible. Its max height is the
                // full screen height in dp, read from the current configuration.
                AppModalBottomSheet(
                    visible = sheetVisible.value,
                    defaultHeaderTitle = stringResource(R.string.pdp_revamp_promo_title),
                    onDismissRequest = PromoSheetDismissRequest(sheetVisible),
                    config = AppBottomSheetConfig(
                        showGrip = false,
                        cornerRadius = 16.dp,
                        initialMaxHeight = LocalConfiguration.current.screenHeightDp.dp,
                        scrimColor = Color.Black.copy(alpha = 0.8f),
                    ),
                    header = PromoSheetHeader(count, sheetVisible),
                    content = PromoSheetBody(data, bridge, onPromoAction, sheetVisible)
                )
            }

            // Inline rows use the shorter display list, with indexes counted within that list; the
            // sheet counts within the full list.
            displayData.forEachIndexed { index, promo ->
                RenderPromoSectionItem(bridge, onPromoAction, promo, index)
            }
        }
    }
}

/**
 * Draws one inline promo row: an optional 60.dp thumbnail and a tappable card with title and
 * description. It uses the same once-per-promo impression check as the sheet row, under the banner
 * key, and reports ViewPromotionBanner and SelectPromotionBanner tractions.
 */
@Composable
private fun RenderPromoSectionItem(
    bridge: PdpImpressionBridge?,
    onPromoAction: (PromoSectionAction) -> Unit,
    promo: IPromo,
    index: Int
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        (promo as? RealPromo)?.let {
            val pingedKey = PdpImpression.ViewPromoBanner
            // Banner ids lack the popup prefix, so one promo is counted separately for the inline
            // card and for the sheet.
            val currentId = "banner_${it.title}_${it.desc}"
            val current = bridge?.readPingedMap?.get(pingedKey) ?: emptyList()

            // Report the banner impression only once per promo
            if (!current.contains(currentId)) {
                // Runs once per entry into composition. It records the id before reporting, and
                // only if the bridge holds a list under the banner key.
                LaunchedEffect(Unit) {
                    bridge?.readPingedMap?.get(pingedKey)?.let { pinged ->
                        pinged.add(currentId)
                        onPromoAction(PromoSectionAction.OnTraction(PdpTraction.PromotionKafka.ViewPromotionBanner(promo as RealPromo, index)))
                    }
                }
            }
        }

        // Without an image URL the text card takes the full row width.
        promo.imgUrl?.let {
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFE8E8E8))
            ) {
                AppAsyncImage(
                    model = it,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableNoRipple(onClick = {
                            onPromoAction(PromoSectionAction.OnIconClick(promo))
                        }),
                    placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
                    error = painterResource(R.drawable.ic_hktv_placeholder_square)
                )
                (promo as? RealPromo.PromoEntry3Rule)
                    ?.takeIf(RealPromo.PromoEntry3Rule::isFreeGift)
                    ?.let {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 4.dp, bottom = 4.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.pdp_revamp_promo_free_gift),
                                modifier = Modifier
                                    .background(Color(0xFFE36A00), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 4.dp),
                                style = TextStyle.poppins(
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
            }
        }
        // Because the click modifier comes after the padding, the tap area excludes the padding,
        // while the background drawn earlier covers it. Tapping sends OnEntryClick, and for a
        // RealPromo also a SelectPromotionBanner traction.
        Column(
            modifier = Modifier
                .background(Color(0xFFFFF2E6), RoundedCornerShape(8.dp))
                .heightIn(min = 60.dp)
                .weight(1f)
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .clickableNoRipple(onClick = {
                    onPromoAction(PromoSectionAction.OnEntryClick(promo))
                    (promo as? RealPromo)?.let {
                        onPromoAction(
                            PromoSectionAction.OnTraction(
                                PdpTraction.PromotionKafka.SelectPromotionBanner(
                                    it,
                                    index
                                )
                            )
                        )
                    }
                })
        ) {
            Text(
                text = promo.title,
                modifier = Modifier.wrapContentHeight(),
                maxLines = 1,
                style = TextStyle.poppins(
                    color = Color(0xFFFF6C40),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )
            )

            // The inline description keeps two lines and sets a 21.sp line height. Unlike the
            // sheet row, it sets no overflow style.
            Text(
                text = promo.desc.replaceHtmlTagBr(),
                modifier = Modifier.wrapContentHeight(),
                maxLines = 2,
                style = TextStyle.poppins(
                    color = Color(0xFF4D4D4D),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 21.sp
                )
            )
        }
    }
}

/**
 * Turns a sheet action into the matching section action, carrying the same item or traction, so
 * sheet events reach the section callback. The when has no else branch, so a new PromoSheetAction
 * subtype will not compile until it gets a branch here.
 */
internal fun signalConverter(action: PromoSheetAction): PromoSectionAction = when (action) {
    is PromoSheetAction.OnEntryClick -> PromoSectionAction.OnEntryClick(action.item)
    is PromoSheetAction.OnIconClick -> PromoSectionAction.OnIconClick(action.item)
    is PromoSheetAction.OnTraction -> PromoSectionAction.OnTraction(action.traction)
}

/**
 * Order matters: each spaced form comes before its bare form, so "a<br> b" becomes "a", a line
 * break, then "b", with no leading space left on the new line.
 */
private val brCandidate = listOf("<br> ", "<br /> ", "<br>", "<br />")

// Blank or missing text becomes empty; every <br> variant becomes a line break
private fun String?.replaceHtmlTagBr(): String = this?.takeIf { it.isNotBlank() }?.let { text ->
    brCandidate.fold(text) { acc, s ->
        acc.replace(s, "\n", ignoreCase = true)
    }
} ?: ""
