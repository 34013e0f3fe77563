/*
 * Orders cart products so that those whose primary category code starts with one given prefix come
 * first, for use when sorting a product list.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Use the object.primaryCatCode to check the primary category code.
 * Products whose code starts with the prefix are ordered first.
 *
 **/

class FlashSaleCatCodePrefixFirstComparator (private val catCodePrefix: String) : Comparator<OCCProduct> {

    /**
     * A product gets key false when its code has the prefix and true otherwise; false sorts before
     * true, so matches come first and ties return 0.
     */
    override fun compare(o1: OCCProduct, o2: OCCProduct): Int {
        val o1CatCodePrefix = o1.primaryCatCode
        // A null code counts as a non-match and sorts last.
        val o1Code = if (o1CatCodePrefix == null) {
            true
        } else {
            !o1CatCodePrefix.startsWith(catCodePrefix)
        }
        val o2CatCodePrefix = o2.primaryCatCode
        val o2Code = if (o2CatCodePrefix == null) {
            true
        } else {
            !o2CatCodePrefix.startsWith(catCodePrefix)
        }
        // For a match against a non-match, compareValues on Booleans compares false with true and
        // returns -1. Matches tie with each other, so a stable sort such as sortedWith keeps the
        // original order inside each group.
        return compareValues(o1Code, o2Code)
    }
}
