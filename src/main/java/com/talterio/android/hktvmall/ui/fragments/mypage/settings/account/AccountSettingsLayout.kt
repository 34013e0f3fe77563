/*
 * Builds the Compose account settings screen: a white title bar with a back button above a
 * scrolling list whose rows depend on the login state. AccountSettingsScreen reads
 * uiState.loginState and picks either the logged-out or the logged-in list. Both lists are built
 * the same way, from section headers, groups of SettingRow items emitted by settingItems, and a
 * version footer from versionBlock. Each row's click comes from a factory that is given
 * onScreenAction or onUiAction, so the composables themselves hold no state. appSettingItems
 * supplies the general-settings group, so both states show those three rows in the same order.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseAuth
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.mypage.SectionGray
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils

/**
 * Stateless root of the screen: what it shows comes only from uiState, and the list composables
 * receive the two callbacks to hand to the click factories.
 */
@Composable
fun AccountSettingsScreen(
    uiState: SettingsUiState,
    onScreenAction: (SettingsScreenAction) -> Unit,
    onUiAction: (SettingsUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleBar(
            title = stringResource(R.string.settings_title),
            onClick = { onScreenAction(SettingsScreenAction.OnBack) }
        )
        // Any other value of loginState leaves the area below the title bar empty.
        when (uiState.loginState) {
            SettingsLoginState.LOGGED_OUT -> LoggedOutContent(onScreenAction, onUiAction)
            SettingsLoginState.LOGGED_IN -> LoggedInContent(uiState, onScreenAction, onUiAction)
            else -> {}
        }
    }
}

/**
 * Three boxes of equal weight split the width into thirds, so the title stays centred on the
 * screen only while the left and right slots keep the same weight as the middle one. A null title
 * is shown as an empty string.
 */
