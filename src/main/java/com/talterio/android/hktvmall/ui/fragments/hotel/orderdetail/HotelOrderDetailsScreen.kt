/*
 * Shows the details of one hotel order as a stateless screen. Everything drawn comes from uiState,
 * and every tap is sent out as either a view model action or a navigation action. One-off events
 * from uiEvent drive the four bottom sheets, the clipboard copies and the toasts. The four sheets
 * are nested ModalBottomSheetLayouts around the page, each with its own hidden-at-start state, and
 * they open or close only through coroutines launched in one remembered scope. The cancel dialog
 * works differently: it is shown for as long as uiState.showCancelDialog is true.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ObservedAsEvent
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelPolicy
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.ActionText
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.HotelDetailSection
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.SectionColumn
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.SendVoucherContent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.OrderStatus
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PriceInfoDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Details of one hotel order. Taps go to the view model as [HotelOrderDetailsAction]s, or to the
 * caller as [HotelOrderDetailsNavigationAction]s; the view model's events open and close the
 * policy, contact, resend-voucher and price-detail sheets, copy text and show toasts.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HotelOrderDetailsScreen(
    modifier: Modifier = Modifier,
    uiState: HotelOrderDetailsUiState,
    uiEvent: Flow<HotelOrderDetailsEvent>,
    onAction: (HotelOrderDetailsAction) -> Unit,
    onNavigationAction: (HotelOrderDetailsNavigationAction) -> Unit,
) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // One scope tied to this composable. The sheet show and hide coroutines launched in it are
    // cancelled when the screen leaves the composition, which can stop an animation partway.
    val scope = rememberCoroutineScope()
    // Each sheet has its own state so the four open and close independently. All of them start
    // hidden, so nothing shows until an event opens one.
    val policyBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val contactBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val resendVoucherBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val priceDetailBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // Each event is handled as it arrives. Sheet events only launch a show or hide coroutine and
    // return at once, so two quick events for the same sheet start two coroutines on the same
    // sheet state.
    ObservedAsEvent(uiEvent) { event ->
        when (event) {
            // Show and hide are separate events, and the screen keeps no flag of its own for which
            // sheet is open; the sender of the events decides that.
            HotelOrderDetailsEvent.ShowPolicyBottomSheet ->
                scope.launch(block = HotelOrderDetailsShowPolicySheet(policyBottomSheetState))
            HotelOrderDetailsEvent.HidePolicyBottomSheet ->
                scope.launch(block = HotelOrderDetailsHidePolicySheet(policyBottomSheetState))
            HotelOrderDetailsEvent.ShowContactBottomSheet ->
                scope.launch(block = HotelOrderDetailsShowContactSheet(contactBottomSheetState))
            HotelOrderDetailsEvent.HideContactBottomSheet ->
                scope.launch(block = HotelOrderDetailsHideContactSheet(contactBottomSheetState))
            HotelOrderDetailsEvent.ShowResendVoucherBottomSheet ->
                scope.launch(block = HotelOrderDetailsShowResendVoucherSheet(resendVoucherBottomSheetState))
            HotelOrderDetailsEvent.HideResendVoucherBottomSheet ->
                scope.launch(block = HotelOrderDetailsHideResendVoucherSheet(resendVoucherBottomSheetState))
            HotelOrderDetailsEvent.HidePriceDetailsBottomSheet ->
                scope.launch(block = HotelOrderDetailsHidePriceDetailsSheet(priceDetailBottomSheetState))
            HotelOrderDetailsEvent.ShowPriceDetailsBottomSheet ->
                scope.launch(block = HotelOrderDetailsShowPriceDetailsSheet(priceDetailBottomSheetState))
            // Payment method change has no sheet on this screen.
            HotelOrderDetailsEvent.ShowPaymentMethodBottomSheet,
            HotelOrderDetailsEvent.HidePaymentMethodBottomSheet -> Unit
            // Both copied-toast events show the same short message, whether the copy came from the
            // page or from a sheet.
            HotelOrderDetailsEvent.ShowCopiedToast,
            HotelOrderDetailsEvent.ShowCopiedToastFromBottomSheet ->
                Toast.makeText(context, R.string.hotel_order_detail_copied, Toast.LENGTH_SHORT).show()
            HotelOrderDetailsEvent.ShowDownloadedToast ->
                Toast.makeText(context, R.string.hotel_order_detail_downloaded, Toast.LENGTH_SHORT).show()
            HotelOrderDetailsEvent.ShowSavedToast ->
                Toast.makeText(context, R.string.hotel_order_detail_saved, Toast.LENGTH_SHORT).show()
            is HotelOrderDetailsEvent.ShowToast ->
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            is HotelOrderDetailsEvent.CopyPhoneNumber -> clipboardManager.setText(AnnotatedString(event.phoneNumber))
            is HotelOrderDetailsEvent.CopyEmail -> clipboardManager.setText(AnnotatedString(event.emailAddress))
            is HotelOrderDetailsEvent.CopyContactInfo -> clipboardManager.setText(AnnotatedString(event.text))
        }
    }

    // Messages the view model keeps in the state (such as the invoice resend) are shown once each.
    LaunchedEffect(uiState.showCopyToast, uiState.toastMessage) {
        // Copied into a local so the null check below also lets the message be passed on as
        // non-null.
        val message = uiState.toastMessage
        // Both conditions must hold: a message without showCopyToast, or showCopyToast without a
        // message, shows nothing. The effect restarts only when a key changes, so an unchanged
        // message with the flag still set is not shown again on recomposition.
        if (uiState.showCopyToast && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Read once so every sheet and the page below draw from the same order detail. It can be null,
    // and each use below handles that.
    val orderDetail = uiState.orderDetail
    // This is the outermost of four nested layouts, so the policy sheet is drawn above the other
    // three sheets and the page. The price detail sheet, the innermost, sits directly over the
    // page.
    ModalBottomSheetLayout(
        sheetState = policyBottomSheetState,
        sheetContent = {
            Column(modifier = Modifier.padding(16.dp)) {
                HotelPolicy(orderDetail?.policyInfo)
            }
        },
    ) {
        // Phone and email are each read through several nullable levels, so a missing value drops
        // that row from the contact sheet.
        ModalBottomSheetLayout(
            sheetState = contactBottomSheetState,
            sheetContent = {
                ContactHotelSheetContent(
                    phoneNumber = orderDetail?.hotelInfo?.contactInfo?.phoneNumber,
                    email = orderDetail?.hotelInfo?.contactInfo?.email,
                    onAction = onAction,
                )
            },
        ) {
            // The typed email is kept in the sheet's own state. It is seeded from the guest email
            // and reset to it whenever that email changes, and a missing guest email starts the
            // field empty. Sending uses the edited value, not the guest email.
            ModalBottomSheetLayout(
                sheetState = resendVoucherBottomSheetState,
                sheetContent = {
                    var email by remember(orderDetail?.guestInfo?.email) { mutableStateOf(orderDetail?.guestInfo?.email.orEmpty()) }
                    SendVoucherContent(
                        email = email,
                        onEmailChange = { email = it },
                        screenHeight = LocalConfiguration.current.screenHeightDp.dp,
                        onDismiss = { onAction(HotelOrderDetailsAction.OnDismissResendVoucher) },
                        onSendVoucher = { onAction(HotelOrderDetailsAction.OnResendVoucherToEmail(email)) },
                    )
                },
            ) {
                // When there is no order detail, this sheet has no content.
                ModalBottomSheetLayout(
                    sheetState = priceDetailBottomSheetState,
                    sheetContent = {
                        orderDetail?.let { PriceDetailSheetContent(it.priceInfo) }
                    },
                ) {
                    // The caller's modifier applies only to the page column, not to the sheets.
                    Column(modifier = modifier.fillMaxSize()) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Tapping the icon, which has no ripple, only sends NavigateBack to
                            // the caller; the screen does not leave by itself.
                            Icon(
                                painter = painterResource(R.drawable.ic_hotel_back),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickableNoRipple {
                                        onNavigationAction(HotelOrderDetailsNavigationAction.NavigateBack)
                                    },
                            )
                        }
                        // Without an order detail, only the back row is drawn and the rest of the
                        // page stays empty.
                        if (orderDetail != null) {
                            OrderDetailContent(
                                uiState = uiState,
                                orderDetail = orderDetail,
                                onUIAction = onAction,
                                onNavigationAction = onNavigationAction,
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog is driven only by state: it stays until showCancelDialog is cleared, so its
    // buttons only send actions.
    if (uiState.showCancelDialog) {
        // Tapping outside, pressing back and the cancel button all send OnDismissCancelDialog;
        // only the confirm button sends OnConfirmCancelOrder.
        AlertDialog(
            onDismissRequest = { onAction(HotelOrderDetailsAction.OnDismissCancelDialog) },
            text = { Text(stringResource(R.string.hotel_order_detail_cancel_confirm_message)) },
            confirmButton = {
                TextButton(onClick = { onAction(HotelOrderDetailsAction.OnConfirmCancelOrder) }) {
                    Text(stringResource(R.string._common_button_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { onAction(HotelOrderDetailsAction.OnDismissCancelDialog) }) {
                    Text(stringResource(R.string._common_button_cancel))
                }
            },
        )
    }
}

/**
 * Scrolling body of the page. Items come in a fixed order: header, hotel, room and guest, price
 * breakdown, then the actions that depend on status. A Confirmed display model adds the rebate
 * card, the check-in voucher link and the cancel link; any other model gets only the book-again
 * link.
 */
