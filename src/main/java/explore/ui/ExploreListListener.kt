package explore.ui

/**
 * Hears the explore list's rows: a chatroom tapped or joined, and the retry of a failed load. A
 * list that shows no error row needs no retry.
 */
interface ExploreListListener {
    /**
     * The id arrives nullable, so a receiver must cope with a row that has none.
     */
    fun onItemClick(chatroomId: Long?)

    fun onJoinClick(chatroomId: Long?)

    fun onRetryClick() {}

    fun onShowAllClick() {}
}
