package app.imagesearch.ui

/**
 * Holds four values of their own types, so a caller can destructure them.
 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
