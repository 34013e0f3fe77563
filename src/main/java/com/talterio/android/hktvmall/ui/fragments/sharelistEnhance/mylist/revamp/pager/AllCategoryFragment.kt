package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import com.talterio.android.hktvmall.R
import app.binding.FragmentMyListGridBinding
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.BottomSelectBoxSettingFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.CreateSharedListFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.EditShareListNameFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListViewBindingAbs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.State2
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.CatItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.IGridList
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampCatViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.toArgs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category.CatAdapter
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CommonSkuOpViewModel
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.CustomCategoryViewModel
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import kotlinx.coroutines.launch

class AllCategoryFragment : MyListViewBindingAbs<FragmentMyListGridBinding>(FragmentMyListGridBinding::inflate), IGridList {

    companion object {

        const val TAG = "AllCategoryFragment"

        /**
         * Builds the fragment and stores the callback before returning it, so OnGoShop actions
         * from a detail page opened later have somewhere to go.
         */
        fun newIns(helperEvent: (DelegateAction) -> Unit): AllCategoryFragment {
            return AllCategoryFragment().apply {
                setDelegate(helperEvent)
            }
        }
    }

    private var delegateEvent: ((DelegateAction) -> Unit)? = null

    /**
     * Handed to every detail page opened from here. OnGoBack resets and refetches the grid,
     * OnGoShop is passed up to delegateEvent, and any other action is ignored.
     */
    private val categoryEvent: (DelegateAction) -> Unit = {
        if (it == DelegateAction.OnGoBack) {
            resetAllParaAndFetch()
        } else if (it is DelegateAction.OnGoShop) {
            delegateEvent?.invoke(it)
        }
    }

