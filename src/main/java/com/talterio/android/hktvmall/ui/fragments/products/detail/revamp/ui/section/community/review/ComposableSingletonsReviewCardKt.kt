/*
 * Holds fixed composable lambdas kept as shared single instances: a grey "more" icon, a content
 * slot that draws nothing, and a green cancel label. Each lambda looks up its drawable or string
 * resource only when it is composed, so the label text follows the current configuration.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

object ComposableSingletonsReviewCardKt {
  /**
   * The icon has no content description, so accessibility services treat it as decorative.
   */
  internal val moreIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_pdp_revamp_more),
      contentDescription = null,
      tint = Color(0xFF8B8B8B)
    )
  }

  // Empty composable content
  internal val emptyContent: @Composable () -> Unit = {}

  /**
   * The RowScope receiver lets this lambda be passed as a Material3 button's content, which lays
   * its children out in a row.
   */
  internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.community_report_review_select_dialog_cancel),
      color = Color(0xFF00A759),
      style = MaterialTheme.typography.labelLarge
    )
  }
}
