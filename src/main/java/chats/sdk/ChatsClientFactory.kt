/*
 * Builds an ExoPlayer media source factory whose reads go through the shared on-disk cache and
 * fall back to HTTP. createClient makes a user agent from the app label, wraps an HTTP source
 * factory in a cache source factory, and hands that to DefaultMediaSourceFactory.
 */
package chats.sdk

import android.content.Context
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

/**
 * Factory for creating [ChatsClient] backed by the shared media cache.
 */
class ChatsClientFactory(private val appContext: Context) {

    private val sdkName = "ChatsSDK"
    private val sdkVersion = "0.5.3.82"

    /**
     * Returns a fixed label if the package manager lookup throws, so building the user agent never
     * fails here.
     */
    private fun getAppName(): String {
        return try {
            appContext.packageManager.getApplicationLabel(appContext.applicationInfo).toString()
        } catch (e: Exception) {
            "DemoHost"
        }
    }

    fun createClient(): DefaultMediaSourceFactory {
        val fallbackUserAgent = "${getAppName()} (SDK: $sdkName/$sdkVersion)"
        // Util.getUserAgent adds the app version and platform details to the given name.
        val userAgent = Util.getUserAgent(appContext, fallbackUserAgent)
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val cache = MediaCacheProvider.getCache(appContext)
        // With FLAG_IGNORE_CACHE_ON_ERROR, a read that hits a cache error goes on from upstream
        // and bypasses the cache.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        return DefaultMediaSourceFactory(dataSourceFactory)
    }
}
