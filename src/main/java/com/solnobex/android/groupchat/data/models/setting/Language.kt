package com.solnobex.android.groupchat.data.models.setting

/**
 * Display language of the chat screens.
 */
enum class Language {
    /**
     * The names are lower case, so name() yields the language codes zh and en as they are.
     */
    zh,
    en
}
