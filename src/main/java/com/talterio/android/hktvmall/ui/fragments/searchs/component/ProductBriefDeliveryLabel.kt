/*
 * Turns a product brief's delivery label data into a display state, and draws that state as a
 * small Compose label. toProductBriefDeliveryLabelState resolves the label and returns null when
 * there is none or it has no name. It then picks colors, an icon and an optional background image,
 * first from an add-on check and otherwise from the label's delivery mode. isSimpleLook selects
 * between bare colored text (Simplified) and a pill-shaped chip (Normal).
 * ProductBriefDeliveryLabel takes a non-null state, so a null from the mapper means no label state
 * is built. Two private previews render fixed sample states.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBrief
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.views.hktv.custom.DeliveryLabelView

/**
 * Draws the state either as a chip or as plain text. The caller's modifier goes on the outermost
 * element in each case (the Box for Normal, the Text for Simplified), so any size or padding
 * passed in wraps the whole label.
 */
@Composable
fun ProductBriefDeliveryLabel(
    state: ProductBriefDeliveryLabelState,
    modifier: Modifier = Modifier
) {

    // Branches on the state's runtime subtype. Any subtype other than Normal and Simplified falls
    // to the empty else branch and emits nothing.
    when(state) {
        is ProductBriefDeliveryLabelState.Normal -> {
            // Height is fixed at 21dp and RoundedCornerShape(50) is a percentage, so the corners
            // get a 10.5dp radius and the ends are fully round. clip comes before background, so
            // the fill and the children, including the background image, are all cut to that pill
            // shape.
            Box(
                modifier = modifier.height(21.dp).clip(RoundedCornerShape(50)).background(state.backgroundColor),
                contentAlignment = Alignment.CenterStart
            ) {
                // Background image
                state.backgroundResId?.let {
                    // Declared before the Row, so it is drawn underneath the icon and text.
                    // matchParentSize makes it take the Box's size without adding to it, so the
                    // chip's width still comes from the Row. Crop scales the drawable to cover
                    // that area and trims the overflow.
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop,
                    )
                }

                // Vertical sizes add up to the Box height: 2dp top padding + 17dp text + 2dp
                // bottom padding = 21dp. The 16dp icon fits inside the 17dp inner height and is
                // centered by CenterVertically. spacedBy(2dp) only adds a gap when both icon and
                // text are present.
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    modifier = run {
                        // With no icon the padding is symmetric, 6dp on each side.
                        if (state.iconResId == null) {
                            Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                        } else {
                            // With an icon, the start side shrinks to 4dp and the end grows to
                            // 8dp, so the icon sits nearer the left rounded edge.
                            Modifier.padding(start = 4.dp, top = 2.dp, end = 8.dp, bottom = 2.dp)
                        }
                    }
                ) {
                    // Icon
                    state.iconResId?.let {
                        // Tinted with the same color as the text. In the add-on state textColor is
                        // Color.Unspecified, and Material3 Icon applies no color filter for
                        // Unspecified, so the rocket drawable keeps its own colors.
                        Icon(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).aspectRatio(1f),
                            tint = state.textColor
                        )
                    }

                    // Delivery label text
                    Text(
                        text = state.text,
                        modifier = Modifier.height(17.dp),
                        color = state.textColor,
                        //      text-xxs/2-leading-[140%]
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 16.8.sp,
                    )
                }
            }
        }
        is ProductBriefDeliveryLabelState.Simplified -> {
            // Builds the text style from the ambient LocalTextStyle so other attributes are
            // inherited. The explicit fontSize, fontWeight and lineHeight passed below override
            // it.
            val textStyle = LocalTextStyle.current.let {
                // A brush wins over a plain color: when textColorBrush is set, textColor is not
                // used at all. The mapper only sets a brush in the add-on case, where textColor is
                // Color.Unspecified anyway.
                if(state.textColorBrush != null) {
                    it.copy(brush = state.textColorBrush)
                } else {
                    // The Text call below passes no color parameter, so this style color is what
                    // the text is drawn with.
                    it.copy(color = state.textColor)
                }
            }
            // lineHeight 16.8sp is 12sp × 1.4, and the 17dp height gives that single line just
            // enough room. This matches the text inside the Normal chip, so both looks take the
            // same vertical space for the text.
            Text(
                text = state.text,
                modifier = modifier.height(17.dp),
                //      text-xxs/2-leading-[140%]
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 16.8.sp,
                style = textStyle,
            )
        }
        else -> {
        }
    }

}

/**
 * Renders a Normal state that has both an icon and a background image, inside AppTheme. This shows
 * the padding used when an icon is present and the image drawn under the Row.
 */
