/*
 * Creates a ShareViewModel from the repository, groups and content held by the factory, so the new
 * ViewModel starts with its share targets and text.
 */
package app.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.repository.ChatRepository

/**
 * Factory for creating [ShareViewModel] with constructor parameters.
 */
class ShareViewModelFactory(
    private val repository: ChatRepository,
    private val initialGroups: List<Group>,
    private val initialContent: String,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ShareViewModel or any supertype of it. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(ShareViewModel::class.java)) {
            return ShareViewModel(repository, initialGroups, initialContent) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
