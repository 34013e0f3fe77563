package app.imagesearch.ui

/**
 * Holds four untyped values; callers must cast each field back.
 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
