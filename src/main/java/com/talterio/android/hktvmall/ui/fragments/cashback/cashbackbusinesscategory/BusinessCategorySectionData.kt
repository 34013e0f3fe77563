/*
 * Pairs one business category type with a list of Algolia records, which defaults to empty.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import com.talterio.android.hktvlib.bg.objects.AlgoliaData

class BusinessCategorySectionData(
    val categoryType: BusinessCategoryEnum,
    val listAlgoliaData: List<AlgoliaData> = listOf()
)
