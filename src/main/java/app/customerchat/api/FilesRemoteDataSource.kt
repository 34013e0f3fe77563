/*
 * Uploads files through UploadApi and turns each Retrofit response into a NetworkResult. Both
 * upload methods create a fresh service from NetworkManager, await the request, and pass the raw
 * response to toNetworkResult. That method returns Success carrying the body's data, or Error
 * carrying the localized generic error text.
 */
package app.customerchat.api

import android.util.Log
import groupchat.api.UploadApi
import com.solnobex.android.groupchat.data.models.BaseUploadResponse
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import app.resources.ChatsManager
import app.resources.ResourceIds
import app.database.NetworkManager
import retrofit2.Response
import okhttp3.RequestBody
import okhttp3.MultipartBody

class FilesRemoteDataSource(private val networkManager: NetworkManager) {
    // A response without upload data, or any failure, becomes a generic localized error
    private fun toNetworkResult(response: Response<*>): NetworkResult<*> {
        return try {
            Log.d("FilesRemoteDataSource", response.code().toString())
            // The body is cast to BaseUploadResponse, so a success code with a null body or null
            // data still takes the error branch.
            if (response.isSuccessful && (response.body() as BaseUploadResponse<*>?)?.data != null) {
                NetworkResult.Success((response.body() as BaseUploadResponse<*>?)?.data)
            } else {
                // The message stays null when activityRef is unset or its activity is gone.
                val e = ChatsManager.instance.activityRef?.get()?.getString(ResourceIds.genericError)
                val errorResponse = ErrorResponse(message = e)
                NetworkResult.Error(errorResponse)
            }
        } catch (e: Exception) {
            Log.d("FilesRemoteDataSource", "unknown error exception ==== ${e.message}")
            val e = ChatsManager.instance.activityRef?.get()?.getString(ResourceIds.genericError)
            val errorResponse = ErrorResponse(message = e)
            NetworkResult.Error(errorResponse)
        }
    }

    suspend fun uploadFiles(params: RequestBody?, files: List<MultipartBody.Part?>?): NetworkResult<*> {
        val fileApi = networkManager.createService(UploadApi::class.java)
        val response: Response<*> = fileApi.uploadFiles(params, files)
        return toNetworkResult(response)
    }

    suspend fun uploadFile(file: MultipartBody.Part?): NetworkResult<*> {
        val fileApi = networkManager.createService(UploadApi::class.java)
        val response: Response<*> = fileApi.uploadImage(file)
        return toNetworkResult(response)
    }
}
