/*
 * Renders image search results as Compose cards. The first ProductCard stacks a grouped product in
 * a column: picture, name, packing spec, star rating, price, first delivery option and store name.
 * It also overlays a cart button in the bottom-right corner. The second ProductCard is a compact
 * grid cell with a cropped picture and a price label laid over it. Both attach taps through
 * ClickUtils.safeClickable rather than Card's own click, and both read the price from the first
 * priceList entry; localised texts come from the item's display* methods using the language taken
 * from ImageSearchManager's settings at the top of the first card.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.imagesearch.ClickUtils
import com.solnobex.android.imagesearch.ImageSearchManager
import com.talterio.android.hktvmall.R
import app.imagesearch.ui.ImageSearchViewModel
import app.ui.theme.Colors
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem
import com.solnobex.android.imagesearch.data.models.search.ProductItem

@Composable
fun ProductCard(
    item: GroupProductItem,
    onClickCard: () -> Unit,
    onClickCart: () -> Unit,
    viewModel: ImageSearchViewModel
) {
    // This is null when getSettings() returns null, and that null is passed unchanged to every
    // display* call below.
    val language = ImageSearchManager.getSettings()?.language

    // ClickUtils is brought into scope so its safeClickable extension can be used. The whole card
    // area opens the item.
    val cardModifier = with(ClickUtils) {
        Modifier.fillMaxWidth().wrapContentHeight().safeClickable { onClickCard() }
    }

    Card(
        cardModifier,
        RoundedCornerShape(24.dp),
        CardDefaults.cardColors(containerColor = Colors.cardBackground),
        CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The Box lets the cart IconButton sit on top of the Column at the bottom-end corner
        // instead of taking a row of its own.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(8.dp).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Loads only the first image URL of the item; a failed load shows the platform
                // gallery icon instead.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.images?.firstOrNull()?.url)
                        .crossfade(true)
                        .error(android.R.drawable.ic_menu_gallery) // 加载失败显示的图
                        .build(),
                    contentDescription = "Eclipse Mints",
                    modifier = Modifier
                        .height(160.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(8.dp))

                // A missing name becomes empty text, so this Text is composed in every case.
                val nameText = item.displayName(language) ?: ""
                // The 36dp end padding matches the size of the cart button overlaid at the card's
                // bottom end.
                Text(
                    text = nameText,
                    modifier = Modifier.padding(end = 36.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // The 4dp gap is added only for a non-empty name, even though the Text above is
                // always composed.
                if (!item.displayName(language).isNullOrEmpty()) {
                    Spacer(Modifier.height(4.dp))
                }

                if (!item.displayPackingSpec(language).isNullOrEmpty()) {
                    Text(
                        text = item.displayPackingSpec(language).toString(),
                        fontSize = 14.sp,
                        color = Colors.gray,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(Modifier.height(4.dp))
                }

                // Only a positive rating draws stars. toInt() truncates, so 3.7 gives 3 light and
                // 2 dark stars, and 0.5 gives no light stars and 5 dark ones.
                item.averageRating?.takeIf { it > 0 }?.let { rating ->
                    val count = rating.toInt()
                    val remain = 5 - count
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        repeat(count) {
                            Image(
                                painter = painterResource(R.drawable.star_light),
                                contentDescription = "star_light",
                                contentScale = ContentScale.Fit
                            )
                            Spacer(Modifier.width(2 .dp))

                        }
                        // With a rating above 5, remain is negative and no dark stars are drawn;
                        // for example, 6.0 gives 6 light stars.
                        if (remain > 0) {
                            repeat(remain) {
                                Image(
                                    painter = painterResource(R.drawable.star_dark),
                                    contentDescription = "star_dark",
                                    contentScale = ContentScale.Fit
                                )
                                Spacer(Modifier.width(2 .dp))

                            }
                        }
                    }
                    Spacer(Modifier.height(2.dp))
                }

                // Prefers the formatted value of the first price, then its raw value, then 0.0.
                // The result is shown through toString(), so a null or empty price list makes the
                // card read 0.0.
                val priceText = item.priceList?.firstOrNull()?.formattedValue
                    ?: item.priceList?.firstOrNull()?.value
                    ?: 0.0

                Text(
                    text = priceText.toString(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Colors.price,
                )
                Spacer(Modifier.height(4.dp))

                // Only the first delivery option is shown; a null or empty list skips both the tag
                // and its spacer.
                item.deliveryTime?.takeIf { it.isNotEmpty() }?.let {
                    val name = it[0].displayName(language) ?: ""
                    DeliveryTag(name, R.drawable.delivery, Colors.deliveryBg, Color.Black)
                    Spacer(Modifier.height(4.dp))
                }

                if (!item.displayStoreName(language).isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .padding(bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painter = painterResource(R.drawable.store_verify), contentDescription = "store_verify", modifier =  Modifier.size(16.dp), contentScale = ContentScale.Fit)
                        Spacer(Modifier.width(2.dp))

                        // The visibility check and the text shown both use displayStoreName(language).
                        val name = item.displayStoreName(language) ?: ""
                        // weight(1f) gives the name the row width left after the 16dp icon and 2dp
                        // gap, and the name ellipsizes on one line. The 38dp end padding keeps it
                        // clear of the cart button's corner.
                        Text(
                            text = name,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 0.dp, end = 38.dp),
                            color = Colors.storeText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // align(BottomEnd) places the button over the Column's bottom-right corner, and the
            // 8dp padding insets it from the card edge.
            IconButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(36.dp),
                onClick = {}
            ) {
                // The cart click is attached to the image through safeClickable, not to the
                // button's onClick.
                Image(
                    painter = painterResource(R.drawable.store_cart),
                    contentDescription = "store_cart",
                    modifier = with(ClickUtils) { Modifier.size(36.dp).safeClickable { onClickCart() } },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Tag of a delivery option: a small icon before the option name on a coloured rounded background.
 */
