/*
 * Sends a screen-view event for the My Page QR code screen through KafkaUtils.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

// kafka logger
interface QrCodeAnalytics {
  fun ping(context: Context)

  object ViewScreenQRCode : QrCodeAnalytics {
    override fun ping(context: Context) {
       KafkaUtils.pingScreenView(context, "my_page_qr_code")
    }
  }
}
