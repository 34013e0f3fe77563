/*
 * Builds the product tiles shown in a SKU waterfall, using Jetpack Compose. ProductBriefCard reads
 * an OCCProduct and works out the display values: the joined brand and name, the promotion text,
 * the stock and closed-store flags, the prices, the leaderboard label and the store name. It then
 * dispatches on the subtype. CASHBACK goes to a small private card, NORMAL hands renderer-specific
 * params and an add-to-cart AndroidView slot to the renderer chosen for the product, and any other
 * subtype draws nothing. NormalProductBriefCard and GreenLabProductBriefCard share one layout: a
 * square image with a status or promotion overlay, the name, a label row, and a price row with an
 * action slot. A SameStoreCase use case overrides their radii, paddings and section visibility,
 * and the previews feed them fixed sample values.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import android.app.Activity
import androidx.appcompat.content.res.AppCompatResources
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
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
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
import androidx.compose.ui.platform.LocalDensity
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.compose.common.CustomShape
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.compose.common.toSp
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.DiscountedPriceTheme
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PriceText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PriceTextStyles
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PromotionText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.getDiscountedPriceByMembership
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreCase
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
fun ProductBriefCard(
    modifier: Modifier = Modifier,
    occProduct: OCCProduct,
    themeColor: Color,
    subtype: SkuWaterfallSubtype,
    addToCartPingListName: String?,
    isAd: Boolean,
    onProductClick: (OCCProduct) -> Unit,
    onPromotionClick: (OCCProduct) -> Unit,
    useCase: UseCase? = null,
) {
    // A safe cast, so activity is null whenever the composition's context is not an Activity; the
    // value is passed unchanged to AddCartButtonHelper further down.
    val activity = LocalContext.current as? Activity

    // The link may be null, and the DefaultRenderer branch below asserts it non-null with !!, so
    // the NORMAL default path needs a product with a resolvable default image.
    val url = OCCUtils.getImageLink(occProduct.defaultProductImage)

    // Joins brand and name with " - ", so brand "Acme" and name "Kettle" give "Acme - Kettle". A
    // null or empty brand falls back to the bare name, which may itself be null.
    val productName = with(occProduct.brandName) {
        if (this.isNullOrEmpty())
            occProduct.name
        else
            String.format("%s - %s", occProduct.brandName, occProduct.name)
    }

    // promotion message
    val promotionMessage = when {
        // The branches are checked in order and the first non-empty label wins: threshold, then
        // perfect partner, then bundle, then the bulky-purchase tag message. A product with both a
        // threshold and a bundle label therefore shows only the threshold one.
        !occProduct.thresholdPromotion?.label.isNullOrEmpty() -> occProduct.thresholdPromotion?.label
        !occProduct.perfectPartnerPromotion?.label.isNullOrEmpty() -> occProduct.perfectPartnerPromotion?.label
        !occProduct.bundlePromotion?.label.isNullOrEmpty() -> occProduct.bundlePromotion?.label
        !occProduct.bulkyPurchasePromotion?.promotionTagMessage.isNullOrEmpty() ->
            occProduct.bulkyPurchasePromotion?.promotionTagMessage
        else -> null
    }

    // The current delivery label is looked up only when a schedule code is present; otherwise the
    // label stays null and the store counts as open.
    val unVerifiedLabel =
        if (!occProduct.deliveryLabelScheduleCode.isNullOrEmpty()) {
            DeliveryLabelHelper.findCurrentDeliveryLabel(occProduct.deliveryLabelScheduleCode)
        } else {
            null
        }

    // The store counts as closed when the current label contains CLOSED_STORE_CODE anywhere in it,
    // compared without regard to case.
    val isStoreClosed = !unVerifiedLabel.isNullOrEmpty() &&
            unVerifiedLabel.contains(HKTVmallHostConfig.CLOSED_STORE_CODE, ignoreCase = true)

    // 0 = purchasable, 1 = out of stock, 2 = sold out
    var purchaseOption = if (occProduct.isPurchasable) 0 else 2
    // An explicit purchase option overrides the default taken from isPurchasable. That default
    // only ever yields 0 or 2, so the out-of-stock value 1 can come only from the explicit option.
    if (occProduct.hasPurchaseOption()) {
        purchaseOption = occProduct.purchaseOption
    }
    // The two flags are exclusive because they test one integer; any other value, including 0,
    // leaves both false.
    val outOfStock = purchaseOption == 1
    val isSoldOut = purchaseOption == 2

    val storeType = occProduct.getmStoreType()
    // Spaces are stripped from the formatted price, so a value such as "$ 12.00" becomes "$12.00"
    // and matches the discounted text, which is stripped the same way.
    val originalPrice =
        OCCProductDisplayHelper.getOriginalFormattedPrice(occProduct).replace(" ", "")

    // The result carries both the text and a type; the type is mapped to a DiscountedPriceTheme
    // only in the default renderer branch.
    val discountedPriceByMembership = getDiscountedPriceByMembership(occProduct)

    // Only the first leaderboard entry is used; with an empty list the leaderboard is null and
    // both name and label drop out.
    val leaderboard = occProduct.leaderboardList.firstOrNull()

    // The localized type list is force-unwrapped at 145, so it must already be loaded before any
    // card composes.
    val leaderboardTypes = OCCSystemLocalization.LEADERBOARD_TYPES.leaderboardTypes
    val leaderboardName = leaderboard?.name
    // A type is matched by comparing its typeString with the entry's type string.
    val leaderboardType = leaderboardTypes!!.firstOrNull { type ->
        type.type.typeString == leaderboard?.type
    }
    // The label starts with a space because it is drawn right after the leaderboard name in a
    // separate Text. For example, shortName "Top" with rank 3 gives " TopNo.3", and a null
    // shortName gives " No.3".
    val leaderboardLabel = if (leaderboardType != null) {
        " " + (leaderboardType.shortName ?: "") + "No." + (leaderboard?.rank).toString()
    } else {
        null
    }

    // A store name is shown only for flagship stores and HKTV's own store; every other store type
    // passes null, which hides the store line.
    val storeName = when (storeType) {
        StoreTypes.StoreType.FlagshipStore,
        StoreTypes.StoreType.HKTVOwnStore -> occProduct.storeName
        else -> null
    }

    // The subtype picks the whole card layout; subtypes other than CASHBACK and NORMAL fall into
    // the empty else branch and emit no UI.
    when (subtype) {
        SkuWaterfallSubtype.CASHBACK -> {
            // The cashback card gets only the image, store, name and click; promotions, prices,
            // stock state and the ad flag are not used for this subtype.
            CashbackProductBriefCard(
                url,
                storeName,
                productName,
                { onProductClick(occProduct) },
                modifier
            )
        }

        SkuWaterfallSubtype.NORMAL -> {
            // The renderer is chosen from the product itself, and each renderer type shown gets
            // its own params class: the full set of derived values for DefaultRenderer, and just
            // the product, theme and use case for GreenLabRenderer.
            val renderer = NormalProductBriefCardRenderer.createRenderer(occProduct)
            val params = when (renderer) {
                is NormalProductBriefCardRenderer.DefaultRenderer -> {
                    val salesNumberString = occProduct.salesNumberString
                    val averageRating: Double? = occProduct.averageRating
                    // The membership discount text has its spaces removed in the same way as
                    // originalPrice, so the two prices are formatted alike.
                    val discountedPrice = discountedPriceByMembership?.text?.replace(" ", "")
                    val discountedPriceTheme =
                        discountedPriceByMembership?.type?.getProductBriefDiscountedPriceTheme()
                    // The arguments are positional, so their order must match the
                    // DefaultCardParams constructor. productName is asserted non-null and is null
                    // only when the brand is empty and the product name is null.
                    SkuWaterfallCardParams.DefaultCardParams(
                        occProduct,
                        themeColor,
                        useCase,
                        url!!,
                        promotionMessage,
                        productName!!,
                        salesNumberString,
                        averageRating,
                        leaderboardName,
                        leaderboardLabel,
                        originalPrice,
                        discountedPrice,
                        discountedPriceTheme,
                        storeName,
                        isStoreClosed,
                        outOfStock,
                        isSoldOut,
                        isAd
                    )
                }

                is NormalProductBriefCardRenderer.GreenLabRenderer ->
                    SkuWaterfallCardParams.GreenLabCardParams(occProduct, themeColor, useCase)
            }
            // The helper is built with the product-brief type and the possibly null activity; it
            // is handed to the button binder on each composition of this branch.
            val addCartButtonHelper = AddCartButtonHelper(activity, occProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
            // Only a SameStoreCase supplies a custom cart button resource; every other use case
            // passes null to the binder.
            val buttonRes = if (useCase is SameStoreCase) useCase.cartButtonRes else null
            // The renderer receives the params, the click callbacks bound to this product, the
            // outer modifier and a slot lambda. The slot gets a modifier md from the renderer and
            // hosts a classic View through AndroidView: the factory creates the view once, and the
            // binder in update applies the ping name, helper and button resource.
            renderer.Render(
                params,
                { onProductClick(occProduct) },
                { onPromotionClick(occProduct) },
                modifier
            ) { md ->
                AndroidView(
                    factory = ProductBriefCardAddToCartButtonFactory,
                    modifier = md,
                    update = ProductBriefCardAddToCartButtonBinder(
                        addToCartPingListName,
                        addCartButtonHelper,
                        buttonRes
                    )
                )
            }
        }

        else -> {
        }
    }
}

/**
 * Default layout sample with a promotion tag, a discount, a rating and sales, and no leaderboard;
 * the empty actionIcon leaves the price column alone in the row.
 */
