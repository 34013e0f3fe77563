/*
 * Shows personalized cards in a slider for the home page, forwarding click, appearance and
 * last-fully-visible-index callbacks to PersonalizedCardSlider with its indicator hidden.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PersonalizedCardSlider

class PersonalizeCardSliderRenderer {
    @Composable
    fun Render(
        items: List<PersonalizedCard>,
        onCardClick: (PersonalizedCard, Int) -> Unit,
        onCardAppear: (PersonalizedCard, Int) -> Unit,
        onLastCompletelyVisibleIndexChanged: (Int) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // With no cards nothing is composed, so the 16 dp vertical padding is not reserved either.
        if (items.isEmpty()) return

        // The slider is laid out on a fresh Modifier; the modifier parameter is not applied here.
        PersonalizedCardSlider(
            items,
            emptyMap(),
            null,
            null,
            onCardClick,
            onCardAppear,
            {},
            {},
            false,
            Modifier
                .fillMaxSize()
                .padding(vertical = 16.dp),
            onLastCompletelyVisibleIndexChanged = onLastCompletelyVisibleIndexChanged,
            showIndicator = false,
        )
    }
}
