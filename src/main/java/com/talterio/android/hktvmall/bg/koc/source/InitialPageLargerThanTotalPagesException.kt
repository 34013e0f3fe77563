package com.talterio.android.hktvmall.bg.koc.source

/**
 * A topic-group list was opened at a page past its last one. shouldResetToFirstPage is true when
 * the list has pages to fall back to.
 */
class InitialPageLargerThanTotalPagesException(
    val shouldResetToFirstPage: Boolean
) : IllegalStateException("initial page is larger than the total pages")
