/*
 * Fills a LazyListScope with one item per category section from uiState, then one trailing spacer
 * item. Each section is a column holding its translated title and a three-column grid of logos.
 * Each logo reports its appearance to onBusinessLogoAppeared through a LaunchedEffect and its taps
 * to onBusinessLogoClick, and both are wrapped in helper callback classes that carry the category
 * title and the logo's 1-based position. The uiState, modifier and callbacks are fixed when the
 * class is built, and invoke reads them again each time the list content is built.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.VerticalGrid

/**
 * Content of the business category list: one titled grid of business logos per category,
 * followed by a trailing item.
 */
internal class CashbackBusinessCategorySectionList(
    private val uiState: CashbackBusinessCategoryUiState,
    private val modifier: Modifier,
    private val onBusinessLogoAppeared: (String, FeaturedLogo, Int) -> Unit,
    private val onBusinessLogoClick: (String, FeaturedLogo, Int, String) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Sections are added without a key, so Compose tracks them by position, and reordering the
     * section list moves remembered state between sections. Inside each grid cell, the appearance
     * effect is keyed on Unit. It runs once each time the cell enters composition, and runs again
     * when a section scrolls back into view after being disposed.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // One list item per category section; an empty section list leaves only the trailing
        // spacer below.
        lazyListScope.items(uiState.listBusinessCategorySectionData) { BusinessCategorySectionData ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The resolved category name doubles as the category label passed to both the
                // appearance and click callbacks.
                val categoryText = stringResource(id = BusinessCategorySectionData.categoryType.categoryNameId)
                // categoryText comes from stringResource, so the label the callbacks receive
                // follows the device language rather than a fixed identifier.
                Text(
                    text = categoryText,
                    color = Color(0xFF1C1C25),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = modifier.padding(horizontal = 8.dp),
                    fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                )
                // This spacer and the title's padding use the passed-in modifier, while the column
                // and logo items start from a fresh Modifier.
                Spacer(modifier = modifier.height(8.dp))
                // Three columns per row, so a category with seven businesses takes three rows, the
                // last holding one logo.
                VerticalGrid(
                    itemList = BusinessCategorySectionData.listAlgoliaData,
                    columnSize = 3
                ) { index, data ->

                    // Positions are reported 1-based
                    LaunchedEffect(
                        block = CashbackBusinessCategoryLogoAppearEffect(
                            onBusinessLogoAppeared,
                            categoryText,
                            data,
                            index + 1
                        ),
                        key1 = Unit
                    )

                    // Missing rebate percentages are passed on as null rather than replaced with a
                    // default.
                    BusinessLogoItem(
                        image = data.squareLogo,
                        brandName = data.name,
                        generalRebatePercentage = data.rebatePercentages?.general,
                        upliftRebatePercentage = data.rebatePercentages?.uplift,
                        modifier = Modifier
                            .clickableNoRipple(
                                onClick = CashbackBusinessCategoryLogoClick(
                                    data,
                                    onBusinessLogoClick,
                                    categoryText,
                                    index + 1
                                )
                            )
                            .fillMaxWidth()
                    )
                }
            }
        }

        // Extra bottom space so the last category grid is not flush with the end of the list.
        lazyListScope.item {
            // Uses a fresh Modifier rather than the one passed in, so the constructor's modifier
            // never changes this 24dp spacer.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
