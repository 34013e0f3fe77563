/*
 * Click handler for one report option in the post's menu: it reads the post uuid from the detail
 * snapshot and passes it, with a fixed ReportType, to the onReport callback it was built with.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.ReportType

/**
 * Reports the post under report type code 7 with the label shown.
 */
internal class PostDetailReportPlagiarismClick(
    private val postDetail: KocPostDetail,
    private val onReport: (ReportType, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Nothing is reported when the post content or its uuid is null, so the report callback
        // always gets a non-null uuid.
        postDetail.postContent?.postUuid?.let {
            // A new ReportType is built on each tap from a fixed label and code, and onReport
            // decides what happens with it.
            onReport(
                ReportType("抄襲文章", 7),
                it
            )
        }
    }
}
