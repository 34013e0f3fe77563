/*
 * Lists the user actions a review section can emit; because it is sealed, a when over ReviewAction
 * can cover every case without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction

sealed interface ReviewAction {

  data class OnClickLike(val userReaction: UserReaction, val isBlocked: Boolean): ReviewAction

  data class OnClickImage(val images: List<String>?): ReviewAction

  data class OnClickViewAll(val sku: OCCProduct?): ReviewAction

  /**
   * The only action with no payload, declared as a data object singleton.
   */
  data object OnCancelReport: ReviewAction
  data class OnClickMore(val reviewId: String?): ReviewAction
  data class OnSelectReportReason(val data: SelectedReportData): ReviewAction
}
