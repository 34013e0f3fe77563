/*
 * Shows an order's pickup or delivery code screen: a serializable data object is read from the
 * arguments, the binding is inflated, and the share button and delivery remark list are wired up.
 * In onViewCreated a collectors object is started for as long as the view is at least STARTED;
 * handleUiEvent and updateUI are internal so that object can drive them. updateUI compares each
 * new state with lastUiState and redraws only the sections whose own fields changed. A remark
 * choice goes to the view model as an action, and the events that follow drive the progress
 * indicators and a fading message. A QR bitmap built from the order key is owned here, and sharing
 * captures the content container into a bitmap.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.adapter.DeliveryRemarkAdapter
import com.talterio.android.hktvmall.ui.utils.BitmapHelper
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils
import com.talterio.android.hktvmall.ui.utils.imageloader.TopLeftTriangleCutTransformation
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import app.binding.FragmentThreeDigitCodeBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Three Digit Code Fragment
 *
 */
class ThreeDigitCodeFragment : LifecycleAwareHKTVInternetFragment() {
    /**
     * Null when the argument is missing or is not a ThreeDigitCodeData; in that case onViewCreated
     * starts no collectors, so no state ever reaches updateUI.
     */
    private var data: ThreeDigitCodeData? = null
    
    /**
     * Set in onCreateView; every method here, including releaseQrCodeBitmap called from
     * onDestroyView, assumes that has already run.
     */
    private lateinit var binding: FragmentThreeDigitCodeBinding
    /**
     * Owned by this fragment: recycled before a replacement is made and again in onDestroyView, so
     * at most one QR bitmap is held.
     */
    private var qrCodeBitmap: Bitmap? = null
    
    /**
     * Created on first access and scoped to this fragment's ViewModelStore through
     * ViewModelProvider(this).
     */
    internal val viewModel: ThreeDigitCodeViewModel by lazy {
        ViewModelProvider(this).get(ThreeDigitCodeViewModel::class.java)
    }
    
    /**
     * The running message fade; it is cancelled before a new one starts and in onDestroyView, so
     * only one fade runs at a time.
     */
    private var messageJob: Job? = null
    /**
     * Created in initUI; nullable so updateDeliveryRemarkList can skip submitting if the adapter
     * does not exist.
     */
    private var deliveryRemarkAdapter: DeliveryRemarkAdapter? = null
    
    /**
     * The last state fully drawn by updateUI; null until the first draw, which makes every
     * shouldUpdate check true on that first pass.
     */
    private var lastUiState: ThreeDigitCodeUiState? = null
    
