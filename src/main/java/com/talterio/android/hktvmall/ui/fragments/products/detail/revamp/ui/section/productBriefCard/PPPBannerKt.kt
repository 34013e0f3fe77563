/*
 * Draws a full-width, 33dp-tall banner with rounded corners and reports taps through a
 * caller-supplied callback. A background image fills the box, and a row of white icons, an orange
 * label and an arrow sits on top of it. The preview function renders the banner with a null
 * product and a no-op callback on a grey backdrop.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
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
 * The product is nullable: the banner still draws and stays clickable without one, but tracking is
 * then skipped.
 */
@Composable
fun PdpPPPBannerCard(
    product: OCCProduct?,
    onViewAction : (ProductBriefAction) -> Unit
) {
    // Box children stack in order, so the background image is drawn first and the row is drawn
    // over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(33.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickableNoRipple {
                // This action is sent on every tap, before any tracking, whether or not a product
                // is present.
                onViewAction(ProductBriefAction.OnPPPBannerClick)
                product?.let {
                    // The tracking action needs a product, so a null product yields only the click
                    // action.
                    onViewAction(ProductBriefAction.OnTraction(PdpTraction.ProductBriefCardKafka.ClickPPP(product)))
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // matchParentSize sizes the image to the Box after the other content is measured, so the
        // image never enlarges the banner. Crop fills the 33dp height and trims any overflow.
        PreviewableAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(R.drawable.bg_ppp_banner)
                .precision(Precision.EXACT)
                .scale(Scale.FILL)
                .build(),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )

        // The horizontal padding of 12dp keeps the icons and label off the rounded edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_ppp_banner_star),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp),
                tint = Color.White
            )

            // wrapContentWidth keeps the drawable at its own width, and the white tint recolours
            // it to match the star.
            Icon(
                painter = painterResource(R.drawable.ic_ppp_your_lowest_price),
                contentDescription = null,
                modifier = Modifier.wrapContentWidth(),
                tint = Color.White
            )

            // The weighted spacer takes up all the row width left over, which pushes the label and
            // arrow to the end edge.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(R.string.pdp_revamp_banner_ppp_more),
                color = Color(0xFFFF4A00),
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraLight,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center
            )

            // This 2dp gap separates the label from the arrow, and the arrow shares the label's
            // orange colour.
            Spacer(modifier = Modifier.width(2.dp))

            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFFF4A00)
            )
        }
    }
}

@Preview
@Composable
fun PPPBannerCardPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE0E0E0))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null product means a tap here would emit only the click action, and the empty callback
        // discards it.
        PdpPPPBannerCard(
            product = null,
            onViewAction = {}
        )
    }
}
