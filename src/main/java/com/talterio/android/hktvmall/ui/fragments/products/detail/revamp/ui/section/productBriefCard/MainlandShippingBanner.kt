/*
 * Renders the mainland shipping banner of a product's brief card in two ways.
 * MainlandShippingBannerXml inflates an XML layout through AndroidViewBinding and fills it from a
 * MainlandShippingBannerUiModel. MainlandShippingStatusDescription draws a Compose row with the
 * earliest-shipping and delivery texts. Both take a nullable model: a null model hides the XML
 * card and makes the Compose row emit nothing. Every string resource used here is picked between a
 * ZhCN variant and its default by displayInZhCn. Two private sample builders feed the previews,
 * one passed-threshold default-language case and one under-threshold ZhCN case with no day count.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.MainlandShippingBannerUiModel
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.MainlandShippingSegmentStyle
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.MainlandShippingStatusUiModel

// ---------------------------------------------------------------------------
// Composable wrapper around XML layout
// ---------------------------------------------------------------------------

@Composable
fun MainlandShippingBannerXml(
    model: MainlandShippingBannerUiModel?,
    modifier: Modifier = Modifier,
) {
    // The update lambda runs after inflation and again on recomposition with a new model, so each
    // step below must leave the views fully set rather than add to the previous state.
    AndroidViewBinding(MainlandShippingStatusBindingInflater, modifier = modifier) {
        if (model != null) {
            cvMainlandShippingStatus.visibility = View.VISIBLE
            val resources = root.context.resources
            // A passed threshold shows a fixed message. Otherwise thresholdInt is the format
            // argument, so the ZhCN sample's 199 fills the under-threshold template.
            tvMainlandShippingHeaderThreshold.text = if (model.thresholdPassed) {
                if (model.displayInZhCn) {
                    resources.getString(R.string.product_detail_mainland_shipping_pass_threshold_ZhCN)
                } else {
                    resources.getString(R.string.product_detail_mainland_shipping_pass_threshold)
                }
            } else {
                if (model.displayInZhCn) {
                    resources.getString(R.string.product_detail_mainland_shipping_under_threshold_ZhCN, model.thresholdInt)
                } else {
                    resources.getString(R.string.product_detail_mainland_shipping_under_threshold, model.thresholdInt)
                }
            }
            // If the layout gives this TextView marquee ellipsizing, it only scrolls while
            // selected, so the flag is set again on each update.
            tvMainlandShippingHeaderThreshold.isSelected = true
            // isNullOrBlank treats null, empty and whitespace-only text alike, so a value of " "
            // hides the label rather than showing it blank.
            if (!model.samePriceText.isNullOrBlank()) {
                tvMainlandSamePrice.text = model.samePriceText
                tvMainlandSamePrice.visibility = View.VISIBLE
            } else {
                tvMainlandSamePrice.visibility = View.GONE
            }

            tvMainlandShippingStart.text = model.warehouseLocation
            tvMainlandShippingStart.isSelected = true
            tvMainlandWarehouse.setText(if (model.displayInZhCn) R.string.product_detail_mainland_shipping_warehouse_ZhCN else R.string.product_detail_mainland_shipping_warehouse)
            // The status row is rebuilt from scratch on each update. Without clearing it, every
            // recomposition would append another set of segments after the old ones.
            llMainlandShippingStatus.removeAllViews()
            llMainlandShippingStatus.gravity = Gravity.CENTER_VERTICAL

            // Segments are themed by wrapping this context in ContextThemeWrapper and cloning the
            // inflater with it. Each segment then resolves theme attributes from its own style
            // rather than the screen theme.
            val context = root.context
            val inflater = LayoutInflater.from(context)

            // Left segment, styled as not in progress
            val leftSegment = inflater.cloneInContext(ContextThemeWrapper(context, R.style.MainlandShippingThemeNotInProgress)).inflate(R.layout.fragment_mainland_shipping_content_left, llMainlandShippingStatus, false)
            // findViewById may return null when the inflated layout lacks this id, and the safe
            // call then skips the label.
            leftSegment.findViewById<TextView>(R.id.tvMainlandShippingFirstBorder)?.setText(
                if (model.displayInZhCn)
                    R.string.product_detail_mainland_shipping_first_border_ZhCN
                else R.string.product_detail_mainland_shipping_first_border,
            )
            // The segment was inflated with attachToRoot false, so this addView is where it joins
            // the row. The parent passed to inflate only supplies LinearLayout layout params.
            llMainlandShippingStatus.addView(leftSegment)

            // The dot goes between the two segments only when showCenterDot is set; otherwise the
            // right segment follows the left directly.
            if (model.shippingStatus.showCenterDot) {
                llMainlandShippingStatus.addView(
                    View(ContextThemeWrapper(context, R.style.MainlandShippingThemeInProgress)).apply {
                        // Converts 6dp to pixels, then toInt truncates. At density 1.5 that gives
                        // 9 px; at 2.75 it gives 16.5, truncated to 16.
                        val dotSize = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6f,
                            resources.displayMetrics,
                        ).toInt()
                        layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
                        setBackgroundResource(R.drawable.ic_mainland_shipping_content_dot)
                    },
                )
            }

            // The right segment uses the InProgress style, the same as the dot. Children are added
            // left to right, so this always ends the row.
            llMainlandShippingStatus.addView(
                inflater.cloneInContext(
                    ContextThemeWrapper(context, R.style.MainlandShippingThemeInProgress),
                ).inflate(R.layout.fragment_mainland_shipping_content_right, llMainlandShippingStatus, false),
            )
        } else {
            // GONE removes the card from layout, so a null model takes no space.
            cvMainlandShippingStatus.visibility = View.GONE
        }
    }
}

/**
 * Three previews of the same passed-threshold sample, at default, 300dp and 200dp widths, to check
 * how the header and row fit narrower space.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF7746B)
@Preview(showBackground = true, backgroundColor = 0xFFF7746B, widthDp = 300)
@Preview(showBackground = true, backgroundColor = 0xFFF7746B, widthDp = 200)
@Composable
fun PreviewMainlandShippingBannerXml_New_EN() {
    MaterialTheme {
        MainlandShippingBannerXml(model = sampleModelThresholdPassed())
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF7746B)
@Composable
fun PreviewMainlandShippingBannerXml_New_ZhCn() {
    MaterialTheme {
        MainlandShippingBannerXml(model = sampleModelUnderThresholdZhCn())
    }
}

/**
 * A default-language, threshold-passed case with a same-price label, a day count of 2 and the
 * center dot shown.
 */
