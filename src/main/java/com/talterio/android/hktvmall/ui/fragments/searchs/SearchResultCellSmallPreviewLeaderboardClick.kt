/*
 * An empty Function0<Unit>, so passing it where a click is expected drops that click.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * No-op singleton; any code added here runs for every caller.
 */
internal object SearchResultCellSmallPreviewLeaderboardClick : Function0<Unit> {
    override fun invoke() {
    }
}
