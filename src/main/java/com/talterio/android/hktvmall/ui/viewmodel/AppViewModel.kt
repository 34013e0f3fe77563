/*
 * Holds the state of the app's bottom navigation bar and turns incoming actions into bar updates
 * and one-shot tab-click events. The tab list is built once from host config flags and kept in a
 * StateFlow. Each later change copies the state and replaces the decoration list of one tab:
 * Account gets VIP marks, Cart gets its badge and add-on animation flag, and ChicChat gets a
 * message count. Updates come from the token LiveData observer, the KOC profile flow started in
 * init, and onAction, which routes tab clicks to a SharedFlow and numeric events to private
 * handlers. Keyboard visibility is kept apart in a lazily created LiveData.
 */
package com.talterio.android.hktvmall.ui.viewmodel

import android.annotation.TargetApi
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.BottomNavTab
import com.talterio.android.hktvmall.ui.compose.BottomNavTabData
import com.talterio.android.hktvmall.ui.compose.BottomNavTabIconDecoration
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelper
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelperV2
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppViewModel(private val kocRepository: KocRepository): BaseViewModel() {
    companion object {
        private val TAG = AppViewModel::class.java.simpleName

        /**
         * Builds the view model with the repository it needs; a request for AppViewModel or any
         * supertype of it gets a new instance, and any other class throws
         * IllegalArgumentException.
         */
        class Factory(private val kocRepository: KocRepository) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
                    return AppViewModel(kocRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Created on first use by setKeyboardVisible or getKeyboardVisible, so callers of
     * getKeyboardVisible receive the same instance that later keyboard events write to.
     */
    private var mKeyboardVisibleLiveData: MutableLiveData<Boolean>? = null

    /**
     * Starting state of the bar: MyList, Cart and Account are left out when HIDE_ECOMMERCE is set,
     * ChicChat appears only when MESSAGE_CENTER is set, and WM and Cashback are always present,
     * each tab with no decorations. Example: with HIDE_ECOMMERCE on and MESSAGE_CENTER off, the
     * list holds only WM and Cashback, at positions 0 and 1 but carrying index values 2 and 3.
     */
    private val _bottomBarState = MutableStateFlow(
        BottomBarState().apply {
            // The default listTab is an ArrayList, so the tabs can be added to it in place.
            val listTab = listTab as MutableList<BottomNavTabData>
            if (!HKTVmallHostConfig.HIDE_ECOMMERCE) {
                listTab.add(BottomNavTabData(0, BottomNavTab.MyList, mutableListOf()))
            }
            if (HKTVmallHostConfig.MESSAGE_CENTER) {
                listTab.add(BottomNavTabData(1, BottomNavTab.ChicChat, mutableListOf()))
            }
            listTab.add(BottomNavTabData(2, BottomNavTab.WM, mutableListOf()))
            listTab.add(BottomNavTabData(3, BottomNavTab.Cashback, mutableListOf()))
            if (!HKTVmallHostConfig.HIDE_ECOMMERCE) {
                listTab.add(BottomNavTabData(4, BottomNavTab.Cart, mutableListOf()))
            }
            if (!HKTVmallHostConfig.HIDE_ECOMMERCE) {
                listTab.add(BottomNavTabData(4, BottomNavTab.Account, mutableListOf()))
            }
        }
    )
    val bottomBarState: StateFlow<BottomBarState>
        get() = _bottomBarState

    /**
     * Carries one-shot tab-click events; with no replay or buffer, emit suspends until every
     * current collector takes the event, and an event emitted while nobody collects is lost.
     */
    private val _menuBottomBarUiEvent = MutableSharedFlow<MenuBottomBarUiEvent>()
    val menuBottomBarUiEvent: SharedFlow<MenuBottomBarUiEvent>
        get() = _menuBottomBarUiEvent

    /**
     * Any change to the token package re-derives the Account tab's VIP decoration; the delivered
     * value itself is ignored because toggleVip reads the singleton directly.
     */
    private val occTokenPackageLiveDataObserver =
        Observer<TokenUtils.OCCTokenPackage> { occTokenPackage ->
            toggleVip()
        }

    init {
        // Registered with observeForever, so it is not tied to any lifecycle; onCleared must
        // remove it or the token singleton keeps this view model reachable. If the LiveData
        // already holds a value it is delivered at once, which can run toggleVip before the
        // explicit call below.
        TokenUtils.getInstance().occTokenPackageLiveData.observeForever(occTokenPackageLiveDataObserver)
        // Mirrors every profile emitted by the repository cache into the bar state; the collection
        // runs in viewModelScope and stops when the view model is cleared.
        kocRepository.myKocUserProfileCache.onEach { myKocUserDetail ->
            _bottomBarState.update { state ->
                state.copy(kocUserDetail = myKocUserDetail)
            }
        }.launchIn(viewModelScope)
        // Sets the VIP decoration from the current token package even if the LiveData has not
        // emitted yet.
        toggleVip()
    }

    /**
     * Dispatches a numeric event to the handlers that refresh the matching part of the bar; codes
     * not listed are ignored.
     */
    private fun onReceivedEvent(lEvent: Int) {
        when (lEvent) {
            102,
            103 ->
            {
                // For 102 the profile is refetched and for 103 the repository's cached profile is
                // set to null. Both only launch coroutines, so the VIP and add-on refreshes below
                // are started without waiting for them.
                if(102 == lEvent) {
                    viewModelScope.launch {
                        kocRepository.fetchMyUserDetail()
                    }
                }
                if(103 == lEvent) {
                    viewModelScope.launch {
                        kocRepository._myKocUserProfileCache.value = null
                    }
                }
                toggleVip()
                checkUnlimitedAddOn()
            }

            HKTVmallEvent.UPDATE_CART_BADGE -> {
                updateCartBadge()
            }

            HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE -> {
                updateMessageBadge()
            }

            HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER -> {
                checkUnlimitedAddOn()
            }
        }
    }

    /**
     * Rebuilds only the Account tab's decorations from the token package, clearing whatever it
     * held and adding at most one mark. Checks run diamond first, then gold, then plain VIP, and
     * level names match ignoring case. Example: isOCCVip true with level "GoldVIP" gives just
     * GoldVip; isOCCVip false with any other level gives no mark.
     */
    private fun toggleVip() {
        viewModelScope.launch {
            val isOCCVip = TokenUtils.getInstance().occTokenPackage.isOCCVip
            val isGoldVip = TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel.equals("goldvip", true)
            val isdiamondVip = TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel.equals("diamondvip", true)
            _bottomBarState.update { state ->
                state.copy(
                    listTab = state.listTab.map {
                        when(it.tab) {
                            BottomNavTab.Account -> {
                                it.copy(
                                    listIconDecoration = it.listIconDecoration.toMutableList()
                                        .also { listIconDecoration ->
                                            listIconDecoration.clear()
                                            when {
                                                isdiamondVip -> {
                                                    listIconDecoration.add(BottomNavTabIconDecoration.DiamondVip)
                                                }
                                                isGoldVip -> {
                                                    listIconDecoration.add(BottomNavTabIconDecoration.GoldVip)
                                                }
                                                isOCCVip -> {
                                                    listIconDecoration.add(BottomNavTabIconDecoration.Vip)
                                                }

                                            }

                                        }

                                )
                            }

                            else -> it
                        }
                    }.toMutableList()
                )
            }
        }
    }

    private fun updateCartBadge() {
        // Does nothing when the helper has no instance, so the badge keeps its previous state.
        CartBadgeHelper.getInstance() ?: return
        viewModelScope.launch {
            val isExistItem = CartBadgeHelper.getInstance().isExistItem
            _bottomBarState.update { state ->
                state.copy(
                    listTab = state.listTab.map {
                        when(it.tab) {
                            BottomNavTab.Cart -> {
                                // Removes the first existing CartBadge and re-adds one only when
                                // the cart has items, leaving other Cart decorations such as the
                                // add-on LottieFlag in place.
                                it.copy(
                                    listIconDecoration = it.listIconDecoration.toMutableList()
                                        .also { listIconDecoration ->
                                            listIconDecoration.firstOrNull { it is BottomNavTabIconDecoration.CartBadge }?.let { cartBadge ->
                                                listIconDecoration.remove(cartBadge)
                                            }
                                            if (isExistItem) {
                                                listIconDecoration.add(BottomNavTabIconDecoration.CartBadge)
                                            }
                                        }

                                )
                            }

                            else -> it
                        }
                    }.toMutableList()
                )
            }
        }
    }


    private fun updateMessageBadge(){
        // The count comes from the revamp helper when the host config enables those APIs,
        // otherwise from the older helper; it is read before the coroutine starts.
        val count = if (HKTVLibHostConfig.hasMessageCentreRevampApis()) {
            MessageCenterHelperV2.getInstance().totalCount
        } else {
            MessageCenterHelper.getInstance().count
        }
        viewModelScope.launch {
            _bottomBarState.update { state ->
                state.copy(
                    listTab = state.listTab.map {
                        when(it.tab) {
                            BottomNavTab.ChicChat -> {
                                it.copy(
                                    listIconDecoration = it.listIconDecoration.toMutableList()
                                        .also { listIconDecoration ->
                                            listIconDecoration.firstOrNull { it is BottomNavTabIconDecoration.MessageBadge }?.let { messageBadge ->
                                                listIconDecoration.remove(messageBadge)
                                            }
                                            // A badge carries its count, so a new count replaces
                                            // the old badge, and a count of zero or less leaves no
                                            // badge.
                                            if (count > 0) {
                                                listIconDecoration.add(BottomNavTabIconDecoration.MessageBadge(count))
                                            }
                                        }

                                )
                            }

                            else -> it
                        }
                    }.toMutableList()
                )
            }
        }
    }
    /**
     * Writes through LiveData.value, which must be called on the main thread; observers of
     * getKeyboardVisible see the new state.
     */
    @TargetApi(Build.VERSION_CODES.R)
    private fun setKeyboardVisible(visible: Boolean) {
        if (mKeyboardVisibleLiveData == null) {
            mKeyboardVisibleLiveData = MutableLiveData()
        }
        mKeyboardVisibleLiveData?.value = visible
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun onKeyboardOpened() {
        setKeyboardVisible(true)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun onKeyboardClosed() {
        setKeyboardVisible(false)
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun getKeyboardVisible(): LiveData<Boolean> {
        if (mKeyboardVisibleLiveData == null) {
            mKeyboardVisibleLiveData = MutableLiveData()
        }
        // The field is assigned just above when null and is never reset, so the assertion holds.
        return mKeyboardVisibleLiveData!!
    }

    /**
     * Single entry point from the UI: tab clicks update the selection and emit an event, and
     * received events go to onReceivedEvent.
     */
    fun onAction(action: AppUiAction) {
        when (action) {
            is AppUiAction.onTabClick -> {
                viewModelScope.launch {
                    // Selection stores the tab's own index value, not its position in listTab, and
                    // is set before the click event is emitted so collectors already see the new
                    // selection.
                    _bottomBarState.value = _bottomBarState.value.copy(selectedIndex = action.tabData.index)
                    when (action.tabData.tab) {
                        BottomNavTab.MyList -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabMyListClick.INSTANCE)
                        }

                        BottomNavTab.ChicChat -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabChicChatClick.INSTANCE)
                        }

                        BottomNavTab.WM -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabWMClick.INSTANCE)
                        }

                        BottomNavTab.Cashback -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabCashbackClick.INSTANCE)
                        }

                        BottomNavTab.Cart -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabCartClick.INSTANCE)
                        }

                        BottomNavTab.Account -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabAccountClick.INSTANCE)
                        }

                        // Hub is not among the tabs built in the initial state, but a click
                        // carrying it still emits its event.
                        BottomNavTab.Hub -> {
                            _menuBottomBarUiEvent.emit(MenuBottomBarUiEvent.OnTabHubClick.INSTANCE)
                        }

                        else -> {}
                    }
                }
            }
            is AppUiAction.onReceivedEvent -> {
                onReceivedEvent(action.event)
            }
        }

    }

    /**
     * Removes the forever observer added in init; coroutines in viewModelScope are cancelled by
     * the framework.
     */
    override fun onCleared() {
        super.onCleared()
        TokenUtils.getInstance().occTokenPackageLiveData.removeObserver(occTokenPackageLiveDataObserver)
    }

    /**
     * Shows the Cart tab's add-on animation only while the main order's delivery timestamp lies
     * ahead of server time. Both values are read once before the coroutine runs, and server time
     * is divided by 1000 before comparing. Example: server time 1,700,000,000,500 gives
     * 1,700,000,000; a delivery stamp of 1,700,000,100 adds the flag, while a missing helper
     * yields 0 and leaves no flag.
     */
    private fun checkUnlimitedAddOn(){
        val mainOrderDeliveryTimeStamp = UnlimitedAddOnBannerHelper.getInstance()?.mainOrderDeliveryTimeStamp ?: 0L
        val currentTimestamp = ServerTimeUtils.getCurrentTimestamp()/1000

        viewModelScope.launch {
            _bottomBarState.update { state ->
                state.copy(
                    listTab = state.listTab.map {
                        when(it.tab){
                            BottomNavTab.Cart -> {
                                it.copy(
                                    listIconDecoration = it.listIconDecoration.toMutableList()
                                        .also { listIconDecoration ->
                                            listIconDecoration.find { it is BottomNavTabIconDecoration.LottieFlag }
                                                ?.let { ptLottie ->
                                                    listIconDecoration.remove(ptLottie)
                                                }
                                            // Any old LottieFlag was removed first, so at most one
                                            // flag is kept; its file name follows the current
                                            // language, Traditional Chinese picking the Zh file
                                            // and any other language the En file.
                                            if (mainOrderDeliveryTimeStamp > 0 && mainOrderDeliveryTimeStamp > currentTimestamp) {
                                                listIconDecoration.add(BottomNavTabIconDecoration.LottieFlag(
                                                    lottieRes = "unlimited_addon_cart_${if (LanguageCodeUtils.isTraditionalChinese()) "Zh" else "En"}.json",
                                                    isShow = true
                                                ))
                                            }
                                        }

                                )
                            }
                            else -> it
                        }

                    }.toMutableList()
                )
            }
        }
    }
}