    companion object {
        private const val ARG_THREE_DIGIT_CODE = "arg_three_digit_code_data"
        
        @JvmStatic
        fun newInstance(data: ThreeDigitCodeData): ThreeDigitCodeFragment {
            val fragment = ThreeDigitCodeFragment()
            val args = Bundle()
            args.putSerializable(ARG_THREE_DIGIT_CODE, data)
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun getGAScreenName(): String {
        return GA_SCREENNAME
    }
    
    override fun onBackPress(): Boolean {
        return super.onBackPress()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The safe cast yields null instead of throwing when the bundle holds another type.
        data = arguments?.getSerializable(ARG_THREE_DIGIT_CODE) as? ThreeDigitCodeData
        
        binding = FragmentThreeDigitCodeBinding.inflate(inflater, container, false)
        // The screen-view ping fires each time the view is created, not only once per fragment.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(activity)
        initUI()
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the bitmap, restores the brightness raised by setQrCode, hides both indicators
        // and stops any fade so nothing touches the destroyed view.
        releaseQrCodeBitmap()
        CommonUtils.setBrightnessMax(activity, false)
        stopProgressHUD()
        stopLottieProgress()
        messageJob?.cancel()
    }
    
    override fun onResume() {
        super.onResume()
        // The status bar is set to black both on resume and when this fragment becomes topmost
        // again.
        setStatusBarColor()
    }
    
    override fun onTopmost() {
        super.onTopmost()
        setStatusBarColor()
    }
    
    private fun initUI() {
        // share image button
        binding.shareButtonFrame.setOnClickListener {
            // When the shared click detector rejects the event, the tap is dropped and no image is
            // made.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            
            generateImageToShare()
        }
        
        binding.closeButton.setFragment(this)
        
        // The callback gets the chosen option; each flag comes from the sub-option of that type,
        // and a missing sub-option counts as false. For example, an option whose only selected
        // sub-option is NO_DOOR_BELL sends noDoorBell true and flexibleTimeSlot false.
        deliveryRemarkAdapter = DeliveryRemarkAdapter { option ->
            val deliveryRemark = option.optionType.value
            val isNoDoorbell = option.subOptions.find {
                it.optionType == DeliveryRemarkOptionType.NO_DOOR_BELL
            }?.selected ?: false
            val isFlexibleTimeSlot = option.subOptions.find {
                it.optionType == DeliveryRemarkOptionType.FLEXIBLE_TIME_SLOT
            }?.selected ?: false
            
            viewModel.onAction(
                ThreeDigitCodeUiAction.UpdateDeliveryRemark(
                    deliveryRemark = deliveryRemark,
                    noDoorBell = isNoDoorbell,
                    flexibleTimeSlot = isFlexibleTimeSlot,
                )
            )
            
        }
        binding.deliveryRemarkList.adapter = deliveryRemarkAdapter
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle: the collectors block restarts whenever the
        // view reaches STARTED and is cancelled when it drops below it.
        this.data?.let { data ->
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                    ThreeDigitCodeUiCollectors(this@ThreeDigitCodeFragment, data)
                )
            }
        }
    }
    
    private fun generateImageToShare() {
        // The views hidden here are passed to the share callback with the binding; the remark
        // container is added only when the current state has remarks, since otherwise it is
        // already hidden.
        var elementList = mutableListOf<View>(
            binding.closeButton,
            binding.shareButtonFrame,
            binding.pickupCodeDescDetail,
        )
        viewModel.uiState.value.deliveryRemarkList.let {
            if (it.isNotEmpty()) elementList.add(binding.deliveryRemarkContainer)
        }
        elementList.onEach { view ->
            view.visibility = View.GONE
        }
    
        // With fillViewport off and a WRAP_CONTENT height, the container measures to its content
        // instead of the screen height, so the capture holds only the content.
        binding.scrollView.isFillViewport = false
        // switch to the background made for the shared image
        binding.contentContainer.let {
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setBackgroundResource(R.drawable.bg_three_digit_code_content_frame_for_sharing_img)
            it.requestLayout()
        }
    
        // capture the content after the layout change is applied
        binding.contentContainer.post {
            BitmapHelper.generateViewBitmap(
                binding.contentContainer,
                ThreeDigitCodeShareBitmapCallback(
                    elementList,
                    binding,
                    binding.contentContainer,
                    this@ThreeDigitCodeFragment
                )
            )
        }
    }
    
    /**
     * Maps one-off view model events to UI work: InitialPage asks for the receival, API results
     * stop both indicators and show a message, and the two Show events start one indicator each.
     */
    internal fun handleUiEvent(event: ThreeDigitCodeUiEvent) {
        when (event) {
            is ThreeDigitCodeUiEvent.InitialPage -> {
                viewModel.onAction(ThreeDigitCodeUiAction.FetchReceival)
            }
            is ThreeDigitCodeUiEvent.APIError -> {
                stopProgressHUD()
                stopLottieProgress()
                // Without a resource id the common unexpected-error text is shown, always with the
                // error icon.
                val errorMsg = getSafeString(event.msgResId ?: R.string._common_unexpected_error)
                showApiMessage(errorMsg, true)
            }
            is ThreeDigitCodeUiEvent.APISuccess -> {
                stopProgressHUD()
                stopLottieProgress()
                // A success shows a message only when the event carries a resource id; otherwise
                // the previous message stays as it is.
                event.msgResId?.let{showApiMessage( getSafeString(it) ) }
            }
            is ThreeDigitCodeUiEvent.ShowProgress -> {
                startProgressHUD()
            }
            is ThreeDigitCodeUiEvent.ShowLottieProgress -> {
                startLottieProgress()
            }
        }
    }
    