@Composable
private fun OrderDetailContent(
    uiState: HotelOrderDetailsUiState,
    orderDetail: HotelOrderDetailsDisplayModel,
    onUIAction: (HotelOrderDetailsAction) -> Unit,
    onNavigationAction: (HotelOrderDetailsNavigationAction) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.backgroundGrey),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Tapping the order number sends OnCopyOrderId with this order's id, while the resend link
        // sends OnClickResendVoucher with no value.
        item {
            OrderHeader(
                orderDetail = orderDetail,
                onCopyOrderId = { onUIAction(HotelOrderDetailsAction.OnCopyOrderId(orderDetail.orderId)) },
                onResendVoucher = { onUIAction(HotelOrderDetailsAction.OnClickResendVoucher) },
            )
        }
        item {
            HotelDetailSection(
                hotelInfo = orderDetail.hotelInfo,
                onContactClick = { onUIAction(HotelOrderDetailsAction.OnShowContactHotel) },
                onPolicyClick = { onUIAction(HotelOrderDetailsAction.OnShowHotelPolicy) },
            )
        }
        // These three items are content classes that capture uiState and the callbacks. They read
        // the order detail from uiState, which is the same object already checked non-null before
        // this body was drawn.
        item(content = HotelOrderDetailsRoomAndGuestItem(uiState, onNavigationAction))
        item(content = HotelOrderDetailsPriceBreakdownItem(uiState, onUIAction))
        // The check is on the Confirmed subtype, not the status field, so the display model's type
        // alone decides which actions appear.
        if (orderDetail is HotelOrderDetailsDisplayModel.Confirmed) {
            item(content = HotelOrderDetailsMallDollarRebateItem(uiState))
            item {
                ActionText(stringResource(R.string.hotel_order_checkin_voucher)) {
                    onNavigationAction(HotelOrderDetailsNavigationAction.NavigateToCheckInVoucher(orderDetail.orderId))
                }
            }
            item {
                ActionText(stringResource(R.string.hotel_order_detail_cancel_order)) {
                    onUIAction(HotelOrderDetailsAction.OnCancelOrder)
                }
            }
        } else {
            item {
                ActionText(stringResource(R.string.hotel_order_book_again)) {
                    // Book again navigates with uiState.hotelCode, not with a value from the order
                    // detail.
                    onNavigationAction(HotelOrderDetailsNavigationAction.NavigateToBookAgain(uiState.hotelCode))
                }
            }
        }
    }
}

