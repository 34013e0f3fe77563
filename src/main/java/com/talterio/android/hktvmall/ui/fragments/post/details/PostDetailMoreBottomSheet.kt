/*
 * Shows a "more" action sheet for a post detail screen, with share, an optional report option and
 * cancel, each handing its tap back to the caller through a callback. The Material3
 * ModalBottomSheet supplies only the modal and drag behaviour. It is drawn transparent and edge to
 * edge so that the rounded option cards inside form the whole visible surface. None of the buttons
 * closes the sheet on its own, so the caller owns the visibility state through sheetState and
 * onDismiss.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding

/**
 * onDismiss serves both the system dismiss request (scrim tap or back) and the cancel button. The
 * share and report callbacks do not dismiss, so a caller that wants the sheet to close after
 * either action must hide it itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostDetailMoreBottomSheet(
    onDismiss: () -> Unit,
    shareBtnOnClick: () -> Unit,
    reportBtnOnClick: () -> Unit,
    sheetState: SheetState,
    modifier: Modifier = Modifier,
    enableReportButton: Boolean = true,
) {
    // The shape, transparent container, absent drag handle and zero contentWindowInsets remove the
    // default sheet chrome and inset padding. Bottom spacing then comes only from the
    // navigationBarsPadding and spacers in the content.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        modifier = modifier,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // The outer column stacks the option card, an 8dp gap, the cancel card and a 34dp bottom
        // margin, all horizontally centred.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 選項區域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(id = R.color.post_detail_pop_up_message_bg_color)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 分享按鈕
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableNoRipple { shareBtnOnClick() }
                        .padding(vertical = 17.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Share is styled through a TextStyle, while report and cancel pass the same
                    // attributes as separate Text parameters.
                    Text(
                        text = stringResource(R.string.post_detail_more_bottom_sheet_share),
                        style = TextStyle(
                            color = colorResource(id = R.color.post_detail_main_color),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                            fontStyle = FontStyle.Normal
                        )
                    )
                }

                // When enableReportButton is false, both the divider and the report row are left
                // out, so the card holds only the share row and no stray divider line shows.
                if (enableReportButton) {
                    // The divider colour resource is drawn at 30% of its own alpha, so an opaque
                    // resource colour renders with alpha 0.3.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = colorResource(id = R.color.post_detail_pop_up_message_divider_color).copy(
                            alpha = 0.3f
                        )
                    )

                    //  舉報按鈕
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickableNoRipple { reportBtnOnClick() }
                            .padding(vertical = 17.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The report label uses a fixed Color.Red rather than a colour resource,
                        // which sets it apart from the other two labels.
                        Text(
                            text = stringResource(R.string.post_detail_more_bottom_sheet_report),
                            color = Color.Red,
                            fontSize = 17.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // This gap keeps the cancel card visually separate from the option card above it.
            Spacer(modifier = Modifier.height(8.dp))

            // 取消按鈕
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(id = R.color.post_detail_pop_up_message_bg_color))
                    .padding(vertical = 17.dp)
                    .clickableNoRipple { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                // Cancel uses SemiBold while the other labels use Medium, which sets it apart as
                // the dismiss option.
                Text(
                    text = stringResource(R.string.post_detail_more_bottom_sheet_cancel),
                    color = colorResource(id = R.color.post_detail_main_color),
                    fontSize = 17.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // 底部留白
            Spacer(modifier = Modifier.height(34.dp))
        }
    }
}

@Preview(showBackground = true)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostDetailMoreBottomSheetPreview() {
    // skipPartiallyExpanded = true makes the preview sheet open straight to its full height with
    // no half-expanded stop.
    val sheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // All three callbacks are empty, and sheetState is passed positionally as the fourth argument,
    // which matches the sheetState parameter's position.
    PostDetailMoreBottomSheet(
        onDismiss = {
        },
        shareBtnOnClick = {
        },
        reportBtnOnClick = {
        },
        sheetState
    )
}
