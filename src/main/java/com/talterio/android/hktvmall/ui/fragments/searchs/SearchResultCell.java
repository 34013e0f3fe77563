/*
 * Lists search result cell kinds; Card is its only constant.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

public enum SearchResultCell {
    Card
}
