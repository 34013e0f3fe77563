package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

/**
 * Compares first via the provided [thenBy] comparator
 * (e.g. [VisiblePlayerVisibilityDescendingComparator]); if both are equal there,
 * they are ordered by their priority in [priorityMap]. Players without an entry come last.
 */
class PriorityThenByComparator(
    private val thenBy: Comparator<VisiblePlayer>,
    private val priorityMap: Map<Int, Int>,
) : Comparator<VisiblePlayer> {
    override fun compare(item1: VisiblePlayer, item2: VisiblePlayer): Int {
        // The priority map is consulted only when thenBy reports a tie, so it never overrides the
        // primary ordering.
        val primary = thenBy.compare(item1, item2)
        if (primary == 0) {
            // Indices missing from priorityMap fall back to Int.MAX_VALUE, so they sort after
            // every mapped entry and tie with each other.
            val p1 = priorityMap[item1.index] ?: Int.MAX_VALUE
            val p2 = priorityMap[item2.index] ?: Int.MAX_VALUE
            return compareValues(p1, p2)
        }
        return primary
    }
}
