/*
 * Draws one product card for a search result grid or list with Jetpack Compose, turning a
 * ProductBrief into the card under the rules of a SearchResultProductCardConfig.
 * SearchResultProductCell stacks a square image with overlay labels, a text block, a weighted
 * spacer, and a footer with prices and round action buttons, and it can add a plus banner under
 * the footer. The Buy More Save More pop-up is driven by a remembered boolean: BMSMButton flips
 * it, and the outer Box draws the pop-up over the whole card. ProductNameSection measures a hidden
 * tag first, so the product name can begin with a tag inside the text. The remaining composables
 * and getBackgroundModifier are small building blocks, and each @Preview renders a fixed sample.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.PromotionInfo
import com.talterio.android.hktvmall.bg.occ.PromotionType
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.compose.common.toSp
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PromotionText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.Ratings
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.UnavailableLabel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.fragments.searchs.component.BMSMDisplayStyle
import com.talterio.android.hktvmall.ui.fragments.searchs.component.BuyMoreSaveMorePopUp
import com.talterio.android.hktvmall.ui.fragments.searchs.component.EcoinsRebateBadge
import com.talterio.android.hktvmall.ui.fragments.searchs.component.LeaderboardLabel
import com.talterio.android.hktvmall.ui.fragments.searchs.component.MallDollarRebateBadge
import com.talterio.android.hktvmall.ui.fragments.searchs.component.ProductBriefDeliveryLabel
import com.talterio.android.hktvmall.ui.fragments.searchs.component.RecentlyViewedBadge
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.PlusBanner
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceType
import com.talterio.android.hktvmall.ui.fragments.searchs.component.price.ProductBriefPriceView
import com.talterio.android.hktvmall.ui.fragments.searchs.component.toProductBriefDeliveryLabelState
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBrief
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBriefPrice
import com.talterio.android.hktvmall.ui.utils.ColorUtils
import java.math.BigDecimal

/**
 * Builds the card from three layers in one outer Box: a Column holding every visible part, and on
 * top of it the optional BMSM pop-up. The only state it owns is the pop-up flag; everything else
 * is read from product and config on each recomposition. Each callback runs only from a click
 * handler, and onBMSMItemClick is passed through to the pop-up unchanged.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchResultProductCell(
    config: SearchResultProductCardConfig,
    product: ProductBrief,
    vipMembershipLevel: VipMembershipLevel,
    onProductClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onStoreClick: () -> Unit,
    onLeaderboardClick: () -> Unit,
    onBMSMItemClick: (Int, Int) -> Unit,
    addToCartIcon: @Composable (Dp) -> Unit,
    onProductTagClick: (ProductTag) -> Unit,
    modifier: Modifier = Modifier,
    isInWishList: Boolean = false,
    isMainlandSamePrice: Boolean = false,
    isMabsIdProduct: Boolean = false,
    excludedPrefixes: List<String>? = null,
) {
    // Picks a fixed cell height. cellHeightWithPlusBanner is used only when both the product and
    // the config allow the plus banner; in every other case cellHeight is used. A null config
    // height gives no height limit. For example, isShowPlusBanner true with showPlusBanner false
    // uses cellHeight, while both true with a null cellHeightWithPlusBanner leaves the height
    // unset rather than falling back to cellHeight.
    val cellHeightModifier =
        if (product.isShowPlusBanner) {
            if (config.showPlusBanner) {
                config.cellHeightWithPlusBanner?.let { Modifier.height(it) } ?: Modifier
            } else {
                config.cellHeight?.let { Modifier.height(it) } ?: Modifier
            }
        } else {
            config.cellHeight?.let { Modifier.height(it) } ?: Modifier
        }
    // remember has no key, so the open or closed state survives recomposition of this call site
    // even if a different product is passed into the same position.
    val isBMSMPopUpOpened = remember { mutableStateOf(false) }
    // Depends on plusSavedPrice, not on isShowPlusBanner, so the height choice above and the
    // banner decision below can differ. This flag also controls whether the footer gets bottom
    // padding.
    val shouldShowPlusBanner = !product.plusSavedPrice.isNullOrEmpty() && config.showPlusBanner

    // clip comes before background, so the background color is painted inside the rounded corners.
    // Using a Box lets the pop-up drawn after the Column overlap it.
    Box(
        modifier =
            modifier
                .then(cellHeightModifier)
                .clip(RoundedCornerShape(config.cellRadius))
                .background(config.backgroundColor),
    ) {
        // The click handler covers the whole column. Child elements that carry their own
        // clickableNoRipple take the tap for themselves, so their taps do not reach
        // onProductClick. The type-based gradient is applied before the click modifier so it fills
        // the column.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .then(getBackgroundModifier(product.productType))
                    .clickableNoRipple { onProductClick() },
        ) {
            // The Coil ImageRequest builder needs an Android Context, so it is read from the
            // composition here.
            val context = LocalContext.current
            Box(modifier = Modifier.fillMaxWidth()) {
                // aspectRatio(1f) after fillMaxWidth makes the image a square as wide as the card,
                // and Crop fills that square. The same placeholder drawable is shown while loading
                // and on error.
                AppAsyncImage(
                    ImageRequest.Builder(context)
                        .data(product.image)
                        .placeholder(R.drawable.bg_product_brief_placeholder)
                        .error(R.drawable.bg_product_brief_placeholder)
                        .build(),
                    Modifier
                        .clip(RoundedCornerShape(config.imageRadius))
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    ContentScale.Crop,
                )
                // Declared after the image inside the Box, so the mainland overlay draws on top of
                // the product image.
                if (product.productType == ProductBrief.ProductBriefType.MAINLAND) {
                    Image(
                        painter = painterResource(R.drawable.bg_mainland_sku_overlay),
                        contentDescription = "mainland image overlay",
                    )
                }
                // A null flag counts as available, because each one is compared with != true.
                // Labels are drawn only when none of the three is true. Otherwise UnavailableLabel
                // receives the raw nullable flags and covers the bottom of the image.
                if (product.outOfStock != true && product.storeClosed != true && product.soldOut != true) {
                    Column(modifier = Modifier.align(Alignment.BottomStart)) {
                        if (isMabsIdProduct) {
                            MabsidTag(
                                Modifier
                                    .padding(start = 6.dp, bottom = 6.dp)
                                    .wrapContentSize(),
                            )
                        }
                        // Three conditions must all hold: the label exists, the config enables it,
                        // and the primary category code does not start with any excluded prefix. A
                        // null prefix list gives null != true, so the label is shown. For example,
                        // prefixes ["AB"] with category code "AB12" hide the label.
                        if (product.marketingLabel != null &&
                            config.showMarketingLabel &&
                            excludedPrefixes?.any { product.primaryCatCode.startsWith(it) } != true
                        ) {
                            val name = product.marketingLabel.name
                            // Both the text and background colors fall back to white when the API
                            // color code cannot be used.
                            val textColor = getColorFromApiColorCode(product.marketingLabel.colorCode, Color.White)
                            val backgroundColor = getColorFromApiColorCode(product.marketingLabel.bgColor, Color.White)
                            // The empty clickableNoRipple takes taps on the label, so touching it
                            // does not open the product.
                            PromotionText(
                                name!!,
                                backgroundColor,
                                Modifier.clickableNoRipple {},
                                textColor,
                            )
                        }
                        // A null label text becomes an empty string. The background falls back to
                        // red, and the text is always white.
                        if (product.promotionLabel != null && config.showPromotionLabel) {
                            PromotionText(
                                product.promotionLabel.label ?: "",
                                getColorFromApiColorCode(product.promotionLabel.color, Color.Red),
                                Modifier.clickableNoRipple {},
                                Color.White,
                            )
                        }
                    }
                } else {
                    UnavailableLabel(
                        product.outOfStock,
                        product.soldOut,
                        product.storeClosed,
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    )
                }
                // The rebate badge sits at the top-left of the image. When the config flag for
                // that rebate kind is off, or the rebate is another subtype, only the padded empty
                // Box is composed.
                product.rebate?.let { rebate ->
                    Box(
                        modifier =
                            Modifier
                                .padding(12.dp)
                                .align(Alignment.TopStart),
                    ) {
                        when (rebate) {
                            is ProductBrief.Rebate.Ecoins -> {
                                if (config.showEcoins) {
                                    EcoinsRebateBadge(rebate.percentage)
                                }
                            }
                            is ProductBrief.Rebate.MallDollar -> {
                                if (config.showMallDollar) {
                                    MallDollarRebateBadge(rebate.percentage, vipMembershipLevel)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // The tag box sits at the top-right and passes the tapped tag to
                // onProductTagClick. Which badge is drawn depends on the tag's kind.
                product.productTag?.let { tag ->
                    Box(
                        modifier =
                            Modifier
                                .padding(10.dp)
                                .align(Alignment.TopEnd)
                                .clickableNoRipple { onProductTagClick(tag) },
                    ) {
                        when (tag) {
                            ProductTag.RecentlyPurchased -> {}
                            ProductTag.RecentlyViewed -> {
                                RecentlyViewedBadge()
                            }
                            is ProductTag.RemotePickLabel -> {
                                // The placeholder drawable is chosen from the current OCC language
                                // code. It is only what shows while the remote pick-label icon
                                // loads.
                                val placeholderId =
                                    if (LanguageCodeUtils.getOCCLangCode().equals("", ignoreCase = true)) {
                                        R.drawable.ic_hktv_pick_label_en
                                    } else {
                                        R.drawable.ic_hktv_pick_label_zh
                                    }
                                // The label height is fixed at 23dp and its width comes from the
                                // loaded image. iconUrl is null when the tag has no pickLabel.
                                val iconUrl = tag.pickLabel?.iconUrl
                                AsyncImage(
                                    model = iconUrl,
                                    contentDescription = null,
                                    modifier = Modifier.height(23.dp),
                                    placeholder = painterResource(id = placeholderId),
                                )
                            }
                            else -> {}
                        }
                    }
                }
                // Label text rule: with the short format enabled and a non-empty short date, use
                // the prefix plus the short date. With the short format disabled and a non-empty
                // long date, use the prefix plus the long date. Anything else gets the
                // clearance-sale text. So short format on with an empty short date shows clearance
                // sale, even when the long date is set.
                if (product.productType == ProductBrief.ProductBriefType.GREEN_LAB) {
                    val labelText =
                        if (config.showShortFormatGreenLabExpiryDate && !product.shortGreenLabExpiryDate.isNullOrEmpty()) {
                            stringResource(R.string.search_result_green_lab_with_expiry_date) +
                                product.shortGreenLabExpiryDate
                        } else if (!config.showShortFormatGreenLabExpiryDate && !product.greenLabExpiryDate.isNullOrEmpty()) {
                            stringResource(R.string.search_result_green_lab_with_expiry_date) +
                                product.greenLabExpiryDate
                        } else {
                            stringResource(R.string.search_result_green_lab_clearance_sale)
                        }
                    // The label is centered over the image and tilted by -10 degrees.
                    SlantedTextLabel(
                        labelText,
                        Modifier.align(Alignment.Center),
                        -10f,
                        colorResource(R.color.search_result_green_lab_label_background),
                        colorResource(R.color.search_result_green_lab_label_text),
                    )
                }
            }
            // The text block uses the config's side padding and a fixed 4dp gap below the image.
            // It has no bottom padding, so the spacer after it controls the rest of the height.
            Column(
                modifier =
                    Modifier.padding(
                        start = config.cellContentPadding,
                        top = 4.dp,
                        end = config.cellContentPadding,
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
                // Uses the same availability test as the image labels above. Unavailable products
                // switch to the secondary text color.
                val textColor =
                    if (product.outOfStock != true && product.storeClosed != true && product.soldOut != true) {
                        colorResource(R.color.waterfall_red_box_primary)
                    } else {
                        colorResource(R.color.waterfall_red_box_secondary)
                    }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A null delivery mode code counts as not standard delivery.
                    val isStandardDelivery =
                        product.deliveryModeCode?.equals("hktv-standard-delivery", ignoreCase = true) ?: false
                    // True only when the pickup threshold in the OCC token package exists and is
                    // at most 1. For example, 0.5 and 1 give true, and 1.01 gives false. compareTo
                    // is used, so 1.00 also counts as equal to 1.
                    val hasLowPickupThreshold =
                        TokenUtils.getInstance().getOCCTokenPackage().getPickupThreshold() != null &&
                            TokenUtils.getInstance().getOCCTokenPackage().getPickupThreshold()
                                .compareTo(BigDecimal.valueOf(1L)) <= 0
                    // The name row is composed only when there is a name and the config shows
                    // names. The delivery values above are computed either way.
                    if (!product.productName.isNullOrEmpty() && config.showProductName) {
                        // Order of the tag choice. GREEN_LAB with a deadline type gets the expired
                        // tag only when the deadline is ExpiredAlready, and null otherwise.
                        // MAINLAND gets the free-ship tag only when the same-price flag, standard
                        // delivery and the low pickup threshold all hold. Every other case,
                        // including config showProductNameInlineTag off, gives no tag.
                        val inlineTagData =
                            if (config.showProductNameInlineTag) {
                                if (product.productType == ProductBrief.ProductBriefType.GREEN_LAB &&
                                    product.greenLabDeadlineType != null
                                ) {
                                    if (product.greenLabDeadlineType is DeadLineType.ExpiredAlready) {
                                        InlineTagData.ExpiredTagData()
                                    } else {
                                        null
                                    }
                                } else if (product.productType == ProductBrief.ProductBriefType.MAINLAND &&
                                    isMainlandSamePrice &&
                                    isStandardDelivery &&
                                    hasLowPickupThreshold
                                ) {
                                    InlineTagData.FreeShipTagData()
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        ProductNameSection(
                            product.productName,
                            textColor,
                            config.productNameFontWeight,
                            config.productNameMaxLines,
                            inlineTagData,
                        )
                    }
                }
                // Combines packing spec and colour count into one grey line. A numberOfColor above
                // 1 adds the more-colour text. For example, spec "500g" with 3 colours gives "500g
                // // " followed by that text, spec "500g" with 1 colour gives "500g", and an empty
                // spec with 3 colours gives only the colour text. An empty spec with at most one
                // colour gives null, and nothing is drawn.
                val detailText =
                    product.detailText?.let { detail ->
                        val packingSpec = detail.packingSpec ?: ""
                        val numberOfColor = detail.numberOfColor ?: 0
                        val moreColorText =
                            if (numberOfColor > 1) {
                                // Calls the formatArgs overload with an empty argument array, so
                                // the resource string is used without substitution.
                                stringResource(R.string.element_product_listview_cell_morecolor, *arrayOf<Any>())
                            } else {
                                null
                            }
                        if (packingSpec.isNotEmpty() && moreColorText != null) {
                            "$packingSpec // $moreColorText"
                        } else if (packingSpec.isNotEmpty()) {
                            packingSpec
                        } else {
                            moreColorText
                        }
                    }
                detailText?.let {
                    Text(
                        text = it,
                        color = Color(0xFF8B8B8B),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style =
                            TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                lineHeight = 17.sp,
                            ),
                    )
                }
                // When a leaderboard name and rank are both present, they take the place of the
                // rating row. If showLeaderboard is false in that case, this Box stays empty; the
                // rating row is not used as a fallback.
                Box(modifier = Modifier.fillMaxWidth()) {
                    if (!product.topSkuLabelLeaderboardName.isNullOrEmpty() && !product.topSkuLabelRank.isNullOrEmpty()) {
                        if (config.showLeaderboard) {
                            Row(modifier = Modifier.fillMaxWidth()) {
                                // No prefix list counts as a match
                                val isCategoryMatched =
                                    excludedPrefixes?.any { product.primaryCatCode.startsWith(it) } ?: true
                                // Here a prefix match, or a null prefix list, passes true. The
                                // marketing label on the image is hidden on a match, the opposite
                                // of this.
                                LeaderboardLabel(
                                    isCategoryMatched,
                                    product.topSkuLabelLeaderboardName,
                                    product.topSkuLabelRank,
                                    { onLeaderboardClick() },
                                )
                            }
                        }
                    } else {
                        if (config.showRating) {
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                // A null or zero rating draws no stars, but the sales text can
                                // still appear.
                                if (product.rating != null && product.rating > 0.0) {
                                    Ratings(
                                        product.rating,
                                        Modifier.padding(end = 4.dp),
                                    )
                                }
                                if (!product.salesNumber.isNullOrEmpty()) {
                                    Text(
                                        text = product.salesNumber,
                                        modifier = Modifier,
                                        color = colorResource(R.color.waterfall_red_box_secondary),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                        lineHeight = 18.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    }
                }
                // The extension function decides from the product whether a delivery label exists
                // and in which form. A null result draws nothing.
                product.toProductBriefDeliveryLabelState(config.showSimplifiedDeliveryLabel)?.let { state ->
                    ProductBriefDeliveryLabel(state)
                }
            }
            // weight(1f) takes the column's leftover height, which pushes the footer to the bottom
            // of a fixed-height cell. Cards with different text lengths therefore line up their
            // prices.
            Spacer(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
            )
            // The footer has bottom padding only when no plus banner follows, so a banner sits
            // directly under the prices.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = config.cellContentPadding, end = config.cellContentPadding)
                        .then(
                            if (!shouldShowPlusBanner) {
                                Modifier.padding(bottom = config.cellContentPadding)
                            } else {
                                Modifier
                            },
                        ),
            ) {
                // Prices and store name stack upward from the bottom-left. The action-button
                // column is a sibling in the same Box and is drawn at the bottom-right over this
                // area.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Column {
                            // For mainland items the KA price gets its own line above the price
                            // row. Its text is shortName joined to formattedValue with all spaces
                            // removed. For example, the preview's empty short name and "$123" give
                            // "$123", and "$ 12" would become "$12".
                            if (product.productType == ProductBrief.ProductBriefType.MAINLAND && product.kaPrice != null) {
                                ProductBriefPriceView(
                                    config,
                                    product.kaPrice.shortName + product.kaPrice.formattedValue.replace(" ", ""),
                                    Color(ColorUtils.formatColorCode(product.kaPrice.colorCode, 0xFFFFFF)),
                                    ProductBriefPriceType.KA,
                                )
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The struck-out slot needs the config flag and both prices to be
                                // non-empty. Mainland items show the discounted price here, styled
                                // MAINLAND_BLACK, instead of the original price.
                                if (config.showOriginalPrice &&
                                    !product.productBriefPrice.originalPrice.isNullOrEmpty() &&
                                    !product.productBriefPrice.discountedPrice.isNullOrEmpty()
                                ) {
                                    // A PLUS discounted price colors the original price from its
                                    // own price type through product.getPriceColor; every other
                                    // type uses the fixed grey.
                                    val originalPriceColor =
                                        if (product.productBriefPrice.discountedPriceType == ProductBriefPriceType.PLUS) {
                                            product.getPriceColor(product.productBriefPrice.originalPriceType)
                                        } else {
                                            Color(0xFF8B8B8B)
                                        }
                                    if (product.productType == ProductBrief.ProductBriefType.MAINLAND) {
                                        ProductBriefPriceView(
                                            config,
                                            product.productBriefPrice.discountedPrice,
                                            null,
                                            ProductBriefPriceType.MAINLAND_BLACK,
                                        )
                                    } else {
                                        ProductBriefPriceView(
                                            config,
                                            product.productBriefPrice.originalPrice,
                                            originalPriceColor,
                                            ProductBriefPriceType.ORIGINAL,
                                        )
                                    }
                                }
                                // Normal items show the KA price on the same line, to the right of
                                // the original price. The thin divider appears only when the
                                // original price slot above was actually filled.
                                if (product.productType == ProductBrief.ProductBriefType.NORMAL && product.kaPrice != null) {
                                    if (config.showOriginalPrice &&
                                        !product.productBriefPrice.originalPrice.isNullOrEmpty() &&
                                        !product.productBriefPrice.discountedPrice.isNullOrEmpty()
                                    ) {
                                        VerticalDivider(
                                            modifier =
                                                Modifier
                                                    .height(12.dp)
                                                    .padding(horizontal = 4.dp),
                                            thickness = 1.dp,
                                            color = Color(0xFF000000).copy(alpha = 0.3f),
                                        )
                                    }
                                    ProductBriefPriceView(
                                        config,
                                        product.kaPrice.shortName + product.kaPrice.formattedValue.replace(" ", ""),
                                        Color(ColorUtils.formatColorCode(product.kaPrice.colorCode, 0xFFFFFF)),
                                        ProductBriefPriceType.KA,
                                    )
                                }
                            }
                            // The main price line. Mainland items use mainlandProductBriefPrice
                            // when it exists, and otherwise fall back to productBriefPrice like
                            // other items. A null discounted price shows the not-for-sale string,
                            // and the type passed on still picks the style.
                            if (product.productType == ProductBrief.ProductBriefType.MAINLAND &&
                                product.mainlandProductBriefPrice != null
                            ) {
                                ProductBriefPriceView(
                                    config,
                                    product.mainlandProductBriefPrice.discountedPrice
                                        ?: stringResource(R.string.search_result_not_for_sale),
                                    null,
                                    product.mainlandProductBriefPrice.discountedPriceType,
                                )
                            } else {
                                ProductBriefPriceView(
                                    config,
                                    product.productBriefPrice.discountedPrice
                                        ?: stringResource(R.string.search_result_not_for_sale),
                                    null,
                                    product.productBriefPrice.discountedPriceType,
                                )
                            }
                        }
                        // The green lab discount badge sits to the right of the whole price
                        // column. It is aligned to the bottom by the Row.
                        if (config.showGreenLabDiscountTag &&
                            product.productType == ProductBrief.ProductBriefType.GREEN_LAB &&
                            !product.greenLabDiscountPercentage.isNullOrEmpty()
                        ) {
                            GreenLabDiscountTagView(product.greenLabDiscountPercentage)
                        }
                    }
                    // End padding equal to the action button size keeps the store name from
                    // running under the round buttons at the bottom-right. Tapping the row calls
                    // onStoreClick.
                    if (!product.storeName.isNullOrEmpty() && config.showStoreName) {
                        Row(
                            modifier =
                                Modifier
                                    .padding(end = config.actionButtonSize)
                                    .fillMaxWidth()
                                    .clickableNoRipple { onStoreClick() },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = product.storeName,
                                color = Color(0xFF8B8B8B),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                lineHeight = 12.sp * 1.0f,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_chevron_right),
                                contentDescription = null,
                                modifier =
                                    Modifier
                                        .padding(start = 6.dp)
                                        .size(8.dp),
                                tint = Color(0xFF8B8B8B),
                            )
                        }
                    }
                }
                // A zero or negative button size hides the whole button column, whatever the show
                // flags say. Buttons stack top to bottom with 8dp gaps: favourite, BMSM, cart.
                if (config.actionButtonSize > 0.dp) {
                    Column(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        if (config.showAddToFavorites) {
                            OutlinedFavoriteButton(
                                modifier = Modifier.size(config.actionButtonSize),
                                isInWishList = isInWishList,
                                iconColor = Color(0xFF575757),
                                borderColor = Color(0xFFE5E8EB),
                                onClick = { onFavoriteClick() },
                            )
                        }
                        // The button only flips the remembered flag. The pop-up itself is drawn by
                        // the outer Box once the flag is true.
                        if (config.showBMSM && !product.bmsmLevelDetailsList.isNullOrEmpty()) {
                            BMSMButton(
                                isPopUpOpened = isBMSMPopUpOpened.value,
                                onClick = { isBMSMPopUpOpened.value = !isBMSMPopUpOpened.value },
                                modifier = Modifier.size(config.actionButtonSize),
                            )
                        }
                        // The caller supplies the cart icon composable; it receives the button
                        // size so it matches the other round buttons.
                        if (config.showAddToCart) {
                            addToCartIcon(config.actionButtonSize)
                        }
                    }
                }
            }
            // The banner is the last child of the column, so it sits below the footer. Membership
            // status is read from the OCC token package on each recomposition.
            if (shouldShowPlusBanner) {
                product.plusSavedPrice?.let { savedPrice ->
                    PlusBanner(
                        config,
                        savedPrice,
                        TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership(),
                    )
                }
            }
        }
        // Placed after the Column in the outer Box, so the pop-up draws over the card's content,
        // anchored bottom-left. The list is checked again here, so an open flag left over from an
        // earlier product with levels draws nothing when the current list is empty.
        if (isBMSMPopUpOpened.value && !product.bmsmLevelDetailsList.isNullOrEmpty()) {
            BuyMoreSaveMorePopUp(
                product.bmsmDisplayStyle,
                product.bmsmLevelDetailsList,
                { levelIndex, position -> onBMSMItemClick(levelIndex, position) },
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 5.dp, end = 48.dp, bottom = config.cellContentPadding),
            )
        }
    }
}

/**
 * Without tag data, draws a plain weighted Text. With tag data it takes two passes: first only an
 * invisible copy of the tag is laid out and its pixel size stored; that change recomposes, and the
 * second pass builds text starting with a placeholder of that size. The name therefore appears one
 * frame after the tag is measured.
 */