    /**
     * True when there is no previous state or when the selector gives values that differ by
     * equals. For example, a Pair of date and slot that goes from ("Mon","AM") to ("Mon","PM")
     * counts as changed.
     */
    private inline fun <T> shouldUpdate(oldState: ThreeDigitCodeUiState?, newState: ThreeDigitCodeUiState, l: (ThreeDigitCodeUiState) -> T): Boolean {
        return oldState == null || l(oldState) != l(newState)
    }
    
    /**
     * A null state or a state without a receival returns before lastUiState is saved, so the next
     * full state is compared with the older drawn one.
     */
    internal fun updateUI(uiState: ThreeDigitCodeUiState?) {
        if (uiState == null) return
        val receival = uiState.receival ?: return
        
        val prevUiState = lastUiState
        val shouldUpdateHeader = shouldUpdate(prevUiState, uiState){ it.receival?.receivalInformation?.titleBannerImage }
        val shouldUpdateDeliveryDate = shouldUpdate(prevUiState, uiState){ it.receival?.deliveryDateText to it.receival?.deliveryTimeSlot }
        val shouldUpdateDeliveryRemarkRelatedUI = shouldUpdate(prevUiState, uiState){ it.showDeliveryRemarkRelatedUI }
        val shouldUpdatePickupCode = shouldUpdate(prevUiState, uiState){ it.receival?.receivalInformation?.receivalCode }
        val shouldUpdatePickerQrCodeBanner = shouldUpdate(prevUiState, uiState){ it.receival?.pickUpQrCodeBanner?.image?.url }
        val shouldUpdatePickupDesc = shouldUpdate(prevUiState, uiState){ it.receival?.pickUpQrCodeBannerDesc }
        val shouldUpdateAddress = shouldUpdate(prevUiState, uiState){ it.receival?.address }
        val shouldUpdateQrCode= shouldUpdate(prevUiState, uiState){ it.receival?.orderPk }
        // Pairing the list with the allow flag makes the list resubmit when either one changes.
        val shouldUpdateDeliveryRemarkList= shouldUpdate(prevUiState, uiState){ Pair(it.deliveryRemarkList, it.receival?.deliveryRemarkInfo?.allowToUpdateDeliveryRemark) }

        if (shouldUpdateHeader) setHeader(uiState)
        if (shouldUpdateDeliveryDate) setDeliveryDate(receival)
        if (shouldUpdateDeliveryRemarkRelatedUI) updateDeliveryRemarkRelatedUIVisibility(uiState.showDeliveryRemarkRelatedUI)
        if (shouldUpdatePickupCode) setPickupCode(uiState)
        if (shouldUpdatePickerQrCodeBanner) setPickupQrCodeBanner(uiState)
        if (shouldUpdatePickupDesc) setPickupDesc(receival)
        if (shouldUpdateAddress) setAddressInfo(uiState)
        if (shouldUpdateQrCode) setQrCode(uiState)
        if (shouldUpdateDeliveryRemarkList) updateDeliveryRemarkList(uiState)
        
        // Saved only after every section has been drawn, so the next call diffs against what is on
        // screen.
        lastUiState = uiState
    }
    
    private fun setHeader(uiState: ThreeDigitCodeUiState) {
        // The label is set before the context check, so it updates even when no image can be
        // loaded.
        binding.deliveryType.text = getSafeString(if (uiState.isHomeDelivery) R.string.three_digit_pickup_type_delivery else R.string.three_digit_pickup_type_shop)
        
        val imageLink = OCCUtils.getImageLink(uiState.receival?.receivalInformation?.titleBannerImage)
        val context = context ?: return
        var request = Glide.with(context).load(imageLink)
        // only shop pickup gets the cut corner
        if (!uiState.isHomeDelivery) {
            // Only shop pickup gets the triangle-cut transform; home delivery loads the plain
            // image.
            request = request.transform(TopLeftTriangleCutTransformation(imageLink))
        }
        // The target gets the binding, state, fragment and link, so the loaded image is applied
        // there and not through into(ImageView).
        request.into(ThreeDigitCodeTitleBannerTarget(binding, uiState, this, imageLink))
    }
    