@Composable
private fun ProductBriefDeliveryLabelPreview_Normal() {
    AppTheme {
        ProductBriefDeliveryLabel(
            state = ProductBriefDeliveryLabelState.Normal(
                text = "Delivery Label",
                textColor = AppColor.textPrimary,
                iconResId = R.drawable.ic_delivery_label_rocket,
                backgroundColor = Color.DarkGray,
                backgroundResId = R.drawable.img_product_brief_delivery_tag_addon_background
            ),
        )
    }
}

/**
 * Renders the Simplified look with a solid color. textColorBrush is omitted, so its default
 * applies.
 */
@Composable
private fun ProductBriefDeliveryLabelPreview_Simplified() {
    AppTheme {
        ProductBriefDeliveryLabel(
            state = ProductBriefDeliveryLabelState.Simplified(
                text = "Delivery Label",
                textColor = AppColor.textPrimary,
            ),
        )
    }
}

/**
 * Maps a product brief to a label state, or to null when nothing should be shown. Steps run in
 * order: resolve the label, require a name, then run the add-on check, which takes priority, so
 * only a non-add-on label reaches the mode switch. In every branch isSimpleLook chooses Simplified
 * (text only) or Normal (chip). For most modes both looks share one text color; the exceptions are
 * the modes that use a textSecondary fill.
 */
