/*
 * Orders cart products so that those whose primary category code starts with any of several
 * prefixes come first. Unlike the single-prefix comparator, it also treats blank codes as
 * non-matches.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Use the object.primaryCatCode to check the primary category code.
 * Products whose code starts with any prefix of the list are ordered first.
 *
 * @param catCodePrefixList prefix of OCCProduct.primaryCatCode list
 *
 **/

class FlashSaleCatCodePrefixListFirstComparator (private val catCodePrefixList: List<String>) : Comparator<OCCProduct> {

    /**
     * Keys sort false before true, so codes matching any prefix come first; products equal in
     * match state compare as 0.
     */
    override fun compare(o1: OCCProduct, o2: OCCProduct): Int {
        val o1CatCodePrefix = o1.primaryCatCode
        // A null, empty or whitespace-only code counts as a non-match.
        val o1Code = if (o1CatCodePrefix.isNullOrBlank()) {
            true
        } else {
            // With an empty prefix list, none() is true for every product, so all compare equal.
            catCodePrefixList.none { catCodePrefix ->
                o1CatCodePrefix.startsWith(catCodePrefix)
            }
        }

        val o2CatCodePrefix = o2.primaryCatCode
        val o2Code = if (o2CatCodePrefix.isNullOrBlank()) {
            true
        } else {
            catCodePrefixList.none { catCodePrefix ->
                o2CatCodePrefix.startsWith(catCodePrefix)
            }
        }
        // For example, with prefixes ["A1", "B2"], the codes "B2X" and "C3" give the keys false
        // and true. The result is -1, so the B2X product sorts first.
        return compareValues(o1Code, o2Code)
    }
}
