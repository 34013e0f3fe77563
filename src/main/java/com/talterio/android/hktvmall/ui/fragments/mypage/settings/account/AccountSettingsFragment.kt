/*
 * Builds an account settings screen in Compose and provides the navigation actions behind it.
 * onCreateView returns a ComposeView whose content comes from AccountSettingsSurfaceContent, which
 * receives this fragment and the view. The internal go/show methods each open a destination in one
 * of two ways. Some push a fragment with FragmentUtils.transaction into the content or logon
 * container through fragmentManager. Others open a URL in UniversalWebViewFragment through the two
 * startWebView overloads. Many of them then send a gaEventBuilder event with GA_EVENT_CATEGORY and
 * label "NA". Language, debug and contact-sync flows use AlertDialogs and HKTVmallPreference
 * values, and their handlers depend on the fragment still being attached.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtilsDebugHelper
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler
import com.talterio.android.hktvmall.bg.utils.LocaleUtils
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.activities.MainActivity
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment
import com.talterio.android.hktvmall.ui.fragments.editprofile.details.EditProfileFragment
import com.talterio.android.hktvmall.ui.fragments.more.AddressFragment
import com.talterio.android.hktvmall.ui.fragments.more.ContactInviteFragment
import com.talterio.android.hktvmall.ui.fragments.more.ContactSyncPrivacyFragment
import com.talterio.android.hktvmall.ui.fragments.more.LinkedAccountInfoFragment
import com.talterio.android.hktvmall.ui.fragments.more.PaymentMethodFragment
import com.talterio.android.hktvmall.ui.fragments.more.TutorialFragment
import com.talterio.android.hktvmall.ui.fragments.more.accountedm.EnhancedAccountEdmFragment
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.QrCodeViewModel
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.SettingPromotionFragment
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * Keeps no screen state of its own beyond the two lazily created view models and zoneId; every
 * navigation call reads global config objects (HKTVmallHostConfig, HKTVLibHostConfig,
 * OCCSystemConfig) at the moment it runs.
 */
class AccountSettingsFragment : ComposeEdgeToEdgeFragment() {

    companion object {
        const val TAG = "AccountSettingsFragment"
        /**
         * Returned by getGAScreenName as the screen name for this fragment.
         */
        const val GA_SCREENNAME = "account"
        /**
         * Category attached to every gaEventBuilder event sent from this fragment;
         * SettingAnalytics pings and the screen view in goToFAQ do not use it.
         */
        const val GA_EVENT_CATEGORY = "account"
    }

    /**
     * Created on first access with a factory that injects the application's userRepository; the
     * ViewModelProvider is scoped to this fragment, so repeated accesses return the same instance.
     */
    internal val qrCodeViewModel: QrCodeViewModel by lazy {
        val userRepository = hktvmallApplicatiion().userRepository
        val factory = QrCodeViewModel.Companion.QrCodeViewModelFactory(userRepository)
        ViewModelProvider(this, factory)[QrCodeViewModel::class.java]
    }

    /**
     * Uses the default provider with no factory, so AccountSettingsViewModel must be constructible
     * by the default factory; showDebugMenuDialog uses its viewModelScope to run a coroutine.
     */
    internal val viewModel: AccountSettingsViewModel by lazy {
        ViewModelProvider(this)[AccountSettingsViewModel::class.java]
    }

    /**
     * Generated once per fragment instance from ZoneUtils.genRandomZoomId and fixed for that
     * instance's lifetime.
     */
    private val zoneId: String = ZoneUtils.genRandomZoomId()

    override fun getGAScreenName(): String {
        return GA_SCREENNAME
    }

