package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import com.talterio.android.hktvmall.bg.model.cashback.ReferralEvent

/** A friend the user referred, and how far that friend has got (linked, first order ...). */
data class CashbackReferralMember(
    val name: String,
    val event: ReferralEvent,
)
