/*
 * Wraps a classic View hierarchy in Compose to show a product's price block: a small grey first
 * price line above a row holding a large bold red second price, a VIP tag and a GreenLab discount
 * tag. The factory builds and styles the views and stores each child as a tag on the root layout
 * under a resource id. The update step reads those tags back, lets PriceUtils fill the price lines
 * and VIP tag, and decides on its own whether the discount tag shows.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import com.talterio.android.hktvmall.ui.views.hktv.custom.GreenLabDiscountTagView
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView

@Composable
fun PriceBlockAndroidView(
    modifier: Modifier = Modifier,
    occProduct: OCCProduct,
) {
    // The whole view is built once in factory; update, which AndroidView also calls right after
    // factory, fills in the prices and tags from the current occProduct on each composition.
    AndroidView(
        factory = { context: Context ->
            // Converts a dp value to pixels
            fun Float.dp(context: Context): Int =
                (this * context.resources.displayMetrics.density).toInt()
            fun getPriceBlockLayout(): View {
                // Root column: the first price line sits on top and the second-price row sits
                // below it.
                val ll = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                // First price line, in small grey 12dp text; turning off font padding keeps the
                // two lines close together.
                val tvPrice1 = PriceTextView(context).apply {
                    setIncludeFontPadding(false)
                    setTextColor(
                        Color(0xFF8B8B8B).toArgb()
                    )
                    // Dip units scale with screen density but not with the user's font-size
                    // setting, so the block keeps a fixed visual size.
                    setTextSize(COMPLEX_UNIT_DIP, 12f)
                    typeface = resources.getFont(R.font.poppins_regular)
                }
                // Centering vertically aligns the small tags with the middle of the much taller
                // 24dp price text.
                val llPrice2Block = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                }
                val tvPrice2 = PriceTextView(context).apply {
                    setIncludeFontPadding(false)
                    setTextColor(ContextCompat.getColor(context, R.color.red))
                    setTextSize(COMPLEX_UNIT_DIP, 24f)
                    setTypeface(typeface, Typeface.BOLD)
                    typeface = resources.getFont(R.font.poppins_regular)
                    // Applying bold after the Poppins font is set makes the final typeface the
                    // bold variant of that font.
                    setTypeface(typeface, Typeface.BOLD)
                }
                // The VIP tag is drawn as white bold text on a circle background; single-line
                // settings keep it from wrapping inside that shape.
                val tvVipTag = HKTVTextView(context).apply {
                    setIncludeFontPadding(false)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    setTypeface(typeface, Typeface.BOLD)
                    background = ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_vip_membership_price_circle_tag
                    )
                    setSingleLine(true)
                    setLines(1)
                    layoutParams = LinearLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    ).apply {
                        // The dp helper truncates, so at density 1.5 a 5dp margin becomes 7 px
                        // (7.5 rounded down), and 1.5dp becomes 2 px.
                        marginStart = 5f.dp(context)
                    }
                    setPadding(
                        3f.dp(context),
                        1.5f.dp(context),
                        3f.dp(context),
                        0
                    )
                }
                // A MATCH_PARENT height stretches the tag to the row's height, which the tallest
                // child sets.
                val ivGreenLabDiscountTag = GreenLabDiscountTagView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        WRAP_CONTENT, MATCH_PARENT
                    )
                    setPadding(4f.dp(context), 0, 0, 0)
                }
                ll.addView(tvPrice1, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                llPrice2Block.addView(tvPrice2, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                // These two children are added without params, so they keep the layout params
                // assigned to them above.
                llPrice2Block.addView(tvVipTag)
                llPrice2Block.addView(ivGreenLabDiscountTag)
                ll.addView(llPrice2Block, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

                // These tag keys must match the getTag lookups in update, because the casts there
                // fail if a tag is missing or holds another type.
                ll.setTag(R.id.tvPrice1, tvPrice1)
                ll.setTag(R.id.tvPrice2, tvPrice2)
                ll.setTag(R.id.tvVipTag, tvVipTag)
                ll.setTag(R.id.ivGreenLabDiscountTag, ivGreenLabDiscountTag)
                return ll
            }
            getPriceBlockLayout()
        },
        update = { view: View ->
            val ivGreenLabDiscountTag =
                view.getTag(R.id.ivGreenLabDiscountTag) as GreenLabDiscountTagView
            // PriceUtils fills in the text and visibility of the two price lines and the VIP
            // tag; the factory only builds and styles them.
            PriceUtils.displayWithNewStyle(
                view.context,
                occProduct,
                view.getTag(R.id.tvPrice1) as PriceTextView,
                view.getTag(R.id.tvPrice2) as PriceTextView,
                view.getTag(R.id.tvVipTag) as HKTVTextView
            )
            val discountPercentage = PriceUtils.getDiscountPercentage(occProduct)
            if (
                GreenLabHelper.isGreenLabTheme(product = occProduct) &&
                discountPercentage >= HKTVmallHostConfig.GREENLAB_DISCOUNT_DISPLAY_THRESHOLD
            ) {
                // The label shows the same percentage that was just checked against the threshold.
                ivGreenLabDiscountTag.setDisplayLabel(discountPercentage)
                ivGreenLabDiscountTag.visibility = View.VISIBLE
            } else {
                // The same view is reused across updates, so a tag shown for one product must be
                // hidden when the next product doesn't qualify; GONE also frees its space in the
                // row.
                ivGreenLabDiscountTag.visibility = View.GONE
            }
        },
        modifier = modifier
    )
}
