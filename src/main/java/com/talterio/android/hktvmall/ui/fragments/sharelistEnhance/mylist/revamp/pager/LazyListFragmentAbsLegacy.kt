/*
 * Shows a paged list of SKUs from one custom list in a RecyclerView and lets the user select,
 * share, copy, delete, add to cart, sort and filter them. Paging and list state come from the
 * subclass's `viewModel`; operations on SKUs go through `vm2commonSkuOp`. Row taps enter through
 * `onItemEvent`, the bottom selection bar through `onPanelEvent`, and the sort and category
 * buttons through `onFilterEvent`. All three paths meet in the shared `delete`, `collect`, `share`
 * and `addCart` helpers. The selection lives in `skuCheckCache`, keyed by SKU code; the panel
 * actions read it and `OnDismiss` clears it. Most actions also send GTM analytics events, and a
 * MABS product click also sends a Kafka event.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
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
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragmentAbsLegacy
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.FilterViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.IView
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnFilterAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnPanelAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemQuery
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampSkuType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common.SkuListAdapter
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.EndlessScrollListener
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.FilterHolder
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.LazyListViewModelAbs
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Subclasses provide both view models. The adapter and scroll listener are attached in
 * onViewCreated, and the scroll listener is detached in onDestroyView.
 */
abstract class LazyListFragmentAbsLegacy : MyListFragmentAbsLegacy(), IView {

    /**
     * The lambda reads customListArgs each time it is called, so the adapter always gets the
     * current list arguments, not the ones present when the fragment was built.
     */
    private val onQueryHighLevel: (() -> RevampItemQuery.OnCustomListType) = { RevampItemQuery.OnCustomListType(customListArgs) }
    protected abstract val viewModel: LazyListViewModelAbs<*, *>
    internal abstract val vm2commonSkuOp: CommonSkuOpViewModel
    /**
     * The category getters and the size getter below read the view model on every access. A
     * non-empty selection here means a category filter is active, which is what delete checks.
     */
    override val mSelectedCategory: List<CategoryDirectoryItem>
        get() = viewModel.catDirItems2Selected

    override val mCategoryDirectory: List<CategoryDirectoryItem>
        get() = viewModel.catDirItems

    override val totalSize: Int
        get() = viewModel.totalNumberOfResults

