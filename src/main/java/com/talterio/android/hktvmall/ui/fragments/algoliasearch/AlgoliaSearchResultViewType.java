/*
 * Marker interface with no members; EverutsViewType implements it.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

public interface AlgoliaSearchResultViewType {
}
