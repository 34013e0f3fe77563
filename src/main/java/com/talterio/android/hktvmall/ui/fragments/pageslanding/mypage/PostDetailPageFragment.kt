/*
 * Shows a post detail page as Compose content inside a fragment and gives that content a set of
 * navigation and add-to-cart actions to call. onCreateView inflates the binding, sets the Compose
 * content with this fragment passed in, and hides the menu bar. onPostCreate then builds the view
 * model from the application's KOC repository. Each action runs only while fragmentActivity is
 * non-null and does nothing otherwise; they open a product page, push a web view onto the content
 * container, run a deep link, or add to the cart.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentPostDetailBinding
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuId
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

class PostDetailPageFragment : ComposeEdgeToEdgeFragment() {
    private var _binding: FragmentPostDetailBinding? = null

    var postUuid: String? = null
    /**
     * Assigned in onPostCreate, so reading it before then throws for an uninitialized lateinit.
     */
    internal lateinit var viewModel: PostDetailPageViewModel

    override fun getGAScreenName(): String {
        return "PostDetailPage"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        var returnView: View? = null
        // returnView is captured inside apply so the root view can be returned; it stays null only
        // if no binding is produced.
        _binding = FragmentPostDetailBinding.inflate(inflater, container, false)?.apply {
            returnView = root
            cv_main.apply {
                // The composition is disposed when the view tree's lifecycle owner is destroyed,
                // not when the ComposeView is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The root content receives both this fragment and the ComposeView, which is
                    // how the Compose side can reach the actions below.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        content = PostDetailPageRootContent(this@PostDetailPageFragment, this)
                    )
                }
            }
        }

        ContainerUtils.S_MENUBAR_CONTAINER.close()   // Hide menu bar when initializing

        return returnView
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val repository: KocRepository = hktvmallApplicatiion().kocRepository
        // A factory is needed because the view model takes the repository as a constructor
        // argument; it is scoped to this fragment's ViewModelStore.
        viewModel = ViewModelProvider(this, PostDetailPageViewModel.Companion.PostDetailPageViewModelFactory(repository)).get(PostDetailPageViewModel::class.java)
    }

    override fun onTopmost() {
        super.onTopmost()
        // Repeats the close from onCreateView so the menu bar is hidden again each time this page
        // becomes topmost, not only on creation.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    internal fun openMallPdp(skuId: String) {
        fragmentActivity?.let {
            skuId.openPdpBySkuId(it)
        }
    }

    internal fun openSourceInWebView(url: String): Unit? {
        return fragmentActivity?.let {
            // An empty url pushes nothing, but the call still returns Unit rather than null.
            if (url.isNotEmpty()) {
                val fragment = UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL,
                    url, url, "post_source_webview"
                ).apply {
                    // Stops the web view from loading any URL whose scheme is not HTTP.
                    setBlockLoadingNonHttpUrl(true)
                }
                // Adds the web view to the content container with slide-in-from-right and
                // slide-out-to-right animations.
                FragmentUtils.transaction(
                    fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                )
            }
        }
    }

    internal fun goToOtherUserProfile(userId: String): Boolean? {
        return fragmentActivity?.let {
            val transUrl = DeepLinkCreator.createKocUserDeepLink(userId)
            // Turns the user id into a KOC user deep link and returns the executor's result;
            // unlike the two methods below, it does not enable the external browser.
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(transUrl)).execute()
        }
    }

    internal fun openQcsPayPage(qcsPayPageUrl: String): Boolean? {
        return fragmentActivity?.let {
            // With the external browser allowed, the executor may open this link outside the app.
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(qcsPayPageUrl)).setAllowExternalBrowser(true).execute()
        }
    }

    internal fun openLittleMallPdp(url: String): Boolean? {
        return fragmentActivity?.let {
            // The given url is first converted to a Little Mall shop PDP URL by the host config,
            // and only then parsed as a deep link.
            val transUrl = HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(url, "", "")
            DeeplinkExecutor.Create(it, DeeplinkParser.Parse(transUrl)).setAllowExternalBrowser(true).execute()
        }
    }

    internal fun addToCart(cartInfo: String) {
        fragmentActivity?.let {
            // A new product-brief helper is created for each call, and cartInfo is passed to it
            // unchanged.
            val cartHelper = AddCartButtonHelper(activity, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
            cartHelper.addToCartByProductIdDirectly(cartInfo)
        }
    }
}
