/*
 * Downloads the audio at url into the app cache on the IO dispatcher. It writes to a .tmp file and
 * renames that file only after the whole body is read, so the cache name appears only for a
 * finished download. The cached file goes to the view model's buildWaveform, and progress, the
 * loaded result or a failure code is posted to state on the Main dispatcher. Every outcome ends by
 * removing url from pendingLoads.
 */
package app.audio

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class DownloadStarter(
    private val state: MutableStateFlow<PlaybackState>,
    private val viewModel: AudioViewModel,
    private val url: String
) : (String) -> Job {
    /**
     * The String argument is unused; the flag update runs before launch returns, so callers
     * already see fadingIn set and error cleared.
     */
    override fun invoke(ignored: String): Job {
        state.update { it.copy(fadingIn = true, error = null) }
        return viewModel.viewModelScope.launch(Dispatchers.IO) {
            val app = viewModel.getApplication<Application>()
            // The name comes from url.hashCode(), so repeated calls for one url reuse the same
            // file and skip the download when it exists.
            val cacheFile = File(app.cacheDir, "audio_${url.hashCode()}")
            val tempFile = File(cacheFile.absolutePath + ".tmp")
            try {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                if (scheme.isNullOrEmpty()) {
                    throw IllegalArgumentException("URL 格式不正確")
                }

                if (!cacheFile.exists()) {
                    if (tempFile.exists()) tempFile.delete()
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.connect()
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val total = connection.contentLength
                        var downloaded = 0L
                        connection.inputStream.use { input ->
                            FileOutputStream(tempFile).use { output ->
                                val buffer = ByteArray(8192)
                                var count: Int
                                while (input.read(buffer).also { count = it } != -1) {
                                    output.write(buffer, 0, count)
                                    downloaded += count
                                    // Progress is only reported when the content length is known
                                    val p = if (total > 0) downloaded.toFloat() / total else Float.NaN
                                    // With total 1000 and 250 bytes read, p is 0.25; an unknown
                                    // length of -1 gives NaN, and nothing is posted.
                                    if (p.isFinite()) {
                                        withContext(Dispatchers.Main, VolumeRampCoroutine(state, p))
                                    }
                                }
                            }
                        }
                        // Any cache file that appeared during the download is removed first so the
                        // rename has a free target.
                        if (cacheFile.exists() && !cacheFile.delete()) {
                            throw IOException("無法刪除已存在的舊快取檔案")
                        }
                        if (!tempFile.renameTo(cacheFile)) {
                            throw IOException("無法將暫存檔案更名為快取檔案")
                        }
                    } else {
                        throw IOException("下載失敗，response=${connection.responseCode}")
                    }
                }

                val (wf, dur) = viewModel.buildWaveform(cacheFile)
                if (wf.isEmpty()) {
                    // The value travels in the message and is parsed back in the failure path
                    throw IOException(dur.toString())
                }
                withContext(Dispatchers.Main, LoadMediaStateCoroutine(state, cacheFile, dur, wf))
            } catch (e: Exception) {
                // Any failure removes both files, so a partial or unusable file is never picked up
                // by the next call.
                if (cacheFile.exists()) {
                    cacheFile.delete()
                }
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                // Only a purely numeric message becomes a code, which carries the duration from
                // the empty-waveform case; other errors pass null.
                val code = e.message?.toLongOrNull()
                withContext(Dispatchers.Main, DownloadFailedCoroutine(state, code))
            } finally {
                // Runs after success and failure alike, so url can be requested again.
                viewModel.pendingLoads.remove(url)
            }
        }
    }
}
