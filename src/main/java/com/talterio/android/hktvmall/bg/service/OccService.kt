/*
 * Wraps the OCC and keyword-search HTTP endpoints in suspend functions that each return a Result,
 * turning any thrown Throwable into Result.Error through GeneralApiError.from. Each call builds
 * its URL from HKTVLibHostConfig and sends it through the one injected Ktor client. Most calls add
 * the OCC language code, and some add the user id from the TokenUtils singleton. A response is
 * decoded by Ktor's body(), returned as raw text, or passed to a parse helper. Product details are
 * fetched in chunks of at most 50 ids, and the chunk results are merged back into one Result that
 * keeps the first error.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.kws.KWSResults
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.model.home.BasicLandingComponents
import com.talterio.android.hktvmall.bg.model.user.MyAccount
import com.talterio.android.hktvmall.bg.model.user.PosProfile
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkRequest
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.UpdateDeliveryRemarkResult
import com.talterio.android.hktvmall.bg.occ.source.OccProductParseHelper
import com.talterio.android.hktvmall.bg.occ.source.ProductBundle
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * The only state is the injected client, which every request below goes through.
 */
class OccService constructor(
    private val occKtorClient: HttpClient
){

    companion object {
        /**
         * Maximum number of ids per product-detail chunk; for example, 120 ids become chunks of
         * 50, 50 and 20.
         */
        private const val GET_PRODUCT_DETAILS_SIZE_LIMIT = 50
    }


    /**
     * Get Order Receival
     */
    suspend fun fetchOrderReceival(orderCode: String): Result<OrderReceival, GeneralApiError> {
        // Catching Throwable turns a missing config value, a null token package, a network error
        // or a decoding failure alike into Result.Error, so callers get a value instead of an
        // exception.
        return try {
            // A null or empty config entry throws here, so the catch below reports Result.Error
            // before any request is sent.
            val urlHead =
                HKTVLibHostConfig.OCC_GET_RECEIVAL_INFO_DATA?.takeIf { it.isNotEmpty() }
                    ?: throw IllegalArgumentException("OCC_GET_RECEIVAL_INFO_DATA is not found from config")
            val urlPath = HKTVLibHostConfig.getOccAPI(urlHead)
            val response = occKtorClient.get(urlPath) {
                parameter("order_id", orderCode)
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
                // occTokenPackage is dereferenced directly; if it is null, the resulting exception
                // ends up as Result.Error.
                parameter("user_id", TokenUtils.getInstance().occTokenPackage.occUserId)
            }
            // Ktor decodes the body by the declared type OrderReceival; a body that does not match
            // throws and becomes Result.Error.
            val result: OrderReceival = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }
    }

    /**
     * Get Account
     */
    suspend fun getAccount(): Result<MyAccount, GeneralApiError> =
        try {
            // Uses getNewOccAPI, not getOccAPI, and sends only the language, with no user id.
            val urlHead = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT)
            val response = occKtorClient.get(urlHead) {
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
            }
            val result: MyAccount = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }

    suspend fun getKWSSearchResult(
        payload: String?
    ): Result<List<KWSResults>, GeneralApiError>{
        return try {
            // The token check comes first, so nothing is sent before the OCC token is ready.
            if (!TokenUtils.getInstance().isOCCTokenReady) {
                throw IllegalArgumentException("searchKWSKWSSearchResult() -> OCC Token is not ready.")
            }

            val kwsEndpoint = HKTVLibHostConfig.getKWSEndpoint()
            if (kwsEndpoint.isNullOrEmpty()) {
                throw IllegalArgumentException("searchKWSKWSSearchResult() -> Endpoint does not exist.")
            }

            // Counts as logged in only when the library reports a login, a token package exists
            // and it is not a guest account; a guest session therefore uses the anonymous key.
            val isLoggedIn = HKTVLib.isLoggedIn() && TokenUtils.getInstance().occTokenPackage != null && !TokenUtils.getInstance().occTokenPackage.isGuestAccount
            val authKey = if (isLoggedIn) {
                OCCSystemConfig.KWS_APP_SEARCH_KEY_LOGIN
            } else {
                OCCSystemConfig.KWS_APP_SEARCH_KEY_ANONYMOUS
            }

            // Either key may be unset in OCCSystemConfig; a null or empty key aborts with
            // Result.Error.
            if (authKey.isNullOrEmpty()) {
                throw IllegalArgumentException("searchKWSKWSSearchResult() -> No Auth Key.")
            }

            val response = occKtorClient.get(kwsEndpoint) {
                header("Authorization", "ApiKey $authKey")
                if (isLoggedIn) {
                    // The mall user id header goes out only together with the login key.
                    header("HKTV-PKEY", TokenUtils.getInstance().occTokenPackage.occMallUId.toString())
                }
                contentType(ContentType.Application.Json)
                setBody(payload)
            }
            // The body is read as text before the status check, so a failed call's exception
            // message can include the server's response body.
            val responseBody = response.bodyAsText()
            if (!response.status.isSuccess()) {
                throw Exception("API request failed with status: ${response.status} and body: $responseBody")
            }
            // Parsing runs on Dispatchers.Default, off the caller's dispatcher; a null parse
            // result becomes an empty list rather than an error.
            val kwsResults = withContext(Dispatchers.Default) {
                parseKwsResults(responseBody).orEmpty()
            }
            Result.Success(kwsResults)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }
    }
    /**
     * Get Landing Page
     */
    suspend fun getLanding(landingPageId: String): Result<BasicLandingComponents, GeneralApiError> =
        try {
            // Maps the page id to its config constant; any unknown id, such as "books", falls back
            // to the supermarket landing, the same as "supermarket".
            val landingPageIdConst = when (landingPageId) {
                "toysnbooks" -> HKTVLibHostConfig.OCC_GET_TOYSNBOOKS_LANDING
                "supermarket" -> HKTVLibHostConfig.OCC_GET_SUPERMARKET_LANDING
                "fashion" -> HKTVLibHostConfig.OCC_GET_FASHION_LANDING_V2
                "thirteenlandmarks" -> HKTVLibHostConfig.OCC_GET_LANDMARKS_LANDING
                "finance" -> HKTVLibHostConfig.OCC_GET_FINANCE_LANDING
                "homenfamily" -> HKTVLibHostConfig.OCC_GET_HOMENFAMILY2018_LANDING
                "gadgetsandelectronics" -> HKTVLibHostConfig.OCC_GET_GADGETS_LANDING
                "pets" -> HKTVLibHostConfig.OCC_GET_PETCARE_LANDING
                "personalcarenhealth" -> HKTVLibHostConfig.OCC_GET_PERSONALCARENHEALTH_LANDING
                "deals" -> HKTVLibHostConfig.OCC_GET_DEALS_LANDING
                "macau" -> HKTVLibHostConfig.OCC_GET_MACAU_LANDING
                "beautynhealth" -> HKTVLibHostConfig.OCC_GET_BEAUTYNHEALTH2018_LANDING
                "sportsntravel" -> HKTVLibHostConfig.OCC_GET_SPORTSNTRAVEL_LANDING
                "mothernbaby" -> HKTVLibHostConfig.OCC_GET_MOTHERNBABY_LANDING
                "housewares" -> HKTVLibHostConfig.OCC_GET_HOUSEWARES_LANDING
                else -> HKTVLibHostConfig.OCC_GET_SUPERMARKET_LANDING
            }
            val urlHead = HKTVLibHostConfig.getNewOccAPI(landingPageIdConst)
            val response = occKtorClient.get(urlHead){
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
            }
            val result: BasicLandingComponents = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }


    /**
     * Get POS Profile
     */
    suspend fun getPosProfile(): Result<PosProfile, GeneralApiError> {
        return try {
            // Follows the same pattern as getAccount: a new OCC API path plus the language,
            // decoded straight into PosProfile.
            val urlHead = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CUSTOMER_POS_STATUS)
            val response = occKtorClient.get(urlHead){
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
            }
            val result: PosProfile = response.body()
            Result.Success(result)
        } catch (e: Throwable) {
            Result.Error(GeneralApiError.from(e))
        }
    }

    // Fetches the details of one chunk of products on the main dispatcher, turning failures into Result.Error
    internal suspend fun executeGetProductDetails(productIds: List<String>): Result<List<OCCProduct>, GeneralApiError> =
        callbackFlow<Result<List<OCCProduct>, GeneralApiError>> {
            // The fetch runs on Dispatchers.Main through flowOn: the caller and parser post to the
            // constructing thread's looper, which an IO worker lacks. catch sits downstream of flowOn, so
            // it turns any exception from the fetch into a single Result.Error, and first() takes
            // the one value the parser callback sends.
            fetchProductDetails(productIds)
        }.flowOn(Dispatchers.Main)
            .catch { emit(Result.Error(GeneralApiError.from(it))) }
            .first()

    /**
     * Get Product Details
     */
    suspend fun getProductDetails(productIds: List<String>): Result<List<OCCProduct>, GeneralApiError> {
        // Empty input returns at once, before chunking and before reduce, which throws on an empty
        // list.
        if (productIds.isEmpty()) return Result.Success(emptyList())

        val chunks = productIds.chunked(GET_PRODUCT_DETAILS_SIZE_LIMIT)

        // coroutineScope waits for any coroutines that getProductDetailsInChunks launches in it,
        // or cancels them, before the merge below runs.
        val results = coroutineScope {
            getProductDetailsInChunks(chunks, this@OccService)
        }

        // Merges in list order, where an Error in acc is kept and otherwise the first Error met
        // replaces it. For example, Success, Error A, Error B yields Error A, and the first
        // chunk's products are dropped. Success lists are concatenated in the order results holds
        // them.
        return results.reduce { acc, result ->
            if (acc is Result.Error) return@reduce acc

            if (result is Result.Error) return@reduce result

            // Both Error cases have already returned above, so these casts assume any other Result
            // is a Success.
            val accumulatedList = (acc as Result.Success<List<OCCProduct>>).data
            val currentList = (result as Result.Success<List<OCCProduct>>).data

            Result.Success(accumulatedList + currentList)
        }
    }
    /**
     * Get Product Variant Popup
     */
    suspend fun getProductVariantPopUp(productCode: String): Result<String, GeneralApiError> = try {
        // The raw response text is the Success value, and the caller does any parsing.
        val response = occKtorClient.get(HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT_VARIANT_POPUP)){
            parameter("product_id", productCode)
            parameter("lang", LanguageCodeUtils.getOCCLangCode())
            parameter("user_id", TokenUtils.getInstance().occTokenPackage.occUserId)
        }.bodyAsText()
        Result.Success(response)
    } catch (e: Throwable) {
        Result.Error(GeneralApiError.from(e))
    }

    /**
     * Search Products
     */
    suspend fun getProducts(
        query: String,
        promotionCode: String = "",
        currentPage: Int,
        pageSize: Int,
    ): Result<ProductBundle, GeneralApiError> = try {
        // An empty query is rejected before any endpoint is chosen.
        if(query.isEmpty()) {
            throw IllegalArgumentException("getProducts() -> query isEmpty.")
        }
        // The default is the standard OCC search endpoint. The open search endpoint replaces it
        // only when the flag is on and either no customer group is configured or the user's token
        // package lists that group.
        var endpoint: String? = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT)
        if (HKTVLibHostConfig.ENABLE_OPEN_SEARCH_API) {
            val searchCustomerGroup = HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP
            val openSearchEndPoint = HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT
                // With no configured group, the open search endpoint is taken even if it is null,
                // and the null check below then turns that into Result.Error.
                if (searchCustomerGroup.isNullOrEmpty()) {  // Open Search end point should use for all customer group limit
                    endpoint = openSearchEndPoint
                } else {  // Open Search end point should only use for specific customer group limit
                    val tokenPackage = TokenUtils.getInstance().occTokenPackage
                    if (tokenPackage != null) {  // Get customer group limits
                        val customerGroupHashSet = tokenPackage.customerGroupLimitsHashSet
                        // The group must appear in the token's limits and the open search endpoint
                        // must be non-null; otherwise the default endpoint stays.
                        if (customerGroupHashSet != null && customerGroupHashSet.contains(searchCustomerGroup) && openSearchEndPoint != null) {
                            endpoint = openSearchEndPoint
                        }
                    }
                }
        }
        if(endpoint == null) {
            throw IllegalArgumentException("getProducts() -> endpoint is not found")
        }
        
        val response = occKtorClient.get(endpoint){
            parameter("query", query)
            parameter("promotionCode", promotionCode)
            parameter("currentPage", currentPage)
            parameter("pageSize", pageSize)
            parameter("lang", LanguageCodeUtils.getOCCLangCode())
        }.bodyAsText()

        // A null from OccProductParseHelper.parse is turned into an exception, so it reaches the
        // catch as Result.Error.
        val results: ProductBundle = OccProductParseHelper.parse(response)
                ?: throw IllegalArgumentException("getProducts() response parse error")
        Result.Success(results)
    } catch (e: Throwable) {
        Result.Error(GeneralApiError.from(e))
    }


    /**
     * Update Delivery Period Remark
     */
    suspend fun updateDeliveryRemark(request: DeliveryRemarkRequest): Result<UpdateDeliveryRemarkResult, GeneralApiError> = try {
        // Uses the same guard as fetchOrderReceival, so a null or empty config path fails before
        // any request.
        val urlHead =
            HKTVLibHostConfig.OCC_UPDATE_DELIVERY_PERIOD_REMARK?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("UPDATE_DELIVERY_PERIOD_REMARK is not found from config")
        val urlPath = HKTVLibHostConfig.getOccAPI(urlHead)
        // The update is sent as a GET with each request field as a query parameter; Ktor's
        // parameter() leaves out any field whose value is null.
        val response = occKtorClient.get(urlPath) {
            parameter("user_id", TokenUtils.getInstance().occTokenPackage.occUserId)
            parameter("orderCode", request.orderCode)
            parameter("deliveryDate", request.deliveryDate)
            parameter("deliveryRemark", request.deliveryRemark)
            parameter("noDoorBell", request.noDoorBell)
            parameter("flexibleTimeSlot", request.flexibleTimeSlot)
        }
        val result: UpdateDeliveryRemarkResult = response.body()
        Result.Success(result)
    } catch (e: Throwable) {
        Result.Error(GeneralApiError.from(e))
    }
}
