package com.solnobex.android.groupchat.ui.chat.chatroominfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.repository.ChatRepository
import kotlinx.coroutines.launch

/**
 * Saves an edit of a group chatroom's info; every state of the request (Loading, then the
 * result) is posted to the result live data.
 */
class ChatroomInfoViewModel(private val chatRepository: ChatRepository) : ViewModel() {

    private val resultLiveData = MutableLiveData<NetworkResult<*>>()

    fun getResultLiveData(): LiveData<NetworkResult<*>> = resultLiveData

    fun updateChatroomInfo(chatroomId: Long, model: UpdateChatroomInfoModel) {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared. Each call
        // starts another collection, and overlapping calls post to the same live data.
        viewModelScope.launch {
            chatRepository.updateChatroomInfo(chatroomId, model).collect { result ->
                resultLiveData.postValue(result)
            }
        }
    }
}
