/*
 * Pairs a list of IKoL entries with the selected KolContent; both have defaults, so it can be
 * built without arguments.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.KolContent

data
class KolBannerData(
    val kolDrivenList: List<IKoL> = emptyList(),
    val kolSelectedContent: KolContent = KolContent(),
)
