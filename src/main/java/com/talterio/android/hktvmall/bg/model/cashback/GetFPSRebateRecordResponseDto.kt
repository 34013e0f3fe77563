/*
 * Decodes one page of withdrawal records with its pagination; a missing details field decodes as
 * an empty list.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class GetFPSRebateRecordResponseDto(
    val pagination: CashbackWithdrawalPagination,
    val details: List<WithdrawalRecordDetails> = emptyList()
)
