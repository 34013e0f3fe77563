/*
 * Shows cashback business search results as a Compose screen inside a fragment. newInstance sets
 * the keyword and page code, which onCreateView passes with a lazily built view model into
 * CashbackBusinessSearchScreen. A store tap records the business id and runs the store's deeplink.
 * When the fragment next becomes topmost, it fetches saved state for that one id, clears it, then
 * closes the menu bar container.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class CashbackBusinessSearchResultFragment : ComposeEdgeToEdgeFragment() {
    // Store clicked last; its saved state is refreshed when this page is on top again
    private var lastClickedStoreAndPendingRefreshSavedState: String? = null
    var searchKeyWord: String? = null
    /**
     * The analytics screen name follows pageCode, so it reports PageMode.UNDEFINED's code unless
     * newInstance supplied another.
     */
    override fun getGAScreenName(): String = pageCode
    /**
     * This is always true, which asks for a light status bar appearance on this page.
     */
    override val isAppearanceLightStatusBars: Boolean?
        get() = true

    var pageCode: String = PageMode.UNDEFINED.pageCode

    /**
     * The view model is created on first access with this fragment as its owner; the factory is
     * needed because the view model takes a CashbackRepository built on the application's service.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            CashbackBusinessSearchResultViewModel.Companion.Factory(
                CashbackRepository(hktvmallApplicatiion().solnobexEcomService)
            )
        )[CashbackBusinessSearchResultViewModel::class.java]
    }

    override fun onTopmost() {
        super.onTopmost()
        // Only the one remembered id is refetched; clearing it afterwards stops a later return to
        // the top from fetching again, and with no click nothing is fetched.
        lastClickedStoreAndPendingRefreshSavedState?.let {
            viewModel.fetchSavedState(listOf(it))
            lastClickedStoreAndPendingRefreshSavedState = null
        }
        // This runs on every return to the top, whether or not a refresh was pending.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(context).apply {
            // The composition is disposed when the view leaves the window or is released from a
            // pooling container.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                MaterialTheme {
                    // Tapping a store opens its deeplink elsewhere; its id is kept so the saved
                    // state can be refreshed once this page is back on top.
                    CashbackBusinessSearchScreen(
                        pageCode = pageCode,
                        searchKeyword = searchKeyWord,
                        onBackClick = { FragmentUtils.backPressed(fragmentActivity.fragmentManager, this@CashbackBusinessSearchResultFragment) },
                        onStoreClick = { businessId, url ->
                            lastClickedStoreAndPendingRefreshSavedState = businessId
                            val parser = DeeplinkParser.Parse(url)
                            DeeplinkExecutor.Create(context as Activity, parser).setAllowExternalBrowser(true).execute()
                        },
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(searchKeyWord: String, pageCode: String): CashbackBusinessSearchResultFragment {
            // Both fields are set right after construction, before onCreateView reads them for the
            // screen.
            return CashbackBusinessSearchResultFragment().apply {
                this.searchKeyWord = searchKeyWord
                this.pageCode = pageCode
            }
        }
    }
}
