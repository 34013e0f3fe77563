/*
 * Decides whether a configured pop-up bubble should be fetched, and publishes the outcome.
 * fetchBubbleWhenActivatedReady stores the activation flag, then checks the remote config and the
 * popup interval. It either publishes an error at once, or sets Loading and collects the data
 * source's flow in viewModelScope. requestFlow turns invalid entries into errors, and every
 * outcome lands in _stateflow, which observers read as LiveData. A separate UI-state flow holds
 * the activation and count-down flags set by callers.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.BubbleData
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.config.remote.PopUpBubble
import com.talterio.android.hktvlib.data.datasrc.BubbleDataSrc
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.main.HKTVmallPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AutoBubbleViewModel(
    private val dataSrc: BubbleDataSrc = BubbleDataSrc()
) : ViewModel() {

    private val _uiState = MutableStateFlow(AutoBubbleUiState())
    private val _stateflow = MutableStateFlow<ApiResponse<BubbleData?>>(ApiResponse.Init)

    /**
     * True only when the interval is positive, server time is known (not -1), and the current time
     * has reached the stored last-open time plus the interval converted from seconds to
     * milliseconds. For example, a last open at 1,000,000 ms with an interval of 60 gives a
     * threshold of 1,060,000 ms. A missing interval defaults to -1, so the result is false.
     */
    private fun isOverPopupInterval(bubble: PopUpBubble): Boolean {
        var isOverPopupInterval = false
        val popupInterval = bubble.popupInterval ?: -1L
        if (popupInterval > 0) {
            if (ServerTimeUtils.getServerTimestamp() != -1L) {
                val currentTimestamp = HKTVmallPreference.get(
                    HKTVmallPreference.KEY_POPUP_BUBBLE_LAST_OPEN_TIMESTAMP,
                    0L
                ) + (popupInterval.toLong() * 1000)
                if (ServerTimeUtils.getCurrentTimestamp() >= currentTimestamp) {
                    isOverPopupInterval = true
                }
            }
        }
        return isOverPopupInterval
    }

    private suspend fun requestFlow(): Flow<BubbleData> {
        return dataSrc.fetch().onEach {
            // Reject bubbles that are marked invalid or carry no URL
            if (it.valid == false || TextUtils.isEmpty(it.url)) {
                // Throwing ends the flow, and the catch in fetchBubbleWhenActivatedReady turns the
                // exception into ApiResponse.Error.
                throw IllegalArgumentException("popUpBubble on invalid arguments, fallback to [personal voucher]")
            }
        }
    }

    fun fetchBubbleWhenActivatedReady(isAuthenticated: Boolean) {
        _uiState.update {
            it.copy(
                isActivatedReady = isAuthenticated
            )
        }
        HKTVLibHostConfig.POP_UP_BUBBLE_CONFIG?.let { bubble ->
            if (!isOverPopupInterval(bubble)) {
                // Set synchronously, so observers get the error without any fetch being started.
                _stateflow.value = ApiResponse.Error(IllegalStateException("popUpBubble is not OverPopupInterval(), fallback to [personal voucher]"))
                return
            }

            // Loading is published before the coroutine starts, so it always comes before the
            // result.
            _stateflow.value = ApiResponse.Loading
            viewModelScope.launch {
                requestFlow()
                    .catch {
                        _stateflow.emit(ApiResponse.Error(it))
                    }
                    .collect {
                        LogUtils.d("popUpBubble_collect()", it.toString())
                        _stateflow.emit(ApiResponse.Success(it))
                    }
            }
            return
        }
        // Reached only when the config is null, because both paths inside let return.
        _stateflow.value = ApiResponse.Error(IllegalStateException("popUpBubble_Config is null, fallback to [personal voucher]"))
    }

    val autoBubbleLiveData
        get() = _stateflow.asLiveData()

    val uiState: StateFlow<AutoBubbleUiState>
        get() = _uiState.asStateFlow()

    fun updateBubbleDownCounting(status: Boolean) {
        _uiState.update {
            it.copy(
                isBubbleDownCounting = status
            )
        }
    }

    companion object {
        private const val TAG = "popUpBubble"
    }
}
