/*
 * Builds the cashback business search screen in Compose: a toolbar with a back button and a search
 * bar above a lazy list of paged business results held by the view model.
 * CashbackBusinessSearchScreen wraps the layout and turns its click and appear callbacks into
 * Kafka analytics pings. A click then goes on to navigation, and an appearance is reported at most
 * once per keyword. The layout passes the incoming keyword to the view model and collects its UI
 * state. It then feeds the paging items and callbacks to the list builder. The search bar keeps
 * its own text and sends a non-empty keyword through a request object built around the same view
 * model.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.kafka.ItemsItem
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Adds analytics to the layout's callbacks. A business click sends the select-promotion ping first
 * and only then calls onStoreClick with the logo's business id and the card's next URL.
 */
@Composable
fun CashbackBusinessSearchScreen(
    modifier: Modifier = Modifier,
    pageCode: String,
    searchKeyword: String?,
    onBackClick: () -> Unit,
    onStoreClick: (storeId: String?, redirectUrl: String?) -> Unit,
    viewModel: CashbackBusinessSearchResultViewModel
) {
    // Maps each search keyword to the business ids already reported as impressions. It is
    // remembered, so it survives recomposition, but it starts empty again once this composable
    // leaves composition.
    val pingedCategoryLogoImpressionList = remember { mutableStateMapOf<String, List<String>>() }
    // Read during composition because the callbacks below run outside composition but still need a
    // Context for the pings.
    val localContext = LocalContext.current
    CashbackBusinessSearchResultLayout(
        modifier = modifier,
        searchKeyword = searchKeyword,
        onClickBack = onBackClick,
        onClickBusiness = { keyword, logo, position, nextUrlForCard ->
            pingStoreSearchResultLogoClick(localContext, keyword, logo, position, pageCode)
            onStoreClick(logo.businessId, nextUrlForCard)
        },
        onBusinessAppear = { keyword, logo, position ->
            logo.businessId?.let {
                // each business impression is pinged only once per keyword
                val list = pingedCategoryLogoImpressionList[keyword]?.toMutableList()
                    ?: mutableListOf()
                // For example, with keyword "tea", business "b1" appearing at position 0 gets
                // added and pinged, and scrolling back to it sends nothing. Under a new keyword
                // "milk", "b1" starts in a fresh list and is pinged again. The copied list is
                // written back into the state map, so the map entry is replaced rather than
                // changed in place.
                if (!list.contains(logo.businessId)) {
                    list.add(it)
                    pingedCategoryLogoImpressionList[keyword] = list
                    pingStoreSearchResultLogoImpression(
                        localContext,
                        keyword,
                        logo,
                        position,
                        pageCode
                    )
                }
            }
        },
        viewModel = viewModel
    )
}

/**
 * Sends one select-promotion event for a tapped result, using the fixed page name
 * "store_search_result_page" and the caller's pageCode.
 */
private fun pingStoreSearchResultLogoClick(
    context: Context,
    currentSearchKeyword: String,
    logo: FeaturedLogo,
    position: Int,
    pageCode: String
) {
    KafkaUtils.pingSelectPromotion(
        context,
        "store_search_result_page",
        pageCode,
        listOf(
            ItemsItem().apply {
                // Joins keyword and business id with " | ", so keyword "tea" and id "42" give "tea
                // | 42".
                promotionName = "$currentSearchKeyword | ${logo.businessId}"
                // The slot is the list position exactly as the caller passes it; no offset is
                // applied here.
                creativeSlot = position
                mabsRefId = ""
                // A missing click-through URL is sent as an empty string instead of null.
                clickThroughLink = logo.clickThroughUrl.orEmpty()
            }
        )
    )
}

/**
 * Builds the same item fields as the click ping but sends them as a view-promotion event.
 * Deduplication is left to the caller.
 */
private fun pingStoreSearchResultLogoImpression(
    context: Context,
    currentSearchKeyword: String,
    logo: FeaturedLogo,
    position: Int,
    pageCode: String
) {
    KafkaUtils.pingViewPromotion(
        context,
        "store_search_result_page",
        pageCode,
        listOf(
            ItemsItem().apply {
                promotionName = "$currentSearchKeyword | ${logo.businessId}"
                creativeSlot = position
                mabsRefId = ""
                clickThroughLink = logo.clickThroughUrl.orEmpty()
            }
        )
    )
}

/**
 * Stateless about analytics: it only forwards keyword, logo and position to the two callbacks. It
 * relies on the view model for the keyword and for the paged results.
 */
