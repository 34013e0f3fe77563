/*
 * Converts one browsing history item from the API into the detail box row of the mall dollar
 * screen. It copies the item's fields into a MallDollarDetails, turns dates into display text, and
 * maps the API credit type and status onto the screen's own singleton types.
 */
@file:JvmName("BrowsingHistoryPageKt")

package com.talterio.android.hktvmall.bg.model.user

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditStatus
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarViewType
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType as ViewCreditType

/**
 * Expiry dates show only the day, while issue dates also show the time to the second.
 */
private const val DATE_FORMAT = "dd/MM/yyyy"
private const val DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss"

// Extension of API model:

fun BrowsingHistoryItem.toMallDollarViewTypeDetailBox(): MallDollarViewType.DetailBox {
    val data = MallDollarDetails(
        creditType = creditType?.name,
        rebateAmount = rebateAmount,
        saleAmount = saleAmount,
        storeIconUrl = storeIconUrl,
        issueDate = issueDate?.toString(DATE_TIME_FORMAT),
        displayStoreName = storeName,
        orderNo = orderNo,
        referenceNo = referenceNo,
        expireDate = expireDate?.toString(DATE_FORMAT)
    )

    return MallDollarViewType.DetailBox(
        data = data,
        creditType = when(creditType) {
            null -> ViewCreditType.None.INSTANCE
            CreditType.MALLLEVEL -> ViewCreditType.MallLevel.INSTANCE
            CreditType.LOYALTYLEVEL -> ViewCreditType.LoyaltyLevel.INSTANCE
            CreditType.CASHBACK -> ViewCreditType.CashBack.INSTANCE
            CreditType.DEDUCTED -> ViewCreditType.Deducted.INSTANCE
        },
        status = when(mallDollarStatus) {
            null -> CreditStatus.NoValue.INSTANCE
            MallDollarStatus.Entitled -> CreditStatus.Entitled.INSTANCE
            MallDollarStatus.Availabled -> CreditStatus.Availabled.INSTANCE
            MallDollarStatus.Invalid -> CreditStatus.Invalid.INSTANCE
        }
    )
}
