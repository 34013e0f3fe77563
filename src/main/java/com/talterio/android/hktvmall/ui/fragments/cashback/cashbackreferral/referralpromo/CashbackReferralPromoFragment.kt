/*
 * Hosts the referral promo Compose screen in a fragment. The view model is built lazily by a
 * factory over the application's cashback repository, and its state flow is collected into the
 * screen. UI actions go back to the view model, while screen actions (share, terms, back) are
 * handled here with intents and fragment transactions.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import android.app.FragmentManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * The cashback referral campaign page: the user's referral code, its progress and rewards. Shares
 * the code through the system share sheet and opens the terms in a web view.
 */
class CashbackReferralPromoFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Created on first access with this fragment as the owner, so the factory runs only when no
     * stored instance exists and the same view model is reused across configuration changes.
     */
    private val viewModel: CashbackReferralPromoViewModel by lazy {
        ViewModelProvider(
            this,
            CashbackReferralPromoViewModel.Companion.Factory(hktvmallApplicatiion().cashbackRepository)
        ).get(CashbackReferralPromoViewModel::class.java)
    }

    override fun getGAScreenName(): String = "cashback_referral_promo"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super runs only for its side effects; the view it returns is discarded in favour of the
        // ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // ties it to the fragment's view rather than the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // collectAsState starts from the state flow's current value and recomposes the
                    // screen on every new emission.
                    val uiState by viewModel.uiState.collectAsState()
                    CashbackReferralPromoScreen(
                        modifier = Modifier.fillMaxSize(),
                        uiState = uiState,
                        uiEvent = viewModel.uiEvent,
                        onScreenAction = { onScreenAction(it) },
                        onUiAction = { viewModel.onUiAction(it) },
                    )
                }
            }
        }
    }

    private fun onScreenAction(action: CashbackReferralScreenAction) {
        when (action) {
            is CashbackReferralScreenAction.SharedReferralCode -> {
                // For example, sharedText "A" with shareUrl "B" gives "A\nB", and an empty
                // shareUrl gives just "A".
                val text = if (action.shareUrl.isEmpty()) action.sharedText else "${action.sharedText}\n${action.shareUrl}"
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                // With a null title the system chooser uses its default heading and lists the apps
                // that accept plain text.
                startActivity(Intent.createChooser(intent, null))
            }

            is CashbackReferralScreenAction.ShowTncPage -> {
                val webView = UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, action.url, "", "")
                // Places the terms web view in the shared content container with slide-from-right
                // enter and slide-to-right exit animations, and registers it with FragmentUtils
                // against this fragment.
                FragmentUtils.registerNinja(
                    this,
                    FragmentUtils.transaction(
                        fragmentActivity.fragmentManager,
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        webView,
                        true, true,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                    )
                )
            }

            // Uses the same activity fragment manager that opened the terms page.
            CashbackReferralScreenAction.NavigateBack ->
                FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
        }
    }

    companion object {
        /** Opens the page in the content container; the page needs a signed-in user. */
        fun navigate(fragmentManager: FragmentManager) {
            // When the content container is null, nothing happens and the page is not opened.
            ContainerUtils.S_CONTENT_CONTAINER?.let {
                ComposeEdgeToEdgeFragment.navigateRequiredLogin(
                    fragmentManager,
                    CashbackReferralPromoFragment(),
                    it,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID
                )
            }
        }
    }
}
