/*
 * Stateless static helpers, callable from Java, that decide search result layout and paging.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import com.talterio.android.hktvlib.bg.objects.OCCProduct

object EverutsUIHelper {
  @JvmStatic
  fun containsEverutsRequestFormSingleCell(searchResult: List<OCCProduct>?) = when {
    searchResult.isNullOrEmpty() -> false
    else -> {
      searchResult.any { it is EverutsPlaceholderType.AlgoliaSingleCellType }
    }
  }

  /**
   * 2nd 4th... row will be show hybrid banner request form
   */
  @JvmStatic
  fun shouldShowFullWidthBanner(rowNum: Int)= rowNum > 0 && (rowNum % 2 == 0)

  /**
   * A null or non-positive lastPage always counts as the last page; otherwise currentPage 3 with
   * lastPage 3 is last and 2 is not.
   */
  @JvmStatic
  fun isLastSearchResultPage(currentPage: Int, lastPage: Int? = 0)= lastPage == null || lastPage <= 0 || currentPage >= lastPage

}
