/*
 * Turns a policy display model into one card of titled sections, all drawn by the private
 * PolicySection. Fixed parts such as titles, section contents, the breakfast remark and pets come
 * as resource ids resolved here. Times and breakfast details arrive as ready strings. Each
 * optional part drops out independently, so the card shrinks to the parts the model carries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyBreakfastInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Policy card: check-in and check-out times, each policy section, breakfast and pets. Nothing is
 * drawn while the policy has not loaded.
 */
@Composable
fun HotelPolicy(model: HotelPolicyDisplayModel?) {
    // A null model returns before the Column, so nothing is emitted, not even an empty card.
    model ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(R.string.hotel_policy_header),
            color = AppColor.textPrimary,
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
        // Check-in and check-out are optional independently. A null time drops only its own
        // section and never the other.
        model.timeInfo.checkinInfo?.let { PolicySection(stringResource(R.string.hotel_policy_check_in), listOf(it)) }
        model.timeInfo.checkoutInfo?.let { PolicySection(stringResource(R.string.hotel_policy_check_out), listOf(it)) }
        // A null section list and an empty one both add nothing. Each section's content ids become
        // one line each, in order.
        model.sectionList?.forEach { section ->
            PolicySection(stringResource(section.titleRes), section.contentListRes.map { stringResource(it) })
        }
        // The section is chosen by the type of breakfastInfo. When breakfast is not provided, the
        // section shows its remark. When it is provided, the lines are the non-null service style,
        // type and hours, then one line per charge. A charge line formats ageRes with ageInfo as
        // arguments, then appends ": " and the charge. For example, ageInfo of "3" and "11" with
        // charge "HKD 100" gives the formatted age text followed by ": HKD 100". A null ageInfo
        // passes no arguments.
        when (val breakfast = model.breakfastInfo) {
            is HotelPolicyBreakfastInfo.BreakfastNotProvidedInfo ->
                PolicySection(stringResource(R.string.hotel_policy_breakfast_header), listOf(stringResource(breakfast.remarkRes)))

            is HotelPolicyBreakfastInfo.BreakfastProvidedInfo -> PolicySection(
                stringResource(R.string.hotel_policy_breakfast_header),
                listOfNotNull(breakfast.serviceStyle, breakfast.breakfastType, breakfast.serviceHours) +
                    breakfast.chargeInfo.orEmpty().map { charge ->
                        stringResource(charge.ageRes, *charge.ageInfo.orEmpty().toTypedArray()) + ": " + charge.charge
                    },
            )

            // With no breakfast info the breakfast section is left out entirely.
            null -> Unit
        }
        // Unlike breakfast, the pets section is drawn for every loaded model.
        PolicySection(stringResource(R.string.hotel_policy_pets_header), listOf(stringResource(model.petsInfoRes)))
    }
}

/**
 * A title in medium primary text over lines in secondary text, 4.dp apart. An empty lines list
 * shows the title alone.
 */
@Composable
private fun PolicySection(title: String, lines: List<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = AppColor.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        lines.forEach { Text(it, color = AppColor.textSecondary, fontSize = 14.sp) }
    }
}