@Composable
internal fun ProductNameSection(
    productName: String,
    textColor: Color,
    fontWeight: FontWeight,
    maxLines: Int,
    inlineTagData: InlineTagData?,
) {
    inlineTagData?.let { data ->
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The size is updated on every layout of the hidden copy, so a new tag text or font
            // scale resizes the placeholder.
            var tagSize by remember { mutableStateOf<IntSize?>(null) }
            // Invisible copy of the tag, measured to size the inline placeholder
            InlineTag(
                modifier =
                    Modifier
                        .alpha(0f)
                        .onGloballyPositioned { coordinates ->
                            tagSize = coordinates.size
                        },
                color = data.color,
                text = stringResource(data.textResId),
            )
            // Until the hidden tag has been laid out once, no name text is shown.
            if (tagSize != null) {
                val annotatedText =
                    buildAnnotatedString {
                        // The id passed here must match the key in the inlineContent map below, or
                        // the placeholder is not filled with the tag.
                        appendInlineContent("inlineTag", "[inlineTag]")
                        append(productName)
                    }
                // The placeholder is given in text units, so the measured pixel size is converted
                // with toSp. The Center alignment keeps the tag in the middle of the first line's
                // height.
                val placeholder =
                    Placeholder(
                        width = tagSize!!.width.toSp(),
                        height = tagSize!!.height.toSp(),
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                val inlineContent =
                    mapOf(
                        "inlineTag" to
                            InlineTextContent(placeholder) {
                                // Fills the placeholder box and centers a visible copy of the tag.
                                // The measured size already includes the tag's trailing spacer.
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    InlineTag(
                                        modifier = Modifier,
                                        color = data.color,
                                        text = stringResource(data.textResId),
                                    )
                                }
                            },
                    )
                // Uses the same font size, line height and font as the plain-name path below, so
                // names with and without a tag look alike.
                Text(
                    text = annotatedText,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    inlineContent = inlineContent,
                    style =
                        TextStyle(
                            fontSize = 14.sp,
                            fontWeight = fontWeight,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 21.sp,
                        ),
                )
            }
        }
    } ?: Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) lets the name take all of the row's width up to maxLines before it ends in an
        // ellipsis.
        Text(
            text = productName,
            modifier = Modifier.weight(1f),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style =
                TextStyle(
                    fontSize = 14.sp,
                    fontWeight = fontWeight,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 21.sp,
                ),
        )
    }
}

