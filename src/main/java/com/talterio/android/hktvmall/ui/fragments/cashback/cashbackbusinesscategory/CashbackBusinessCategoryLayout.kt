/*
 * Renders a cashback page: a search bar sits above two panes, with category tabs on the left and
 * business logo sections on the right. The tab builder and the section list receive the same
 * LazyListState, so both panes work from one scroll position. CashbackBusinessCategoryScreen
 * collects the view model's UI state with lifecycle awareness and passes it to
 * CashbackBusinessCategoryLayout, wiring logo clicks to an analytics ping plus deeplink navigation
 * and logo appearances to impression pings. Impressions are deduplicated per category and business
 * id in a remembered map, while clicks are reported on every tap.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.kafka.ItemsItem
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.V2EditableSearchBar
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Draws one category tab as an outer column and an inner clipped column whose background colours
 * swap with selection, so a rounded corner on the inner column reveals the outer colour. For a
 * selected middle tab the inner column rounds topStart and bottomStart. The tab flagged
 * isSelectedTopItem rounds bottomEnd and the one flagged isSelectedBottomItem rounds topEnd,
 * curving the neighbours around the selection.
 */
@Composable
fun BusinessCategoryTab(
    modifier: Modifier,
    businessCategoryEnum: BusinessCategoryEnum,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    isSelected: Boolean,
    isSelectedTopItem: Boolean,
    isSelectedBottomItem: Boolean,
    onCategoryClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(if (isSelected) Color(0xFFF7F7F7) else Color(0xFFFFFFFF))
            .clickableNoRipple { onCategoryClick() }
    ) {
        // Rounded corners join the selected tab with its neighbours
        val shape = if (isSelected) {
            // The first tab has nothing above it, so only bottomStart is rounded. A tab that is
            // both first and last takes this branch.
            if (isFirstItem) {
                RoundedCornerShape(bottomStart = 16.dp)
            } else if (isLastItem) {
                RoundedCornerShape(topStart = 16.dp)
            } else {
                RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
            }
        } else if (isSelectedTopItem) {
            RoundedCornerShape(bottomEnd = 16.dp)
        } else if (isSelectedBottomItem) {
            RoundedCornerShape(topEnd = 16.dp)
        } else {
            // Tabs that are neither selected nor flagged as a neighbour keep square corners.
            RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp)
        }
        Column(
            modifier = Modifier
                .clip(shape)
                .background(if (isSelected) Color(0xFFFFFFFF) else Color(0xFFF7F7F7))
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            Text(
                text = stringResource(businessCategoryEnum.categoryNameId),
                modifier = modifier,
                color = Color(if (isSelected) 0xFF1C1C25 else 0xFF8B8B8B),
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Wraps an async image painter and rereads painter.state on each recomposition, so the background,
 * padding and scaling change once loading ends. errorContentScale defaults to contentScale, so
 * callers only set it when a failed image should scale differently.
 */
@Composable
fun BusinessLogoImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    errorContentScale: ContentScale = contentScale,
    errorContentPadding: PaddingValues = PaddingValues(0.dp),
    contentDescription: String? = null,
    placeholder: Painter? = null,
    error: Painter? = null,
    background: Color = Color.Transparent,
) {
    val painter = rememberAsyncImagePainter(model = model, placeholder = placeholder, error = error)
    // The background colour shows while the state is empty, loading or error, and is dropped only
    // on success.
    val backgroundModifier = if (painter.state is AsyncImagePainter.State.Success) {
        Modifier
    } else {
        Modifier.background(background)
    }
    val sizedModifier = modifier.fillMaxSize().then(backgroundModifier)
    Box(
        modifier = if (painter.state is AsyncImagePainter.State.Error) {
            sizedModifier.padding(errorContentPadding)
        } else {
            sizedModifier
        }
    ) {
        // The caller's modifier is applied to the Box above and again here, so a clip passed in
        // shapes both.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier.fillMaxSize(),
            contentScale = if (painter.state is AsyncImagePainter.State.Error) errorContentScale else contentScale,
        )
    }
}

/**
 * Lays out one logo card with the image box on top, a one-line brand name below it, and an
 * optional rebate line. The image box uses weight(1f), so it fills whatever column height is left
 * after the texts.
 */
