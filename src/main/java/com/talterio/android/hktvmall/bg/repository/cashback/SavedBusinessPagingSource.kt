/*
 * Pages a user's saved businesses forward only, keyed by a String cursor. Each load asks
 * SolnobexEcomService for up to loadSize saved-business ids after the cursor, then turns those ids
 * into FeaturedLogo items through FeaturedLogosDataSource. The last id of a full page becomes the
 * next cursor. A failure in either call ends the load with an error that has a fixed message.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.model.cashback.SavedBusinessResponse
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class SavedBusinessPagingSource(
    private val solnobexEcomService: SolnobexEcomService,
    private val featuredLogosDataSource: FeaturedLogosDataSource,
) : PagingSource<String, FeaturedLogo>() {

    /**
     * Always null, so a refresh starts again from the first page with no cursor.
     */
    override fun getRefreshKey(state: PagingState<String, FeaturedLogo>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, FeaturedLogo> {
        return try {
            // Null on the first load and passed to the service unchanged.
            val cursor = params.key
            val limit = params.loadSize

            when (val sbResult = solnobexEcomService.getSavedBusinesses(cursor, limit)) {
                is Result.Success -> {
                    // sbResult.data is a SolnobexEcomResponseDto
                    val dto: SavedBusinessResponse? = sbResult.data.data
                    // A missing payload is treated as an empty id list, which gives an empty page
                    // and no next cursor.
                    val savedBusinessIds = dto?.savedBusinessIds ?: emptyList()
                    // The last id of this page is what gets passed on as the next cursor.
                    val lastCursor = savedBusinessIds.lastOrNull()

                    when (val result = featuredLogosDataSource.getFeaturedLogos(savedBusinessIds)) {
                        is Result.Success -> {
                            val logos = result.data
                            // For example, with limit 20, a page of 20 ids passes the 20th id on
                            // as the next cursor, while 19 ids end paging.
                            val nextCursor = if (savedBusinessIds.size < limit) {
                                null // No more pages if we got fewer items than requested
                            } else {
                                lastCursor
                            }

                            LoadResult.Page(
                                data = logos,
                                prevKey = null, // Only allow forward pagination
                                nextKey = nextCursor
                            )
                        }
                        is Result.Error -> {
                            // The error carried by either result is not passed on; only these
                            // fixed messages are reported.
                            LoadResult.Error(Exception("Failed to map business IDs to FeaturedLogos"))
                        }
                    }
                }
                is Result.Error -> {
                    LoadResult.Error(Exception("Saved businesses request failed"))
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by either call or by the mapping are returned as a load error
            // instead of being rethrown.
            LoadResult.Error(e)
        }
    }
}
