/*
 * Builds the biography entry of the edit profile list. It shows the description, or a prompt when
 * the description is blank, in an EditListItemRow with a divider below, and a tap opens the
 * biography editor.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail

internal class EditListBiographyRow(
    private val kocUserDetail: MyKocUserDetail?,
    private val onNavigateTo: (NavigationTarget) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A null detail or a null description becomes an empty string, which then counts as blank.
        val introductionValue =
            kocUserDetail?.description.orEmpty()
        val introductionLabel = stringResource(R.string.edit_profile_introduction)
        // A blank description shows the prompt text instead. The edit flag stays false until the
        // text holds something other than whitespace.
        val introductionHint = introductionValue.ifBlank {
            stringResource(R.string.edit_profile_introduction_insert_introduction)
        }
        // The click wrapper is remembered keyed on onNavigateTo, so it is rebuilt only when that
        // callback changes.
        EditListItemRow(
            introductionLabel,
            introductionHint,
            true,
            introductionValue.isNotBlank(),
            remember(onNavigateTo) { EditListBiographyRowClick(onNavigateTo) },
            maxLines = 2
        )
        HorizontalGrayLine()
    }
}
