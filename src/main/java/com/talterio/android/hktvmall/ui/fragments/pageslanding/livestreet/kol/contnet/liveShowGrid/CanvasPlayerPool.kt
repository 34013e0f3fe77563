package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The CanvasPlayerPool is a singleton object that manages a pool of video players.
 * Players are created once and then handed out and taken back, instead of being
 * created and destroyed for every use.
 */
object CanvasPlayerPool {
    private const val POOL_SIZE = 15

    // Pool to hold video players
    private val players = ConcurrentLinkedQueue<ExoPlayer>()
    /**
     * Tracks handed-out players so release can tell pooled players from foreign ones.
     */
    private val usedPlayers = Collections.newSetFromMap(ConcurrentHashMap<ExoPlayer, Boolean>())

    // Flag to check if the pool has been initialized
    private val isInitialized = AtomicBoolean(false)

    /**
     * Initializes the CanvasPlayerPool if it's not already initialized.
     * Creates the pool of players.
     *
     * @param context A context whose application context is used to create players.
     */
    fun initialize(context: Context) {
        // Only the first caller builds players, even under concurrent calls; later calls do
        // nothing.
        if (isInitialized.compareAndSet(false, true)) {
            for (i in 1..POOL_SIZE) {
                // The application context keeps pooled players from holding on to the caller's
                // context.
                val player = ExoPlayer.Builder(context.applicationContext).build()
                players.add(player)
            }
        }
    }

    /**
     * Checks whether the pool has been initialized and is ready for use.
     *
     * @return True if initialized, false otherwise.
     */
    fun isInitialized(): Boolean = isInitialized.get()

    /**
     * Acquires an available video player from the pool.
     * If no players are available, returns null.
     *
     * @return A video player or null if none are available.
     */
    fun acquirePlayer(): ExoPlayer? {
        // poll returns null once all 15 are handed out; the pool never creates extra players.
        val player = players.poll()
        if (player != null) {
            usedPlayers.add(player)
        }
        return player
    }

    /**
     * Releases a video player back to the pool.
     * The player is reset; if the player was not acquired from the pool, it is ignored.
     *
     * @param player The video player to release back to the pool.
     */
    fun releasePlayer(player: ExoPlayer?) {
        if (player == null) return

        // remove returns true only for a player that is currently handed out, so a second release
        // or a player from elsewhere is never queued twice.
        if (usedPlayers.remove(player)) {
            // The reset happens before the player goes back into the queue, so no other caller can
            // acquire it while it still holds old media.
            player.setMuted(true)
            player.stop()
            player.clearMediaItems()
            players.add(player)
        }
    }

    /**
     * Releases all players, both available and in use, and empties the pool.
     */
    fun destroy() {
        players.forEach { player ->
            player.release()
        }
        usedPlayers.forEach { player ->
            player.release()
        }
        players.clear()
        usedPlayers.clear()
        isInitialized.set(false)
    }
}
