/*
 * Holds a singleton callback that receives a KocVodPostContent.ReRun and discards it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

internal object ReRunAction : (KocVodPostContent.ReRun) -> Unit {
    /**
     * The reRun value is never read.
     */
    override fun invoke(reRun: KocVodPostContent.ReRun) {

    }
}
