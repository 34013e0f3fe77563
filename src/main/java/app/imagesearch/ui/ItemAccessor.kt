package app.imagesearch.ui

// Content type lookup for the grid items; every item shares the null content type.
class ItemAccessor(
    private val grpList: List<*>
) : (Int) -> Any? {

    /**
     * Indexes the list only for its bounds check, then always returns null.
     */
    override fun invoke(idx: Int): Any? {
        grpList[idx]
        return null
    }
}
