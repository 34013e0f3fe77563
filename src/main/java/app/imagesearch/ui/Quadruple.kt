package app.imagesearch.ui

/**
 * Holds four untyped values; callers must cast each field back.
 */
data class Quadruple(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?)
