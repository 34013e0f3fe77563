package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One page of the mall dollar record list with the balance summary. hasMore, lastIncome and
 * lastOutcome are the cursor for the next page.
 */
@Serializable
data class MallDollarBatch(
        @Expose
        @SerializedName("balanceTotal")
        var balanceTotal: String? = null,

        @Expose
        @SerializedName("amountSoonestExpiry")
        var amountSoonestExpiry: String? = null,

        @Expose
        @SerializedName("amountSoonestExpiryDate")
        var amountSoonestExpiryDate: String? = null,

        @Expose
        @SerializedName("hasEntitled")
        var hasEntitled: Boolean? = null,

        @Expose
        @SerializedName("amountEntitled")
        var amountEntitled: String? = null,

        @Expose
        @SerializedName("hasCashback")
        var hasCashback: Boolean? = null,

        @Expose
        @SerializedName("amountCashback")
        var amountCashback: String? = null,

        @Expose
        @SerializedName("amountNonCashback")
        var amountNonCashback: String? = null,

        @Expose
        @SerializedName("details")
        var details: List<MallDollarDetails> = emptyList(),

        @Expose
        @SerializedName("hasMore")
        var hasMore: Boolean? = null,

        @Expose
        @SerializedName("lastIncome")
        var lastIncome: String? = null,

        @Expose
        @SerializedName("lastOutcome")
        var lastOutcome: String? = null,

        @Expose
        @SerializedName("fpsCashRebate")
        var fpsCashRebate: FpsCashRebate? = null)
