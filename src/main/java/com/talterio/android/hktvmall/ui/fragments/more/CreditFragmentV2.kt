/*
 * Shows the user's mall dollar balance, the soonest expiry, a row of filter chips and a paged list
 * of detail entries, all driven by CreditViewModel's stateFlow. onViewCreated wires the adapters
 * and listeners, then collects the flow while the view is STARTED and hands each ApiResponse to
 * handleResponse. Init clears the list and asks for the first load, Loading appends a bottom
 * loading row, and Success binds the header, builds the chips once, records the paging info and
 * appends details. Error shows a full error view on the first load and a toast afterwards. Chip
 * taps and scrolling feed back into the view model through updateFilter and loadMore, and each
 * committed list update ends with viewModel.idle().
 */
package com.talterio.android.hktvmall.ui.fragments.more

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentCreditV2Binding
import com.google.android.material.appbar.AppBarLayout
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.AppBarStateChangeListener
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.FilterItemDecoration
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.FilterType
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarAdapter
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarDetailFragment
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarFilterAction
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarFilterAdapter
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarFilterViewType
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarItemAction
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.EndlessScrollListener
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import kotlinx.coroutines.launch

class CreditFragmentV2: ComposeEdgeToEdgeFragment() {

    /**
     * newInstance stores the filter's toString() under ARG_DEFAULT_FILTER, and initDeepLinkVar
     * maps it back by comparing against each INSTANCE's toString(). A null filter leaves the
     * arguments unset, which initDeepLinkVar reads as All.
     */
    companion object {
        @JvmStatic
        fun newInstance(filter: FilterType? = null): CreditFragmentV2 {
            val fragment = CreditFragmentV2()
            if (filter != null) {
                val args =
                    bundleOf(ARG_DEFAULT_FILTER to filter.toString())
                fragment.arguments = args
            }
            return fragment
        }

        private const val ARG_DEFAULT_FILTER = "ARG_DEFAULT_FILTER"
    }

