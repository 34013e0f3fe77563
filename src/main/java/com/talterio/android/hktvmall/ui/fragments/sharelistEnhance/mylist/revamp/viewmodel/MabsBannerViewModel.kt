/*
 * Fetches the banner for one zone from the MABS repository and publishes it on a shared flow that
 * views collect, wrapping each emitted value as a success and a failure as an error.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.mabs.IMABSRepository
import com.talterio.android.hktvlib.data.repository.mabs.MABSRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MabsBannerViewModel : ViewModel() {
    /**
     * Replay of 1 lets a collector that subscribes after the fetch still receive the latest
     * result.
     */
    private val _sharedFlow = MutableSharedFlow<ApiResponse<GetMabsBannerDto.MabsBanner?>>(1)
    val bannerUrlFlow: SharedFlow<ApiResponse<GetMabsBannerDto.MabsBanner?>> = _sharedFlow.asSharedFlow()

    private val repository: IMABSRepository by lazy {
        MABSRepository()
    }

    fun fetchBanner(zone: String = MabsBannerEnum.MY_LIST_MABS_BANNER_PRODUCT.zoneName) {
        viewModelScope.launch {
            repository.fetch(zone)
                .catch {
                    // After an error the repository flow has ended, so no more successes follow
                    // for this call.
                    _sharedFlow.emit(ApiResponse.Error(it))
                }.collect {
                    _sharedFlow.emit(ApiResponse.Success(it))
                }
        }
    }
}
