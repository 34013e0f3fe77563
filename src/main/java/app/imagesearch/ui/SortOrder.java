package app.imagesearch.ui;

import entries.EntryList;
import entries.EntryLists;
import labels.LabelIds;

/** Possible sort orders. */
public enum SortOrder {
    /**
     * The first argument is stored as the label string and the second as the sort code, taken from
     * LabelIds.
     */
    RELEVANCE("relevance", LabelIds.SORT_RELEVANCE),
    PRICE_ASC("price-asc", LabelIds.SORT_PRICE_ASC),
    PRICE_DESC("price-desc", LabelIds.SORT_PRICE_DESC),
    REVIEW("review-avg-rating-desc", LabelIds.SORT_REVIEW);

    /**
     * Cached once from values(), so getEntries returns the same list every call, in declaration
     * order.
     */
    private static final EntryList ENTRIES = EntryLists.of(values());
    private final String label;
    private final int sortCode;

    SortOrder(String label, int sortCode) {
        this.label = label;
        this.sortCode = sortCode;
    }

    public static EntryList getEntries() {
        return ENTRIES;
    }

    public String getLabel() {
        return label;
    }

    public int getSortCode() {
        return sortCode;
    }
}
