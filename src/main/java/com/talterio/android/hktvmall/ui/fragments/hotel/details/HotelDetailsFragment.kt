/*
 * Shows the hotel details page as a Compose screen inside a fragment and turns the screen's
 * navigation actions into fragment transactions. newInstance stores the search info as JSON in the
 * arguments, and the lazy view model properties decode it on first use. The Compose content gets
 * this fragment and routes navigation actions to handleNavigationAction. Date and guest pickers
 * send their picks back as actions to viewModel through callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.JsonCreator
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsNavigationAction
import com.talterio.android.hktvmall.ui.fragments.hotel.gallery.HotelGalleryFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.gallery.ViewImageFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelDateSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelPaxSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.createHotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelPaxLogic
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerViewModel
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelPaxViewModel

class HotelDetailsFragment : SimpleCompPageFragment() {
  /**
   * Lazy, so the arguments are read only on first access. If the argument is missing, a default
   * HotelDetailsSearchInfo() is used. Malformed JSON makes decodeFromString throw.
   * ViewModelProvider returns any instance already stored for this fragment, so the factory runs
   * only when none exists.
   */
  internal val viewModel: HotelDetailsViewModel by lazy {
    val searchInfo: HotelDetailsSearchInfo = arguments?.getString(SEARCH_INFO)?.let {
      JsonCreator.defaultJson().decodeFromString<HotelDetailsSearchInfo>(it)
    } ?: HotelDetailsSearchInfo()
    val factory = HotelDetailsViewModel.Companion.Factory(
      searchInfo,
      HKTVmall.getInstance().module.hotelBookingRepository
    )
    ViewModelProvider(this, factory).get(HotelDetailsViewModel::class.java)
  }

  internal val hotelDatePickerViewModel: HotelDatePickerViewModel by lazy {
    ViewModelProvider(
      this,
      HotelDatePickerViewModel.Companion.Factory()
    ).get(HotelDatePickerViewModel::class.java)
  }

  /**
   * Decodes the same argument separately and seeds the guest picker. If a field is absent, it uses
   * 1 room and 2 adults.
   */
  internal val hotelPaxViewModel: HotelPaxViewModel by lazy {
    val searchInfo: HotelDetailsSearchInfo = arguments?.getString(SEARCH_INFO)?.let {
      JsonCreator.defaultJson().decodeFromString<HotelDetailsSearchInfo>(it)
    } ?: HotelDetailsSearchInfo()

    // Null child counts count as 0 and null ages become 0. For example, details [(age 5, count 2),
    // (age null, count null)] give childQuantity 2 and childrenDetail [(5, 2), (0, 0)].
    val factory = HotelPaxViewModel.Companion.Factory(
      HotelPaxLogic(),
      HotelPaxData(
        roomQuantity = searchInfo.roomQuantity ?: 1,
        adultQuantity = searchInfo.adultsCount ?: 2,
        childQuantity = searchInfo.childrenDetail.fold(0) { i, x -> i + (x.count ?: 0) },
        childrenDetail = searchInfo.childrenDetail.map { ChildrenDetail(it.childrenAge ?: 0, it.count ?: 0) }
      )
    )
    ViewModelProvider(
      this,
      factory
    ).get(HotelPaxViewModel::class.java)
  }

  /**
   * Fixed screen name reported for analytics.
   */
  override fun getGAScreenName(): String {
    return "HotelDetailsFragment"
  }

  @Deprecated("Deprecated in Java")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The view from super is discarded, and the ComposeView below is what gets returned.
    super.onCreateView(inflater, container, savedInstanceState)
    // Hides the menu bar while this page shows. onTopmost repeats this so the bar stays hidden
    // when this fragment becomes topmost again.
    ContainerUtils.S_MENUBAR_CONTAINER.close()

    return ComposeView(context).apply {
      setContent(HotelDetailsNavHostContent(this, this@HotelDetailsFragment))
    }
  }

  override fun onTopmost() {
    super.onTopmost()
    ContainerUtils.S_MENUBAR_CONTAINER.close()
  }

  internal fun handleNavigationAction(
    action: HotelDetailsNavigationAction,
    navController: NavHostController
  ) {
    // Actions without data are matched by equality and actions with data by type. Any other action
    // does nothing.
    when {
      action == HotelDetailsNavigationAction.NavigateBack -> {
        FragmentUtils.backPressed(
          fragmentActivity.fragmentManager,
          this
        )
      }

      action == HotelDetailsNavigationAction.NavigateToDatePicker -> {
        // The picker's callback turns the chosen start and end dates into date data and sends it
        // to viewModel as OnDateSelectionApply. This fragment is set as the target with request
        // code 1001.
        val f =
          HotelDateSearchFragment.newInstance { startDate, endDate ->
            viewModel.onAction(
              HotelDetailsAction.OnDateSelectionApply(
                createHotelDateData(
                  startDate = startDate,
                  endDate = endDate
                )
              )
            )
          }
        f.setTargetFragment(this, 1001)
        FragmentUtils.transaction(
          this.fragmentActivity.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
          R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
      }

      action is HotelDetailsNavigationAction.NavigateToPaxScreen -> {
        // Opens the picker with the current guest data. Its callback forwards only the state to
        // viewModel as OnPaxSelectionApply, and the target request code is 1002.
        val f =
          HotelPaxSearchFragment.newInstance(action.currentPaxData) { state, ages ->
            viewModel.onAction(HotelDetailsAction.OnPaxSelectionApply(state))
          }
        FragmentUtils.transaction(
          this.fragmentActivity.fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID, f.apply { setTargetFragment(this@HotelDetailsFragment, 1002) },
          true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
      }

      action is HotelDetailsNavigationAction.NavigateToHotelGalleryScreen -> {
        // Pushes the gallery for the action's image list into the content container, sliding in
        // from the right.
        FragmentUtils.transaction(
          fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID,
          HotelGalleryFragment.newInstance(
            action.imageList
          ),
          true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
      }

      action is HotelDetailsNavigationAction.NavigateToShareFragment -> {
        val f = ShareFragment()
        // Builds the share link by joining the host scheme, the base URL, "hotel/" and the hotel
        // code.
        f.shareLink(
          HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL + "hotel/" + action.hotelCode
        )
        // The share sheet goes into the menu overlay container, not the content container, and
        // slides in from the bottom.
        FragmentUtils.transaction(
          fragmentManager,
          ContainerUtils.S_MENUOVERLAY_CONTAINER,
          ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
          f, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
        )
      }

      action is HotelDetailsNavigationAction.NavigateToViewRoomImageScreen -> {
        // Opens the image viewer at the selected index of the room image list, passing "ROOM" as
        // its third argument.
        FragmentUtils.transaction(
          fragmentManager,
          ContainerUtils.S_CONTENT_CONTAINER,
          ContainerUtils.S_CONTENT_CONTAINER_RESID, ViewImageFragment.newInstance(
            action.selectedImageIndex, action.imageList, "ROOM"
          ),
          true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
      }
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(searchInfo: HotelDetailsSearchInfo): HotelDetailsFragment {
      return HotelDetailsFragment().apply {
        // Stores the search info as a JSON string under SEARCH_INFO. It is encoded with the same
        // JsonCreator.defaultJson() that the lazy properties use to decode it.
        arguments = bundleOf(
          SEARCH_INFO to JsonCreator.defaultJson()
            .encodeToString(HotelDetailsSearchInfo.serializer(), searchInfo)
        )
      }
    }

    /**
     * Bundle key shared by newInstance and both lazy decoders, so all three must use the same
     * name.
     */
    private const val SEARCH_INFO = "searchInfo"
  }
}
