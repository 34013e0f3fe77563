package chats.sdk

import android.content.Context
import httpsource.HttpDataSourceFactory
import mediacache.CacheDataSource
import mediautil.UserAgents
import mediaclient.ChatsClient

/**
 * Factory for creating [ChatsClient] backed by the shared media cache.
 */
class ChatsClientFactory(private val appContext: Context) {

    private val sdkName = "ChatsSDK"
    private val sdkVersion = "0.5.3.82"

    private fun getAppName(): String {
        return try {
            // If the label lookup throws, "DemoHost" becomes the app name in the fallback user
            // agent.
            appContext.packageManager.getApplicationLabel(appContext.applicationInfo).toString()
        } catch (e: Exception) {
            "DemoHost"
        }
    }

    fun createClient(): ChatsClient {
        val fallbackUserAgent = "${getAppName()} (SDK: $sdkName/$sdkVersion)"
        val userAgent = UserAgents.getUserAgent(appContext, fallbackUserAgent)
        val httpDataSourceFactory = HttpDataSourceFactory(userAgent)
        // Every client reads and writes the same process-wide cache.
        val cache = MediaCacheProvider.getCache(appContext)
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(2)
        ChatsClient(dataSourceFactory)
        return ChatsClient(dataSourceFactory)
    }
}
