/*
 * Holds the composable lambdas for the KA bottom sheet as fixed values, so every access returns
 * the same instance. They are an empty slot, two list-item dividers inset 16 dp on each side, a
 * KAHeader item, a 12 sp text item showing OCCSystemLocalization.KA_MASSAGE, and a close icon.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import androidx.compose.foundation.lazy.LazyItemScope

internal object ComposableSingletonsKABottomSheetView {
  // Start of unmangled lambda objects
  val `lambda-1`: @Composable () -> Unit = {}
  /**
   * Runs in LazyItemScope, so it is content for a lazy list item; the horizontal padding keeps the
   * 1 dp line away from both edges.
   */
  val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
  Divider(
  modifier = Modifier
  .padding(horizontal = 16.dp),
  color = Color(0xFFF2F2F2),
  thickness = 1.dp)
  }
  val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
  KAHeader()
  }
  /**
   * Identical to lambda-2, but a separate value, so changing one divider does not change the
   * other.
   */
  val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
  Divider(
  modifier = Modifier
  .padding(horizontal = 16.dp),
  color = Color(0xFFF2F2F2),
  thickness = 1.dp)
  }
  /**
   * The two-argument padding call gives 16 dp horizontally and 12 dp vertically.
   */
  val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
  Text(
  text = OCCSystemLocalization.KA_MASSAGE,
  style = TextStyle
  .poppins(
  color = Color(0xFF8B8B8B),
  fontSize = 12.sp,
  fontWeight = FontWeight.Normal),
  modifier = Modifier
  .padding(16.dp, 12.dp)
  )
  }
  /**
   * contentDescription gives accessibility services the fixed English label "Close" rather than a
   * localized one.
   */
  val `lambda-6`: @Composable () -> Unit = {
  Icon(
  imageVector = Icons.Default.Close,
  contentDescription = "Close"
  )
  }
  // End of unmangled lambda objects
}
