/*
 * Adds the coupon list content to a lazy list scope. Each of the three sources becomes one
 * couponCodeSection with its own header string and colour theme, added only when it has items, so
 * with no coupons at all nothing is added. The exclusive section takes a plain list, while the
 * other two read from paging items; the copy and terms callbacks are shared by the first two
 * sections and may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

/**
 * Builds up to three coupon sections in fixed order: exclusive, available, unavailable.
 */
internal class CouponCodeSections(
    private val everutsCodeList: List<CouponCode>?,
    private val context: Context,
    private val onCopyVoucherCodeClick: ((CouponCode) -> Unit)?,
    private val onTncClick: ((String) -> Unit)?,
    private val availableCodePaging: LazyPagingItems<CouponCode>?,
    private val unavailableCodePaging: LazyPagingItems<CouponCode>?
): Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumnScope: LazyListScope) {
        // An empty or null exclusive list adds no header at all.
        if (!everutsCodeList.isNullOrEmpty()) {
            // Example: an exclusive list of two codes with both paging sources empty gives a
            // single section, under the exclusive header.
            lazyColumnScope.couponCodeSection(
                header = context.getString(R.string.my_page_settings_promotion_tab_coupon_exclusive_privileges_header),
                couponAvailable = true,
                theme = CouponCodeItemTheme(
                    backgroundColor = Color(0xFFFEF8F3),
                    spineColor = Color(0xFFF57F17),
                    copyButtonColor = Color(0xFFF57F17),
                    remainingCountTextColor = Color(0xFFF57F17)
                ),
                list = everutsCodeList,
                onCopyCodeClick = onCopyVoucherCodeClick,
                onTncClick = onTncClick
            )
        }

        // A paging source with zero loaded items is skipped, so no empty header shows.
        if (availableCodePaging != null && availableCodePaging.itemCount > 0) {
            // itemCount counts only the items loaded so far, so while the first page is still
            // loading this section is skipped and appears once items arrive.
            lazyColumnScope.couponCodeSection(
                header = context.getString(R.string.my_page_settings_promotion_tab_coupon_available_header),
                couponAvailable = true,
                theme = CouponCodeItemTheme(
                    backgroundColor = Color(0xFFF2FAF6),
                    spineColor = Color(0xFF00A759),
                    copyButtonColor = Color(0xFF00A759),
                    remainingCountTextColor = Color(0xFF00A759)
                ),
                paging = availableCodePaging,
                onCopyCodeClick = onCopyVoucherCodeClick,
                onTncClick = onTncClick
            )
        }

        // Unavailable codes get no copy or terms callbacks and render at 0.3 alpha.
        if (unavailableCodePaging != null && unavailableCodePaging.itemCount > 0) {
            // Example: with 0 available and 5 unavailable codes loaded, only the exclusive
            // section, if its list is non-empty, and this unavailable section are added.
            lazyColumnScope.couponCodeSection(
                header = context.getString(R.string.my_page_settings_promotion_tab_coupon_unavailable_header),
                couponAvailable = false,
                theme = CouponCodeItemTheme(
                    backgroundColor = Color(0xFFF7F7F7),
                    spineColor = Color(0xFFE7E7E7),
                    copyButtonColor = Color(0xFFE7E7E7),
                    remainingCountTextColor = Color(0xFFE7E7E7),
                    alpha = .3f
                ),
                paging = unavailableCodePaging
            )
        }
    }
}
