/*
 * Builds a fragment whose whole view is a Compose hierarchy: onCreateView creates a ComposeView on
 * the hosting activity, wraps it in a Material theme and renders one centred, large black text on
 * a white full-width box. It keeps no state, and its analytics screen name is a fixed string.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment

class PromotionFragment : LifecycleAwareHKTVInternetFragment() {

    /**
     * Returns a constant, so every instance reports the same screen name whatever it shows.
     */
    override fun getGAScreenName(): String {
        return "PromotionFragment"
    }

    @Deprecated("")
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(fragmentActivity).apply {
            // Disposing when the view tree's lifecycle is destroyed ties the composition to the
            // fragment's view, so it is released when that view is torn down rather than when the
            // window detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                MaterialTheme {
                    PromotionScreenPreview()
                }
            }
        }
    }

    @Composable
    private fun PromotionScreenPreview() {
        // navigationBarsPadding insets the box by the navigation bar height, so the centred text
        // is not drawn under that bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .navigationBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "PromotionPage \n still cooking.",
                style = TextStyle.Default.copy(
                    color = Color.Black,
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