/**
 * Top card of the page: the status title, the tappable order number, the masked confirmation
 * email, and a resend link that appears only when the confirmation info allows it.
 */
@Composable
private fun OrderHeader(
    orderDetail: HotelOrderDetailsDisplayModel,
    onCopyOrderId: () -> Unit,
    onResendVoucher: () -> Unit,
) {
    SectionColumn {
        Text(
            text = stringResource(
                when (orderDetail.orderStatus.status) {
                    // This when has no else branch, so a new status value will not compile until
                    // it is given a title string here.
                    OrderStatus.CONFIRMED -> R.string.hotel_order_status_confirmed
                    OrderStatus.COMPLETED -> R.string.hotel_order_status_completed
                    OrderStatus.CANCELLED -> R.string.hotel_order_status_cancelled
                }
            ),
            color = AppColor.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The whole order-number line is the tap target for copying. Its text is the label, a
        // space, then the id.
        Text(
            text = stringResource(R.string.hotel_order_list_order_number) + " " + orderDetail.orderId,
            modifier = Modifier.clickableNoRipple(onClick = onCopyOrderId),
            color = AppColor.textSecondary,
            fontSize = 14.sp,
        )
        // maskedEmail is shown exactly as the model gives it; no masking is done here.
        Text(
            text = stringResource(R.string.hotel_order_email_address) + " " + orderDetail.confirmationInfo.maskedEmail,
            color = AppColor.textSecondary,
            fontSize = 14.sp,
        )
        if (orderDetail.confirmationInfo.canResendEmail) {
            ActionText(stringResource(R.string.hotel_order_resent_confirmation_button), onResendVoucher)
        }
    }
}

/**
 * Body of the contact sheet: a title and one tappable row for each known contact value. A null
 * phone or email drops its row, so with both null only the title shows. Each row sends the value
 * it shows, OnCallHotel for the phone and OnEmailHotel for the email.
 */
@Composable
private fun ContactHotelSheetContent(
    phoneNumber: String?,
    email: String?,
    onAction: (HotelOrderDetailsAction) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(R.string.hotel_order_detail_contact_hotel),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        phoneNumber?.let { ActionText(it) { onAction(HotelOrderDetailsAction.OnCallHotel(it)) } }
        email?.let { ActionText(it) { onAction(HotelOrderDetailsAction.OnEmailHotel(it)) } }
    }
}

