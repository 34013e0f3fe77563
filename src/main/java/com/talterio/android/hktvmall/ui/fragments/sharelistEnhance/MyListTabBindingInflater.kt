/*
 * Wraps MyListTabBinding2.inflate as a function object that fits the inflate constructor parameter
 * of MyListTabBindingAbsLegacy.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MyListTabBinding2

// Inflates the binding used by the my-list tab fragment.
internal object MyListTabBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> MyListTabBinding2 {
    /**
     * Passes all three arguments through unchanged.
     */
    override fun invoke(inflater: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): MyListTabBinding2 =
        MyListTabBinding2.inflate(inflater, group, attachToParent)
}
