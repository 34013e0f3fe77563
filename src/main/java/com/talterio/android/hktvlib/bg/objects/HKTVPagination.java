/*
 * Deprecated holder of page-counting fields that callers read and write directly.
 */
package com.talterio.android.hktvlib.bg.objects;

@Deprecated
public class HKTVPagination {
    public int currentPage;
    public int numberOfPages;
    public int pageSize;
    public int totalPages;
    public int totalResults;
    public int totalNumberOfResults;
}
