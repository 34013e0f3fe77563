/*
 * Comparator that makes a sort put the most visible player first, so the head of the sorted list
 * is the best candidate.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

/**
 * Orders candidate [VisiblePlayer]s by their visibility in descending order.
 */
class VisiblePlayerVisibilityDescendingComparator : Comparator<VisiblePlayer> {
    /**
     * Equal visibilities give zero, so a stable sort keeps their input order.
     */
    override fun compare(item1: VisiblePlayer, item2: VisiblePlayer): Int {
        // Arguments are swapped so a higher visibility sorts first; for example visibilities 0.8
        // and 0.3 give a negative result, putting 0.8 ahead.
        return compareValues(item2.visibility, item1.visibility)
    }
}
