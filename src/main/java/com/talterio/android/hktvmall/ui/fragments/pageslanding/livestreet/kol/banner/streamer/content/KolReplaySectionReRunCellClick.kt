/*
 * Adapts a two-argument rerun selection handler to a one-argument click by adding the stored
 * profileIconUrl as the second argument.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

/**
 * Passes the selected rerun on together with the profileIconUrl captured at construction.
 */
internal class KolReplaySectionReRunCellClick(
    private val onItemSelected: (KocVodPostContent.ReRun, String) -> Unit,
    private val profileIconUrl: String
) : (KocVodPostContent.ReRun) -> Unit {
    /**
     * For example, with profileIconUrl u, clicking rerun r calls onItemSelected(r, u); a different
     * URL needs a new instance.
     */
    override fun invoke(reRun: KocVodPostContent.ReRun) {
        onItemSelected(reRun, profileIconUrl)
    }
}
