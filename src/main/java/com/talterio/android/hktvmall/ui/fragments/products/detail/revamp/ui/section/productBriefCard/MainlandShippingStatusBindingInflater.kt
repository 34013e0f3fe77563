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
     * parent may be null, and attachToParent says whether the inflated view is attached to parent
     * right away.
     */
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMainlandShippingStatusBinding = FragmentMainlandShippingStatusBinding.inflate(inflater, parent, attachToParent)
}