@Composable
fun CashbackBusinessSearchResultLayout(
    modifier: Modifier,
    onClickBack: () -> Unit,
    onClickBusiness: (String, FeaturedLogo, Int, String) -> Unit,
    onBusinessAppear: (String, FeaturedLogo, Int) -> Unit,
    searchKeyword: String?,
    viewModel: CashbackBusinessSearchResultViewModel
) {

    // Keyed on searchKeyword, so the view model is updated once on entry and again only when the
    // argument itself changes, not on every recomposition.
    LaunchedEffect(searchKeyword) {
        viewModel.setSearchKeyword(searchKeyword)
    }
    // Lifecycle-aware collection pauses state updates while the screen's lifecycle is below
    // STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    Surface(
        modifier = modifier.fillMaxSize(),
        color = Color.White
    ) {
        // Scroll position is remembered here, so it survives recomposition of the list content.
        val searchResultListState = rememberLazyListState()
        // Stays null until the view model's state holds paging data, and the list builder then
        // receives null.
        val searchResult = uiState.value.searchResultPagingData?.collectAsLazyPagingItems()

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //toolbar area
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onClickBack
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back_red),
                        contentDescription = null,
                        tint = Color.Black
                    )
                }
                // The keyword argument only seeds the field's starting text. Later searches typed
                // by the user go to the request object built on the view model, not back through
                // this parameter.
                BusinessSearchBar(
                    hint = stringResource(R.string.cashback_business_search_hint_text),
                    hintColor = Color(0xFF8B8B8B),
                    searchKeyword = searchKeyword.orEmpty(),
                    onSearchRequest = CashbackBusinessSearchKeywordRequest(
                        viewModel
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(percent = 50))
                        .background(
                            color = Color(0xFFF8F8F8)
                        )
                )
            }

            // A one-pixel translucent line separating the toolbar from the results.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0x3D919EAB))
            )
            // Navigation bar padding sits on the list's modifier, outside contentPadding, so the
            // 16dp by 6dp item padding is added inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7))
                    .navigationBarsPadding(),
                state = searchResultListState,
                contentPadding = PaddingValues(
                    horizontal = 16.dp,
                    vertical = 6.dp
                ),
                content = CashbackBusinessSearchResultList(
                    searchResult,
                    onBusinessAppear,
                    uiState,
                    onClickBusiness,
                    viewModel
                )
            )
        }
    }
}

/**
 * Search field with an inline icon and hint. It keeps its own text state and reports a keyword
 * only when the keyboard's search action fires.
 */
@Composable
fun BusinessSearchBar(
    hint: String,
    hintColor: Color,
    onSearchRequest: (String) -> Unit,
    searchKeyword: String,
    modifier: Modifier = Modifier
) {

    val focusManager = LocalFocusManager.current

    // Remembered without a key, so the initial searchKeyword is read once. Later changes to the
    // parameter do not reset what the user has typed.
    val searchKeywordState = remember {
        mutableStateOf(searchKeyword)
    }

    BasicTextField(
        modifier = modifier
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
        value = searchKeywordState.value,
        onValueChange = {
            searchKeywordState.value = it
        },
        textStyle = TextStyle(
            fontSize = 14.sp,
            baselineShift = BaselineShift(-0.2f)
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = {
                focusManager.clearFocus()
                if (searchKeywordState.value.isNotEmpty()) {
                    // Focus is cleared first, which also drops the keyboard, even when the text is
                    // empty. An empty field then triggers no search request.
                    onSearchRequest.invoke(searchKeywordState.value)
                }
            }
        ),
        singleLine = true,
        decorationBox = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The search icon shares the hint's grey tint rather than a separate color.
                Icon(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(R.drawable.ic_search_white),
                    contentDescription = null,
                    tint = hintColor
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // An empty hint string skips the Text entirely. A non-empty hint is drawn at
                    // alpha 0 while text is present, so the box keeps its height whether or not
                    // the user has typed.
                    if (hint.isNotEmpty()) {
                        // the hint stays laid out and is only hidden while a keyword is entered
                        Text(
                            modifier = Modifier
                                .alpha(if (searchKeywordState.value.isEmpty()) 1f else 0f),
                            text = hint,
                            color = hintColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight(400),
                                lineHeight = 20.sp,
                            )
                        )
                    }
                    // Draws the real input field after the hint within the same top-start Box, so
                    // typed text overlays the hint's position.
                    it()
                }
            }
        }
    )
}
