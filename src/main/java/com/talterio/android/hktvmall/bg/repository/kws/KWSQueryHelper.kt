package com.talterio.android.hktvmall.bg.repository.kws

import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery

/**
 * A KWS query for one index and keyword, asking for page [page] of [hitsPerPage] hits, the KWS
 * counterpart of an Algolia query with setHitsPerPage and setPage.
 */
fun buildKWSQuery(indexName: String, keyword: String, hitsPerPage: Int, page: Int): KWSQuery =
    KWSQuery(indexName, keyword)
        .setPage(KWSQuery.Page().setPageNumber(page).setPageSize(hitsPerPage))

/**
 * Adds [values] to the list held under [key] in [filters], a new insertion-ordered map when
 * [filters] is null, and returns that map for KWSQuery.setFilters.
 */
fun addFilterValues(
    filters: MutableMap<String, List<String>>?,
    key: String,
    vararg values: String,
): MutableMap<String, List<String>> {
    val map = filters ?: LinkedHashMap()
    // Values are appended, not replaced, and duplicates are kept; e.g. [a] plus a, b gives [a, a,
    // b]. A non-null map is changed in place.
    map[key] = map[key].orEmpty() + values
    return map
}
