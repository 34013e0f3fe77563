@file:JvmName("BrowsingHistoryPageKt")

package com.talterio.android.hktvmall.bg.model.user

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditStatus
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarViewType
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType as ViewCreditType

/**
 * These patterns are the same strings DateSerializer and DateTimeSerializer use, so displayed
 * dates match the serialized form.
 */
private const val DATE_FORMAT = "dd/MM/yyyy"
private const val DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss"

// Extension of API model:

fun BrowsingHistoryItem.toMallDollarViewTypeDetailBox(): MallDollarViewType.DetailBox {
    // A null issueDate or expireDate leaves the matching field null instead of a formatted string.
    val data = MallDollarDetails(
        creditType = creditType?.name,
        rebateAmount = rebateAmount,
        saleAmount = saleAmount,
        storeIconUrl = storeIconUrl,
        transactionDateTime = issueDate?.toString(DATE_TIME_FORMAT),
        storeName = storeName,
        mallDollarNo = orderNo,
        referenceNo = referenceNo,
        expiryDate = expireDate?.toString(DATE_FORMAT)
    )

    return MallDollarViewType.DetailBox(
        details = data,
        collapsed = true,
        creditType = when(creditType) {
            // The when is an exhaustive expression, so a new CreditType constant will not compile
            // until it is mapped here.
            null -> ViewCreditType.None
            CreditType.MALLLEVEL -> ViewCreditType.MallLevel
            CreditType.LOYALTYLEVEL -> ViewCreditType.LoyaltyLevel
            CreditType.CASHBACK -> ViewCreditType.CashBack
            CreditType.DEDUCTED -> ViewCreditType.Deducted
        },
        creditStatus = when(mallDollarStatus) {
            // A missing status maps to NoValue, kept apart from Invalid.
            null -> CreditStatus.NoValue
            MallDollarStatus.Entitled -> CreditStatus.Entitled
            MallDollarStatus.Availabled -> CreditStatus.Availabled
            MallDollarStatus.Invalid -> CreditStatus.Invalid
        }
    )
}
