/*
 * Adapts the view model's keyword setter to a plain (String) -> Unit callback and holds no state
 * of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

/** Forwards the entered search keyword to the view model. */
internal class CashbackBusinessSearchKeywordRequest(
  private val viewModel: CashbackBusinessSearchResultViewModel,
) : (String) -> Unit {
  /**
   * Passes every keystroke through unchanged, empty text included.
   */
  override fun invoke(keyword: String) {
    viewModel.setSearchKeyword(keyword)
  }
}