    /**
     * Passed to viewModel2 under WHICH_TAB_KEY through the creation extras, so the sku-op view
     * model knows it serves the custom-summary tab.
     */
    private val clutch = RevampClutch.CustomSummary()
    internal val viewModel: CustomCategoryViewModel by viewModels()
    internal val viewModel2: CommonSkuOpViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras().apply {
                set(CommonSkuOpViewModel.WHICH_TAB_KEY, clutch)
            }
        },
        factoryProducer = AllCategorySkuOpViewModelFactoryProducer,
    )
    /**
     * Lazy because onItemEvent is declared below it. An eager initializer would run first and hand
     * CatAdapter a null callback.
     */
    internal val skuAdapter: CatAdapter by lazy { CatAdapter(onItemEvent) }
    /**
     * OnCatOpen and OnMore carry the tapped CatBox, while OnGoCreate and OnRetry are matched by
     * equality as single objects.
     */
    private val onItemEvent: (CatItemAction) -> Unit = {
        if (it is CatItemAction.OnCatOpen) {
            openMyListDetail(it.catBox.toArgs())
        } else if (it is CatItemAction.OnMore) {
            openBottomSettingPanel(it.catBox)
        } else if (it == CatItemAction.OnGoCreate) {
            openCreateList()
        } else if (it == CatItemAction.OnRetry) {
            resetAllParaAndFetch()
        }
    }

    /**
     * Removes the listener registered in onViewCreated, so each view has exactly one registration
     * for its lifetime.
     */
    override fun onDestroyView() {
        binding.rvContent.removeOnScrollListener(bottomViewParallaxHelper)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mbAddList.setOnClickListener {
            // When the detector's onEvent returns false, the tap is dropped and no create page
            // opens.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            openCreateList()
        }

        binding.rvContent.apply {
            adapter = skuAdapter
            addOnScrollListener(bottomViewParallaxHelper)

            // View type 0 takes a single column, every other row spans both columns
            (layoutManager as? GridLayoutManager)?.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (skuAdapter.getItemViewType(position) == 0) 1 else 2
                    }
                }
        }

        // repeatOnLifecycle on the view's lifecycle starts the collectors each time the view
        // reaches STARTED and cancels them on stop. It returns once the view is destroyed, ending
        // this coroutine even though lifecycleScope belongs to the fragment.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                AllCategoryStateCollectors(this@AllCategoryFragment),
            )
        }
    }

    /**
     * Only resets the view model, and the new rows reach the adapter through the collected state.
     */
    override fun resetAllParaAndFetch() {
        viewModel.reset()
    }

    fun setDelegate(delegateEvent: (DelegateAction) -> Unit) {
        this.delegateEvent = delegateEvent
    }

    /**
     * Drops every existing row and submits a fresh one-item list. A new list instance is needed
     * because currentList is read-only and the adapter diffs against it.
     */
    override fun showListEmptyView() {
        val currentList = skuAdapter.currentList.toMutableList()
        currentList.clear()
        currentList.add(RevampCatViewType.EmptyList)
        skuAdapter.submitList(currentList.toList())
    }

    override fun showListErrorView() {
        val currentList = skuAdapter.currentList.toMutableList()
        currentList.clear()
        currentList.add(RevampCatViewType.Error)
        skuAdapter.submitList(currentList.toList())
    }

    /**
     * Appends rather than replaces, so loaded rows stay visible. For example, [A, B] becomes [A,
     * B, Loading], and a second call sees Loading last and returns without submitting.
     */
    override fun showListLoadingView() {
        val currentList = skuAdapter.currentList.toMutableList()
        val lastData = currentList.lastOrNull()
        if (lastData is RevampCatViewType.Loading) {
            return
        }

        currentList.add(RevampCatViewType.Loading)
        skuAdapter.submitList(currentList.toList())
    }

    /**
     * Guarded so repeated calls never stack a second HUD. stopProgressHUD is guarded the same way
     * in reverse.
     */
    override fun startProgressHUD(msg: String) {
        if (ProgressHUD.IsShowing()) {
            return
        }

        ProgressHUD.show(requireContext(), msg, false, false, null)
    }

    override fun stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) {
            return
        }

        ProgressHUD.hide()
    }

    /**
     * Keeps the left, top and right margins and sets the bottom margin to the app bar height. The
     * layout params are reassigned so the change takes effect in layout.
     */
    override fun updateBottomMarginHeight(state2: State2) {
        binding.rvContent.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, state2.appBarHeightPx)
            it.layoutParams = params
        }
    }

    /**
     * The grid view is left unchanged for every state.
     */
    override fun updateFiltersContainerStyle(state2: State2) {
    }

    /**
     * Opens the settings panel in the menu overlay container, sliding up from the bottom.
     */
    private fun openBottomSettingPanel(
        box: RevampCatViewType.CatBox,
    ) {
        val fragment = BottomSelectBoxSettingFragment().also {
            // The when has no else, so every CustomListType subtype needs a branch. RecoverCart
            // and SaveArea count as save areas, while Share and UserCreate do not.
            it.arguments = bundleOf(
                BottomSelectBoxSettingFragment.TITLE_BUNDLE to requireActivity().getString(R.string.shared_list_mylist_setting),
                BottomSelectBoxSettingFragment.IS_SAVE_AREA_BUNDLE to when (box.catType) {
                    is CustomListType.RecoverCart -> true
                    is CustomListType.SaveArea -> true
                    is CustomListType.Share -> false
                    is CustomListType.UserCreate -> false
                },
            )
        }

        fragment.setmOnCellItemClick { value ->
            if (value == BottomSelectBoxSettingFragment.RENAME_LIST) {
                // Closes the settings panel before the rename page opens over the same overlay
                // container.
                fragment.activity.onBackPressed()
                openRenameListPage(box)
            } else if (value == BottomSelectBoxSettingFragment.REMOVE_LIST) {
                // The panel stays open while the confirm dialog is showing and is closed only on
                // OK.
                showDelDialog(box)
            }
        }

        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom,
        )
    }

    private fun openCreateList() {
        val fragment = CreateSharedListFragment()
        fragment.arguments = bundleOf(CreateSharedListFragment.BUNDLE_CLOSE_ALL to false)
        fragment.setListener(object : CreateSharedListFragment.Listener {
            // The second callback argument becomes the list id and the third becomes its name,
            // each falling back to an empty string when null. The first argument selects the
            // CustomListType.
            override fun onCreateListSuccess(id: String?, name: String?, flag: String?) {
                val args = CustomListArgs(
                    id = name ?: "",
                    name = flag ?: "",
                    type = CustomListType.fromType(id),
                )

                openMyListDetail(args)
            }

            // Reloads the grid when the create page asks for a refresh.
            override fun onRefreshRequired() {
                resetAllParaAndFetch()
            }
        })
        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )

        // The analytics ping is sent after the create page has been shown.
        GTMUtils.gaEventBuilder("create_custom_list")
                .setCategoryId("mylist")
                .setLabelId("NA").ping(activity)
    }

    /**
     * Pushes the detail page into the main content container rather than the overlay, and gives it
     * categoryEvent so it can trigger a refetch on return.
     */
    private fun openMyListDetail(args: CustomListArgs) {
        val kt = CustomListFragmentKt.newIns(categoryEvent, args, 2)
        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            kt,
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    private fun openRenameListPage(box: RevampCatViewType.CatBox) {
        val fragment = EditShareListNameFragment()
        // Passes the list id and its current name so the rename page can prefill and target the
        // right list.
        fragment.arguments = bundleOf(
            EditShareListNameFragment.BUNDLE_LIST_ID to box.catId,
            EditShareListNameFragment.BUNDLE_OLD_LIST_NAME to box.catName,
        )
        fragment.setListener(object : EditShareListNameFragment.Listener {
            override fun onRefreshRequired() {
                resetAllParaAndFetch()
            }
        })

        FragmentUtils.transaction(
            requireActivity().fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    private fun showDelDialog(box: RevampCatViewType.CatBox) {
        YesNoHUD.show(
            activity,
            getString(R.string.shared_list_mylist_remove_list),
            getString(R.string._common_button_cancel),
            getString(R.string._common_button_ok),
            false,
            false,
            null,
            { YesNoHUD.hide() },
            {
                // Order matters here: the dialog is hidden and the settings panel is popped before
                // the deletion request starts in viewModel2.
                YesNoHUD.hide()
                requireActivity().onBackPressed()
                viewModel2.deleteCustomListSummary(box.catId)
            },
        )
    }
}
