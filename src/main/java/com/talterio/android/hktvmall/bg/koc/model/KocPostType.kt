package com.talterio.android.hktvmall.bg.koc.model

/** Which posts a user's waterfall lists; the name is sent as the query value. */
enum class KocPostType {
    /**
     * Entry names are sent as written; renaming changes the query.
     */
    ALL,
    VIDEO,
}