fun ProductBrief.toProductBriefDeliveryLabelState(
    isSimpleLook: Boolean,
): ProductBriefDeliveryLabelState? {
    // The label is resolved from both the schedule code and the label code on the brief. A null
    // result ends the mapping with no label.
    val deliveryLabel = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelScheduleCode, deliveryLabelCode) ?: return null
    // A label without a name has nothing to display, so it also yields null even when a delivery
    // mode is known.
    val deliveryLabelName = deliveryLabel.name ?: return null
    // The second argument is true only when externalAffiliateRedirectLink is non-null and empty. A
    // null link passes false, and so does any non-empty link.
    return if(
        DeliveryLabelView.isAddOnApplicable(
            deliveryLabel,
            externalAffiliateRedirectLink?.isEmpty() ?: false,
            deliveryModeCode,
            deliveryLabelCode,
        )
    ) {
        // The add-on styling ignores deliveryMode entirely.
        if(isSimpleLook) {
            // Gradient text with no solid color. Brush.linearGradient with its default start and
            // end offsets runs from the top-left to the bottom-right of the text bounds, through
            // the three fixed color stops.
            ProductBriefDeliveryLabelState.Simplified(
                text = deliveryLabelName,
                textColor = Color.Unspecified,
                textColorBrush = Brush.linearGradient(
                    listOf(Color(0xFFFF36C4), Color(0xFF00A0F6), Color(0xFF15D400))
                ),
            )
        } else {
            // The white fill sits under the add-on background image, so it shows wherever the
            // image is transparent. The rocket icon stays untinted because textColor is
            // Unspecified, and the text color falls back to the one resolved from the text style.
            ProductBriefDeliveryLabelState.Normal(
                text = deliveryLabelName,
                backgroundColor = Color.White,
                backgroundResId = R.drawable.img_product_brief_delivery_tag_addon_background,
                textColor = Color.Unspecified,
                iconResId = R.drawable.ic_delivery_label_rocket
            )
        }
    } else {
        // The when is the return value and has no else branch, so Kotlin requires it to cover null
        // and every DeliveryMode case. A new DeliveryMode case will not compile until a branch for
        // it is added here.
        when (deliveryLabel.deliveryMode) {
            // A null mode shares MacauDirect's styling. The chip inverts the usual scheme:
            // AppColor.textSecondary becomes the fill, the text uses the fixed 0xFFDFE3E8 and
            // there is no icon. The simplified look uses textSecondary as the text color instead.
            null, DeliveryLabel.DeliveryMode.MacauDirect -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = AppColor.textSecondary,
                        textColorBrush = null
                    )
                } else {
                    // A null iconResId selects the symmetric 6dp horizontal padding in the
                    // composable.
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = AppColor.textSecondary,
                        backgroundResId = null,
                        textColor = Color(0xFFDFE3E8),
                        iconResId = null,
                    )
                }
            }
            // In most branches from here on, the chip has a white fill, no background image and
            // the same text color as the simplified form, and only the icon varies by mode.
            DeliveryLabel.DeliveryMode.StandardSameDay -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF02AF1B),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF02AF1B),
                        iconResId = R.drawable.ic_delivery_label_rocket,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.StandardExpress -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFFF7900),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFFF7900),
                        iconResId = R.drawable.ic_delivery_label_thunder,
                    )
                }
            }
            // StandardExpressSlow, StandardDelivery, StandardDeliverySlow, StandardDelay and
            // NonStandardDelivery all use the clock icon and differ only in text color.
            DeliveryLabel.DeliveryMode.StandardExpressSlow -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFDE6A00),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFDE6A00),
                        iconResId = R.drawable.ic_delivery_label_clock,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.StandardDelivery -> {
                if (isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFFFBB00),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFFFBB00),
                        iconResId = R.drawable.ic_delivery_label_clock,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.StandardDeliverySlow -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFD0021B),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFD0021B),
                        iconResId = R.drawable.ic_delivery_label_clock,
                    )
                }
            }
            // Takes its text color from the theme value AppColor.textTertiary rather than a fixed
            // value, for both looks.
            DeliveryLabel.DeliveryMode.StandardDelay -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = AppColor.textTertiary,
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = AppColor.textTertiary,
                        iconResId = R.drawable.ic_delivery_label_clock,
                    )
                }
            }
            // MainlandMerchant and MainlandConsolidated share text color 0xFFFF4633 and differ
            // only by icon (cart versus warehouse).
            DeliveryLabel.DeliveryMode.MainlandMerchant -> {
                if (isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFFF4633),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFFF4633),
                        iconResId = R.drawable.ic_delivery_label_cart,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.MainlandConsolidated -> {
                if (isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFFF4633),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFFF4633),
                        iconResId = R.drawable.ic_delivery_label_warehouse,
                    )
                }
            }
            // Official has no icon, so its chip gets the symmetric padding. Cashback below shares
            // its text color but adds the dollar icon.
            DeliveryLabel.DeliveryMode.Official -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFD37834),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFD37834),
                        iconResId = null,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.Cashback -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFD37834),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFD37834),
                        iconResId = R.drawable.ic_delivery_label_dollar,
                    )
                }
            }
            // MerchantDelivery, NonStandardDelivery and OverseaDelivery share 0xFF45B1F9 and are
            // told apart by their store, clock and plane icons.
            DeliveryLabel.DeliveryMode.MerchantDelivery -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF45B1F9),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF45B1F9),
                        iconResId = R.drawable.ic_delivery_label_store,
                    )
                }
            }
            // ECoupon and InstorePickUp share 0xFF3CC9B6 and differ only by icon (e versus bag).
            DeliveryLabel.DeliveryMode.ECoupon -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF3CC9B6),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF3CC9B6),
                        iconResId = R.drawable.ic_delivery_label_e,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.InstorePickUp -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF3CC9B6),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF3CC9B6),
                        iconResId = R.drawable.ic_delivery_label_bag,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.NonStandardDelivery -> {
                if (isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF45B1F9),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF45B1F9),
                        iconResId = R.drawable.ic_delivery_label_clock,
                    )
                }
            }
            // Uses the same dollar icon as Cashback, with its own text color.
            DeliveryLabel.DeliveryMode.DeliveryFee -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFFEEA906),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFFEEA906),
                        iconResId = R.drawable.ic_delivery_label_dollar,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.InsuranceFee -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF86191F),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF86191F),
                        iconResId = R.drawable.ic_delivery_label_document,
                    )
                }
            }
            // Text color comes from AppColor.green2 for both looks, paired with the leaf icon in
            // the chip.
            DeliveryLabel.DeliveryMode.FarmDirect -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = AppColor.green2,
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = AppColor.green2,
                        iconResId = R.drawable.ic_delivery_label_leaf,
                    )
                }
            }
            // Same styling as null and MacauDirect: in the chip, a textSecondary fill, 0xFFDFE3E8
            // text and no icon; in the simplified look, textSecondary text.
            DeliveryLabel.DeliveryMode.UKDirect -> {
                if (isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = AppColor.textSecondary,
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = AppColor.textSecondary,
                        backgroundResId = null,
                        textColor = Color(0xFFDFE3E8),
                        iconResId = null,
                    )
                }
            }
            DeliveryLabel.DeliveryMode.OverseaDelivery -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = Color(0xFF45B1F9),
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = Color.White,
                        backgroundResId = null,
                        textColor = Color(0xFF45B1F9),
                        iconResId = R.drawable.ic_delivery_label_plane,
                    )
                }
            }
            // ClosedStore repeats that styling too, so null, MacauDirect, UKDirect and ClosedStore
            // look identical for the same label name.
            DeliveryLabel.DeliveryMode.ClosedStore -> {
                if(isSimpleLook) {
                    ProductBriefDeliveryLabelState.Simplified(
                        text = deliveryLabelName,
                        textColor = AppColor.textSecondary,
                        textColorBrush = null
                    )
                } else {
                    ProductBriefDeliveryLabelState.Normal(
                        text = deliveryLabelName,
                        backgroundColor = AppColor.textSecondary,
                        backgroundResId = null,
                        textColor = Color(0xFFDFE3E8),
                        iconResId = null,
                    )
                }
            }
        }
    }
}
