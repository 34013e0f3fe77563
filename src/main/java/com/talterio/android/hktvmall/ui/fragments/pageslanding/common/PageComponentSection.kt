/*
 * Gives each landing section the position of the page component it was built from.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

interface PageComponentSection {
    val pageComponentIndex: Int
}
