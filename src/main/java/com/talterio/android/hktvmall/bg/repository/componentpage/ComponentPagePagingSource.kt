/*
 * Loads a component page one slice at a time for Paging 3, turning each SolnobexEcomService
 * response into either a page of Component items or a LoadResult.Error. Each successful load also
 * derives a ComponentPageConfig from the response and reports it through onPageConfigChanged. It
 * reports only when the config differs from the last one this source saw, so the caller hears of
 * layout changes without a callback for every page.
 */
package com.talterio.android.hktvmall.bg.repository.componentpage

import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.componentpage.ComponentPageConfig
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toComponentPageConfig
import kotlin.ranges.coerceAtLeast

class ComponentPagePagingSource(
    private val solnobexEcomService: SolnobexEcomService,
    private val lang: LanguageEnum,
    private val pageCode: String,
    private val onPageConfigChanged: (ComponentPageConfig) -> Unit,
) : PagePagingSource<Component>() {

    /**
     * Held per source instance, so a fresh source built by the pager's factory starts at null and
     * its first successful load always reports the config.
     */
    private var lastPageConfig: ComponentPageConfig? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Component> {
        var result: LoadResult<Int, Component>? = null
        try {
            // The paging key is multiplied by the load size to get the request offset
            val limit = params.key ?: 0
            val offset = limit * params.loadSize

            when (val execute = solnobexEcomService.getComponentPage(
                lang,
                pageCode,
                offset,
                offset + params.loadSize
            )) {
                is Result.Success -> {
                    val page = execute.data.data
                    // A transport success whose status is not SUCCESS, or whose body is null,
                    // still becomes an error result below.
                    if (execute.data.status == SolnobexEcomApiStatus.SUCCESS && page != null) {
                        page.toComponentPageConfig().let {
                            if(it != lastPageConfig) {
                                lastPageConfig = it
                                onPageConfigChanged(it)
                            }
                        }
                        result = LoadResult.Page(
                            page.components ?: emptyList(), if (limit > 0) limit - 1 else null, page.numberOfComponents?.let {
                                // Example: key 2 with loadSize 20 gives offset 40; with 61
                                // components, 60 >= 60 so there is no next key, while with 70
                                // components the next key is 3.
                                if(offset + params.loadSize >= it-1) null
                                else limit + 1
                            }
                        )
                    } else {
                        result =
                            LoadResult.Error<Int, Component>(Throwable("Failed to load component page: ${execute.data.status}"))
                    }
                }

                is Result.Error -> result =
                    LoadResult.Error(execute.error.cause)
            }
        } catch (e: Exception) {
            result = LoadResult.Error(e)
        }

        // Every branch above assigns result, so the assertion holds.
        return result!!
    }
}
