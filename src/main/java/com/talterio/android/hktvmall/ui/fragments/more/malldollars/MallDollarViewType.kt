/*
 * Models the items a list can show: a loading item, a detail box for one MallDollarDetails with
 * its type and status, and no-more-data, empty and error markers.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

sealed interface MallDollarViewType {

    data object Loading : MallDollarViewType

    /**
     * Java serialization of this box succeeds at runtime only if data, creditType and status are
     * serializable too.
     */
    data class DetailBox(
        val data: MallDollarDetails,
        val isDateShow: Boolean = false,
        val creditType: CreditType,
        val status: CreditStatus,
    ) : MallDollarViewType, java.io.Serializable

    data object NoMoreData : MallDollarViewType

    data object EmptyList : MallDollarViewType

    data object Error : MallDollarViewType

}
