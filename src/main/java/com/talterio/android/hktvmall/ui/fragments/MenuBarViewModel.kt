/*
 * Keeps one MenuBarUiState in a StateFlow and exposes it both as a StateFlow and as LiveData. Two
 * sources feed it: the KOC profile cache flow, collected in viewModelScope, and the OCC token
 * package LiveData, observed forever. Each source, and selectItem, copies only its own field
 * through update, so the other fields survive. The forever observer is removed in onCleared, and
 * the nested Factory supplies the KocRepository.
 */
package com.talterio.android.hktvmall.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Holds the menu bar state, fed by the KOC profile cache and the OCC token package.
 */

class MenuBarViewModel(
    private val kocRepository: KocRepository,
): ViewModel() {

    private val _uiState = MutableStateFlow(MenuBarUiState())
    val uiState :StateFlow<MenuBarUiState> = _uiState.asStateFlow()
    val uiStateLiveData :LiveData<MenuBarUiState> = _uiState.asLiveData()

    /**
     * Held in a field so that the same observer instance can be passed to removeObserver in
     * onCleared.
     */
    private val occTokenPackageLiveDataObserver = Observer<TokenUtils.OCCTokenPackage> {
        _uiState.update { currentState ->
            currentState.copy(occTokenPackage = it)
        }
    }

    init {
        kocRepository.myKocUserProfileCache
            .onEach { detail ->
                _uiState.update { currentState ->
                    currentState.copy(kocProfile = detail)
                }
            }
            .launchIn(viewModelScope)

        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed in onCleared.
        TokenUtils.getInstance().occTokenPackageLiveData.observeForever(occTokenPackageLiveDataObserver)
    }

    override fun onCleared() {
        super.onCleared()
        TokenUtils.getInstance().occTokenPackageLiveData.removeObserver(occTokenPackageLiveDataObserver)
    }

    fun selectItem(index: Int) {
        _uiState.update { currentState ->
            currentState.copy(selectedItemIndex = index)
        }
    }

    companion object {
        class Factory(
            private val kocRepository: KocRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom accepts MenuBarViewModel or any of its supertypes that is
                // requested; any other class throws.
                return if (modelClass.isAssignableFrom(MenuBarViewModel::class.java)) {
                    MenuBarViewModel(kocRepository) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
