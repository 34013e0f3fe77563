/*
 * Holds the state of the cashback collection screen: a paged flow of saved businesses and the set
 * of business ids deleted since the last reload. refresh first pushes ids kept in
 * HKTVmallDataStore to the repository, then swaps in a new paging flow and clears the deleted set.
 * deleteStore adds an id to that set and asks the repository to delete it. All work runs in
 * viewModelScope.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.collection

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionViewModel(
    private val cashbackRepository: CashbackRepository
) : ViewModel() {

    /**
     * Stays null until the first refresh completes.
     */
    private val _savedBusinessesPagingData = MutableStateFlow<Flow<PagingData<FeaturedLogo>>?>(null)
    /*
    Paging data of the saved businesses.
    */
    val savedBusinessesPagingData: StateFlow<Flow<PagingData<FeaturedLogo>>?> = _savedBusinessesPagingData.asStateFlow()

    /*
    Ids of the stores deleted since the last refresh.
    */
    private val _deletedStoreIds = MutableStateFlow<Set<String>>(emptySet())
    val deletedStoreIds: StateFlow<Set<String>> = _deletedStoreIds.asStateFlow()

    /**
     * Does nothing when the local collection is null or empty.
     */
    private suspend fun syncLocalCollectionToServer() {
        val localIds = HKTVmallDataStore.cashbackBusinessDirectoryCollection.first()?.toList() ?: emptyList()
        if (localIds.isEmpty()) return
        val result = cashbackRepository.addSavedBusinesses(localIds)
        when (result) {
            is Result.Success -> {
                for (businessId in localIds) {
                    // Each removal runs in its own coroutine and is not awaited, so refresh can go
                    // on before the local ids are removed.
                    viewModelScope.launch {
                        HKTVmallDataStore.removeFromMyFavCollection(businessId)
                    }
                }

            }
            is Result.Error -> {
                // The local ids are kept, so the next refresh sends them again.
                Log.d("CollectionViewModel", "syncLocalCollectionToServer error: ${result.error}")
            }
            else -> {}
        }
    }

    /*
    Marks the store as deleted and removes it from the saved businesses.
    */
    fun deleteStore(featuredLogo: FeaturedLogo) {
        // A logo without a businessId is ignored.
        val businessId = featuredLogo.businessId ?: return
        viewModelScope.launch {
            // The id is marked before the repository call, so it is in the set even if that call
            // fails.
            _deletedStoreIds.update { it + businessId }
            cashbackRepository.deleteSavedBusinesses(listOf(businessId))
        }
    }

    /*
    Syncs the local collection to the server, then reloads the saved businesses.
    */
    fun refresh() {
        viewModelScope.launch {
            syncLocalCollectionToServer()
            // cachedIn keeps loaded pages in viewModelScope, so later collectors get the same
            // data.
            _savedBusinessesPagingData.value = cashbackRepository.getSavedBusinessesPagingData().cachedIn(viewModelScope)
            _deletedStoreIds.value = emptySet()
        }
    }

    companion object {
        class Factory(private val cashbackRepository: CashbackRepository) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Always builds a CollectionViewModel, whatever modelClass is asked for.
                return CollectionViewModel(cashbackRepository) as T
            }
        }
    }
}
