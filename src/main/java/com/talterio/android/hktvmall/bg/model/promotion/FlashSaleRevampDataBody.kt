/*
 * Holds one flash sale's data and derives display values from it: whether it can be shown, its end
 * time in milliseconds, and its theme colour as a hex string and as a vertical gradient. The
 * gradient builds on the hex string, and both read themeColor.main.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.utils.StringUtils

data class FlashSaleRevampDataBody(
    val id: String?,
    val endDateTimestamp: Long?, // in seconds
    val themeColor: ColorData?,
    val taglineBanner: ImageData?,
    val backgroundImage: ImageData?,
    val promotionalBanner: ImageData?,
    val productCode: List<String>?,
    var skuList: List<OCCProduct>?
) {

    companion object {
        const val TRANSPARENCY_DEGREE = "#50" // 31%
    }

    fun canShowFlashSale(): Boolean{
        // Returns false for both a null and an empty skuList.
        return !(skuList.isNullOrEmpty())
    }

    /**
     * Multiplies seconds by 1000, so 1700 becomes 1700000; a null timestamp gives 0.
     */
    val endDateTimestampInMS: Long
        get() =  endDateTimestamp?.times(1000) ?: 0L

    val themeMainColor: String
        get() {
            // A null or empty main colour gives an empty string; otherwise main is prefixed with
            // '#'.
            val colorHex = themeColor?.main.takeIf { !it.isNullOrEmpty() }?.let{"#${themeColor?.main}"}
            return colorHex ?: ""
        }

    val verticalGradientThemeMainColor: GradientDrawable?
    get(){
        // Without a main colour no gradient is built, and callers get null.
        if(StringUtils.isNullOrEmpty(themeMainColor)) return null
        // Puts the alpha byte in front of the last six digits, e.g. "FF0000" or "80FF0000" becomes
        // "#50FF0000" (ARGB), fading to the main colour.
        val transparentColor: String = themeColor?.main.takeIf { !it.isNullOrEmpty() }?.let{"${TRANSPARENCY_DEGREE}${themeColor?.main?.takeLast(6)}"} ?: ""

        val gd: GradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(transparentColor), Color.parseColor(themeMainColor)))
        return gd
    }

}
