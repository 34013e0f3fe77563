/*
 * Holds one flag for the landing page, false unless set.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

data class PageLandingV2Config(
    val enableLiveInPersonalizedCardSlider: Boolean = false
)
