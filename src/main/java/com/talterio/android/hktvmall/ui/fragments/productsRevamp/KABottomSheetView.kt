/*
 * Shows a modal bottom sheet that compares one product's price with a list of KAPrice entries.
 * PriceBottomSheetDialog puts KAPriceComparisonContent inside a ModalBottomSheetLayout that has no
 * background content. That content is a lazy column with these rows in order: an optional header,
 * a product card with image, price block and largest saving, a sub-heading, one KAPriceRow per
 * KAPrice, and a footer note taken from OCCSystemLocalization.KA_MASSAGE when it is non-empty.
 * Both the close button and a swipe to hide call onDismiss. Money amounts are rounded to two
 * decimals with HALF_EVEN before they are shown.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import android.util.TypedValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.utils.ColorUtils
import com.talterio.android.hktvmall.ui.utils.KAUtils
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import com.talterio.android.hktvmall.ui.views.hktv.kaprice.RoundedLabelTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The caller owns visibility. The sheet refuses to hide itself, so the caller must remove this
 * composable once onDismiss fires.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PriceBottomSheetDialog(
    occProduct: OCCProduct,
    kaPriceList: List<KAPrice>,
    onDismiss: () -> Unit,
    maxDollarSaved: BigDecimal,
) {
    // The sheet opens half-expanded. confirmValueChange checks each requested state change before
    // the state accepts it.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.HalfExpanded,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onDismiss()
                // Returning false vetoes the move to Hidden, so a swipe-down only reports the
                // dismissal and the sheet stays on screen.
                false   // prevent hidden state
            } else {
                true
            }
        },
        skipHalfExpanded = false
    )

    // The content lambda is empty, so only the sheet draws, and the layout's height is capped at
    // 500dp.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        modifier = Modifier
            .heightIn(max = 500.dp),
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetElevation = 16.dp,
        sheetBackgroundColor = Color.White,
        sheetContent = {
            KAPriceComparisonContent(
                occProduct = occProduct,
                kaPriceList = kaPriceList,
                maxDollarSaved = maxDollarSaved,
                header = { SheetHeader(onClose = { onDismiss() }) }
            )
        },
        content = {}
    )
}

/**
 * The title box fills the full width and centres its text. The close button is stacked over its
 * end edge in the same Box, so the title stays centred whatever the button's width.
 */