@Composable
fun DeliveryTag(text: String, iconRes: Int, backgroundColor: Color, textColor: Color) {
    // The background is applied before the padding, so the colour also fills the 4dp horizontal
    // and 2dp vertical padding around the icon and text.
    Row(
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(12.dp))
        // A single line with ellipsis keeps long option names from widening or heightening the
        // tag.
        Text(text = text, color = textColor, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Grid cell of one image search result: the product picture and its first price; a tap hands the
 * item to [onClick].
 */
@Composable
fun ProductCard(
    item: ProductItem,
    onClick: (ProductItem) -> Unit,
    viewModel: ImageSearchViewModel,
) {
    // fillMaxSize makes the cell take whatever size the grid gives it, and the whole cell passes
    // this item to onClick.
    val cardModifier = with(ClickUtils) {
        Modifier.fillMaxSize().safeClickable { onClick(item) }
    }
    Card(
        cardModifier,
        RoundedCornerShape(8.dp),
        CardDefaults.cardColors(containerColor = Colors.cardBackground)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Crop fills the cell and cuts off the edges of the picture, unlike the Fit scaling in
            // the full card.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.imageUrl)
                    .crossfade(true)
                    .error(android.R.drawable.ic_menu_gallery)
                    .build(),
                contentDescription = item.productCode,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Uses the same order as the full card: formattedValue, then value, then 0.0, taken
            // from the first price only.
            val price = item.priceList?.firstOrNull()
            // Composed after the image in the same Box, so it draws on top of the picture at the
            // bottom-left. The 85% opaque background is rounded only at its top-end corner.
            Text(
                text = (price?.formattedValue ?: price?.value ?: 0.0).toString(),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                color = Colors.price,
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .background(Colors.cardBackground.copy(alpha = 0.85f), RoundedCornerShape(topEnd = 4.dp))
                    .padding(horizontal = 2.dp)
            )
        }
    }
}
