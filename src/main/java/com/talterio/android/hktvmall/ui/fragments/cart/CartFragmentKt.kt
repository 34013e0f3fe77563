/*
 * Shows the shopping cart as a list with header and footer rows, a sticky checkout bar and a
 * Compose error area, and lets the user change quantities, remove items, share the cart and start
 * checkout. Loading goes through CartPageViewModel: fetchGetCart sends a Refresh action, the
 * renderer started in onViewCreated passes each CartPageUiState to render, and render hands a
 * present cart to onCartSuccess, which runs updateCart to fill the header, footer and adapter.
 * Edits are sent through OCC API objects and caller/parser pairs. These are created lazily, share
 * mBundle and report to listener and callback classes that hold this fragment. Quantity updates
 * and bundle removal both use the mUpdateCartSuccessHandler and mUpdateCartExceptionHandler
 * fields, so each flow stores its own handlers just before it calls the update API. mBinding
 * exists from onCreateView until onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import app.binding.CartBinding2
import app.binding.CartFooterBinding
import app.binding.CartFooterDeliveryFeeBinding
import app.binding.CartHeaderBinding
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.request.RequestOptions
import com.talterio.android.hktvlib.bg.api.occ.OCCAddShareListAPI
import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveCartItemAPI
import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateItemInCartAPI
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.caller.occ.AddSavingAreaToCartCaller
import com.talterio.android.hktvlib.bg.caller.occ.CheckSaveAreaStatusCaller
import com.talterio.android.hktvlib.bg.caller.occ.RemoveMultiItemFromCartCaller
import com.talterio.android.hktvlib.bg.caller.occ.ResetCartCaller
import com.talterio.android.hktvlib.bg.caller.occ.UpdateEWInCartCaller
import com.talterio.android.hktvlib.bg.caller.occ.UpdateRemovalServiceInCartCaller
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto
import com.talterio.android.hktvlib.bg.objects.OCCCart
import com.talterio.android.hktvlib.bg.objects.OCCCartDeliverFee
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.OverseasDeliveryInfo
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.parser.occ.AddSavingAreaToCartParser
import com.talterio.android.hktvlib.bg.parser.occ.CheckSaveAreaStatusParser
import com.talterio.android.hktvlib.bg.parser.occ.RemoveMultiItemFromCartParser
import com.talterio.android.hktvlib.bg.parser.occ.UpdateEWInCartParser
import com.talterio.android.hktvlib.bg.parser.occ.UpdateRemovalServiceInCartParser
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvlib.main.HKTVLibPreference
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler
import com.talterio.android.hktvmall.bg.handler.argument.MultiArgumentHandler
import com.talterio.android.hktvmall.bg.model.cart.CartErrorTraction
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartError
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartErrorSpec
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartLegacyError
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartSucceed
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomListSpec
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.GlideApp
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.adapters.CartListAdapter
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.fragments.cart.error.compose.CartBrokenFallbackSucceed
import com.talterio.android.hktvmall.ui.fragments.cart.error.compose.CartGeneralError
import com.talterio.android.hktvmall.ui.fragments.cart.error.compose.ResetCartBlock
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils
import com.talterio.android.hktvmall.ui.utils.NinjaHelper
import com.talterio.android.hktvmall.ui.utils.PiwikUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtilsExt.getErrorMessage
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageUiAction
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageUiState
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageViewModel
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.QuantityHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import com.bumptech.glide.load.resource.bitmap.FitCenter
import kotlinx.coroutines.launch
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.atomic.AtomicBoolean

class CartFragmentKt : LifecycleAwareHKTVInternetFragment() {
    companion object {
        /**
         * Animated loading image that initViews loads into sdCartLoading; render starts its
         * animation while the loading box is visible.
         */
        private const val ASSET_LOADING_TRUCK = "asset:///loading_truck.gif"
        /**
         * Screen name returned by getGAScreenName; it is used in page-view tracking and in the
         * error event name built in onCartErrorLegacy.
         */
        private const val GA_SCREENNAME = "shopping_cart"
        private const val TAG = "CartFragmentKt"
    }

    /**
     * Navigation helper whose goBack closes this page. It runs on back press, from the overlay
     * close button, from the empty-cart buttons and at the end of a logged-in checkout.
     */
    private val mNinjaHelper by lazy {
        NinjaHelper(this@CartFragmentKt)
    }
    /**
     * Wishlist handler shared with the list callbacks; updateCart sets its skip option from the
     * WISH_LIST config on every cart update.
     */
    internal val mAddWishlistHandler by lazy { DefaultAddWishlistHandler(getFragmentActivity()) }
    /**
     * View model scoped to this fragment and built by a factory around the application's cart
     * repository. Because it is lazy, it is first created when onViewCreated starts the renderer
     * or calls fetchGetCart.
     */
    internal val viewModel: CartPageViewModel by lazy {
        val cartRepository = hktvmallApplicatiion().cartRepository
        val vmFactory = CartPageViewModel.Companion.Factory(cartRepository)
        ViewModelProvider(this@CartFragmentKt, vmFactory)[CartPageViewModel::class.java]
    }
    /**
     * Lazy header row. If mBinding is still null on first access, null is cached for the
     * fragment's lifetime, so the first read must happen after onCreateView, as initViews does
     * when it adds the header to lvMain.
     */
    private val mListHeaderBinding: CartHeaderBinding? by lazy {
        val binding = mBinding ?: return@lazy null

        initHeaderBinding(binding.lvMain)
    }

    /**
     * Lazy footer row, inflated against lvMain. Like the header, it caches null permanently if it
     * is first read before mBinding exists, and every footer update then becomes a no-op.
     */
    private val mListFooterBinding: CartFooterBinding? by lazy {
        val binding = mBinding ?: return@lazy null

        initFooterBinding(binding.lvMain)
    }

    /**
     * Contact-customer-service action shared by the general error and fallback-success screens. It
     * goes ahead only when the app-wide click detector accepts the event. It closes the error
     * page, sends a Kafka traction event, and then opens the chatbot deeplink with external
     * browsers allowed, or shows a not-available message when the chatbot is switched off.
     */
    private val onCsClickLambda: () -> Unit = {
        val clickEventDetector = HKTVmall.getClickEventDetector()
        if (clickEventDetector.onEvent(null)) {
            dismissCartErrorLambda.invoke()
            pingCartPageErrorEvent(CartErrorTraction.ContactCs())

            // go to solnobex chatbot if enable
            val activity = getFragmentActivity()
            if (activity != null) {
                if (HKTVmallHostConfig.isSolnobexChatbotEnable()) {
                    val parse = DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_SOLNOBEX_CHAT_BOT_URL)
                    if (parse != null) {
                        val executor = DeeplinkExecutor.Create(activity, parse)
                        executor.setAllowExternalBrowser(true)
                        executor.execute()
                    }
                } else {
                    MessageHUD.show(
                        activity,
                        activity.getString(R.string.clare_chatbot_not_available_msg),
                        activity.getString(R.string._common_button_ok),
                        false,
                        false,
                        null
                    ) {
                        MessageHUD.hide()
                    }
                }
            }
        }
    }

    /**
     * Closes the error page by simulating a tap on btnOverlayClose. The tap runs the listener set
     * in initViews, which calls mNinjaHelper.goBack, so it leaves the cart page entirely.
     */
    private val dismissCartErrorLambda: () -> Unit = {
        mBinding?.btnOverlayClose?.performClick()
    }

    // cart display properties
    private var isSelectAll = false
    /**
     * Set only by enableRemove and disableRemove. editRemoveOnClick ignores taps while it is
     * false, so the remove button in edit mode does nothing until at least select-all has enabled
     * it.
     */
    private var isRemoveEnable = false
    private var isInEditMode = false

    /**
     * totalSKU and totalQTY are computed by updateCart only when the cart has products. They are
     * reused in the checkout click event label, so they keep the values from the last non-empty
     * render.
     */
    private var totalSKU = 0
    private var totalQTY = 0

    // private variable
    private var mTargetQuantity = 0

    // bundle passed to the OCC callers
    internal val mBundle = Bundle()

    // occ api
    private val mRemoveCartItemAPI: OCCRemoveCartItemAPI by lazy {
        // Each API object is built on first use and keeps a listener that holds this fragment;
        // responses reach the fragment through those listener classes.
        val api = OCCRemoveCartItemAPI()
        api.setListener(CartRemoveItemApiListener(this))
        return@lazy api
    }
    private val mUpdateItemInCartAPI: OCCUpdateItemInCartAPI by lazy {
        val api = OCCUpdateItemInCartAPI()
        api.setListener(CartUpdateItemApiListener(this@CartFragmentKt))
        return@lazy api
    }
    /**
     * Reset caller used only by the confirm path of ComposeResetCart; like the other callers, it
     * is built over the shared mBundle.
     */
    private val mResetCartCaller: ResetCartCaller by lazy {
        ResetCartCaller( mBundle).also {
            it.setCallerCallback(CartResetCallerCallback(this@CartFragmentKt))
        }
    }

    // caller and parser for removal service
    private val mUpdateRemovalServiceInCartCaller : UpdateRemovalServiceInCartCaller by lazy {
        // The removal-service caller sends the user's removal reason for a product code. Its
        // matching parser below is internal and has its own callback; both callback objects hold
        // this fragment.
        UpdateRemovalServiceInCartCaller( mBundle).also {
            it.setCallerCallback(CartUpdateRemovalServiceCallerCallback(this@CartFragmentKt))
        }
    }
    internal val mUpdateRemovalServiceInCartParser : UpdateRemovalServiceInCartParser by lazy {
        UpdateRemovalServiceInCartParser().also {
            it.setCallback(CartUpdateRemovalServiceParserCallback(this@CartFragmentKt))
        }
    }

    /**
     * Checks the saved-items area; updateCart fetches it only when the cart has nothing to show
     * and the user is a logged-in, non-guest member with the wishlist enabled.
     */
    private val checkSaveAreaStatusCaller : CheckSaveAreaStatusCaller by lazy {
        CheckSaveAreaStatusCaller(mBundle).also {
            it.setCallerCallback(CartCheckSaveAreaStatusCallerCallback(this@CartFragmentKt))
        }
    }
    internal val checkSaveAreaStatusParser : CheckSaveAreaStatusParser by lazy {
        CheckSaveAreaStatusParser().also {
            it.setCallback(CartCheckSaveAreaStatusParserCallback(this@CartFragmentKt))
        }
    }

    /**
     * Moves saved items into the cart; it is fetched when the user taps btnNewTmp on the
     * empty-cart screen.
     */
    private val addSavingAreaToCartCaller : AddSavingAreaToCartCaller by lazy {
        AddSavingAreaToCartCaller( mBundle).also {
            it.setCallerCallback(CartAddSavingAreaToCartCallerCallback(this@CartFragmentKt))
        }
    }
    internal val addSavingAreaToCartParser : AddSavingAreaToCartParser by lazy {
        AddSavingAreaToCartParser().also {
            it.setCallback(CartAddSavingAreaToCartParserCallback(this@CartFragmentKt))
        }
    }

    /**
     * Removes several items at once; removeSelectedProduct passes it the IDs selected in the list
     * adapter while in edit mode.
     */
    private val removeMultiItemFromCartCaller : RemoveMultiItemFromCartCaller by lazy {
        RemoveMultiItemFromCartCaller( mBundle).also {
            it.setCallerCallback(CartRemoveMultiItemCallerCallback(this@CartFragmentKt))
        }
    }
    internal val removeMultiItemFromCartParser : RemoveMultiItemFromCartParser by lazy {
        RemoveMultiItemFromCartParser().also {
            it.setCallback(CartRemoveMultiItemParserCallback(this@CartFragmentKt))
        }
    }

    /**
     * Adds or removes extended warranty for a parent SKU; getUpdateEWInCart forwards the action
     * string, and removeEWFromCart passes "remove".
     */
    private val mUpdateEWInCartCaller : UpdateEWInCartCaller by lazy {
        UpdateEWInCartCaller(
            mBundle
        ).also {
            it.setCallerCallback(CartUpdateExtendedWarrantyCallerCallback(this@CartFragmentKt))
        }
    }
    internal val mUpdateEWInCartParser : UpdateEWInCartParser by lazy {
        UpdateEWInCartParser().also {
            it.setCallback(CartUpdateExtendedWarrantyParserCallback(this@CartFragmentKt))
        }
    }

    /**
     * Progress state for removing a bundle one product at a time. currentWorkingIndex starts at -1
     * so that the first removeBundleWorker call moves it to 0. removeBundleWorker reads failure
     * once every product is done: zero triggers refresh, and any other value shows an error toast.
     */
    internal class BundlerRemoveHolder(var bundlePromotionProducts: List<BundlePromotionProduct>) {
        var currentWorkingIndex = -1
        var failure = 0
    }

    /**
     * Handlers used after an item-quantity update. They are replaced by updateProductQuantity and
     * by userRemoveBundle, so whichever flow ran last decides how the next update result is
     * handled.
     */
    internal var mUpdateCartSuccessHandler: MultiArgumentHandler? = null
    internal var mUpdateCartExceptionHandler: Runnable? = null
    /**
     * Message shown by the quantity-update exception handler. It starts as the generic error text,
     * and the generic text is also used whenever this value is blank.
     */
    var updateQTYErrorMSG: String = getSafeString(R.string._common_unexpected_error)

    /**
     * Delivery label adapter built lazily through the CartDeliveryLabelAdapterFactory initializer.
     */
    internal val mDeliveryLabelAdapter: DeliveryLabelAdapter by lazy(CartDeliveryLabelAdapterFactory)
    /**
     * List adapter created on first access with the adapter listener attached. If there is no
     * activity at that moment, null is cached, and every later adapter call is skipped.
     */
    private val mCartListAdapter by lazy {
        getFragmentActivity()?.let { activity ->
            CartListAdapter(activity).also { adapter ->
                adapter.setListener(mCartListAdapterListener)
            }
        }
    }
    private val mCartListAdapterListener by lazy { CartListItemActionListener(this) }

    /**
     * View binding set in onCreateView and cleared in onDestroy; all later view work reads it
     * null-safely so callbacks that arrive after destruction do nothing.
     */
    internal var mBinding: CartBinding2? = null

    override fun getGAScreenName(): String = GA_SCREENNAME

    /**
     * Always consumes the back press after asking the navigation helper to go back, so the host
     * does not also handle it.
     */
    override fun onBackPress(): Boolean {
        mNinjaHelper.goBack()
        return true
    }

    /**
     * Locks the activity to portrait whenever this page becomes visible; becoming hidden leaves
     * the orientation as it is.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isVisibleToUser) {
            return
        }

        val activity = getFragmentActivity()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Inflates the cart layout and keeps the binding. With a null inflater, no view is created and
     * mBinding stays null.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (inflater != null) {
            mBinding = CartBinding2.inflate(inflater, container, false)
            return mBinding?.root
        }
        return null
    }

    /**
     * Clears the cart-overlay-open flag that onViewCreated set, then drops the binding.
     */
    override fun onDestroy() {
        super.onDestroy()

        OCCPageHistoryHelper.getInstance().setCartOverlayOpened(false)

        // release the binding
        mBinding = null
    }

    /**
     * Broadcasts a promo-list update before the base pause runs, so other screens can refresh
     * promotions after the cart may have changed.
     */
    override fun onPause() {
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_PROMO_LIST)

        super.onPause()
    }

    /**
     * The order matters here. initViews wires listeners and adds the header and footer before any
     * render. The renderer coroutine is started before fetchGetCart so that the loading state from
     * the Refresh action gets drawn. The page-history flags are set last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews(mBinding)

        val fragmentActivity = getFragmentActivity()
        if (fragmentActivity != null) {
            GTMUtils.screenViewEventBuilder("cart").ping(fragmentActivity)

            AppInstalledUtils.updatePaymentAppInstalled(fragmentActivity)

            // set content menu bar default handler
            val contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar
            contentMenuBar?.setDefaultActionHandlers(
                DefaultBackHandler(fragmentActivity),
                DefaultHomeHandler(fragmentActivity),
                DefaultCategoryDirectoryHandler(fragmentActivity),
                DefaultShowStoreDirectoryHandler(fragmentActivity),
                DefaultShowSearchPanelHandler(fragmentActivity),
                DefaultLiveChatHandler(fragmentActivity)
            )
        }

        // observe the view lifecycle, render data.
        lifecycleScope.launch {
            // repeatOnLifecycle runs the renderer each time the view reaches STARTED and cancels
            // it when the view stops, so no rendering happens while the page is in the background.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                CartUiStateRenderer(this@CartFragmentKt)
            )
        }

        // call first GetCart api.
        fetchGetCart()
        refreshPersonalPriceProducts()
        OCCPageHistoryHelper.getInstance().setCartOverlayOpened(true)
        OCCPageHistoryHelper.getInstance().onViewCart()
    }

    fun setupAPI() {}

    /**
     * Leaves edit mode, hides the sticky multi-remove bar and reloads the cart; used after a
     * successful bundle removal and after login in anonymous-checkout mode.
     */
    internal fun refresh() {
        isInEditMode = false
        hideStickyBar()
        fetchGetCart()
    }

    /**
     * Asks the server for a share code while a blocking progress HUD is shown. Every listener path
     * hides the HUD. Success opens the share dialog, and failures show a toast.
     */
    private fun shareCart() {
        ProgressHUD.show(getFragmentActivity(), "", false, false, null)

        val api = OCCAddShareListAPI()
        api.setListener(object : OCCAddShareListAPI.Listener {
            override fun onSuccess(code: String) {
                ProgressHUD.hide()
                showShareCartDialog(code)
            }

            override fun onException(e: Exception) {
                ProgressHUD.hide()
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
            }

            override fun onException(e: Exception, errorType: String, errorMSG: String) {
                ProgressHUD.hide()

                // A server-supplied message is shown only for a PBIProductError with non-empty
                // text; every other failure shows the generic error.
                if (!StringUtils.isNullOrEmpty(errorType) &&
                    errorType.equals("PBIProductError", ignoreCase = true) &&
                    !StringUtils.isNullOrEmpty(errorMSG)
                ) {
                    ToastUtils.showLong(errorMSG)
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
                }
            }
        })
        api.get()
    }

    /**
     * Builds the share link from the OCC scheme, the base URL, the literal "sharelist/" and the
     * code. For example, the code ABC gives scheme + base + "sharelist/ABC". The link is then
     * shown in a ShareFragment that slides up in the menu overlay container.
     */
    private fun showShareCartDialog(code: String) {
        val shareUrl = String.format(
            "%s%ssharelist/%s",
            HKTVLibHostConfig.OCC_SCHEME,
            HKTVLibHostConfig.OCC_BASE_URL,
            code
        )
        val fragment = ShareFragment()
        fragment.shareCart(shareUrl)
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    /**
     * Wires every button, the list, the close-button style, the Compose error area and the add-on
     * banner. It returns the same binding, or null when none exists yet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(binding: CartBinding2?): CartBinding2? {
        if (binding == null) return null

        binding.btnNewEmpty.setOnClickListener { shoppingBtnOnClick() }
        binding.btnNewTmp.setOnClickListener { addTmpProductOnClick() }
        binding.llStickyEditbtn.setOnClickListener { editOnClick() }
        binding.llCheckoutCover.setOnClickListener { checkCoverDummyOnClick() }
        binding.llStickyEditRemove.setOnClickListener { editRemoveOnClick() }
        binding.llStickyEditSelectAll.setOnClickListener { selectAllOnClick() }
        // Returning true consumes every touch, so the delivery-progress seek bar only displays
        // progress and the user cannot drag it.
        binding.sbDeliveryStatus.setOnTouchListener { _, _ -> true }
        binding.btnOverlayClose.setOnClickListener {
            mNinjaHelper.goBack()
        }

        HKTVImageUtils.loadImage(ASSET_LOADING_TRUCK, binding.sdCartLoading, true)

        // The header and footer are added before the adapter is assigned. Because their lazy
        // bindings are first read here, this is the point where they get inflated.
        binding.lvMain.let { u ->
            u.setOnScrollListener(HKTVImageUtils.smoothScrollListener())
            mListHeaderBinding?.root?.let {
                u.addHeaderView(it)
            }
            mListFooterBinding?.root?.let {
                u.addFooterView(it)
            }
            u.adapter = mCartListAdapter
            u.setHeaderDividersEnabled(false)
        }

        binding.btnCheckout.setOnClickListener { checkout() }
        binding.btnShareList.setOnClickListener { shareCart() }
        binding.btnEmpty.setOnClickListener { mNinjaHelper.goBack() }

        binding.btnShareList.visibility =
            if (HKTVmallHostConfig.SHARE_LIST) View.VISIBLE else View.GONE
        binding.llStickyEditbtn.visibility = if (!HKTVmallHostConfig.ENABLE_CART_MULTI_REMOVE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // When the configured new get-cart endpoint differs from the legacy one, the close button
        // gets a white background with a black icon; otherwise it keeps the layout's styling.
        if (HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CART) != HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_CART)) {
            // use mysite api
            binding.btnOverlayClose.setBackgroundResource(R.drawable.bg_overlay_titlebar_close_white)
            binding.btnOverlayClose.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_overlay_close_black,
                    null
                )
            )
        }

        // The Compose error area is disposed when the view tree's lifecycle is destroyed. Its
        // content supplies composition locals through CartErrorStateContent, which holds this
        // fragment.
        binding.errorContainer.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CompositionLocalProvider(content = CartErrorStateContent(this@CartFragmentKt))
            }
        }

        updateUnlimitedAddOnBanner()

        return binding
    }

    private fun initHeaderBinding(view: ListView): CartHeaderBinding {
        return CartHeaderBinding.inflate(
            getFragmentActivity().layoutInflater,
            view, false
        )
    }

    private fun initFooterBinding(view: ListView): CartFooterBinding {
        return CartFooterBinding.inflate(
            getFragmentActivity().layoutInflater,
            view, false
        )
    }

    /**
     * Maps a CartPageError to the Compose error UI. Reset-cart and time-out errors get the legacy
     * error handling plus the reset block. Unknown and unauthorized errors show the general error
     * page, with unauthorized ones showing a toast first. GetCartError.RecoverCart and
     * RecoverCartError.AsCustomList only log and draw nothing. A fallback success for an own list
     * code shows the page offering customer service or the custom list. Any type not listed here
     * falls through to the general error.
     */
    @Composable
    internal fun RenderErrorState(
        error: CartPageError
    ) {
        when (error) {
            is GetCartErrorSpec -> {
                when (error) {
                    is GetCartLegacyError -> {
                        when (error) {
                            is GetCartLegacyError.ResetCart -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )

                                onCartErrorLegacy(error.throwable)

                                ComposeResetCart()
                            }
                            is GetCartLegacyError.Unknown -> {
                                ComposeCartUnknownError()
                            }
                        }
                    }

                    is GetCartError -> {
                        when (error) {
                            is GetCartError.TimeOut -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )

                                onCartErrorLegacy(error.throwable)

                                ComposeResetCart()
                            }

                            is GetCartError.Unknown -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )

                                ComposeCartUnknownError()
                            }
                            is GetCartError.Unauthorized -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )

                                ToastUtils.showLong("Unauthorized(401) with retryToken once, should LogOut.")

                                ComposeCartUnknownError()
                            }
                            is GetCartError.RecoverCart -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )
                            }
                        }
                    }
                }
            }

            is RecoverCartError -> {
                when (error) {
                    is RecoverCartError.Unknown -> {
                        LogUtils.d(
                            TAG,
                            "$error reached by uiState"
                        )
                        ComposeCartUnknownError()
                    }
                    is RecoverCartError.AsCustomList -> {
                        LogUtils.d(
                            TAG,
                            "$error reached by uiState"
                        )
                    }
                    is RecoverCartError.TimeOut -> {
                        LogUtils.d(
                            TAG,
                            "$error reached by uiState"
                        )

                        onCartErrorLegacy(error.throwable)

                        ComposeResetCart()
                    }
                    is RecoverCartError.Unauthorized -> {
                        LogUtils.d(
                            TAG,
                            "$error reached by uiState"
                        )

                        ToastUtils.showLong("Unauthorized(401) with RecoverCartError, should LogOut.")

                        ComposeCartUnknownError()
                    }
                }
            }
            is RecoverCartAsCustomListSpec -> {
                when (error) {
                    is FallbackCartError -> {
                        when (error) {
                            is FallbackCartError.Unknown, is FallbackCartError.EndRecoverFlow -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )

                                ComposeCartUnknownError()
                            }
                            is FallbackCartError.Unauthorized -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )
                                ToastUtils.showLong("Unauthorized(401) with RecoverCartError, should LogOut.")

                                ComposeCartUnknownError()
                            }
                            is FallbackCartError.TimeOut -> {
                                LogUtils.d(
                                    TAG,
                                    "$error reached by uiState"
                                )
                                ToastUtils.showLong("Unauthorized(401) with RecoverCartError, should LogOut.")

                                ComposeCartUnknownError()
                            }
                        }
                    }
                    is FallbackCartSucceed -> {
                        when (error) {
                            is FallbackCartSucceed.OwnListCode -> {
                                // Fallback-success page with two actions: contact customer service
                                // through onCsClickLambda, or close the error and open the
                                // custom-list summary tab. Both actions are gated by the click
                                // detector.
                                CartBrokenFallbackSucceed(
                                    onCsClick = onCsClickLambda
                                ) {
                                    val clickEventDetector = HKTVmall.getClickEventDetector()
                                    if (clickEventDetector.onEvent(null)) {
                                        dismissCartErrorLambda.invoke()
                                        pingCartPageErrorEvent(CartErrorTraction.GoToMyCustomList())
                                        val safeActivity = getFragmentActivity()
                                        if (safeActivity != null) {
                                            // Opens the custom-list summary tab in the content
                                            // container with a slide-from-right animation, added
                                            // to the back stack as the transaction flags request.
                                            val customListTab = MyListTabFragmentKt.newIns(
                                                RevampClutch.CustomSummary()
                                            )
                                            FragmentUtils.transaction(
                                                safeActivity.fragmentManager,
                                                ContainerUtils.S_CONTENT_CONTAINER,
                                                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                customListTab,
                                                true,
                                                true,
                                                R.anim.slide_in_from_right,
                                                R.anim.slide_out_to_right
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                ComposeCartUnknownError()
            }
        }
    }

    /**
     * Reset block whose tap asks for confirmation first. Nothing happens without an activity or
     * while a yes/no dialog is already showing. Only the confirm path hides the error area and
     * starts the reset caller; cancel and "no" just close the dialog.
     */
    @Composable
    private fun ComposeResetCart() {
        ResetCartBlock {
            if (getFragmentActivity() == null) return@ResetCartBlock
            if (YesNoHUD.IsShowing()) return@ResetCartBlock

            val title = getFragmentActivity().getString(R.string.cart_msg_reset_warning)
            val cancel = getFragmentActivity().getString(R.string._common_button_cancel)
            val ok = getFragmentActivity().getString(R.string._common_button_ok)

            YesNoHUD.show(
                getFragmentActivity(),
                title,
                cancel,
                ok,
                true,
                false,
                { YesNoHUD.hide() }, // cancel lambda
                {
                    YesNoHUD.hide()
                }, // no delegate lambda
                {
                    mBinding?.errorContainer?.visibility = View.GONE
                    resetCart()
                    YesNoHUD.hide()
                } // yes delegate lambda
            )
        }
    }

    /**
     * General error page showing the activity's error message, with customer-service and leave
     * actions. The leave action closes the error page and sends a LeaveErrorPage traction event.
     */
    @Composable
    private fun ComposeCartUnknownError() {
        CartGeneralError(
            errorMessage = getFragmentActivity()?.getErrorMessage(),
            onCsClick = onCsClickLambda
        ) {
            val clickEventDetector = HKTVmall.getClickEventDetector()
            if (clickEventDetector.onEvent(null)) {
                dismissCartErrorLambda.invoke()
                pingCartPageErrorEvent(CartErrorTraction.LeaveErrorPage())
            }
        }
    }

    /**
     * Applies one UI state to the views. It toggles the loading box, shows the cart list only when
     * a cart is present (and passes that cart to onCartSuccess), shows the error area whenever
     * onError is set, and toasts once per state that asks for it. It returns the same state.
     */
    internal fun render(uiState: CartPageUiState): CartPageUiState {
        LogUtils.d(
            TAG,
            uiState.toString()
        )

        // render common loading
        val cartPageLoadingText = uiState.isLoadCartPage
        mBinding?.clLoading.also { loadingBox ->
            if (loadingBox != null) {
                loadingBox.visibility = if (cartPageLoadingText) View.VISIBLE else View.GONE

                // The loading animation and message are only touched while the loading box is
                // visible, so a state without loading leaves them as they were.
                if (loadingBox.visibility == View.VISIBLE) {
                    val animatable = mBinding?.sdCartLoading?.controller?.animatable
                    animatable?.run {
                        if (cartPageLoadingText) {
                            start()
                        } else {
                            stop()
                        }
                    }

                    mBinding?.sdCartLoadingMessage.also { loadingMessage ->
                        when {
                            // The recovery-in-progress message takes precedence over the
                            // long-loading message. When neither flag is set, the message line is
                            // hidden.
                            uiState.isRecoverCartEver -> {
                                loadingMessage?.visibility = View.VISIBLE
                                loadingMessage?.setText(R.string.cart_page_recover_flow_ongoing)
                            }
                            uiState.isShowLongLoadingMessage -> {
                                loadingMessage?.visibility = View.VISIBLE
                                loadingMessage?.setText(R.string.cart_page_recover_flow_extend)
                            }
                            else -> {
                                loadingMessage?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // render cart
        val cartBox = mBinding?.lvMain
        // A present cart re-runs the whole onCartSuccess chain on every render. This includes
        // analytics pings and the badge refresh, so a state emitted again with the same cart sends
        // those events again.
        val occCart = uiState.occCart
        if (occCart != null) {
            cartBox?.visibility = View.VISIBLE
            onCartSuccess(occCart)
        } else {
            cartBox?.visibility = View.GONE
        }

        // render error
        mBinding?.errorContainer.also { errorBox ->
            if (uiState.onError != null) {
                errorBox?.visibility = View.VISIBLE
            } else {
                errorBox?.visibility = View.GONE
            }
        }

        // effect
        if (uiState.isRecoverCartShouldToast) {
            // This is a toast rather than a view state, so it appears on every render that carries
            // the flag, not only once per recovery.
            ToastUtils.showLong(getString(R.string.cart_page_hint_recover_cart_succeed))
        }

        return uiState
    }

    /**
     * Sends a Kafka generic event built from the traction's category, action and label with a zero
     * value. It does nothing without an activity.
     */
    private fun pingCartPageErrorEvent(traction: CartErrorTraction) {
        val safeActivity = getFragmentActivity() ?: return
        KafkaUtils.pingGenericEvent(
            safeActivity, traction.eventCategory, traction.eventAction, traction.eventLabel, 0L, null
        )
    }

    /**
     * Records a screen view for GTM and Marketing Cloud, then asks the view model to refresh. The
     * result comes back through the renderer into render, not through a return value.
     */
    internal fun fetchGetCart() {
        GTMUtils.pingScreen(this)
        MarketingCloudUtils.trackPageView(gaScreenName)
        viewModel.onAction(CartPageUiAction.Refresh.INSTANCE)
    }

    /**
     * Starts the cart reset; the result goes to CartResetCallerCallback.
     */
    private fun resetCart() {
        mResetCartCaller.fetch()
    }

    /**
     * Legacy error handling. When remove-cart is enabled in the system config, it hides the list
     * and shows the error area. It then toasts the generic error, sends a Piwik error event keyed
     * by the logged-in mall user ID or by the stored device UUID for guests, sends a GTM checkout
     * error event, and logs the throwable if there is one.
     */
    private fun onCartErrorLegacy(e: Throwable?) {
        if (OCCSystemConfig.REMOVE_CART_ENABLE) {
            mBinding?.lvMain?.visibility = View.GONE
            mBinding?.errorContainer?.visibility = View.VISIBLE
        }

        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))

        PiwikUtils.pingEvent(
            getFragmentActivity(),
            "Error_$gaScreenName",
            UrlUtils.getLbi(),
            if (HKTVLib.isLoggedIn()) {
                TokenUtils.getInstance()
                    .occTokenPackage.occMallUId.toString()
            } else {
                HKTVLibPreference.get("DEVICE_UUID", "")
            },
            0f, null
        )

        GTMUtils.pingEvent(
            getFragmentActivity(),
            "Checkout_Tracking",
            "Cart_Items",
            "Error",
            0
        )

        if (e != null) {
            LogUtils.w(
                TAG,
                "onCartError OnException", e
            )
        }
    }

    /**
     * Fills the footer's threshold-promotion and subtotal rows from the cart. Each row is hidden
     * when its text is empty.
     */
    private fun updatePromotion(cart: OCCCart) {
        if (!StringUtils.isNullOrEmpty(cart.thresholdPromotionPrices)) {
            mListFooterBinding?.rlThresholdPromotionLayout?.visibility = View.VISIBLE
            mListFooterBinding?.tvThresholdPromotionValue?.text = cart.thresholdPromotionPrices
        } else {
            mListFooterBinding?.rlThresholdPromotionLayout?.visibility = View.GONE
        }

        if (cart.productSubtotal != null &&
            !StringUtils.isNullOrEmpty(cart.productSubtotal.formattedValue)
        ) {
            // Returning here exits the whole method, so without a footer the promotion click
            // listener below is never set.
            val footer = mListFooterBinding ?: return

            footer.tvProductSubtotalValue.text = cart.productSubtotal.formattedValue
            footer.rlProductSubtotalLayout.visibility = View.VISIBLE
        } else {
            mListFooterBinding?.rlProductSubtotalLayout?.visibility = View.GONE
        }

        // The listener is reset on every update so that it captures this cart's promotions.
        // Tapping opens ThresholdPromotionFragment in the menu overlay container.
        mListFooterBinding?.rlThresholdPromotionLayout?.setOnClickListener {
            val fragment = ThresholdPromotionFragment()
            fragment.setThresholdPromotions(
                cart.thresholdPromotions,
                cart.thresholdPromotionPrices
            )

            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        }
    }

    /**
     * Shows only the first applied voucher, and only when it has both a name and a formatted
     * value; in every other case the voucher row is hidden.
     */
    private fun updateVoucher(cart: OCCCart?) {
        val footer = mListFooterBinding ?: return
        if (footer.rlThresholdVoucherLayout == null) return

        var isShowVoucher = false

        if (cart?.appliedVoucherList?.isNotEmpty() == true) {

            val voucher = cart.appliedVoucherList.firstOrNull()
            if (voucher != null && !voucher.name.isNullOrEmpty() && !voucher.value?.formattedValue.isNullOrEmpty()) {
                isShowVoucher = true

                // The voucher title resource is used as a format string, filled with the voucher's
                // name.
                val title = getSafeString(R.string.order_details_payment_voucher)
                    .format(voucher.name)
                val value = voucher.value.formattedValue

                footer.rlThresholdVoucherLayout.visibility = View.VISIBLE
                footer.tvThresholdVoucherTitle.text = title
                footer.tvThresholdVoucherValue.text = value
            }
        }

        if (!isShowVoucher) {
            footer.rlThresholdVoucherLayout.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the delivery-fee rows from scratch on each update: first the HKTVmall fee, then
     * each overseas entry, then each merchant entry. Each group gets its own message colours.
     */
    private fun updateDeliveryFeeMessage(cart: OCCCart?) {
        if (cart == null) return
        mListFooterBinding?.deliveryFeeLayout?.removeAllViews()
        cart.hktvDeliveryFee?.also {
            // The HKTVmall fee row needs both a raw value and a formatted value. Its title
            // switches to the home-delivery wording when the cart is addressed to an HK home
            // address.
            if (!it.value?.value.isNullOrEmpty() && !it.value?.formattedValue.isNullOrEmpty()) {
                addDeliveryFeeView(
                    getFragmentActivity()?.getString(
                        if (cart.isHKHomeAddress) {
                            R.string.cart_hktvmall_home_delivery_fee
                        } else {
                            R.string.cart_hktvmall_delivery_fee
                        }
                    ),
                    it.value?.formattedValue,
                    it.deliveryFeeMessage,
                    R.color.cart_revamp_footer_hktv_delivery_msg_bg,
                    R.color.cart_revamp_footer_hktv_delivery_msg
                )
            }
        }
        // Overseas entries without label content pass an empty title, which addDeliveryFeeView
        // rejects, so those entries add no row.
        cart.overseasDeliveryInfoList?.forEach {
            if (it is OverseasDeliveryInfo) {
                addDeliveryFeeView(
                    it.label?.content ?: "",
                    it.price,
                    it.deliveryFeeMessage,
                    R.color.cart_revamp_footer_macao_delivery_msg_bg,
                    R.color.cart_revamp_footer_macao_delivery_msg
                )
            }
        }
        cart.merchantDeliveryFeeBreakdownList?.forEach {
            if (it is OCCCartDeliverFee) {
                addDeliveryFeeView(
                    it.name,
                    it.value?.formattedValue,
                    it.deliveryFeeMessage,
                    R.color.cart_revamp_footer_merchant_delivery_msg_bg,
                    R.color.cart_revamp_footer_merchant_delivery_msg
                )
            }
        }
    }

    /**
     * Inflates one fee row into the footer's delivery-fee layout. The row is skipped when there is
     * no activity, no footer, or an empty title or value. An optional message is shown in a tinted
     * card, led by a star icon.
     */
    private fun addDeliveryFeeView(
        title: String?,
        value: String?,
        msg: String?,
        @ColorRes
        msgBgColor: Int,
        @ColorRes
        msgTextColor: Int
    ) {
        val context: Context? = getFragmentActivity() ?: return
        if (title.isNullOrEmpty() || value.isNullOrEmpty())
            return
        val layoutInflater = LayoutInflater.from(context) ?: return
        val footer = mListFooterBinding ?: return
        val layout = footer.deliveryFeeLayout

        val resource = layout.resources ?: return

        val feeFooterBinding =
            CartFooterDeliveryFeeBinding.inflate(layoutInflater, layout, false)

        if (title.isNotEmpty() && value.isNotEmpty()) {
            feeFooterBinding.deliveryFeeTitle.text = title
            feeFooterBinding.deliveryFeeValue.text = value
        }

        if (!msg.isNullOrEmpty()) {
            // The message starts with a single space, and the star image span replaces that space.
            // For a message M, the text becomes star, space, M.
            val text = SpannableStringBuilder().apply { append(" ") }
            val icon =
                ResourcesCompat.getDrawable(resource, R.drawable.ic_cart_delivery_fee_msg_star, null)

            // When the star drawable cannot be loaded, the message container is still made
            // visible, but its text and colours are left unset.
            if (icon != null) {
                val size =
                    resource.getDimensionPixelSize(R.dimen.cart_revamp_delivery_fee_msg_star_size)
                icon.setBounds(0, 0, size, size)
                text.setSpan(ImageSpan(icon, ImageSpan.ALIGN_CENTER), text.length - 1, text.length, 0)
                text.append(" $msg")

                feeFooterBinding.deliveryFeeMessage.text = text
                feeFooterBinding.deliveryFeeMessage.setTextColor(getSafeColor(msgTextColor))
                feeFooterBinding.deliveryFeeMessageContainer.setCardBackgroundColor(getSafeColor(msgBgColor))
            }
            feeFooterBinding.deliveryFeeMessageContainer.visibility = View.VISIBLE
        } else {
            feeFooterBinding.deliveryFeeMessageContainer.visibility = View.GONE
        }
        layout.addView(feeFooterBinding.root)
    }

    /**
     * Redraws the delivery seek bar with a horizontal gradient clipped to the progress. percentage
     * is a fraction from 0 to 1, and the bar's progress is set to that fraction times 100.
     */
    private fun updateStatusBarGradient(percentage: Float) {
        val seekBar = mBinding?.sbDeliveryStatus ?: return
        val defaultPercentage = seekBar.progress
        val apiPercentage = (percentage * 100).toInt()
        // Skips the rebuild when the bar already shows the same positive progress. For example,
        // 0.42 becomes 42, and if the bar is already at 42 nothing changes. A progress of 0 is
        // always rebuilt.
        if (apiPercentage == defaultPercentage && defaultPercentage > 0) {
            return
        }
        val layerDrawable =
            mBinding?.sbDeliveryStatus?.progressDrawable as? LayerDrawable
        val r = getSafeDimen(R.dimen.delivery_status_bar_corners_radius).toFloat()
        val outerR = floatArrayOf(r, r, r, r, r, r, r, r)
        val rr = RoundRectShape(outerR, null, outerR)
        val progress = ShapeDrawable(rr)
        // forceLayout only flags the view for a new layout pass, so the width read next is the one
        // from the previous measure; the gradient spans that width.
        mBinding?.sbDeliveryStatus?.forceLayout()
        val progressWidth = mBinding?.sbDeliveryStatus?.measuredWidth ?: 0
        // The colour stops are 0, percentage and 1. With 0.6, the gradient moves from the start
        // colour to the end colour across the first 60 percent and then stays at the end colour.
        val gradient =
            LinearGradient(
                0f,
                0f,
                progressWidth.toFloat(),
                0f,
                intArrayOf(
                    getSafeColor(R.color.delivery_status_bar_start_color),
                    getSafeColor(R.color.delivery_status_bar_end_color),
                    getSafeColor(R.color.delivery_status_bar_end_color)
                ),
                floatArrayOf(
                    0f,
                    percentage,
                    1f
                ),
                Shader.TileMode.CLAMP
            )
        progress.paint.shader = gradient
        val drawable =
            ClipDrawable(progress, Gravity.START, 1)
        // The last layer of the progress drawable is taken to be the progress layer, and it is
        // replaced with the new clipped gradient.
        layerDrawable?.setDrawableByLayerId(
            layerDrawable.getId(layerDrawable.numberOfLayers - 1),
            drawable
        )
        // Setting the drawable to null first makes the seek bar treat the same layer drawable as
        // new when it is assigned again.
        mBinding?.sbDeliveryStatus?.progressDrawable = null
        mBinding?.sbDeliveryStatus?.progressDrawable = layerDrawable
        mBinding?.sbDeliveryStatus?.progress = apiPercentage
    }

    /**
     * Lays out the whole cart from one OCCCart. Warnings go in the header. Whether any list in the
     * cart is non-empty decides between the filled layout and the empty-cart layout. Whether
     * products exist without the max-price flag decides the checkout button and the totals. The
     * method then updates the footer, pings out-of-stock items and hands the cart to the adapter.
     */
    private fun updateCart(_cart: OCCCart?) {
        val cart = _cart ?: return

        mAddWishlistHandler.setSkipOption(HKTVmallHostConfig.WISH_LIST)
        // Warnings come from quantities the server changed or from hitting the maximum price.
        // buildMessage joins each of these with HTML line breaks, and the result is rendered as
        // HTML.
        val warningSet = cart.quantityUpdated.size > 0 || cart.maxPriceReached
        // errorSet is true when any product, store, bundle, alert or gift list has entries. It
        // chooses between the filled layout and the empty-cart layout.
        val errorSet =
            cart.oosProducts.size > 0 || cart.offProducts.size > 0 || cart.closedStoreProducts.size > 0 || cart.stores.size > 0 || cart.bundlePromotions.size > 0 || cart.alertProducts.size > 0 || cart.gifts.size > 0
        // productSet needs stores or bundles, and is false whenever the max price is reached. In
        // that case checkout is disabled even though the list still shows.
        val productSet = (cart.stores.size > 0 || cart.bundlePromotions.size > 0) && !cart.maxPriceReached
        if (warningSet) {
            val message = buildMessage(cart)
            mListHeaderBinding?.rlWarning?.visibility = View.VISIBLE
            mListHeaderBinding?.tvWarning?.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            mListHeaderBinding?.rlWarning?.visibility = View.GONE
        }

        if (errorSet) {
            mListHeaderBinding?.root?.visibility = View.VISIBLE
            mListFooterBinding?.root?.visibility = View.VISIBLE
            val description = String.format(
                getSafeString(R.string.cart_description_quantity),
                cart.totalQuantity
            )

            val deliveryStatus: String
            if (cart.freeDeliveryReached) {
                deliveryStatus = getSafeString(R.string.cart_delivery_reached)
                mListFooterBinding?.tvDelivery?.setTextColor(getSafeColor(R.color.cart_free_delivery_reached_color))
                mBinding?.sbDeliveryStatus?.visibility = View.GONE
            } else {
                deliveryStatus = String.format(
                    getSafeString(R.string.cart_delivery_remaining),
                    cart.freeDeliveryRemaining
                )
                mListFooterBinding?.tvDelivery?.setTextColor(getSafeColor(R.color.cart_free_delivery_not_reached_color))
                // The fraction of the free-delivery threshold already reached: 1 minus the
                // remaining amount over the threshold value. It drives the gradient bar.
                val percentage = (1
                        - cart.freeDeliveryRemaining / cart.freeDeliveryValue)
                updateStatusBarGradient(percentage.toFloat())
            }

            mListHeaderBinding?.rlTotal?.visibility = View.GONE

            var totalPrice = ""
            if (cart.cartTotal != null) {
                totalPrice = cart.cartTotal.formattedValue ?: ""
            }
            mListFooterBinding?.tvTotalValue?.let {
                if (totalPrice.isNotEmpty()) {
                    mListFooterBinding?.rlTotal?.visibility = View.VISIBLE
                    it.text = totalPrice
                } else {
                    mListFooterBinding?.rlTotal?.visibility = View.GONE
                }
            }
            // The sticky delivery bar and the header spacer appear only when free delivery is not
            // hidden and the remaining amount is not negative.
            if (!cart.freeDeliveryHidden && cart.freeDeliveryRemaining >= 0) {
                mBinding?.tvDeliveryStatus?.text = deliveryStatus
                mBinding?.llStickyDeliveryStatusBar?.visibility = View.VISIBLE
                mListHeaderBinding?.deliveryStatusSpace?.visibility = View.VISIBLE

                mListFooterBinding?.rlDelivery?.visibility = View.GONE
                mListFooterBinding?.tvDelivery?.text = deliveryStatus
            } else {
                mBinding?.llStickyDeliveryStatusBar?.visibility = View.GONE
                mListHeaderBinding?.deliveryStatusSpace?.visibility = View.GONE

                mListFooterBinding?.rlDelivery?.visibility = View.GONE
            }

            mBinding?.rlCheckout?.visibility = View.VISIBLE
            mBinding?.rlCheckoutShadow?.visibility = View.VISIBLE
            mBinding?.svEmptyNew?.visibility = View.GONE
            mBinding?.svEmpty?.visibility = View.GONE
            showStickyBar()

            // The footer delivery row is hidden on every path. The delivery text is shown in the
            // sticky bar instead, and the sticky total shows the quantity-title resource followed
            // by the formatted quantity description.
            mListFooterBinding?.rlDelivery?.visibility = View.GONE
            // the footer -> sticky bar
            val quanString =
                String.format(
                    "%s %s",
                    getSafeString(R.string.element_cart_header_total_qty_title),
                    description
                )
            mBinding?.tvStickyCartTotal?.text = quanString
        } else {
            mListHeaderBinding?.root?.visibility = View.GONE
            mListFooterBinding?.root?.visibility = View.GONE
            mListHeaderBinding?.deliveryStatusSpace?.visibility = View.GONE
            mBinding?.llStickyDeliveryStatusBar?.visibility = View.GONE

            mListHeaderBinding?.rlTotal?.visibility = View.GONE
            mListFooterBinding?.rlTotal?.visibility = View.GONE
            mListFooterBinding?.rlDelivery?.visibility = View.GONE

            mBinding?.rlCheckout?.visibility = View.GONE
            mBinding?.rlCheckoutShadow?.visibility = View.GONE

            // For logged-in non-guest members with the wishlist enabled, the empty-cart view is
            // chosen by the save-area status callbacks. Everyone else gets the plain empty view
            // without the saved-items button.
            if (HKTVmallHostConfig.WISH_LIST && HKTVLib.isLoggedIn() && !TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
                checkSaveAreaStatusCaller.fetch()
            } else {
                mBinding?.svEmpty?.visibility = View.VISIBLE
                mBinding?.btnNewTmp?.visibility = View.GONE
                mBinding?.svEmptyNew?.visibility = View.GONE
            }

            mBinding?.rlStickyMultiRemove?.visibility = View.GONE
        }

        if (productSet) {
            mBinding?.btnCheckout?.isEnabled = true

            // Counts SKUs as the product count of every store plus the gift count. For example,
            // stores with 3 and 1 products plus 2 gifts give 6, and the display event label
            // becomes "Display|6|" followed by the total quantity.
            totalSKU = 0
            totalQTY = cart.totalQuantity
            cart.stores?.forEach { s ->
                s?.products?.let { products ->
                    if (products.size > 0) totalSKU += products.size
                }
            }

            cart.gifts?.let { freeGifts ->
                if (freeGifts.size > 0) totalSKU += cart.gifts.size
            }
            GTMUtils.pingEvent(
                getFragmentActivity(),
                "Checkout_Tracking",
                "Cart_Items",
                "Display|$totalSKU|$totalQTY",
                0
            )
        } else {
            mBinding?.btnCheckout?.isEnabled = false
            GTMUtils.pingEvent(
                getFragmentActivity(),
                "Checkout_Tracking",
                "Cart_Items",
                "Display_Empty",
                0
            )
        }
        updatePromotion(cart)
        updateVoucher(cart)
        updateDeliveryFeeMessage(cart)
        // ping OOS
        val oosProducts = cart.oosProducts
        // Joins out-of-stock product IDs with commas inside braces. For example, IDs A and B give
        // {A,B}, which is sent as the OOS checkout event label. Nothing is sent when the list is
        // null or empty.
        var oosPingString = ""
        if (oosProducts == null ||
            oosProducts.size == 0
        ) {
            // do nothing
        } else {
            for (i in oosProducts.indices) {
                oosPingString = if (i == 0) oosPingString + oosProducts[i].id
                else "$oosPingString,${oosProducts[i].id}"
            }
            oosPingString = "{$oosPingString}"
            GTMUtils.pingEvent(
                getFragmentActivity(),
                GAUtils.kEventCat_Checkout_Upper,
                GAUtils.kEventAction_OOS,
                oosPingString,
                0
            )
            LogUtils.d(
                TAG,
                "OOS pinged"
                        + oosPingString
            )
        }
        // The adapter gets the full cart and redraws every row; nothing is drawn without an
        // adapter.
        mCartListAdapter?.let {
            it.setData(cart)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Builds the HTML warning text. It has one line per server-adjusted quantity and then the
     * max-price line when that flag is set. A double line break goes only between entries, so two
     * quantity updates plus max price give three blocks separated by two breaks each.
     */
    private fun buildMessage(cart: OCCCart): String {
        val messageBuilder = StringBuilder()
        for (i in cart.quantityUpdated.indices) {
            val updated2 =
                String.format(
                    getSafeString(R.string.cart_message_quantity_updated),
                    cart.quantityUpdated[i].quantity
                )
            val update = updated2

            if (messageBuilder.toString() != "") {
                messageBuilder.append("<br /><br />")
            }
            messageBuilder.append(update)
        }

        val maxPriceReached = cart.maxPriceReached
        if (maxPriceReached) {
            if (messageBuilder.toString() != "") {
                messageBuilder.append("<br /><br />")
            }
            messageBuilder.append(
                String.format(
                    getSafeString(R.string.cart_message_max_price_reached),
                    cart.maxPriceValue
                )
            )
        }

        return messageBuilder.toString()
    }

    /**
     * Hides the sticky multi-remove bar and the header spacer; it does not reset edit state.
     */
    private fun hideStickyBar() {
        mBinding?.rlStickyMultiRemove?.visibility = View.GONE
        mListHeaderBinding?.deliveryStatusSpace?.visibility = View.GONE
    }

    /**
     * Shows the sticky bar and the header spacer and always leaves edit mode, so every filled-cart
     * update clears any selection in progress.
     */
    private fun showStickyBar() {
        mBinding?.rlStickyMultiRemove?.visibility = View.VISIBLE
        mListHeaderBinding?.deliveryStatusSpace?.visibility = View.VISIBLE
        stopEdit()
    }

    /**
     * Asks the shared personal-price repository to refresh its products, with no callback.
     */
    private fun refreshPersonalPriceProducts() {
        val mPersonalPriceRepository = PersonalPriceRepository.getInstance()
        mPersonalPriceRepository.refreshPersonalPriceProducts(null)
    }

    /**
     * Shows a blocking progress HUD and asks the multi-remove caller to delete the IDs currently
     * selected in the adapter. The caller and parser callbacks handle the result.
     */
    private fun removeSelectedProduct(selectedIDs: ArrayList<String>) {
        val itemsID = mCartListAdapter?.selectedID

        if (itemsID != null) {
            for (i in selectedIDs.indices) {
                LogUtils.d("remove item: ", itemsID[i])
            }

            ProgressHUD.show(getFragmentActivity(), "", false, false, null)
            removeMultiItemFromCartCaller.fetch(itemsID)
        }
    }

    /**
     * Opens the quantity picker. mTargetQuantity follows the picker. On OK, the new quantity keeps
     * the offset between the original quantity and the shown target. For example, original 5 and
     * shown 3 with a pick of 4 gives 4 + (5 - 3) = 6, which is sent to the server and tracked in
     * GTM.
     */
    internal fun userUpdateProductQuantity(
        product: OCCProduct,
        targetQuantity: Int,
        orgQuantity: Int,
        targetNewQuantity: Int
    ) {
        val nssFragment = getFragmentActivity() ?: return
        val title = getSafeString(R.string.cart_cell_action_change)
        val ok = getSafeString(R.string._common_button_ok)

        mTargetQuantity = targetQuantity
        QuantityHUD.show(nssFragment, title, ok, false, true,
            { quantity ->
                mTargetQuantity = quantity
            }, // new quantity function
            {
                QuantityHUD.hide()
            }, // cancel lambda
            {
                QuantityHUD.hide()

                val newQuantity = mTargetQuantity + (orgQuantity - targetQuantity)

                val successMSG = getSafeString(R.string.cart_item_updated)
                updateProductQuantity(product, newQuantity, successMSG)

                // ping GTM
                GTMUtils.pingEvent(
                    getFragmentActivity(), GAUtils.kEventCat_ShoppingCart,
                    GAUtils.kEventAction_ShoppingCart_ChangeQtrTo + newQuantity, product.id, 0
                )
            }) // OK

        // The maximum and the starting value are applied after show, so the picker opens at the
        // shown target and is capped at targetNewQuantity.
        QuantityHUD.setMaxQuantity(targetNewQuantity)
        QuantityHUD.setQuantity(mTargetQuantity)
    }

    /**
     * Sends one quantity update under a progress HUD. It first stores the success handler with the
     * optional success message and an exception handler that shows updateQTYErrorMSG or the
     * generic error. The update API's listener then uses these stored handlers.
     */
    private fun updateProductQuantity(product: OCCProduct, quantity: Int, successMSG: String?) {
        if (getFragmentActivity() == null) return

        ProgressHUD.show(getFragmentActivity(), "", false, false, null)
        mUpdateCartSuccessHandler = CartQuantityUpdateSuccessHandler(successMSG, this)
        mUpdateCartExceptionHandler = Runnable {
            ProgressHUD.hide()
            if (!StringUtils.isNullOrEmpty(updateQTYErrorMSG)) {
                ToastUtils.showLong(updateQTYErrorMSG)
            } else {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
            }
        }
        mUpdateItemInCartAPI.get(product.id, quantity)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * false here.
     */
    private fun updateInstalledPayment(packageName: String): Boolean {
        return try {
            getFragmentActivity()?.packageManager?.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.w(TAG, "updateInstalledPayment()", e)
            false
        }
    }

    /**
     * Sends the chosen removal reason for the product code under a progress HUD; nothing is sent
     * without an activity.
     */
    internal fun userProductRemovalByClicking(userRemoveReason: String, productCode: String) {
        val fragmentActivity = getFragmentActivity() ?: return
        ProgressHUD.show(fragmentActivity, "", false, false, null)
        mUpdateRemovalServiceInCartCaller.fetch(productCode, userRemoveReason)
    }

    /**
     * Forwards the parent SKU, the warranty SKU and the action to the extended-warranty caller.
     * Its caller and parser callbacks handle the outcome.
     */
    internal fun getUpdateEWInCart(parentSku: String, ewSku: String, action: String) {
        mUpdateEWInCartCaller.fetch(parentSku, ewSku, action)
    }

    /**
     * Confirms and then removes the extended warranty from a parent item. It does nothing if there
     * is no activity or a yes/no dialog is already open. The OK path shows progress before sending
     * the "remove" action.
     */
    internal fun removeEWFromCart(parentSku: String, ewSku: String) {
        if (getFragmentActivity() == null) return
        if (YesNoHUD.IsShowing()) return
        val message = getSafeString(R.string.cart_remove_item_message)
        val yes = getSafeString(R.string._common_button_ok)
        val no = getSafeString(R.string._common_button_cancel)
        YesNoHUD.show(
            getFragmentActivity(), message, no, yes, false, true,
            { YesNoHUD.hide() }, // cancel function
            { YesNoHUD.hide() }, // no function
            {
                val frag = getFragmentActivity() ?: return@show
                YesNoHUD.hide()

                ProgressHUD.show(frag, "", false, false, null)
                getUpdateEWInCart(parentSku, ewSku, "remove")
            }
        ) // ok function
    }

    /**
     * Logged-in users get checkout analytics and then the checkout web view in the menu overlay,
     * and the cart page is closed. Guests get the login page first; after login, checkout runs
     * again, or the cart refreshes when anonymous checkout is enabled.
     */
    private fun checkout() {
        if (HKTVLib.isLoggedIn()) {
            GTMUtils.pingEvent(
                getFragmentActivity(),
                GAUtils.kEventCat_Checkout,
                GAUtils.kEventAction_NA,
                GAUtils.kEventAction_NA,
                0
            )

            // The ecommerce begin-checkout and Kafka events are sent only when the adapter already
            // holds a cart.
            if (mCartListAdapter?.cart != null) {
                GTMUtils.pingEcommPdp(
                    getFragmentActivity(), GTMUtils.EcommAction.BeginCheckout,
                    GTMUtils.getDataLayerMap("step", 2, "checkout_progress", "2"),
                    *GTMUtils.ecommCart(mCartListAdapter?.cart)
                )
                KafkaUtils.pingBeginCheckout(getFragmentActivity(), mCartListAdapter?.cart)
            }

            val url: String? =
                HKTVmallHostConfig.WEBVIEW_CHECKOUT

            if (url != null) {
                val frag: UniversalWebViewFragment
                val newUrl = HKTVLibHostConfig.getNewWebViewUrl(url)
                // The rewritten web-view URL is used when there is one; otherwise the configured
                // checkout URL goes to the shorter constructor.
                frag = if (!newUrl.isNullOrEmpty()) {
                    UniversalWebViewFragment(
                        true,
                        UniversalWebViewFragment.MODE_NCHECKOUT,
                        newUrl,
                        getSafeString(R.string.checkout_title),
                        ""
                    )
                } else {
                    UniversalWebViewFragment(
                        UniversalWebViewFragment.MODE_NCHECKOUT,
                        HKTVmallHostConfig.WEBVIEW_CHECKOUT,
                        getSafeString(R.string.checkout_title),
                        ""
                    )
                }

                FragmentUtils.transaction(
                    fragmentManager,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                    frag,
                    true, false,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
                )
            }

            GTMUtils.pingEvent(
                getFragmentActivity(),
                "Checkout_Tracking",
                "Open_Checkout_Btn",
                "Click|$totalSKU|$totalQTY",
                0
            )
            // Closes the cart page after pushing the checkout web view, so going back from
            // checkout does not return to the cart.
            mNinjaHelper.goBack()
        } else {
            val fragment = LoginFragment()

            fragment.setMode(4)
            val isAnonymousCheckoutModeEnabled =
                HKTVmallHostConfig.ANONYMOUS_CHECKOUT
            fragment.setListener(object : LoginFragment.Listener {
                override fun onLoggedIn() {
                    FragmentUtils.backPressed(
                        fragmentManager,
                        ContainerUtils.S_LOGON_CONTAINER,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom
                    )
                    // The anonymous-checkout flag is read when the login page opens, not when
                    // login completes.
                    if (isAnonymousCheckoutModeEnabled) {
                        refresh()
                    } else {
                        checkout()
                    }
                }

                override fun onCancel() {
                    FragmentUtils.backPressed(
                        fragmentManager,
                        ContainerUtils.S_LOGON_CONTAINER,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom
                    )
                }

                override fun onExit() {
                }
            })
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
            )
        }
    }

    /**
     * The checkout cover is shown only in edit mode; its empty click listener takes the taps so
     * the checkout controls underneath cannot be pressed.
     */
    private fun checkCoverDummyOnClick() {
        // dummy
    }

    /**
     * Toggles select-all for both the adapter and the sticky checkbox. Selecting everything
     * enables removal, and deselecting disables it. The flag flips last, so each tap alternates
     * between the two states.
     */
    private fun selectAllOnClick() {
        if (isSelectAll) {
            mCartListAdapter?.deselectAll()
            deselectAll()

            disableRemove()
        } else {
            mCartListAdapter?.selectAll()
            selectAll()

            enableRemove()
        }
        isSelectAll = !isSelectAll
    }

    /**
     * Only works while removal is enabled. It asks for confirmation with the selected count filled
     * into the popup text, and the OK path removes the selection.
     */
    private fun editRemoveOnClick() {
        if (isRemoveEnable) {
            val selectedID = mCartListAdapter?.selectedID
            val count = "${selectedID?.size}"
            var message = getSafeString(R.string.cart_multi_remove_popup)
            val yes = activity.getString(R.string._common_button_ok)
            val no = activity.getString(R.string._common_button_cancel)

            message = message.format(count)

            YesNoHUD.show(
                getFragmentActivity(),
                message,
                no,
                yes,
                false,
                false,
                null,
                { YesNoHUD.hide() },
                {
                    if (selectedID != null) {
                        removeSelectedProduct(selectedID)
                    }
                    YesNoHUD.hide()
                }
            )
        }
    }

    /**
     * Enters edit mode. Removal starts disabled, the total is hidden, the edit button turns into
     * cancel, the edit controls and checkout cover are shown, and the list redraws in edit mode.
     */
    private fun toEdit() {
        disableRemove()

        mBinding?.tvStickyCartTotal?.visibility = View.GONE

        mBinding?.ivStickyEditIcon?.setImageResource(R.drawable.ic_cart_revamp_cancel)
        mBinding?.tvStickyEditText?.text = getSafeString(R.string.cart_sticky_cancel_edit)

        mBinding?.llStickyEditEnable?.visibility = View.VISIBLE
        mBinding?.llCheckoutCover?.visibility = View.VISIBLE

        mCartListAdapter?.isEditMode = true
        mCartListAdapter?.notifyDataSetChanged()
    }

    /**
     * Leaves edit mode. It restores the total and the edit button, hides the edit controls and
     * cover, clears select-all on both the checkbox and the adapter, and redraws the list.
     */
    private fun stopEdit() {
        mBinding?.tvStickyCartTotal?.visibility = View.VISIBLE
        mBinding?.ivStickyEditIcon?.setImageResource(R.drawable.ic_cart_revamp_edit)
        mBinding?.tvStickyEditText?.text = getSafeString(R.string.cart_sticky_edit)

        mBinding?.llStickyEditEnable?.visibility = View.GONE
        mBinding?.llCheckoutCover?.visibility = View.GONE

        isSelectAll = false
        deselectAll()

        mCartListAdapter?.isEditMode = false
        mCartListAdapter?.deselectAll()
        mCartListAdapter?.notifyDataSetChanged()
    }

    /**
     * Toggles edit mode. isInEditMode is flipped after the view change, so it matches the state
     * just applied.
     */
    private fun editOnClick() {
        if (isInEditMode) {
            stopEdit()
        } else {
            toEdit()
        }
        isInEditMode = !isInEditMode
    }

    private fun addTmpProductOnClick() {
        addSavingAreaToCartCaller.fetch()
    }

    private fun shoppingBtnOnClick() {
        mNinjaHelper.goBack()
    }

    /**
     * Updates only the sticky select-all checkbox image; the adapter's selection is changed
     * separately.
     */
    fun selectAll() {
        mBinding?.ivStickyEditSelectAll?.setImageResource(R.drawable.ic_cart_revamp_checkbox_merchant_checked)
    }

    fun deselectAll() {
        mBinding?.ivStickyEditSelectAll?.setImageResource(R.drawable.ic_cart_revamp_checkbox)
    }

    /**
     * Turns removal on and shows the active bin icon and colour; editRemoveOnClick checks the
     * flag.
     */
    fun enableRemove() {
        isRemoveEnable = true

        mBinding?.ivStickyEditRemove?.setImageResource(R.drawable.ic_cart_bin_active)
        mBinding?.tvStickyEditRemove?.setTextColor(getSafeColor(R.color.cart_remove_enable))
    }

    fun disableRemove() {
        isRemoveEnable = false

        mBinding?.ivStickyEditRemove?.setImageResource(R.drawable.ic_cart_bin_inactive)
        mBinding?.tvStickyEditRemove?.setTextColor(getSafeColor(R.color.cart_remove_disable))
    }

    /**
     * Maps each product to its current delivery label through CartSkuCurrentDeliveryLabel. The
     * result has one entry per product, in order, and an entry can be null.
     */
    private fun extractHKTVBatchSkuLabels(skus: List<OCCProduct>): List<DeliveryLabel?> {
        return skus.asSequence()
            .map(CartSkuCurrentDeliveryLabel)
            .toList()
    }

    /**
     * Runs the cart's stores through CartHKTVBatchStoreFilter, flattens them with
     * CartStoreProductsOrEmpty, maps them with CartStoreProductToProduct while dropping nulls, and
     * filters them with CartStandardDeliveryProductFilter.
     */
    private fun extractHKTVBatchSkus(cart: OCCCart): List<OCCProduct> {
        val stores = cart.stores
        return stores.asSequence()
            .filter(CartHKTVBatchStoreFilter)
            .flatMap(CartStoreProductsOrEmpty)
            .mapNotNull(CartStoreProductToProduct)
            .filter(CartStandardDeliveryProductFilter)
            .toList()
    }

    // every label needs an earliest delivery time no later than the main order delivery time
    private fun areAllDeliveryLabelsValidForUnlimitedAddOn(
        labels: List<DeliveryLabel?>,
        deliveryTimeStamp: Long
    ): Boolean {
        // An empty list is never valid. Labels are in milliseconds and are turned into seconds
        // before the range check. For example, a label at 5000 ms becomes 5 s, which passes
        // against a main delivery time of 10 s. A label of 0 fails because the range starts at 1.
        if (labels.isEmpty()) return false
        return labels.all { label ->
            label != null && label.earliestDeliveryTimestamp / 1000 in 1..deliveryTimeStamp
        }
    }

    // every sku needs a delivery mode and must not be a mainland delivery
    private fun areAllSkusValidForUnlimitedAddOn(skus: List<OCCProduct>): Boolean {
        // An empty list is never valid, so a cart with no products left after the pipeline gets no
        // banner.
        if (skus.isEmpty()) return false
        return skus.all { product ->
            product.deliveryModeCode.isNotEmpty() &&
                    !product.deliveryLabelCode.equals(HKTVmallHostConfig.MAINLAND_LABEL_CODE, ignoreCase = true)
        }
    }

    /**
     * Decides whether the list should show the unlimited add-on banner, preloads its images, and
     * then runs the full cart update, analytics and badge refresh for this cart.
     */
    private fun onCartSuccess(cart: OCCCart) {
        var isValidForUnlimitedAddOn = false

        val helper = UnlimitedAddOnBannerHelper.getInstance()
        val deliveryTimeStamp =
            helper?.mainOrderDeliveryTimeStamp ?: 0L
        // The current time is converted to seconds to match mainOrderDeliveryTimeStamp. The banner
        // is considered only while that delivery time is positive and still in the future.
        val currentTimeStamp = ServerTimeUtils.getCurrentTimestamp() / 1000

        if (cart.stores != null && helper != null &&
            deliveryTimeStamp > 0 && deliveryTimeStamp > currentTimeStamp
        ) {
            val skuList = extractHKTVBatchSkus(cart)
            val uniqueLabelList = extractHKTVBatchSkuLabels(skuList)
            if (areAllDeliveryLabelsValidForUnlimitedAddOn(uniqueLabelList, deliveryTimeStamp) &&
                areAllSkusValidForUnlimitedAddOn(skuList)
            ) {
                isValidForUnlimitedAddOn = true
            }
        }

        if (isValidForUnlimitedAddOn && helper != null) {
            val mBanner = helper.unlimitedAddOnBanner?.cartBanner
            if (mBanner != null) {
                // Both banner and logo images are fetched into Glide's cache only when a non-empty
                // link resolves, so the list rows can show them later without waiting.
                val bannerUrl = OCCUtils.getImageLink(mBanner.imageUrl)
                if (bannerUrl != null && bannerUrl.isNotEmpty()) {
                    getFragmentActivity()?.also {
                        GlideApp.with(it)
                            .load(bannerUrl)
                            .preload()
                    }
                }
                val logoUrl = OCCUtils.getImageLink(mBanner.logoUrl)
                if (logoUrl != null && logoUrl.isNotEmpty()) {
                    getFragmentActivity()?.also {
                        GlideApp.with(it)
                            .load(logoUrl)
                            .preload()
                    }
                }
            }
        }

        // The banner flag is set on the adapter before updateCart passes it the cart, so the
        // redraw already uses the new flag.
        mCartListAdapter?.setShouldShowUnlimitedAddOnBanner(isValidForUnlimitedAddOn)
        updateCart(cart)
        MarketingCloudUtils.trackCartView(cart)
        GTMUtils.pingEcommPdp(
            getFragmentActivity(), GTMUtils.EcommAction.ViewCart,
            GTMUtils.getDataLayerMap("step", 1, "checkout_progress", "1"),
            *(GTMUtils.ecommCart(cart) ?: emptyArray())
        )
        KafkaUtils.pingViewCart(getFragmentActivity(), cart)
        LogUtils.d(TAG, cart.toString())
        // Refreshes the cart count and broadcasts a badge update so other screens show the new
        // item total.
        CartBadgeHelper.getInstance().fetchCount()
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_CART_BADGE)
    }

    // user remove bundle by clicking
    internal fun userRemoveBundle(bundlePromotionProducts: List<BundlePromotionProduct>) {
        if (getFragmentActivity() == null) return
        val message = getSafeString(R.string.cart_remove_item_message)
        val yes = getSafeString(R.string._common_button_ok)
        val no = getSafeString(R.string._common_button_cancel)
        YesNoHUD.show(
            getFragmentActivity(), message, no, yes, false, true,
            { YesNoHUD.hide() }, // cancel function
            { YesNoHUD.hide() }, // no function
            {
                YesNoHUD.hide()

                if (getFragmentActivity() != null) {
                    ProgressHUD.show(getFragmentActivity(), "", false, false, null)
                }

                // The bundle flow installs its own handlers before the first step. Each update
                // result goes to these step handlers with the same holder, and they drive
                // removeBundleWorker forward.
                val holder = BundlerRemoveHolder(bundlePromotionProducts)
                mUpdateCartSuccessHandler = CartBundleRemoveStepSuccessHandler(holder, this)
                mUpdateCartExceptionHandler = CartBundleRemoveStepExceptionHandler(holder, this)
                removeBundleWorker(holder)
            }) // ok function
    }

    /**
     * Advances to the next bundle product and sends its quantity update, or finishes when none
     * remain. For two products the index goes 0, then 1, then 2, and at 2 the HUD is hidden and
     * the failure count decides between refresh and an error toast.
     */
    internal fun removeBundleWorker(holder: BundlerRemoveHolder) {
        holder.currentWorkingIndex++
        if (holder.currentWorkingIndex >= holder.bundlePromotionProducts.size) {
            ProgressHUD.hide()
            if (holder.failure == 0) {
                refresh()
            } else {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
            }
        } else {
            val product = holder.bundlePromotionProducts[holder.currentWorkingIndex]
            // set the item quantity to one below the bundle total
            mUpdateItemInCartAPI[product.product.id, product.totalQuantity - 1]
        }
    }

    /**
     * Confirms and then removes a single product through the remove-item API under a progress HUD.
     * It does nothing without an activity.
     */
    internal fun userRemoveProduct(product: OCCProduct) {
        if (getFragmentActivity() == null) return
        val message = getSafeString(R.string.cart_remove_item_message)
        val yes = getSafeString(R.string._common_button_ok)
        val no = getSafeString(R.string._common_button_cancel)
        YesNoHUD.show(
            getFragmentActivity(), message, no, yes, false, true,
            { YesNoHUD.hide() }, // cancel function
            { YesNoHUD.hide() }, // no function
            {
                val frag = getFragmentActivity() ?: return@show
                YesNoHUD.hide()

                ProgressHUD.show(frag, "", false, false, null)
                mRemoveCartItemAPI[product.id]
            }
        ) // ok function
    }

    /**
     * Confirms and then sends the given quantity through updateProductQuantity with no success
     * message. That call replaces the shared update handlers with the quantity ones.
     */
    internal fun userRemoveProductByUpdateQuantity(product: OCCProduct, quantity: Int) {
        if (getFragmentActivity() == null) return
        val message = getSafeString(R.string.cart_remove_item_message)
        val yes = getSafeString(R.string._common_button_ok)
        val no = getSafeString(R.string._common_button_cancel)
        YesNoHUD.show(
            getFragmentActivity(), message, no, yes, false, true,
            { YesNoHUD.hide() }, // cancel function
            { YesNoHUD.hide() }, // no function
            {
                val frag = getFragmentActivity() ?: return@show
                YesNoHUD.hide()

                ProgressHUD.show(frag, "", false, false, null)
                updateProductQuantity(product, quantity, null)
            }
        ) // ok function
    }

    /**
     * Runs a deeplink with the option of an external browser, passing this fragment's bundle tag,
     * or an empty tag if there is no bundle, as the old tag. After the deeplink runs, the topmost
     * container is closed.
     */
    internal fun runDeeplinkFlow(url: String, useExternalBrowser: Boolean) {
        val parse = DeeplinkParser.Parse(url)
        val bundle = FragmentUtils.findFragmentBundle(this)
        val tag = if (bundle == null) "" else bundle.tag
        DeeplinkExecutor.Create(getFragmentActivity(), parse)
            .setPostAction {
                // close the topmost container after the deeplink
                val sourceContainer = ContainerUtils.findTopmostContainer()
                // A ninja overlay container is hidden, any other overlay is closed, and a
                // non-overlay container stays open.
                when (sourceContainer) {
                    is NinjaOverlayContainer -> {
                        sourceContainer.hide(false)
                    }
                    else -> {
                        if (sourceContainer?.isOverlay == true) {
                            sourceContainer.close()
                        }
                    }
                }
            }
            .setAllowExternalBrowser(useExternalBrowser)
            .setOldTag(tag)
            .execute()
    }

    /**
     * Shows the unlimited add-on banner at the top of the page only when the helper exists, the
     * main delivery time in milliseconds has not passed, and the cart banner is complete. Tapping
     * it opens the trimmed click-through link as a deeplink.
     */
    private fun updateUnlimitedAddOnBanner() {
        val helper = UnlimitedAddOnBannerHelper.getInstance()
        if (helper == null) {
            hideBanner()
            return
        }
        val deliveryTimeStamp = helper.mainOrderDeliveryTimeStampInMS
        val currentTimeStamp = ServerTimeUtils.getCurrentTimestamp()

        if (currentTimeStamp > deliveryTimeStamp) {
            hideBanner()
            return
        }

        val validBanner = getValidBanner(helper)
        if (validBanner == null) {
            hideBanner()
            return
        }
        bindBannerData(validBanner)
        mBinding?.unlimitedAddOnBannerContainer?.setOnClickListener {
            val clickThroughUrl = validBanner.clickThroughUrl
            if (!StringUtils.isNullOrEmpty(clickThroughUrl) && activity != null) {
                val trimmedUrl = clickThroughUrl.trim { it <= ' ' }
                val parse = DeeplinkParser.Parse(trimmedUrl)
                DeeplinkExecutor.Create(activity, parse)
                    .setAllowExternalBrowser(true)
                    .execute()
            }
        }
    }

    /**
     * A banner is usable only with an image link, a logo link and more than one slogan, because
     * bindBannerData reads slogans at positions 0 and 1.
     */
    private fun getValidBanner(helper: UnlimitedAddOnBannerHelper): GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner? {
        val cartBanner = if (helper.unlimitedAddOnBanner != null) {
            helper.unlimitedAddOnBanner.cartBanner
        } else {
            null
        }
        return if (cartBanner != null &&
            !StringUtils.isNullOrEmpty(cartBanner.imageUrl) &&
            !StringUtils.isNullOrEmpty(cartBanner.logoUrl) &&
            cartBanner.slogans != null &&
            cartBanner.slogans.size > 1
        ) {
            cartBanner
        } else {
            null
        }
    }

    private fun hideBanner() {
        mBinding?.unlimitedAddOnBannerContainer?.visibility = View.GONE
    }

    /**
     * Fills both slogan lines and loads the banner and logo images. The container is revealed only
     * once both images have loaded.
     */
    private fun bindBannerData(
        banner: GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner
    ) {
        val bannerLoaded = AtomicBoolean(false)
        val logoLoaded = AtomicBoolean(false)
        // Runs after each image arrives. For example, if the banner loads first, the logo flag is
        // still false and nothing shows; when the logo arrives, both flags are true and the
        // container becomes visible.
        val onReady = Runnable {
            if (bannerLoaded.get() && logoLoaded.get()) {
                mBinding?.unlimitedAddOnBannerContainer?.visibility = View.VISIBLE
            }
        }

        val bannerUrl = OCCUtils.getImageLink(banner.imageUrl)
        val logoUrl = OCCUtils.getImageLink(banner.logoUrl)

        mBinding?.unlimitedAddOnBannerFirstLineText?.text = banner.slogans[0]
        mBinding?.unlimitedAddOnBannerSecondLineText?.text = banner.slogans[1]

        getGlideTarget(
            mBinding?.unlimitedAddOnBanner,
            bannerLoaded,
            onReady
        )?.also {
            GlideApp.with(context)
                .load(bannerUrl)
                .apply(RequestOptions.bitmapTransform(FitCenter()))
                .into(
                    it
                )
        }
        getGlideTarget(
            mBinding?.unlimitedAddOnLogo,
            logoLoaded,
            onReady
        )?.also {
            GlideApp.with(context)
                .load(logoUrl)
                .apply(RequestOptions.bitmapTransform(FitCenter()))
                .into(
                    it
                )
        }
    }

    /**
     * Builds a Glide target that puts the drawable into the view, marks its flag and calls
     * onComplete. A cleared or failed load hides the whole banner.
     */
    private fun getGlideTarget(targetView: ImageView?, loadFlag: AtomicBoolean, onComplete: Runnable): CustomTarget<Drawable>? {
        return object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                targetView?.setImageDrawable(resource)
                loadFlag.set(true)
                onComplete.run()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                hideBanner()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideBanner()
            }
        }
    }
}
