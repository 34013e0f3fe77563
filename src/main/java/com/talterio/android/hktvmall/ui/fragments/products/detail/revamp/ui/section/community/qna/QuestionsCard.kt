/*
 * Draws the Q&A section of the product page from CommunityStruct data. QuestionsCard filters the
 * question list with QuestionHasContentOrAnswers and draws nothing if no question is left.
 * Otherwise it draws a header row, then one QuestionCard per kept question in list order. Taps
 * leave through two paths: the view all row calls onClickViewAll, and a question card sends
 * QAAction.OnClickQuestion to onQAAction.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAData
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * The Q&A block: title with the total question count, a "view all" link, then one row per question
 * that has text or answers. A tap on a question reports its id.
 */
@Composable
fun QuestionsCard(
    modifier: Modifier = Modifier,
    communityData: CommunityStruct?,
    onClickViewAll: () -> Unit,
    onQAAction: (QAAction) -> Unit,
) {
    // A null communityData or a null qaList gives null here; both cases, and a list whose entries
    // are all filtered out, stop at the return below.
    val questions = communityData?.qaList?.filter(QuestionHasContentOrAnswers)
    // Returning early emits no layout at all, so the whole section, header included, takes no
    // space when there is nothing to list.
    if (questions.isNullOrEmpty()) return
    Column(modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.pdp_revamp_tab_qna),
                style = TextStyle.poppins(
                    color = Color(0xFF1C1C25),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // The count comes from totalQuestionCount, not from the filtered list size, so it can
            // differ from the number of rows shown. Zero or null hides it, and 3 shows "(3)".
            communityData?.totalQuestionCount?.takeIf { it > 0 }?.let {
                Text(
                    text = "($it)",
                    modifier = Modifier.padding(start = 2.dp),
                    style = TextStyle.poppins(
                        color = Color(0xFF8B8B8B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
            // The weighted spacer pushes the view all link to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The text and the chevron share one click target, so a tap on either calls
            // onClickViewAll.
            Row(
                modifier = Modifier.clickableNoRipple { onClickViewAll() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.pdp_revamp_view_all_review),
                    style = TextStyle.poppins(
                        color = Color(0xFF8B8B8B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = Color(0xFF8B8B8B)
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Questions are laid out eagerly in a plain Column, so every kept question is composed at
        // once.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each card's lambda captures its own question, so a tap reports that card's id.
            questions.forEach { question ->
                QuestionCard(question) { onQAAction(QAAction.OnClickQuestion(question.id)) }
            }
        }
    }
}

/**
 * Draws one grey question tile. Because clickable comes before padding in the modifier chain, the
 * whole tile, padding included, is the tap target.
 */
@Composable
private fun QuestionCard(question: QAData, onClick: () -> Unit) {
    // A null answer count is read as 0, which selects the no-answer text below.
    val answers = question.answerTotalCount ?: 0
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF7F7F7))
            .clickableNoRipple { onClick() }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Null content shows as empty text, and a long question is cut to two lines with an
        // ellipsis.
        Text(
            text = question.content.orEmpty(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle.poppins(
                color = Color(0xFF1C1C25),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        Text(
            text = if (answers > 0) {
                // The count is passed as the format argument, so 5 answers fills
                // product_qanda_number_answer with 5.
                stringResource(R.string.product_qanda_number_answer, answers)
            } else {
                stringResource(R.string.product_qanda_no_answer)
            },
            style = TextStyle.poppins(
                color = Color(0xFF8B8B8B),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

/**
 * One card built from a QAData with question text and a do-nothing click.
 */
@Preview(showBackground = true)
@Composable
private fun QuestionCardPreview() {
    QuestionCard(
        QAData(null, 87, null, null, null, null, "This is a question", null, null, null),
        QuestionCardPreviewClick
    )
}

/**
 * Three copies of the same question with a total count of 3, which shows "(3)" in the header and
 * three identical rows, since every copy passes the filter.
 */
@Preview(showBackground = true)
@Composable
private fun QuestionsCardsPreview() {
    val question = QAData(null, 87, null, null, null, null, "This is a question", null, null, null)
    QuestionsCard(
        communityData = CommunityStruct(totalQuestionCount = 3, qaList = List(3) { question }),
        onClickViewAll = QuestionsCardsPreviewViewAllClick,
        onQAAction = {},
    )
}
