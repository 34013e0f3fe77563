package com.talterio.android.hktvmall.bg.utils.product

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.getGreenLabExpiryDate

/**
 * Green Lab products are sold around their best-before date: they get their own theme, an expiry
 * line and, once past the date, an "expired" tag.
 */
object GreenLabHelper {

    fun isGreenLabTheme(product: OCCProduct?): Boolean {
        return product != null && product.isGreenLab
    }

    /**
     * Null for a product that is not a Green Lab product. A product without an expiry timestamp
     * never expires; otherwise it is past its date once currentTimestamp (server time, ms) is
     * after the expiry timestamp.
     */
    @JvmStatic
    @JvmOverloads
    fun whichDeadlineBelong(
        product: OCCProduct?,
        currentTimestamp: Long = ServerTimeUtils.getCurrentTimestamp()
    ): DeadLineType? {
        if (!isGreenLabTheme(product)) {
            return null
        }
        // Not null here, since isGreenLabTheme returned true.
        val expiryDateTs = product!!.expiryDateTs
        return when {
            // Zero or a negative timestamp stands for no expiry date.
            expiryDateTs <= 0L -> DeadLineType.LifeForEver()
            // Strictly after: with expiry 1000 and current time 1000 the product is still
            // BestBefore; at 1001 it is past its date.
            currentTimestamp > expiryDateTs -> DeadLineType.ExpiredAlready()
            else -> DeadLineType.BestBefore()
        }
    }

    /**
     * The expiry date (dd/MM/yyyy) put into format, or the date alone when format is empty; an
     * empty string when the product has no expiry date.
     */
    @JvmStatic
    fun getExpiryDateString(product: OCCProduct?, format: String?): String {
        val expiryDate = product?.getGreenLabExpiryDate(null)
        if (expiryDate.isNullOrEmpty()) {
            return ""
        }
        // The date fills the first placeholder of format: "Best before %s" gives "Best before "
        // followed by the date.
        return if (format.isNullOrEmpty()) expiryDate else String.format(format, expiryDate)
    }

    /** The tag drawn before the name of a product past its date; null for any other product. */
    fun getExpiredTagResource(deadLineType: DeadLineType?): Int? {
        return if (deadLineType is DeadLineType.ExpiredAlready) R.drawable.tag_expired else null
    }
}
