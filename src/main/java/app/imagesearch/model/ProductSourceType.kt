package app.imagesearch.model

/** Where a search region comes from: found by the detector, or drawn by the user. */
enum class ProductSourceType(private val mode: String) {
    /**
     * value() returns these lower-case strings, not the constant names.
     */
    AUTO("auto"),
    USER("user");

    /** The bounding mode sent with the search. */
    fun value(): String = mode
}
