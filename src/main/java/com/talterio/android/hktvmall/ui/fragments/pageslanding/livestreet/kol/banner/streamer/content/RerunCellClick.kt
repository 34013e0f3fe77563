/*
 * A no-argument click handler bound to one rerun: each invocation calls onCellClick with the same
 * captured cell.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

internal class RerunCellClick(private val onCellClick: Function1<KocVodPostContent.ReRun, Unit>, private val cell: KocVodPostContent.ReRun) : Function0<Unit> {
    override fun invoke() {
        // Delegates to onClick, so both entry points report the same cell.
        return onClick()
    }
    
    fun onClick() {
        onCellClick.invoke(cell)
    }
}
