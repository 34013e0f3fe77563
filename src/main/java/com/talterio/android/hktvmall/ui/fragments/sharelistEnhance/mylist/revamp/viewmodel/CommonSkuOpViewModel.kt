/*
 * Runs the delete, share and add-to-cart operations for custom list items and publishes each
 * operation's progress on its own state flow. Each operation that passes its guards sets its flow
 * to Loading. It then launches a coroutine in viewModelScope that fetches from a data source and
 * catches failures upstream. Emissions go to a collector that is given this view model. The tab's
 * delApiCfg decides whether summary-level or SKU-level deletion is active. A companion factory
 * builds instances from creation extras.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.data.datasrc.custom.CustomCategoryDelete
import com.talterio.android.hktvlib.data.datasrc.custom.DeleteCategoryApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.DeleteApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.ShareApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.AddCartDataSrc
import com.talterio.android.hktvlib.data.datasrc.operation.DeleteDataSrc
import com.talterio.android.hktvlib.data.datasrc.operation.ShareDataSrc
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Data sources default to new instances. The delete source is built from revampClutch, and the
 * add-cart source uses the bundle tag "-A".
 */
class CommonSkuOpViewModel(
    private val revampClutch: RevampClutch,
    private val customListArgs: CustomListArgs? = null,
    private val deleteApiSrc: DeleteDataSrc = DeleteDataSrc(revampClutch),
    private val shareLinkApiSrc: ShareDataSrc = ShareDataSrc(),
    private val addCartApiSrc: AddCartDataSrc = AddCartDataSrc(bundleTag = "-A"),
    private val deleteCustomCatApi: CustomCategoryDelete = CustomCategoryDelete()
) : ViewModel() {


    // region stateFlow
    internal val _stateflow = MutableStateFlow<ApiResponse<DeleteApiOk>>(ApiResponse.Init)
    /**
     * Read-only view of the SKU delete state. It starts at Init and becomes Loading only when
     * deleteSku passes both guards.
     */
    val stateFlow1Delete = _stateflow.asStateFlow()

    internal val _stateflow2 = MutableStateFlow<ApiResponse<ShareApiOk>>(ApiResponse.Init)
    /**
     * Read-only share state, starting at Init.
     */
    val stateFlow2ShareLink = _stateflow2.asStateFlow()

    internal val _stateflow3 = MutableStateFlow<ApiResponse<Add2CartApiOk>>(ApiResponse.Init)
    /**
     * Read-only add-cart state. It starts at Init and can be reset to Idle through addCartIdle.
     */
    val stateFlow3AddCart = _stateflow3.asStateFlow()

    internal val _stateflow4 = MutableStateFlow<ApiResponse<DeleteCategoryApiOk>>(ApiResponse.Init)
    /**
     * Read-only category delete state, starting at Init.
     */
    val stateFlow4DeleteCat = _stateflow4.asStateFlow()


    // region Summary/SKU level operations

    /**
     * SUMMARY level delete: delete the custom category
     */
    fun deleteCustomListSummary(beRmCatId: String) {
        // This runs only at summary level, while deleteSku requires the opposite. For any one
        // config, only one of the two delete methods does anything.
        if (!revampClutch.delApiCfg.isSummaryLevel) return
        // An empty id returns before Loading is set, so the flow keeps whatever value it had.
        if (beRmCatId.isEmpty()) return

        // Loading is set synchronously, before the coroutine starts, so observers see it even if
        // the fetch fails at once.
        _stateflow4.value = ApiResponse.Loading

        viewModelScope.launch {
            // The catch sits before collectLatest, so it handles errors from fetch only, not from
            // the collector. collectLatest cancels handling of an earlier emission when a newer
            // one arrives.
            deleteCustomCatApi
                .fetch(
                    customListCode = beRmCatId
                )

                // prepare the job
                .let { f ->

                    f
                        .catch(SkuOpDeleteCategoryErrorHandler(this@CommonSkuOpViewModel))


                }

                // kick off the job now
                .collectLatest(SkuOpDeleteCategoryResultCollector(this@CommonSkuOpViewModel))

        }
    }


    /**
     * The list id defaults to the args' id, or "" without args. For example, deleteSku(listOf("A",
     * "B")) sends both codes under that id in one request.
     */
    fun deleteSku(skuCodeList: List<String>, beRmListId: String = customListArgs?.id ?: "") {
        if (revampClutch.delApiCfg.isSummaryLevel) return
        if (skuCodeList.isEmpty()) return

        _stateflow.value = ApiResponse.Loading

        viewModelScope.launch {
            // fetch takes an ArrayList, so the given codes are copied into a new one.
            deleteApiSrc
                .fetch(
                    customListCode = beRmListId,
                    productsCodeList = ArrayList(skuCodeList)
                )

                // prepare the job
                .let { f ->

                    f
                        .catch(SkuOpDeleteSkuErrorHandler(this@CommonSkuOpViewModel))


                }

                // kick off the job now
                .collectLatest(SkuOpDeleteSkuResultCollector(this@CommonSkuOpViewModel))

        }

    }



    /**
     * share the list, can be multiple items
     */
    fun share(list: List<OCCAddShareListProduct>) {

        // There is no guard here, so an empty list still reaches fetch.
        _stateflow2.value = ApiResponse.Loading


        viewModelScope.launch {
            shareLinkApiSrc
                .fetch(
                    list
                )


                .let { f ->

                    f
                        .catch(SkuOpShareErrorHandler(this@CommonSkuOpViewModel))


                }


                .collectLatest(SkuOpShareResultCollector(this@CommonSkuOpViewModel))

        }


    }


    fun addCart(list: List<OCCAddShareListProduct>, beRmListId: String = customListArgs?.id ?: "") {

        // Like share, this has no empty-list guard.
        _stateflow3.value = ApiResponse.Loading


        // With no args, or a user-created list, the raw add-cart flow is used. Any other list type
        // wraps it in SkuOpAddCartResultFlow together with the list id and products.
        viewModelScope.launch {
            (
                    if (customListArgs == null || customListArgs.type is CustomListType.UserCreate) {
                        addCartApiSrc
                            .fetch(
                                list
                            )
                    } else {
                        // maps the add-cart result with the list id and the products
                        SkuOpAddCartResultFlow(
                            addCartApiSrc
                                .fetch(
                                    list
                                ),
                            beRmListId,
                            list
                        )
                    }
                    )

                .let { f ->

                    f
                        .catch {
                            // Errors are written straight to the add-cart flow as Error. collect,
                            // not collectLatest, lets every emission reach the collector fully.
                            _stateflow3.emit(ApiResponse.Error(it))
                        }


                }


                .collect(SkuOpAddCartResultCollector(this@CommonSkuOpViewModel))

        }

    }

    /**
     * StateFlow replays its latest value to new collectors, so resetting to Idle keeps a handled
     * result from reaching them again.
     */
    fun addCartIdle() {
        _stateflow3.value = ApiResponse.Idle
    }


    // endregion



    companion object {


        /**
         * The caller must supply the RevampClutch under this key. The factory casts the value, so
         * a missing one fails when the view model is built.
         */
        val WHICH_TAB_KEY = object : CreationExtras.Key<RevampClutch> {}

        /**
         * Optional list args. A missing or null value leaves customListArgs null, which selects
         * the raw add-cart path.
         */
        val WHICH_CUSTOM_LIST_ARG_KEY = object : CreationExtras.Key<CustomListArgs?> {}

        @Suppress("UNCHECKED_CAST")
        val factory: ViewModelProvider.Factory = viewModelFactory {
            // Reads both keys from the creation extras passed to the provider.
            initializer {
                CommonSkuOpViewModel(
                    revampClutch = get(WHICH_TAB_KEY) as RevampClutch,
                    customListArgs = get(WHICH_CUSTOM_LIST_ARG_KEY),
                )
            }
        }
    }
}
