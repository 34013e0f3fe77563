/*
 * Renders a rounded white card introducing a hotel: a fixed header, an opening-year line when the
 * model supplies one, and a description that starts collapsed to three lines. Two remembered
 * states drive it. One records whether the description is expanded, and the other records whether
 * the expand/hide control is shown at all. After each layout the collapsed text reports whether it
 * overflowed, which sets the control's visibility. Using the control flips the expanded flag, and
 * the next recomposition swaps between the clamped text and the full text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.ExpandAndHideButton
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelProfileDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme

@Composable
fun HotelProfile(model: HotelProfileDisplayModel?) {

    // Starts false, so the first composition draws the three-line version; the value is kept
    // across recompositions of this composable.
    val isDescriptionExpanded = remember { mutableStateOf(false) }
    // Starts true, so the control is drawn on the first frame before the description has been
    // measured; the collapsed layout callback then writes the real value, which causes one more
    // recomposition when the text fits.
    val shouldShowExpandAndHideButton = remember { mutableStateOf(true) }

    Column(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = AppColor.backgroundWhite,
                shape = RoundedCornerShape(24.dp),
            )
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Hotel Title
        Text(
            stringResource(R.string.hotel_introduction_header),
            color = AppColor.textPrimary,
            lineHeight = 25.sp,
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )

        // Keeps a fixed 12 dp gap under the header whether or not the opening-year line follows.
        Spacer(modifier = Modifier.height(12.dp))

        // Hotel OpenedYear Title
        model?.openedYear?.let {
            // Runs only when openedYear is non-null; the value fills the format argument of the
            // string resource, and the 8 dp spacer below is skipped with it so no extra gap is
            // left.
            Text(
                stringResource(R.string.hotel_introduction_opening_year, it),
                color = AppColor.textPrimary,
                lineHeight = 20.sp,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )

            Spacer(modifier = Modifier.height(8.dp))
        }

        // Shared by both description branches so switching between collapsed and expanded keeps
        // font size and line height, changing only the line limit.
        val descriptionStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            lineHeight = 20.sp,
        )

        // The expanded branch has no onTextLayout, so the show flag keeps whatever the collapsed
        // layout last wrote; when that was true, the control stays visible while expanded and can
        // collapse the text again.
        if (isDescriptionExpanded.value) {
            // A null model or null description falls back to an empty string, which fits within
            // three lines, so the collapsed layout turns the control off.
            Text(
                model?.description ?: "",
                color = AppColor.textPrimary,
                style = descriptionStyle,
            )
        } else {
            // Collapsed to three lines; the button is hidden when the text already fits
            Text(
                model?.description ?: "",
                color = AppColor.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                onTextLayout = { textLayoutResult: TextLayoutResult ->
                    shouldShowExpandAndHideButton.value = textLayoutResult.hasVisualOverflow
                },
                style = descriptionStyle,
            )
        }

        // Fixed gap between the description and the control; it is kept even when the control is
        // hidden.
        Spacer(modifier = Modifier.height(16.dp))

        // Example: a description that wraps to five lines overflows maxLines = 3,
        // hasVisualOverflow is true and the control shows; a description that wraps to two lines
        // gives false and the control is removed.
        if (shouldShowExpandAndHideButton.value) {
            // Receives the current expanded flag and two callbacks. The first callback sets the
            // flag to true and the second sets it to false. Which one runs, and when, is decided
            // inside ExpandAndHideButton.
            ExpandAndHideButton(
                isDescriptionExpanded.value,
                {
                    // Writing the state recomposes this card with the full, unclamped description.
                    isDescriptionExpanded.value = true
                },
                {
                    // Writing the state recomposes with the three-line text, whose layout callback
                    // runs again and refreshes the show flag.
                    isDescriptionExpanded.value = false
                },
            )
        }
    }
}

/**
 * showBackground draws a backdrop behind the preview so the white rounded card is visible against
 * it.
 */
@Preview(
    showBackground = true,
)
@Composable
private fun HotelProfilePreview() {
    AppTheme {
        // The sample description runs to many sentences, far more than three lines, so the
        // collapsed layout reports overflow and the preview shows the control.
        HotelProfile(
            model = HotelProfileDisplayModel(
                description = "Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home'v Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' v Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' Welcome to Harbour View Suites, Example Road, high-end residential, not just as a place for you to eat or live, but also itself. Without a doubt, Harbour View Suites located in Example Road can make you feel 'home' v Welcome o Harbour View Suites, Example ",
                openedYear = ""
            )
        )
    }
}
