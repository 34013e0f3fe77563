/*
 * Draws a comment input bar: a thin divider, then a row holding a rounded multi-line text field
 * and a send icon. The composable keeps no copy of the text; the caller passes it in as
 * typedComment and gets each edit through onCommentChanged, so what the field shows is whatever
 * the caller hands back on the next recomposition. The send icon exists only while that text is
 * non-empty and hands the current text to onSend.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun AddCommentBox(
    typedComment: String,
    onSend: (String) -> Unit,
    onCommentChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same requester stays attached to the text field across recompositions
    // instead of being recreated each time.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.post_detail_divider_color)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the field all row width left after the 24dp icon and the 8dp gap.
            // clip comes before background so the grey fill takes the 40dp rounded shape. With
            // singleLine false and maxLines 5, the field grows line by line up to five lines.
            BasicTextField(
                value = typedComment,
                onValueChange = onCommentChanged,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(40.dp))
                    .background(Color(0xFFF6F7FA))
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 20.sp,
                ),
                singleLine = false,
                maxLines = 5,
                decorationBox = { innerTextField ->
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        // The hint is shown only while the text is empty, so typing a single
                        // character such as "a" hides it on the next recomposition. It sits in the
                        // same top-start Box as the editable text, so the caret appears over the
                        // hint's first line.
                        if (typedComment.isEmpty()) {
                            Text(
                                text = stringResource(R.string.post_detail_comments_box_tips),
                                color = colorResource(id = R.color.post_detail_add_comment_tips_color),
                                style = TextStyle(
                                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                    fontWeight = FontWeight(400),
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                            )
                        }

                        // The decoration box must call innerTextField, or the typed text and caret
                        // are never drawn.
                        innerTextField()
                    }
                }
            )

            // Showing the icon only for non-empty text means this icon cannot pass an empty string
            // to onSend.
            AnimatedVisibility(typedComment.isNotEmpty(), modifier = Modifier.size(24.dp)) {
                // onSend receives typedComment as passed in this composition. Clearing the field
                // after sending is left to the caller, through the value it passes back.
                Icon(
                    modifier = Modifier.clickableNoRipple { onSend(typedComment) },
                    painter = painterResource(R.drawable.ic_gc_send),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview
@Composable
fun AddCommentBoxPreview() {
    // Sample text is non-empty, so the preview shows the send icon and not the hint.
    AddCommentBox(
        typedComment = "Hello, this is a comment!",
        onSend = {},
        onCommentChanged = {},
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    )
}
