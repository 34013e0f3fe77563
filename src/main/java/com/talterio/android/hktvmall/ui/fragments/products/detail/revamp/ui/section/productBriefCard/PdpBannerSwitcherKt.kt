/*
 * Chooses which banner to draw from a nullable PdpBannerUiModel and forwards the product and
 * callback to it. Each banner is followed by an 8dp gap, and a null model draws nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.OCCProduct

@Composable
fun PdpBannerSection(
    model: PdpBannerUiModel?,
    onViewAction : (ProductBriefAction) -> Unit = {},
    product: OCCProduct?,
) {
    // The when is exhaustive over the sealed subclasses plus null, so adding a new subclass forces
    // a new branch here.
    when (model) {
        is PdpBannerUiModel.PlusBanner -> {
            PdpPlusBannerCard(
                isPlusMembership = model.isPlusMember,
                price = model.price,
                occProduct = product,
                onViewAction = onViewAction
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        is PdpBannerUiModel.PppBanner -> {
            PdpPPPBannerCard(
                product = product,
                onViewAction = onViewAction
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // With no banner there is no trailing spacer, so no empty gap is left behind.
        null -> {}
    }
}
