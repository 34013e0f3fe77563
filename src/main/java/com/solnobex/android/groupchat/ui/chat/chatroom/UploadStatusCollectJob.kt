/*
 * Suspending job that collects the chatroom ViewModel's upload state map and drives the fragment's
 * shared media loading dialog from each entry's status. Video handling and uploading set the
 * dialog message and show it under one tag. A finished file is passed to onFileUploaded, and
 * success dismisses the dialog. Failure dismisses the dialog before calling onUploadFailed.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.upload.UploadStatus
import kotlinx.coroutines.CoroutineScope
import app.resources.ResourceIds

internal class UploadStatusCollectJob(
    private val fragment: AbstractChatroomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every emission walks all entries again, so a state that remains in the map is handled
        // again on each later emission.
        fragment.chatroomViewModel.uploadStates.collect { states ->
            for ((_, state) in states) {
                when (state.status) {
                    UploadStatus.HANDLE_VIDEO -> {
                        fragment.mediaLoadingDialog.setMessage(fragment.getString(ResourceIds.uploadHandlingVideo))
                        fragment.mediaLoadingDialog.show(fragment.childFragmentManager, "VideoLoadingDialog")
                    }
                    UploadStatus.UPLOADING -> {
                        fragment.mediaLoadingDialog.setMessage(fragment.getString(ResourceIds.uploadInProgress))
                        fragment.mediaLoadingDialog.show(fragment.childFragmentManager, "VideoLoadingDialog")
                    }
                    UploadStatus.FILE_UPLOADED -> fragment.onFileUploaded(state)
                    UploadStatus.SUCCESS -> fragment.mediaLoadingDialog.dismiss()
                    UploadStatus.FAILED -> {
                        fragment.mediaLoadingDialog.dismiss()
                        fragment.onUploadFailed(state)
                    }
                    else -> {}
                }
            }
        }
    }
}
