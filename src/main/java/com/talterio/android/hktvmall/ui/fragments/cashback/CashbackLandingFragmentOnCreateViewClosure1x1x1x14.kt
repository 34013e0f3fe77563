package com.talterio.android.hktvmall.ui.fragments.cashback

import rc.n1_2

/**
 * 刷新視訊播放列表
 */
internal class CashbackLandingFragmentOnCreateViewClosure1x1x1x14(
    private val fragment: CashbackLandingFragment
) : kotlin.jvm.functions.Function1<ArrayList<n1_2>, Unit> {
    override fun invoke(playerList: ArrayList<n1_2>) {
        // The list is replaced rather than appended to, so it always mirrors the latest player
        // list exactly.
        fragment.videoPlayerList.clear()
        fragment.videoPlayerList.addAll(playerList)
    }
}
