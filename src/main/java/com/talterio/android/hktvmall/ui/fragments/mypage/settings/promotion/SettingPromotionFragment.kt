/*
 * Shows the user's promotion items in three tabs (coupon codes, e-vouchers and gift vouchers) and
 * handles what the user does with them. Content collects the view model's state, and each time the
 * selected tab changes it pings a view event and asks for that tab's paged data if it is not yet
 * loaded. The resulting paging items go to SettingPromotionLayout, which reports user actions back
 * through onAction. onAction turns each action into an analytics ping followed by a view model
 * action, an overlay fragment, a deeplink or a clipboard copy. E-voucher downloads run through
 * downloadEVoucher and downloadEVoucherPdf, which checks storage permission on older Android
 * versions before starting the PDF downloader.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.downloader.occ.DownloadEcouponDownloader
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuIdAndPcc
import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Helper
import com.talterio.android.hktvmall.ui.fragments.serviceDeal.ServiceDealECouponOverlayFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.SnackBarHelper
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SettingPromotionFragment : MyPageSettingFragment() {

    /**
     * Built on first use from the application's promotion repository through the factory.
     * ViewModelProvider scopes it to this fragment's ViewModelStore, so the same instance and its
     * loaded paging state come back while that store lives.
     */
    private val viewModel: SettingPromotionViewModel by lazy {
        val hktvmallApplicatiion = hktvmallApplicatiion()
        val repository = hktvmallApplicatiion.promotionRepository
        val factory = SettingPromotionViewModel.Companion.SettingPromotionViewModelFactory(repository)
        ViewModelProvider(this, factory)[SettingPromotionViewModel::class.java]
    }

    override fun getGAScreenName(): String {
        return "Promotion"
    }

    override fun getTitle(): String {
        return getSafeString(R.string.my_page_settings_promotion_page_title)
    }

    @Composable
    override fun Content() {
        val state = viewModel.state.collectAsStateWithLifecycle()

        // Keyed on the tab index, so it runs once at first composition and again on every tab
        // switch. Indices other than 0, 1 or 2 ping nothing.
        LaunchedEffect(state.value.selectedTabIndex) {
            when (state.value.selectedTabIndex) {
                0 -> MyPromotionAnalytics.ViewScreenCouponCode.ping(context)
                1 -> MyPromotionAnalytics.ViewScreenEVoucher.ping(context)
                2 -> MyPromotionAnalytics.ViewScreenGiftVoucher.ping(context)
            }
        }

        // Loads a tab only while its paging flow is still null, so switching back to a tab that
        // was already loaded keeps its data. The coupon tab reloads if either of its two flows is
        // missing.
        LaunchedEffect(state.value.selectedTabIndex) {
            when (state.value.selectedTabIndex) {
                0 -> {
                    if (state.value.availableCouponCodePaging == null || state.value.unavailableCouponCodePaging == null) {
                        viewModel.onAction(SettingPromotionAction.LoadCoupon)
                    }
                }
                1 -> {
                    if (state.value.eVoucherPaging == null) {
                        viewModel.onAction(SettingPromotionAction.LoadEVoucher)
                    }
                }
                2 -> {
                    if (state.value.giftVoucherPaging == null) {
                        viewModel.onAction(SettingPromotionAction.LoadGiftVoucher)
                    }
                }
            }
        }

        // A null flow gives null here, so the layout receives no data for a tab until its load
        // action has filled the state.
        val availableCouponCodeData =
            state.value.availableCouponCodePaging?.collectAsLazyPagingItems()
        val unavailableCouponCodeData =
            state.value.unavailableCouponCodePaging?.collectAsLazyPagingItems()
        val eVoucherData = state.value.eVoucherPaging?.collectAsLazyPagingItems()
        val giftVoucherData = state.value.giftVoucherPaging?.collectAsLazyPagingItems()

        SettingPromotionLayout(
            action = { onAction(it) },
            selectedTabIndex = state.value.selectedTabIndex,
            everutsCouponCodeList = state.value.everutsCouponCodeList,
            availableCouponCodeData = availableCouponCodeData,
            unavailableCouponCodeData = unavailableCouponCodeData,
            eVoucherData = eVoucherData,
            giftVoucherData = giftVoucherData,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .navigationBarsPadding()
        )
    }

    /**
     * Maps screen actions from the layout to analytics pings and view model actions. In most
     * branches the ping is sent before the work, so it is sent even when the work later does
     * nothing, for example when there is no activity.
     */
    private fun onAction(action: SettingPromotionScreenAction) {
        when (action) {
            is SettingPromotionScreenAction.ChangeTab -> {
                // The click ping uses the index the user tapped. The view ping in Content follows
                // later, once the view model has changed selectedTabIndex.
                when (action.index) {
                    0 -> MyPromotionAnalytics.ClickCouponCode.ping(context)
                    1 -> MyPromotionAnalytics.ClickEVoucher.ping(context)
                    2 -> MyPromotionAnalytics.ClickGiftVoucher.ping(context)
                }
                viewModel.onAction(SettingPromotionAction.ChangeTab(action.index))
            }

            is SettingPromotionScreenAction.RefreshCouponCode -> {
                MyPromotionAnalytics.ClickMoreCouponCode.ping(context)
                viewModel.onAction(SettingPromotionAction.LoadCoupon)
            }

            is SettingPromotionScreenAction.RefreshEVoucher -> {
                MyPromotionAnalytics.ClickMoreEVoucher.ping(context)
                viewModel.onAction(SettingPromotionAction.LoadEVoucher)
            }

            is SettingPromotionScreenAction.RefreshGiftVoucher -> {
                MyPromotionAnalytics.ClickSeeMoreGiftVoucher.ping(context)
                viewModel.onAction(SettingPromotionAction.LoadGiftVoucher)
            }

            is SettingPromotionScreenAction.GoToRedemption -> {
                MyPromotionAnalytics.ClickRedeem.ping(context)
                // The redemption web view is pushed into the overlay container with a right slide
                // in and out.
                val fragment = UniversalWebViewFragment(
                    UniversalWebViewFragment.MODE_REDEMPTION,
                    HKTVmallHostConfig.WEBVIEW_VOUCHER_REDEMPTION,
                    getString(R.string.my_page_settings_promotion_redemption_overlay_title),
                    gaScreenName
                )
                FragmentUtils.registerNinja(
                    this,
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
                )
            }

            is SettingPromotionScreenAction.GoToCouponCodeTnc -> {
                // Coupon terms links are kept inside the app because external browsers are not
                // allowed here. HandleDeeplink below allows them.
                val deeplink = DeeplinkParser.Parse(action.url)
                DeeplinkExecutor.Create(fragmentActivity, deeplink)
                    .setAllowExternalBrowser(false)
                    .execute()
            }

            is SettingPromotionScreenAction.HandleServiceDealECoupon -> {
                val voucher = action.voucher
                // A null voucher is ignored without any feedback.
                if (voucher != null) {
                    // The overlay is shown only when the voucher has a non-empty e-coupon code and
                    // the account check passes. Otherwise the PDF is downloaded at once.
                    if (!StringUtils.isNullOrEmpty(voucher.details?.ecouponCode) && PagesLandingV2Helper.isDealsPatAccount()) {
                        val fragment = ServiceDealECouponOverlayFragment()
                        fragment.setEVoucher(voucher.product, voucher)
                        // The overlay gets this fragment's download path as its callback, so
                        // downloads started from it send the same analytics and use the same
                        // permission check.
                        fragment.setDownloadEVoucher { occProduct, evoucher ->
                            downloadEVoucher(
                                occProduct,
                                evoucher
                            )
                        }
                        FragmentUtils.registerNinja(
                            this,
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
                        )
                    } else {
                        val product = voucher.product
                        // A voucher with no product cannot be downloaded directly, since
                        // downloadEVoucher needs the product for its analytics.
                        if (product != null) {
                            downloadEVoucher(product, voucher)
                        }
                    }
                }
            }

            is SettingPromotionScreenAction.CopyCouponCode -> {
                val analytics = MyPromotionAnalytics.ClickCopyVoucherCode(
                    action.storeId,
                    action.code,
                    action.status
                )
                analytics.ping(context)
                val activity = fragmentActivity
                // Without an attached activity there is no clipboard service. The analytics ping
                // above has still been sent, but no copy or toast follows.
                if (activity != null) {
                    val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The code is copied as plain text with the label "Coupon Code".
                    val clip = ClipData.newPlainText("Coupon Code", action.code)
                    manager.setPrimaryClip(clip)
                    ToastUtils.showLong(getString(R.string.more_menu_voucher_copy_success))
                }
            }

            is SettingPromotionScreenAction.GoToProductDetails -> {
                val analytics = MyPromotionAnalytics.ClickEVoucherPdp(
                    action.primaryCatCode,
                    action.productId
                )
                analytics.ping(context)
                // The product page opens only when an activity is attached. The ping is sent
                // either way.
                fragmentActivity?.let {
                    openPdpBySkuIdAndPcc(
                        it,
                        action.productId,
                        action.primaryCatCode
                    )
                }
            }

            is SettingPromotionScreenAction.HandleDeeplink -> {
                val analytics = MyPromotionAnalytics.ClickGiftVoucherSelectItem(action.productId)
                analytics.ping(context)
                val deeplink = DeeplinkParser.Parse(action.deeplink)
                DeeplinkExecutor.Create(fragmentActivity, deeplink)
                    .setAllowExternalBrowser(true)
                    .execute()
            }
        }
    }

    /**
     * Pings the download event with the product's category code and its id, or an empty string
     * when the id is null, and then starts the PDF download.
     */
    private fun downloadEVoucher(product: OCCProduct, voucher: EVoucher) {
        MyPromotionAnalytics.ClickDownloadEVoucher(
            product.primaryCatCode,
            product.id ?: ""
        ).ping(context)
        downloadEVoucherPdf(voucher)
    }

    private fun downloadEVoucherPdf(voucher: EVoucher) {
        try {
            // Only below Android R is write permission needed for the public Downloads folder. If
            // it is missing, this call only requests it and returns, and the download does not
            // start.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && !permissionGranted(200)
            ) {
                return
            }
            val downloadsDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val timeStamp: String = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date())
            // The name takes the form hktv_ecoupon_<voucher code>_<yyyyMMdd_HHmmss>.pdf, so
            // downloads of the same voucher in different seconds do not share a name.
            val fileName = "hktv_ecoupon_" + voucher.code + "_" + timeStamp + ".pdf"
            val downloader = DownloadEcouponDownloader(downloadsDirectory.path, fileName)
            // The callback gets the directory, the file name and this fragment, so it can locate
            // the saved file and report back to the screen.
            downloader.setCallerCallback(
                EVoucherPdfDownloadCallback(
                    downloadsDirectory,
                    fileName,
                    this
                )
            )
            downloader.fetch(voucher.code)
            // The progress HUD is shown after fetch is called. If anything above throws, the catch
            // shows a snackbar and no HUD is shown.
            ProgressHUD.show(fragmentActivity, "", false, false, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            SnackBarHelper.show(getSafeString(R.string._common_unexpected_error))
        }
    }

    /**
     * Returns true only when the needed permissions are held. Otherwise it starts a system request
     * with requestcode, or shows a guide dialog, and returns false. Below Tiramisu it checks write
     * storage. From Upside Down Cake it checks camera and partial media access. On Tiramisu itself
     * the list stays empty and the result is true.
     */
    private fun permissionGranted(requestcode: Int): Boolean {
        var permissions: Array<String> = emptyArray()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = PermissionUtils.missingPermissions(
                fragmentActivity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions = PermissionUtils.missingPermissions(
                fragmentActivity,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        }
        // An empty list of missing permissions means all were granted.
        return if (permissions.isEmpty()) {
            // From Upside Down Cake, missing camera alone still passes. For example, if only
            // CAMERA is missing, the list does not contain READ_MEDIA_VISUAL_USER_SELECTED, so
            // this branch returns true.
            true
        } else if (!permissions.contains(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        ) {
            true
        } else {
            // needToShowExplain returns the permissions that need an explanation first. When none
            // do, the system dialog is asked for directly.
            val explain =
                PermissionUtils.needToShowExplain(fragmentActivity, *permissions)
            if (explain.isEmpty()) {
                PermissionUtils.askForSystemPermissions(
                    fragmentActivity,
                    requestcode,
                    *permissions
                )
            } else {
                // The IsShowing check keeps repeated taps from stacking guide dialogs.
                if (!YesNoHUD.IsShowing()) {
                    // The guide dialog is neither dismissible nor cancellable. Its last callback
                    // opens the app settings and then hides the dialog, the middle one only hides
                    // it, and the first does nothing.
                    YesNoHUD.show(
                        fragmentActivity,
                        getSafeString(R.string.download_ecoupon_permission_guide),
                        getSafeString(R.string._common_button_cancel),
                        getSafeString(R.string._common_button_ok),
                        false,
                        false,
                        {
                        },
                        {
                            YesNoHUD.hide()
                        },
                        {
                            goToPermission()
                            YesNoHUD.hide()
                        }
                    )
                }
            }
            // Both the request and the dialog paths return false, so the caller stops and the
            // download must be started again after access is granted.
            false
        }
    }

    /**
     * Opens this app's details page in system settings so the user can grant the permission by
     * hand.
     */
    private fun goToPermission() {
        try {
            // Nothing happens when the fragment has no activity, because the package name comes
            // from it.
            if (fragmentActivity != null) {
                val intent = android.content.Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(android.content.Intent.CATEGORY_DEFAULT)
                // The data URI takes the form package:<package name>, which picks this app's
                // settings page.
                intent.data =
                    android.net.Uri.parse("package:" + fragmentActivity.packageName)
                // The settings page is excluded from the recents list.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                // Started with request code 201, which differs from the 200 used for the
                // permission request.
                startActivityForResult(
                    intent,
                    201
                )
            }
        } catch (e: java.lang.Exception) {
            // A failure to open settings is only logged with the exception message, and the user
            // sees no feedback.
            com.talterio.android.hktvlib.bg.utils.commons.LogUtils.e(
                "SettingPromotionFragment",
                "goToPermission: failed" + e.message
            )
        }
    }
}
