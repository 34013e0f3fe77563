/*
 * A no-argument click callback that always passes tab index 1 to onTabSelected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal class TwoTabBarRightTabClick(
    private val onTabSelected: (Int) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(1)
}
