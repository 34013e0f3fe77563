package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentMainlandShippingStatusBinding

/**
 * Adapts the generated binding's three-argument inflate to a function value, so callers can hand
 * it over as an inflater without a lambda.
 */
internal object MainlandShippingStatusBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentMainlandShippingStatusBinding> {
    /**
     * p2 may be null, and p3 says whether the inflated view is attached to p2 right away.
     */
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentMainlandShippingStatusBinding = FragmentMainlandShippingStatusBinding.inflate(p1, p2, p3)
}