@Composable
fun BusinessLogoItem(
    image: String?,
    brandName: String?,
    generalRebatePercentage: Int?,
    upliftRebatePercentage: Int?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .shadow(4.dp, RoundedCornerShape(16.dp), false)
        ) {
            BusinessLogoImage(
                model = image,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
                errorContentScale = ContentScale.Inside,
                errorContentPadding = PaddingValues(16.dp),
                contentDescription = null,
                error = painterResource(R.drawable.img_featured_logo_placeholder),
                background = colorResource(R.color.brand_search_result_card_background),
            )
            // The badge appears only when an uplift value exists. Its text is a fixed string
            // resource, and the uplift number itself is not displayed.
            if (upliftRebatePercentage != null) {
                Column(
                    modifier = Modifier
                        .graphicsLayer(BusinessLogoUpliftBadgeOffset)
                        .align(Alignment.TopStart)
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(topStartPercent = 50, topEndPercent = 50, bottomEndPercent = 50))
                            .background(Color(0xFFFF6C40))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.page_v2_featured_logo_uplift_rebate),
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            ),
                        )
                    }
                    Canvas(
                        modifier = Modifier.size(4.dp, 6.dp),
                        onDraw = BusinessLogoUpliftBadgeTail,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // A null brand name renders as empty text, so the card keeps the same line height either
        // way.
        Text(
            text = brandName ?: "",
            color = Color(0xFF8B8B8B),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (generalRebatePercentage != null) {
            // Formats the percentage into the first resource and appends the unit string. For 5,
            // the formatted text containing 5 is followed by the unit.
            val rebateText = stringResource(
                R.string.category_search_result_store_promotion_card_rebate_percentage_up_to,
                generalRebatePercentage
            ) + stringResource(R.string.cashback_business_generate_percent_unit)
            Text(
                text = rebateText,
                color = Color(0xFF1C1C25),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Builds the page from a search row, a divider and a row of two lazy columns. The right column
 * owns listState, and the tab builder gets that state, the coroutine scope and the derived index.
 */
@Composable
fun CashbackBusinessCategoryLayout(
    modifier: Modifier,
    uiState: CashbackBusinessCategoryUiState,
    bottomPadding: Dp,
    onSearchRequest: (String) -> Unit,
    onBusinessLogoClick: (String, FeaturedLogo, Int, String) -> Unit,
    onBusinessLogoAppeared: (String, FeaturedLogo, Int) -> Unit,
) {
    Scaffold(
        modifier = modifier.fillMaxSize().statusBarsPadding()
    ) { paddingValue ->
        val coroutineScope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // The remember keeps one derived state across recompositions. Readers of currentIndex
        // recompose only when the computed value changes, not on every scroll frame.
        val currentIndex = remember {
            derivedStateOf(CashbackBusinessCategoryFirstVisibleIndex(listState))
        }
        // Only the Scaffold's bottom inset is applied here. Top spacing comes from
        // statusBarsPadding on the Scaffold.
        Column(
            modifier = Modifier.padding(bottom = paddingValue.calculateBottomPadding())
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                V2EditableSearchBar(
                    stringResource(R.string.cashback_business_search_hint_text),
                    Color(0xFF8B8B8B),
                    remember(onSearchRequest) {
                        // Keyed on onSearchRequest, so this object is rebuilt only when the caller
                        // passes a different lambda.
                        CashbackBusinessCategorySearchRequest(onSearchRequest)
                    },
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFFF8F8F8)),
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0x3D919EAB))
            )
            Row(modifier = Modifier.fillMaxWidth()) {
                // The tab pane has no weight, so its width comes from its items. The section pane
                // after it takes the remaining width through weight(1f).
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color(0xFFF7F7F7)),
                    content = CashbackBusinessCategoryTabList(
                        uiState,
                        modifier,
                        currentIndex,
                        coroutineScope,
                        listState,
                    ),
                )
                // bottomPadding is added after the last item, so the final section can scroll past
                // that space.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(Color(0xFFFFFFFF)),
                    state = listState,
                    contentPadding = PaddingValues(bottom = bottomPadding),
                    content = CashbackBusinessCategorySectionList(
                        uiState,
                        modifier,
                        onBusinessLogoAppeared,
                        onBusinessLogoClick,
                    ),
                )
            }
        }
    }
}

