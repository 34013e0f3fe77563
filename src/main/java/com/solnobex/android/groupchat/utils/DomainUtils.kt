package com.solnobex.android.groupchat.utils

import java.net.URL

object DomainUtils {

    private fun extractHost(input: String): String {
        return try {
            var cleaned: String = input
                .trim()
                .removePrefix("https://")
                .removePrefix("http://")
                .removePrefix("ftp://")

            // Cuts at the first '/', then '?', then '#', and finally ':' to drop a port, so
            // "shop.example.com:8080/x?y" becomes "shop.example.com" and then "example.com".
            val slashIndex = cleaned.indexOf('/')
            if (slashIndex != -1) cleaned = cleaned.substring(0, slashIndex)
            val queryIndex = cleaned.indexOf('?')
            if (queryIndex != -1) cleaned = cleaned.substring(0, queryIndex)
            val hashIndex = cleaned.indexOf('#')
            if (hashIndex != -1) cleaned = cleaned.substring(0, hashIndex)
            val colonIndex = cleaned.indexOf(':')
            if (colonIndex != -1) cleaned = cleaned.substring(0, colonIndex)

            stripCommonPrefix(cleaned)
        } catch (e: Exception) {
            ""
        }
    }

    private fun stripCommonPrefix(domain: String): String {
        val commonPrefixes = listOf(
            "www.", "m.", "mobile.", "app.", "shop.", "store.",
            "api.", "cdn.", "static.", "img.", "image."
        )

        var result = domain
        for (prefix in commonPrefixes) {
            if (result.startsWith(prefix, ignoreCase = true)) {
                result = result.substring(prefix.length)
                break
            }
        }
        return result
    }

    fun getDomain(url: String): String {
        return try {
            val host = URL(url).host
            stripCommonPrefix(host)
        } catch (e: Exception) {
            // URL throws for input without a scheme, such as "example.com/a", which extractHost
            // still reduces to "example.com".
            extractHost(url)
        }
    }

    fun buildFaviconUrl(domain: String): String {
        return if (domain.isEmpty()) "" else "https://www.google.com/s2/favicons?domain=$domain&sz=66"
    }
}
