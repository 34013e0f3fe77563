/*
 * Shows the KA price bottom sheet as a Compose view inside a fragment. A caller first passes the
 * product, its KA price list and the maximum amount saved through setData. onCreateView then hands
 * these, with a close callback, to PriceBottomSheetDialog. Closing goes through the container of
 * the bundle that FragmentUtils finds for this fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import androidx.compose.material3.MaterialTheme
import java.math.BigDecimal

class KABottomSheetFragment : HKTVFragment() {

  /**
   * Must be set through setData before the view composes, because reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var occProduct: OCCProduct
  /**
   * Defaults to empty, so unlike the two lateinit fields it can be read before setData.
   */
  var kaPrices : List<KAPrice> = listOf()
  lateinit var maxDollarSaved: BigDecimal

  /**
   * Does nothing when no bundle or container is found, since both steps are null-safe.
   */
  fun closeSelfFragment() {
    val fragmentBundle = FragmentUtils.findFragmentBundle(this)
    fragmentBundle?.container?.close()
  }

  @ExperimentalMaterialApi
  private var initial: BottomSheetValue? = null

  @OptIn(ExperimentalMaterialApi::class)
  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    initial = BottomSheetValue.Collapsed
    return ComposeView(context).apply {
      // Disposes the composition as soon as the view leaves the window.
      setViewCompositionStrategy(
          ViewCompositionStrategy.DisposeOnDetachedFromWindow
      )
      setContent {
        MaterialTheme {
              // Reads the fields at composition time; a later setData does not recompose, because
              // these are plain fields and not state.
              PriceBottomSheetDialog(
                occProduct,
                kaPrices,
                {closeSelfFragment()},
                maxDollarSaved)
        }
      }
      // Transparent so only the composed sheet is drawn and whatever lies behind stays visible
      // around it.
      setBackgroundColor(Color.TRANSPARENT)
    }
  }

  /**
   * Replaces all three values, and it must be called before the fragment's view is composed.
   */
  fun setData(occProduct: OCCProduct, kaPriceList: List<KAPrice>, maxDollarSaved: BigDecimal){
    this.occProduct = occProduct
    this.kaPrices = kaPriceList
    this.maxDollarSaved = maxDollarSaved
  }

  override fun getGAScreenName(): String {
    return ""
  }
}
