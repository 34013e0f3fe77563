/*
 * Draws one business row for the collection lists: a rounded logo, a column with the name and
 * rebate line, and a save icon at the end. The card keeps no saved state of its own; it only shows
 * the isSavedCollection and uplift flags it is given. A save tap launches the suspending
 * onSaveClick in this composable's scope and passes the business together with the saved flag that
 * was current when the card was drawn.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory.BusinessLogoImage
import kotlinx.coroutines.launch

/**
 * One saved or found business: logo, name, rebate percentage (with the uplift tag for uplift
 * businesses) and the save toggle. The toggle passes the business and its current saved state.
 */
@Composable
fun CollectionCard(
    collection: FeaturedLogo,
    isSavedCollection: Boolean,
    isUpliftBusinessType: Boolean,
    modifier: Modifier = Modifier,
    onSaveClick: suspend (FeaturedLogo, Boolean) -> Unit,
) {
    // The scope lasts as long as the card stays in composition; leaving composition cancels any
    // save call still running.
    val coroutineScope = rememberCoroutineScope()
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The square logo is used when present; logoUrl is used only when squareLogo is null. A
        // loaded logo is cropped to fill the 64 dp square, while the error placeholder is inset by
        // 8 dp and shown whole.
        BusinessLogoImage(
            model = collection.squareLogo ?: collection.logoUrl,
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
            errorContentScale = ContentScale.Inside,
            errorContentPadding = PaddingValues(8.dp),
            contentDescription = null,
            error = painterResource(R.drawable.img_featured_logo_placeholder),
            background = colorResource(R.color.brand_search_result_card_background),
        )
        // weight(1f) gives this column all the width left after the logo, the icon and the 12 dp
        // gaps, so long text stays in this column instead of pushing the icon off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A null name shows as empty text; a long name is cut to one line ending in an
            // ellipsis.
            Text(
                text = collection.name ?: "",
                style = TextStyle(
                    color = Color(0xFF1C1C25),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The rebate text is the value followed by the unit string. A null percentage
                // drops this text, but the uplift tag can still show.
                collection.rebatePercentage?.let { percentage ->
                    Text(
                        text = "$percentage" + stringResource(R.string.cashback_business_generate_percent_unit),
                        style = TextStyle(
                            color = if (isUpliftBusinessType) Color(0xFFFF6C40) else Color(0xFF1C1C25),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                        ),
                    )
                }
                // Uplift businesses get both the orange rebate colour and this tag; other
                // businesses get neither.
                if (isUpliftBusinessType) {
                    // RoundedCornerShape(50) is 50 percent of the size, which makes a fully
                    // rounded pill whatever the text length.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(Color(0xFFFF6C40))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.page_v2_featured_logo_uplift_rebate),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            ),
                        )
                    }
                }
            }
        }
        // An orange tint marks a saved business and grey an unsaved one.
        Icon(
            painter = painterResource(R.drawable.ic_cashback_tab_collection),
            contentDescription = null,
            tint = if (isSavedCollection) Color(0xFFFF6C40) else Color(0xFF8B8B8B),
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple {
                    // The flag passed is the state before the tap, so the handler decides whether
                    // to save or remove. Taps made before the caller updates isSavedCollection
                    // pass the same flag again.
                    coroutineScope.launch { onSaveClick(collection, isSavedCollection) }
                },
        )
    }
}
