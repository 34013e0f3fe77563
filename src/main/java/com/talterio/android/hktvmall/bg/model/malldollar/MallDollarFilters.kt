package com.talterio.android.hktvmall.bg.model.malldollar

/**
 * Filter state applied to the list.
 * Empty lists / null fields mean "no filter".
 */
data class MallDollarFilters(
    val statuses: List<MallDollarStatus> = emptyList(),
    val stores: List<MallDollarStoreInfo> = emptyList(),
    val issueReason: IssueReason? = null,
) {
    /**
     * True only when no status, store or issue reason is set; any one makes it false.
     */
    val isEmpty: Boolean
        get() = statuses.isEmpty() && stores.isEmpty() && issueReason == null

    val isNotEmpty: Boolean
        get() = !isEmpty
}
