/*
 * Function object that reads the pager's current page. When passed to snapshotFlow the read is
 * tracked, so each page change emits a new value.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.pager.PagerState

/**
 * Reads currentPage at call time, so each call returns the page shown now rather than a copied
 * value.
 */
class LandingScreen2CurrentPageReader(private val pagerState: PagerState) : () -> Int{
        override fun invoke(): Int {
            return pagerState.currentPage
        }
    }
