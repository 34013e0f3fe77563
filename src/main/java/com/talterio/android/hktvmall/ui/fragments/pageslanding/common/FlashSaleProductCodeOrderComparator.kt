/*
 * Sorts flash sale products into the order of a given code list by comparing each product's index
 * in that list. Every comparison runs indexOf twice, so sorting n products against m codes costs
 * about n log n times m steps. Two products whose ids are both absent compare equal.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct

// Orders products by the position of their id in the given product code list
class FlashSaleProductCodeOrderComparator(
    private val productCode: List<String>,
) : Comparator<OCCProduct> {

    override fun compare(product: OCCProduct, otherProduct: OCCProduct): Int {
        // An id absent from the list gets index -1 and sorts before every listed product;
        // duplicates in the list use the first position.
        val index = productCode.indexOf(product.id)
        val otherIndex = productCode.indexOf(otherProduct.id)
        // With list ["B","A"], product A (index 1) sorts after B (index 0).
        return compareValues(index, otherIndex)
    }
}
