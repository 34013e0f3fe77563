/*
 * Keeps one SimpleCache per process, built on first request and reused by every later caller. The
 * volatile field and the re-check inside synchronized mean concurrent first calls build only one
 * cache, since SimpleCache locks its folder.
 */
package chats.sdk

import android.content.Context
import java.io.File
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

/**
 * Holds the shared on-disk media cache.
 */
object MediaCacheProvider {
    @Volatile
    private var cache: SimpleCache? = null

    /**
     * Lazy singleton initialization
     */
    fun getCache(context: Context): SimpleCache {
        return cache ?: synchronized(this) {
            cache ?: createCache(context).also { cache = it }
        }
    }

    /**
     * Creates the size-bound cache with a database provider
     */
    private fun createCache(context: Context): SimpleCache {
        // Lives under the app cache dir. Least-recently-used entries are evicted once the total
        // passes 100 MiB (104857600 bytes).
        val cacheDir = File(context.cacheDir, "chats_media")
        val databaseProvider = StandaloneDatabaseProvider(context)
        return SimpleCache(
            cacheDir,
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), // 100MB
            databaseProvider
        )
    }
}
