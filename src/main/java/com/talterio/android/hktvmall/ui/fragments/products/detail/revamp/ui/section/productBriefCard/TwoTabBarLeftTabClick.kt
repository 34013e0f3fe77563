/*
 * A no-argument click callback that always passes tab index 0 to onTabSelected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal class TwoTabBarLeftTabClick(
    private val onTabSelected: (Int) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(0)
}
