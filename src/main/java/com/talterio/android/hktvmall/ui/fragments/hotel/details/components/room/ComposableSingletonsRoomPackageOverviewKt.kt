/*
 * Stores a preview-only composable lambda as a singleton field, and wraps it in a full-size grey
 * Surface read back through this object.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.theme.AppColor

object ComposableSingletonsRoomPackageOverviewKt {
  /**
   * Holds the shared package-overview content, so the surface lambda below reuses this instance
   * rather than building its own.
   */
  @JvmField
  val roomPackageOverviewPreviewContent: @Composable () -> Unit = RoomPackageOverviewPreviewContent

  // Full-size grey surface hosting roomPackageOverviewPreviewContent
  @JvmField
  val roomPackageOverviewSampleSurface: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColor.backgroundGrey, content =
        ComposableSingletonsRoomPackageOverviewKt.roomPackageOverviewPreviewContent)
  }
}
