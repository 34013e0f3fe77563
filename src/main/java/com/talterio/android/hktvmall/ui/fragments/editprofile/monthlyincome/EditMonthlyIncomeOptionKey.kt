/*
 * Turns a per-item key function into an index-based key lookup over a fixed item list. For items
 * [a, b], index 1 gives key(b).
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

class EditMonthlyIncomeOptionKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Maps a list index to the key of the item at that index; an index outside items throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
