/*
 * Converts a raw MallDollarDetails into a DetailBox. It maps the credit type and status strings to
 * CreditType and CreditStatus singletons by comparing them in lower case with surrounding spaces
 * trimmed. Unrecognised or null values fall back to None and NoValue. A Deducted credit always
 * gets NoValue whatever its status string, and the enabled flag becomes isDateShow.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

object MallDollarHelper {

    fun boxDetail(data: MallDollarDetails, enabled: Boolean): MallDollarViewType.DetailBox {
        // Branches are tried in order and the first match wins; a string that differs from
        // CashBack.INSTANCE.value only in letter case or surrounding spaces maps to CashBack.
        val type = when (matchRule(data.creditType)) {
            matchRule(CreditType.MallLevel.INSTANCE.value) -> CreditType.MallLevel.INSTANCE
            matchRule(CreditType.CashBack.INSTANCE.value) -> CreditType.CashBack.INSTANCE
            matchRule(CreditType.LoyaltyLevel.INSTANCE.value) -> CreditType.LoyaltyLevel.INSTANCE
            matchRule(CreditType.Deducted.INSTANCE.value) -> CreditType.Deducted.INSTANCE
            else -> CreditType.None.INSTANCE
        }
        val status = when {
            type is CreditType.Deducted -> CreditStatus.NoValue.INSTANCE
            else -> {
                when (matchRule(data.status)) {
                    matchRule(CreditStatus.Invalid.INSTANCE.value) -> CreditStatus.Invalid.INSTANCE
                    matchRule(CreditStatus.Entitled.INSTANCE.value) -> CreditStatus.Entitled.INSTANCE
                    matchRule(CreditStatus.Availabled.INSTANCE.value) -> CreditStatus.Availabled.INSTANCE
                    else -> CreditStatus.NoValue.INSTANCE
                }
            }
        }

        return MallDollarViewType.DetailBox(
            data = data,
            isDateShow = enabled,
            creditType = type,
            status = status,
        )
    }

    /**
     * Normalises a string for comparison; null becomes the empty string.
     */
    private fun matchRule(value: String?): String {
        return value?.lowercase()?.trim() ?: ""
    }
}
