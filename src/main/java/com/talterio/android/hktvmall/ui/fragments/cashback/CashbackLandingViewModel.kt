/*
 * Merges two sources into one immutable UI state published as a StateFlow: the repository's cached
 * KOC profile flow and the shared token package LiveData. Each source rewrites only its own field
 * through update and copy, so the other field keeps its latest value. The factory supplies the
 * repository the constructor needs.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CashbackLandingViewModel(kocRepository: KocRepository) : ViewModel() {

    private val _uiState = MutableStateFlow(CashbackLandingUiState())
    val uiState: StateFlow<CashbackLandingUiState> = _uiState.asStateFlow()

    private val occTokenPackageLiveDataObserver = Observer<TokenUtils.OCCTokenPackage> {
        _uiState.update { state ->
            state.copy(occTokenPackage = it)
        }
    }

    init {
        // Collection runs in viewModelScope, so it is cancelled automatically when the ViewModel
        // is cleared.
        kocRepository.myKocUserProfileCache.onEach {
            _uiState.update { state ->
                state.copy(kocProfile = it)
            }
        }.launchIn(viewModelScope)
        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it.
        TokenUtils.getInstance().occTokenPackageLiveData.observeForever(occTokenPackageLiveDataObserver)
    }

    override fun onCleared() {
        super.onCleared()
        TokenUtils.getInstance().occTokenPackageLiveData.removeObserver(occTokenPackageLiveDataObserver)
    }

    companion object {
        class Factory(
            private val kocRepository: KocRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any requested class that CashbackLandingViewModel can be assigned to is
                // accepted; any other class throws.
                if (modelClass.isAssignableFrom(CashbackLandingViewModel::class.java)) {
                    return CashbackLandingViewModel(kocRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
