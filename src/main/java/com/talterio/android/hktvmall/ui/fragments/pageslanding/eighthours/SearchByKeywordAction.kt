/*
 * Forwards a keyword search from the search bar to the fragment's searchByKeyword, and ignores
 * calls with a null view.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.view.View
import android.widget.EditText

internal class SearchByKeywordAction(
    private val fragment: EightHoursCompPageFragment,
) : (View?, EditText) -> Unit {
    override fun invoke(v: View?, et: EditText) {
        if (v == null) return

        fragment.searchByKeyword(v, et)
    }
}
