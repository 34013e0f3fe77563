/*
 * Gson-exposed search bar settings: an optional list of hint texts and an enabled flag.
 */
package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.google.gson.annotations.Expose

data class SearchBar(
    @field:Expose val hintText: List<String>?,
    @field:Expose val enable: Boolean = true
)
