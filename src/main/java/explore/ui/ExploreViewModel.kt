/*
 * Each call runs one coroutine that loads the categories when they are not yet loaded, then loads
 * the chatrooms for a category, posting each result to its LiveData. Cancelling the previous
 * coroutine on each call means only the latest request's results keep arriving. refresh only
 * clears the flag, so the next fetch reloads the categories.
 */
package explore.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.explore.CategoryItem
import com.solnobex.android.groupchat.data.models.explore.ExploreItem
import com.solnobex.android.groupchat.data.repository.ExploreRepository
import com.solnobex.android.groupchat.utils.Util
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The explore screen's data: the chatroom categories, loaded once until refresh(), and the
 * chatrooms the user has not joined, filtered by category.
 */
class ExploreViewModel(private val exploreRepository: ExploreRepository) : ViewModel() {

    private val categoriesData = MutableLiveData<NetworkResult<List<CategoryItem>>>()
    val categories: LiveData<NetworkResult<List<CategoryItem>>> get() = categoriesData

    private val chatroomsData = MutableLiveData<NetworkResult<List<ExploreItem>>>()
    val chatrooms: LiveData<NetworkResult<List<ExploreItem>>> get() = chatroomsData

    /**
     * Set true only by a successful categories result, so an error is retried on the next fetch.
     */
    private var categoriesLoaded = false

    private var chatroomsJob: Job? = null

    /**
     * The next fetch loads the categories again.
     */
    fun refresh() {
        categoriesLoaded = false
    }

    /**
     * A null categoryId fetches the chatrooms of every category.
     */
    fun fetchChatrooms(categoryId: Long?) {
        // Cancelling the previous job stops an older category's results from landing after a newer
        // one's, and also stops a categories load still running.
        chatroomsJob?.cancel()
        chatroomsJob = viewModelScope.launch {
            if (!categoriesLoaded) {
                // collect suspends until the flow ends, so chatrooms are requested only after the
                // categories flow finishes. Loading results are not posted for categories; for
                // chatrooms every result is posted.
                exploreRepository.getExplore().collect { result ->
                    if (result !is NetworkResult.Loading) {
                        categoriesLoaded = result is NetworkResult.Success
                        categoriesData.postValue(typed(result))
                    }
                }
            }
            exploreRepository.getExploreItem(categoryId).collect { result ->
                chatroomsData.postValue(typed(result))
            }
        }
    }

    // The response data comes untyped; a success is read back as the list the screen shows.
    private inline fun <reified T> typed(result: NetworkResult<*>): NetworkResult<List<T>> = when (result) {
        is NetworkResult.Success -> NetworkResult.Success(
            Util.getGsonObject<List<T>>(Gson().toJson(result.data))
        )
        is NetworkResult.Error -> result
        is NetworkResult.Loading -> result
    }
}
