/*
 * Adds a Q&A block to a product page's lazy staggered grid as a single full-width item. The
 * section's two flags decide which corners are rounded. The section data and both callbacks pass
 * straight through to QuestionsCard. A preview renders the block in a two-column grid with sample
 * data.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer.QAData
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct

fun LazyStaggeredGridScope.renderQASection(
    section: PdpSection.QASection,
    onClickViewAllQA: () -> Unit,
    onQAAction: (QAAction) -> Unit,
) {
    val data = section.data
    val cornerRadius = 24.dp
    // The top and bottom corner pairs are set independently. For example, topRadius = true with
    // bottomRadius = false rounds only the two top corners to 24dp and leaves the bottom square.
    val shape = RoundedCornerShape(
        topStart = if (section.topRadius) cornerRadius else 0.dp,
        topEnd = if (section.topRadius) cornerRadius else 0.dp,
        bottomEnd = if (section.bottomRadius) cornerRadius else 0.dp,
        bottomStart = if (section.bottomRadius) cornerRadius else 0.dp,
    )
    // The FullLine span makes the item cover every column instead of sitting in one lane of the
    // staggered layout.
    item(span = StaggeredGridItemSpan.FullLine) {
        // Clip comes before background, so the white fill and the content share one shape. Padding
        // comes last, so it insets the content 16dp inside the white area.
        Column(
            modifier = Modifier
                .clip(shape)
                .background(Color.White, shape)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The view-all click is a plain callback, kept apart from the QAAction callback.
            QuestionsCard(
                modifier = Modifier,
                communityData = data,
                onClickViewAll = onClickViewAllQA,
                onQAAction = onQAAction,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewQASection() {
    // Two fixed columns show that the item spans both of them.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center,
        content = {
            val question = QAData(null, 87, null, null, null, null, "This is a question", null, null, null)
            renderQASection(
                section = PdpSection.QASection(
                    data = CommunityStruct(
                        totalQuestionCount = 1,
                        qaList = buildList {
                            // Three copies of one question are listed while totalQuestionCount
                            // stays 1, which gives the preview several rows to lay out.
                            repeat(3) {
                                add(question)
                            }
                        },
                    ),
                    topRadius = true,
                    bottomRadius = true
                ),
                onClickViewAllQA = {},
                onQAAction = {},
            )
        }
    )
}