    /**
     * The result of super.onCreateView is discarded; the Compose view built below is the only view
     * this fragment shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(context).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so the
            // composition is released when the fragment's view is destroyed and rebuilt with a new
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Both the fragment and the ComposeView are handed over, so the surface content
                // can call back into the internal navigation methods below.
                MaterialTheme(content = AccountSettingsSurfaceContent(this@AccountSettingsFragment, this))
            }
        }
    }

    /**
     * Runs each time this fragment becomes the top one, so the menubar container is closed even
     * when the user returns here from a deeper screen.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    /**
     * Nothing happens if the fragment is detached. The target language comes from
     * LocaleUtils.getTargetLangEnum, not from the dialog choice; showLanguageDialog only uses the
     * choice to decide whether to call this.
     */
    private fun changeLanguage() {
        val activity = activity ?: return
        val langEnum = LocaleUtils.getTargetLangEnum()
        HKTVLib.setLanguage(langEnum)
        GTMUtils.pingScreenName(activity, GAUtils.kScreenName_ChangeLang + langEnum)
        // Only LanguageEnum.English sends "language_english"; every other enum value is counted as
        // "language_chinese".
        when (langEnum) {
            LanguageEnum.English -> {
                GTMUtils.gaEventBuilder("language_english")
                    .setCategoryId(GA_EVENT_CATEGORY)
                    .setLabelId("NA")
                    .ping(activity)
            }

            else -> {
                GTMUtils.gaEventBuilder("language_chinese")
                    .setCategoryId(GA_EVENT_CATEGORY)
                    .setLabelId("NA")
                    .ping(activity)
            }
        }
        // The locale is applied and the activity refreshed only after the analytics calls above.
        // The cast requires the host activity to be a MainActivity.
        LocaleUtils.setLocaleByCode(getActivity(), langEnum.toString())
        (getActivity() as MainActivity).refresh()
    }

