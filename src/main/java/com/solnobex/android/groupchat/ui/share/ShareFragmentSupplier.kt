/*
 * Each call yields the fragment passed to the constructor, unchanged.
 */
package com.solnobex.android.groupchat.ui.share

import androidx.fragment.app.Fragment

class ShareFragmentSupplier(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
