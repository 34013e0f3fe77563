/*
 * Draws a 33dp-tall rounded banner on the product detail page that advertises plus membership
 * pricing and reports taps through one callback. PdpPlusBannerCard stacks a cropped background
 * image under a row of icon, label and optional price, and both the label wording and a trailing
 * unlock prompt switch on isPlusMembership. A tap sends a banner-click action and, when a product
 * is present, a tracking action, both through onViewAction, so the caller decides what the tap
 * does. PlusMemberPriceCardPreview renders a non-member sample on a grey backdrop.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

/**
 * The card keeps no state and reads only its parameters. A null price hides the price text, and a
 * null occProduct suppresses the tracking action.
 */
@Composable
fun PdpPlusBannerCard(
    isPlusMembership: Boolean,
    price: String?,
    occProduct: OCCProduct?,
    onViewAction: (ProductBriefAction) -> Unit
) {
    val backgroundBrush = Brush.horizontalGradient(
        colors = listOf(Color(0xFF2DC987), Color(0xFF333333)),
        startX = 0f,
        endX = 200f
    )
    // The height is fixed at 33dp whatever the content, and the 8dp rounded clip shapes the
    // background image drawn inside.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(33.dp)
        .clip(RoundedCornerShape(8.dp))
        .clickableNoRipple {
            // The banner-click action goes out first and on every tap. It carries the membership
            // flag so the handler can tell members from non-members.
            onViewAction(
                ProductBriefAction.OnPlusBannerClick(
                    isPlusMember = isPlusMembership,
                )
            )
            // Tracking needs the product, so with a null occProduct, as in the preview, only the
            // click action is sent.
            occProduct?.let {
                onViewAction(
                    ProductBriefAction.OnTraction(
                        PdpTraction.ProductBriefCardKafka.ClickPlus(it)
                    )
                )
            }
        },
        contentAlignment = Alignment.CenterStart
    ){
        // matchParentSize sizes the image to the Box without letting the image change the Box's
        // size. Crop with Scale.FILL covers the whole strip and cuts off any overflow.
        PreviewableAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(R.drawable.bg_plus_banner)
                .precision(Precision.EXACT)
                .scale(Scale.FILL)
                .build(),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_membership_plus),
                contentDescription = null,
                modifier = Modifier.size(width = 40.dp, height = 21.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Members see the savings wording and non-members see the membership-price wording. In
            // both cases the price after it is the caller's string, shown unchanged.
            Text(
                text = stringResource(
                    id = if (isPlusMembership) R.string.pdp_revamp_plus_membership_save
                         else R.string.pdp_revamp_plus_membership_price
                ),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraLight,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.width(4.dp))
            price?.let {
                Text(
                    text = it,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Light
                )
            }

            // The weighted spacer takes all leftover width, which pushes the unlock group to the
            // right edge. For members the row just ends after the price.
            Spacer(modifier = Modifier.weight(1f))

            // Only non-members get the lock icon, the unlock-discount text and the arrow.
            if(!isPlusMembership){
                Icon(
                    painter = painterResource(id = R.drawable.ic_plus_membership_lock),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = stringResource(id = R.string.pdp_revamp_plus_membership_unlock_discount),
                    color = Color.White,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.width(2.dp))
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
    }

}


@Composable
fun PlusMemberPriceCardPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE0E0E0))
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Because of the no-op callback and the null product, taps here change nothing and send no
        // tracking action.
        PdpPlusBannerCard(isPlusMembership = false,
            price = "$23.00",
            occProduct = null,
            onViewAction = {})

    }
}
