package com.solnobex.android.imagesearch.data.models.setting

/**
 * Display language of the image search screens.
 */
enum class Language {
    /**
     * The names are lower case, so name() gives "zh" or "en".
     */
    zh,
    en
}
