package groupchat.api

import com.solnobex.android.groupchat.data.models.BaseUploadResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * File server upload service (Retrofit): several files with their chat mode, or one image.
 */
interface UploadApi {
    /**
     * Only the params part is named here. Each file part carries its own part name and file name
     * from MultipartBody.Part.
     */
    @Multipart
    @POST("files/upload")
    suspend fun uploadFiles(
        @Part("params") params: RequestBody?,
        @Part files: List<MultipartBody.Part?>?
    ): Response<BaseUploadResponse<Any>>

    @Multipart
    @POST("files/upload-image")
    suspend fun uploadImage(@Part file: MultipartBody.Part?): Response<BaseUploadResponse<Any>>
}
