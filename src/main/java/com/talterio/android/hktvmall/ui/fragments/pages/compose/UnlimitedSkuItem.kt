/*
 * Draws one product cell of the unlimited waterfall by inflating a view binding inside Compose and
 * filling its views in the update block, and emits nothing when the item has no product. Each
 * update resolves theme-tinted drawables and sizes, then sets the title or hides it, and hands
 * price text to PriceUtils before applying the local sizes and color. It then binds the product to
 * the image view and loads its picture through Glide. The same-price label is shown only when both
 * a localized text and the product flag allow it. Clicks come from the Compose modifier rather
 * than from any view listener.
 */
package com.talterio.android.hktvmall.ui.fragments.pages.compose

import android.text.Html
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.binding.UnlimitedSkuItemBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.GlideApp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils

@Composable
fun UnlimitedSkuItem(
    themeColor: Color,
    item: UnlimitedSkuContent,
    modifier: Modifier,
    onItemClick: () -> Unit
) {
    // A missing product emits nothing, so the cell takes no space in the grid.
    val product = item.product ?: return
    // The image is decoded at most 250 px, bypasses both the memory and the disk cache, prefers
    // 16-bit RGB_565, and skips the fade; these options are rebuilt on each composition.
    val glideOptions = RequestOptions()
        .override(250)
        .downsample(DownsampleStrategy.AT_MOST)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .format(DecodeFormat.PREFER_RGB_565)
        .dontAnimate()
    // The color is converted once to an ARGB int, because the drawable tints below need an int.
    val themeColorInt = themeColor.toArgb()
    // Everything below runs on each update, so later recompositions with a different item or
    // theme color rebind these views.
    AndroidViewBinding(
        factory = UnlimitedSkuItemBinding::inflate,
        update = {
            run {
                val resources = this.root.resources
                val priceTwoColor = ContextCompat.getColor(this.root.context, R.color.mainland_street_unlimited_sku_price_two)
                val priceOneSize = resources.getDimension(R.dimen.unlimited_waterfall_sku_list_cell_price_one_text_size)
                val priceTwoSize = resources.getDimension(R.dimen.unlimited_waterfall_sku_list_cell_price_two_text_size)
                val curveLabelDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.unlimited_waterfall_cell_curve_label,
                    null
                )?.apply {
                    // mutate() gives this drawable its own state, so the tint does not change
                    // other drawables loaded from the same resource.
                    this.mutate()
                    this.setTint(themeColorInt)
                }
                val rectLabelDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_pages_unlimited_waterfall_cell_label,
                    null
                )?.apply {
                    this.mutate()
                    this.setTint(themeColorInt)
                }

                var titleSet = false
                // The title is shown only for a non-empty name, with the brand prefixed when it is
                // present; for example brand "A" and name "B" give "A - B", which is then parsed
                // as HTML.
                product.name
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { productTitle ->
                        titleSet = true
                        val brandName = product.brandName
                            ?.takeIf { it.isNotEmpty() }
                        tvProductTitle.visibility = View.VISIBLE
                        val titleFullStr = if (brandName != null) "${brandName} - ${productTitle}" else productTitle
                        tvProductTitle.text = createFormattedText(titleFullStr)
                    }
                // A null or empty name hides the title with GONE, so it takes no layout space.
                if (!titleSet) {
                    tvProductTitle.visibility = View.GONE
                }
                // Price
                PriceUtils.mainlandWaterFallPriceDisplay(
                    this.root.context,
                    product,
                    tvPriceOne,
                    tvPriceTwo,
                    tvPriceExtra
                )
                // These calls run after the PriceUtils call, so the sizes and color given here are
                // the ones left on the views.
                tvPriceOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceOneSize)
                tvPriceTwo.setTextColor(priceTwoColor)
                tvPriceTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTwoSize)
                // Image
                val url = OCCUtils.getImageLink(product.defaultProductImage)
                productImage.setOccProduct(product)
                productImage.updateMainlandWaterFallOverlay()
                productImage.updateSquareImage()
                // The same placeholder drawable is shown while loading and on failure.
                GlideApp.with(this.root.context)
                    .load(url)
                    .placeholder(R.drawable.bg_product_brief_placeholder)
                    .error(R.drawable.bg_product_brief_placeholder)
                    .apply(glideOptions)
                    .into(productImage)
                // Label
                var labelSet = false
                // The label needs a non-empty localized text and a product marked as same price;
                // if either check fails, the chain yields null and labelSet stays false.
                OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT
                    ?.takeIf { it.isNotEmpty() }
                    ?.takeIf { product.isMainlandSamePrice }
                    ?.let { labelText ->
                        labelSet = true
                        tvSamePriceLabel.text = labelText
                        ivLabel.setImageDrawable(curveLabelDrawable)
                        tvSamePriceLabel.background = rectLabelDrawable
                        // Visibility is written only when it differs, so repeated updates leave
                        // the view unchanged.
                        if (labelContainer.visibility != View.VISIBLE) {
                            labelContainer.visibility = View.VISIBLE
                        }
                    }
                if (!labelSet) {
                    // INVISIBLE rather than GONE keeps the label's layout space when it is not
                    // shown.
                    if (labelContainer.visibility != View.INVISIBLE) {
                        labelContainer.visibility = View.INVISIBLE
                    }
                }
            }
        },
        modifier = modifier.clickableNoRipple {
            // The tap is caught by the Compose modifier around the inflated view, with no ripple.
            onItemClick()
        },
    )
}

/**
 * Null or empty input returns an empty string; any other input is parsed in compact HTML mode, so
 * markup renders as styled text.
 */
private fun createFormattedText(raw: String?): CharSequence {
    return if (raw.isNullOrEmpty()) {
        ""
    } else {
        Html.fromHtml(raw, Html.FROM_HTML_MODE_COMPACT)
    }
}
