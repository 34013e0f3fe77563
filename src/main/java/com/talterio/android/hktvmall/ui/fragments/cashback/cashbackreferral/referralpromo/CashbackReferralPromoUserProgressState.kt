/*
 * Holds the user's referral progress: invite and order counts, amount earned, the list of referred
 * members and an expanded flag.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import java.math.BigDecimal

/**
 * Defaults give zero counts, a zero amount, no members and a collapsed state.
 */
data class CashbackReferralPromoUserProgressState(
    val inviteNumber : Int = 0,
    val placeOrderNumber : Int = 0,
    val amountEarned : BigDecimal = BigDecimal.ZERO,
    val listReferralMember : List<CashbackReferralMember> = listOf(),
    val isExpanded : Boolean = false
)
