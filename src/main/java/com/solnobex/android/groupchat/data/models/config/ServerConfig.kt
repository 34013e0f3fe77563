package com.solnobex.android.groupchat.data.models.config

/**
 * The chat's CDN domains per server environment; image urls on them get a size variant
 * (Util.addVersionToCdnUrl). The real domains are not in this code, so these are reserved
 * placeholder names (.example) that no real url matches: such urls are then left as they are.
 */
enum class ServerConfig(val value: String) {
    /**
     * Each value is a bare host name with no scheme, path or trailing slash.
     */
    DEVCDNDOMAIN("dev.cdn.example"),
    STAGINGCDNDOMAIN("staging.cdn.example"),
    PRODUCTIONCDNDOMAIN("cdn.example")
}