@Composable
internal fun SheetHeader(onClose: () -> Unit) {
    Column {
        Box(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.ka_price_bottom_sheet_header),
                    maxLines = 1,
                    style = TextStyle.poppins(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
            IconButton(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                // With a null contentDescription, accessibility services get no label for the
                // close button.
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

/**
 * Lays out the product image at a fixed 104dp square on the left, with a price block and a saving
 * line taking the remaining width.
 */
@Composable
internal fun ProductCard(product: OCCProduct, maxDollarSaved: BigDecimal) {
    // The image URL is resolved by OCCUtils from the product's default image and passed to
    // AppAsyncImage.
    val imageLink = OCCUtils.getImageLink(product.defaultProductImage)

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically ) {
        AppAsyncImage(
            model = imageLink,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .size(104.dp)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(8.dp))

        // Text next to image
        Column(modifier = Modifier.weight(1f)) {
            // The price block is an Android view embedded through PriceBlockAndroidView and fed
            // the same product.
            PriceBlockAndroidView(modifier = Modifier.fillMaxWidth(), occProduct=product)
            Spacer(modifier = Modifier.height(4.dp))
            // Builds "label $amount" from the maximum saving. For example, 12.345 rounds with
            // HALF_EVEN to 12.34, and toPlainString keeps it out of exponent notation.
            Text(
                text = String.format(
                    "%s $%s",
                    stringResource(R.string.ka_price_bottom_sheet_saver_red_text),
                    maxDollarSaved.setScale(2, RoundingMode.HALF_EVEN).toPlainString()
                ),
                style = TextStyle.poppins(
                    color = Color(0xFFCF062A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}

/**
 * Holds the sheet's scrollable body. The header is optional; when it is null, the first item
 * starts directly with the product card.
 */
@Composable
fun KAPriceComparisonContent(
    occProduct: OCCProduct,
    kaPriceList: List<KAPrice>,
    maxDollarSaved: BigDecimal,
    header: @Composable (() -> Unit)? = null
) {
    // Navigation-bar and IME padding keep the last rows clear of the system bar and the keyboard.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .imePadding()
    ) {
        // The header and product card share one lazy item, so they scroll and recycle together.
        item {
            header?.invoke()
            ProductCard(occProduct, maxDollarSaved)
        }

        // Vertical Space for KA header
        item {
            Spacer(modifier = Modifier.height(12.dp))
            // The 12dp spacer sits in the same item as KAHeader, so the gap always travels with
            // the heading.
            KAHeader()
        }

        // For Divider
        item { Spacer(modifier = Modifier.height(14.dp)) }

        // Display list of KA prices
        items(kaPriceList) { kaPrice -> KAPriceRow(kaPrice, occProduct) }

        // Vertical Space
        if (!OCCSystemLocalization.KA_MASSAGE.isNullOrEmpty()) {
            // The divider and the footer note are added only when KA_MASSAGE is neither null nor
            // empty. With no message, the list ends at the last KAPriceRow.
            item {
                Spacer(modifier = Modifier.height(16.dp))
                Divider(color = Color(0xFFD9DCDD), thickness = 1.dp, modifier = Modifier.padding(horizontal = 16.dp))
            }

            item {
                // Show last content
                Spacer(modifier = Modifier.height(16.dp))
                // The localized message is read again here, when this item composes, rather than
                // captured when the list is built.
                var kaMassage = OCCSystemLocalization.KA_MASSAGE
                kaMassage = kaMassage.replace("\\n", "\n") // replace literal \n with real newline

                // The bullet and the message sit in one row that is centred vertically, so a
                // multi-line message keeps the bullet at its vertical middle.
                Row(  verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = "● ",
                        color = Color(0xFF666A6D),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = kaMassage,
                        color = Color(0xFF666A6D),
                        fontSize = 12.sp,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // The trailing spacer gives the footer bottom breathing room above the
                // navigation-bar padding.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

    }
}

/**
 * Shows the comparison section's sub-heading with a smaller grey remark beneath it, both aligned
 * to the start.
 */
@Composable
internal fun KAHeader() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start=16.dp, top=16.dp, bottom=12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.ka_price_bottom_sheet_sub_heading),
            style = TextStyle.poppins(
                color = Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )
        )
        Text(
            text = stringResource(R.string.ka_price_bottom_sheet_sub_heading_remark_text),
            style = TextStyle.poppins(
                color = Color(0xFF8B8B8B),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        )
    }
}

/**
 * Renders one competitor price as a coloured name label, the price with its difference, and a grey
 * remark underneath.
 */
@Composable
internal fun KAPriceRow(
    kaPrice: KAPrice,
    occProduct: OCCProduct
) {
    // Missing short name, long name or date fall back to empty strings, so the label and the
    // formatted remark never receive null.
    val shortName = kaPrice.shortName ?: ""
    val longName = kaPrice.longName ?: ""
    val kaColor = kaPrice.colorCode
    val kaPriceValue = kaPrice.priceValue
    val recordDate = kaPrice.recordDate ?: ""

    // The label's text colour comes from the entry's font colour code, with opaque white passed to
    // ColorUtils as the fallback.
    val colorCode = ColorUtils.formatColorCode(kaPrice.fontColorCode, Color.White.toArgb())

    // The difference comes from KAUtils.getPositivePriceDiff and is rounded to two places. For
    // example, 3.5 becomes "3.50".
    val priceDiff =
        KAUtils.getPositivePriceDiff(kaPrice,occProduct).setScale(2, RoundingMode.HALF_EVEN).toPlainString()
    var priceDiffExpression :String
    // Word order depends on language. Traditional Chinese puts the label first, as "(label
    // $3.50)", and any other language puts the amount first, as "($3.50 label)".
    if (LanguageCodeUtils.isTraditionalChinese()) {
        priceDiffExpression = String.format(
            "(%s $%s)", stringResource(R.string.ka_price_bottom_sheet_detail_price_diff), priceDiff
        )
    } else{
        priceDiffExpression = String.format(
            "($%s %s)", priceDiff, stringResource(R.string.ka_price_bottom_sheet_detail_price_diff)
        )
    }

    // The remark is the resource format string filled with the long name first and the record date
    // second, so the resource's placeholders must follow that order.
    var remarkText :String
    if (LanguageCodeUtils.isTraditionalChinese()){
        remarkText = String.format(
            stringResource(R.string.ka_price_bottom_sheet_remark_text), longName, recordDate
        )
    }else{
        remarkText = String.format(
            stringResource(R.string.ka_price_bottom_sheet_remark_text), longName, recordDate
        )
    }

    Column(
        modifier = Modifier
            .padding(start=16.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // 中/EN Box
        AndroidView(
            factory = { context: android.content.Context ->
                RoundedLabelTextView(context).apply {
                    // These properties are set only inside factory, which AndroidView runs once
                    // when it creates the view. With no update block, a later recomposition with
                    // different values keeps the label as first built.
                    text = shortName
                    setLabelTextColor(colorCode)
                    // The background uses colorCode unchanged, while the text colour goes through
                    // ColorUtils.
                    setLabelBackgroundColor(kaColor)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12f
                    )
                }
            },
            modifier = Modifier
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The price value is interpolated exactly as KAPrice holds it, unlike the difference,
        // which is rounded to two decimals.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            //Price Value
            Text(
                text = "$ $kaPriceValue",
                color = Color(0xFF1C1C25),
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.width(4.dp))

            // Price Diff
            Text(
                text = priceDiffExpression,
                color = Color(0xFFD70000),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        // The remark line sits under the price row, separated only by a 2dp gap.
        Text(
            text = remarkText,
            color = Color(0xFF888888),
            fontSize = 12.sp
        )
    }
}
