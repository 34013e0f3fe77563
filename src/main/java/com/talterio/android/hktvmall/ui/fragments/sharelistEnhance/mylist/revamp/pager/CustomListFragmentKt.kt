/*
 * Shows one custom list of SKUs as a paged list whose content comes from a CustomListViewModel
 * built with this fragment's customListArgs. A CommonSkuOpViewModel is also created, from the
 * companion factory and from creation extras that carry the tab and the same args. Once the view
 * exists, onViewCreated pads the root and, while the view is at least STARTED, collects the list
 * model's state flow. It turns each ApiResponse into an init, loading, error, empty or
 * appended-page display. Sort changes go to the view model and back presses to the delegate;
 * newIns must set the args before either view model is first read.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.binding.SelectionBarBinding
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.ShortcutBottom
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.ShortCutBottomUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CustomListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CustomListFragmentKt : LazyListFragmentAbsLegacy(), HasDefaultViewModelProviderFactory {
    /**
     * Built through an initializer factory so the constructor receives customListArgs; being lazy,
     * it reads the args only on first access, so they must already be set by then (newIns does
     * this).
     */
    override val viewModel: CustomListViewModel by lazy {
        InitializerViewModelFactoryBuilder().apply {
            addInitializer(CustomListViewModel::class) {
                CustomListViewModel(customListArgs)
            }
        }.build().let { ViewModelProvider(this, it).get(CustomListViewModel::class.java) }
    }

    /**
     * Used for vm2commonSkuOp together with defaultViewModelCreationExtras, which supplies the tab
     * and list args that the factory reads.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = CommonSkuOpViewModel.factory

    override val vm2commonSkuOp: CommonSkuOpViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory)
                .get(CommonSkuOpViewModel::class.java)
    }

    override val mSorts: List<ResultSort>
        get() = viewModel.sorts

    override val revampTag: String
        get() = "CustomListFragmentKt"

    /**
     * Rebuilt on every access, so it always carries the current customListArgs, which may be null
     * here.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() {
            return MutableCreationExtras().apply {
                set(CommonSkuOpViewModel.WHICH_TAB_KEY, RevampClutch.CustomList())
                set(CommonSkuOpViewModel.WHICH_CUSTOM_LIST_ARG_KEY, customListArgs)
            }
        }

    override fun getGAScreenName() = gaActionPrefix

    /**
     * A null customListArgs or null type falls back to the UserCreate prefix; getGAScreenName
     * returns this same value.
     */
    override val gaActionPrefix: String
        get() = (customListArgs?.type ?: CustomListType.UserCreate()).getScreenPrefix()

    /**
     * This is evaluated on each access, so it reflects customListArgs and fragmentActivity as
     * currently set.
     */
    override val lazyTitleName: String?
        get() = when (customListArgs?.type) {
        is CustomListType.UserCreate -> {
            null
        }
        is CustomListType.Share -> {
            null
        }
        is CustomListType.RecoverCart -> {
            // RecoverCart is the only type with a title; the result is also null while
            // fragmentActivity is null.
            fragmentActivity?.getString(R.string.cart_page_recover_on_my_list_title)
        }
        is CustomListType.SaveArea -> {
            null
        }
        null -> {
            null
        }
    }

    override fun onBackPress(): Boolean {
        // The delegate is told before default handling; whether the press is consumed is still
        // decided by super.
        delegateEvent?.invoke(DelegateAction.OnGoBack)
        return super.onBackPress()
    }

    override fun onSortChanged(sortOrder: String) {
        viewModel.updateSort(sortOrder)
    }

    override fun initBottomPanel(cvEditorInclude: SelectionBarBinding) {
        super.initBottomPanel(cvEditorInclude)
        // The COLLECT button's second flag is true only for UserCreate lists, and every panel
        // event is routed to onPanelEvent.
        with(ShortCutBottomUtils) {
            cvEditorInclude.delivery(
            listOf(
                ShortcutBottom.DELETE(),
                ShortcutBottom.COLLECT(false, when (customListArgs?.type) {
                    is CustomListType.UserCreate -> true
                    else -> false
                }),
                ShortcutBottom.SHARE(),
                ShortcutBottom.ADD2CART(),
            ),
            onPanelEvent
        )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // goShopLv 1, the default in newIns, means no top inset; any other level pads the root by
        // the menu bar height.
        val topPadding = if (goShopLv == 1) {
            0
        } else {
            fragmentActivity.resources.getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height)
        }
        binding.root
            .setPadding(
                0,
                topPadding,
                0,
                0
            )

        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts from the flow's
            // current state on return; collectLatest drops work on a response once a newer one
            // arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collectLatest { response ->
                        when (response) {
                            ApiResponse.Init -> initLazyList()
                            ApiResponse.Idle -> updateFilterVisibility()
                            ApiResponse.Loading -> showListLoadingView()
                            is ApiResponse.Error -> {
                                LogUtils.e("CustomList error", response.error.stackTraceToString())
                                showListErrorView()
                            }
                            is ApiResponse.Success -> {
                                val data = response.data
                                // A copy is edited because the adapter's current list must not be
                                // changed in place; for example, [Sku, Sku, Loading] plus a
                                // 10-item page becomes 12 items.
                                val list = skuAdapter.currentList.toMutableList()
                                // Drop a trailing item that is not a SKU box before appending the new page
                                if (list.isNotEmpty() && list.last() !is RevampViewType.SkuBox) {
                                    list.removeAt(list.lastIndex)
                                }
                                // The empty view appears only when both the page and the existing
                                // list are empty; an empty page after earlier items just resubmits
                                // the trimmed list.
                                if (data.isEmpty() && list.isEmpty()) {
                                    showListEmptyView()
                                    return@collectLatest
                                }
                                list.addAll(data)
                                // idle() runs in the commit callback, so the Idle state (and its
                                // filter update) only follows after the diff has been applied.
                                skuAdapter.submitList(list.toList()) { viewModel.idle() }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newIns(
            delegateEvent: (DelegateAction) -> Unit,
            customListArgs: CustomListArgs,
            goShopLv: Int = 1,
        ): CustomListFragmentKt {
            // The delegate, args and level are set on the new instance before it is returned,
            // ahead of any lazy view model or title access.
            return CustomListFragmentKt().apply {
                setDelegate(delegateEvent)
                setCustomListArgs2(customListArgs)
                setGoShopLv2(goShopLv)
            }
        }
    }

}