/**
 * Body of the price detail sheet: five label and value rows. Amounts are the currency, a space,
 * then the value as given; for example, currency HKD and amount 1200 give "HKD 1200". No number
 * formatting is done here, and the payment method row shows its text alone.
 */
@Composable
private fun PriceDetailSheetContent(priceInfo: PriceInfoDisplayModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            stringResource(R.string.hotel_order_price_details),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        PriceLine(stringResource(R.string.hotel_order_total_amount), "${priceInfo.currency} ${priceInfo.discountTotalPrice}")
        PriceLine(stringResource(R.string.hotel_order_tax_info), "${priceInfo.currency} ${priceInfo.taxAmount}")
        PriceLine(stringResource(R.string.hotel_order_detail_already_paid), "${priceInfo.currency} ${priceInfo.alreadyPaid}")
        PriceLine(stringResource(R.string.hotel_order_detail_pending_to_pay), "${priceInfo.currency} ${priceInfo.pendingToPay}")
        PriceLine(stringResource(R.string.hotel_order_payment_method), priceInfo.paymentMethod)
    }
}

/**
 * One row with the label at the start and the value pushed to the end by SpaceBetween; neither
 * text is truncated here.
 */
@Composable
private fun PriceLine(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = AppColor.textSecondary, fontSize = 14.sp)
        Text(value, color = AppColor.textPrimary, fontSize = 14.sp)
    }
}
