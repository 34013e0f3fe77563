/*
 * Carries what is needed to render one reply under a review, including color and weight for the
 * author name.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityImage

/**
 * Every field except the font weight is nullable.
 */
data class Reply(
  val authorName: String?,
  val authorNameColor: Color?,
  val authorNameFontWeight: FontWeight,
  val replyDate: String?,
  val replyText: String?,
  val images: List<CommunityImage>?
)
