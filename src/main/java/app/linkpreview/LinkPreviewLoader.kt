/*
 * Fetches a web page with Jsoup on the IO dispatcher, collects a title, description and image link
 * into one shared UrlExtractResult, and reports it to a listener on the main thread. load resets
 * the result, then extractFromDocument fills it in this order: Open Graph tags, type-specific meta
 * tags, the page title and, for web links, a favicon. It then stamps the domain and time and
 * tidies whitespace. Earlier sources win because later steps only fill fields that are still
 * empty.
 */
package app.linkpreview

import com.solnobex.android.groupchat.utils.DomainUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType as UrlType
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.net.URL

class LinkPreviewLoader {

    private var listener: LinkPreviewListener? = null
    /**
     * The one result that every extract method writes into; load replaces it with a fresh instance
     * before each extraction.
     */
    private var result = UrlExtractResult()

    /**
     * Collapses each run of whitespace, line breaks included, to one space and trims, so " Foo\n
     * Bar " becomes "Foo Bar"; null fields stay null.
     */
    private fun normalizeResult() {
        result.title = result.title?.replace("\n", " ")?.replace("\r", " ")
            ?.replace("\\s+".toRegex(), " ")?.trim()

        result.description = result.description?.replace("\n", " ")?.replace("\r", " ")
            ?.replace("\\s+".toRegex(), " ")?.trim()

        result.imageUrl = result.imageUrl?.trim()
    }

    /**
     * True when any text or image field is non-empty; the last clause is true unless the domain is
     * empty while a timestamp is set.
     */
    private fun hasPreviewData(): Boolean {
        return !result.title.isNullOrEmpty() ||
               !result.description.isNullOrEmpty() ||
               !result.imageUrl.isNullOrEmpty() ||
               (result.domain.isNullOrEmpty() && result.timestamp != null).not()
    }

    private fun extractFromDocument(doc: Document, url: String, type: UrlType) {
        // Open Graph runs first so its values take priority; later steps only fill empty fields,
        // except the SKU store name.
        extractOpenGraph(doc, type)
        extractDescription(doc, type)

        if (result.title.isNullOrEmpty()) {
            result.title = doc.select("title").first()?.text()?.trim()
        }
        if (type == UrlType.WEB) {
            if (result.imageUrl.isNullOrEmpty()) {
                extractFavicon(doc, url)
            }
        }

        // Throws for a malformed URL, which sends load to onFailure.
        result.domain = URL(url).host
        result.timestamp = System.currentTimeMillis()

        normalizeResult()
    }

    private fun extractFavicon(doc: Document, url: String) {
        val selectors = listOf(
            "link[rel=icon]",
            "link[rel=shortcut icon]",
            "link[rel=apple-touch-icon]",
            "link[rel=apple-touch-icon-precomposed]"
        )

        // Takes the href of the first selector, in list order, that yields a non-empty value,
        // resolved against the page URL.
        for (selector in selectors) {
            val href = doc.select(selector)
                .first()
                ?.attr("href")
            if (!href.isNullOrEmpty()) {
                result.imageUrl = resolveUrl(url, href)
                break
            }
        }

        if (result.imageUrl.isNullOrEmpty()) {
            try {
                val parsed = URL(url)
                result.imageUrl = "${parsed.protocol}://${parsed.host}/favicon.ico"
            } catch (e: Exception) {
                val domain = DomainUtils.getDomain(url)
                result.imageUrl = DomainUtils.buildFaviconUrl(domain)
            }
        }
    }

    private fun extractDescription(doc: Document, type: UrlType) {
        // For SKU links the store_name meta replaces any earlier description, with null when the
        // tag is absent.
        if (type == UrlType.SKU) {
            result.description = doc.select("meta[name=store_name]")
                .first()
                ?.attr("content")
                ?.trim()
        }
        if (type == UrlType.WEB && result.description.isNullOrEmpty()) {
            result.description = doc.select("meta[name=description]")
                .first()
                ?.attr("content")
                ?.trim()
        }
    }

    private fun extractOpenGraph(doc: Document, type: UrlType) {
        val ogTags = doc.select("meta[property^=og:]")

        for (tag in ogTags) {
            when (tag.attr("property") ?: continue) {
                "og:title" -> if (result.title.isNullOrEmpty()) result.title = tag.attr("content").trim()
                "og:description" -> if (type == UrlType.WEB && result.description.isNullOrEmpty()) result.description = tag.attr("content").trim()
                "og:image" -> if (result.imageUrl.isNullOrEmpty()) result.imageUrl = tag.attr("content").trim()
            }
        }
    }

    private fun resolveUrl(base: String, href: String): String {
        return try {
            if (!href.startsWith("http")) {
                URL(URL(base), href).toString()
            } else href
        } catch (e: Exception) {
            href
        }
    }

    // Fetches and parses the page in the background, then reports to the listener on the main thread
    fun load(url: String, urlType: UrlType) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val conn = Jsoup.connect(url)
                // Request timeout in milliseconds.
                conn.timeout(30000)
                val doc = conn.execute().parse()
                result = UrlExtractResult()
                extractFromDocument(doc, url, urlType)
                // Callbacks run on the main thread; any exception from fetching, parsing or
                // extracting is caught below and reported as failure.
                withContext(Dispatchers.Main) {
                    if (hasPreviewData()) {
                        listener?.onSuccess(result)
                    } else {
                        listener?.onFailure()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    listener?.onFailure()
                }
            }
        }
    }

    /**
     * The listener is read only when a load finishes; with null, results are dropped.
     */
    fun setListener(listener: LinkPreviewListener?) {
        this.listener = listener
    }

    companion object
}