@Preview
@Composable
fun ProductBriefCardPreview() {
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "Buy 2 Get 1 Free",
        promotionTagBackgroundColor = Color.Red,
        productName = "Apple iPhone 15 Pro - 128GB Space Black",
        salesNumber = "1,234 sold",
        rating = 4.5,
        topSkuLabelLeaderboardName = null,
        topSkuLabelRank = null,
        originalPrice = "$1,299.00",
        discountedPrice = "$999.00",
        discountedPriceTheme = null,
        storeName = "Sample Store",
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        isAd = false,
        onProductClick = ProductBriefCardPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * soldOut is true, so UnavailableLabel covers the image bottom and the name switches to the
 * secondary text color; a null promotion would hide the tag anyway.
 */
@Preview
@Composable
fun ProductBriefCardSoldOutPreview() {
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = null,
        promotionTagBackgroundColor = Color.Red,
        productName = "Samsung Galaxy S24 Ultra - 256GB Titanium",
        salesNumber = "2,456 sold",
        rating = 4.8,
        topSkuLabelLeaderboardName = null,
        topSkuLabelRank = null,
        originalPrice = "$1,599.00",
        discountedPrice = null,
        discountedPriceTheme = null,
        storeName = "Sample Store",
        storeClosed = false,
        outOfStock = false,
        soldOut = true,
        isAd = false,
        onProductClick = ProductBriefCardSoldOutPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardSoldOutPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * isAd is true, so the sponsor badge is drawn and its measured width indents the first line of the
 * product name.
 */
@Preview
@Composable
fun ProductBriefCardWithAdBadgePreview() {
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
        onProductClick = ProductBriefCardWithAdBadgePreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardWithAdBadgePreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * Both leaderboard fields are set, so the label row replaces the rating and sales row; the rank
 * text carries the leading space the real label builder adds.
 */
@Preview
@Composable
fun ProductBriefCardWithLeaderboardPreview() {
    NormalProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = null,
        promotionTagBackgroundColor = Color.Red,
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
        onProductClick = ProductBriefCardWithLeaderboardPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardWithLeaderboardPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * Cashback card sample, which shows store, name and image only.
 */
@Preview
@Composable
fun CashbackProductBriefCardPreview() {
    CashbackProductBriefCard(
        image = "https://example.com/product.jpg",
        storeName = "Apple Store",
        productName = "Apple iPhone 15 Pro - 128GB Space Black",
        onProductClick = CashbackProductBriefCardPreviewNoOpClick,
        modifier = Modifier.padding(16.dp)
    )
}

/**
 * The long product name shows the two-line cap with an ellipsis in the cashback card.
 */
@Preview
@Composable
fun CashbackProductBriefCardLongTextPreview() {
    CashbackProductBriefCard(
        image = "https://example.com/product.jpg",
        storeName = "Dyson Official Store",
        productName = "Dyson V15 Detect Absolute - Cordless Vacuum Cleaner with Advanced HEPA Filtration Technology and Real-time Dust Detection System",
        onProductClick = CashbackProductBriefCardLongTextPreviewNoOpClick,
        modifier = Modifier.padding(16.dp)
    )
}

/**
 * A BestBefore deadline type picks its mask image and expiry tag through deadLineType and
 * GreenLabHelper; the promotion text gets a trailing space inside the card.
 */
@Preview
@Composable
fun ProductBriefCardWithGreenLabNotExpiredPreview() {
    GreenLabProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "31/07/2025 Exp.",
        promotionTagBackgroundColor = Color(0xFFFF6B35),
        productName = "MacBook Pro 14-inch - M3 Pro Chip",
        topSkuLabelLeaderboardName = "Most Popular",
        topSkuLabelRank = " No.1",
        originalPrice = "市場價 $2,499.00",
        discountedPrice = "$2,199.00",
        discountedPriceTheme = null,
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        deadLineType = DeadLineType.BestBefore(),
        onProductClick = ProductBriefCardWithGreenLabNotExpiredPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardWithGreenLabNotExpiredPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * The same data with ExpiredAlready, for comparing the mask and inline tag against the not-expired
 * sample.
 */
@Preview
@Composable
fun ProductBriefCardWithGreenLabExpiredPreview() {
    GreenLabProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "31/07/2025 Exp.",
        promotionTagBackgroundColor = Color(0xFFFF6B35),
        productName = "MacBook Pro 14-inch - M3 Pro Chip",
        topSkuLabelLeaderboardName = "Most Popular",
        topSkuLabelRank = " No.1",
        originalPrice = "市場價 $2,499.00",
        discountedPrice = "$2,199.00",
        discountedPriceTheme = null,
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        deadLineType = DeadLineType.ExpiredAlready(),
        onProductClick = ProductBriefCardWithGreenLabExpiredPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardWithGreenLabExpiredPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * An empty promotion draws no tag, and LifeForEver exercises the no-expiry mask and tag lookup.
 */
@Preview
@Composable
fun ProductBriefCardWithGreenLabNoExpiryPreview() {
    GreenLabProductBriefCard(
        image = "https://example.com/product.jpg",
        promotion = "",
        promotionTagBackgroundColor = Color(0xFFFF6B35),
        productName = "MacBook Pro 14-inch - M3 Pro Chip",
        topSkuLabelLeaderboardName = "Most Popular",
        topSkuLabelRank = " No.1",
        originalPrice = "市場價 $2,499.00",
        discountedPrice = "$2,199.00",
        discountedPriceTheme = null,
        storeClosed = false,
        outOfStock = false,
        soldOut = false,
        deadLineType = DeadLineType.LifeForEver(),
        onProductClick = ProductBriefCardWithGreenLabNoExpiryPreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardWithGreenLabNoExpiryPreviewNoOpPromotionClick,
        modifier = Modifier.padding(16.dp),
        actionIcon = { }
    )
}

/**
 * Default product tile. A clipped white column holds a square image with either an unavailable
 * label or a promotion tag on its bottom edge, then a details column with an optional sponsor
 * badge and the name, then either a leaderboard row or a rating-and-sales row, then prices with an
 * actionIcon slot. When useCase is a SameStoreCase it supplies the radii, paddings, minimum name
 * lines and visibility switches; otherwise fixed defaults apply (16dp radius and 16dp padding).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NormalProductBriefCard(
    image: String?,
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
    useCase: UseCase? = null,
    actionIcon: @Composable (Modifier) -> Unit,
) {
    val isSameStoreCase = useCase is SameStoreCase
    // One radius is used both for the card clip and for the image clip, so the image corners match
    // the card corners.
    val imageRadius = if (isSameStoreCase) (useCase as SameStoreCase).imgRadius else 16.dp
    // The whole card is clickable without a ripple; the promotion tag has its own click handler
    // inside the image box.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(imageRadius))
            .background(colorResource(R.color.white))
            .clickableNoRipple { onProductClick() }
    ) {
        val context = LocalContext.current
        Box(modifier = Modifier.fillMaxWidth()) {
            // The same square placeholder is used while loading and on error, and a null image URL
            // gives the error drawable. The image is forced square with aspectRatio(1f) and
            // cropped to fill.
            AppAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(image)
                    .placeholder(R.drawable.ic_hktv_placeholder_square)
                    .error(R.drawable.ic_hktv_placeholder_square)
                    .build(),
                modifier = Modifier
                    .clip(RoundedCornerShape(imageRadius))
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop,
                contentDescription = null
            )
            // Any unavailable state takes priority and hides the promotion tag, even when a
            // promotion exists.
            if (outOfStock == true || storeClosed == true || soldOut == true) {
                UnavailableLabel(
                    outOfStock,
                    soldOut,
                    storeClosed,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            } else {
                // The tag needs a non-empty promotion and, for a SameStoreCase, its
                // showPromotionLabel switch; other use cases always show it.
                val showPromotionLabel =
                    if (isSameStoreCase) (useCase as SameStoreCase).showPromotionLabel else true
                if (!promotion.isNullOrEmpty() && showPromotionLabel) {
                    PromotionText(
                        promotion,
                        promotionTagBackgroundColor,
                        Modifier
                            .align(Alignment.BottomStart)
                            .clickableNoRipple { onPromotionClick() }
                    )
                }
            }
        }

        // Spacing between detail rows is 4dp by default or skuInfoVerticalPadding for a
        // SameStoreCase, which also sets each side's padding separately instead of the uniform
        // 16dp.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                if (isSameStoreCase) (useCase as SameStoreCase).skuInfoVerticalPadding else 4.dp
            ),
            modifier = if (isSameStoreCase) {
                val sameStoreCase = useCase as SameStoreCase
                Modifier.padding(
                    start = sameStoreCase.cellStartPadding,
                    top = sameStoreCase.cellTopPadding,
                    end = sameStoreCase.cellEndPadding,
                    bottom = sameStoreCase.cellBottomPadding,
                )
            } else {
                Modifier.padding(16.dp)
            }
        ) {
            // The name uses the secondary color whenever the product cannot be bought, which
            // matches the overlay shown on the image.
            val textColor = if (outOfStock == true || storeClosed == true || soldOut == true) {
                colorResource(R.color.waterfall_red_box_secondary)
            } else {
                colorResource(R.color.waterfall_red_box_primary)
            }

            Box {
                // Ad badge (if applicable); its measured width indents the first line of the product name
                var adBadgeSize by remember(isAd) { mutableStateOf(IntSize.Zero) }
                // The badge reports its measured size into state, so the name recomposes with an
                // indent once the badge has been laid out. Keying remember on isAd resets the size
                // to zero when the flag changes, so a stale width is not kept.
                if (isAd) {
                    Text(
                        text = stringResource(R.string.page_v2_sponsor),
                        color = Color(0xFF575757),
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight.Normal,
                        fontSize = 10.sp,
                        lineHeight = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier
                            .onSizeChanged { adBadgeSize = it }
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color(0x29919EAB))
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                    )
                }
                // Both children of this Box sit at its top start, so the name's first line must be
                // indented past the badge. The width is converted from pixels to dp, 4dp of gap is
                // added, and the result is converted to sp for TextIndent; a 40dp badge gives a
                // 44dp indent. Zero width, meaning no ad or not yet measured, gives no indent.
                val firstLineIndent = adBadgeSize.width.toDp()
                    .takeIf { it > 0.dp }
                    ?.let { it + 4.dp }
                    ?.toSp()

                // Product name
                Text(
                    text = productName ?: "",
                    style = TextStyle.poppins(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 21.sp,
                        textIndent = firstLineIndent?.let { TextIndent(firstLine = it) }
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = if (isSameStoreCase) (useCase as SameStoreCase).productNameMinLines else 1
                )
            }

            // Top SKU label or rating
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // When both leaderboard fields are present, this row replaces rating and sales
                // entirely. If a SameStoreCase hides the label, the box stays empty rather than
                // falling back to the rating.
                if (!topSkuLabelLeaderboardName.isNullOrEmpty() && !topSkuLabelRank.isNullOrEmpty()) {
                    val showTopSkuLabel =
                        if (isSameStoreCase) (useCase as SameStoreCase).showTopSkuLabel else true
                    if (showTopSkuLabel) {
                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // weight(1f, fill = false) lets the name shrink and ellipsize while
                            // the rank keeps its full width on the same line.
                            Text(
                                text = topSkuLabelLeaderboardName,
                                modifier = Modifier.weight(1f, fill = false),
                                color = colorResource(R.color.waterfall_red_box_product_brief_top_sku_label_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = topSkuLabelRank,
                                color = colorResource(R.color.waterfall_red_box_product_brief_top_sku_label_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                maxLines = 1
                            )
                        }
                    }
                } else {
                    // SpaceBetween pushes the rating to the start and the sales text to the end;
                    // when both don't fit on one line, FlowRow wraps the sales text below with 4dp
                    // between lines.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        val showRating = if (isSameStoreCase) (useCase as SameStoreCase).showRating else true
                        // A rating of zero or below is treated as no rating, so unrated products
                        // show no empty stars.
                        if (rating != null && rating > 0.0 && showRating) {
                            Ratings(
                                score = rating,
                                modifier = Modifier.padding(end = 4.dp)
                            )
                        }
                        val showSalesNumber =
                            if (isSameStoreCase) (useCase as SameStoreCase).showSalesNumber else true
                        if (!salesNumber.isNullOrEmpty() && showSalesNumber) {
                            Text(
                                text = salesNumber,
                                modifier = Modifier,
                                color = colorResource(R.color.waterfall_red_box_secondary),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // Price
            if (isSameStoreCase) {
                // For a SameStoreCase the 32dp action icon is overlaid at the bottom end of a Box,
                // and the price column is aligned to the bottom start of the same Box, not placed
                // in a Row beside it.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    actionIcon(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.BottomEnd)
                    )
                    Column(modifier = Modifier.align(Alignment.BottomStart)) {
                        PriceText(
                            originalPrice = originalPrice,
                            discountedPrice = discountedPrice,
                            discountedPriceTheme = discountedPriceTheme,
                            priceTextStyles = PriceTextStyles.ProductBrief(),
                            useCase = useCase
                        )
                        // The store line needs a non-empty name and the SameStoreCase
                        // showStoreName switch.
                        val showStoreName = (useCase as SameStoreCase).showStoreName
                        if (!storeName.isNullOrEmpty() && showStoreName) {
                            Text(
                                text = storeName,
                                color = colorResource(R.color.waterfall_red_box_product_brief_store_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            } else {
                // Default price row: the weighted column takes the width that remains after a 4dp
                // spacer and the 36dp action icon, and bottom alignment lines the icon up with the
                // last text line.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        PriceText(
                            originalPrice = originalPrice,
                            discountedPrice = discountedPrice,
                            discountedPriceTheme = discountedPriceTheme,
                            priceTextStyles = PriceTextStyles.ProductBrief(),
                            useCase = useCase
                        )
                        // Outside SameStoreCase the store line depends only on a non-empty name,
                        // which the caller leaves null for store types other than flagship and
                        // HKTV's own store.
                        if (!storeName.isNullOrEmpty()) {
                            Text(
                                text = storeName,
                                color = colorResource(R.color.waterfall_red_box_product_brief_store_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    actionIcon(Modifier.size(36.dp))
                }
            }
        }
    }
}

/**
 * Tile for GreenLab products. It differs from the normal tile in these ways: a 24dp default
 * radius, a crossfading image with a mask picked by deadLineType over it, an expiry tag drawn
 * inline before the name, a promotion tag that no use case can hide, an original price with no
 * text decoration, and no ad badge, rating, sales or store line. The outer structure and the
 * SameStoreCase padding, spacing and price layout follow the normal tile.
 */
@Composable
fun GreenLabProductBriefCard(
    image: String?,
    promotion: String?,
    promotionTagBackgroundColor: Color,
    productName: String?,
    topSkuLabelLeaderboardName: String?,
    topSkuLabelRank: String?,
    originalPrice: String?,
    discountedPrice: String?,
    discountedPriceTheme: DiscountedPriceTheme?,
    storeClosed: Boolean?,
    outOfStock: Boolean?,
    soldOut: Boolean?,
    deadLineType: DeadLineType,
    onProductClick: () -> Unit,
    onPromotionClick: () -> Unit,
    modifier: Modifier = Modifier,
    useCase: UseCase? = null,
    actionIcon: @Composable (Modifier) -> Unit,
) {
    val isSameStoreCase = useCase is SameStoreCase
    val imageRadius = if (isSameStoreCase) (useCase as SameStoreCase).imgRadius else 24.dp
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(imageRadius))
            .background(colorResource(R.color.white))
            .clickableNoRipple { onProductClick() }
    ) {
        val context = LocalContext.current
        Box(modifier = Modifier.fillMaxWidth()) {
            // The same placeholder and error drawable as the normal tile, plus a crossfade when
            // the image arrives.
            val productBriefTile = ImageRequest.Builder(context)
                .data(image)
                .placeholder(R.drawable.ic_hktv_placeholder_square)
                .error(R.drawable.ic_hktv_placeholder_square)
                .crossfade(true)
                .build()
            AppAsyncImage(
                model = productBriefTile,
                modifier = Modifier
                    .clip(RoundedCornerShape(imageRadius))
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop,
                contentDescription = null
            )
            // The mask is drawn after the photo with the same clip, width and aspect ratio, so it
            // covers the photo exactly; its drawable comes from the deadline type.
            Image(
                painter = painterResource(deadLineType.maskImageRes),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(imageRadius))
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            // The unavailable label wins over the promotion; otherwise the tag is shown whenever
            // the promotion is non-empty.
            if (outOfStock == true || storeClosed == true || soldOut == true) {
                UnavailableLabel(
                    outOfStock,
                    soldOut,
                    storeClosed,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            } else if (!promotion.isNullOrEmpty()) {
                // A trailing space is appended to the promotion here; the normal tile passes its
                // promotion text unchanged.
                PromotionText(
                    "$promotion ",
                    promotionTagBackgroundColor,
                    Modifier
                        .align(Alignment.BottomStart)
                        .clickableNoRipple { onPromotionClick() }
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(
                if (isSameStoreCase) (useCase as SameStoreCase).skuInfoVerticalPadding else 4.dp
            ),
            modifier = if (isSameStoreCase) {
                val sameStoreCase = useCase as SameStoreCase
                Modifier.padding(
                    start = sameStoreCase.cellStartPadding,
                    top = sameStoreCase.cellTopPadding,
                    end = sameStoreCase.cellEndPadding,
                    bottom = sameStoreCase.cellBottomPadding,
                )
            } else {
                Modifier.padding(16.dp)
            }
        ) {
            val textColor = if (outOfStock == true || storeClosed == true || soldOut == true) {
                colorResource(R.color.waterfall_red_box_secondary)
            } else {
                colorResource(R.color.waterfall_red_box_primary)
            }

            Box {
                // When no tag resource is returned, the annotated string holds only the name and
                // the inline map is empty.
                val expiredTagImage = GreenLabHelper.getExpiredTagResource(deadLineType)
                // The inline content id is the resource id as a string. It must be the same key as
                // the one used in the map below, otherwise the placeholder is left blank.
                val annotatedString = buildAnnotatedString {
                    expiredTagImage?.let {
                        appendInlineContent(it.toString())
                        append(" ")
                    }
                    append(productName ?: "")
                }
                // the expiry tag is drawn inline, sized from its drawable or a fallback size
                val inlineContent = expiredTagImage?.let { res ->
                    val tagContext = LocalContext.current
                    val density = LocalDensity.current
                    val drawable = AppCompatResources.getDrawable(tagContext, res)
                    // The placeholder size comes from the drawable's intrinsic size, converted
                    // from pixels to dp and then to sp, because placeholders are measured in text
                    // units. A missing drawable or a non-positive size falls back to 41dp by 16dp,
                    // and each dimension falls back on its own.
                    val (placeholderWidth, placeholderHeight) =
                        (drawable?.intrinsicWidth?.takeIf { it > 0 }
                            ?.let { with(density) { it.toDp().toSp() } }
                            ?: with(density) { 41.dp.toSp() }) to
                                (drawable?.intrinsicHeight?.takeIf { it > 0 }
                                    ?.let { with(density) { it.toDp().toSp() } }
                                    ?: with(density) { 16.dp.toSp() })
                    // A single entry keyed by the same id string that was appended to the
                    // annotated string.
                    mapOf(
                        expiredTagImage.toString() to InlineTextContent(
                            Placeholder(placeholderWidth, placeholderHeight, PlaceholderVerticalAlign.Center)
                        ) {
                            // The tag image fills the placeholder box that was sized above, and it
                            // is vertically centered on the text line.
                            Image(painter = painterResource(res), contentDescription = null)
                        }
                    )
                }
                // Regular weight, where the normal tile uses Medium for its name; the color is
                // passed to Text separately, so the unavailable dimming still applies.
                val textStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 21.sp
                )

                // Product name
                Text(
                    text = annotatedString,
                    color = textColor,
                    style = textStyle,
                    overflow = TextOverflow.Ellipsis,
                    inlineContent = inlineContent ?: emptyMap(),
                    minLines = if (isSameStoreCase) (useCase as SameStoreCase).productNameMinLines else 1,
                    maxLines = 2
                )
            }

            // Top SKU label
            val showTopSkuLabel = if (isSameStoreCase) (useCase as SameStoreCase).showTopSkuLabel else true
            // The label row needs the SameStoreCase switch and both non-empty leaderboard fields;
            // when either is missing nothing is drawn in its place.
            if (showTopSkuLabel) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    if (!topSkuLabelLeaderboardName.isNullOrEmpty() && !topSkuLabelRank.isNullOrEmpty()) {
                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = topSkuLabelLeaderboardName,
                                modifier = Modifier.weight(1f, fill = false),
                                color = colorResource(R.color.waterfall_red_box_product_brief_top_sku_label_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = topSkuLabelRank,
                                color = colorResource(R.color.waterfall_red_box_product_brief_top_sku_label_text),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // Price
            if (isSameStoreCase) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    actionIcon(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.BottomEnd)
                    )
                    Column(modifier = Modifier.align(Alignment.BottomStart)) {
                        // The original price is passed with TextDecoration.None, overriding
                        // whatever decoration PriceText applies by default.
                        PriceText(
                            originalPrice = originalPrice,
                            originalPriceTextDecoration = TextDecoration.None,
                            discountedPrice = discountedPrice,
                            discountedPriceTheme = discountedPriceTheme,
                            priceTextStyles = PriceTextStyles.ProductBrief(),
                            useCase = useCase
                        )
                    }
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The non-SameStore branch omits useCase and leaves PriceText's default
                        // for it, while the normal tile passes its useCase in both branches.
                        PriceText(
                            originalPrice = originalPrice,
                            originalPriceTextDecoration = TextDecoration.None,
                            discountedPrice = discountedPrice,
                            discountedPriceTheme = discountedPriceTheme,
                            priceTextStyles = PriceTextStyles.ProductBrief()
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    actionIcon(Modifier.size(36.dp))
                }
            }
        }
    }
}

/**
 * Runs the full ProductBriefCard path with a real OCCProduct; the empty leaderboard list makes
 * firstOrNull return null, so no leaderboard label is built.
 */
@Preview
@Composable
fun ProductBriefCardNormalSubtypePreview() {
    val normalProduct = OCCProduct().apply {
        name = "Apple iPhone 15 Pro"
        brandName = "Apple"
        salesNumberString = "1,234 sold"
        averageRating = 4.5
        isPurchasable = true
        leaderboardList = emptyList()
    }

    ProductBriefCard(
        modifier = Modifier.padding(16.dp),
        occProduct = normalProduct,
        themeColor = Color.Red,
        subtype = SkuWaterfallSubtype.NORMAL,
        addToCartPingListName = "test",
        isAd = false,
        onProductClick = ProductBriefCardNormalSubtypePreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardNormalSubtypePreviewNoOpPromotionClick,
        useCase = null
    )
}

/**
 * With the CASHBACK subtype the card joins brand and name as "Samsung - Samsung Galaxy S24 Ultra"
 * and renders the cashback layout.
 */
@Preview
@Composable
fun ProductBriefCardCashbackSubtypePreview() {
    val cashbackProduct = OCCProduct().apply {
        name = "Samsung Galaxy S24 Ultra"
        brandName = "Samsung"
        leaderboardList = emptyList()
    }

    ProductBriefCard(
        modifier = Modifier.padding(16.dp),
        occProduct = cashbackProduct,
        themeColor = Color.Blue,
        subtype = SkuWaterfallSubtype.CASHBACK,
        addToCartPingListName = "test",
        isAd = false,
        onProductClick = ProductBriefCardCashbackSubtypePreviewNoOpProductClick,
        onPromotionClick = ProductBriefCardCashbackSubtypePreviewNoOpPromotionClick,
        useCase = null
    )
}

/**
 * Draws totalStarCount stars in a Row, each filled left to right up to its share of the score. The
 * star path spans about 0 to 12 units on each axis, and each star sits in a 16dp box with 2dp
 * padding, which leaves a 12dp drawing area.
 */
@Composable
fun Ratings(
    score: Double,
    modifier: Modifier = Modifier,
    totalStarCount: Int = 5,
) {
    val starPath = Path().apply {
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
    val activeColor = colorResource(R.color.waterfall_red_box_product_brief_rating_active)
    val inactiveColor = colorResource(R.color.waterfall_red_box_product_brief_rating_inactive)
    Row(modifier = modifier) {
        // Star index i gets the fraction score minus i. For a score of 3.4, stars 0 to 2 have
        // fractions of 1 or more and are fully active. Star 3 has fraction 0.4, so it is active up
        // to 0.4 and inactive from 0.41 on.
        for (index in 0 until totalStarCount) {
            // each star is filled up to the part of the score that falls on it
            val colorStops = buildList<Pair<Float, Color>> {
                val fraction = score.toFloat() - index
                if (fraction >= 1f) {
                    add(0f to activeColor)
                    add(1f to activeColor)
                } else {
                    add(0f to activeColor)
                    add(fraction to activeColor)
                    // The 0.01 gap between the last active stop and the first inactive stop gives
                    // an almost hard edge rather than a long blend between the two colors.
                    add(fraction + 0.01f to inactiveColor)
                    add(1f to inactiveColor)
                }
            }.toTypedArray()
            // The gradient is painted across the padded box and clipped to the star path, so only
            // the star outline shows the split.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .padding(2.dp)
                    .clip(CustomShape(starPath))
                    .background(Brush.horizontalGradient(*colorStops))
            )
        }
    }
}

/**
 * Shows one line of status text on a translucent dark band. Out of stock is checked first, then
 * sold out, then store closed, so only one message appears even when several flags are true; when
 * none is true nothing is emitted.
 */
@Composable
fun UnavailableLabel(
    outOfStock: Boolean?,
    soldOut: Boolean?,
    storeClosed: Boolean?,
    modifier: Modifier = Modifier,
) {
    val text: String? = when {
        outOfStock == true -> stringResource(R.string.page_waterfall_red_box_product_brief_out_of_stock)
        soldOut == true -> stringResource(R.string.page_waterfall_red_box_product_brief_sold_out)
        storeClosed == true -> stringResource(R.string.page_waterfall_red_box_product_brief_store_closed)
        else -> null
    }
    if (text != null) {
        val textColor = colorResource(R.color.white)
        val bgColor = colorResource(R.color.black_transparent54)

        // Only the bottom corners are rounded (24dp), which fits a band aligned to the bottom of
        // the image box by its callers.
        Text(
            text = text,
            color = textColor,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = modifier
                .background(bgColor, RoundedCornerShape(bottomEnd = 24.dp, bottomStart = 24.dp))
                .padding(vertical = 8.dp)
        )
    }
}

/**
 * Minimal cashback tile: a square image with 24dp corners, then a store line and a name of up to
 * two lines. It has no price, promotion, stock state or action slot, and the card click is its
 * only handler.
 */
@Composable
private fun CashbackProductBriefCard(
    image: String?,
    storeName: String?,
    productName: String?,
    onProductClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(colorResource(R.color.white))
            .clickableNoRipple { onProductClick() }
    ) {
        // The image URL is passed directly as the model, without the placeholder or error drawable
        // that the other tiles set.
        AppAsyncImage(
            model = image,
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
            contentDescription = null
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A null store name becomes empty text, so the store line stays above the name even
            // when there is no store name.
            Text(
                text = storeName ?: "",
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(
                    color = Color(0xFF8B8B8B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Text(
                text = productName ?: "",
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(
                    color = colorResource(R.color.waterfall_red_box_primary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 21.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
