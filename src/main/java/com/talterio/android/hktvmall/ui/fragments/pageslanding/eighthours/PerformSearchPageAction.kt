/*
 * Adapts the search bar's action callback to the fragment's performSearchPage, passing the code
 * and EditText through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.widget.EditText
import android.widget.TextView

internal class PerformSearchPageAction(
    private val fragment: EightHoursCompPageFragment,
) : (TextView?, Int, EditText) -> Boolean {
    override fun invoke(v: TextView?, p2: Int, et: EditText): Boolean {
        // A null view returns false without calling the fragment.
        val view = v ?: return false
        return fragment.performSearchPage(view, p2, et)
    }
}
