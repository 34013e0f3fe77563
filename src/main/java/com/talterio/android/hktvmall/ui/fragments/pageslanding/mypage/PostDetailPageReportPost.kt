/*
 * Passes a report request, made up of a report type and a post uuid, to the fragment's view model
 * as a ReportPost action. It sends no analytics and does no checks of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.ReportType
import kotlin.jvm.internal.Lambda

internal class PostDetailPageReportPost(private val fragment: PostDetailPageFragment) : Lambda<Unit>(2),
    (ReportType, String) -> Unit {
    /**
     * The post uuid comes from the caller, not from the loaded detail, so any post can be
     * reported.
     */
    override fun invoke(reportType: ReportType, postUuid: String) {
        fragment.viewModel.onAction(PostDetailPageAction.ReportPost(reportType, postUuid))
    }
}
