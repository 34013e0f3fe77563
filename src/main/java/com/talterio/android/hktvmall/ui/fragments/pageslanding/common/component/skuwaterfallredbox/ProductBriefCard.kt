/*
 * Renders a product tile for the SKU waterfall red box section with Jetpack Compose, picking one
 * of two private layouts by subtype. ProductBriefCard turns an OCCProduct into plain display
 * values: the joined brand and name, the first non-empty promotion label, stock and store-closed
 * flags, the store name, prices with spaces removed and a leaderboard rank label. It then passes
 * them to CashbackProductBriefCard or NormalProductBriefCard. The normal layout lays either an
 * unavailable banner or a clickable promotion tag over the square image. It indents the name
 * around an optional sponsor badge, shows a leaderboard row or a rating and sales row, and ends
 * with a price row and a 36dp action slot that the caller supplies. Ratings draws partly filled
 * stars, and UnavailableLabel picks one of three unavailable messages.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import android.app.Activity
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.CustomShape
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.compose.common.toSp
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.DiscountedPriceTheme
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PriceText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PriceTextStyles
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PromotionText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.getDiscountedPriceByMembership
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Cashback layout with image, store name and product name only, and no price, rating or action
 * slot. A null store or product name becomes an empty string, so both Text rows still exist and
 * still take part in the 4dp spacing. One click handler on the outer Column covers the whole card.
 */
