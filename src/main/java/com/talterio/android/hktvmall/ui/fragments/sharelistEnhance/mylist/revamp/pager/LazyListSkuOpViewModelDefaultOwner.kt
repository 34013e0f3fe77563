package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.fragment.app.Fragment

/** Supplies the fragment itself for the viewModels delegate. */
class LazyListSkuOpViewModelDefaultOwner(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment on every call, so view models are scoped to this fragment.
     */
    override fun invoke() = fragment
}
