/*
 * Shows the hotel landing page as a Compose screen inside a fragment and turns its navigation
 * requests into fragment transactions through FragmentUtils. Both view models are created lazily
 * on first access and scoped to this fragment; the landing one is also given the context. The date
 * and guest pickers get callbacks that send their results back to the landing view model as
 * actions. A back press first tries navController, then falls back to the fragment manager.
 * Creating the view and becoming topmost both close the menu bar container, and becoming topmost
 * also reloads the latest search record.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionViewModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.createHotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.HotelOrderDetailsFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import java.time.LocalDate

class HotelLandingFragment : SimpleCompPageFragment() {
    /**
     * Built on first access, so initialize receives whatever context the fragment has at that
     * moment; code that touches this property should run while the fragment is attached.
     */
    internal val hotelLandingViewModel by lazy {
        ViewModelProvider(this, HotelLandingViewModel.Companion.Factory())[HotelLandingViewModel::class.java].apply {
            initialize(context)
        }
    }

    /**
     * Scoped to this fragment and built by a factory that is given the app-wide cashback
     * repository.
     */
    internal val collectionViewModel by lazy {
        ViewModelProvider(
            this,
            CollectionViewModel.Companion.Factory(HKTVmall.getInstance().cashbackRepository),
        )[CollectionViewModel::class.java]
    }

    /**
     * Stays null until assigned from outside this class; while null, onBackPress goes straight to
     * the fragment manager.
     */
    internal var navController: NavHostController? = null

    /**
     * Only the hotel details and order details actions push a new fragment, and both slide in from
     * the right into the content container.
     */
    internal fun handleOrderListNavigationAction(action: HotelOrderListNavigationAction) {
        when (action) {
            is HotelOrderListNavigationAction.NavigateToBookingConfirmationScreen -> {
            }
            is HotelOrderListNavigationAction.NavigateToHotelDetailsScreen -> {
                // The details screen is opened knowing only the hotel id from the action.
                val hotelDetailSearchInfo = HotelDetailsSearchInfo(action.hotelId)
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    HotelDetailsFragment.newInstance(hotelDetailSearchInfo),
                    true, false,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_right
                )
            }
            is HotelOrderListNavigationAction.NavigateToOrderDetailsScreen -> {
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    HotelOrderDetailsFragment.newInstance(action.orderId),
                    true, false,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_right
                )
            }
            HotelOrderListNavigationAction.NavigateToHotelLanding -> {

            }
            HotelOrderListNavigationAction.NavigateToWishlist -> {

            }
        }
    }

    internal fun openDateSearch() {
        // The picker calls back with the chosen range, which createHotelDateData wraps before it
        // reaches the view model as OnClickDate.
        val newFrag = HotelDateSearchFragment.newInstance { startDate: LocalDate, endDate: LocalDate ->
            hotelLandingViewModel.onAction(
                HotelLandingAction.OnClickDate(
                    createHotelDateData(
                        startDate = startDate,
                        endDate = endDate,
                    )
                )
            )
        }
        // Unlike the destination and My Page methods, this transaction uses this fragment's own
        // fragmentManager rather than the activity's.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            newFrag,
            true, false,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    internal fun openDestinationSearch(paxData: HotelPaxData, dateData: HotelDateData) {
        // With no host activity, the method returns without pushing anything.
        if (fragmentActivity == null) return
        // The destination search receives the current guest and date selections.
        val hotelDestinationSearchFragment = HotelDestinationSearchFragment.newInstance(paxData, dateData)
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            hotelDestinationSearchFragment,
            true, false,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * Opens the more menu in the overlay container rather than the content container, sliding up
     * from the bottom.
     */
    internal fun openMore() {
        if (fragmentActivity == null) return

        val moreMenuFragment = MoreMenuFragment()
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            moreMenuFragment,
            true, false,
            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
        )
    }

    internal fun openMyPage() {
        if (fragmentActivity == null) return

        // The second boolean flag is true here, while the other transactions in this class pass
        // false.
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            MyPageLandingFragment(),
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right,
        )
    }

    internal fun openPaxSearch(paxData: HotelPaxData) {
        if (fragmentActivity == null) return
        // The lambda's paxData parameter shadows the method argument, so the action carries the
        // picker's result together with the children's ages.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            HotelPaxSearchFragment.newInstance(
                paxData
            ) { paxData, childrenAges ->
                hotelLandingViewModel.onAction(HotelLandingAction.OnClickSearchApply(paxData, childrenAges))
            },
            true, false,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * Reports the pageCode value, which newInstance stores under the "pageCode" argument key.
     */
    override fun getGAScreenName(): String = pageCode

    override val isAppearanceLightStatusBars: Boolean? = null

    override fun onBackPress(): Boolean {
        // popBackStack returns true only when the Compose back stack had an entry to pop. The
        // fragment manager is asked only when nothing was popped or no controller is set.
        return if (navController?.popBackStack() == true) {
            true
        } else {
            FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base class's returned view is discarded, so super is called only for its side
        // effects; the ComposeView below becomes this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        ContainerUtils.S_MENUBAR_CONTAINER.close()

        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The content receives both the fragment and the ComposeView, so composables can
                // call the internal open methods and view models above.
                AppTheme(
                    content = HotelLandingFragmentContent(
                        this@HotelLandingFragment,
                        this@apply,
                    )
                )
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()

        ContainerUtils.S_MENUBAR_CONTAINER.close()

        // Returns before touching the lazy view model when the fragment is detached, so no view
        // model gets created without a context.
        if (context == null || !isAdded) return

        // Runs each time the fragment becomes topmost again, for example on returning from one of
        // the pickers, so the landing page shows the newest stored search.
        hotelLandingViewModel.loadLatestSearchRecord()
    }

    companion object {
        /**
         * Stores the page code in the arguments bundle so it is kept with the fragment's arguments
         * instead of in a field.
         */
        fun newInstance(pageCode: String): HotelLandingFragment {
            val fragment = HotelLandingFragment()
            val args = Bundle().apply {
                putString("pageCode", pageCode)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