    private fun setDeliveryDate(receival: OrderReceival) {
        if (context == null) return
        // Both date and slot are required; if either is missing the line is cleared and hidden.
        if (receival.deliveryDateText.isNullOrEmpty() || receival.deliveryTimeSlot.isNullOrEmpty()) {
            binding.deliveryTime.text = ""
            binding.deliveryTime.visibility = View.GONE
        } else {
            val prefixPickupDeliveryDate = getSafeString(R.string.three_digit_pickup_delivery_date_prefix)+" "
            // The same format string gets its arguments swapped by language: slot then date in
            // English, date then slot otherwise.
            val pickupDeliveryDate = if (LanguageCodeUtils.isEnglish()) context.getString(R.string.three_digit_pickup_delivery_date, receival.deliveryTimeSlot, receival.deliveryDateText)
            else context.getString(R.string.three_digit_pickup_delivery_date, receival.deliveryDateText, receival.deliveryTimeSlot)
            
            val ssb = SpannableStringBuilder()
            ssb.append(prefixPickupDeliveryDate)
            // The bold span covers only the formatted date part; for a prefix of 5 characters and
            // a date part of 12, the span runs from 5 to 17 and the prefix stays regular.
            val start = ssb.length
            ssb.append(pickupDeliveryDate)
            val end = ssb.length
            ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.deliveryTime.text = ssb
            binding.deliveryTime.visibility = View.VISIBLE
        }
    }
    
    private fun setPickupCode(uiState: ThreeDigitCodeUiState) {
        if (context == null) return
        var isOpenOrder: Boolean
        var pickUpCode: String?
        
        uiState.receival?.let { receival ->
            isOpenOrder = receival.receivalInformation?.isOutSourced == true
            pickUpCode = receival.receivalInformation?.receivalCode
            val pickUpCodeIsNullOrEmpty = StringUtils.isNullOrEmpty(pickUpCode)
            
            // Outsourced orders hide the code title, divider, error and digits but keep sharing
            // available.
            if (isOpenOrder) {
                binding.codeTitle.visibility = View.GONE
                binding.divider.visibility = View.GONE
                binding.errorMsgContainer.visibility = View.GONE
                binding.digitCode.visibility = View.GONE
                binding.shareButtonFrame.visibility = View.VISIBLE
            } else {
                binding.codeTitle.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
                // With no code, the error box shows, the digits show a placeholder and are
                // disabled, and the share button is hidden.
                binding.errorMsgContainer.visibility = if (pickUpCodeIsNullOrEmpty) View.VISIBLE else View.GONE
                binding.shareButtonFrame.visibility = if (!pickUpCodeIsNullOrEmpty) View.VISIBLE else View.GONE
                binding.digitCode.text = if (pickUpCodeIsNullOrEmpty) binding.digitCode.context.getString(R.string.three_digit_pickup_code_placeholder) else pickUpCode
                binding.digitCode.isEnabled = !pickUpCodeIsNullOrEmpty
                binding.digitCode.visibility = View.VISIBLE
            }
        }
    }
    
