package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Canvas block: fills a circle with the default radius and center
internal object CouponCardNotchDrawing: Function1<DrawScope, Unit> by({ drawScope ->
    drawScope.drawCircle(color = Color.White)
})
