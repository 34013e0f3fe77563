package com.talterio.android.hktvmall.bg.utils.deeplink

import android.net.Uri
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.main.HKTVmallHostConfig

/**
 * Builds the share links of KOC users and posts: the KOC deeplink host, the share path with the
 * id put in place of its {{...}} placeholder, and the screen to open as "target" (the user's page
 * unless told otherwise). DeeplinkParser reads them back as KOC_USER and KOC_POST.
 */
object DeepLinkCreator {

    private const val DEFAULT_TARGET = "mypage"
    /**
     * Greedy: everything from the first "{{" to the last "}}" is one match. A template with two
     * placeholders therefore gets the id only once.
     */
    private val PLACEHOLDER = Regex("\\{\\{.*\\}\\}")

    @JvmOverloads
    fun createKocUserDeepLink(userUuid: String, target: String = DEFAULT_TARGET): String =
        create(HKTVLibHostConfig.HKTV_KOC_USER_SHARE_PATH, userUuid, target)

    @JvmOverloads
    fun createKocPostDeepLink(postUuid: String, target: String = DEFAULT_TARGET): String =
        create(HKTVLibHostConfig.HKTV_KOC_POST_SHARE_PATH, postUuid, target)

    /**
     * A null template gives an empty path. The id is percent-encoded before replace, which also
     * escapes "$" and "\" that replace would read as group references. encodedPath keeps the
     * result as it is, so nothing is encoded twice.
     */
    private fun create(pathTemplate: String?, id: String, target: String): String =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority(HKTVmallHostConfig.HKTV_KOC_DEEPLINK)
            .encodedPath(pathTemplate.orEmpty().replace(PLACEHOLDER, Uri.encode(id)))
            .appendQueryParameter("target", target)
            .build()
            .toString()
}
