/*
 * Holds the QR code screen's state: a loading flag, up to three profiles from separate sources,
 * and the last error, each empty or null by default.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos

import com.talterio.android.hktvmall.bg.model.user.MyAccount
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.model.user.PosProfile

data class QrCodeUiState(
    val isLoading: Boolean = false,

    // data from mypage
    val data1mallProfile: MyAccount?= null,

    // data from pos
    val data2posProfile: PosProfile?= null,

    // data from occ
    val data3newProfile: OccUserProfile?= null,
    val error: Throwable? = null
)
