/*
 * Hands its four dependencies to GroupSelectViewModel when a ViewModelProvider asks for that
 * class.
 */
package ui.share.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.utils.DataStorePreferences

/**
 * Builds the share screen's GroupSelectViewModel from its repositories; any other class throws.
 */
class GroupSelectViewModelFactory(
    private val configRepository: ConfigRepository,
    private val userRepository: UserRepository2,
    private val chatRepository: ChatRepository,
    private val dataStore: DataStorePreferences,
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, but it runs only after the class check below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, which still gets a
        // GroupSelectViewModel.
        if (modelClass.isAssignableFrom(GroupSelectViewModel::class.java)) {
            // The constructor takes chat, user, config, then data store, which is not the order of
            // this factory's parameters.
            return GroupSelectViewModel(chatRepository, userRepository, configRepository, dataStore) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