@Composable
private fun CashbackProductBriefCard(
    image: String,
    storeName: String?,
    productName: String?,
    onProductClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card clip and the image clip share this shape, so the image's top corners follow the
    // card's 24dp rounding.
    val cardShape = RoundedCornerShape(24.dp)

    // clip comes before background, so the white fill is drawn inside the rounded shape rather
    // than as a square behind it.
    Column(
        modifier = modifier
            .clip(cardShape)
            .background(colorResource(id = R.color.white))
            .clickableNoRipple { onProductClick() }
    ) {
        // Square image clipped to the card corners
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .clip(cardShape)
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
        )

        // The bottom padding (12dp) is larger than the top padding (8dp) because the image sits
        // directly above this block.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp)
        ) {
            // Store name with ellipsis
            Text(
                text = storeName ?: "",
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(
                    color = Color(0xFF8B8B8B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Product name with ellipsis (max 2 lines for longer names)
            Text(
                text = productName ?: "",
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(
                    color = colorResource(id = R.color.waterfall_red_box_primary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 21.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Preview of cashback product brief card with long text to demonstrate ellipsis behavior.
 */
@PreviewLightDark
@Composable
fun CashbackProductBriefCardLongTextPreview() {
    // The long store and product names exercise the one-line and two-line ellipsis limits of the
    // two Text rows.
    CashbackProductBriefCard(
        image = "https://example.com/product.jpg",
        storeName = "Dyson Official Store",
        productName = "Dyson V15 Detect Absolute - Cordless Vacuum Cleaner with Advanced HEPA Filtration Technology and Real-time Dust Detection System",
        onProductClick = {},
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Preview of cashback product brief card to show actual appearance.
 */
@PreviewLightDark
@Composable
fun CashbackProductBriefCardPreview() {
    // The short names fit without truncation and show the layout's usual look.
    CashbackProductBriefCard(
        image = "https://example.com/product.jpg",
        storeName = "Apple Store",
        productName = "Apple iPhone 15 Pro - 128GB Space Black",
        onProductClick = {},
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Product brief card layout for the [SkuWaterfallSubtype.NORMAL] subtype.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NormalProductBriefCard(
    image: String,
    promotion: String?,
    promotionTagBackgroundColor: Color,
    productName: String?,
    salesNumber: String?,
    rating: Double?,
    topSkuLabelLeaderboardName: String?,
    topSkuLabelRank: String?,
    originalPrice: String?,
    discountedPrice: String?,
    discountedPriceTheme: DiscountedPriceTheme?,
    storeName: String?,
    storeClosed: Boolean?,
    outOfStock: Boolean?,
    soldOut: Boolean?,
    isAd: Boolean,
    onProductClick: () -> Unit,
    onPromotionClick: () -> Unit,
    modifier: Modifier = Modifier,
    actionIcon: @Composable (Modifier) -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(colorResource(id = R.color.white))
            .clickableNoRipple { onProductClick() }
    ) {
        // The Box's height comes from the square image, so overlays aligned to its bottom edge sit
        // on the bottom of the picture.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // aspectRatio(1f) after fillMaxWidth makes the image as tall as the card is wide, and
            // Crop fills that square whatever the source proportions are.
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop,
            )

            // Unavailability wins over the promotion tag: when any of the three flags is true, the
            // promotion is not drawn even if it is set. The nullable flags are compared with ==
            // true, so null counts as available.
            if (storeClosed == true || outOfStock == true || soldOut == true) {
                // The banner spans the full image width at its bottom. UnavailableLabel rounds
                // only its bottom corners to 24dp to match the clipped image.
                UnavailableLabel(
                    outOfStock,
                    soldOut,
                    storeClosed,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            } else {
                // Null and empty promotions both hide the tag. Clicks on the tag go to
                // onPromotionClick through its own clickableNoRipple.
                if (!promotion.isNullOrEmpty()) {
                    PromotionText(
                        promotion,
                        promotionTagBackgroundColor,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .clickableNoRipple { onPromotionClick() },
                    )
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.padding(16.dp),
        ) {
            // This mirrors the check at the image overlay with the conditions negated. The name
            // switches to the secondary colour exactly when the unavailable banner is shown.
            val productNameColor =
                if (outOfStock != true && storeClosed != true && soldOut != true) {
                    colorResource(id = R.color.waterfall_red_box_primary)
                } else {
                    colorResource(id = R.color.waterfall_red_box_secondary)
                }

            // Both children of this Box start at the top-left corner, so the product name is drawn
            // on the same first row as the badge. Only the first-line indent keeps the two from
            // overlapping.
            Box {
                // Indent the first line of the product name by the AD badge width so the badge sits in front of it
                var adBadgeSize by remember(isAd) { mutableStateOf(IntSize.Zero) }
                // Until the badge is measured, its size is zero, so takeIf yields null and the
                // name gets no indent. Once onSizeChanged stores the pixel size, recomposition
                // adds a 4dp gap. Example: a badge measured at 30dp gives a 34dp indent. Keying
                // remember on isAd resets the size to zero whenever the flag changes.
                val adBadgeWidth = adBadgeSize.width.toDp().takeIf { it > 0.dp }?.let { it + 4.dp }
                // TextIndent takes a TextUnit, so the dp width is converted with toSp. A null
                // value leaves textIndent unset.
                val productNameIndent = adBadgeWidth?.toSp()

                // With isAd false the badge is never composed, adBadgeSize stays zero and the name
                // starts at the left edge.
                if (isAd) {
                    // onSizeChanged is the first modifier in the chain. The size it reports
                    // therefore includes the badge's background and its 6dp and 3dp padding, which
                    // is the full space the name has to clear.
                    Text(
                        text = stringResource(id = R.string.page_v2_sponsor),
                        modifier = Modifier
                            .onSizeChanged { adBadgeSize = it }
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0x29919EAB))
                            .padding(horizontal = 6.dp, vertical = 3.dp),
                        color = Color(0xFF575757),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        lineHeight = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                // product name with optional AD badge
                Text(
                    text = productName ?: "",
                    color = productNameColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        lineHeight = 21.sp,
                        textIndent = productNameIndent?.let { TextIndent(firstLine = it) },
                    ),
                )
            }

            // This slot shows either a leaderboard label or rating and sales figures, never both.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Both strings must be non-empty for the leaderboard row. ProductBriefCard sets
                // the rank only when the leaderboard's type matches a known type, so an unmatched
                // type falls back to the ratings and sales row.
                if (!topSkuLabelLeaderboardName.isNullOrEmpty() && !topSkuLabelRank.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // weight(1f, fill = false) lets the leaderboard name shrink and ellipsize
                        // so the rank text keeps its full width. Because it does not stretch when
                        // short, the rank follows right after the name.
                        Text(
                            text = topSkuLabelLeaderboardName,
                            modifier = Modifier.weight(1f, fill = false),
                            color = colorResource(id = R.color.waterfall_red_box_product_brief_top_sku_label_text),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Text(
                            text = topSkuLabelRank,
                            color = colorResource(id = R.color.waterfall_red_box_product_brief_top_sku_label_text),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 18.sp,
                            maxLines = 1,
                        )
                    }
                } else {
                    // SpaceBetween puts the stars at the left and the sales figure at the right
                    // when both fit on one line. On a narrow card FlowRow moves the sales figure
                    // to a new line, 4dp below.
                    FlowRow(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A null or zero rating hides the stars, so Ratings only ever receives a
                        // positive score.
                        if (rating != null && rating > 0.0) {
                            Ratings(
                                score = rating,
                                modifier = Modifier.padding(end = 4.dp)
                            )
                        }
                        if (!salesNumber.isNullOrEmpty()) {
                            Text(
                                text = salesNumber,
                                modifier = Modifier,
                                color = colorResource(id = R.color.waterfall_red_box_secondary),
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

            // Bottom alignment keeps the action icon level with the last line of the price and
            // store column, however many lines that column has.
            Row(
                verticalAlignment = Alignment.Bottom,
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) gives the price and store text whatever width is left after the 4dp
                // spacer and the 36dp action icon.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // Both prices and the optional theme go to PriceText unchanged. Deciding
                    // whether and how to show a discounted price is left to that component.
                    PriceText(
                        originalPrice,
                        discountedPrice,
                        discountedPriceTheme,
                        PriceTextStyles.ProductBrief(),
                    )
                    // When called from ProductBriefCard, the store name is non-null only for
                    // flagship and own-store products, so other stores show no store line.
                    if (!storeName.isNullOrEmpty()) {
                        Text(
                            text = storeName,
                            color = colorResource(id = R.color.waterfall_red_box_product_brief_store_text),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                Spacer(modifier = Modifier.width(4.dp))
                // The slot receives the 36dp size as a modifier and draws at that size only if the
                // caller applies it to its content, as every caller here does.
                actionIcon(Modifier.size(36.dp))
            }
        }
    }
}

/**
 * A composable that displays a product brief card for the SKU Waterfall Red Box section.
 *
 * This component handles two distinct layouts based on the product subtype:
 *
 * **Normal Layout** ([SkuWaterfallSubtype.NORMAL]):
 * - Displays product image
 * - Promotion text badge (if available) - clickable
 * - Product name (with AD badge if applicable)
 * - Sales number and rating
 * - Original price with discounted price if applicable
 * - Add to Cart button
 *
 * **Cashback Layout** ([SkuWaterfallSubtype.CASHBACK]):
 * - Displays product image
 * - Store name
 * - Product name
 *
 * @param occProduct OCCProduct model object containing the product data
 * @param themeColor Background color for the promotion tag badge
 * @param subtype Determines which layout to display ([SkuWaterfallSubtype.NORMAL] or
 *        [SkuWaterfallSubtype.CASHBACK])
 * @param addToCartPingListName Analytics ping list name for add to cart tracking
 * @param isAd Whether this product is advertisement
 * @param onProductClick Callback invoked when the card is clicked
 * @param onPromotionClick Callback invoked when the promotion text badge is clicked
 * @param modifier Modifier to be applied to the root container
 *
 * @see CashbackProductBriefCard
 */
@Composable
fun ProductBriefCard(
    occProduct: OCCProduct,
    themeColor: Color,
    subtype: SkuWaterfallSubtype,
    addToCartPingListName: String?,
    isAd: Boolean,
    onProductClick: (OCCProduct) -> Unit,
    onPromotionClick: (OCCProduct) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // A safe cast: when the composition's context is not an Activity, null is passed on to
    // AddCartButtonHelper.
    val activity = context as? Activity

    val productImage = OCCUtils.getImageLink(occProduct.defaultProductImage)
    // Example: brand "Apple" and name "iPhone 15" give "Apple - iPhone 15". A null or empty brand
    // leaves the bare name, which may itself be null.
    val productName =
        when {
            occProduct.brandName.isNullOrEmpty() -> occProduct.name
            else -> String.format("%s - %s", occProduct.brandName, occProduct.name)
        }
    // The first non-empty label wins, in this order: threshold, perfect partner, bundle, then the
    // bulky purchase tag message. If none is set, the tag is hidden.
    val promotionLabel =
        when {
            !occProduct.thresholdPromotion?.label.isNullOrEmpty() ->
                occProduct.thresholdPromotion?.label
            !occProduct.perfectPartnerPromotion?.label.isNullOrEmpty() ->
                occProduct.perfectPartnerPromotion?.label
            !occProduct.bundlePromotion?.label.isNullOrEmpty() ->
                occProduct.bundlePromotion?.label
            !occProduct.bulkyPurchasePromotion?.promotionTagMessage.isNullOrEmpty() ->
                occProduct.bulkyPurchasePromotion?.promotionTagMessage
            else -> null
        }
    // The schedule lookup runs only when a schedule code is present, so products without one
    // always get a null label.
    val deliveryLabel =
        if (!occProduct.deliveryLabelScheduleCode.isNullOrEmpty()) {
            DeliveryLabelHelper.findCurrentDeliveryLabel(occProduct.deliveryLabelScheduleCode)
        } else {
            null
        }
    // A store counts as closed only when the current delivery label equals the closed-store code,
    // compared without regard to case. A null or empty label means open.
    val storeClosed =
        !deliveryLabel.isNullOrEmpty() &&
            deliveryLabel.equals(HKTVmallHostConfig.CLOSED_STORE_CODE, ignoreCase = true)
    // 1: out of stock, 2: sold out
    var purchaseOption = if (occProduct.isPurchasable) 0 else 2
    // An explicit purchase option overrides the value derived from isPurchasable. Example:
    // isPurchasable true with purchaseOption 1 yields out of stock, while isPurchasable false with
    // no option yields sold out.
    if (occProduct.hasPurchaseOption()) {
        purchaseOption = occProduct.purchaseOption
    }
    // Any value other than 1 or 2, including the 0 set for purchasable products, leaves both flags
    // false.
    val outOfStock = purchaseOption == 1
    val soldOut = purchaseOption == 2

    // Store name is only shown for flagship and own stores
    val storeName = when (occProduct.getmStoreType()) {
        StoreTypes.StoreType.FlagshipStore,
        StoreTypes.StoreType.HKTVOwnStore -> occProduct.storeName
        else -> null
    }

    // Spaces are removed from the formatted price, so a value such as "$ 99.00" becomes "$99.00"
    // before it reaches PriceText.
    val originalPrice = OCCProductDisplayHelper.getOriginalFormattedPrice(occProduct)
        .replace(" ", "")
    // This is computed for both subtypes but used only in the normal layout.
    val membershipPrice = occProduct.getDiscountedPriceByMembership()
    // Only the first leaderboard entry is used. An empty list gives null for both the label and
    // the rank.
    val leaderboard = occProduct.leaderboardList.firstOrNull()
    val leaderboardTypes = OCCSystemLocalization.LEADERBOARD_TYPES.leaderboardTypes
    val topSkuLabelLeaderboardName = leaderboard?.name
    // The entry's type string is matched against the localized leaderboard types. Without a match,
    // the rank stays null and the card shows the ratings row instead.
    val leaderboardType = leaderboardTypes.find { it.type.typeString == leaderboard?.type }
    // Example: shortName "HK" with rank 1 gives " HKNo.1". A null shortName gives " No.1", as in
    // the leaderboard preview.
    val topSkuLabelRank =
        leaderboardType?.let { type ->
            " ${type.shortName ?: ""}No.${leaderboard?.rank}"
        }

    // Subtypes other than CASHBACK and NORMAL render nothing.
    when (subtype) {
        SkuWaterfallSubtype.CASHBACK -> {
            CashbackProductBriefCard(
                image = productImage,
                storeName = storeName,
                productName = productName,
                onProductClick = { onProductClick(occProduct) },
                modifier = modifier
            )
        }
        SkuWaterfallSubtype.NORMAL -> {
            // Normal-specific data
            val addCartButtonHelper = AddCartButtonHelper(activity, occProduct, 103)
            val salesNumber = occProduct.salesNumberString
            val rating = occProduct.averageRating
            // Spaces are removed as for the original price. Without a membership price, both this
            // and the theme are null.
            val discountedPrice = membershipPrice
                ?.text
                ?.replace(" ", "")
            val discountedPriceTheme = membershipPrice?.type?.getProductBriefDiscountedPriceTheme()

            // The action slot wraps an ImageView that the AndroidView factory creates. The update
            // block binds AddCartButtonHelper to that view together with the analytics ping list
            // name.
            NormalProductBriefCard(
                image = productImage,
                promotion = promotionLabel,
                promotionTagBackgroundColor = themeColor,
                productName = productName,
                salesNumber = salesNumber,
                rating = rating,
                topSkuLabelLeaderboardName = topSkuLabelLeaderboardName,
                topSkuLabelRank = topSkuLabelRank,
                originalPrice = originalPrice,
                discountedPrice = discountedPrice,
                discountedPriceTheme = discountedPriceTheme,
                storeName = storeName,
                storeClosed = storeClosed,
                outOfStock = outOfStock,
                soldOut = soldOut,
                isAd = isAd,
                onProductClick = { onProductClick(occProduct) },
                onPromotionClick = { onPromotionClick(occProduct) },
                modifier = modifier,
                actionIcon = { modifier ->
                    // Integrates view-based AddCartButtonHelper into Compose via AndroidView interop
                    AndroidView(
                        factory = { context -> ImageView(context) },
                        modifier = modifier,
                        update = { view ->
                            addCartButtonHelper.bind(view, addToCartPingListName)
                        }
                    )
                },
            )
        }
        else -> {}
    }
}

/**
 * Preview of ProductBriefCard with CASHBACK subtype (no Add to Cart button).
 */
@Preview(
    name = "Product Brief Card - Cashback Subtype",
    showBackground = true,
)
@Composable
fun ProductBriefCardCashbackSubtypePreview() {
    // The product sets only a name and brand. leaderboardList is set to empty so firstOrNull
    // returns null and no rank label is built.
    val occProduct = OCCProduct().apply {
        name = "Samsung Galaxy S24 Ultra"
        brandName = "Samsung"
        leaderboardList = emptyList()
    }
    // The CASHBACK subtype ignores the ping list name, the ad flag and the promotion callback,
    // because that layout has no badge, tag or action slot.
    ProductBriefCard(
        occProduct = occProduct,
        themeColor = Color.Blue,
        subtype = SkuWaterfallSubtype.CASHBACK,
        addToCartPingListName = "test",
        isAd = false,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Preview of ProductBriefCard with NORMAL subtype (shows Add to Cart button).
 */
@Preview(
    name = "Product Brief Card - Normal Subtype",
    showBackground = true,
)
@Composable
fun ProductBriefCardNormalSubtypePreview() {
    // isPurchasable true with no explicit purchase option yields option 0, so the card shows no
    // unavailable banner.
    val occProduct = OCCProduct().apply {
        name = "Apple iPhone 15 Pro"
        brandName = "Apple"
        salesNumberString = "1,234 sold"
        averageRating = 4.5
        isPurchasable = true
        leaderboardList = emptyList()
    }
    // The NORMAL subtype fills the action slot with the AndroidView-hosted add-to-cart button.
    ProductBriefCard(
        occProduct = occProduct,
        themeColor = Color.Magenta,
        subtype = SkuWaterfallSubtype.NORMAL,
        addToCartPingListName = "test",
        isAd = false,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Calls NormalProductBriefCard directly with fixed strings and puts a platform drawable in the
 * action slot in place of the add-to-cart ImageView.
 */
@PreviewLightDark
@Composable
fun ProductBriefCardPreview() {
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "Buy 2 Get 1 Free",
        promotionTagBackgroundColor = Color.Magenta,
        productName = "Apple iPhone 15 Pro - 128GB Space Black",
        salesNumber = "1,234 sold",
        rating = 4.5,
        topSkuLabelLeaderboardName = null,
        topSkuLabelRank = null,
        originalPrice = "$1,299.00",
        discountedPrice = "$999.00",
        discountedPriceTheme = null,
        storeName = "Demo Shop",
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        isAd = false,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
        actionIcon = { modifier ->
            Image(
                painter = painterResource(id = android.R.drawable.ic_menu_add),
                contentDescription = null,
                modifier = modifier,
            )
        },
    )
}

/**
 * Preview of sold out product card.
 */
@Preview(
    name = "Product Brief Card - Sold Out",
    showBackground = true,
)
@Composable
fun ProductBriefCardSoldOutPreview() {
    // soldOut is true, so the banner covers the image bottom and the name uses the secondary
    // colour.
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = null,
        promotionTagBackgroundColor = Color.Magenta,
        productName = "Samsung Galaxy S24 Ultra - 256GB Titanium",
        salesNumber = "2,456 sold",
        rating = 4.8,
        topSkuLabelLeaderboardName = null,
        topSkuLabelRank = null,
        originalPrice = "$1,599.00",
        discountedPrice = null,
        discountedPriceTheme = null,
        storeName = "Demo Shop",
        storeClosed = false,
        outOfStock = false,
        soldOut = true,
        isAd = false,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
        actionIcon = { modifier ->
            Image(
                painter = painterResource(id = android.R.drawable.ic_menu_add),
                contentDescription = null,
                modifier = modifier,
            )
        },
    )
}

/**
 * Preview of product card with AD badge.
 */
@Preview(
    name = "Product Brief Card - With Ad Badge",
    showBackground = true,
)
@Composable
fun ProductBriefCardWithAdBadgePreview() {
    // isAd is true, so the sponsor badge is measured and the product name's first line is indented
    // after it.
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "Limited Time Offer",
        promotionTagBackgroundColor = Color(0xFFFF6B35),
        productName = "MacBook Pro 14-inch - M3 Pro Chip",
        salesNumber = "856 sold",
        rating = 4.9,
        topSkuLabelLeaderboardName = null,
        topSkuLabelRank = null,
        originalPrice = "$2,499.00",
        discountedPrice = "$2,199.00",
        discountedPriceTheme = null,
        storeName = "Apple Store",
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        isAd = true,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
        actionIcon = { modifier ->
            Image(
                painter = painterResource(id = android.R.drawable.ic_menu_add),
                contentDescription = null,
                modifier = modifier,
            )
        },
    )
}

/**
 * Preview of product card with top SKU label leaderboard.
 */
@Preview(
    name = "Product Brief Card - With Leaderboard",
    showBackground = true,
)
@Composable
fun ProductBriefCardWithLeaderboardPreview() {
    // The leaderboard name and rank are both non-empty, so the leaderboard row takes the place of
    // the rating and sales row. The rank string starts with a space, the same format
    // ProductBriefCard produces when shortName is null.
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = null,
        promotionTagBackgroundColor = Color.Magenta,
        productName = "Nike Air Max 270 - White/Black",
        salesNumber = null,
        rating = null,
        topSkuLabelLeaderboardName = "Most Popular",
        topSkuLabelRank = " No.1",
        originalPrice = "$149.99",
        discountedPrice = "$119.99",
        discountedPriceTheme = null,
        storeName = "Nike Store",
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        isAd = false,
        onProductClick = {},
        onPromotionClick = {},
        modifier = Modifier.padding(16.dp),
        actionIcon = { modifier ->
            Image(
                painter = painterResource(id = android.R.drawable.ic_menu_add),
                contentDescription = null,
                modifier = modifier,
            )
        },
    )
}

/**
 * Draws totalStarCount cells of 16dp, each clipped to a star outline and filled by a horizontal
 * gradient. Active colour covers the fraction of that star reached by the score.
 */
@Composable
private fun Ratings(
    score: Double,
    modifier: Modifier = Modifier,
    totalStarCount: Int = 5,
) {
    // Star outline used to clip each rating cell
    val path =
        Path().apply {
            moveTo(6.00005f, 10.0133f)
            lineTo(8.76671f, 11.6867f)
            cubicTo(9.27338f, 11.9933f, 9.89338f, 11.54f, 9.76005f, 10.9667f)
            lineTo(9.02672f, 7.81999f)
            lineTo(11.4734f, 5.69999f)
            cubicTo(11.92f, 5.31332f, 11.68f, 4.57999f, 11.0934f, 4.53332f)
            lineTo(7.87338f, 4.25999f)
            lineTo(6.61338f, 1.28665f)
            cubicTo(6.38671f, 0.746653f, 5.61338f, 0.746653f, 5.38671f, 1.28665f)
            lineTo(4.12671f, 4.25332f)
            lineTo(0.906715f, 4.52665f)
            cubicTo(0.320048f, 4.57332f, 0.0800484f, 5.30665f, 0.526715f, 5.69332f)
            lineTo(2.97338f, 7.81332f)
            lineTo(2.24005f, 10.96f)
            cubicTo(2.10672f, 11.5333f, 2.72671f, 11.9867f, 3.23338f, 11.68f)
            lineTo(6.00005f, 10.0133f)
            close()
        }

    val starColorActive = colorResource(id = R.color.waterfall_red_box_product_brief_rating_active)
    val starColorInactive =
        colorResource(id = R.color.waterfall_red_box_product_brief_rating_inactive)

    Row(modifier) {
        repeat(totalStarCount) { starIndex ->
            val fillRatioInThisStar = score.toFloat() - starIndex
            val colorStops = arrayListOf<Pair<Float, Color>>()
            // A ratio of 1 or more paints the whole star in the active colour.
            if (fillRatioInThisStar >= 1f) {
                colorStops.add(0f to starColorActive)
                colorStops.add(1f to starColorActive)
            } else {
                // Two stops only 0.01 apart turn the gradient into a near-hard edge between the
                // active and inactive colours at the fill ratio.
                colorStops.add(0f to starColorActive)
                colorStops.add(fillRatioInThisStar to starColorActive)
                colorStops.add((fillRatioInThisStar + 0.01f) to starColorInactive)
                colorStops.add(1f to starColorInactive)
            }
            // The 2dp padding comes before clip, so the star shape is applied to the inner 12dp
            // area and each star has a gap around it inside its 16dp cell.
            Box(
                modifier =
                    Modifier.size(16.dp)
                        .padding(2.dp)
                        .clip(CustomShape(path))
                        .background(Brush.horizontalGradient(*colorStops.toTypedArray()))
            )
        }
    }
}

@Composable
private fun UnavailableLabel(
    outOfStock: Boolean?,
    soldOut: Boolean?,
    storeClosed: Boolean?,
    modifier: Modifier = Modifier,
) {
    // Checked in this order, so a product that is both out of stock and in a closed store shows
    // the out-of-stock message.
    val messageId =
        when {
            outOfStock == true -> R.string.page_waterfall_red_box_product_brief_out_of_stock
            soldOut == true -> R.string.page_waterfall_red_box_product_brief_sold_out
            storeClosed == true -> R.string.page_waterfall_red_box_product_brief_store_closed
            else -> null
        }

    // With no flag true, nothing is drawn. NormalProductBriefCard only calls this when at least
    // one flag is true.
    messageId?.let { id ->
        Text(
            text = stringResource(id),
            modifier =
                modifier
                    .background(
                        color = colorResource(R.color.black_transparent54),
                        shape = RoundedCornerShape(bottomEnd = 24.dp, bottomStart = 24.dp)
                    )
                    .padding(vertical = 8.dp),
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
