/*
 * Fills a horizontal lazy list with 56 dp rounded image tiles, one per similar SKU. Outside mock
 * mode, each tile checks the bridge's pinged map and launches a one-time impression effect for
 * SKUs not yet reported. It then shows the SKU image, and a tap sends navigation and a tracking
 * event through onViewAction. Mock mode replaces every image with a placeholder icon and turns off
 * both tracking and clicks.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

/** LazyRow content: one image tile per similar SKU. */
internal class SimilarSkuImageRowContent(
    private val items: List<ISimilarSku>,
    private val pingedMapBridge: PdpImpressionBridge?,
    private val isMockMode: Boolean,
    private val onViewAction: (SimilarSkuAction) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Emits exactly items.size tiles; an empty list renders nothing and pings no impression.
     */
    override fun invoke(scope: LazyListScope) {
        // Items are addressed by position with no key, so tile state and the index sent with each
        // event follow the position, not the SKU. A null bridge reads as an empty pinged list,
        // making shouldPing true; the effect then runs but does nothing, since it needs a set in
        // the bridge.
        scope.items(
            count = items.size,
            itemContent = { index ->
                val item = items[index]
                LogUtils.d("renderSimilarSection", "productImgUrl -> ${item.imgUrl}")

                val impression = PdpImpression.ViewItemListSimilarSku
                val id = item.sku.id
                val shouldPing = (pingedMapBridge?.readPingedMap?.get(impression) ?: emptyList<String>()).contains(id).not()
                // Only SKUs not yet reported for this impression get an effect
                if (!isMockMode && shouldPing) {
                    // Keyed on Unit, so the effect starts once per tile entering composition and
                    // is not restarted by recomposition; it receives the bridge, impression and
                    // index so the SKU can be reported once.
                    LaunchedEffect(
                        Unit,
                        SimilarSkuImageImpressionEffect(
                            pingedMapBridge, impression, id, onViewAction, item.sku, index,
                        ),
                    )
                }

                Surface(
                    modifier = Modifier
                        .size(56.dp),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    // Mock mode shows only the placeholder icon, with no click handler and no
                    // impression effect.
                    if (isMockMode) {
                        // Tint Unspecified draws the placeholder in its own colours rather than
                        // the default content colour, and the null description leaves the icon out
                        // of accessibility.
                        Icon(
                            painter = painterResource(R.drawable.ic_hktv_placeholder_square),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize(),
                            tint = Color.Unspecified,
                        )
                    } else if (!isMockMode) {
                        // The same placeholder drawable covers both loading and failure, so a bad
                        // or missing URL looks like a mock tile.
                        AppAsyncImage(
                            model = item.imgUrl,
                            modifier = Modifier
                                .fillMaxSize()
                                .clickableNoRipple {
                                    // Navigation is dispatched before the tracking event, and both
                                    // carry the same SKU; the index is the tile's position in the
                                    // list.
                                    onViewAction(SimilarSkuAction.OnClickSku(item.sku))
                                    // index is the same value given to the impression effect, so
                                    // the view and select events for one tile report the same
                                    // position.
                                    onViewAction(SimilarSkuAction.OnTraction(
                                        PdpTraction.SimilarSkuKafka.SelectItemSimilar(item.sku, index)))
                                },
                            error = painterResource(R.drawable.ic_hktv_placeholder_square),
                            placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
                        )
                    }
                }
            },
        )
    }
}
