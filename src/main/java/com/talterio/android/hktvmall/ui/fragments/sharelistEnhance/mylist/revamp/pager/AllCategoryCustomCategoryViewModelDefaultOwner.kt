/*
 * Returns the fragment it was built with on every call, for use as a view model store owner.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import androidx.fragment.app.Fragment

class AllCategoryCustomCategoryViewModelDefaultOwner(
    private val fragment: Fragment
) : () -> Fragment {

    /**
     * Supplies this fragment as the default view model store owner.
     */
    override fun invoke(): Fragment = fragment
}
