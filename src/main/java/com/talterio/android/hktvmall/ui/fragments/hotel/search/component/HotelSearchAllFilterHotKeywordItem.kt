/*
 * Renders the hot keyword section of the all-filter sheet: a bold title, a 16dp gap, and one
 * toggle button per HotKeywordUiOption. Button state is read from the options list, while taps
 * write to the shared draftDelegate. The two are linked only when the caller rebuilds
 * keywordOptions from the draft, so this class owns neither the list nor the draft.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordUiOption
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Hot keyword section. Each option renders its own checked flag, but only CancelFree writes back
 * to the draft.
 */
internal class HotelSearchAllFilterHotKeywordItem(
    private val keywordOptions: List<HotKeywordUiOption>,
    private val draftDelegate: MutableState<HotelSearchAllFilterUiState>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The scope parameter is unused. The item lays itself out from its own Column and relies on no
     * LazyItemScope helpers.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Padding is 16dp on every side, so the section's left and right edges line up with the
        // 16dp inset of the keyword divider that follows it in the list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
        ) {
            // The only font given is the regular font resource, while the weight asks for Bold.
            // Compose therefore synthesizes the bold look from that single regular font rather
            // than loading a separate bold file.
            Text(
                text = stringResource(R.string.hotel_search_hot_keyword),
                style = TextStyle(
                    color = AppColor.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
            Spacer(Modifier.height(16.dp))
            // Buttons appear in exactly the order of keywordOptions. Each has an 8dp end gap,
            // including the last one. Vertical centring keeps buttons of differing heights aligned
            // on their middle line.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Buttons sit in one Row with no wrapping or scrolling, so a long keywordOptions
                // list may overflow the width.
                keywordOptions.forEach { keywordOption ->
                    val option = keywordOption.hotelOption
                    // The checked state comes from option.checked, not from the draft. After a
                    // tap, the highlight follows whatever keywordOptions the caller rebuilds from
                    // the draft.
                    SelectableOutlinedButton(
                        option.checked,
                        {
                            // Only the cancel-free keyword toggles a draft flag.
                            when (keywordOption.category) {
                                // This flips cancelFree against the latest draft value, so two
                                // quick taps cancel each other out rather than both setting true.
                                HotKeywordCategory.CancelFree ->
                                    draftDelegate.value = draftDelegate.value.copy(
                                        hotKeywordChecked = draftDelegate.value.hotKeywordChecked.copy(
                                            !draftDelegate.value.hotKeywordChecked.cancelFree,
                                        ),
                                    )
                                else -> Unit
                            }
                        },
                        stringResource(option.label),
                        Modifier.padding(end = 8.dp),
                    )
                }
            }
        }
    }
}
