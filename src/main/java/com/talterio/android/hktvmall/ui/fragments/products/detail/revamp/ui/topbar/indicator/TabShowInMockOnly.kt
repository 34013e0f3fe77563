/*
 * A type implementing this supplies a single string, mockTitle.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator

interface TabShowInMockOnly {
    val mockTitle: String
}
