/*
 * Shows a lazily paged list of product rows in an abstract fragment that subclasses complete by
 * supplying a LazyListViewModelAbs and a tab. onViewCreated attaches SkuListAdapter and an endless
 * scroll listener that asks the view model for further pages, and it runs state collectors while
 * the view is started. Row actions arrive through onItemEvent, the bottom selection bar through
 * onPanelEvent, and the filter buttons through onFilterEvent. All three share skuCheckCache, the
 * map of selected SKU codes to quantities, and they send delete, share and cart requests to a
 * second view model, vm2commonSkuOp. Category and sort pickers write into the list view model and
 * then call resetAllParaAndFetch, and most user actions also send GA, ecommerce or Kafka tracking.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.binding.SelectionBarBinding
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySku
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListSortFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxAddItemFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxShareFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListCategoryDirectoryFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragmentAbsKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.State2
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.FilterViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.IView
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnFilterAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnPanelAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampSkuType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common.SkuListAdapter
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.EndlessScrollListener
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.FilterHolder
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.ShortCutBottomUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.LazyListViewModelAbs
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import kotlinx.coroutines.launch

abstract class LazyListFragmentAbs : MyListFragmentAbsKt(), IView {

    /**
     * Scoped to this fragment by viewModels and created on first access. The extras carry
     * provideTab() under WHICH_TAB_KEY for the factory, so a subclass must be able to answer
     * provideTab by the time this property is first read.
     */
    internal val vm2commonSkuOp: CommonSkuOpViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras().apply {
                set(CommonSkuOpViewModel.WHICH_TAB_KEY, provideTab())
            }
        },
        factoryProducer = LazyListSkuOpViewModelFactoryProducer,
    )

    /**
     * Subclasses supply the list view model. It is the only source for the category directory, the
     * selected categories, the result total, the loading state and page loading.
     */
    protected abstract val viewModel: LazyListViewModelAbs<*, *>
    abstract fun provideTab(): RevampClutch

    /**
     * Read from the view model on every access, with no cached copy, so delete compares against
     * the latest total.
     */
    override val totalSize get() = viewModel.totalNumberOfResults

    /**
     * Recomputed from the view model on every read, so filter visibility and the genre picker
     * always use the latest directory.
     */
    override val mCategoryDirectory: List<CategoryDirectoryItem>
        get() {
            return viewModel.catDirItems
        }

    override val mSelectedCategory: List<CategoryDirectoryItem>
        get() {
            return viewModel.catDirItems2Selected
        }

    /**
     * Only records the category code in the view model. The pickers follow this with
     * resetAllParaAndFetch to get a new list.
     */
    override fun onCatChanged(categoryCode: String) {
        viewModel.updateCat(categoryCode)
    }

    override fun resetAllParaAndFetch() {
        viewModel.reset()
    }

    /**
     * An empty list does nothing. When a category is selected and the ids cover the whole result
     * total, both the category and the sort are reset to an empty code, and their buttons are
     * rebound before the delete request goes out. Example: totalSize 5 with a category selected;
     * deleting 5 ids resets both filters, while deleting 4 ids leaves them as they are. The
     * comparison counts list entries, so duplicate ids also count toward the total.
     */
    override fun delete(idList: List<String>) {
        if (idList.isEmpty()) return
        if (mSelectedCategory.isNotEmpty() && idList.size == totalSize) {
            onCatChanged("")
            filterHolderCategory.bind()
            onSortChanged("")
            filterHolderSort.bind()
        }
        vm2commonSkuOp.deleteSku(idList)
    }

    /**
     * Opens the add-to-list bottom box in the menu overlay container. The product ids and the
     * source list id travel in the arguments, and creating a new list is turned off. An empty list
     * opens nothing and sends no ping.
     */
    override fun collect(idList: List<String>, listIdBeCopied: String) {
        if (idList.isEmpty()) return
        val fragment = BottomSelectBoxAddItemFragment()
        val args = bundleOf(
            BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE to requireContext().getString(R.string.my_list_revamp_collect_list_title),
            BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST to false,
            BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SELF_LIST_ID to listIdBeCopied,
            BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_LIST to idList,
        )
        fragment.arguments = args
        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom,
        )
        // Dismissing clears skuCheckCache, but the panel path passes in a copy of its keys
        // (toMutableList), so the ids already placed in the bundle are not emptied.
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGAScrollCopyOnClick()
    }

    override fun startProgressHUD(msg: String) {
        // Returns early if a HUD is already showing, so repeated calls never stack a second one.
        if (ProgressHUD.IsShowing()) return
        ProgressHUD.show(
            requireContext(),
            msg,
            false,
            false,
            null
        )
    }

    override fun stopProgressHUD() {
        // Hides only when a HUD is showing, which makes extra stop calls harmless.
        if (ProgressHUD.IsShowing().not()) return
        ProgressHUD.hide()
    }

    /**
     * Quantities in the map are ignored, and every product is shared with quantity 1. Example:
     * {A=3, B=0} becomes A×1 and B×1. The order follows HashMap iteration, which is not defined.
     * Unlike addCart, the selection is kept afterwards.
     */
    override fun share(idQuantityMap: HashMap<String, Int>) {
        if (idQuantityMap.isEmpty()) return
        val list = ArrayList<OCCAddShareListProduct>()
        for ((key, _) in idQuantityMap.entries) {
            OCCAddShareListProduct().let {
                it.product_id = key
                it.quantity = 1
                list.add(it)
            }
        }
        vm2commonSkuOp.share(list)
        pingGAShareOnClick()
    }

    override fun showListEmptyView() {
        // Drops every row, including loaded products, and leaves a single EmptyList row. A new
        // list instance is submitted rather than currentList itself.
        val list = skuAdapter.currentList.toMutableList().apply {
            clear()
            add(RevampViewType.EmptyList)
        }
        skuAdapter.submitList(list.toList())
    }

    override fun showListErrorView() {
        // Same replacement as the empty view, but the single row is Error, whose retry action maps
        // to OnRetry in onItemEvent.
        val list = skuAdapter.currentList.toMutableList().apply {
            clear()
            add(RevampViewType.Error)
        }
        skuAdapter.submitList(list.toList())
    }

    override fun showListLoadingView() {
        val list = skuAdapter.currentList.toMutableList()
        // Appends a Loading footer only when the last row isn't one already. Example: [A, B]
        // becomes [A, B, Loading], and a second call leaves that list unchanged.
        if (list.lastOrNull() is RevampViewType.Loading) return
        list.add(RevampViewType.Loading)
        skuAdapter.submitList(list.toList())
    }

    /**
     * A quantity of 0 is sent as 1 and any other value is kept. Example: {A=0, B=2} sends A×1 and
     * B×2. The product list is built before the panel dismiss clears skuCheckCache, which the
     * panel passes in directly.
     */
    override fun addCart(idQuantityMap: HashMap<String, Int>) {
        if (idQuantityMap.isEmpty()) return
        val list = ArrayList<OCCAddShareListProduct>()
        for ((key, value) in idQuantityMap.entries) {
            OCCAddShareListProduct().let {
                it.product_id = key
                it.quantity = if (value == 0) 1 else value
                list.add(it)
            }
        }
        vm2commonSkuOp.addCart(list)
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGABottomAddToCartOnClick()
    }

    // --------------------------- for view ---------------------------
    protected fun updateFilterVisibility() {
        // Each filter button is shown only when it has data. The one-time panel-init delegate
        // event fires on the first call that finds rows in the adapter. After that isPanelInit
        // stays true, so later calls skip it.
        filterHolderSort.binding.root.isVisible = mSorts.isNotEmpty()
        filterHolderCategory.binding.root.isVisible = mCategoryDirectory.isNotEmpty()
        updateFiltersContainerStyle(appBarState)
        if (isPanelInit.not()) {
            if (skuAdapter.currentList.isNotEmpty()) {
                isPanelInit = true
                delegateEvent?.invoke(DelegateAction.InitPanelBottomOverMenuBar)
            }
        }
    }

    /**
     * When both sorts and categories are empty, the container is hidden and styling stops.
     * Otherwise COLLAPSED gives it elevation 2 on white, EXPANDED makes it flat on the list
     * background colour, and IDLE leaves the current look. Example: no sorts but three categories
     * still shows the container.
     */
    override fun updateFiltersContainerStyle(state2: State2) = binding.run {
        val filterEmpty1 = mSorts.isEmpty()
        val filterEmpty2 = mCategoryDirectory.isEmpty()
        clFilters.isVisible = (filterEmpty1 && filterEmpty2).not()
        if (clFilters.isVisible.not()) return@run
        when (state2) {
            is State2.COLLAPSED -> {
                clFilters.apply {
                    elevation = 2f
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.white,
                        ),
                    )
                }
            }

            is State2.EXPANDED -> {
                clFilters.apply {
                    elevation = 0f
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.my_list_revamp_background,
                        ),
                    )
                }
            }

            is State2.IDLE -> Unit
        }
    }

    // --------------------------- delegate action preparation ---------------------------
    private var delegateEvent: ((DelegateAction) -> Unit)? = null
    /**
     * Set to true only inside updateFilterVisibility and never reset in this class, so
     * InitPanelBottomOverMenuBar is sent at most once per fragment instance.
     */
    private var isPanelInit = false

    /**
     * Calls super first, then wires the dismiss button, the select-all checkbox and the shortcut
     * buttons into onPanelEvent. A dismiss click that the click-event detector rejects does
     * nothing at all.
     */
    override fun initBottomPanel(cvEditorInclude: SelectionBarBinding) = cvEditorInclude.run {
        super.initBottomPanel(this)
        dismissButton.setOnClickListener {
            if (HKTVmall.getClickEventDetector().onEvent(null).not()) {
                return@setOnClickListener
            }
            onPanelEvent(OnPanelAction.OnDismiss)
            this.cvEditor.isVisible = false
        }
        selectAllCheckBox.setOnCheckedChangeListener { _, b ->
            onPanelEvent(OnPanelAction.OnSelectAllChanged(b))
        }
        with(ShortCutBottomUtils) { delivery(onEvent = onPanelEvent) }
    }

    /**
     * Until this is set, every delegate event is dropped, because each invoke site goes through
     * the null-safe call.
     */
    fun setDelegate(delegateEvent: (DelegateAction) -> Unit) {
        this.delegateEvent = delegateEvent
    }

    // --------------------------- lazy load preparation ---------------------------

    private val scrollListener =
        object : EndlessScrollListener(isDataLoading = isInLoadingState@{ viewModel.stateFlow.value is ApiResponse.Loading }) {
            // The listener's loading check reads the view model's current state and reports busy
            // while stateFlow holds ApiResponse.Loading. Load requests pass their scroll direction
            // straight to viewModel.loadMore.
            override fun onLoadMore(direction: Int) {
                viewModel.loadMore(direction)
            }
        }

    /**
     * With rows present, the scroll listener is reset, the selection cache is cleared and the
     * adapter is emptied. loadMore runs only in the commit callback of the null submission, so the
     * first page starts from an empty adapter. With no rows, loading starts at once.
     */
    protected fun initLazyList() {
        updateFilterVisibility()
        val list = skuAdapter.currentList
        if (list.isNotEmpty()) {
            scrollListener.reset()
            skuCheckCache.clear()
            skuAdapter.submitList(null) { viewModel.loadMore() }
        } else {
            viewModel.loadMore()
        }
    }

    // --------------------------- sku actions ---------------------------
    protected val skuAdapter: SkuListAdapter by lazy {
        // Built on first access, which happens in onViewCreated. Row actions go to onItemEvent,
        // and the onTraction callback is built from this fragment.
        SkuListAdapter(
            onAction = onItemEvent,
            onTraction = LazyListSkuImpressionPing(this),
        )
    }
    /**
     * key : sku_code
     * value : quantity
     */
    private val skuCheckCache = HashMap<String, Int>()

    /**
     * Dispatches actions raised by individual rows. Several of them reuse the same methods that
     * the bottom panel uses for multi-item actions.
     */
    private val onItemEvent: (RevampItemAction) -> Unit = { e ->
        when (e) {
            RevampItemAction.OnGoShop -> {
                // Asks the delegate to go back. Nothing happens if no delegate has been set.
                delegateEvent?.invoke(DelegateAction.OnGoBack)
            }

            RevampItemAction.OnRetry -> {
                resetAllParaAndFetch()
            }

            is RevampItemAction.OnAdd2Cart -> e.skuBox.let {
                // Only tracking is done in this branch. Normal SKUs ping either the MABS or the
                // regular add-to-cart event depending on isFromMABS, Notifiable SKUs ping
                // notify-me, and every other SKU type does nothing.
                when (it.skuType) {
                    RevampSkuType.Normal.INSTANCE -> {
                        if (e.skuBox.isFromMABS) {
                            pingGASingleAddToCartMabs(e.skuBox.sku)
                        } else {
                            // indexOf counts every row type in currentList, and it returns -1 if
                            // this box isn't in the list.
                            pingGASingleAddToCart(e.skuBox.sku, skuAdapter.currentList.indexOf(e.skuBox))
                        }
                    }

                    RevampSkuType.Notifiable.INSTANCE -> {
                        pingGANotifyMeOnClick(e.skuBox.sku)
                    }

                    RevampSkuType.DisplayStore.INSTANCE, RevampSkuType.InStorePickUp.INSTANCE,
                    RevampSkuType.StoreClosed.INSTANCE, RevampSkuType.SpecialAddToCart.INSTANCE,
                    RevampSkuType.SoldOut.INSTANCE,
                    -> Unit
                }
            }
            is RevampItemAction.OnCheckChanged -> e.skuBox.let {
                // Rows that are not checkable are ignored. The box arrives already carrying its
                // new isChecked value. It is written back to the adapter, then added to the cache
                // with its quantity or removed by skuCode. Example: checking A with quantity 2
                // gives {A=2} and shows a count of 1.
                if (it.isCheckable) {
                    pingGASelectOnClick(it.sku)
                    skuAdapter.update(it)
                    if (it.isChecked) {
                        skuCheckCache[it.skuCode] = it.quantity
                    } else {
                        skuCheckCache.remove(it.skuCode)
                    }
                    // Must come before updatePanelCount, which writes the count only when the
                    // editor isn't GONE.
                    binding.btmInclude.cvEditor.isVisible = true
                    updatePanelCount()
                }
            }
            is RevampItemAction.OnCollect -> collect(listOf(e.skuBox.skuCode))
            is RevampItemAction.OnDelete -> deleteSingle(e.skuBox)
            is RevampItemAction.OnShare -> share(hashMapOf(e.skuBox.skuCode to e.skuBox.quantity))
            is RevampItemAction.OnPdpOpen -> openPdp(e.skuBox)
        }
    }
    /**
     * Handles the bottom selection bar. Each action reads skuCheckCache, which is the current
     * selection.
     */
    private val onPanelEvent: (OnPanelAction) -> Unit = { e ->
        when (e) {
            is OnPanelAction.OnSelectAllChanged -> {
                pingGASelectAllOnClick()
                letAllCheck(e.isChecked)
            }
            // Passes the live cache, which is safe because addCart copies the entries into its
            // product list before the dismiss clears the map.
            OnPanelAction.OnAdd2Cart -> addCart(skuCheckCache)
            // Key copies are taken so that clearing the cache on dismiss cannot empty the list
            // that collect or the confirm dialog is still holding.
            OnPanelAction.OnCollect -> collect(skuCheckCache.keys.toMutableList())
            OnPanelAction.OnDelete -> deleteWithConfirm(skuCheckCache.keys.toMutableList())
            OnPanelAction.OnShare -> share(skuCheckCache)
            // Resets all selection state: the cache, the checked flag on every checkable row, and
            // the editor panel.
            OnPanelAction.OnDismiss -> {
                skuCheckCache.clear()
                letAllCheck(check = false)
                binding.btmInclude.cvEditor.isVisible = false
            }
        }
    }
    private val onFilterEvent: (OnFilterAction) -> Unit = { e ->
        when (e) {
            OnFilterAction.OnGenre.INSTANCE -> showGenre()
            OnFilterAction.OnSort.INSTANCE -> showSort()
        }
    }

    /**
     * Lazy, so binding is read on first use. The first use must come after the view binding
     * exists.
     */
    private val filterHolderSort: FilterHolder by lazy { FilterHolder(FilterViewType.Sort(), binding.btnSort, onFilterEvent) }
    private val filterHolderCategory: FilterHolder by lazy { FilterHolder(FilterViewType.Genre(), binding.btnCategory, onFilterEvent) }

    /**
     * Logs the success, broadcasts ADD_TO_CART as an app event and tells OCCPageHistoryHelper
     * about the cart add.
     */
    internal fun addCartSucceedBroadcast() {
        LogUtils.d("Add Item to cart", "success: ")
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART)
        OCCPageHistoryHelper.getInstance().onAddCart()
    }

    override fun onResume() {
        super.onResume()
        // When the selection panel is still open on return, the delegate is asked to place it over
        // the menu bar again.
        if (binding.btmInclude.cvEditor.isVisible) {
            delegateEvent?.invoke(DelegateAction.InitPanelBottomOverMenuBarOnResume)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Attaches the lazily created adapter and the shared scroll listener to the list.
        binding.rvContent
            .also { h -> h.adapter = skuAdapter }
            .also { h -> h.addOnScrollListener(scrollListener) }

        // Runs the collectors each time the view lifecycle reaches STARTED and cancels them on
        // stop. repeatOnLifecycle returns once that view lifecycle is destroyed, and each new view
        // launches its own collection.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                LazyListSkuOpStateCollectors(this@LazyListFragmentAbs),
            )
        }
    }

    private fun deleteSingle(box: RevampViewType.SkuBox) {
        // The size counts every row type. Example: [SkuBox] clears the category before the delete,
        // but [SkuBox, Loading] does not.
        if (skuAdapter.currentList.size == 1) {
            viewModel.updateCat("")
        }
        delete(listOf(box.skuCode))
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGASingleRemove(box.sku)
    }

    /**
     * An empty selection shows no dialog. Confirm deletes, clears the selection, hides the dialog
     * and pings. Cancel only hides the dialog, so the selection stays.
     */
    private fun deleteWithConfirm(list: List<String>) {
        if (list.isEmpty()) return
        YesNoHUD.show(
            requireContext(),
            getString(R.string.my_list_revamp_remove_selected_item),
            getString(R.string.personallist_remove_msg_ok),
            getString(R.string.personallist_remove_msg_cancel),
            false,
            false,
            null,
            {
                this.delete(list)
                onPanelEvent(OnPanelAction.OnDismiss)
                YesNoHUD.hide()
                pingGAScrollRemove()
            },
            {
                YesNoHUD.hide()
            },
        )
    }

    /**
     * An empty adapter returns before the cache is touched. Otherwise the cache is rebuilt from
     * scratch, and only rows that are both SkuBox and checkable are copied with the new flag;
     * other rows keep their state. The count is refreshed after the list is committed. Example: [A
     * checkable q2, B not checkable, Loading] with check=true gives {A=2} and a count of 1.
     */
    private fun letAllCheck(check: Boolean) {
        val list = skuAdapter.currentList.toMutableList()
        if (list.isEmpty()) return
        skuCheckCache.clear()
        list.listIterator().run {
            while (hasNext()) {
                val it = next()
                if (it is RevampViewType.SkuBox && it.isCheckable) {
                    if (check) {
                        skuCheckCache[it.skuCode] = it.quantity
                    }
                    set(it.copy(isChecked = check))
                }
            }
        }
        skuAdapter.submitList(list) {
            updatePanelCount()
        }
    }

    private fun openPdp(box: RevampViewType.SkuBox) {
        // Returns if the fragment is detached, so neither the PDP nor the tracking runs.
        val activity = activity ?: return
        box.sku.openPdpBySku(activity)
        if (box.isFromMABS) {
            // The tracking event depends on isFromMABS, and the position passed is the row's index
            // in currentList.
            pingGAPDPOnClickMabs(box.sku, skuAdapter.currentList.indexOf(box))
        } else {
            pingGAPDPOnClick(box.sku, skuAdapter.currentList.indexOf(box))
        }
    }

    private fun showGenre() {
        // The ping goes out even when the picker is then refused, which happens while the view
        // model is loading or when there are no categories.
        pingGAFilterOnClick()
        if (viewModel.stateFlow.value is ApiResponse.Loading) return
        if (mCategoryDirectory.isEmpty()) return
        val f = MyListCategoryDirectoryFragment().apply {
            // The total passed is the sum of the entry counts. Example: counts 3 and 5 give 8.
            setCategoryDirectoryData(mCategoryDirectory, mCategoryDirectory.sumOf { it.count })
            setSelectedCategory(mSelectedCategory)
            setListener { i, zone ->
                filterHolderCategory.bind(i?.name.orEmpty())
                // A null selection becomes an empty code and an empty button label.
                val code = i?.code.orEmpty()
                onCatChanged(code)
                // an empty code counts as "all"
                val genreALL = TextUtils.isEmpty(code) ||
                    TextUtils.equals("all".trim().lowercase(), code.trim().lowercase())
                // The sub-category ping needs both a specific category and a non-empty zone. A
                // refetch follows in every case.
                if (genreALL.not()) {
                    if (TextUtils.isEmpty(zone).not() && zone != null) {
                        pingGAFilterSubCat(zone, code)
                    }
                }
                resetAllParaAndFetch()
            }
        }
        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom,
        )
    }

    private fun showSort() {
        pingGASortOnClick()
        if (viewModel.stateFlow.value is ApiResponse.Loading) return
        if (mSorts.isEmpty()) return
        PersonalListSortFragment().run {
            setSortData(mSorts)
            setSortCallback {
                // The button label is the name of the sort whose id matches, or empty when none
                // matches. The sub-sort ping is skipped for an empty id.
                val name = mSorts.firstOrNull { s -> TextUtils.equals(s.id, it) }?.name ?: ""
                filterHolderSort.bind(name)
                onSortChanged(it.orEmpty())
                val sortMatched = TextUtils.isEmpty(it).not()
                if (sortMatched) {
                    pingGAFilterSubSort(it.orEmpty())
                }
                resetAllParaAndFetch()
            }
            // Opened through the same overlay transaction as the other pickers, except that the
            // sixth argument is false.
            FragmentUtils.transaction(
                this@LazyListFragmentAbs.requireActivity().fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                this,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom,
            )
        }
    }

    /**
     * Shows the share bottom box in the menu overlay container and passes the share URL in its
     * arguments.
     */
    internal fun openSharePanel(shareUrl: String) {
        BottomSelectBoxShareFragment().apply {
            arguments = bundleOf(
                BottomSelectBoxShareFragment.BUNDLE_SHARE_URL to shareUrl,
            )
        }.also {
            FragmentUtils.transaction(
                requireActivity().fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                it,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom,
            )
        }
    }

    private fun updatePanelCount() = binding.btmInclude.apply {
        // Setting isVisible to false makes the view GONE, so a hidden panel's count is not
        // rewritten. An INVISIBLE panel still gets the update.
        if (cvEditor.visibility != View.GONE) {
            selectedCountText.text = getString(
                R.string.my_list_revamp_selected_count,
                skuCheckCache.size,
            )
        }
    }

    // --------------------------- tracking ---------------------------
    override fun pingGABottomAddToCartOnClick() {
        // Every tracking method does nothing when the fragment has no context. Each one sends
        // events under the mylist category, and most prefix the action with gaActionPrefix.
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_add_to_cart")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(it)
        }
    }

    override fun pingGAFilterOnClick() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_category_filter_button")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(it)
        }
    }

    override fun pingGAFilterSubCat(zone: String, categoryCode: String) {
        context?.let {
            // The label comes from StringUtils.getFirstNonEmptyString, given the category code and
            // a fixed fallback.
            GTMUtils.gaEventBuilder("${gaActionPrefix}_category_filter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"))
                .ping(it)
        }
    }

    override fun pingGAFilterSubSort(sortCode: String) {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_sorter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(sortCode, "NA"))
                .ping(it)
        }
    }

    override fun pingGANotifyMeOnClick(product: OCCProduct) {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_notify_me")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                )
                .ping(it)
        }
    }

    override fun pingGAPDPOnClick(product: OCCProduct, i: Int) {
        context?.let {
            // A product click sends three events: a GA event labelled with category and id, an
            // ecommerce ProductClick under gaActionPrefix with the row position, and a Kafka
            // select-item under the list name mylist_ plus the prefix.
            GTMUtils.gaEventBuilder("${gaActionPrefix}_pdp")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                )
                .ping(it)
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, gaActionPrefix)
                .addProduct(product, i)
                .ping(it)
            KafkaUtils.pingSelectItem(it, product, i, "", 1, "mylist_$gaActionPrefix", "")
        }
    }

    override fun pingGAPDPOnClickMabs(product: OCCProduct, i: Int) {
        context?.let {
            // The ecommerce list name is taken from StringUtils.getFirstNonEmptyString, given
            // mabsid and a fixed fallback, rather than from gaActionPrefix.
            val listName = String.format(StringUtils.getFirstNonEmptyString(product.mabsid, "wishlist_ad_sku"))
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                .addProduct(product, i)
                .ping(it)
            KafkaUtils.pingSelectItem(it, product, i, "", 1, "", "mylist_$gaActionPrefix", "", product.mabsid ?: "")
            // The action name is fixed, not prefixed. The third label is mabs_false when mabsid is
            // empty, otherwise mabs_ followed by the id. Example: mabsid 123 gives mabs_123.
            GTMUtils.gaEventBuilder("wishlist_ad_sku")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                    if (TextUtils.isEmpty(product.mabsid)) "mabs_false" else "mabs_" + product.mabsid,
                )
                .ping(it)
        }
    }

    override fun pingGAScrollCopyOnClick() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_copy")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(it)
        }
    }

    override fun pingGAScrollRemove() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_remove")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(it)
        }
    }

    override fun pingGASelectAllOnClick() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_select_all")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(it)
        }
    }

    override fun pingGASelectOnClick(product: OCCProduct) {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_select")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                )
                .ping(it)
        }
    }

    override fun pingGAShareOnClick() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_share")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(it)
        }
    }

    override fun pingGASingleAddToCart(product: OCCProduct, i: Int) {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_add_to_cart")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                )
                .ping(it)
        }
    }

    override fun pingGASingleAddToCartMabs(product: OCCProduct) {
        context?.let {
            // Uses the same fixed action-name style and the same mabs_ third label as the MABS PDP
            // click.
            GTMUtils.gaEventBuilder("wishlist_ad_sku_add_to_cart")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                    if (TextUtils.isEmpty(product.mabsid)) "mabs_false" else "mabs_" + product.mabsid,
                )
                .ping(it)
        }
    }

    override fun pingGASingleRemove(occProduct: OCCProduct) {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_remove")
                .setCategoryId("mylist")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(occProduct.primaryCatCode, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(occProduct.id, "undefined_S_"),
                )
                .ping(it)
        }
    }

    override fun pingGASortOnClick() {
        context?.let {
            GTMUtils.gaEventBuilder("${gaActionPrefix}_sorter_button")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(it)
        }
    }

    override fun pingProductImpress(product: OCCProduct, i: Int) {
        context?.let {
            // Impressions send only an ecommerce event carrying the row position, with no GA
            // action event.
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, gaActionPrefix)
                .addProduct(product, i)
                .ping(it)
        }
    }

    override fun pingProductImpressMabs(product: OCCProduct, i: Int) {
        context?.let {
            // The MABS impression list name is built in the same way as the one for the MABS PDP
            // click.
            val listName = String.format(StringUtils.getFirstNonEmptyString(product.mabsid, "wishlist_ad_sku"))
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                .addProduct(product, i)
                .ping(it)
        }
    }
}
