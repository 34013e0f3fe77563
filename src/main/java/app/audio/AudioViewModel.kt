/*
 * Keeps one observable playback state per key string and drives a single shared ExoPlayer for
 * whichever key is currently loaded. Every write goes through updateState, a compare-and-set loop
 * on that key's flow, so player callbacks, the main-thread position poller and callers can all
 * write without losing updates. togglePlay loads a key's path into the player and restores the
 * speed and position saved for that key. Listener callbacks then copy playing, paused, ended and
 * error events into that key's state. buildWaveform separately decodes an audio file into peak
 * levels.
 */
package app.audio

import android.app.Application
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import chats.sdk.MediaCacheProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class AudioViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One flow per key string that callers pass in. The key stays the same even after a state's
     * path is replaced by a local file path.
     */
    private val stateMap = ConcurrentHashMap<String, MutableStateFlow<PlaybackState>>()
    private fun getOrCreateState(path: String): MutableStateFlow<PlaybackState> {
        // On a concurrent map, getOrPut hands every caller the flow that was actually stored, even
        // when two threads race. A new state starts with its path equal to the key.
        return stateMap.getOrPut(path) { MutableStateFlow(PlaybackState(path)) }
    }

    fun observeState(url: String): StateFlow<PlaybackState>
        = getOrCreateState(url).asStateFlow()

    private fun updateState(path: String, update: (PlaybackState) -> PlaybackState) {
        val state = getOrCreateState(path)
        // Reads, transforms and compare-and-sets until no other writer has changed the value in
        // between. The update lambda may therefore run more than once, so it should only derive a
        // copy from its argument.
        do {
            val current = state.value
            val updated = update(current)
        } while (!state.compareAndSet(current, updated))
    }
    // Exoplayer Related

    private var currentUrl: String? = null
    /**
     * The only player, shared by all keys. currentUrl names the key whose media is loaded into it,
     * and null means none is loaded.
     */
    private val player: ExoPlayer = SimpleExoPlayer.Builder(application).build()

    init {
        player.addListener(object : Player.Listener {
            // Maps the player's playing flag to PLAYING or PAUSE for the current key, then starts
            // or stops position polling to match.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                currentUrl?.let { url ->
                    updateState(url) { state ->
                        val status =
                            if (isPlaying) PlaybackStatus.PLAYING else PlaybackStatus.PAUSE
                        state.copy(status = status)
                    }
                    if (isPlaying) {
                        startPositionUpdates()
                    } else {
                        stopPositionUpdates()
                    }
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                Log.d("AudioViewModel", state.toString())
                currentUrl?.let { url ->
                    when (state) {
                        Player.STATE_READY -> {
                            // Duration is taken once the player is ready; player.duration is in
                            // milliseconds.
                            updateState(url) { st -> st.copy(duration = player.duration) }
                        }

                        // When playback ends, position resets to 0 and currentUrl is cleared. The
                        // next togglePlay for this key then takes the full reload path and starts
                        // from the beginning.
                        Player.STATE_ENDED -> {
                            player.stop()
                            updateState(url) { st ->
                                st.copy(
                                    status = PlaybackStatus.FINISH,
                                    position = 0L
                                )
                            }
                            currentUrl = null
                        }
                    }
                }
            }

            // Clears fadingIn so togglePlay is no longer blocked for this key. Records the error
            // message, or a fixed text when the exception has none.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.e("AudioViewModel", "onPlayerError", error)
                currentUrl?.let { url ->
                    updateState(url) { st ->
                        st.copy(
                            fadingIn = false,
                            error = error.localizedMessage ?: "播放失敗"
                        )
                    }
                }
            }
        })
    }

    fun pause() {
        val current = currentUrl
        // Does nothing unless audio is playing and a key is loaded. The status is written here
        // directly instead of waiting for onIsPlayingChanged.
        if (player.isPlaying && current != null) {
            player.pause()
            updateState(current) { st -> st.copy(status = PlaybackStatus.PAUSE, fadingIn = false) }
        }
    }

    fun cyclePlaybackSpeed(url: String) {
        val state = getOrCreateState(url).value
        // Cycles 1.0 → 1.5 → 2.0 → 1.0. Any other stored value, for example 1.25, falls into the
        // else branch and becomes 1.0.
        val newSpeed = when (state.speed) {
            1.0f -> 1.5f
            1.5f -> 2.0f
            else -> 1.0f
        }
        // The new speed is stored for any key, but it reaches the player only if this key is
        // loaded. Otherwise togglePlay applies it when the key loads.
        if (currentUrl == url) {
            player.setPlaybackParameters(PlaybackParameters(newSpeed))
        }
        updateState(url) { st -> st.copy(speed = newSpeed) }
    }

    fun seekTo(url: String, position: Long) {
        // The state is updated for any key, while the player itself seeks only when this key is
        // the one loaded.
        updateState(url, PauseStateUpdater(position))
        if (currentUrl == url) {
            player.seekTo(position)
        }
    }
    
    /**
     * Uses the main looper, so polling and its state writes run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val positionUpdater = object : Runnable {
        override fun run() {
            currentUrl?.let { url ->
                if (player.isPlaying) {
                    val newPos = player.currentPosition
                    updateState(url, PositionSetter(newPos))
                    // Re-posts itself every 50 ms only while playing. The chain therefore ends by
                    // itself after a pause or once currentUrl becomes null.
                    handler.postDelayed(this, 50)
                }
            }
        }
    }

    private fun startPositionUpdates() {
        handler.post(positionUpdater)
    }

    private fun stopPositionUpdates() {
        // Removes a pending poll so that no further position writes are queued.
        handler.removeCallbacks(positionUpdater)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player, then drops any pending poll.
        player.release()
        stopPositionUpdates()
    }

    // Use MediaCache

    internal val cache by lazy { MediaCacheProvider.getCache(getApplication()) }
    private val dataSourceFactory: DataSource.Factory by lazy {
        // Reads go through the shared cache with HTTP as the upstream. FLAG_IGNORE_CACHE_ON_ERROR
        // makes reads bypass the cache after a cache error instead of failing.
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
    private val httpFactory: DataSource.Factory by lazy {
        DefaultHttpDataSource.Factory()
    }

    fun togglePlay(url: String) {
        val state = getOrCreateState(url).value

        // While fadingIn is true the call is ignored. VolumeRampCoroutine sets this flag; the
        // load, download-failure, pause and error paths clear it.
        if (state.fadingIn) return
        // Same key already loaded: only flip between play and pause, and let the listener record
        // the status.
        if (currentUrl == url) {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
            return
        }
        // Switching keys: the old key's position is read before stop() and saved, so a later
        // togglePlay on that key resumes there.
        currentUrl?.let { oldUrl ->
            if (player.isPlaying) {
                player.pause()
            }

            val currentPosition = player.currentPosition
            updateState(oldUrl) { st -> st.copy(status = PlaybackStatus.PAUSE, position = currentPosition) }
        }
        currentUrl = url
        // Discards the old media before the new source is set.
        player.stop()
        player.clearMediaItems()
        // A path starting with "/" is read as a local file through FileDataSource. Anything else
        // is treated as a URI and read through the cache factory.
        val mediaSource = if (state.path.startsWith("/")) {
            val item = MediaItem.fromUri(Uri.fromFile(File(state.path)))
            ProgressiveMediaSource.Factory(FileDataSource.Factory()).createMediaSource(item)
        } else {
            val mediaItem = MediaItem.fromUri(state.path)
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }
        player.setMediaSource(mediaSource)
        // Speed and position saved in the state are applied on every load. For example, a key left
        // at 1.5x and 12000 ms resumes at 1.5x from 12000 ms.
        player.setPlaybackParameters(PlaybackParameters(state.speed))
        player.prepare()
        player.seekTo(state.position)
        player.play()
    }

    // Waveform

    internal val pendingLoads = ConcurrentHashMap<String, Job>()
    fun loadWaveform(url: String, sourceUrl: String?) {
        val state = getOrCreateState(url)
        val current = state.value
        // Skips the load when the state already points to an existing local file, or while
        // fadingIn is set.
        if (current.path.startsWith("/") && File(current.path).exists()) return
        if (current.fadingIn) return
        // computeIfAbsent starts at most one job per key. DownloadStarter receives the key's flow,
        // this view model and the key.
        pendingLoads.computeIfAbsent(url, DownloadStarter(state, this, url))
    }

    // Decodes the first track and records the peak amplitude of every decoded output buffer.
    internal fun buildWaveform(file: File): Pair<List<Float>, Long> {
        val sampleList = mutableListOf<Float>()
        // Returns the peaks and the duration in ms. Decoder failures return an empty list but keep
        // the duration; extractor failures return an empty list and 0.
        var duration = 0L

        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(file.absolutePath)
            // Only track 0 is read, so a file whose first track is not audio yields an empty
            // waveform.
            val trackIndex = 0
            val inputFormat = extractor.getTrackFormat(trackIndex)
            extractor.selectTrack(trackIndex)

            if (inputFormat.containsKey(MediaFormat.KEY_DURATION)) {
                // KEY_DURATION is in microseconds; for example, 12_345_678 becomes 12_345 ms.
                duration = inputFormat.getLong(MediaFormat.KEY_DURATION) / 1000
            }

            val mimeType = inputFormat.getString(MediaFormat.KEY_MIME)
            if (mimeType == null || !mimeType.startsWith("audio/")) {
                Log.w("AudioViewModel", "找不到有效的 audio MIME type: $mimeType")
                return Pair(sampleList, duration)
            }

            val codec = try {
                android.media.MediaCodec.createDecoderByType(mimeType).apply {
                    Log.i("AudioViewModel", "成功建立解碼器 (by type): $name")
                }
            } catch (e: java.io.IOException) {
                Log.e("AudioViewModel", "createDecoderByType($mimeType) 失敗", e)
                return Pair(sampleList, duration)
            }

            val bufferInfo = android.media.MediaCodec.BufferInfo()

            try {
                codec.configure(inputFormat, null, null, 0)
                codec.start()

                val inputBuffers = codec.inputBuffers;
                val outputBuffers = codec.outputBuffers;

                var sawInputEOS = false
                while (!sawInputEOS) {
                    // Dequeue timeouts are in microseconds, so this call waits up to 10 ms.
                    val inputBufIndex = codec.dequeueInputBuffer(10000)
                    if (inputBufIndex >= 0) {
                        val inputBuf = inputBuffers[inputBufIndex]

                        val readBytes = extractor.readSampleData(inputBuf, 0)
                        // A negative read means no samples are left. An empty buffer flagged
                        // END_OF_STREAM is queued, and the outer loop ends after this pass.
                        if (readBytes < 0) {
                            sawInputEOS = true
                            codec.queueInputBuffer(
                                inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                            )
                        } else {
                            codec.queueInputBuffer(
                                inputBufIndex,
                                0,
                                readBytes,
                                extractor.sampleTime,
                                0
                            )
                            extractor.advance()
                        }
                    }
                    // Drains all output that is ready, waiting 10 ms for the first buffer and not
                    // at all for the later ones.
                    var outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 10000)
                    while (outputBufIndex >= 0) {
                        val outputBuf = outputBuffers[outputBufIndex]
                        outputBuf.position(bufferInfo.offset)
                        outputBuf.limit(bufferInfo.offset + bufferInfo.size)
                        // Output is read as 16-bit samples. Because there is one peak per buffer,
                        // the number of bars depends on the decoder's buffer sizes, not on the
                        // duration.
                        val shortBuf = outputBuf.asShortBuffer()

                        val arraySize = shortBuf.remaining()
                        val samples = ShortArray(arraySize)
                        shortBuf.get(samples)

                        // The peak is divided by 32768: a peak of 16384 gives 0.5, and -32768
                        // gives exactly 1.0. An empty buffer gives 0.
                        val max = samples.maxOfOrNull { abs(it.toInt()) } ?: 0
                        sampleList.add(max / 32768f)

                        codec.releaseOutputBuffer(outputBufIndex, false)
                        outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
                    }
                }
                codec.stop()
            } catch (e: Exception) {
                Log.e("AudioViewModel", "MediaCodec (${codec.name}) 執行失敗 (configure/start/decode)", e)
                return Pair(emptyList(), duration)
            } finally {
                codec.release()
            }
        } catch (e: Exception) {
            Log.e("AudioViewModel", "MediaExtractor failed", e)
            return Pair(emptyList(), 0L)
        } finally {
            extractor.release()
        }
        return Pair(sampleList, duration)
    }
}
