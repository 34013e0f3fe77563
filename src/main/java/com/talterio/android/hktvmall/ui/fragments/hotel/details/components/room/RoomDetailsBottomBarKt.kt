/*
 * Draws a white bottom bar for room details, with a weighted price column on the left and a
 * fixed-size reserve box on the right. The column shows a night-based title only when a night
 * count is present. It then shows the current total, in red with the struck-through original total
 * beside it whenever the two totals differ. Every value comes from the optional
 * RoomPriceDetailsDisplayModel: with null, the title is skipped, no discount is shown, and the
 * price text is empty.
 */
@file:JvmName("RoomDetailsBottomBarKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

@Composable
fun RoomDetailsBottomBar(
  modifier: Modifier = Modifier,
  roomPriceDetails: RoomPriceDetailsDisplayModel? = null,
) {
  // This also sets the 12 dp gap between the price column and the reserve box, and the box's
  // corner radius.
  val paddingVertical = 12.dp
  val paddingHorizontal = 16.dp

  Row(
    modifier = modifier
      .fillMaxWidth()
      .wrapContentHeight()
      .background(Color.White)
      .padding(horizontal = paddingHorizontal, vertical = paddingVertical),
    horizontalArrangement = Arrangement.spacedBy(paddingVertical),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The weight makes the column take all width the 120 dp reserve box leaves free, so long
    // prices cannot push the box off the bar.
    Column(modifier = Modifier.weight(1f).wrapContentHeight()) {
      // Null details or a null night count skip the title entirely. A count of 1 picks the
      // singular string, and any other value, including 0, picks the plural one.
      roomPriceDetails?.nightCount?.toInt()?.let {
        Text(
          text = stringResource(
            if (it == 1) {
              R.string.hotel_room_details_bottom_bar_price_title_singular
            } else {
              R.string.hotel_room_details_bottom_bar_price_title_plural
            },
            *arrayOf<Any>()
          ),
          color = Color(0xFF8B8B8B),
          lineHeight = 17.sp,
          style = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
              Font(R.font.poppins_regular)
            ),
          ),
        )
      }

      Row(
        modifier = Modifier.wrapContentWidth(),
        verticalAlignment = Alignment.Bottom,
      ) {
        // A price differing from the original one is shown as discounted
        val hasDiscount =
          roomPriceDetails?.totalPriceInHKD != roomPriceDetails?.totalOriginalPrice
        // With null details both sides of the comparison are null, so hasDiscount is false and the
        // price uses the primary text colour. For example, a total of 1200 against an original of
        // 1500 turns the price red.
        val priceColor =
          if (hasDiscount) Color(0xFFE4483F) else AppColor.textPrimary
        // This empty text still takes the price colour and 4 dp bottom padding, and it sits
        // bottom-aligned ahead of the price.
        Text(
          text = "",
          modifier = Modifier.padding(bottom = 4.dp),
          color = priceColor,
          lineHeight = 24.sp,
          style = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(
              Font(R.font.poppins_regular)
            ),
          ),
        )
        Spacer(modifier = Modifier.width(1.dp))

        // orEmpty turns missing details or a missing total into an empty string, so the large
        // price text shows nothing rather than null.
        val price =
          roomPriceDetails?.totalPriceInHKD.orEmpty()
        Text(
          text = price,
          color = priceColor,
          lineHeight = 28.sp,
          style = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(
              Font(R.font.poppins_regular)
            ),
          ),
        )
        // The original price, with its 4 dp spacer, is added only for a differing total and is
        // struck through and grey to mark it as replaced.
        if (hasDiscount) {
          Spacer(modifier = Modifier.width(4.dp))

          Text(
            text = "${roomPriceDetails?.totalOriginalPrice}",
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color(0xFF8B8B8B),
            lineHeight = 24.sp,
            style = TextStyle(
              fontSize = 12.sp,
              fontWeight = FontWeight.Normal,
              fontFamily = FontFamily(
                Font(R.font.poppins_regular)
              ),
              textDecoration = TextDecoration.LineThrough,
            ),
          )
        }
      }
    }

    // The fixed 44 by 120 dp box keeps the reserve button the same size whatever the price column
    // holds.
    Box(
      modifier = Modifier
        .height(44.dp)
        .width(120.dp)
        .background(
          color = AppColor.green1,
          shape = RoundedCornerShape(paddingVertical),
        ),
    ) {
      // The label is centred inside the box and uses the dark primary text colour on the green
      // background.
      Text(
        text = stringResource(id = R.string.hotel_room_details_bottom_bar_reserve_button),
        modifier = Modifier.align(Alignment.Center),
        color = AppColor.textDarkPrimary,
        lineHeight = 24.sp,
        style = TextStyle(
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
          fontFamily = FontFamily(
            Font(R.font.poppins_regular)
          ),
        ),
      )
    }
  }
}