    private fun setPickupQrCodeBanner(uiState: ThreeDigitCodeUiState) {
        // Outsourced orders leave the banner untouched, whatever its current visibility.
        if (uiState.isOutSourcedOrder) {
            return
        }
        
        uiState.receival?.let { receival ->
            val output = binding.pickupQrCodeBanner
            
            if (StringUtils.isNullOrEmpty(receival.pickUpQrCodeBanner?.image?.url)) {
                output.visibility = View.GONE
            } else {
                output.visibility = View.VISIBLE
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(receival.pickUpQrCodeBanner?.image?.url), output)
                // This return leaves the whole method, so no click listener is set when there is
                // no click-through URL.
                if (StringUtils.isNullOrEmpty(receival.pickUpQrCodeBanner?.clickThroughUrl)) return
                output.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return@setOnClickListener
                    }
                    // The URL is parsed into a deeplink and run with the external browser
                    // disabled, then an event ping and a promo click are sent with "NA" for
                    // missing values.
                    val ddl = DeeplinkParser.Parse(receival.pickUpQrCodeBanner?.clickThroughUrl)
                    val deeplinkExecutor = DeeplinkExecutor.Create(activity, ddl)
                    deeplinkExecutor.setAllowExternalBrowser(false).execute()
                    
                    GTMUtils.pingEvent(activity, GA_EVENT_CATEGORY, StringUtils.join("_", GA_EVENT_CATEGORY, GA_PROMO_BANNER_CREATIVE), receival.orderNumber, 0)
                    
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "package_qr_code_banner")
                        .addPromotion(
                            StringUtils.getFirstNonEmptyString(receival.pickUpQrCodeBanner?.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(receival.pickUpQrCodeBanner?.image?.altText, "NA"),
                            QR_CODE_BANNER_POSITION
                        )
                        .ping(activity)
                }
            }
        }
    }
    
    private fun setPickupDesc(receival: OrderReceival) {
        // An empty description returns early, so any text already in the view stays.
        if (StringUtils.isNullOrEmpty(receival.pickUpQrCodeBannerDesc)) {
            return
        }
        
        binding.pickupCodeDescDetail.text = receival.pickUpQrCodeBannerDesc
    }
    
    private fun setAddressInfo(uiState: ThreeDigitCodeUiState) {
        binding.addressTitle.text = getSafeString(if (uiState.isHomeDelivery) R.string.three_digit_address_title_delivery else R.string.three_digit_address_title_shop)
        // A null address sets null text, which the TextView shows as empty.
        binding.address.text = uiState.receival?.address?.address
    }
    
    private fun setQrCode(uiState: ThreeDigitCodeUiState) {
        //Order related QRCode
        val enableQrCode = if (uiState.isHomeDelivery) OCCSystemConfig.ENABLE_RECEIVING_QR_CODE_FOR_HOME_DELIVERY else OCCSystemConfig.ENABLE_RECEIVING_QR_CODE_FOR_O2O_DELIVERY
        if (!enableQrCode) return
        uiState.receival?.let { receival ->
            try {
                // Falls back to the order number when orderPk is null or empty; for example, an
                // empty orderPk with order number "123" encodes "123".
                val orderPk = if (receival.orderPk.isNullOrEmpty()) receival.orderNumber else receival.orderPk
                if (orderPk.isNullOrEmpty()) {
                    binding.qrCodeCardFrame.visibility = View.GONE
                    return
                }
                // A square code is made from a single dimension used as both width and height.
                val qrCodeSize = activity.resources.getDimensionPixelSize(R.dimen.three_digit_code_qr_code_size)
                
                // The old bitmap is released before a new one is assigned, so a redraw never
                // leaves an unrecycled bitmap behind.
                releaseQrCodeBitmap()
                qrCodeBitmap = BarcodeUtils.createBarcode(orderPk, com.google.zxing.BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize)
                qrCodeBitmap?.let { bitmap ->
                    binding.qrCode.setImageBitmap(bitmap)
                    // Screen brightness is raised only once a code is shown; onDestroyView lowers
                    // it again.
                    CommonUtils.setBrightnessMax(activity, true)
                    binding.qrCodeCardFrame.visibility = View.VISIBLE
                } ?: run {
                    binding.qrCodeCardFrame.visibility = View.GONE
                    return
                }
            } catch (e: Exception) {
                // Any failure while building the code hides the whole card and is otherwise
                // ignored.
                binding.qrCodeCardFrame.visibility = View.GONE
            }
        }
    }
    
    private fun updateDeliveryRemarkRelatedUIVisibility(showDeliveryRemarkRelatedUI: Boolean) {
        // One flag shows or hides both the digit code card and the description under it.
        binding.digitCodeCardFrame.visibility = if (showDeliveryRemarkRelatedUI) View.VISIBLE else View.GONE
        binding.pickupCodeDescDetail.visibility = if (showDeliveryRemarkRelatedUI) View.VISIBLE else View.GONE
    }
    
    private fun updateDeliveryRemarkList(uiState: ThreeDigitCodeUiState) {
        val deliveryRemarkList = uiState.deliveryRemarkList
        // An empty list only hides the container; the adapter keeps its old options.
        if (deliveryRemarkList.isEmpty()) {
            binding.deliveryRemarkContainer.visibility = View.GONE
        } else {
            binding.deliveryRemarkContainer.visibility = View.VISIBLE
            deliveryRemarkAdapter?.submitOptions(
                deliveryRemarkList,
                allowToUpdate = uiState.receival?.deliveryRemarkInfo?.allowToUpdateDeliveryRemark
            )
        }
    }

    /**
     * An empty message hides the box; otherwise it shows the text, with the icon only for errors,
     * and restarts the fade.
     */
    private fun showApiMessage(message: String, isError: Boolean = false) {
        if (message.isEmpty()) {
            binding.amendDeliveryRemarkMsgContainer.visibility = View.GONE
        } else {
            binding.amendDeliveryRemarkMsgIcon.visibility = if (isError) View.VISIBLE else View.GONE
            binding.amendDeliveryRemarkMsg.text = message

            binding.amendDeliveryRemarkMsgContainer.run {
                // Any running animation is cancelled and alpha is reset to 0, so each new message
                // starts from hidden even if the previous fade was midway.
                animate().cancel()
                alpha = 0f
                visibility = View.VISIBLE
            }
            // Cancelling the old job first keeps an older fade from hiding the new message.
            messageJob?.cancel()
            messageJob = lifecycleScope.launch(block = ThreeDigitCodeApiMessageFade(binding))
        }
    }

    private fun startProgressHUD() {
        // A second start is skipped while the HUD is already showing.
        if (ProgressHUD.IsShowing()) return
        ProgressHUD.show(activity, "", false, true, null)
    }

    private fun startLottieProgress() {
        binding.loadingAnimationContainer.visibility = View.VISIBLE

        binding.loadingAnimation.let { lottie ->
            lottie.playAnimation()
            // Setting progress to 0 after playAnimation makes each start begin from the first
            // frame.
            lottie.progress = 0f
        }
    }

    private fun stopLottieProgress() {
        binding.loadingAnimationContainer.visibility = View.GONE
        // Cancelling and rewinding to 0 leaves the animation ready to start cleanly next time.
        binding.loadingAnimation.let { lottie ->
            lottie.cancelAnimation()
            lottie.progress = 0f
        }
    }

    private fun stopProgressHUD() {
        // Hiding is skipped when no HUD is showing, so calling this again after it is already
        // hidden does nothing.
        if (!ProgressHUD.IsShowing()) return
        ProgressHUD.hide()
    }
    
    private fun setStatusBarColor() {
        // Does nothing when the fragment is not attached to an activity.
        val activity = activity ?: return
        val statusBarColorTheme = R.color.black
        activity.window.statusBarColor = androidx.core.content.ContextCompat.getColor(activity, statusBarColorTheme)
    }
    
    private fun releaseQrCodeBitmap() {
        
        // The image view is cleared first so it never draws a bitmap that is about to be recycled.
        binding.qrCode.setImageBitmap(null)
        qrCodeBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            qrCodeBitmap = null
        }
    }
    
    /**
     * Analytics names: the screen name feeds getGAScreenName, and the others build the banner
     * click events.
     */
    private val GA_EVENT_CATEGORY = "order_history"
    private val GA_SCREENNAME = "order_detail_package_qr_code"
    private val GA_PROMO_BANNER_CREATIVE = "package_qr_code_banner"
    private val QR_CODE_BANNER_POSITION = "bottom"
}