    /**
     * The dismiss click is dropped when the click detector returns false. Select-all routes to
     * onPanelEvent, which rebuilds the whole selection.
     */
    override fun initBottomPanel(cvEditorInclude: SelectionBarBinding) {
        super.initBottomPanel(cvEditorInclude)
        cvEditorInclude.dismissButton.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
            onPanelEvent.invoke(OnPanelAction.OnDismiss)
        }
        cvEditorInclude.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onPanelEvent(OnPanelAction.OnSelectAllChanged(isChecked))
        }
    }

    /**
     * Sent with DelegateAction.OnGoShop when a row asks to go shopping; the default is 1 unless
     * setGoShopLv2 is called.
     */
    protected var goShopLv: Int = 1
    fun setGoShopLv2(goShopLv: Int) {
        this.goShopLv = goShopLv
    }

    /**
     * EndlessScrollListener gets a check that is true while the view model's state is Loading.
     * Each page it asks for goes straight to viewModel.loadMore.
     */
    private val scrollListener: EndlessScrollListener =
        object : EndlessScrollListener({ viewModel.stateFlow.value is ApiResponse.Loading }) {
            override fun onLoadMore(page: Int) = viewModel.loadMore(page)
        }
    /**
     * Lazy because onItemEvent is declared further down. Building the adapter during construction
     * would capture that field before it is set.
     */
    protected val skuAdapter: SkuListAdapter by lazy {
        SkuListAdapter(onItemEvent, onQueryHighLevel, LazyListLegacySkuImpressionPing(this))
    }
    /**
     * Maps the SKU code of each checked row to its quantity. Its keys are the targets of every
     * panel action, and its size is the count shown in the panel.
     */
    private val skuCheckCache: HashMap<String, Int> = hashMapOf()

    private val onItemEvent: (RevampItemAction) -> Unit = l@{
        when (it) {
            is RevampItemAction.OnAdd2Cart -> {
                val skuBox = it.skuBox
                // Only Normal and Notifiable SKUs do anything here. Notifiable only sends the
                // notify-me ping, and the other types are ignored.
                when (skuBox.skuType) {
                    RevampSkuType.Notifiable.INSTANCE -> pingGANotifyMeOnClick(skuBox.sku)
                    RevampSkuType.SoldOut.INSTANCE -> { }
                    RevampSkuType.SpecialAddToCart.INSTANCE -> { }
                    RevampSkuType.StoreClosed.INSTANCE -> { }
                    RevampSkuType.InStorePickUp.INSTANCE -> { }
                    RevampSkuType.DisplayStore.INSTANCE -> { }
                    RevampSkuType.Normal.INSTANCE -> {
                        // Lists that are not user-created drop the item once it goes to the cart
                        if (customListArgs?.type?.takeIf { type -> type != CustomListType.UserCreate() } != null) {
                            vm2commonSkuOp.deleteSku(mutableListOf(skuBox.sku.id), customListArgs?.id ?: "")
                        }
                        // MABS SKUs use their own add-to-cart ping with no position. For other
                        // SKUs the position is the box's index in the adapter list, which is -1 if
                        // no equal box is found.
                        if (skuBox.isFromMABS) {
                            pingGASingleAddToCartMabs(skuBox.sku)
                        } else {
                            pingGASingleAddToCart(skuBox.sku, skuAdapter.currentList.indexOf(skuBox))
                        }
                    }
                }
            }
            RevampItemAction.OnGoShop -> {
                delegateEvent?.invoke(DelegateAction.OnGoShop(goShopLv))
                return@l
            }
            RevampItemAction.OnRetry -> {
                resetAllParaAndFetch()
                return@l
            }
            is RevampItemAction.OnCheckChanged -> {
                // Rows that are not checkable are dropped here, before any ping or cache change.
                val skuBox = it.skuBox.takeIf(RevampViewType.SkuBox::isCheckable) ?: return@l
                pingGASelectOnClick(skuBox.sku)
                skuAdapter.update(skuBox)
                val quantity = skuBox.quantity
                // The cache follows the box's checked state. When checked it stores the box's
                // current quantity; when unchecked it removes the entry.
                if (skuBox.isChecked) {
                    skuCheckCache[skuBox.skuCode] = quantity
                } else {
                    skuCheckCache.remove(skuBox.skuCode)
                }
                // The panel is shown before the count is updated because updatePanelCount skips
                // its work while the panel is GONE. The panel stays visible even after the last
                // row is unchecked.
                binding.btmInclude.cvEditor.isVisible = true
                updatePanelCount()
            }
            is RevampItemAction.OnCollect -> {
                collect(mutableListOf(it.skuBox.skuCode), customListArgs?.id ?: "")
            }
            is RevampItemAction.OnDelete -> {
                deleteSingle(it.skuBox)
            }
            is RevampItemAction.OnShare -> {
                // The single row's quantity is passed in, but share sends quantity 1 for every
                // product.
                share(hashMapOf(it.skuBox.let { sku -> sku.skuCode to sku.quantity }))
            }
            is RevampItemAction.OnPdpOpen -> {
                openPdp(it.skuBox)
                return@l
            }
        }
    }

    /**
     * When the adapter holds exactly one row, the category is reset first. The selection is then
     * dismissed, whatever it held.
     */
    private fun deleteSingle(box: RevampViewType.SkuBox) {
        if (skuAdapter.currentList.size == 1) viewModel.updateCat("")
        delete(listOf(box.skuCode))
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGASingleRemove(box.sku)
    }

    protected val onPanelEvent: (OnPanelAction) -> Unit = {
        when (it) {
            is OnPanelAction.OnSelectAllChanged -> {
                pingGASelectAllOnClick()
                letAllCheck(it.isChecked)
            }
            // addCart dismisses the selection itself, and only when the cache is not empty.
            OnPanelAction.OnAdd2Cart -> {
                addCart(skuCheckCache)
            }
            OnPanelAction.OnCollect -> {
                // collect also dismisses the selection, but only once it has opened the picker.
                collect(skuCheckCache.keys.toMutableList(), customListArgs?.id ?: "")
            }
            OnPanelAction.OnDelete -> {
                // Nothing is deleted until the user confirms in the dialog.
                deleteWithConfirm(skuCheckCache.keys.toMutableList())
            }
            OnPanelAction.OnShare -> {
                // Unlike the other batch actions, sharing keeps the selection and the panel open.
                share(skuCheckCache)
            }
            // The cache is cleared first so that letAllCheck(false) leaves it empty. The panel is
            // then hidden, so the count update queued by letAllCheck does nothing.
            OnPanelAction.OnDismiss -> {
                skuCheckCache.clear()
                letAllCheck(false)
                binding.btmInclude.cvEditor.isVisible = false
            }
        }
    }

    /**
     * Works on a copy of the adapter list. Each checkable SkuBox is replaced with a copy carrying
     * the new checked state, and other rows such as Loading are skipped. The cache is rebuilt and
     * is filled only when checking. For example, [A (quantity 2, checkable), B (not checkable),
     * Loading] with true gives the cache {A: 2}, and only A changes. An empty list returns before
     * the cache is cleared.
     */
    private fun letAllCheck(isChecked: Boolean) {
        skuAdapter.currentList.toMutableList().let {
            if (it.isEmpty()) return
            skuCheckCache.clear()
            it.listIterator().run {
                while (hasNext()) {
                    val box = (next() as? RevampViewType.SkuBox)
                        ?.takeIf(RevampViewType.SkuBox::isCheckable) ?: continue
                    if (isChecked) skuCheckCache[box.skuCode] = box.quantity
                    set(box.copy(isChecked = isChecked))
                }
            }
            // The count is updated in the submit callback, after the new list has been applied.
            skuAdapter.submitList(it) { updatePanelCount() }
        }
    }

    /**
     * Without an activity nothing happens: no navigation and no ping.
     */
    private fun openPdp(box: RevampViewType.SkuBox) {
        val fragmentActivity = fragmentActivity ?: return
        box.sku.openPdpBySku(fragmentActivity)
        if (box.isFromMABS) {
            pingGAPDPOnClickMabs(box.sku, skuAdapter.currentList.indexOf(box))
        } else {
            pingGAPDPOnClick(box.sku, skuAdapter.currentList.indexOf(box))
        }
    }

    /**
     * The count text is only written while the panel is not GONE.
     */
    private fun updatePanelCount() = binding.btmInclude.apply {
        if (cvEditor.visibility != View.GONE) {
            selectedCountText.text = getString(R.string.my_list_revamp_selected_count, skuCheckCache.size)
        }
    }

    /**
     * Both holders are built on first use. Being lazy also lets them capture onFilterEvent, which
     * is declared at the end of the class.
     */
    private val filterHolderSort by lazy {
        FilterHolder(
            FilterViewType.Sort(),
            binding.btnSort,
            onFilterEvent
        )
    }
    private val filterHolderCategory by lazy {
        FilterHolder(
            FilterViewType.Genre(),
            binding.btnCategory,
            onFilterEvent
        )
    }

    /**
     * Each button is shown only when it has options. The whole filter row is hidden only when both
     * are empty. For example, sorts present and no categories shows the row with only the sort
     * button.
     */
    protected fun updateFilterVisibility() {
        with(binding.clFilters) {
            filterHolderSort.binding.root.isVisible = mSorts.isNotEmpty()
            filterHolderCategory.binding.root.isVisible = mCategoryDirectory.isNotEmpty()

            val isSortEmpty = mSorts.isEmpty()
            val isCatEmpty = mCategoryDirectory.isEmpty()

            isVisible = !(isSortEmpty && isCatEmpty)
        }
    }

    /**
     * When rows already exist, paging and selection are reset and the list is cleared. The first
     * load is started in the submit callback so old rows are gone before new ones arrive. With an
     * empty adapter the load starts at once.
     */
    protected fun initLazyList() {
        updateFilterVisibility()
        if (skuAdapter.currentList.isNotEmpty()) {
            scrollListener.reset()
            skuCheckCache.clear()
            skuAdapter.submitList(null) { viewModel.loadMore() }
        } else {
            viewModel.loadMore()
        }
    }

    /**
     * This only changes the view model's category. Callers start a refetch themselves when they
     * need one, as showGenre does.
     */
    override fun onCatChanged(categoryCode: String) {
        viewModel.updateCat(categoryCode)
    }

    /**
     * The listener is removed before super runs, while the binding can still be read.
     */
    override fun onDestroyView() {
        binding.rvContent.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    /**
     * The collector block is launched in the fragment's scope. It runs while the view lifecycle is
     * at least STARTED, is cancelled below that, and restarts on each start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvContent.adapter = skuAdapter
        binding.rvContent.addOnScrollListener(scrollListener)
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                LazyListLegacySkuOpStateCollectors(this@LazyListFragmentAbsLegacy)
            )
        }
    }

    /**
     * A retry, a new category and a new sort all reach this single reset call on the view model.
     */
    override fun resetAllParaAndFetch() {
        viewModel.reset()
    }

    /**
     * Tells the app-wide event bus about an add-to-cart and records it in the page history.
     */
    internal fun addCartSucceedBroadcast() {
        LogUtils.d("Add Item to cart", "success: ")
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART)
        OCCPageHistoryHelper.getInstance().onAddCart()
    }

    /**
     * Opens the share sheet with the given URL in the menu overlay container, sliding in from the
     * bottom.
     */
    internal fun openSharePanel(shareUrl: String) {
        val fragment = BottomSelectBoxShareFragment()
        fragment.arguments = bundleOf(BottomSelectBoxShareFragment.BUNDLE_SHARE_URL to shareUrl)
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    /**
     * An empty map does nothing: no request and no ping. Each key becomes a product with quantity
     * 1 whatever its value, so {"A": 3} shares A with quantity 1.
     */
    override fun share(idQuantityMap: HashMap<String, Int>) = idQuantityMap.takeIf(Map<*, *>::isNotEmpty)?.map {
        OCCAddShareListProduct().run {
            product_id = it.key
            quantity = 1
            this
        }
    }?.let {
        vm2commonSkuOp.share(it)
        pingGAShareOnClick()
    } ?: Unit

    /**
     * A quantity of 0 is sent as 1, so {"A": 0, "B": 2} becomes A with 1 and B with 2. After the
     * request the selection is dismissed and the batch add-to-cart ping is sent. An empty map does
     * nothing.
     */
    override fun addCart(idQuantityMap: HashMap<String, Int>) = idQuantityMap.takeIf(Map<*, *>::isNotEmpty)?.map {
        OCCAddShareListProduct().run {
            product_id = it.key
            quantity = it.value.takeIf { q -> q != 0 } ?: 1
            this
        }
    }?.let {
        vm2commonSkuOp.addCart(it, customListArgs?.id ?: "")
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGABottomAddToCartOnClick()
    } ?: Unit

    /**
     * Opens the copy-to-list picker with list creation hidden. It passes the current list as the
     * self list and the chosen SKU codes as products. The selection is dismissed as soon as the
     * picker opens, not when the user picks a list.
     */
    override fun collect(idList: List<String>, listIdBeCopied: String) {
        idList.takeIf(List<*>::isNotEmpty) ?: return
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            BottomSelectBoxAddItemFragment().apply {
                arguments = bundleOf(
                    BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE to fragmentActivity.getString(R.string.my_list_revamp_collect_list_title),
                    BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST to false,
                    BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SELF_LIST_ID to listIdBeCopied,
                    BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_LIST to idList
                )
            },
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
        onPanelEvent(OnPanelAction.OnDismiss)
        pingGAScrollCopyOnClick()
    }

    /**
     * Deleting as many items as the filtered total while a category is active resets category and
     * sort and rebinds both buttons before the request. For example, a category with 3 results and
     * 3 items deleted clears both filters.
     */
    override fun delete(idList: List<String>) {
        if (idList.isEmpty()) return
        if (mSelectedCategory.isNotEmpty() && idList.size == totalSize) {
            onCatChanged("")
            filterHolderCategory.bind()
            onSortChanged("")
            filterHolderSort.bind()
        }
        vm2commonSkuOp.deleteSku(
            idList,
            customListArgs?.id ?: ""
        )
    }

    /**
     * The confirm action deletes, dismisses the selection, hides the dialog and pings. The cancel
     * action only hides the dialog.
     */
    private fun deleteWithConfirm(idList: List<String>) {
        if (idList.isEmpty()) return
        YesNoHUD.show(
            fragmentActivity,
            getString(R.string.my_list_revamp_remove_selected_item),
            getString(R.string.personallist_remove_msg_ok),
            getString(R.string.personallist_remove_msg_cancel),
            false,
            false,
            null,
            {
                delete(idList)
                onPanelEvent(OnPanelAction.OnDismiss)
                YesNoHUD.hide()
                pingGAScrollRemove()
            },
            { YesNoHUD.hide() }
        )
    }

    /**
     * Every row, including loaded SKUs, is replaced by a single Error row.
     */
    override fun showListErrorView() {
        skuAdapter.currentList.toMutableList().let {
            it.clear()
            it.add(RevampViewType.Error)
            skuAdapter.submitList(it.toList())
        }
    }

    /**
     * A Loading row is added at the end unless the last row already is one. Repeated calls
     * therefore leave a single trailing Loading row.
     */
    override fun showListLoadingView() {
        skuAdapter.currentList.toMutableList().let {
            (it.lastOrNull() as? RevampViewType)
                ?.takeIf(RevampViewType.Loading::equals)
                ?.run { return@let }
            it.add(RevampViewType.Loading)
            skuAdapter.submitList(it.toList())
        }
    }

    /**
     * Every row is replaced by a single EmptyList row.
     */
    override fun showListEmptyView() {
        skuAdapter.currentList.toMutableList().let {
            it.clear()
            it.add(RevampViewType.EmptyList)
            skuAdapter.submitList(it.toList())
        }
    }

    /**
     * Show and hide are guarded by IsShowing, so repeated calls neither stack a second HUD nor
     * hide one that is not shown.
     */
    override fun startProgressHUD(msg: String) {
        if (ProgressHUD.IsShowing()) return
        ProgressHUD.show(fragmentActivity, msg, false, false, null)
    }

    override fun stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) return
        ProgressHUD.hide()
    }

    /**
     * Every ping below sends only when fragmentActivity is non-null. Otherwise the method returns
     * at that point and skips any pings after it.
     */
    override fun pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_select_all")
            .setCategoryId("mylist")
            .setLabelId("NA")
            .ping(fragmentActivity ?: return)
    }

    /**
     * Action names are the screen's gaActionPrefix plus a suffix. The labels are the primary
     * category code and the product id, each replaced by a placeholder when empty.
     */
    override fun pingGASelectOnClick(product: OCCProduct) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_select")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                )
            )
            .ping(fragmentActivity ?: return)
    }

    override fun pingGASingleAddToCart(product: OCCProduct, pos: Int) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_add_to_cart")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                )
            )
            .ping(fragmentActivity ?: return)
    }

    /**
     * Sends the click event and then an ecommerce ProductClick with the position. A missing
     * activity stops at the first ping.
     */
    override fun pingGAPDPOnClick(product: OCCProduct, pos: Int) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_pdp")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                )
            )
            .ping(fragmentActivity ?: return)
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, gaActionPrefix)
            .addProduct(product, pos)
            .ping(fragmentActivity ?: return)
    }

    /**
     * Uses a fixed action name in place of the prefix. It adds a third label that is "mabs_false"
     * when mabsid is empty, otherwise "mabs_" followed by the id.
     */
    override fun pingGASingleAddToCartMabs(product: OCCProduct) {
        GTMUtils.gaEventBuilder("wishlist_ad_sku_add_to_cart")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                ),
                if (TextUtils.isEmpty(product.mabsid)) "mabs_false" else "mabs_" + product.mabsid
            )
            .ping(fragmentActivity ?: return)
    }

    /**
     * Sends three events in order: an ecommerce click whose list name is the mabsid or the fixed
     * fallback, a Kafka select-item, then a GTM event. A missing activity stops at whichever comes
     * first.
     */
    override fun pingGAPDPOnClickMabs(product: OCCProduct, pos: Int) {
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, String.format(StringUtils.getFirstNonEmptyString(
                product.mabsid,
                "wishlist_ad_sku"
            )))
            .addProduct(product, pos)
            .ping(fragmentActivity ?: return)
        KafkaUtils.pingSelectItem(fragmentActivity ?: return, product, pos, "", 1, "wishlist_ad_sku", "")
        GTMUtils.gaEventBuilder("wishlist_ad_sku")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                ),
                if (TextUtils.isEmpty(product.mabsid)) "mabs_false" else "mabs_" + product.mabsid
            )
            .ping(fragmentActivity ?: return)
    }

    /**
     * Impression pings for rows as they are shown. MABS rows use the same list name rule as their
     * clicks.
     */
    override fun pingProductImpress(product: OCCProduct, pos: Int) {
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, gaActionPrefix)
            .addProduct(product, pos)
            .ping(fragmentActivity ?: return)
    }

    override fun pingProductImpressMabs(product: OCCProduct, pos: Int) {
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, String.format(StringUtils.getFirstNonEmptyString(
                product.mabsid,
                "wishlist_ad_sku"
            )))
            .addProduct(product, pos)
            .ping(fragmentActivity ?: return)
    }

    /**
     * The batch-action pings below use the label "selected" to tell them apart from the single-row
     * events that share their action names.
     */
    override fun pingGAScrollCopyOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_copy")
            .setCategoryId("mylist")
            .setLabelId("selected")
            .ping(fragmentActivity ?: return)
    }

    override fun pingGAScrollRemove() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_remove")
            .setCategoryId("mylist")
            .setLabelId("selected")
            .ping(fragmentActivity ?: return)
    }

    override fun pingGABottomAddToCartOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_add_to_cart")
            .setCategoryId("mylist")
            .setLabelId("selected")
            .ping(fragmentActivity ?: return)
    }

    override fun pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_share")
            .setCategoryId("mylist")
            .setLabelId("selected")
            .ping(fragmentActivity ?: return)
    }

    override fun pingGANotifyMeOnClick(product: OCCProduct) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_notify_me")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    product.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    product.id,
                    "undefined_S_"
                )
            )
            .ping(fragmentActivity ?: return)
    }

    /**
     * The filter pings send the chosen code as the label, with a placeholder when it is empty.
     */
    override fun pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_category_filter_button")
            .setCategoryId("mylist")
            .setLabelId("NA")
            .ping(fragmentActivity ?: return)
    }

    override fun pingGAFilterSubCat(zone: String, categoryCode: String) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_category_filter")
            .setCategoryId("mylist")
            .setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"))
            .ping(fragmentActivity ?: return)
    }

    override fun pingGAFilterSubSort(sortCode: String) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_sorter")
            .setCategoryId("mylist")
            .setLabelId(StringUtils.getFirstNonEmptyString(sortCode, "NA"))
            .ping(fragmentActivity ?: return)
    }

    override fun pingGASortOnClick() {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_sorter_button")
            .setCategoryId("mylist")
            .setLabelId("NA")
            .ping(fragmentActivity ?: return)
    }

    /**
     * Sent by deleteSingle after the row's delete request has been made.
     */
    override fun pingGASingleRemove(occProduct: OCCProduct) {
        GTMUtils.gaEventBuilder(gaActionPrefix + "_remove")
            .setCategoryId("mylist")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    occProduct.primaryCatCode,
                    "undefined_AA"
                ),
                StringUtils.getFirstNonEmptyString(
                    occProduct.id,
                    "undefined_S_"
                )
            )
            .ping(fragmentActivity ?: return)
    }

    /**
     * The button ping is sent even when the picker does not open. The picker is blocked while
     * loading and when there are no categories. The total passed to the picker is the sum of every
     * category's count.
     */
    private fun showGenre() {
        pingGAFilterOnClick()
        if (viewModel.stateFlow.value is ApiResponse.Loading) return
        mCategoryDirectory.takeIf(List<*>::isNotEmpty) ?: return
        MyListCategoryDirectoryFragment().apply {
            setCategoryDirectoryData(mCategoryDirectory, mCategoryDirectory.sumOf(CategoryDirectoryItem::count))
            setSelectedCategory(mSelectedCategory)
            // Rebinds the button with the picked name (empty when the item is null), sets the
            // category and refetches. A code that trims and lowercases to "all", such as " ALL ",
            // counts as no subcategory and sends no sub-filter ping.
            setListener { item, zone ->
                filterHolderCategory.bind(item?.name ?: "")
                val code = item?.code ?: ""
                onCatChanged(code)
                // An empty code or "all" means no sub category was picked
                val isAll = TextUtils.isEmpty(code) ||
                    TextUtils.equals("all".trim().lowercase(Locale.ROOT), code.trim().lowercase(Locale.ROOT))
                if (!isAll && !TextUtils.isEmpty(zone) && zone != null) {
                    pingGAFilterSubCat(zone, code)
                }
                resetAllParaAndFetch()
            }
        }.let {
            FragmentUtils.transaction(
                fragmentActivity.fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                it,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
            )
        }
    }

    /**
     * The picker does not open while loading or when there are no sorts. The button ping is sent
     * either way.
     */
    private fun showSort() {
        pingGASortOnClick()
        if (viewModel.stateFlow.value is ApiResponse.Loading) return
        mSorts.takeIf(List<*>::isNotEmpty) ?: return
        PersonalListSortFragment().apply {
            setSortData(mSorts)
            // The button shows the name of the sort whose id matches. A null choice becomes an
            // empty sort code, sends no ping and still refetches.
            setSortCallback {
                filterHolderSort.bind(mSorts.find { t -> TextUtils.equals(t.id, it) }?.name ?: "")
                val sortCode = it ?: ""
                onSortChanged(sortCode)
                if (!TextUtils.isEmpty(sortCode)) pingGAFilterSubSort(sortCode)
                resetAllParaAndFetch()
            }
        }.let {
            FragmentUtils.transaction(
                fragmentActivity.fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                it,
                true,
                false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
            )
        }
    }

    /**
     * Given to both filter holders; maps each button's action to its picker.
     */
    private val onFilterEvent: (OnFilterAction) -> Unit = {
        when (it) {
            OnFilterAction.OnGenre.INSTANCE -> showGenre()
            OnFilterAction.OnSort.INSTANCE -> showSort()
        }
    }
}
