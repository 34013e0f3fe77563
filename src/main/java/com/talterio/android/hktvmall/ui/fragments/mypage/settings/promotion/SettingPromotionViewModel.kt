/*
 * Keeps the promotion settings screen state in a StateFlow of SettingPromotionState, changed only
 * through onAction. Each load action asks the repository for a paging flow, caches it in
 * viewModelScope and stores it in the state, replacing any earlier pager of that kind. The coupon
 * pagers hand a JWT back through callbacks into everutsJwt, and the collector started in init
 * turns each new token into an Everuts voucher list request whose successful result is written
 * into the state.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.repository.promotion.PromotionRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingPromotionViewModel(
    private val promotionRepository: PromotionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SettingPromotionState())
    public val state = _state.asStateFlow()

    /**
     * Written only by the coupon pager callbacks and the coupon reload; the init collector ignores
     * its null value.
     */
    internal val everutsJwt = MutableStateFlow<String?>(null)

    init {

        // Only non-null JWTs trigger a fetch, and the StateFlow drops repeats of the same token, so
        // both coupon pagers reporting one JWT cause a single Everuts request. A coupon reload
        // resets it to null first, so the same token fetches again.
        everutsJwt
            .filterNotNull()
            .onEach(::getEverutsVoucherList)
            .launchIn(viewModelScope)
    }

    private fun getCouponCodePaging() {
        viewModelScope.launch {
            everutsJwt.value = null
            // The old Everuts list is cleared together with the new pagers, so a previous result
            // is not shown beside the new pagers before the new request succeeds.
            _state.update { s ->
                s.copy(
                    availableCouponCodePaging = promotionRepository.getAvailableVoucherPaging {
                        everutsJwt.value = it
                    }.cachedIn(viewModelScope),
                    unavailableCouponCodePaging = promotionRepository.getUnavailableVoucherPaging {
                        everutsJwt.value = it
                    }.cachedIn(viewModelScope),
                    // reset
                    everutsCouponCodeList = null
                )
            }
        }
    }

    private fun getEVoucherPaging() {
        viewModelScope.launch {
            // cachedIn keeps loaded pages while collectors restart, for as long as viewModelScope
            // lives.
            _state.update { s ->
                s.copy(eVoucherPaging = promotionRepository.getECouponPaging().cachedIn(viewModelScope))
            }
        }
    }

    private fun getEverutsVoucherList(jwt: String) {
        viewModelScope.launch {
            promotionRepository.getEverutsVoucherList(jwt).run {
                when {
                    this is Result.Success -> {
                        _state.update { s -> s.copy(everutsCouponCodeList = data) }
                    }
                    // On error the state is left as it is, so after a coupon reload
                    // everutsCouponCodeList stays null.
                    this is Result.Error -> {
                    }
                }
            }
        }
    }

    private fun getGiftVoucherPaging() {
        viewModelScope.launch {
            _state.update { s ->
                s.copy(
                    giftVoucherPaging = promotionRepository.getGiftVoucherPaging().cachedIn(viewModelScope)
                )
            }
        }
    }

    fun onAction(action: SettingPromotionAction) {
        when (action) {
            is SettingPromotionAction.ChangeTab -> {
                // Only the index is recorded; changing tabs loads nothing by itself.
                _state.update { s -> s.copy(selectedTabIndex = action.index) }
            }
            SettingPromotionAction.LoadCoupon -> getCouponCodePaging()
            SettingPromotionAction.LoadEVoucher -> getEVoucherPaging()
            SettingPromotionAction.LoadGiftVoucher -> getGiftVoucherPaging()
        }
    }

    companion object {
        class SettingPromotionViewModelFactory(
            private val repository: PromotionRepository
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also accepts a supertype of SettingPromotionViewModel, such as
                // ViewModel itself.
                if (modelClass.isAssignableFrom(SettingPromotionViewModel::class.java)) {
                    // The cast holds because the check above proves T is assignable from the built
                    // class.
                    @Suppress("UNCHECKED_CAST")
                    return SettingPromotionViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
