/*
 * Builds a MediaUploadViewModel on a real FileRepository backed by the Robolectric application. It
 * reports a failed send for an upload id the model never tracked and checks that uploadStateFlow
 * still holds an empty map.
 */
package upload

import android.app.Application
import app.customerchat.api.FilesRemoteDataSource
import app.database.NetworkManager
import com.solnobex.android.groupchat.data.repository.FileRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The chat's upload states, as the chatroom reports a send's result for an upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaUploadViewModelTest {

    @Test
    fun aFailedSendForAnUploadAlreadyClearedLeavesTheListEmpty() {
        val context = RuntimeEnvironment.getApplication()
        val uploads = MediaUploadViewModel(FileRepository(context, FilesRemoteDataSource(NetworkManager.get(context))))
        // No upload was started first, so this failure names an id absent from the state map, and
        // it must not add an entry for that id.
        uploads.onUploadFailed("cleared-upload", "offline")
        assertEquals(emptyMap<String, Any>(), uploads.uploadStateFlow.value)
    }
}
