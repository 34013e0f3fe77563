package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talterio.android.hktvmall.databinding.FragmentMyListTabKtBinding

// Inflates the binding used by the my-list tab fragment.
internal object MyListTabFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyListTabKtBinding {
    /**
     * The caller controls attachToParent; the fragment base class always passes false.
     */
    override fun invoke(p0: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): FragmentMyListTabKtBinding =
        FragmentMyListTabKtBinding.inflate(p0, group, attachToParent)
}
