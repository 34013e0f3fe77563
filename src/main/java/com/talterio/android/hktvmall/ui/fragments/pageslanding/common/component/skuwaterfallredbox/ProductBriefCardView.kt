/*
 * Wraps the Compose ProductBriefCard in a classic Android View so that view-based layouts can show
 * one product. Assigning occProduct writes Compose state, and this recomposes Content to show the
 * new product.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R

class ProductBriefCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Content reads this state, so any write to it schedules a recomposition.
     */
    private val _occProduct = mutableStateOf<OCCProduct?>(null)
    var occProduct: OCCProduct?
        get() = _occProduct.value
        set(product) {
            _occProduct.value = product
        }

    @Composable
    override fun Content() {
        // While the product is null, the view draws nothing.
        _occProduct.value?.let {
            // Both click callbacks do nothing here, and the card is sized at 179 by 287 dp with a
            // white background.
            ProductBriefCard(
                occProduct = it,
                backgroundColor = colorResource(id = R.color.white),
                null,
                onClickProductBriefCard = {},
                clickScrambleShare = {},
                modifier = Modifier
                    .width(179.dp)
                    .height(287.dp)
            )
        }
    }
}
