/*
 * Hosts the POS QR code screen as Compose UI inside a fragment. The view model is built from the
 * application's user repository. Its uiState flow is collected and passed to PosScreen together
 * with the OCC token package from TokenUtils. Back navigation is forwarded to the activity, and a
 * screen-view ping fires when composition starts.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose.PosScreen

class QrCodeFragment : LifecycleAwareHKTVInternetFragment() {

  companion object {
    fun newInstance() = QrCodeFragment()
  }

  /**
   * Lazy, so the application lookup and ViewModelProvider run only on first access, which happens
   * inside composition.
   */
  private val viewModel: QrCodeViewModel by lazy {
    val userRepository = hktvmallApplicatiion().userRepository
    val factory = QrCodeViewModel.Companion.QrCodeViewModelFactory(userRepository)
    ViewModelProvider(this, factory).get(QrCodeViewModel::class.java)
  }

  override fun getGAScreenName(): String {
    return "QrCodeFragment"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(fragmentActivity).apply {
      // The composition is disposed when the view tree's lifecycle is destroyed, not when the view
      // detaches from its window.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {

        // Keyed on Unit, so the ping runs once per composition, not on every recomposition.
        LaunchedEffect(Unit) {
          QrCodeAnalytics.ViewScreenQRCode.ping(context)
        }

        MaterialTheme {
          val uiState by viewModel.uiState.collectAsState()
          Surface {
            PosScreen(
              onNavigateBack = { fragmentActivity.onBackPressed() },
              viewState = uiState,
              occToken = TokenUtils.getInstance().occTokenPackage,
              modifier = Modifier.fillMaxSize()
            )
          }
        }
      }
    }
  }
}
