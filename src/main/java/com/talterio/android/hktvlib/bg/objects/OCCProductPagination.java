package com.talterio.android.hktvlib.bg.objects;

/**
 * Paging of a product search page: page size, current page, sort, and page and result counts.
 * A pagination made with the no-argument constructor has every count 0 and no sort.
 */
public class OCCProductPagination {
    private int pageSize;
    private int currentPage;
    private String sort;
    private int numberOfPages;
    private int totalPages;
    private int totalNumberOfResults;
    private int totalResults;

    public OCCProductPagination() {
    }

    /**
     * Seven positional arguments, six of them ints; swapping two ints still compiles, so keep the
     * order pageSize, currentPage, sort, numberOfPages, totalPages, totalNumberOfResults,
     * totalResults.
     */
    public OCCProductPagination(int pageSize, int currentPage, String sort, int numberOfPages,
                                int totalPages, int totalNumberOfResults, int totalResults) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.sort = sort;
        this.numberOfPages = numberOfPages;
        this.totalPages = totalPages;
        this.totalNumberOfResults = totalNumberOfResults;
        this.totalResults = totalResults;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getSort() {
        return sort;
    }

    /**
     * numberOfPages and totalPages, like totalNumberOfResults and totalResults, are stored as
     * given; nothing keeps each pair equal.
     */
    public int getNumberOfPages() {
        return numberOfPages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalNumberOfResults() {
        return totalNumberOfResults;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
