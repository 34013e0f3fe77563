/*
 * A single stateless view type for the search result list. Every instance equals every other and
 * returns the same fixed hash code, and the private constructor leaves INSTANCE as the only one.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

public final class EverutsViewType implements AlgoliaSearchResultViewType {
    public static final EverutsViewType INSTANCE;
    public static final int $stable = 0;
    public static final int FULL_WIDTH_BANNER = 222;
    public static final int SINGLE_CELL = 111;

    private EverutsViewType() {}

    public String toString() {
        return "EverutsViewType";
    }
    public int hashCode() {
        return -1063013483;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EverutsViewType)) return false;
        return true;
    }

    static {
        INSTANCE = new EverutsViewType();
    }
}
