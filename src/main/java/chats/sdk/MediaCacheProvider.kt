package chats.sdk

import android.content.Context
import java.io.File
import mediacache.SizeBoundEvictor
import mediacache.ThumbnailVideoCache
import mediadb.DatabaseProvider

/**
 * Holds the shared on-disk media cache.
 */
object MediaCacheProvider {
    /**
     * Volatile makes a cache published under the lock visible to threads that read it on the
     * unlocked fast path.
     */
    @Volatile
    private var cache: ThumbnailVideoCache? = null

    /**
     * Lazy singleton initialization
     */
    fun getCache(context: Context): ThumbnailVideoCache {
        return cache ?: synchronized(this) {
            // Checked again inside the lock so two threads that both saw null create only one
            // cache.
            cache ?: createCache(context).also { cache = it }
        }
    }

    /**
     * Creates the size-bound cache with a database provider
     */
    private fun createCache(context: Context): ThumbnailVideoCache {
        // Every caller shares this one directory under the app cache dir.
        val cacheDir = File(context.cacheDir, "chats_media")
        val databaseProvider = DatabaseProvider(context)
        return ThumbnailVideoCache(
            cacheDir,
            SizeBoundEvictor(100L * 1024 * 1024), // 100MB
            databaseProvider
        )
    }
}