/**
 * The default view model is obtained through viewModel(), which reuses the owner's existing
 * instance. The factory and its new CashbackRepository therefore matter only when the view model
 * is first created. pageCode is forwarded to every analytics ping.
 */
@Composable
fun CashbackBusinessCategoryScreen(
    modifier: Modifier = Modifier,
    pageCode: String,
    bottomPadding: Dp,
    viewModel: CashbackBusinessCategoryViewModel = viewModel(
        factory = CashbackBusinessCategoryViewModel.Companion.Factory(CashbackRepository())
    ),
    onSearchRequest: (String) -> Unit,
) {
    // Business ids whose impression was already sent, per category
    val pingedCategoryLogoImpressionList = remember { mutableStateMapOf<String, List<String>>() }
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The click handler pings analytics, then parses the url and executes the deeplink with
    // external browsers allowed. The cast in that handler requires LocalContext to be an Activity,
    // otherwise it throws.
    CashbackBusinessCategoryLayout(
        modifier = modifier,
        uiState = uiState,
        bottomPadding = bottomPadding,
        onSearchRequest = onSearchRequest,
        onBusinessLogoClick = { categoryName, featuredLogo, index, url ->
            if (featuredLogo.businessId != null) {
                // Logos without a business id skip the click ping but still navigate.
                pingCategoryLogoClick(context, categoryName, featuredLogo, index, pageCode)
            }
            val parser = DeeplinkParser.Parse(url)
            DeeplinkExecutor.Create(context as Activity, parser).setAllowExternalBrowser(true).execute()
        },
        onBusinessLogoAppeared = { categoryName, featuredLogo, index ->
            val businessId = featuredLogo.businessId
            if (businessId != null) {
                // Copies the stored list and writes a new list back into the state map, so the
                // change goes through the map's observable set. Example: the first appearance of
                // business b1 under category Food finds no entry, stores [b1] and pings. A later
                // appearance of b1 under Food finds it and sends nothing.
                val pingedList = pingedCategoryLogoImpressionList[categoryName]?.toMutableList() ?: mutableListOf()
                // Deduplication is per category, so the same business id appearing under another
                // category name is pinged again. The map is held with remember only, so it resets
                // whenever this screen leaves composition.
                if (!pingedList.contains(featuredLogo.businessId)) {
                    pingedList.add(businessId)
                    pingedCategoryLogoImpressionList[categoryName] = pingedList
                    pingCategoryLogoImpression(context, categoryName, featuredLogo, index, pageCode)
                }
            }
        },
    )
}

/**
 * Builds one promotion item and sends it as a select-promotion event under the fixed page type
 * category_page. For category Food, business id 123 and index 2, promotionName is "Food | 123" and
 * creativeSlot is 2. A missing click-through url becomes an empty string.
 */
private fun pingCategoryLogoClick(
    context: Context,
    categoryName: String,
    logo: FeaturedLogo,
    selectedCategoryIndex: Int,
    pageCode: String,
) {
    val promotionName = "$categoryName | ${logo.businessId}"
    val item = ItemsItem().apply {
        this.promotionName = promotionName
        creativeSlot = selectedCategoryIndex
        mabsRefId = ""
        clickThroughLink = logo.clickThroughUrl ?: ""
    }
    KafkaUtils.pingSelectPromotion(context, "category_page", pageCode, listOf(item))
}

/**
 * Builds the same item as the click ping and differs only in sending a view-promotion event.
 * Callers invoke it only for logos with a business id, so the promotion name never contains a null
 * id.
 */
private fun pingCategoryLogoImpression(
    context: Context,
    categoryName: String,
    logo: FeaturedLogo,
    selectedCategoryIndex: Int,
    pageCode: String,
) {
    val promotionName = "$categoryName | ${logo.businessId}"
    val item = ItemsItem().apply {
        this.promotionName = promotionName
        creativeSlot = selectedCategoryIndex
        mabsRefId = ""
        clickThroughLink = logo.clickThroughUrl ?: ""
    }
    KafkaUtils.pingViewPromotion(context, "category_page", pageCode, listOf(item))
}
