/*
 * Draws region tags through one private RegionTag, so both public layouts share the tag's look:
 * RegionTagsLayout wraps bare tags across lines, while DeliveryLabelsColumn stacks one row per
 * item, with the tag beside its description. Each item supplies its own tag colours; only the
 * description colour is fixed here.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * The deliverable regions as small coloured tags, wrapping onto as many lines as they need.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RegionTagsLayout(tags: List<RegionTagUi>, modifier: Modifier = Modifier) {
    // The 6dp spacing applies both between tags on a line and between wrapped lines.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // An empty list draws an empty FlowRow.
        tags.forEach { RegionTag(it.text, it.cardColor, it.textColor) }
    }
}

/**
 * One row per region that has a description: its tag, then the description beside it.
 */
@Composable
fun DeliveryLabelsColumn(items: List<RegionTagDetailUi>, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each item given gets a row, so choosing which items show happens before this call.
        items.forEach { item ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Top alignment keeps the tag level with the first line when a long description
                // wraps.
                RegionTag(item.text, item.cardColor, item.textColor)
                Text(
                    text = item.description,
                    style = TextStyle.poppins(
                        color = Color(0xFF1C1C25),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                )
            }
        }
    }
}

/**
 * Changing size or shape here changes the tags in both layouts.
 */
@Composable
private fun RegionTag(text: String, cardColor: Color, textColor: Color) {
    // Background comes before padding, so the rounded colour fills the padded area around the
    // text.
    Text(
        text = text,
        modifier = Modifier
            .background(cardColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        style = TextStyle.poppins(
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    )
}
