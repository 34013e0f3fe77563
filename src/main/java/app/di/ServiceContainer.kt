package app.di

import android.content.Context
import com.solnobex.android.groupchat.data.repository.FileRepository
import com.solnobex.android.groupchat.utils.DataStorePreferences
import app.database.NetworkManager
import app.customerchat.api.FilesRemoteDataSource
import com.solnobex.android.groupchat.domain.usecase.DownloadMediaUseCase
import app.video.VideoCompressor

/**
 * Every member is built lazily from the application context on first use, so constructing the
 * container creates nothing.
 */
class ServiceContainer(applicationContext: Context) {
    private val appContext = applicationContext
    val store: DataStorePreferences by lazy { DataStorePreferences(appContext) }
    /**
     * The lazy delegate defers reading fileRepository until first access, so declaring it after
     * service is fine; both share one FileRepository instance.
     */
    val service: DownloadMediaUseCase by lazy { DownloadMediaUseCase(appContext, fileRepository) }
    val fileRepository: FileRepository by lazy {
        FileRepository(
            appContext,
            FilesRemoteDataSource(NetworkManager.get(appContext)),
        )
    }
    val cache: VideoCompressor by lazy { VideoCompressor(appContext) }
}