    /**
     * Goes into the logon container, not the content container used by most other destinations.
     */
    internal fun goToAccountEdm() {
        val f = EnhancedAccountEdmFragment()
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
        GTMUtils.gaEventBuilder("notifications")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Opens the native payment screen when HKTVmallHostConfig.NATIVE_ACCOUNT_PAYMENT is set, otherwise the web page
     */
    internal fun goToAccountPayment() {

        if (HKTVmallHostConfig.NATIVE_ACCOUNT_PAYMENT) {
            val fragment = PaymentMethodFragment.newInstance(R.string.settings_payment_method, true)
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
        } else {
            // The fallback page title depends on OCCSystemConfig.POS_PAYMENT_ENABLED: the e-wallet
            // string when it is true, the payment string otherwise.
            startWebView(
                201,
                HKTVmallHostConfig.WEBVIEW_ACCOUNT_PAYMENT,
                if (OCCSystemConfig.POS_PAYMENT_ENABLED) {
                    getSafeString(R.string.more_menu_list_ewallet)
                } else {
                    getSafeString(R.string.more_menu_list_payment)
                },
                "e-wallet"
            )
        }
        // Sent for both the native and the web branch.
        GTMUtils.gaEventBuilder("e-wallet")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Sends no analytics event, unlike most other navigation methods here.
     */
    internal fun goToChangePassword() {
        val newWebViewUrl = HKTVLibHostConfig.NEW_OCC_WEBVIEW.myAccountChangePasswordPath

        // The path is stored with the Chinese language code; switch it to English when needed
        val f = UniversalWebViewFragment(
            false,
            UniversalWebViewFragment.MODE_ACCOUNT,
            newWebViewUrl?.replace(
                "zh",
                if (LanguageCodeUtils.isEnglish()) "en" else "zh"
            ),
            getString(R.string.settings_change_pwd),
            null
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * Navigation is delegated entirely to MyMallDollarFragment.navigate, using the fragment
     * manager of the hosting activity.
     */
    internal fun goToCredits() {
        MyMallDollarFragment.navigate(getFragmentActivity().fragmentManager)
        GTMUtils.gaEventBuilder("mall_dollar")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Uses the hosting activity's fragment manager rather than this fragment's fragmentManager. No
     * analytics event is sent.
     */
    internal fun goToEditProfile() {
        val fragmentActivity = getFragmentActivity()
        val f = EditProfileFragment()
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * The container that holds this fragment, if FragmentUtils can find one, is closed before live
     * chat starts. Both a click event and a separate "faq" screen view are sent.
     */
    internal fun goToFAQ() {
        val fc = FragmentUtils.findFragmentBundle(this)
        if (fc?.container != null) fc.container.close()
        DefaultLiveChatHandler(getActivity()).run()
        GTMUtils.gaEventBuilder("faq")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
        GTMUtils.screenViewEventBuilder("faq").ping(getActivity())
    }

    /**
     * Same language-code substitution as goToChangePassword, applied to the Facebook linkage path;
     * every "zh" in it is replaced.
     */
    internal fun goToFacebookLinkage() {
        val newWebViewUrl = HKTVLibHostConfig.NEW_OCC_WEBVIEW.myAccountFacebookLinkagePath

        // The path is stored with the Chinese language code; switch it to English when needed
        val f = UniversalWebViewFragment(
            false,
            UniversalWebViewFragment.MODE_ACCOUNT,
            newWebViewUrl?.replace(
                "zh",
                if (LanguageCodeUtils.isEnglish()) "en" else "zh"
            ),
            getString(R.string.settings_link_acc_fb),
            null
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * Pushes the linked-account screen into the content container with no analytics event.
     */
    internal fun goToLinkage() {
        val f = LinkedAccountInfoFragment()
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * The review wall variant depends on HKTVLibHostConfig.isAllowedAccessUserReviewWall. Only the
     * community variant is switched to edge-to-edge. Both variants are opened for the current
     * user, whose id is the OCC token package's occMallUId converted to a string.
     */
    internal fun goToMyReview() {
        if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
            val f = CommunityUserReviewFragment()
            f.setIsEdgeToEdgeDesign(true)
            f.setUserId(TokenUtils.getInstance().getOCCTokenPackage().occMallUId.toString())
            f.setMySelf(true)
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        } else {
            val f = ComprehensiveUserReviewFragment()
            f.setUserId(TokenUtils.getInstance().getOCCTokenPackage().occMallUId.toString())
            f.setMySelf(true)
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        }
        // Sent whichever review screen was opened.
        GTMUtils.gaEventBuilder("my_review_wall")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Opens the native order history when HKTVmallHostConfig.NATIVE_ACCOUNT_ORDER is set, otherwise the web page
     */
    internal fun goToOrderList() {
        if (HKTVmallHostConfig.NATIVE_ACCOUNT_ORDER) {
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                OrderHistoryFragment(),
                true,
                true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right
            )
        } else {
            startWebView(
                201,
                HKTVmallHostConfig.WEBVIEW_ACCOUNT_ORDER,
                getSafeString(R.string.more_menu_list_trackOrder), "order_history"
            )
        }
        // Unlike its siblings, this event is pinged with getContext() rather than getActivity().
        GTMUtils.gaEventBuilder("order_history")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getContext())
    }

    /**
     * If HKTV_PLUS_MEMBERSHIP_PAGE is null or empty, the call does nothing at all, and no
     * analytics event is sent either.
     */
    internal fun goToPlusMembership(){
        if(!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)) {
            val marketingUrl = HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE
            // The configured page is treated as a deeplink and resolved by DeeplinkParser and
            // DeeplinkExecutor, not opened directly in a web view.
            openDeeplink(marketingUrl);
            GTMUtils.gaEventBuilder("plus_member_page")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(activity)
        }
    }

    /**
     * Pushes the promotion settings screen without an analytics event.
     */
    internal fun goToPromotion(){
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            SettingPromotionFragment(),
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        );
    }

    /**
     * Opens the native address screen when HKTVmallHostConfig.NATIVE_ACCOUNT_ADDRESS is set, otherwise the web page
     */
    internal fun goToShipment() {
        if (HKTVmallHostConfig.NATIVE_ACCOUNT_ADDRESS) {
            val fragment = AddressFragment.newInstance(R.string.settings_delivery_addr_management, true)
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
        } else {
            startWebView(
                201,
                HKTVmallHostConfig.WEBVIEW_ACCOUNT_SHIPPING_ADDRESS,
                getSafeString(R.string.more_menu_list_shipAddress), "delivery_address"
            )
        }
        // Sent for both the native and the web branch.
        GTMUtils.gaEventBuilder("delivery_address")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    internal fun goToStartGuide() {
        // The URL is read from OCCSystemConfig at call time and passed to the web view unchanged.
        val configURL = OCCSystemConfig.WV_QUICK_START_GUIDE_URL
        startWebView(
            200,
            configURL,
            getSafeString(R.string.more_menu_list_start_guide), "quick_start_guide"
        )
        GTMUtils.gaEventBuilder("quick_start_guide")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Opens the store entrance page from HKTVmallHostConfig and then records
     * "merchants_recruitment".
     */
    internal fun goToStoreEntrance() {
        startWebView(
            213,
            HKTVmallHostConfig.WEBVIEW_STORE_ENTRANCE,
            getSafeString(R.string.more_menu_list_store_entrance), "merchants_recruitment"
        )
        GTMUtils.gaEventBuilder("merchants_recruitment")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    internal fun goToStoreLocator() {
        // Picks between two separately configured URLs, instead of rewriting a language code as
        // the account web view methods do.
        val newWebViewUrl: String = if (LanguageCodeUtils.isEnglish()) {
            HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_EN
        } else {
            HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_ZH
        }
        startWebView(
            213,
            newWebViewUrl,
            getSafeString(R.string.more_menu_list_store_locator), "store_location"
        )
        GTMUtils.gaEventBuilder("store_location")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    internal fun goToTC() {
        // A non-empty converted URL is opened through the overload that flags it as a new web view
        // URL. A null or empty result falls back to the raw WEBVIEW_TC value through the plain
        // overload.
        val newWebViewUrl = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_TC)
        if (!newWebViewUrl.isNullOrEmpty()){
            startWebView(
                true,
                200,
                newWebViewUrl,
                getSafeString(R.string.more_menu_list_t_c),
                "terms_and_conditions"
            )
        } else {
            startWebView(
                200,
                HKTVmallHostConfig.WEBVIEW_TC,
                getSafeString(R.string.more_menu_list_t_c), "terms_and_conditions"
            )
        }


        GTMUtils.gaEventBuilder("terms_and_conditions")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Pushes the tutorial into the content container and records "tutorial".
     */
    internal fun goToTutorial() {
        val f = TutorialFragment()
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
        GTMUtils.gaEventBuilder("tutorial")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Opens the VIP page from HKTVmallHostConfig.WEBVIEW_VIP and records "vip_detail".
     */
    internal fun goToVIPDetail() {
        startWebView(
            201,
            HKTVmallHostConfig.WEBVIEW_VIP,
            getSafeString(R.string.more_menu_list_vip_howto), "vip_detail"
        )
        GTMUtils.gaEventBuilder("vip_detail")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Returns without doing anything when there is no hosting activity or the deeplink is empty.
     * DeeplinkExecutor.Create may return null, in which case nothing runs. External browsers are
     * allowed as a target.
     */
    private fun openDeeplink(deeplink: String) {
        if (getFragmentActivity() == null) return

        if (!TextUtils.isEmpty(deeplink)) {
            val action = DeeplinkParser.Parse(deeplink)
            val executor =
                DeeplinkExecutor.Create(getFragmentActivity(), action).setAllowExternalBrowser(true)
            executor?.execute()
        }
    }

    /**
     * `which` is used as an index into LanguageEnum.entries, so the order of R.array.languages_v2
     * must match the enum's declaration order, and `which` must be below the number of entries.
     * When no language is stored, the default is English's string. Choosing the English entry then
     * returns false, and changeLanguage is not called.
     */
    private fun isLanguageChanged(which: Int): Boolean {
        val lanCode = HKTVmallPreference.get(
            HKTVmallPreference.KEY_LANGUAGE,
            LanguageEnum.English.toString()
        )
        return lanCode != LanguageEnum.entries[which].toString()
    }

    /**
     * Shown in the logon container with a fade, as an overlay on top of the content stack; -1 is
     * passed to setMaxInvite.
     */
    private fun showContactInvite() {
        val fragment = ContactInviteFragment()
        fragment.setMaxInvite(-1)
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.fade_in, R.anim.fade_out
        )
    }

    /**
     * The invite screen opens directly once KEY_HAS_CONTACT_PRIVACY is true. Otherwise the privacy
     * prompt is shown first, and agreeing to it stores that flag, so later calls skip the prompt.
     */
    internal fun showContactSyncPrivacy() {
        if (HKTVmallPreference.get(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, false)) {
            showContactInvite()
        } else {
            val fragment = ContactSyncPrivacyFragment()
            fragment.setPrivacyActionListener(object : ContactSyncPrivacyFragment.Listener {
                // Each listener callback first pops the prompt from the logon container, so the
                // prompt is gone before any follow-up screen opens.
                override fun readPrivacy() {
                    FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_LOGON_CONTAINER)
                    showPrivacyDetail()
                }

                override fun agreeSync() {
                    FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_LOGON_CONTAINER)
                    // Written with setAndCommit before the invite screen opens, so the stored
                    // consent is in place for the next call.
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_HAS_CONTACT_PRIVACY, true)
                    showContactInvite()
                }

                // Denying only closes the prompt; the flag stays false, and the prompt appears
                // again next time.
                override fun deniedSync() {
                    FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_LOGON_CONTAINER)
                }
            })
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.fade_in, R.anim.fade_out
            )
        }
        // Sent on every call, whichever branch ran and before the user answers the prompt.
        GTMUtils.gaEventBuilder("invite_friends")
            .setCategoryId(GA_EVENT_CATEGORY)
            .setLabelId("NA")
            .ping(getActivity())
    }

    /**
     * Lists every entry of HKTVmallHostConfig.DEBUG_CONFIGS. Dialog item positions match list
     * positions, so `which` indexes straight back into DEBUG_CONFIGS.
     */
    internal fun showDebugConfigDialog() {
        val items = ArrayList<String?>()
        for (config in HKTVmallHostConfig.DEBUG_CONFIGS) {
            items.add(String.format("Config %s", ServerConfigUtils.getConfigURLDesc(config)))
        }

        val builder =
            AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        builder.setTitle("Debug Config")
            .setItems(
                (items.toTypedArray<String?>()) as Array<CharSequence?>,
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        // The chosen config is stored and committed before the refresh, so the
                        // refreshed activity can read the new value. The cast requires a
                        // MainActivity host, and any exception in this handler is caught with no
                        // further action.
                        HKTVmallPreference.set(
                            HKTVmallPreference.KEY_DEBUG_CONFIG,
                            HKTVmallHostConfig.DEBUG_CONFIGS[which]
                        )
                        HKTVmallPreference.commit()
                        (getActivity() as MainActivity).refresh()
                    } catch (e: Exception) {
                    }
                }
            )
            .setNegativeButton(R.string.more_menu_list_choose_language_cancel) { _, _ -> }
        builder.create().show()
    }

    internal fun showDebugMenuDialog() {
        // Each label's position is the `which` value handled in the click listener below, so
        // adding or reordering labels requires updating the when branches.
        val items = arrayOf<CharSequence?>(
            "Insert invaild OCC token",
            "Insert invaild OTT token",
            "Call Garbage Collection",
            "Remove all content fragment",
            "Reset My Page Post Topic Read Status"
        )

        val builder =
            AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        builder.setTitle("Debug tools")
            .setItems(
                items,
                DialogInterface.OnClickListener setItems@{ dialog: DialogInterface, which: Int ->
                    try {
                        // Any other index returns from the listener without action. Exceptions
                        // thrown inside a branch are shown as a long toast.
                        when (which) {
                            0 -> {
                                TokenUtilsDebugHelper.insertInvaildOCC()
                            }

                            1 -> {
                                TokenUtilsDebugHelper.insertInvaildOTT()
                            }

                            2 -> {
                                System.gc()
                            }

                            3 -> {
                                // Clears the content container's fragments using the no-animation
                                // exit resource.
                                FragmentUtils.removeAllContainFragment(
                                    false,
                                    fragmentManager,
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    R.anim.no_ani_out,
                                    false
                                )
                            }

                            4 -> {
                                // launch returns at once, so the toast below appears before
                                // ClearMyPageReadPostRecordsAction finishes. The surrounding try
                                // covers only the launch call, not the work done inside the
                                // coroutine.
                                viewModel.viewModelScope.launch(
                                    block = ClearMyPageReadPostRecordsAction()
                                )
                                ToastUtils.showLong("Reset My Page Post Topic Read Status")
                            }
                            else -> return@setItems
                        }
                    } catch (e: Exception) {
                        ToastUtils.showLong(e.toString())
                    }
                }
            )
            .setNegativeButton(R.string.more_menu_list_choose_language_cancel) { _, _ -> }
        builder.create().show()
    }

    internal fun showLanguageDialog() {
        val builder =
            AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        // Items come from R.array.languages_v2, and the analytics below assume index 0 is Chinese
        // and index 1 is English.
        builder.setTitle(R.string.more_menu_list_choose_language)
            .setItems(
                R.array.languages_v2,
                DialogInterface.OnClickListener setItems@{ dialog: DialogInterface?, which: Int ->
                    when (which) {
                        // Analytics are pinged for every tap, including re-selecting the current
                        // language, before the change check runs.
                        0 -> SettingAnalytics.ClickLanguageChinese.ping(context)

                        1 -> SettingAnalytics.ClickLanguageEnglish.ping(context)

                        else -> {}
                    }
                    // changeLanguage runs only when the tapped entry differs from the stored
                    // preference, so picking the current language just closes the dialog.
                    if (isLanguageChanged(which)) {
                        changeLanguage()
                    }
                })
            .setNegativeButton(
                R.string.more_menu_list_choose_language_cancel,
                DialogInterface.OnClickListener onClick@{ dialog: DialogInterface?, which: Int ->
                    SettingAnalytics.ClickLanguageCancel.ping(context)
                    // The SettingAnalytics ping always runs, but the gaEventBuilder
                    // "language_cancel" event is skipped when the fragment is detached.
                    val activity = activity ?: return@onClick
                    GTMUtils.gaEventBuilder("language_cancel")
                        .setCategoryId(GA_EVENT_CATEGORY)
                        .setLabelId("NA")
                        .ping(activity)
                })
        builder.create().show()
    }

    /**
     * Does nothing, not even analytics, when the fragment has no activity. This is also reached
     * from the contact-sync privacy prompt.
     */
    internal fun showPrivacyDetail() {
        if (getActivity() != null) {
            // Same fallback rule as goToTC: a non-empty converted URL goes through the new-URL
            // overload, otherwise the raw WEBVIEW_PRIVACY value is used.
            val newWebViewUrl = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_PRIVACY)
            if (!newWebViewUrl.isNullOrEmpty()) {
                startWebView(
                    true,
                    200,
                    newWebViewUrl,
                    getSafeString(R.string.more_menu_list_privacy), "privacy_policy"
                )
            } else {
                startWebView(
                    200,
                    HKTVmallHostConfig.WEBVIEW_PRIVACY,
                    getSafeString(R.string.more_menu_list_privacy), "privacy_policy"
                )
            }

            GTMUtils.gaEventBuilder("privacy_policy")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(getActivity())
        }
    }

    /**
     * Opens the given URL in a UniversalWebViewFragment
     */
    private fun startWebView(id: Int, url: String, tag: String, screenName: String) {
        // The four values are forwarded unchanged to the constructor, and the page goes into the
        // content container with slide animations. Callers pass a display title as `tag` and an
        // analytics name as `screenName`.
        val f = UniversalWebViewFragment(
            id, url, tag, screenName
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    /**
     * Opens the given URL in a UniversalWebViewFragment
     */
    private fun startWebView(isNewWebViewUrl: Boolean, id: Int, url: String, tag: String, screenName: String) {
        // Differs from the four-argument overload only by forwarding isNewWebViewUrl. goToTC and
        // showPrivacyDetail pass true after HKTVLibHostConfig.getNewWebViewUrl returned a
        // non-empty URL.
        val f = UniversalWebViewFragment(
            isNewWebViewUrl, id, url, tag, screenName
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            f,
            true,
            true,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }
}
