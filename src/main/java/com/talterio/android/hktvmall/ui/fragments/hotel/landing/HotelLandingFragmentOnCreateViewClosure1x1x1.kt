package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType

/**
 * Compose content set up by [HotelLandingFragment.onCreateView]: the hotel landing screen wired to the fragment.
 */
internal class HotelLandingFragmentOnCreateViewClosure1x1x1(
    private val fragment: HotelLandingFragment,
    private val view: ComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The controller is remembered across recompositions, so the same instance is passed both
        // to the effect and to HotelLandingScreen; creating it without remember would hand the
        // screen a fresh controller on every recomposition.
        val hotelLandingNavigationController = rememberNavController()
        // Keyed on the controller, the effect starts once per controller and is cancelled and
        // restarted only if that instance changes, not on ordinary recompositions.
        LaunchedEffect(
            hotelLandingNavigationController,
            HotelLandingFragmentOnCreateViewClosure1x1x1x1(fragment, hotelLandingNavigationController)
        )
        // Fragment state is read at composition time, so each recomposition picks up the
        // fragment's current values rather than those seen when onCreateView ran.
        val gaScreenName = fragment.gaScreenName
        val v1ComponentPageListener = fragment.v1ComponentPageListener
        val livePlayer = fragment.livePlayer
        val defaultZoneId = fragment.getZoneId()
        val displayHeroLive = fragment.displayHeroLive
        val pagesLandingV2ViewModel = fragment.pagesLandingV2ViewModel
        val viewModel = fragment.hotelLandingViewModel
        val titleBarHeight = fragment.getTitleBarHeight()
        val liveShowViewModel = fragment.liveShowViewModel
        // The background type is fixed here; this screen never takes it from the fragment.
        val pageBackgroundType = PageBackgroundType.NORMAL_BACKGROUND
        // The cashback repository comes from the application singleton, while the hotel booking
        // repository comes from the application module reached through the fragment.
        val cashbackRepository = HKTVmall.getInstance().cashbackRepository
        val modifier = Modifier
        val collectionViewModel = fragment.collectionViewModel
        val hotelBookingRepository = fragment.hktvmallApplicatiion().module.hotelBookingRepository
        // Arguments are positional, so their order must match the HotelLandingScreen parameter
        // list exactly; swapping two callbacks of the same type would still compile.
        HotelLandingScreen(
            "hotelbooking",
            gaScreenName,
            v1ComponentPageListener,
            livePlayer,
            defaultZoneId,
            displayHeroLive,
            true,
            pageBackgroundType,
            true,
            HotelLandingFragmentOnCreateViewClosure1x1x1x5(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x2(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x3(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x4(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x6,
            HotelLandingFragmentOnCreateViewClosure1x1x1x7,
            HotelLandingFragmentOnCreateViewClosure1x1x1x8,
            HotelLandingFragmentOnCreateViewClosure1x1x1x9,
            HotelLandingFragmentOnCreateViewClosure1x1x1x10,
            titleBarHeight,
            HotelLandingFragmentOnCreateViewClosure1x1x1x11(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x12(view, fragment),
            liveShowViewModel,
            HotelLandingFragmentOnCreateViewClosure1x1x1x13(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x14(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x15(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x16(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x17(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x18(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x19(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x20(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x21(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x22,
            cashbackRepository,
            modifier,
            hotelLandingNavigationController,
            collectionViewModel,
            pagesLandingV2ViewModel,
            HotelLandingFragmentOnCreateViewClosure1x1x1x23(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x24(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x25(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x26(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x27(fragment),
            viewModel,
            hotelBookingRepository,
            HotelLandingFragmentOnCreateViewClosure1x1x1x28(fragment),
            HotelLandingFragmentOnCreateViewClosure1x1x1x29(fragment),
        )
    }
}