/**
 * Draws bordered tag text followed by a 4dp spacer. ProductNameSection measures this whole row, so
 * the gap between the tag and the name is part of the placeholder width.
 */
@Composable
internal fun InlineTag(
    modifier: Modifier,
    color: Color,
    text: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The border is drawn before the horizontal padding, so it wraps the padded text with 4dp
        // rounded corners.
        Text(
            text = text,
            modifier =
                Modifier
                    .wrapContentSize()
                    .border(0.4.dp, color, RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp),
            color = color,
            textAlign = TextAlign.Center,
            style =
                TextStyle(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_bold)),
                ),
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * A small yellow rounded badge with the MABS string. The caller places it at the bottom-left of
 * the image, above the marketing labels.
 */
@Composable
private fun MabsidTag(modifier: Modifier) {
    Box(
        modifier =
            modifier
                .wrapContentSize()
                .background(Color(0xFFFFE700), RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 3.dp),
    ) {
        Text(
            text = stringResource(R.string.element_product_listview_cell_mabs),
            color = Color(0xFF1C1C25),
            textAlign = TextAlign.Center,
            style =
                TextStyle(
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
        )
    }
}

/**
 * Renders the large mode with a green lab sample that carries a Mall Dollar rebate, a
 * RecentlyViewed tag and a KA price. Only the width is fixed, so the height comes from the mode's
 * config.
 */
@Preview
@Composable
fun SearchResultCellLargeModePreview() {
    val level = VipMembershipLevel.NORMAL
    val marketingLabel = ProductPromoDetail().apply { name = "marketingLabel" }
    val kaPrice =
        KAPrice().apply {
            shortName = ""
            formattedValue = "\$123"
            colorCode = ""
        }
    // ProductBrief is built with positional arguments, so their order must match its constructor
    // exactly.
    val product =
        ProductBrief(
            ProductBrief.ProductBriefType.GREEN_LAB,
            level,
            false,
            "",
            marketingLabel,
            PromotionInfo("promotionText", "", PromotionType.THRESHOLD),
            "Product Name",
            ProductBrief.DetailTextData("", 2),
            "",
            4.5,
            "",
            "",
            "Test",
            false,
            false,
            false,
            ProductBrief.Rebate.MallDollar(12),
            null,
            null,
            null,
            null,
            null,
            BMSMDisplayStyle.Normal,
            "",
            ProductTag.RecentlyViewed,
            ProductBriefPrice("\$999.99", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.DISCOUNTED),
            kaPrice,
            "10",
            null,
            null,
            null,
            ProductBriefPrice("\$999.99", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.DISCOUNTED),
            true,
            null,
        )
    SearchResultProductCell(
        SearchResultProductCardConfig.fromMode(SearchResultDisplayMode.Large),
        product,
        level,
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
        {},
        Modifier.width(178.dp),
    )
}

/**
 * Medium grid sample without rebate, tag or KA price, with an empty original price and a VIP
 * discounted type. It uses a fixed size so the weighted spacer has room to work.
 */
@Preview
@Composable
fun SearchResultCellMediumModelPreview() {
    val level = VipMembershipLevel.NORMAL
    val marketingLabel = ProductPromoDetail().apply { name = "marketingLabel" }
    val product =
        ProductBrief(
            ProductBrief.ProductBriefType.GREEN_LAB,
            level,
            false,
            "",
            marketingLabel,
            PromotionInfo("promotionText", "", PromotionType.THRESHOLD),
            "Product Name",
            ProductBrief.DetailTextData("", 2),
            "",
            4.5,
            "",
            "",
            "Test",
            false,
            false,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            BMSMDisplayStyle.Normal,
            "",
            null,
            ProductBriefPrice("", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.VIP),
            null,
            "10",
            null,
            null,
            null,
            ProductBriefPrice("\$999.99", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.DISCOUNTED),
            true,
            null,
        )
    SearchResultProductCell(
        SearchResultProductCardConfig.fromMode(SearchResultDisplayMode.MediumGrid),
        product,
        level,
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
        {},
        Modifier.size(117.dp, 226.67.dp),
    )
}

/**
 * Small grid sample that differs from the medium one only in a filled original price and a
 * GOLD_VIP discounted type.
 */
@Preview
@Composable
fun SearchResultCellSmallModelPreview() {
    val level = VipMembershipLevel.NORMAL
    val marketingLabel = ProductPromoDetail().apply { name = "marketingLabel" }
    val product =
        ProductBrief(
            ProductBrief.ProductBriefType.GREEN_LAB,
            level,
            false,
            "",
            marketingLabel,
            PromotionInfo("promotionText", "", PromotionType.THRESHOLD),
            "Product Name",
            ProductBrief.DetailTextData("", 2),
            "",
            4.5,
            "",
            "",
            "Test",
            false,
            false,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            BMSMDisplayStyle.Normal,
            "",
            null,
            ProductBriefPrice("\$999.99", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.GOLD_VIP),
            null,
            "10",
            null,
            null,
            null,
            ProductBriefPrice("\$999.99", ProductBriefPriceType.ORIGINAL, "", ProductBriefPriceType.DISCOUNTED),
            true,
            null,
        )
    SearchResultProductCell(
        SearchResultProductCardConfig.fromMode(SearchResultDisplayMode.SmallGrid),
        product,
        level,
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
        {},
        Modifier.size(87.dp, 174.75.dp),
    )
}

/**
 * A circular outlined button. Wish-list state swaps the drawable and turns the tint red,
 * overriding iconColor; otherwise iconColor is used. The size comes from the caller's modifier.
 */
@Composable
fun OutlinedFavoriteButton(
    modifier: Modifier = Modifier,
    isInWishList: Boolean = false,
    iconColor: Color,
    borderColor: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            modifier
                .border(1.dp, borderColor, CircleShape)
                .clickableNoRipple { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        val icon =
            if (isInWishList) {
                painterResource(R.drawable.ic_shorcut_foavor_active)
            } else {
                painterResource(R.drawable.ic_shorcut_favor)
            }
        Icon(
            painter = icon,
            contentDescription = "Add to Favorites",
            modifier = Modifier.size(24.dp),
            tint = if (isInWishList) Color(0xFFFF0000) else iconColor,
        )
    }
}

/**
 * A round pill whose text switches between the two bulk-purchase strings according to
 * isPopUpOpened. The toggling itself is left to onClick.
 */
@Composable
fun BMSMButton(
    isPopUpOpened: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .background(Color(0xFFFFF2E6), CircleShape)
                .clickableNoRipple { onClick() },
    ) {
        val title =
            if (isPopUpOpened) {
                stringResource(R.string.common_topten_bulkpurchase_back)
            } else {
                stringResource(R.string.common_topten_bulkpurchase_two_line)
            }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFFFF6C40),
            style =
                TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W100,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 13.sp,
                ),
        )
    }
}