    /**
     * Holds one CreditPagingInfo per successful page, in arrival order. last() drives the next
     * loadMore, and emptiness tells handleResponse whether an error hit the first load.
     * initLazyList clears it.
     */
    private val lazyLoadingCache = arrayListOf<CreditPagingInfo>()
    /**
     * The lambda given to the listener reports whether the current state is Loading. onLoadMore
     * asks for the next page only when the list has items, at least one page is cached and the
     * last cached page has hasNext set.
     */
    private val scrollListener = object: EndlessScrollListener({ viewModel.stateFlow.value is ApiResponse.Loading }) {

        override fun onLoadMore(itemCount: Int) {
            if (itemCount <= 0) {
                return
            }
            if (lazyLoadingCache.isEmpty()) {
                return
            }
            if (lazyLoadingCache.last().hasNext) {
                viewModel.loadMore(lazyLoadingCache.last())
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentCreditV2Binding? = null
    private val binding get() = _binding!!

    /**
     * Set from the arguments in onCreateView and used by the first Success that carries a summary.
     * It is cleared only when it matched an available chip.
     */
    private var deeplinkFilter: FilterType? = null
    /**
     * Records whether bindFilterComponent showed the dashboard, so the app bar listener knows
     * whether to restore the filter title on expand.
     */
    private var isFilterShow: Boolean = false

    /**
     * This is lazy, so onItemEvent, declared below, is already initialised when the adapter is
     * first touched in onViewCreated. The same holds for mallDollarFilterAdapter and
     * onFilterEvent.
     */
    private val mallDollarAdapter: MallDollarAdapter by lazy { MallDollarAdapter(onItemEvent) }
    private val onItemEvent: (MallDollarItemAction) -> Unit = {
        when (it) {
            MallDollarItemAction.OnGoShop -> {
                // close the credit page
                fragmentActivity?.onBackPressed()
            }
            // Retry goes through viewModel.reset(); its result comes back through stateFlow like
            // any other state.
            MallDollarItemAction.OnRetry -> {
                refresh()
            }
            is MallDollarItemAction.OnItemClick -> {
                openDetail(it.data)
            }
        }
    }

    private val mallDollarFilterAdapter: MallDollarFilterAdapter by lazy { MallDollarFilterAdapter(onFilterEvent) }
    private val onFilterEvent: (MallDollarFilterAction) -> Unit = {
        when(it) {
            is MallDollarFilterAction.OnSingleSelected -> {
                onFilterChanged(it.filterModel)
            }
        }
    }

    /**
     * Scoped to this fragment, so the state survives view recreation while the fragment itself is
     * kept.
     */
    internal val viewModel: CreditViewModel by lazy { ViewModelProvider(this).get(CreditViewModel::class.java) }

    override fun getGAScreenName(): String {
        return "mall_dollar"
    }

    /**
     * A collapsed bar always hides the filter title. Expanding restores it only while the
     * dashboard is visible and chips were built, and IDLE leaves the visibility untouched.
     */
    private val appbarStateChangedListener = object : AppBarStateChangeListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
            when (state) {
                State.COLLAPSED -> {
                    binding.tvFilterTitle.visibility = View.GONE
                }
                State.EXPANDED -> {
                    if(binding.clTopDashBoard.visibility == View.VISIBLE){
                        binding.tvFilterTitle.visibility = if (isFilterShow) View.VISIBLE else View.GONE
                    }
                }
                State.IDLE -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Deep-link arguments are read before inflation so that deeplinkFilter is ready before the
        // first state arrives.
        initDeepLinkVar(arguments)
        if (inflater != null) {
            _binding = FragmentCreditV2Binding.inflate(inflater, container, false)
        }
        return binding.root
    }

    /**
     * Listeners are removed while the binding still exists, because the views can only be reached
     * through it.
     */
    override fun onDestroyView() {
        binding.rvMallDollar.removeOnScrollListener(scrollListener)
        binding.appBar.removeOnOffsetChangedListener(appbarStateChangedListener)
        _binding = null
        super.onDestroyView()
    }

    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen-view event uses the same name as getGAScreenName().
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(fragmentActivity)

        binding.clHeader.setOnClickListener {
            HKTVmall.getClickEventDetector().onEvent(null)//prevent click through
        }
        // Adjust RootView Layout for Navigation Bar
        fragmentActivity.window?.let { window ->
            EdgeToEdgeUtils.getNavigationBarsInsets(window)!!.let { insets ->
                binding.rootContainer.setPadding(0, 0, 0, insets.bottom)
            }
        }

        // setup view
        binding.toolbar.title = getSafeString(R.string.my_mall_dollar_page_title)
        binding.toolbar.hktvFragment = this

        // Item animators are switched off on both lists, so every submitList swaps rows without
        // change animations.
        binding.rvFilters.itemAnimator = null
        binding.rvFilters.adapter = mallDollarFilterAdapter
        binding.rvFilters.addItemDecoration(FilterItemDecoration())

        binding.appBar.addOnOffsetChangedListener(appbarStateChangedListener)

        binding.rvMallDollar.itemAnimator = null
        binding.rvMallDollar.adapter = mallDollarAdapter
        binding.rvMallDollar.addOnScrollListener(scrollListener)

        // collect the state while the view is started
        lifecycleScope.launch {
            // The collector restarts each time the view lifecycle reaches STARTED and is cancelled
            // below it, so every UI update in handleResponse runs only while the view exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { handleResponse(it) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindBalance(summary: MallDollarBatch? = null) {
        var balance: String? = summary?.balanceTotal
        balance = if (TextUtils.isEmpty(balance)) {
            null
        } else {
            balance
        }
        if (balance != null) {
            binding.tvRemainValue.apply {
                visibility = View.VISIBLE
                text = "$$balance"
            }
        } else {
            binding.tvRemainValue.apply {
                visibility = View.VISIBLE
                text = "$0.00"
            }
        }
    }

    /**
     * The deadline line is hidden unless the summary exists and both amountSoonestExpiry and
     * amountSoonestExpiryDate are non-empty. Both values then fill the my_mall_dollar_expire_hint
     * format.
     */
    private fun bindExpire(summary:MallDollarBatch? = null) {
        if (summary == null) {
            binding.tvRemainDeadline.visibility = View.GONE
            return
        }
        val amount = summary.amountSoonestExpiry
        val datetime = summary.amountSoonestExpiryDate
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(datetime)) {// if no expired data
            binding.tvRemainDeadline.visibility = View.GONE
        } else {
            binding.tvRemainDeadline.visibility = View.VISIBLE
            binding.tvRemainDeadline.text = fragmentActivity.getString(R.string.my_mall_dollar_expire_hint, amount, datetime)
        }
    }

    /**
     * Runs at most once while the chip adapter holds items. The dashboard is hidden only when
     * hasEntitled and hasCashback are explicitly false and details is empty, so null flags keep
     * it. An All chip always comes first, then an Entitled chip if hasEntitled is true and a
     * Cashback chip if hasCashback is true, each selected when it matches defaultFilter. For
     * example, with a Cashback default and both flags true the list is [All, Entitled, Cashback*],
     * and after submission the list scrolls to index 2 and calls updateFilter(Cashback). With an
     * All default no updateFilter is issued.
     */
    private fun bindFilterComponent(summary: MallDollarBatch, defaultFilter: FilterType = FilterType.All.INSTANCE) {
        if(mallDollarFilterAdapter.currentList.isNotEmpty()){
            // used already, skip it
            return
        }
        if(summary.hasEntitled == false && summary.hasCashback == false && summary.details.isEmpty()){
            // empty details and no entitled and no cashback
            isFilterShow = false
            binding.clTopDashBoard.visibility = View.GONE
            return
        }
        val lists = arrayListOf<MallDollarFilterViewType>()
        lists.add(
            MallDollarFilterViewType.FilterModel(
                FilterType.All.INSTANCE,
                true,
                null,
                defaultFilter is FilterType.All
            )
        )
        var shouldSelectedModel: MallDollarFilterViewType.FilterModel? = null
        if (summary.hasEntitled == true) {
            val model = MallDollarFilterViewType.FilterModel(
                FilterType.Entitled.INSTANCE,
                true,
                summary.amountEntitled,
                defaultFilter is FilterType.Entitled
            )
            lists.add(model)
            if (model.isSelected){
                shouldSelectedModel = model
            }
        }
        if (summary.hasCashback == true) {
            val model = MallDollarFilterViewType.FilterModel(
                FilterType.Cashback.INSTANCE,
                true,
                summary.amountCashback,
                defaultFilter is FilterType.Cashback
            )
            lists.add(model)
            if (model.isSelected){
                shouldSelectedModel = model
            }
        }

        isFilterShow = true
        binding.clTopDashBoard.visibility = View.VISIBLE

        // select the default filter once the list is shown
        mallDollarFilterAdapter.submitList(lists){
            // hide if no items
            binding.rvFilters.visibility = if(lists.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvFilterTitle.visibility = if(lists.isNotEmpty()) View.VISIBLE else View.GONE

            // The lookup relies on equality of the model built above, which is only found after
            // the submitted list has been committed.
            if(shouldSelectedModel != null){
                val index = mallDollarFilterAdapter.currentList.indexOf(shouldSelectedModel)
                if (index != -1) {
                    binding.rvFilters.scrollToPosition(index)
                }
                // emit selection event
                viewModel.updateFilter(shouldSelectedModel.type)
            }
        }
    }

    private fun bindHeaderTitle() {
        // Mirrors tvRemainValue's visibility, so it must run after bindBalance has set it.
        binding.tvRemainTitle.visibility = if (binding.tvRemainValue.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    internal fun handleResponse(response: ApiResponse<MallDollarBundle>) {
        when (response) {
            is ApiResponse.Success -> {
                binding.clHeader.isVisible = true
                LogUtils.d("mallDollar_collect_success", "${response.data}")
                response.data.creditSummary?.let {
                    bindBalance(it)
                    bindHeaderTitle()
                    bindExpire(it)
                    // Only an Entitled filter with hasEntitled true, or a Cashback filter with
                    // hasCashback true, survives; All or an unavailable type becomes null and
                    // falls through to the default chips. On a match the bare return leaves
                    // handleResponse itself, so the paging block below does not run for this
                    // response.
                    deeplinkFilter?.let { defaultFilter->
                        val isValid: Boolean = when(defaultFilter){
                            is FilterType.All -> false
                            is FilterType.Entitled -> it.hasEntitled == true
                            is FilterType.Cashback -> it.hasCashback == true
                            else -> false
                        }
                        return@let if(isValid) defaultFilter else null
                    } ?.apply {
                        bindFilterComponent(it, this)
                        deeplinkFilter = null // reset it for next bindFilterComponent
                        return
                    } ?: run {
                        bindFilterComponent(it)
                    }
                }
                // handle paging
                response.data.creditPagingInfo.let { newPage->
                    lazyLoadingCache.add(newPage)
                    val finalResultList = mutableListOf<MallDollarViewType>().apply {
                        response.data.creditDetail.let { lists->
                            addAll(lists)
                        }
                        if(!newPage.hasNext){
                            add(MallDollarViewType.NoMoreData)
                        }
                    }
                    // combine final adapter list
                    updateList(finalResultList)
                }
            }
            is ApiResponse.Error -> {
                LogUtils.e("mallDollar_collect_Error","${response.error}")
                // show error view
                if (lazyLoadingCache.isEmpty()) {
                    // show the list error view if lazy loading cache is empty (first time)
                    binding.clHeader.isVisible = false
                    showListErrorView()
                } else {
                    // show a toast "Unexpected" if it's not the first time
                    binding.clHeader.isVisible = true
                    // updateList first drops a trailing Loading row, so [d1, d2, Loading] becomes
                    // [d1, d2, NoMoreData], which closes the list after a failed page.
                    updateList(listOf(MallDollarViewType.NoMoreData))
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
                }
            }
            is ApiResponse.Loading -> {
                showListLoadingView()
            }
            is ApiResponse.Idle-> {
                // do nothing
            }
            is ApiResponse.Init -> {
                initLazyList()
            }
        }
    }

    private fun initDeepLinkVar(args: Bundle?) {
        val defaultFilterArg = args?.getString(ARG_DEFAULT_FILTER)
        // A missing or unrecognised argument yields All, which handleResponse treats as "no
        // deep-link filter".
        deeplinkFilter = when(defaultFilterArg){
            FilterType.Cashback.INSTANCE.toString() -> FilterType.Cashback.INSTANCE
            FilterType.Entitled.INSTANCE.toString() -> FilterType.Entitled.INSTANCE
            else -> FilterType.All.INSTANCE
        }
    }

    /**
     * When rows already exist, the scroll listener and page cache are reset, and loadMore is
     * called only after the null list is committed. This keeps the new first page from being
     * appended to stale rows. An empty list loads straight away.
     */
    private fun initLazyList() {
        if (mallDollarAdapter.currentList.isNotEmpty()){
            scrollListener.reset()
            lazyLoadingCache.clear()
            // load again once the list has been cleared
            mallDollarAdapter.submitList(null){
                viewModel.loadMore()
            }
        }else{
            viewModel.loadMore()
        }
    }

    /**
     * Works on a copy: it unselects the chip currently selected and selects the chip of the tapped
     * type that is not yet selected. For example, with All selected at 0, tapping Cashback at 2
     * turns 0 off and 2 on, then calls updateFilter(Cashback) once the list is committed. When
     * neither a selected chip nor an unselected chip of that type exists, nothing changes and no
     * update is sent.
     */
    private fun onFilterChanged(model: MallDollarFilterViewType.FilterModel) {
        val duplicatedList = mallDollarFilterAdapter.currentList.toMutableList()
        // clean selected status first
        val selectedIndex = duplicatedList.indexOfFirst {
            when(it) {
                is MallDollarFilterViewType.FilterModel -> it.isSelected
                else -> false
            }
        }
        val newSelectedOne = (duplicatedList.getOrNull(selectedIndex) as? MallDollarFilterViewType.FilterModel)?.copy(isSelected = false)
        // find new one
        val index = duplicatedList.indexOfFirst {
            when(it) {
                is MallDollarFilterViewType.FilterModel -> it.type == model.type && !it.isSelected
                else -> false
            }
        }
        val newIt = (duplicatedList.getOrNull(index) as? MallDollarFilterViewType.FilterModel)?.copy(isSelected = true)

        // skip if both null
        if (newSelectedOne == null && newIt == null) {
            return
        }

        newSelectedOne?.let { duplicatedList[selectedIndex] = it }
        newIt?.let { duplicatedList[index] = it }

        mallDollarFilterAdapter.submitList(duplicatedList){
            viewModel.updateFilter(model.type)
        }

    }

    /**
     * Opens the tapped entry in the content container with a slide-in from the right, registered
     * against this fragment through FragmentUtils.registerNinja.
     */
    private fun openDetail(data: MallDollarViewType.DetailBox) {
        val fragment = MallDollarDetailFragment.newIns(data)
        FragmentUtils.registerNinja(
            this,
            FragmentUtils.transaction(
                fragmentActivity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        )
    }

    private fun refresh() {
        viewModel.reset()
    }

    /**
     * Whatever is shown is replaced by a single EmptyList row.
     */
    private fun showListEmptyView() {
        val lists = mallDollarAdapter.currentList.toMutableList()
        lists.clear()
        lists.add(MallDollarViewType.EmptyList)
        mallDollarAdapter.submitList(lists.toList())
    }

    /**
     * The list is reduced to a single Error row, which replaces any details already shown.
     */
    private fun showListErrorView() {
        // clearAll items and show error view
        val lists = mallDollarAdapter.currentList.toMutableList()
        lists.clear()
        lists.add(MallDollarViewType.Error)
        mallDollarAdapter.submitList(lists.toList())
    }

    /**
     * Never adds a second Loading row. A trailing non-detail row (EmptyList, Error or NoMoreData)
     * is replaced, so [d1, NoMoreData] becomes [d1, Loading] and an empty list becomes [Loading].
     */
    private fun showListLoadingView() {
        // show loading on bottom
        val lists = mallDollarAdapter.currentList.toMutableList()
        if (lists.lastOrNull() is MallDollarViewType.Loading) return

        // remove bottom empty or no more data
        if (lists.isNotEmpty() && lists.lastOrNull() !is MallDollarViewType.DetailBox) {
            lists.removeAt(lists.lastIndex)
        }
        lists.add(MallDollarViewType.Loading)

        mallDollarAdapter.submitList(lists.toList())
    }

    /**
     * Drops one trailing non-detail row, usually Loading, and then appends the response. If
     * nothing remains and the response does not start with a DetailBox, the empty view is shown
     * instead and idle() is not called. For example, [Loading] with [NoMoreData] gives the empty
     * view, while [Loading] with [d1, NoMoreData] gives [d1, NoMoreData].
     */
    private fun updateList(response: List<MallDollarViewType>) {
        // if current is loading, remove it first
        val lists = mallDollarAdapter.currentList.toMutableList()

        if (lists.isNotEmpty() && lists.last() !is MallDollarViewType.DetailBox) {
            lists.removeAt(lists.lastIndex)
        }
        if (lists.isEmpty() && response.firstOrNull() !is MallDollarViewType.DetailBox) {
            // if no actual detail item, then show empty
            showListEmptyView()
            return
        }

        lists.addAll(response)

        // idle() is requested only after the diff is committed, so the state leaves Loading just
        // once the new rows are in place.
        mallDollarAdapter.submitList(lists.toList()){
            viewModel.idle()
        }
    }
}
