/*
 * Shows the order history screen as a Compose layout and turns each user action in it into an
 * analytics ping followed by a fragment-level handler. Taps on an order card, the three-digit
 * code, write review or insurance open new fragments through FragmentUtils transactions, while the
 * wet market and live shortcuts go through deeplinks built from host config. Re-adding an order's
 * items runs through the shared view model, whose progress callbacks show and hide the progress
 * HUD. Invoice downloads may first pass a runtime permission check, then hand an
 * OrderInvoiceDownloader a timestamped file name in the public Downloads folder.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvlib.bg.downloader.occ.OrderInvoiceDownloader
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvlib.bg.objects.occ.OrderAddress
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.OrderHistoryViewModel
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeData
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.fragments.reviewRevamp.BulkWriteReviewRevampFragment
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceHistoryWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderHistoryFragment : MyPageSettingFragment() {

    /**
     * Created lazily with this fragment as the owner, so the layout and the re-add handlers below
     * all work on the same view model instance.
     */
    private val orderHistoryViewModel: OrderHistoryViewModel by lazy {
        ViewModelProvider(this)[OrderHistoryViewModel::class.java]
    }

    override fun getTitle(): String = getSafeString(R.string.order_history_top_app_bar_title)

    override fun getGAScreenName(): String = GA_SCREEN_NAME

    @Composable
    override fun Content() {
        // Keyed on Unit, so the screen-view ping fires once when Content enters composition, not
        // on every recomposition.
        LaunchedEffect(key1 = Unit, block = {
            OrderHistoryAnalytics.ViewScreenOrderHistory.ping(context)
        })

        OrderHistoryLayout(
            onWetMarketOrderHistoryShortcutClick = {
                OrderHistoryAnalytics.ClickWetMarket.ping(context)
                this@OrderHistoryFragment.onWetMarketOrderHistoryShortcutClick()
            },
            onHKTVLiveOrderHistoryShortcutClick = {
                OrderHistoryAnalytics.ClickLiveOrder.ping(context)
                this@OrderHistoryFragment.onHKTVLiveOrderHistoryShortcutClick()
            },
            onInsuranceOrderHistoryShortcutClick = {
                OrderHistoryAnalytics.ClickInsurance.ping(context)
                this@OrderHistoryFragment.onInsuranceHistoryShortcutClick()
            },
            onOrderHistoryCardClick = { occOrderIndex ->
                OrderHistoryAnalytics.ClickViewOrder.ping(context)
                this@OrderHistoryFragment.onOrderHistoryCardClick(occOrderIndex)
            },
            onThreeDigitReceivalCodeClick = { occOrderIndex ->
                OrderHistoryAnalytics.ClickThreeDigitCode.ping(context)
                this@OrderHistoryFragment.onThreeDigitReceivalCodeClick(occOrderIndex)
            },
            onDownloadInvoiceClick = { orderNumber ->
                OrderHistoryAnalytics.ClickInvoice.ping(context)
                this@OrderHistoryFragment.onDownloadInvoiceClick(orderNumber)
            },
            onReAddItemClick = { orderNumber ->
                OrderHistoryAnalytics.ClickRepurchase(orderNumber).ping(context)
                this@OrderHistoryFragment.onAddCartClick(orderNumber)
            },
            onReAddingItem = { startProgressHUD() },
            onReAddingItemSuccess = {
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART)
                OCCPageHistoryHelper.getInstance().onAddCart()
                stopProgressHUD()
                orderHistoryViewModel.resetReAddingItemStatus()
            },
            onReAddingItemFail = {
                stopProgressHUD()
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
                orderHistoryViewModel.resetReAddingItemStatus()
            },
            onWriteReviewClick = { orderNumber ->
                OrderHistoryAnalytics.ClickReview.ping(context)
                this@OrderHistoryFragment.onWriteReviewClick(orderNumber)
            },
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.order_history_list_background),
                )
                .fillMaxWidth()
                .navigationBarsPadding(),
            viewModel = orderHistoryViewModel
        )
    }

    /**
     * Copies the order's address and shop fields into a new OrderAddress and returns the builder
     * unbuilt, so the caller calls build().
     */
    private fun getThreeDigitDataBuilder(occOrderIndex: OCCOrderIndex): ThreeDigitCodeData.Builder {
        val builder: ThreeDigitCodeData.Builder = ThreeDigitCodeData.Builder()
        builder.orderNumber(occOrderIndex.orderNumber)
        val address = OrderAddress()
        address.addressId = occOrderIndex.addressAddressId
        address.name = occOrderIndex.addressName
        address.phone = occOrderIndex.addressPhone
        address.address = occOrderIndex.addressAddress
        address.isShop = occOrderIndex.isShop
        address.shopName = occOrderIndex.shopName
        address.shopRemarks = occOrderIndex.shopRemarks
        address.countryCode = occOrderIndex.countryCode
        builder.address(address)
        builder.receivalInformation(occOrderIndex.receivalInformation)
        return builder
    }


    private fun onOrderHistoryCardClick(occIndex: OCCOrderIndex?) {
        // Returns without doing anything when the fragment has no activity, because that activity
        // is the context used for the GA ping at the end.
        val context = activity ?: return
        if (occIndex == null) return

        val fragment = OrderFragment()
        fragment.setOrderId(occIndex.orderNumber)
        fragment.setPreloadOrderData(occIndex)
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
        // The status label is never empty ("processed" or "processing" after lowercasing), so the
        // "NA" fallback can only apply to the order number.
        val status = if (occIndex.orderCompleted) "Processed" else "Processing"
        GTMUtils.gaEventBuilder("view_order")
            .setCategoryId(getGAScreenName())
            .setLabelId(
                *arrayOf(
                    StringUtils.getFirstNonEmptyString(occIndex.orderNumber, "NA"),
                    StringUtils.getFirstNonEmptyString(status.lowercase(Locale.getDefault()), "NA")
                )
            )
            .ping(context)
    }

    private fun onThreeDigitReceivalCodeClick(occIndex: OCCOrderIndex?) {
        if(occIndex == null) return

        // Unlike the order card, this opens in the menu overlay container and gets no GA event of
        // its own here.
        val fragment = ThreeDigitCodeFragment.newInstance(getThreeDigitDataBuilder(occIndex).build())
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    private fun onWriteReviewClick(orderNumber: String) {
        val prodRevFragment = BulkWriteReviewRevampFragment().apply {
            setOrderId(orderNumber)
        }
        // The transaction's returned id decides below whether this fragment is registered as the
        // overlay's owner.
        val transId: String? = FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            prodRevFragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )

        GTMUtils.gaEventBuilder("product_review")
            .setCategoryId(getGAScreenName())
            .setLabelId(StringUtils.getFirstNonEmptyString(orderNumber, "NA"))
            .ping(activity)

        // When a transaction id comes back, the review fragment is registered against this
        // fragment. Otherwise this fragment's own bundle container, if there is one, is closed.
        if (!TextUtils.isEmpty(transId)) {
            FragmentUtils.registerNinja(this, transId)
        } else {
            FragmentUtils.findFragmentBundle(this)?.apply {
                if (container != null) {
                    container.close()
                }
            }
        }
    }

    private fun onWetMarketOrderHistoryShortcutClick() {
        // Both config values must be non-empty, because the deeplink is just the page host
        // followed by the order history path.
        if(HKTVmallHostConfig.WET_MARKET_PAGE.isNullOrEmpty() || HKTVmallHostConfig.WET_MARKET_ORDER_HISTORY.isNullOrEmpty()) return

        val deeplinkURL = HKTVmallHostConfig.WET_MARKET_PAGE + HKTVmallHostConfig.WET_MARKET_ORDER_HISTORY
        val parser: DeeplinkParser = DeeplinkParser.Parse(deeplinkURL)
        DeeplinkExecutor.Create(activity, parser)
            .setAllowExternalBrowser(true)
            .execute()
    }

    private fun onHKTVLiveOrderHistoryShortcutClick() {
        if (HKTVmallHostConfig.QCS_HOST.isNullOrEmpty() || HKTVmallHostConfig.QCS_ORDER_HISTORY.isNullOrEmpty()) return

        // Any {{langCode}} placeholder in the configured path is replaced with the OCC language
        // code before it is joined to the host.
        val deeplinkURL =
            HKTVmallHostConfig.QCS_HOST + HKTVmallHostConfig.QCS_ORDER_HISTORY.replace("{{langCode}}", LanguageCodeUtils.getOCCLangCode())
        val parser: DeeplinkParser = DeeplinkParser.Parse(deeplinkURL)
        DeeplinkExecutor.Create(activity, parser)
            .setAllowExternalBrowser(true)
            .execute()
    }

    private fun onInsuranceHistoryShortcutClick() {
        val fragment = InsuranceHistoryWebViewFragment()
        // The result of the transaction is passed straight to registerNinja, so the insurance web
        // view is tied to this fragment in the content container.
        FragmentUtils.registerNinja(
            this,
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        )
        GTMUtils.gaEventBuilder("insurance_order").setCategoryId(getGAScreenName())
            .setLabelId("NA")
            .ping(activity)
    }

    private fun onAddCartClick(orderNumber: String?) {
        // Null or empty order numbers are ignored, and this check is what lets the !! below go
        // through.
        if(!TextUtils.isEmpty(orderNumber)) {
            orderHistoryViewModel.reAddItemByOrderNumber(orderNumber!!)
        }
    }

    private fun onDownloadInvoiceClick(orderNum: String) {
        // Any exception thrown while checking permissions or starting the download is printed and
        // shown to the user as the common error toast.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { //If the Android version is less than 11
                // When the check returns false, the download does not start now, and the user has
                // to tap the invoice again after granting.
                if (permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                    ordersTransferProcess(orderNum)
                }
            } else {
                ordersTransferProcess(orderNum)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error))
        }
    }

    private fun ordersTransferProcess(orderNumber: String) {
        val imgDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Produces a name like Invoice-<orderNumber>_<yyyyMMdd_HHmmss>_<langCode>.pdf. The
        // seconds-level timestamp gives each download of the same order its own name.
        val fileName = String.format(
            "Invoice-%s_%s_%s.pdf",
            orderNumber,
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date()),
            LanguageCodeUtils.getOCCLangCode()
        )
        val orderInvoiceDownloader =
            OrderInvoiceDownloader(imgDir.path, fileName)
        // The callback gets the same directory and file name as the downloader, plus this
        // fragment.
        orderInvoiceDownloader.setCallerCallback(
            OrderInvoiceDownloadCallback(
                imgDir,
                fileName,
                this
            )
        )
        orderInvoiceDownloader.fetch(orderNumber)
        // The HUD is shown only after fetch has been called, with no title and no cancel handler.
        // This method never hides it.
        ProgressHUD.show(
            activity,
            "",
            false,
            false,
            null
        )
    }

    private fun permissionGranted(requestCode: Int): Boolean {
        // On API 33 the when falls to the else branch and yields an empty array, which the check
        // below treats as granted.
        val permissions = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                PermissionUtils.missingPermissions(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                PermissionUtils.missingPermissions(
                    activity,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
            else -> arrayOf()
        }
        // A null or empty list of missing permissions means the check passes.
        return if (permissions.isNullOrEmpty()) { //Permission is fully granted
            true
        } else if (!permissions.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            true
        } else {
            // Permissions that need an explanation lead to the settings dialog. When none need
            // one, the system permission prompt is requested with the given code.
            val needExplain = PermissionUtils.needToShowExplain(activity, *permissions)
            if (needExplain.isEmpty()) {
                PermissionUtils.askForSystemPermissions(
                    activity,
                    requestCode,
                    *permissions
                )
            } else {
                // Skipped while a YesNoHUD is already up, so repeated taps do not stack dialogs.
                // Cancel only hides it, and OK opens app settings before hiding it.
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(activity,
                        getSafeString(R.string.download_ecoupon_permission_guide),
                        getSafeString(R.string._common_button_cancel),
                        getSafeString(R.string._common_button_ok),
                        false,
                        false,
                        {},
                        { YesNoHUD.hide() },
                        {
                            goToPermission()
                            YesNoHUD.hide()
                        })
                }
            }
            // Both the prompt path and the dialog path return false, so the caller never proceeds
            // in the same tap.
            false
        }
    }

    private fun startProgressHUD() {
        // Guarded so repeated re-add progress callbacks do not open a second HUD.
        if (ProgressHUD.IsShowing()) return
        ProgressHUD.show(activity, "", false, false, null)
    }

    private fun stopProgressHUD() {
        // Hiding is skipped when no HUD is showing, which lets the success and failure callbacks
        // call this without checking first.
        if(!ProgressHUD.IsShowing()) return
        ProgressHUD.hide()
    }

    private fun goToPermission() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package: URI points the settings screen at this app's own details page, where the
        // user can grant the permission by hand.
        intent.data = Uri.parse("package:" + activity.packageName)
        // Keeps the settings screen out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS)
    }

    companion object {
        const val GA_SCREEN_NAME: String = "order_history"
        /**
         * Request code passed to the system permission prompt when the invoice download needs
         * storage access.
         */
        const val REQ_CODE_WRITE_STORAGE = 200
        /**
         * Request code used when opening the app's system settings page from the permission
         * dialog.
         */
        const val REQ_CODE_SETTING_PERMISSIONS = 201
    }
}