/**
 * Shows the closed state at the 36dp size.
 */
@Preview
@Composable
fun BMSMButtonPreview() {
    BMSMButton(false, {}, Modifier.size(36.dp))
}

/**
 * Rotation is applied in graphicsLayer, so it changes only drawing, not layout. The Box still
 * takes its unrotated height, and the tilted band may spill outside it.
 */
@Composable
fun SlantedTextLabel(
    text: String,
    modifier: Modifier = Modifier,
    rotationDegrees: Float,
    backgroundColor: Color,
    textColor: Color = colorResource(R.color.black),
) {
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .graphicsLayer { rotationZ = rotationDegrees }
                .drawBehind {
                    // Background band twice as wide as the label, shifted left by a quarter
                    val path = Path()
                    // The band is twice the box width and starts a quarter of that band to the
                    // left. For example, a 100px box gives a 200px band from -50 to 150, which
                    // overhangs both edges by 50px so the corners stay covered after the tilt.
                    val width = size.width * 2f
                    val height = size.height
                    val startX = -width / 4f
                    path.moveTo(startX, 0f)
                    val endX = width * 3f / 4f
                    path.lineTo(endX, 0f)
                    path.lineTo(endX, height)
                    path.lineTo(startX, height)
                    path.close()
                    drawPath(path, backgroundColor)
                },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Black,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Draws the label full width in a fillMaxSize box with the green lab colors and -10 degrees of
 * rotation.
 */
@Preview
@Composable
fun SlantedTextFillWidthPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SlantedTextLabel(
            text = "",
            rotationDegrees = -10f,
            backgroundColor = colorResource(R.color.search_result_green_lab_label_background),
            textColor = colorResource(R.color.search_result_green_lab_label_text),
        )
    }
}

