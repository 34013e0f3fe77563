/*
 * Maps a list type string to a CustomListType by comparing case- and whitespace-insensitive forms,
 * with UserCreate as the fallback.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

object CustomListTypeHelper {

    /**
     * Both the input and each known type pass through here, so " Share " and "share" compare
     * equal.
     */
    private fun matchRule(input: String?): String {
        return input?.lowercase()?.trim() ?: ""
    }

    fun decompile(listType: String): CustomListType {
        val targetType = matchRule(listType)

        return when (targetType) {
            matchRule(CustomListType.SaveArea().type) -> {
                CustomListType.SaveArea()
            }

            matchRule(CustomListType.Share().type) -> {
                CustomListType.Share()
            }

            else -> {
                // Any string matching neither known type, including an empty one, lands here.
                CustomListType.UserCreate()
            }
        }
    }
}
