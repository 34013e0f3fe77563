/*
 * Defines three placeholder variants that each carry a form URL, an optional token and an optional
 * endpoint. Each variant is built by a static create factory that reads the token and endpoint
 * from EverutsRequestFormWebViewHelper at call time, so the values reflect that moment.
 * AlgoliaSingleCellType also extends AlgoliaData so it can be held with other search result data,
 * and it and BannerType expose a fixed viewType value.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvmall.ui.utils.EverutsRequestFormWebViewHelper

interface EverutsPlaceholderType : EverutsRequestFormPlaceholder, AlgoliaSearchResultViewType {
  class AlgoliaSingleCellType(
    override val url: String,
    override val occToken: String?,
    override val hybridServerEndpoint: String?
  ) : AlgoliaData(), EverutsPlaceholderType {
    val viewType = 111

    companion object {
      @JvmStatic
      fun create(keyword: String) = AlgoliaSingleCellType(
        EverutsRequestFormWebViewHelper.buildUrl(keyword),
        EverutsRequestFormWebViewHelper.getOccToken(),
        EverutsRequestFormWebViewHelper.hybrisWebServiceEndpoint
      )
    }
  }

  /**
   * Unlike the other two variants, WebViewType builds its URL with false passed as the second
   * argument to buildUrl.
   */
  class WebViewType(
    override val url: String,
    override val occToken: String?,
    override val hybridServerEndpoint: String?
  ) : EverutsPlaceholderType {
    companion object {
      @JvmStatic
      fun create(keyword: String) = WebViewType(
        EverutsRequestFormWebViewHelper.buildUrl(keyword, false),
        EverutsRequestFormWebViewHelper.getOccToken(),
        EverutsRequestFormWebViewHelper.hybrisWebServiceEndpoint
      )
    }
  }

  class BannerType(
    override val url: String,
    override val occToken: String?,
    override val hybridServerEndpoint: String?
  ) : EverutsPlaceholderType {

    val viewType: Int = 222
    companion object {
      @JvmStatic
      fun create(keyword: String?) = BannerType(
        keyword?.let { EverutsRequestFormWebViewHelper.buildUrl(it) } ?: "",
        EverutsRequestFormWebViewHelper.getOccToken(),
        EverutsRequestFormWebViewHelper.hybrisWebServiceEndpoint
      )
    }
  }
}
