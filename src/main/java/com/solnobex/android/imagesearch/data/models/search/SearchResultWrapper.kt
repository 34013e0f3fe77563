/*
 * Holds grouped products, sort options and facets, each bound to its JSON key through FieldAlias
 * and defaulting to an empty list.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.google.gson.annotations.SerializedName as FieldAlias

data class SearchResultWrapper(
    @FieldAlias("products")
    val products: List<GroupProductItem> = emptyList(),
    @FieldAlias("sort")
    val sort: List<SortItem> = emptyList(),
    @FieldAlias("facets")
    val facets: List<FacetItem> = emptyList()
)
