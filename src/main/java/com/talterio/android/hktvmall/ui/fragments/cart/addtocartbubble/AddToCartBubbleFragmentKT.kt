/*
 * Shows a bubble listing products in one of three layouts (PPP, suggestion or flash sale revamp),
 * chosen from whether the state's bubbleData is a PPPBubble and whether isFlashSaleRevampSku was
 * set. newInstance stores the mother SKU id in the arguments, onCreateView reads it and inflates
 * the binding, and onViewCreated wires clicks and tracking through initViews before running
 * AddToCartBubbleUiObserver while the view is STARTED. render and handleUiEvent are the internal
 * entry points: render hands bubble data to the matching product view and, once loading ends, lays
 * out the bubble and hides the progress HUD. A failed fetch event notifies the listener and closes
 * the hosting container.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

import app.binding.AddToCartBubbleBinding
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySku
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.AddToCartBubbleTracking
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.pingAddToCart
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.pingSelectItem
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking.pingViewItemList
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble.AddToCartViewModel
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.AddToCartBubbleProductView
import kotlinx.coroutines.launch

class AddToCartBubbleFragmentKT : LifecycleAwareHKTVFragment() {
    /**
     * Built on first access with a factory that takes the cart repository; the ViewModelProvider
     * is scoped to this fragment, so later accesses return the same instance.
     */
    internal val addToCartViewModel: AddToCartViewModel by lazy {
        val factory = AddToCartViewModel.Companion.AddToCartViewModelFactory(hktvmallApplicatiion().cartRepository)
        val viewModelProvider = ViewModelProvider(this, factory)
        viewModelProvider[AddToCartViewModel::class.java]
    }

    /**
     * Bubble widths are in dp and are turned into pixels in handleUI; for example, 292 dp at a
     * density of 3.0 becomes 876 px.
     */
    private val SUGGESTION_BUBBLE_WIDTH = 292
    private val FLASH_SALE_REVAMP_BUBBLE_WIDTH = 300
    private val PPP_BUBBLE_WIDTH = 343

    /**
     * Null before onCreateView and after onDestroyView; every use goes through ?., so calls
     * outside the view's lifetime do nothing.
     */
    private var binding: AddToCartBubbleBinding? = null
    /**
     * Read from the arguments in onCreateView and passed to whichever product view receives data
     * in render.
     */
    private var motherSkuId: String? = null
    var skuId: String? = null
        get() = field
    /**
     * When true, this flag outranks PPP for container, title and background choices, so it has to
     * be set before the first render.
     */
    internal var isFlashSaleRevampSku = false

    private var listener: Listener? = null
    /**
     * handleUI runs on every non-loading state, so this guard keeps each fragment instance from
     * adding more than 1 to the shared counter.
     */
    private var isBubbleCounted = false

    /**
     * If the fragment isn't hosted through a bundle with a container, nothing is closed.
     */
    private fun closeSelfFragment() {
        val bundle = FragmentUtils.findFragmentBundle(this@AddToCartBubbleFragmentKT)
        if (bundle != null && bundle.container != null) {
            bundle.container.close()
        }
    }

    /**
     * Case order for containers and titles: the flash sale flag wins, then PPP, then suggestion.
     * Width, height, close icon and divider check PPP first, so a PPP bubble with the flag set
     * shows the flash sale container and background at 343 dp and the PPP height.
     */
    private fun handleUI(state: AddToCartBubbleUiState) {
        val isPPP = state.bubbleData is AddToCartBubbleData.PPPBubble

        var context: Context?

        binding?.apply {
            bubbleContent.visibility = View.VISIBLE
            pppContainer.visibility = if (isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            suggestionContainer.visibility = if (!isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            flashSaleRevampContainer.visibility = if (isFlashSaleRevampSku) View.VISIBLE else View.GONE
            envelopeIcon.visibility = if (isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            envelopeUpperIcon.visibility = if (isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            if (Resources.getSystem() != null) {
                val bubbleWidth =
                    if (isPPP) {
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            PPP_BUBBLE_WIDTH.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    } else if (isFlashSaleRevampSku) {
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            FLASH_SALE_REVAMP_BUBBLE_WIDTH.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    } else {
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            SUGGESTION_BUBBLE_WIDTH.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    }
                // PPP and flash sale bubbles get fixed heights from dimens, while suggestion
                // bubbles wrap their content.
                val bubbleHeight = if (isPPP) {
                    resources.getDimensionPixelSize(R.dimen.add_to_cart_bubble_ppp_content_height)
                } else if (isFlashSaleRevampSku){
                    resources.getDimensionPixelSize(R.dimen.add_to_cart_bubble_flash_sale_revamp_content_height)
                } else {
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                }
                // Writing layoutParams back makes the view request a new layout; changing the
                // fields alone wouldn't re-measure it.
                with(bubbleContentLayout.layoutParams) {
                    width = bubbleWidth
                    height = bubbleHeight
                    bubbleContentLayout.layoutParams = this
                }
            }
            // getContext() is null once the fragment is detached, and in that case the background
            // is left as it was.
            context = getContext()
            if (context != null) {
                bubbleContentLayout.background = ContextCompat.getDrawable(
                    context!!,
                    if (isFlashSaleRevampSku) R.drawable.bg_add_to_cart_bubble_flashsale_revamp else if (isPPP) R.drawable.bg_add_to_cart_bubble_ppp else R.drawable.bg_add_to_cart_bubble
                )
            }
            flashSaleRevampTitle.visibility = if (isFlashSaleRevampSku) View.VISIBLE else View.GONE
            pppTitle.visibility = if (isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            suggestionTitle.visibility = if (!isPPP && !isFlashSaleRevampSku) View.VISIBLE else View.GONE
            suggestionViewHintText.visibility = View.GONE
            if (isFlashSaleRevampSku) {
                // If the helper or its data is missing, the end timestamp falls back to 0L and the
                // colour to an empty string.
                val flashSaleRevampEndTimestamp =
                    FlashSaleRevampHelper.getInstance()?.data?.data?.endDateTimestamp ?: 0L
                val mainColor = FlashSaleRevampHelper.getInstance()?.data?.data?.themeColor?.main ?: ""
                //Flash sale revamp header
                flashSaleRevampHint.setContent {
                    FlashSaleRevampViewHint(
                        hintTextRes = R.string.flash_sale_revamp_bubble_header,
                        endTimestampL = flashSaleRevampEndTimestamp,
                        mainColorStr = mainColor
                    )
                }
            } else if (!isPPP) {
                // Suggestion header
                suggestionHint.setContent(AddToCartBubbleSuggestionTitleHint(state))
            }

            // The close icon and divider follow PPP alone, whatever the flash sale flag says.
            closeIcon.setImageResource(if (isPPP) R.drawable.ic_overylay_close_ppp else R.drawable.ic_overlay_close)
            divider.visibility = if (isPPP) View.VISIBLE else View.GONE
            // This counts how many non flash sale bubbles are shown in an interval. It adds 1 once
            // per bubble, on its first non-loading render.
            if (!isFlashSaleRevampSku && !isBubbleCounted) {
                isBubbleCounted = true
                // Read-modify-write on a preference that starts at 0 when unset, so the first
                // counted bubble stores 1.
                HKTVmallPreference.setAndCommit(
                    HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL,
                    HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_TIGGER_COUNT_IN_INTERVAL, 0) + 1
                )
            }

            // The "more" row replaces the header text only for PPP bubbles whose repository allows
            // the personal price tab; every other case shows the header.
            if (isPPP && PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab()) {
                pppMoreLayout.visibility = View.VISIBLE
                pppHeaderText.visibility = View.GONE
            } else {
                pppMoreLayout.visibility = View.GONE
                pppHeaderText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Call this before render or handleUI run, since both read the flag.
     */
    fun setIsFlashSaleRevampSku(isFlashSaleRevampSku: Boolean) {
        this.isFlashSaleRevampSku = isFlashSaleRevampSku
    }

    /**
     * A null listener is allowed; a load failure then only closes the bubble.
     */
    fun setListeners(listeners: Listener?) {
        listener = listeners
    }

    /**
     * Only a failed fetch is handled: the listener hears about it before the container closes. All
     * other events are ignored.
     */
    internal fun handleUiEvent(uiEvent: AddToCartBubbleUiEvent) {
        when (uiEvent) {
            is AddToCartBubbleUiEvent.FetchAddToCartBubbleFailed -> {
                listener?.onLoadFailed()
                closeSelfFragment()
            }

            else -> {

            }
        }
    }

    private fun initViews(
        binding: AddToCartBubbleBinding?
    ) {
        binding?.apply {
            // Tapping the area around the bubble closes it. The empty listener on the content
            // layout makes it clickable, so taps inside the bubble stop there and don't close it.
            bubbleContent.setOnClickListener {
                closeSelfFragment()
            }
            //Intercept content touch event
            bubbleContentLayout.setOnClickListener {

            }
            closeIcon.setOnClickListener {
                closeSelfFragment()
            }
            // One listener is shared by all three product views, so their load-more, click and
            // add-to-cart behaviour is identical.
            val suggestionBubbleProductClickListener =
                object : AddToCartBubbleProductView.AddToCartBubbleProductClickListener {
                    override fun onRequestLoadMore() {
                        // not do anything for add to cart bubble
                    }

                    // Reaching the end of the scroll asks the view model for the next page of
                    // data.
                    override fun onScrollLoadMore() {
                        addToCartViewModel.onAction(AddToCartBubbleUiAction.FetchNextPersonalPriceData)
                    }

                    override fun onProductClick(product: OCCProduct) {
                        product.openPdpBySku(getFragmentActivity())
                    }

                    // Adding an item to the cart from any list closes the bubble.
                    override fun onAddToCartClick() {
                        closeSelfFragment()
                    }
                }

            // Sends the three known tracking kinds to their ping functions using the fragment's
            // context at event time; any other kind is dropped.
            val onTracking: (tracking: AddToCartBubbleTracking) -> Unit = {
                when (it) {
                    is AddToCartBubbleTracking.SelectItem -> {
                        pingSelectItem(context = context, it)
                    }

                    is AddToCartBubbleTracking.ViewItemList -> {
                        pingViewItemList(context = context, it)
                    }

                    is AddToCartBubbleTracking.AddItemToCart -> {
                        pingAddToCart(context = context, it)
                    }

                    else -> {

                    }
                }
            }
            //Suggestion products
            suggestionProductView.apply {
                setListener(suggestionBubbleProductClickListener)
                setOnTrackingAddToCartBubble(onTracking)
            }

            //Flash sale revamp products
            flashSaleRevampProductView.apply {
                setListener(suggestionBubbleProductClickListener)
                setOnTrackingAddToCartBubble(onTracking)
                // Only the flash sale view is given the fragment itself.
                setFragment(this@AddToCartBubbleFragmentKT)
            }

            //Personalised price products
            pppProductView.apply {
                setListener(suggestionBubbleProductClickListener)
                setOnTrackingAddToCartBubble(onTracking)
            }

            // The "more" text is decided once, when the view is created, from whether the two-unit
            // config value is non-empty.
            val twoUnitPriceSubscriptionAvailable = !HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON.isNullOrEmpty()
            if (twoUnitPriceSubscriptionAvailable) {
                pppMoreText.visibility = View.VISIBLE
                pppMoreText.setOnClickListener {
                    triggerTwoUnitPersonalPrice()
                }
            } else {
                pppMoreText.visibility = View.GONE
            }
        }
    }

    /**
     * Product data is set even while loading, but layout waits for a non-loading state. For
     * example, {isLoading=true, data=PPP} fills pppProductView but leaves visibility and the HUD
     * untouched. A null bubbleData skips both data and layout, yet still hides the HUD when not
     * loading. The state is returned unchanged.
     */
    internal fun render(state: AddToCartBubbleUiState): AddToCartBubbleUiState {
        state.bubbleData?.let { bubbleData ->
            binding?.apply {
                if (bubbleData is AddToCartBubbleData.PPPBubble) {
                    pppProductView.setData(bubbleData, motherSkuId)
                } else if (bubbleData is AddToCartBubbleData.SuggestionBubble) {
                    // A suggestion bubble with the flash sale flag goes to the flash sale view,
                    // which is marked as a flash sale product before it gets its data.
                    if (isFlashSaleRevampSku) {
                        flashSaleRevampProductView.setIsFlashSaleRevampProduct(true)
                        flashSaleRevampProductView.setData(bubbleData, motherSkuId)
                    } else {
                        suggestionProductView.setData(bubbleData, motherSkuId)
                    }
                }
            }

            if (!state.isLoading) {
                handleUI(state)
            }
        }

        if (!state.isLoading) {
            stopProgressHUD()
        }

        return state

    }

    /**
     * The HUD is hidden only if it is currently showing.
     */
    private fun stopProgressHUD() {
            if (!ProgressHUD.IsShowing()) {
                return
            }
            ProgressHUD.hide()
        }
    companion object {
        private const val ARG_MOTHER_SKU_ID = "mother_sku_id"
        private const val GA_SCREENNAME = "add_to_cart_bubble"

        @JvmStatic
        fun newInstance(motherSkuId: String?) = AddToCartBubbleFragmentKT().apply {
            arguments = Bundle().apply {
                putString(ARG_MOTHER_SKU_ID, motherSkuId)
            }
        }
    }

    override fun getGAScreenName(): String {
        return GA_SCREENNAME
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read again on each view creation; it stays as before if there are no arguments.
        arguments?.apply {
            motherSkuId = getString(ARG_MOTHER_SKU_ID)
        }
        // A null inflater leaves the binding null, so no view is returned.
        binding = inflater?.let {
            AddToCartBubbleBinding.inflate(
                it,
                container,
                false
            )
        }
        return binding?.root ?: null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means later binding?. calls skip the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(binding)
        // repeatOnLifecycle starts the observer block each time the view reaches STARTED and
        // cancels it when the view drops below, so no UI updates arrive while it is stopped.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                AddToCartBubbleUiObserver(this@AddToCartBubbleFragmentKT)
            )
        }
    }

    /**
     * The config value is checked again, then parsed as a deeplink and executed with this
     * fragment's bundle tag as the old tag, or an empty tag if no bundle is found.
     */
    private fun triggerTwoUnitPersonalPrice() {
        if (!HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON.isNullOrEmpty()) {
            val tag = FragmentUtils.findFragmentBundle(this)?.tag ?: ""

            val deeplinkData = DeeplinkParser.Parse(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON)
            DeeplinkExecutor.Create(activity, deeplinkData).setOldTag(tag).execute()
        }
    }

    /**
     * Implemented by the host to learn that fetching the bubble failed, just before the bubble
     * closes.
     */
    interface Listener {
        fun onLoadFailed()
    }
}
