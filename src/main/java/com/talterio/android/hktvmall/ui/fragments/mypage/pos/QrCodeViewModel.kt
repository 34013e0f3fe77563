/*
 * Loads the user's account, POS and OCC profiles from the repository when the view model is
 * created, and publishes them as one immutable QrCodeUiState. Each flow emission carries three
 * Results, applied in order. Each Result either copies its own profile field into the state or
 * sets the error. The companion factory supplies the repository, since the view model has no
 * no-argument constructor.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.user.MyAccount
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.model.user.PosProfile
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QrCodeViewModel(
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Only this class writes state, and each update copies the previous value, so fields a step
     * does not touch are kept.
     */
    private val _uiState = MutableStateFlow(QrCodeUiState())

    /**
     * Read-only view, so observers cannot push state back.
     */
    val uiState: StateFlow<QrCodeUiState>
        get() = _uiState.asStateFlow()

    /**
     * Starting the load here runs it once per view model instance, so it is not repeated when the
     * screen is recreated.
     */
    init {
        loadData()
    }

    private suspend fun fetchPosCode() = userRepository.getPosData()

    /**
     * Runs in viewModelScope, so collection is cancelled when the view model is cleared.
     */
    private fun loadData() = viewModelScope.launch {
        _uiState.update {
            it.copy(isLoading = true)
        }

        // Upstream exceptions stop loading and are stored as the error, and any profiles already
        // loaded stay in place.
        fetchPosCode()
            .catch { error -> _uiState.update { it.copy(isLoading = false, error = error) }
                LogUtils.e("QrCodeViewModel", "loadData()", error as Throwable?)}
            .collect {
                // The three Results are applied independently. If the account succeeds and the POS
                // call fails, the state keeps data1mallProfile and also carries the error, and a
                // later success does not clear that error.
                when(val response = it.first) {
                    is Result.Error -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = (response.error as GeneralApiError).cause
                        )
                    }
                    is Result.Success -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            data1mallProfile = response.data as MyAccount?,
                        )
                    }
                }

                when(val response = it.second) {
                    is Result.Error -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = (response.error as GeneralApiError).cause
                        )
                    }
                    is Result.Success -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            data2posProfile = response.data as PosProfile?
                        )
                    }
                }

                when(val response = it.third) {
                    is Result.Error -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = (response.error as GeneralApiError).cause
                        )
                    }
                    is Result.Success -> _uiState.update {
                        it.copy(
                            isLoading = false,
                            data3newProfile = response.data as OccUserProfile?
                        )
                    }
                }
            }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        class QrCodeViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.Factory{
            /**
             * The unchecked cast below holds because isAssignableFrom passes only for
             * QrCodeViewModel or one of its supertypes, such as ViewModel.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(QrCodeViewModel::class.java)) {
                    return QrCodeViewModel(userRepository) as T
                }

                // Any other requested class fails here instead of returning an object of the wrong
                // type.
                throw IllegalArgumentException("Unknown ViewModel class")
            }

        }
    }

}
