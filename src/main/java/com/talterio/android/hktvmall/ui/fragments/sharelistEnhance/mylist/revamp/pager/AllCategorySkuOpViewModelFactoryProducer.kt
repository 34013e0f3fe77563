/*
 * A zero-argument factory producer for the all-category page's view model delegate. It holds no
 * state of its own and only forwards to CommonSkuOpViewModel.factory, so one object instance
 * serves every caller.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel
import kotlin.jvm.internal.Lambda

internal object AllCategorySkuOpViewModelFactoryProducer : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * Every request gets the shared CommonSkuOpViewModel factory, so the view model is built the
     * same way wherever this closure is used.
     */
    override fun invoke(): ViewModelProvider.Factory = CommonSkuOpViewModel.factory
}
