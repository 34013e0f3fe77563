/*
 * Keeps preview lambdas as singleton fields: one renders the room price details from mock data,
 * and the other places that lambda in a full-size grey Surface.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

object ComposableSingletonsRoomPriceDetailsKt {
  /**
   * Feeds the fixed MockDisplayModel price details into RoomPriceDetails, so previews need no live
   * data.
   */
  @JvmField
  val roomPriceDetailsSample: @Composable () -> Unit = {
    RoomPriceDetails(MockDisplayModel.mockRoomPriceDetails)
  }

  // Full-size grey surface hosting roomPriceDetailsSample
  @JvmField
  val roomPriceDetailsSampleSurface: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColor.backgroundGrey, content =
        ComposableSingletonsRoomPriceDetailsKt.roomPriceDetailsSample)
  }
}