@Composable
private fun TitleBar(
    title: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background comes before statusBarsPadding, so the white fill also covers the status bar
    // inset. height(48.dp) comes after the padding, so the bar is 48 dp tall below the inset
    // instead of losing that space to it.
    Row(
        modifier = modifier.fillMaxWidth()
            .background(color = Color.White)
            .statusBarsPadding()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(weight = 1f), contentAlignment = Alignment.TopStart) {
            IconButton(
                onClick = onClick,
                modifier = Modifier.padding(16.dp, 12.dp).size(24.dp)
            ) {
                Row {
                    Icon(painterResource(R.drawable.ic_arrow_left_white), contentDescription = null, tint = Color.Black)
                    Box(modifier = Modifier.size(2.dp))
                }
            }
        }
        Box(modifier = Modifier.weight(weight = 1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title ?: "",
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
        // Empty slot so the title stays centred.
        Box(modifier = Modifier.weight(weight = 1f), contentAlignment = Alignment.TopStart) {
        }
    }
}

@Composable
fun LoggedOutContent(
    onScreenAction: (SettingsScreenAction) -> Unit,
    onUiAction: (SettingsUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The list ends with padding equal to the bottom window inset plus 14 dp, so the version
    // footer can scroll clear of the system bar. For an inset of 24 dp, the padding is 38 dp.
    // Because it is contentPadding, it scrolls with the rows instead of clipping them.
    val bottomPadding = EdgeToEdgeUtils.getWindowInsets().bottom.toDp() + 14.dp
    LazyColumn(
        modifier = modifier.fillMaxSize().background(Color.SectionGray),
        contentPadding = PaddingValues(bottom = bottomPadding),
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // The register/login block's item content comes ready-made from a factory bound to
        // onScreenAction.
        item(content = LoggedOutRegisterLoginItem(onScreenAction))
        item { SectionHeader(R.string.settings_general_settings, Modifier.padding(top = 16.dp)) }
        // The same three general-settings rows appear when logged in; only the click factories
        // differ, and only the language factory is given onUiAction.
        settingItems(
            appSettingItems(
                LoggedOutSelectLanguageClick(onUiAction),
                LoggedOutNotificationSettingsClick(onScreenAction),
                LoggedOutInviteFriendClick(onScreenAction)
            )
        )
        item { SectionHeader(R.string.settings_more_settings, Modifier.padding(top = 16.dp)) }
        // Matches the more-settings group in LoggedInContent entry for entry, apart from the click
        // factories, so the two states show the same rows only while both lists are edited
        // together.
        settingItems(
            listOf(
                SettingItem(R.string.settings_quick_start_guide, iconRes = R.drawable.ic_settings_rocket, onClick = LoggedOutQuickStartGuideClick(onScreenAction)),
                SettingItem(R.string.settings_tutorial, iconRes = R.drawable.ic_settings_newspaper, onClick = LoggedOutTutorialClick(onScreenAction)),
                SettingItem(R.string.settings_faq, iconRes = R.drawable.ic_settings_map_marker_question, onClick = LoggedOutFaqClick(onScreenAction)),
                SettingItem(R.string.settings_o2o_pickup, iconRes = R.drawable.ic_settings_store, onClick = LoggedOutO2oPickupClick(onScreenAction)),
                SettingItem(R.string.settings_general_tnc, iconRes = R.drawable.ic_settings_file_alt, onClick = LoggedOutTermsClick(onScreenAction)),
                SettingItem(R.string.settings_privacy_policy, iconRes = R.drawable.ic_settings_file_shield_alt, onClick = LoggedOutPrivacyPolicyClick(onScreenAction)),
                SettingItem(R.string.settings_merchant_recruitment, iconRes = R.drawable.ic_settings_store_plus, onClick = LoggedOutMerchantRecruitmentClick(onScreenAction))
            )
        )
        // The footer is the last lazy item, so it appears only after scrolling past every settings
        // row.
        versionBlock()
    }
}

/**
 * Same pattern as the logged-out list, but headed by the membership cards block built from
 * uiState. It adds account and linked-account groups before the shared general and more-settings
 * groups.
 */
@Composable
fun LoggedInContent(
    uiState: SettingsUiState,
    onScreenAction: (SettingsScreenAction) -> Unit,
    onUiAction: (SettingsUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val bottomPadding = EdgeToEdgeUtils.getWindowInsets().bottom.toDp() + 14.dp
    LazyColumn(
        modifier = modifier.fillMaxSize().background(Color.SectionGray),
        contentPadding = PaddingValues(bottom = bottomPadding)
    ) {
        item(content = LoggedInMembershipCardsItem(uiState, onScreenAction))
        // This header has no top padding, unlike the later ones, so it sits directly under the
        // membership cards item.
        item { SectionHeader(R.string.settings_my_account) }
        settingItems(
            listOf(
                SettingItem(R.string.settings_order_history, iconRes = R.drawable.ic_settings_my_order, onClick = LoggedInMyOrderClick(onScreenAction)),
                SettingItem(R.string.settings_account_qr_code, iconRes = R.drawable.ic_settings_qrcode_scan, onClick = LoggedInAccountQrCodeClick(onScreenAction)),
                SettingItem(R.string.settings_delivery_addr_management, iconRes = R.drawable.ic_settings_home, onClick = LoggedInDeliveryAddressClick(onScreenAction)),
                SettingItem(R.string.settings_payment_method, iconRes = R.drawable.ic_settings_wallet, onClick = LoggedInPaymentMethodClick(onScreenAction)),
                SettingItem(R.string.settings_personal_profile, iconRes = R.drawable.ic_settings_user, onClick = LoggedInPersonalProfileClick(onScreenAction)),
                SettingItem(R.string.settings_change_pwd, iconRes = R.drawable.ic_settings_lock, onClick = LoggedInChangePasswordClick(onScreenAction)),
                SettingItem(R.string.settings_mall_dollar_reward, iconRes = R.drawable.ic_settings_mall_dollar, onClick = LoggedInMallDollarRewardClick(onScreenAction)),
                SettingItem(R.string.settings_promotion_and_voucher, iconRes = R.drawable.ic_settings_price_tag_alt, onClick = LoggedInPromotionAndVoucherClick(onScreenAction)),
                SettingItem(R.string.settings_product_comments, iconRes = R.drawable.ic_settings_comment_alt_heart, onClick = LoggedInProductCommentsClick(onScreenAction))
            )
        )
        item { SectionHeader(R.string.settings_link_acc, Modifier.padding(top = 16.dp)) }
        settingItems(
            listOf(
                SettingItem(R.string.settings_link_acc_fb, iconRes = R.drawable.ic_settings_facabook, onClick = LoggedInLinkFacebookClick(onScreenAction)),
                SettingItem(R.string.settings_link_acc_lite_app, iconRes = R.drawable.ic_settings_link, onClick = LoggedInLinkLiteAppClick(onScreenAction))
            )
        )
        item { SectionHeader(R.string.settings_general_settings, Modifier.padding(top = 16.dp)) }
        settingItems(
            appSettingItems(
                LoggedInSelectLanguageClick(onUiAction),
                LoggedInNotificationSettingsClick(onScreenAction),
                LoggedInInviteFriendClick(onScreenAction)
            )
        )
        item { SectionHeader(R.string.settings_more_settings, Modifier.padding(top = 16.dp)) }
        settingItems(
            listOf(
                SettingItem(R.string.settings_quick_start_guide, iconRes = R.drawable.ic_settings_rocket, onClick = LoggedInQuickStartGuideClick(onScreenAction)),
                SettingItem(R.string.settings_tutorial, iconRes = R.drawable.ic_settings_newspaper, onClick = LoggedInTutorialClick(onScreenAction)),
                SettingItem(R.string.settings_faq, iconRes = R.drawable.ic_settings_map_marker_question, onClick = LoggedInFaqClick(onScreenAction)),
                SettingItem(R.string.settings_o2o_pickup, iconRes = R.drawable.ic_settings_store, onClick = LoggedInO2oPickupClick(onScreenAction)),
                SettingItem(R.string.settings_general_tnc, iconRes = R.drawable.ic_settings_file_alt, onClick = LoggedInTermsClick(onScreenAction)),
                SettingItem(R.string.settings_privacy_policy, iconRes = R.drawable.ic_settings_file_shield_alt, onClick = LoggedInPrivacyPolicyClick(onScreenAction)),
                SettingItem(R.string.settings_merchant_recruitment, iconRes = R.drawable.ic_settings_store_plus, onClick = LoggedInMerchantRecruitmentClick(onScreenAction))
            )
        )
        versionBlock()
    }
}

/**
 * Builds the general-settings group shared by both login states. The language row is the only one
 * with a remark string shown alongside its title. Each onClick wraps the given function in a new
 * lambda that just calls it.
 */
private fun appSettingItems(
    onLanguageClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onInviteFriendClick: () -> Unit
): List<SettingItem> {
    var items = mutableListOf(
        SettingItem(R.string.settings_language, remarkRes = R.string.more_menu_item_language_value_v2, iconRes = R.drawable.ic_settings_english_to_chinese, onClick = { onLanguageClick() }),
        SettingItem(R.string.settings_promotion_notification, iconRes = R.drawable.ic_settings_bell, onClick = { onNotificationClick() }),
        SettingItem(R.string.settings_invite_friend, iconRes = R.drawable.ic_settings_user_plus, onClick = { onInviteFriendClick() })
    )
    // Returns a read-only copy, so callers cannot add rows to the mutable list built above.
    return items.toList()
}

/**
 * Emits one lazy item per entry and draws a divider under every row except the last of the group.
 * For three items, indices 0 and 1 get a bottom line and index 2 does not. An empty list emits
 * nothing.
 */
private fun LazyListScope.settingItems(items: List<SettingItem>) {
    itemsIndexed(items) { index, item ->
        val showBottomLine = index != items.size - 1
        SettingRow(
            item = item,
            modifier = Modifier.fillMaxWidth(),
            hasBottomLine = showBottomLine
        )
    }
}

fun LazyListScope.versionBlock() {
    item {
        // versionBlock is a LazyListScope extension and not a composable, so LocalContext can only
        // be read inside the item lambda, where composition is available.
        LocalContext.current.let {
            AppVersionText(
                "Version ${it.getString(R.string.app_version)}",
                FirebaseAuth.getInstance().currentUser?.uid
            )
        }
    }
}

/**
 * Centred two-line footer with 4 dp between the lines: the version text in black, then the user id
 * in light gray. The gray background matches the list behind it. A null id is shown as an empty
 * string.
 */
@Composable
fun AppVersionText(
    appVersion: String,
    userId: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.SectionGray),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            text = appVersion,
            style = TextStyle(
                fontWeight = FontWeight(400),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center
            )
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            color = Color.LightGray,
            text = userId ?: "",
            style = TextStyle(
                fontWeight = FontWeight(400),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Renders the footer with fixed sample values and no context or Firebase lookup.
 */
@Preview(showBackground = true)
@Composable
fun AppVersionTextPreview() {
    MaterialTheme {
        AppVersionText("Version 12.7.0",
            "example-user-id")
    }
}


/**
 * Only loginState is set, so every other SettingsUiState field keeps its constructor default when
 * the logged-in content reads it.
 */
@Preview(showBackground = true)
@Composable
fun LoggedInScreenPreview() {
    AccountSettingsScreen(
        uiState = SettingsUiState(loginState = SettingsLoginState.LOGGED_IN),
        onScreenAction = LoggedInScreenPreviewScreenAction,
        onUiAction = LoggedInScreenPreviewUiAction
    )
}

@Preview(showBackground = true)
@Composable
fun LoggedOutScreenPreview() {
    // Shows the logged-out list; the preview callbacks are passed in place of real navigation
    // handlers.
    AccountSettingsScreen(
        uiState = SettingsUiState(loginState = SettingsLoginState.LOGGED_OUT),
        onScreenAction = LoggedOutScreenPreviewScreenAction,
        onUiAction = LoggedOutScreenPreviewUiAction
    )
}
