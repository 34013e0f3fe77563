/*
 * Marker interface with no members for search result UI events.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

public interface AsrUiEvent {
}
