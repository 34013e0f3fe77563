package com.solnobex.android.imagesearch.data.models.search

/**
 * Which result screen the image search shows; [value] is the path below the base url that the
 * host app opens for a product picked there.
 */
enum class SearchResultType(val value: String) {
    /**
     * value is a lower-case path, not the constant's name. Map a path back by value, not by
     * valueOf.
     */
    SEARCH_RESULT("search_result"),
    GROUP_PRODUCT("group_product")
}
