/*
 * Routes every settings screen action to an analytics ping and a fragment call. The top-level
 * actions cover login, register, back and the two debug entries; OnNavigateTo is split again by
 * destination, and each handled destination pings its own SettingAnalytics event with the view's
 * context and calls one fragment method. Only ACCOUNT_QRCODE touches shared state, raising the
 * overlay flag that SettingsQrCodeOverlayDismiss lowers. No state is kept between calls, so the
 * view and fragment must still be usable whenever an action arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.SettingsDestination.*

internal class SettingsScreenActionHandler(
    private val view: ComposeView,
    private val fragment: AccountSettingsFragment,
    private val showQrCodeOverlay: MutableState<Boolean>,
) : (SettingsScreenAction) -> Unit {
    // Each branch sends its analytics event before acting, so the click is recorded even if the
    // navigation call fails.
    override fun invoke(action: SettingsScreenAction) {
        // Login and Register send only an analytics event here, while the two debug branches call
        // the fragment with no event at all.
        when (action) {
            is SettingsScreenAction.Login -> SettingAnalytics.ClickLogin.ping(view.context)
            is SettingsScreenAction.OnBack -> {
                // Pinged before onBackPressed, while the fragment is still attached and the view
                // context is still valid.
                SettingAnalytics.ClickBack.ping(view.context)
                // Back is delegated to the hosting activity reached through the fragment, so
                // whatever that activity does on back applies here.
                fragment.fragmentActivity.onBackPressed()
            }

            is SettingsScreenAction.OnDebugConfigClick -> fragment.showDebugConfigDialog()
            // Matched by identity rather than type, so OnDebugToolsClick must stay a singleton
            // object for this branch to match.
            SettingsScreenAction.OnDebugToolsClick -> fragment.showDebugMenuDialog()
            is SettingsScreenAction.Register -> SettingAnalytics.ClickRegister.ping(view.context)
            is SettingsScreenAction.OnNavigateTo -> {
                // Destinations without a branch fall to the empty else and do nothing, not even an
                // analytics event; a new destination needs its own branch here.
                when (action.destination) {
                    // Example: OnNavigateTo(MY_ORDER) pings ClickOrder and then calls
                    // goToOrderList; every branch below follows the same ping-then-act shape.
                    MY_ORDER -> {
                        SettingAnalytics.ClickOrder.ping(view.context)
                        fragment.goToOrderList()
                    }

                    MALL_DOLLAR_REWARD -> {
                        SettingAnalytics.ClickMallDollar.ping(view.context)
                        fragment.goToCredits()
                    }

                    // Opens the QR code in an overlay on this screen instead of navigating away;
                    // the overlay's dismiss callback sets the flag back to false.
                    ACCOUNT_QRCODE -> {
                        SettingAnalytics.ClickQRCode.ping(view.context)
                        // Writing true while the flag is already true changes nothing, so a second
                        // tap while the overlay is up only sends the event again.
                        showQrCodeOverlay.value = true
                    }

                    // The Facebook and Lite app linkage destinations each have their own event and
                    // fragment method; neither branch shares code with the other.
                    LINK_FB_ACCOUNT -> {
                        SettingAnalytics.ClickLinkFacebook.ping(view.context)
                        fragment.goToFacebookLinkage()
                    }

                    LINK_LITE_APP -> {
                        SettingAnalytics.ClickLinkLite.ping(view.context)
                        fragment.goToLinkage()
                    }

                    DELIVERY_ADDRESS_MANAGEMENT -> {
                        SettingAnalytics.ClickDeliveryAddress.ping(view.context)
                        fragment.goToShipment()
                    }

                    PAYMENT_METHOD -> {
                        SettingAnalytics.ClickPayment.ping(view.context)
                        fragment.goToAccountPayment()
                    }

                    PERSONAL_PROFILE -> {
                        SettingAnalytics.ClickProfile.ping(view.context)
                        fragment.goToEditProfile()
                    }

                    CHANGE_PASSWORD -> {
                        SettingAnalytics.ClickChangePassword.ping(view.context)
                        fragment.goToChangePassword()
                    }

                    // SETTING_NOTI is what the logged-out notification settings click sends; here
                    // it pings ClickNotifications and calls goToAccountEdm.
                    SETTING_NOTI -> {
                        SettingAnalytics.ClickNotifications.ping(view.context)
                        fragment.goToAccountEdm()
                    }

                    // Event and destination names differ in places: PROMOTION_AND_VOUCHER reports
                    // ClickSavings, and PRODUCT_COMMENTS below reports ClickReview.
                    PROMOTION_AND_VOUCHER -> {
                        SettingAnalytics.ClickSavings.ping(view.context)
                        fragment.goToPromotion()
                    }

                    // Inviting friends first shows the contact sync privacy notice rather than
                    // going straight to an invite screen.
                    INVITE_FRIEND -> {
                        SettingAnalytics.ClickInviteFriends.ping(view.context)
                        fragment.showContactSyncPrivacy()
                    }

                    PRODUCT_COMMENTS -> {
                        SettingAnalytics.ClickReview.ping(view.context)
                        fragment.goToMyReview()
                    }

                    PlUS_MEMBERSHIP -> {
                        SettingAnalytics.ClickPlus.ping(view.context)
                        fragment.goToPlusMembership()
                    }

                    VIP_MEMBERSHIP -> {
                        SettingAnalytics.ClickVip.ping(view.context)
                        fragment.goToVIPDetail()
                    }

                    // QUICK_START_GUIDE and TUTORIAL are sent by both logged-in and logged-out
                    // click objects, so both screens share these branches.
                    QUICK_START_GUIDE -> {
                        SettingAnalytics.ClickQuickStartGuide.ping(view.context)
                        fragment.goToStartGuide()
                    }

                    TUTORIAL -> {
                        SettingAnalytics.ClickTutorial.ping(view.context)
                        fragment.goToTutorial()
                    }

                    // FAQ is the destination sent by the logged-out FAQ click object.
                    FAQ -> {
                        SettingAnalytics.ClickFaq.ping(view.context)
                        fragment.goToFAQ()
                    }

                    O2O_PICKUP -> {
                        SettingAnalytics.ClickO2oPickUpPoint.ping(view.context)
                        fragment.goToStoreLocator()
                    }

                    // TNC is emitted by both the logged-in and the logged-out terms click objects.
                    TNC -> {
                        SettingAnalytics.ClickGeneralTermsAndConditions.ping(view.context)
                        fragment.goToTC()
                    }

                    // Shows the privacy policy through showPrivacyDetail, whereas the terms and
                    // conditions go through goToTC.
                    PRIVACY_POLICY -> {
                        SettingAnalytics.ClickPrivacyPolicy.ping(view.context)
                        fragment.showPrivacyDetail()
                    }

                    // Reached from the logged-out merchant recruitment click; the fragment handles
                    // it with goToStoreEntrance.
                    MERCHANT_RECRUITMENT -> {
                        SettingAnalytics.ClickMerchantRecruitment.ping(view.context)
                        fragment.goToStoreEntrance()
                    }

                    else -> {}
                }
            }
        }
    }
}
