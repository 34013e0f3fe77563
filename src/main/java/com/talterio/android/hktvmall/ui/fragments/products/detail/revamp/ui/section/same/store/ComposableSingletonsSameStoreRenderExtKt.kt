/*
 * Builds the two fixed pieces of the same-store product list: a thin divider row and a title
 * header. Both are composable lambdas with a LazyItemScope receiver, so a lazy list can pass
 * either one as an item's content. They keep no state and do not depend on each other, so they can
 * be placed in any order.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Keeping the lambdas as object properties means each is created once and the same instance is
 * reused every time the list composes.
 */
internal object ComposableSingletonsSameStoreRenderExtKt {

   // One-pixel divider line with white side margins.
   val dividerItem: @Composable LazyItemScope.() -> Unit = {
      Row(
         modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
      ) {
         // The white 16dp spacers at both ends inset the grey line from the edges, so the visible
         // line spans the full width minus 32dp.
         Spacer(
            modifier = Modifier
               .fillMaxHeight()
               .width(16.dp)
               .background(Color.White)
         )
         // weight(1f) gives this spacer whatever width the two fixed 16dp spacers leave; on a
         // 360dp-wide row it becomes 328dp wide.
         Spacer(
            modifier = Modifier
               .fillMaxHeight()
               .weight(1f)
               .background(Color(0xFFF2F2F2))
         )
         Spacer(
            modifier = Modifier
               .fillMaxHeight()
               .width(16.dp)
               .background(Color.White)
         )
      }
   }

   // Section header with the same-store title.
   val headerItem: @Composable LazyItemScope.() -> Unit = {
      Column(
         modifier = Modifier.background(Color.White)
      ) {
         // Together with the 12dp spacer below the title, this gives the header 16dp of space
         // above the title and 12dp below it.
         Spacer(
            modifier = Modifier
               .height(16.dp)
               .fillMaxWidth()
         )
         // maxLines = 1 keeps the header to one line; a title too long for the width is cut off
         // rather than wrapped.
         Text(
            text = stringResource(R.string.pdp_revamp_same_store_info_title),
            modifier = Modifier
               .wrapContentWidth()
               .padding(horizontal = 16.dp),
            maxLines = 1,
            style = TextStyle.poppins(
               color = Color(0xFF1C1C25),
               fontSize = 18.sp,
               fontWeight = FontWeight.SemiBold,
               textAlign = TextAlign.Start
            )
         )
         Spacer(
            modifier = Modifier
               .height(12.dp)
               .fillMaxWidth()
         )
      }
   }
}
