/*
 * Describes an inline tag as a color plus a string resource, and the sealed subclass set lets
 * when-expressions cover every tag kind. Each subclass supplies its own defaults, which callers
 * may override per instance.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R

sealed class InlineTagData(
  val color: Color,
  val textResId: Int
) {
  class FreeShipTagData(
    color: Color = Color(4294911744),
    textResId: Int = R.string.search_result_tag_free_ship
  ) : InlineTagData(color, textResId) 
  class ExpiredTagData(
    color: Color = Color(4278942583),
    textResId: Int = R.string.search_result_green_lab_expired
  ) : InlineTagData(color, textResId) 
}
