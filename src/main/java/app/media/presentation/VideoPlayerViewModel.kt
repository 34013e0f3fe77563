package app.media.presentation

import android.app.Application
import android.util.LruCache
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for managing video playback functionality.
 * Provides reusable player instances with a lightweight cache,
 * handles mute/unmute across all players and lifecycle cleanup.
 */
class VideoPlayerViewModel(
    private val application: Application
) : ViewModel() {
    
    /**
     * State representing the global mute status across all players.
     */
    private val mutableMutedState = MutableStateFlow(false)
    val mutedState: StateFlow<Boolean> = mutableMutedState.asStateFlow()

    /**
     * LruCache counts entries here because sizeOf is not overridden, so at most 10 players stay
     * alive.
     */
    private val maxCacheSize = 10
    private val playerCache = PlayerCache(maxCacheSize)

    // LRU cache that releases player instances when they are removed
    private class PlayerCache(size: Int) : LruCache<String, ExoPlayer>(size) {
        // Runs on eviction, on replacement by put, and on evictAll, so every player that leaves
        // the cache is released.
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: ExoPlayer,
            newValue: ExoPlayer?
        ) {
            oldValue.release()
        }
    }

    /**
     * Creates or retrieves an existing player instance for the specified video URL.
     * Each video gets its own player instance.
     */
    fun getPlayer(videoUrl: String): ExoPlayer {
        // The lookup refreshes the entry's recency. A caller holding a player can see it released
        // once 10 newer URLs push it out.
        val player = playerCache[videoUrl] ?: run {
            val renderersFactory = DefaultRenderersFactory(application)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

            ExoPlayer.Builder(application, renderersFactory)
                .build()
                .apply {
                    // The boolean asks the player to manage audio focus.
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .build(),
                        true
                    )
                    setVolume(if (mutableMutedState.value) 0f else 1f)
                }.also { playerCache.put(videoUrl, it) }
        }
        return player
    }

    /**
     * Toggles the global mute state and applies it to all video players.
     */
    fun toggleMute() {
        // New players take the current volume when they are created. Only players already cached
        // are changed here.
        mutableMutedState.value = !mutableMutedState.value
        // Apply mute state change to all active players
        val volume = if (mutableMutedState.value) 0f else 1f
        // snapshot() copies the entries, so the loop does not hold the cache's lock while setting
        // volumes.
        playerCache.snapshot().values.forEach { it.setVolume(volume) }
    }

    override fun onCleared() {
        // Releases every cached player before the ViewModel goes away.
        playerCache.evictAll()
        super.onCleared()
    }
}
