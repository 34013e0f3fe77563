/*
 * Builds personalized recommendation rows for the street page. For each recommendation dto, it
 * looks up product details through the repository's occService in a separate async job in the
 * caller's scope. PinkBoxSkuFilter then trims each row's products to the configured size. The rows
 * that succeeded are gathered into one Result.
 */
package com.talterio.android.hktvmall.bg.repository.product

import com.talterio.android.hktvmall.bg.repository.product.model.PersonalizedProductRecommendation
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.personalization.model.PersonalizedProductRecommendationDto
import com.talterio.android.hktvmall.ui.views.hktv.PinkBoxSkuFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class StreetRecommendationProductsLoader(
    private val recommendations: List<PersonalizedProductRecommendationDto>,
    private val repository: ProductRepository,
    private val size: Int
) : suspend (CoroutineScope) -> Result<List<PersonalizedProductRecommendation>, GeneralApiError.Unknown> {

    // Loads the product details of every recommendation concurrently; recommendations
    // without products or with a failed lookup are dropped.
    override suspend fun invoke(scope: CoroutineScope): Result<List<PersonalizedProductRecommendation>, GeneralApiError.Unknown> {
        // One filter instance is shared by every concurrent lookup below.
        val skuFilter = PinkBoxSkuFilter()

        // awaitAll keeps the order of the recommendations, so rows stay in input order. For
        // example, if the first of three recommendations has no products and the second's lookup
        // returns Result.Error, the list holds only the third row. An empty final list, including
        // the one from an empty recommendations input, becomes an Error and never a Success with
        // no rows. An exception thrown by a lookup, as opposed to a returned Result.Error, is not
        // caught here and surfaces from awaitAll.
        return recommendations
            .map { recommendation ->
                scope.async {
                    val productList = recommendation.products
                    // A recommendation with null or empty products is skipped without a network
                    // call.
                    if (productList.isNullOrEmpty()) return@async null

                    // Each recommendation gets its own lookup; a failure only drops that entry,
                    // not the whole result.
                    when (val result = repository.occService.getProductDetails(productList)) {
                        is Result.Success -> {
                            // size is widened to Long for the filter, which also receives the
                            // requested productList next to the fetched details. The row keeps the
                            // recommendation's name and category unchanged.
                            PersonalizedProductRecommendation(
                                recommendation.name,
                                skuFilter.skuFilter(result.data, size.toLong(), productList),
                                recommendation.category
                            )
                        }

                        is Result.Error -> null
                    }
                }
            }
            .awaitAll()
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.let { Result.Success(it) }
            ?: Result.Error(
                GeneralApiError.Unknown(IllegalStateException("No products found in recommendation"))
            )
    }
}
