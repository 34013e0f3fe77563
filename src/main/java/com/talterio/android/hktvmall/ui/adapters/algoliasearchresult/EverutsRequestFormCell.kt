/*
 * Compose content for the Everuts request form invitation, shared by the single-cell and
 * full-width holders. The whole column is the tap target, so a tap anywhere on it calls onClick
 * once.
 */
package com.talterio.android.hktvmall.ui.adapters.algoliasearchresult

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * The Everuts request form's invitation in the search results, a single cell or a full-width banner: a
 * question and a link; tapping it opens the form.
 */
@Composable
fun EverutsRequestFormCell(onClick: () -> Unit) {
    // clickable comes before padding, so the 16dp padding is part of the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.everuts_request_form_title), fontSize = 14.sp)
        // The link text is semibold in AppColor.primary02, 8dp below the question.
        Text(
            text = stringResource(R.string.everuts_request_form_button),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            color = AppColor.primary02,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
