package app.imagesearch.ui;

import com.talterio.android.hktvmall.R;

/** Possible sort orders. */
public enum SortOrder {
    /**
     * The first argument is the sort code the search request sends, the second the string
     * resource of the option's label.
     */
    RELEVANCE("relevance", R.string.image_search_sort_relevance),
    PRICE_ASC("price-asc", R.string.image_search_sort_price_asc),
    PRICE_DESC("price-desc", R.string.image_search_sort_price_desc),
    REVIEW("review-avg-rating-desc", R.string.image_search_sort_review);

    private final String sortCode;
    private final int label;

    SortOrder(String sortCode, int label) {
        this.sortCode = sortCode;
        this.label = label;
    }

    public int getLabel() {
        return label;
    }

    public String getSortCode() {
        return sortCode;
    }
}