private fun sampleModelThresholdPassed(): MainlandShippingBannerUiModel {
    return MainlandShippingBannerUiModel(
        displayInZhCn = false,
        daysUntilEarliest = 2,
        thresholdPassed = true,
        thresholdInt = 0,
        samePriceText = "內地同價",
        warehouseLocation = "Shanghai Warehouse A",
        shippingStatus = MainlandShippingStatusUiModel(
            leftStyle = MainlandShippingSegmentStyle.NotInProgress,
            rightStyle = MainlandShippingSegmentStyle.InProgress,
            showCenterDot = true,
        ),
    )
}

/**
 * A ZhCN, under-threshold case with a null day count and a null same-price label, so that label is
 * hidden.
 */
private fun sampleModelUnderThresholdZhCn(): MainlandShippingBannerUiModel {
    return MainlandShippingBannerUiModel(
        displayInZhCn = true,
        daysUntilEarliest = null,
        thresholdPassed = false,
        thresholdInt = 199,
        samePriceText = null,
        warehouseLocation = "广州仓 B",
        shippingStatus = MainlandShippingStatusUiModel(
            leftStyle = MainlandShippingSegmentStyle.NotInProgress,
            rightStyle = MainlandShippingSegmentStyle.InProgress,
            showCenterDot = true,
        ),
    )
}

/**
 * Shows a fixed earliest-shipping label, a light separator and a delivery text in one row. A null
 * model returns before anything is emitted.
 */
@Composable
fun MainlandShippingStatusDescription(
    model: MainlandShippingBannerUiModel?,
    modifier: Modifier = Modifier,
) {
    if(model == null) return
    val isChinese = model.displayInZhCn
    val durationDays = model.daysUntilEarliest
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(
                id = if (isChinese) R.string.product_detail_mainland_price_banner_earliest_shipping_today_ZhCN
                else R.string.product_detail_mainland_price_banner_earliest_shipping_today,
            ),
            color = Color(0xFF575757),
            fontSize = 13.sp,
        )
        Text(
            text = "|",
            color = Color(0x30000000),
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 5.dp),
        )
        // The delivery text has four cases, set by language and day count. When daysUntilEarliest
        // is set, for example to 2, the matching template is formatted with that number. When it
        // is null, a fixed expected-delivery string is used instead.
        val deliveryDay = if (isChinese && durationDays != null) {
            String.format(
                stringResource(R.string.search_result_mainland_earliest_shipping_day_ZhCN),
                durationDays,
            )
        } else if (!isChinese && durationDays != null) {
            String.format(
                stringResource(R.string.search_result_mainland_earliest_shipping_day),
                durationDays,
            )
        } else if (isChinese) {
            stringResource(R.string.product_detail_mainland_price_banner_expected_delivery_ZhCN)
        } else {
            stringResource(R.string.product_detail_mainland_price_banner_expected_delivery)
        }

        Text(
            text = deliveryDay,
            color = Color(0xFFFF4A27),
            fontSize = 13.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewMainlandShippingStatusDescription_Cn_not_pass() {
    MaterialTheme {
        // This ZhCN sample has a null day count, so the preview shows the expected-delivery
        // fallback.
        MainlandShippingStatusDescription(sampleModelUnderThresholdZhCn())
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewMainlandShippingStatusDescription_zh_pass() {
    MaterialTheme {
        // This sample uses the default-language strings and a day count of 2, so it shows the
        // formatted earliest-shipping day.
        MainlandShippingStatusDescription(sampleModelThresholdPassed())
    }
}
