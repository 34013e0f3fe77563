/*
 * Fetches featured logos for a list of business ids and returns them as a Result, using one of two
 * search backends. When a KWS customer group is configured, it builds a KWS query filtered by
 * objectID and turns the KWSRepository callback into a suspending call. Otherwise it sends an
 * Algolia multi-query and bridges the completion handler through a callbackFlow. Both paths map
 * AlgoliaData hits with toFeaturedLogo and report failures as GeneralApiError values instead of
 * throwing.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.algolia.search.saas.Client
import com.algolia.search.saas.IndexQuery
import com.algolia.search.saas.Query
import android.os.Bundle
import com.talterio.android.hktvmall.bg.repository.kws.buildKWSQuery
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

class FeaturedLogosDataSource(
    private val algoliaClient: Client,
    val indexName: String
) {

    suspend fun getFeaturedLogos(
        businessIds: List<String>
    ): Result<List<FeaturedLogo>, GeneralApiError> {
        // The KWS branch always returns, so the Algolia query below is built only when no KWS
        // customer group is configured.
        if (HKTVLibHostConfig.hasKWSCustomerGroup()) {
            val kwsRepository = KWSRepository(
                KWSSearchCaller(Bundle()),
                KWSSearchParser()
            )

            // The hit limit counts duplicates while the filter drops them. For example,
            // ["a","b","a"] gives a limit of 3 and the filter "objectID:a OR objectID:b".
            val indexQuery = buildKWSQuery(
                indexName,
                "",
                businessIds.size,
                0
            )
            indexQuery.filterConditionalExpression = businessIds.distinct().joinToString(" OR ") {
                "objectID:$it"
            }
            // Each resume is guarded by isActive because resuming a cancelled or already resumed
            // continuation must not happen.
            return suspendCancellableCoroutine<Result<List<FeaturedLogo>, GeneralApiError>> { continuation ->
                kwsRepository.searchProducts(
                    listOf(indexQuery),
                    object : KWSRepository.KWSCallback {
                        override fun onFailure(cause: Exception?) {
                            if (continuation.isActive) {
                                // A null cause has no network error to wrap, so it becomes an
                                // Unknown error.
                                val error = cause?.let(GeneralApiError::Network)
                                    ?: GeneralApiError.Unknown(IllegalStateException("getFeaturedLogos failed"))
                                continuation.resume(Result.Error(error))
                            }
                        }

                        override fun onSuccess(data: MultiProductResult?) {
                            // Any exception thrown while mapping hits is reported as an Unknown
                            // error rather than escaping the callback. Only the result for
                            // indexName is used, and a missing result gives an empty list. A logo
                            // whose businessId is not in the list gets index -1 and sorts first.
                            try {
                                // Keep the logos in the order of the requested business ids
                                val featuredLogos = data?.results
                                    ?.firstOrNull { it.index == indexName }
                                    ?.hitAlgoliaData
                                    ?.map(AlgoliaData::toFeaturedLogo)
                                    ?.sortedBy { businessIds.indexOf(it.businessId) }
                                    .orEmpty()
                                if (continuation.isActive) {
                                    continuation.resume(Result.Success(featuredLogos))
                                }
                            } catch (e: Exception) {
                                if (continuation.isActive) {
                                    continuation.resume(Result.Error(GeneralApiError.Unknown(e)))
                                }
                            }
                        }
                    }
                )
            }
        }

        val query = Query().apply {
            // Only the fields for the current language are retrieved.
            setAttributesToRetrieve(*(if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD))
            // Earlier business ids get a lower score
            setFilters(businessIds.distinct().mapIndexed { index, businessId ->
                "objectID:$businessId<score=${index + 1}>"
            }.joinToString(" OR "))
            // For ["x","y"] the filter reads "objectID:x<score=1> OR objectID:y<score=2>". One
            // page holds as many hits as there are ids.
            setHitsPerPage(businessIds.size)
            setPage(0)
        }
        val indexQuery = IndexQuery(indexName, query)

        // At most one Result is sent before the channel closes, and firstOrNull takes that value.
        // If the flow ends empty, the fallback error is returned.
        return callbackFlow<Result<List<FeaturedLogo>, GeneralApiError>> {
            algoliaClient.multipleQueriesAsync(
                arrayListOf(indexQuery),
                null,
                object : HKTVmallCompletionHandler() {
                    override fun parseJsonObject(jsonObject: String) {
                        // Hits from every returned index are flattened. Unlike the KWS path, they
                        // are neither filtered by index nor reordered.
                        val featuredLogos = GsonUtils.get()
                            .fromJson(jsonObject, MultiProductResult::class.java)
                            .results.map {
                                it.hitAlgoliaData.map(AlgoliaData::toFeaturedLogo)
                            }
                            .flatten()
                        trySend(
                            Result.Success(featuredLogos)
                        )
                        // Closing the channel completes awaitClose, which lets the flow finish.
                        close()
                    }

                    override fun receivedError(e: Exception?) {
                        trySend(
                            Result.Error(
                                e?.let(GeneralApiError::Network)
                                    ?: GeneralApiError.Unknown(
                                        IllegalStateException("getFeaturedLogos receivedError")
                                    )
                            )
                        )
                        close()
                    }
                }
            )
            // Keeps the producer suspended until a callback closes the channel. Without this call,
            // callbackFlow fails at runtime.
            awaitClose()
        }.firstOrNull() ?: Result.Error(GeneralApiError.Unknown(IllegalStateException("getFeaturedLogos failed")))
    }
}