/**
 * A fixed 33 by 34dp badge: the background image is pinned bottom-right, the number and a smaller
 * "%" sit at the top-left, and "OFF" at the bottom-left. The percentage string is drawn as given,
 * so the caller must leave out the percent sign.
 */
@Composable
fun GreenLabDiscountTagView(
    discountPercentage: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .size(33.dp, 34.dp)
                .padding(start = 2.dp),
    ) {
        Image(
            painter = painterResource(R.drawable.ic_search_result_green_lab_badge),
            contentDescription = null,
            alignment = Alignment.BottomEnd,
        )
        Row(modifier = Modifier.padding(start = 2.dp, top = 1.dp)) {
            Text(
                text = discountPercentage,
                color = Color.White,
                style =
                    TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light,
                        fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                    ),
            )
            Text(
                text = "%",
                modifier = Modifier.padding(start = 1.dp, top = 2.dp),
                color = Color.White.copy(alpha = 0.8f),
                style =
                    TextStyle(
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Light,
                        fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                    ),
            )
        }
        Text(
            text = "OFF",
            modifier =
                Modifier
                    .padding(start = 2.dp, bottom = 4.dp)
                    .align(Alignment.BottomStart),
            color = Color.White.copy(alpha = 0.8f),
            style =
                TextStyle(
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Light,
                    fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                ),
        )
    }
}

/**
 * Shows the badge with a two-digit value.
 */
@Preview
@Composable
fun GreenLabDiscountTagViewPreview() {
    GreenLabDiscountTagView("10")
}

/**
 * padding() with no arguments adds zero padding, so the tag is shown at its natural size.
 */
@Preview
@Composable
fun MabsidTagPreview() {
    MabsidTag(Modifier.padding())
}

/**
 * The when covers every enum value, so a new type fails compilation until it is handled. NORMAL
 * adds nothing, letting the outer Box's config background show through. The other two types fade
 * from a tint to white from top to bottom.
 */
private fun getBackgroundModifier(type: ProductBrief.ProductBriefType): Modifier =
    when (type) {
        ProductBrief.ProductBriefType.NORMAL -> Modifier
        ProductBrief.ProductBriefType.GREEN_LAB ->
            Modifier.background(
                Brush.verticalGradient(listOf(Color(0xFFECFFEA), Color(0xFFFFFFFF))),
            )
        ProductBrief.ProductBriefType.MAINLAND ->
            Modifier.background(
                Brush.verticalGradient(listOf(Color(0xFFFFE4DE), Color(0xFFFFFFFF))),
            )
    }
